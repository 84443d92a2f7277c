/*
 * Entry point of the license check. check keeps the context and listener in static fields. It
 * reports success at once if the stored "active" string equals the salted MD5 of c.a's value.
 * Otherwise it starts a CheckAsyncTask with those same fields when a network is available, and
 * reports -1 when none is.
 */
package com.jx.protect.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jx.protect.lib.a.Md5Util;
import com.jx.protect.lib.a.c;

public class RenvoViaProtect {
    static Context context;
    static CheckListening callback;
    /**
     * The outcome is dropped when no listener was given.
     */
    private static  void notifyCallback(boolean status,int code ,String message){
        if(callback !=null){
            callback.onCheck(status,code,message);
        }
    }
    public static void check(Context context , CheckListening listening){
        RenvoViaProtect.context=context;
        RenvoViaProtect.callback =listening;
        SharedPreferences sp =context.getSharedPreferences("renvovia_data", Context.MODE_PRIVATE);
        // Holds the empty default until a CheckAsyncTask has stored a digest after a status-0
        // reply.
        Object active =  sp.getString("active","");
        if(active.equals(Md5Util.md5(c.a(context)))){
            notifyCallback(true,0,"ok");
        }else {
            boolean isnet=false;
         //判断网络
            if (context != null) {
                ConnectivityManager connMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    isnet=networkInfo.isAvailable();
                }
            }
            // Only an available active network leads to a server request; the result then arrives
            // later on the main thread.
            if(isnet){
                CheckAsyncTask task = new CheckAsyncTask();
                task.context=RenvoViaProtect.context;
                task.callback=RenvoViaProtect.callback;
                task.execute();
            }else {
                notifyCallback(false,-1,"无网络");
            }
        }
    }
}
