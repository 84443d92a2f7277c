/*
 * Shows a payment QR code for a video album and track, and reports the user's VIP status. onCreate
 * reads the ids from the intent, builds a payment URL from device identifiers and those ids, and
 * renders it as a trimmed QR bitmap. It then fills the status text from the application's cached
 * user, playing a sound for non-VIP or expired users. The refresh button runs getUseInfo on a
 * background pool, which stores a new User on the application and posts the status code to
 * uiHandler, which updates the text on the main thread. onDestroy releases the player and notifies
 * the check_vip observers.
 */
package com.renvovia.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvovia.video.BaseApplication;
import com.renvovia.video.R;
import com.renvovia.video.bean.User;
import com.renvovia.video.observer.ObserverManager;
import com.renvovia.video.utils.DeviceUtils;
import com.renvovia.video.utils.HttpUtils;
import com.renvovia.video.utils.MobclickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends BaseActivity {


    ImageView mQrIv;
    TextView mQrtext1;
    TextView mQrtext2;
    View mTimeOut;
    ImageView mVipIv;
    boolean isTimeout;
    /**
     * Album and track ids from the launching intent's extras. Bundle.getLong yields 0 when a key
     * is absent, and both values become the album and track parameters of the payment URL.
     */
    long albumid = 0;
    long trackid = 0;
    /**
     * Sound played by showUserInfo for non-VIP or expired users. It is released and nulled in
     * onDestroy, which is why every use checks for null.
     */
    MediaPlayer mPlayer;
    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        mContext = this;
        albumid = getIntent().getExtras().getLong("album_id");
        trackid = getIntent().getExtras().getLong("track_id");
        mPlayer = MediaPlayer.create(this, R.raw.buyitunlock);
        findViewById(R.id.qr_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a fresh background fetch of the user's status, and the result
                // reaches the screen through uiHandler.
                startSingleThreadPool();
            }
        });
        mTimeOut = findViewById(R.id.qr_time_out_cl);
        mTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getQrCode();
            }
        });
        mTimeOut.setVisibility(View.GONE);
        this.mQrIv = this.findViewById(R.id.qr_iv);
        mQrtext1 = this.findViewById(R.id.qr_text1);
        mQrtext2 = this.findViewById(R.id.qr_text2);
        mQrtext1.setText("微信扫码购买VIP，精品视频想看就看");
        findViewById(R.id.baby_age).setVisibility(View.GONE);
        findViewById(R.id.baby_age).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Must run after mContext is assigned, because the DeviceUtils calls in getQrCode use it,
        // and after albumid and trackid are read. The 180x180 request shrinks once deleteWhite
        // trims the margin.
        Bitmap qrBitmap = generateBitmap(getQrCode(), 180, 180);
        this.mQrIv.setImageBitmap(qrBitmap);
        MobclickAgentUtil.onEventBuyVip(this);
        showUserInfo();
    }

    /**
     * Status codes of the cached user: 1 means not VIP, 0 means VIP with the expiry date shown,
     * and 2 means expired. The sound plays for 1 and 2, while a null user or any other status
     * leaves the text unchanged.
     */
    private void showUserInfo() {
        User user = BaseApplication.getApplication().getUser_2();
        if (user != null && user.getStatus() == 1) {
            mQrtext2.setText("你还不是VIP用户");
            if (mPlayer != null) {
                mPlayer.start();
            }
        } else if (user != null && user.getStatus() == 0) {
            mQrtext2.setText("VIP到期时间:" + BaseApplication.getApplication().getUser_2().getViplimit());
        } else if (user != null && user.getStatus() == 2) {
            mQrtext2.setText("VIP已到期");
            if (mPlayer != null) {
                mPlayer.start();
            }
        }
    }

    /**
     * Builds a one-thread pool with a named thread and a bounded queue, runs getUseInfo on it,
     * then calls shutdown. Shutdown lets the submitted task finish before the thread ends. A new
     * pool is made on each call, so separate taps never share a queue.
     */
    private void startSingleThreadPool() {
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("video-pool-%d").build();
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        executorService.execute(()->getUseInfo());
        executorService.shutdown();
    }

    /**
     * Runs off the main thread. It sends the package and device identifiers as query parameters,
     * parses the JSON reply into a fresh User, and stores that user on the application with
     * ZTOS_USER mode. It then posts the status and msg to uiHandler. A null reply, or a reply
     * without status, does nothing.
     */
    private void getUseInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("package", DeviceUtils.getPackageName(mContext));
        map.put("android", DeviceUtils.getAndroidId(mContext));
        map.put("imei", DeviceUtils.getIMEI(mContext));
        map.put("imsi", DeviceUtils.getIMSI(mContext));
        String data = HttpUtils.get("http://market.vendor.example:12003/vipserver/getuserinfo2", map);
        if (data != null) {
            Log.d("jx", "getUseInfo:" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("status")) {
                    int status = jsonObject.getInt("status");
                    User user = new User();
                    user.setStatus(status);
                    user.setAge(jsonObject.optInt("age"));
                    user.setViplimit(jsonObject.optString("viplimit"));
                    user.setVip(status == 0);
                    user.setWatchid(jsonObject.optInt("watchid"));
                    user.setSeqType(jsonObject.optInt("seqtype"));
                    // getJSONArray throws when freelist is absent, so such a reply stores no user
                    // and sends no message. An empty array leaves the free albums unset.
                    JSONArray jsonFreeArray = jsonObject.getJSONArray("freelist");
                    if (jsonFreeArray != null && jsonFreeArray.length() > 0) {
                        List<Long> freeAlbums = new ArrayList<>();
                        for (int i = 0; i < jsonFreeArray.length(); i++) {
                            freeAlbums.add(jsonFreeArray.getLong(i));
                        }
                        user.setFreeAlbums(freeAlbums);
                    }
                    BaseApplication.getApplication().setUser(user);
                    BaseApplication.getApplication().setUserMode(UserMode.ZTOS_USER);
                    // Views may only be touched on the main thread, hence the handoff. The what
                    // field carries the status code and obj carries the server's msg text.
                    Message msg = new Message();
                    msg.what = status;
                    msg.obj = jsonObject.getString("msg");
                    uiHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created in a field initializer on the main thread, so the no-argument Handler binds to the
     * main looper. Code 1 shows the non-VIP text, 0 reads the expiry from the application's user,
     * and 2 shows the server message. Other codes are ignored, and unlike showUserInfo no sound
     * plays.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mQrtext2.setText("你还不是VIP用户");
            } else if (msg.what == 0) {
                mQrtext2.setText("VIP到期时间:" + BaseApplication.getApplication().getUser_2().getViplimit());
            } else if (msg.what == 2) {
                mQrtext2.setText((String) msg.obj);
            }
        }
    };

    /**
     * Encodes the content as a QR matrix with UTF-8 so non-ASCII text survives, then trims its
     * margin. Each set module maps to black and every other to white, in a row-major pixel array
     * indexed y*w+x. RGB_565 is enough because no alpha is needed. Returns null if encoding fails.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter codeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hint = new HashMap<EncodeHintType, String>();
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = codeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hint);
            encode = deleteWhite(encode);
            int w = encode.getWidth();
            int h = encode.getHeight();
            int[] data = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (encode.get(x, y)) {
                        data[y * w + x] = Color.BLACK;
                    } else {
                        data[y * w + x] = Color.WHITE;
                    }
                }
            }
            return Bitmap.createBitmap(data, 0, w, w, h, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * getEnclosingRectangle gives the left, top, width and height of the dark area. The copy
     * starts one pixel above and left of that area and is four pixels larger, leaving a one-pixel
     * white border at left and top and three pixels at right and bottom. For example, rect
     * {20,20,140,140} yields a 144x144 matrix sampling source columns 19 to 162.
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 4;
        int resHeight = rec[3] + 4;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0] - 1, j + rec[1] - 1)) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released before it is nulled, so its native resources do not
        // outlive the screen. After that, the check_vip observers are notified.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        ObserverManager.getInstance().notifyObserver("check_vip");
    }

    /**
     * Assembles the payment URL from the device IMEI, the package name, the android parameter, a
     * fixed sdkver, and the album and track ids. The android parameter is the user's watchid when
     * nonzero, otherwise the Android ID. For example, with no cached user watchid stays 0, so the
     * Android ID is sent.
     */
    private String getQrCode() {
        User user = BaseApplication.getApplication().getUser_2();
        int watchid = 0;

        if (user != null) {
            watchid = user.getWatchid();
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("http://pay.vendor.example/weixin/home/pay/index");
        stringBuffer.append("?");
        stringBuffer.append("imei=" + DeviceUtils.getIMEI(mContext));
        stringBuffer.append("&");
        stringBuffer.append("package=" + DeviceUtils.getPackageName(mContext));
        stringBuffer.append("&");
        stringBuffer.append("android=" + (watchid == 0 ? DeviceUtils.getAndroidId(mContext) : watchid));
        stringBuffer.append("&");
        stringBuffer.append("sdkver=103");
        stringBuffer.append("&");
        stringBuffer.append("album=" + albumid);
        stringBuffer.append("&");
        stringBuffer.append("track=" + trackid);
        Log.d("jx", "getQrCode:" + stringBuffer.toString());
        return stringBuffer.toString();
    }
}
