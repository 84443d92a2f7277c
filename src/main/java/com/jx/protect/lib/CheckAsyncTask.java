/*
 * Runs a network license check off the main thread and reports the outcome through a
 * CheckListening. doInBackground sends the package name, two values from c and the installed
 * version of the com.jx.market package to a.a with a fixed check URL. onPostExecute parses the
 * JSON reply. A status of 0 stores a salted MD5 of c.a's value under "active" in renvovia_data,
 * which RenvoViaProtect.check compares on later runs to skip the request; another status reports
 * -3, and a null or unparsable reply reports -1.
 */
package com.jx.protect.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.jx.protect.lib.a.Md5Util;
import com.jx.protect.lib.a.a;
import com.jx.protect.lib.a.c;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAsyncTask extends AsyncTask{
    /**
     * Both fields must be set before execute(): context is read in doInBackground and
     * onPostExecute.
     */
    Context  context ;
    CheckListening callback ;

    CheckAsyncTask() {
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String androidid = c.a(context);
        PackageManager pm = context.getPackageManager();
        long jxmarket=0;
        ArrayList<PackageInfo> pinfo = new ArrayList<PackageInfo>();
        // Flags 0 asks for basic package info only, and the loop stops at the first match.
        for (PackageInfo info: pm.getInstalledPackages(0)) {
            if (info.packageName.equals("com.jx.market")) {
                jxmarket=info.versionCode;
                break;
            }
        }
        // market app missing (or reporting version 0): fall back to 10000
        if(jxmarket==0){
            jxmarket=10000;
        }
        HashMap<String ,String> params =new HashMap<>();
        params.put("package_name",context.getPackageName());
        params.put("android_id",androidid);
        params.put("imsi",c.b(context));
        params.put("version_code",String.valueOf(jxmarket));
        // Whatever a.a returns, null included, becomes the argument of onPostExecute.
        String result = a.a("http://checkserver.example:8082/aeeserver/checkDownload",params);
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if(o!=null){
            try {
                JSONObject jb = new JSONObject((String) o);
                if(jb.getInt("status")==0){
                    // Must equal what RenvoViaProtect.check computes from the same c.a value, or
                    // later checks will not match; md5 returns a String, so the final branch
                    // stores it.
                    Object info =Md5Util.md5(c.a(context));
                    SharedPreferences sp =context.getSharedPreferences("renvovia_data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    if(info instanceof Boolean){
                        editor.putBoolean("active",(Boolean)info);
                    }else if(info instanceof Float){
                        editor.putFloat("active",(Float)info);
                    }else if(info instanceof Integer){
                        editor.putInt("active",(Integer)info);
                    }else if(info instanceof Long){
                        editor.putLong("active",(Long)info);
                    }else {
                        editor.putString("active",(String)info);
                    }
                    editor.commit();
                    if(callback!=null){
                        callback.onCheck(true,0,"ok");
                    }

                }else{
                    if(callback!=null){
                        callback.onCheck(false,-3,"非法拷贝");
                    }
                }
                // Returning here leaves the -1 network error below for null results and JSON
                // failures only.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(callback!=null){
            callback.onCheck(false,-1,"请求网络错误");
        }

    }
}
