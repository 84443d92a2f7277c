/*
 * Each public method names an endpoint path and an entity class for request. request copies the
 * parameters, runs HttpUtils.get on a cached thread pool and posts exactly one callback back
 * through HandlerUtil. A body is read as a JSON object first: an error_no key makes it a refusal,
 * and otherwise the whole body goes to the converter.
 */
package com.renvovia.video.opensdk.datatrasfer;

import android.content.Context;

import com.renvovia.video.handler.HandlerUtil;
import com.renvovia.video.opensdk.entity.AlbumData;
import com.renvovia.video.opensdk.entity.AlbumWrapper;
import com.renvovia.video.opensdk.entity.UpLoadWrapper;
import com.renvovia.video.opensdk.entity.VideoWrapper;
import com.renvovia.video.utils.HttpUtils;
import com.yanzhenjie.kalle.Kalle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Asks the content server off the main thread and hands the answer, converted by the converter of
 * Kalle's config, to the callback on the main thread. No answer gives onError(0, ...); a refusal
 * ({"error_no", "error_desc"}) gives its own code and message.
 */
public class CommonRequest {

    static final String BASE_URL = "http://open.videoapp.example/openapi/";

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void getAlbumList(Map<String, Object> params, IDataCallBack<AlbumWrapper> callBack) {
        request("albums/list", params, AlbumWrapper.class, callBack);
    }

    public static void getAlbum(Map<String, Object> params, IDataCallBack<AlbumData> callBack) {
        request("albums/get", params, AlbumData.class, callBack);
    }

    public static void getVideoList(Map<String, Object> params, IDataCallBack<VideoWrapper> callBack) {
        request("videos/list", params, VideoWrapper.class, callBack);
    }

    public static void UploadMediaData(Map<String, String> params, IDataCallBack<UpLoadWrapper> callBack) {
        request("videos/upload", params, UpLoadWrapper.class, callBack);
    }

    private static <T> void request(String path, Map<String, ?> params, Class<T> type, IDataCallBack<T> callBack) {
        final Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Copied to strings on the caller's thread, so later changes to the caller's map miss
            // the request. A null value is sent as the text "null", and an Integer 2 as "2".
            query.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        executor.execute(() -> {
            String body = HttpUtils.get(BASE_URL + path, query);
            // Stays as is when HttpUtils gives null, as it does for a network failure or any
            // status but 200.
            Runnable answer = () -> callBack.onError(0, "no answer");
            if (body != null) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.has("error_no")) {
                        // getInt also takes a numeric string such as "5"; any other value throws
                        // and lands in the catch with code 0.
                        int code = json.getInt("error_no");
                        String message = json.optString("error_desc");
                        answer = () -> callBack.onError(code, message);
                    } else {
                        T data = Kalle.getConfig().getConverter().convert(type, body);
                        answer = () -> callBack.onSuccess(data);
                    }
                } catch (Exception e) {
                    // Code 0 is shared with the no-answer case, so callers cannot tell a bad body
                    // from no answer by code alone.
                    answer = () -> callBack.onError(0, e.toString());
                }
            }
            HandlerUtil.getInstance(mContext).post(answer);
        });
    }
}
