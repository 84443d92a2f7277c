package com.renvovia.video.opensdk;

import android.content.Context;

import com.google.gson.Gson;
import com.yanzhenjie.kalle.simple.Converter;

import java.lang.reflect.Type;

/**
 * Turns the content server's JSON into the opensdk entities, whose fields carry its key names.
 */
public class JsonConverter implements Converter {

    private final Gson gson = new Gson();

    public JsonConverter(Context context) {
    }

    @Override
    public <T> T convert(Type type, String body) {
        return gson.fromJson(body, type);
    }
}
