/*
 * Application subclass that keeps itself in a static field so getApplication reaches it from
 * anywhere. It also holds shared app state: the SQLite helper, the current channel id and position
 * index, and the User with its UserMode. onCreate sets up the data request module, Kalle's global
 * HTTP client and the statistics helpers before any activity starts. Callers of getApplication or
 * getSqliteUtils therefore depend on onCreate having run.
 */
package com.renvovia.video;

import android.app.Application;
import android.content.Context;

import com.renvovia.video.bean.User;
import com.renvovia.video.opensdk.JsonConverter;
import com.renvovia.video.opensdk.datatrasfer.CommonRequest;
import com.renvovia.video.sqlit.SqliteUtils;
import com.renvovia.video.ui.UserMode;
import com.renvovia.video.utils.FUtils;
import com.renvovia.video.utils.GlideHelper;
import com.renvovia.video.utils.MobclickAgentUtil;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.OkHttpConnectFactory;
import com.yanzhenjie.kalle.connect.BroadcastNetwork;
import com.yanzhenjie.kalle.cookie.DBCookieStore;

public class BaseApplication extends Application {

    /**
     * Set on the first onCreate only, and null before it.
     */
    private static BaseApplication mInstance;

    public static BaseApplication getApplication() {
        return mInstance;
    }

    private Context mContext;//应用上下文
    private int mChannelId;//频道ID
    //position
    private int mIndex;

    public SqliteUtils getSqliteUtils() {
        return sqliteUtils;
    }

    //sqlite
    private SqliteUtils sqliteUtils;


    /**
     * A fresh User in visitor mode until setUser and setUserMode replace them.
     */
    private User user = new User();

    private UserMode mUserMode = UserMode.VISITOR;

    @Override
    public void onCreate() {
        super.onCreate();
        if (mInstance == null) {
            mInstance = this;
        }

        // mContext must be set first, because CommonRequest.init reads it through getContext on
        // the next step.
        mContext = getApplicationContext();
        sqliteUtils = SqliteUtils.getInstance(mContext);
        //初始化数据请求接口
        CommonRequest.init(this.getContext());

        // 初始化网络模块
        Kalle.setConfig(KalleConfig.newBuilder()
                .connectFactory(OkHttpConnectFactory.newBuilder().build())
                .cookieStore(DBCookieStore.newBuilder(this).build())
                .network(new BroadcastNetwork(this))
                .converter(new JsonConverter(this))
                .build());

        //初始化统计平台
        MobclickAgentUtil.init(getApplicationContext());
        MobclickAgentUtil.setScenarioType(getApplicationContext());

        // FUtils is initialised last, after the network client and statistics setup.
        FUtils.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Pauses Glide image requests when the application terminates.
        GlideHelper.PauseRequests();
    }

    public Context getContext() {
        return mContext;
    }


    public int getChannelId() {
        return mChannelId;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }




    /**
     * Returns the stored User itself, so a caller's changes are seen by every other reader of the
     * application.
     */
    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserMode getUserMode() {
        return mUserMode;
    }

    public void setUserMode(UserMode userMode) {
        this.mUserMode = userMode;
    }
}
