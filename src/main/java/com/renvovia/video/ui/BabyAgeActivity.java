/*
 * Lets the user pick a child's age between 1 and 20 with plus and minus buttons, and sends a
 * changed age to a server. Confirm calls updateUser, which finishes at once if the age is
 * unchanged and otherwise issues an HTTP GET on a background thread. The reply is parsed on that
 * thread and passed as a Message to uiHandler. On status 0 the handler stores the age in the
 * application's user and finishes; on any other status it shows the server's message as a toast.
 */
package com.renvovia.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovia.video.BaseApplication;
import com.renvovia.video.R;
import com.renvovia.video.bean.User;
import com.renvovia.video.utils.DeviceUtils;
import com.renvovia.video.utils.HttpUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyAgeActivity extends BaseActivity {

    /**
     * Working age, shown on screen and sent on confirm; setAge keeps it within 1 to 20.
     */
    int age = 1;
    Context mContext;
    User user;

    TextView mTvAge;

    ImageView mIvAgeReduce;
    ImageView mIvAgePlus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_baby_age_layout);
        mContext = this;

        user = BaseApplication.getApplication().getUser_2();
        mTvAge = this.findViewById(R.id.baby_age);

        // Taken from the user held by BaseApplication, so that user must be non-null here or
        // onCreate throws.
        age = user.getAge();
        setAge(user.getAge());
        findViewById(R.id.age_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The increment writes age before setAge clamps it; for example, at 20 the ++
                // gives 21 and setAge stores 20 again.
                setAge(++age);
            }
        });
        findViewById(R.id.age_reduce_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAge(--age);
            }
        });
        findViewById(R.id.age_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUser(age);
            }
        });
        findViewById(R.id.jump_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created on the main thread while the activity is constructed, so the no-argument constructor
     * binds it to the main looper, where views and toasts may be touched.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any status other than 0 is treated as a failure and only shows msg as a toast, so
            // the screen stays open.
            if (msg.what == 0) {
                if (user != null) {
                    // Saves the age that was sent, even if a button was pressed while the request ran.
                    user.setAge(msg.arg1);
                    BaseApplication.getApplication().setUser(user);
                    BaseApplication.getApplication().setUserMode(UserMode.ZTOS_USER);
                }
                finish();
            } else {
                String report = (String) msg.obj;
                Toast.makeText(mContext, report, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 年龄限制在 1~20 之间
    private void setAge(int age) {
        // Clamps rather than rejects: 0 or less becomes 1 and 20 or more becomes 20, so for
        // example 25 is shown and stored as 20.
        if (age <= 0) {
            age = 1;
        }
        if (age >= 20) {
            age = 20;
        }
        this.age = age;
        if (mTvAge != null) {
            mTvAge.setText(age + "");
        }
    }

    private void updateUser(final int age) {
        // Compares with the age the user had on entry; no request is sent when nothing has
        // changed.
        if (age == user.getAge()) {
            finish();
            return;
        }
        // The network call runs on a new thread because Android forbids network work on the main
        // thread; results come back only through uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<>();
                param.put("package", DeviceUtils.getPackageName(mContext));
                param.put("android", DeviceUtils.getAndroidId(mContext));
                param.put("age", age + "");
                String url = "http://pay.videoapp.example/weixin/home/pay/updateuserage";
                // A null response, or a JSON body without status, sends no message, so the
                // activity stays open with no feedback.
                String response = HttpUtils.get(url, param);
                if (response != null) {
                    Log.d("jx", "updateUser:" + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("status")) {//existed
                            int status = json.getInt("status");
                            // A missing "msg" gives an empty one, so the message is still sent.
                            String msg = json.optString("msg");
                            Message message = new Message();
                            message.what = status;
                            message.arg1 = age;
                            message.obj = msg;
                            uiHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
