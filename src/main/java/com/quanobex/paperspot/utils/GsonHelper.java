/*
 * Lazily creates and reuses one Gson instance that leaves HTML characters such as < and &
 * unescaped in its JSON output.
 */
package com.quanobex.paperspot.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static Gson sGson;

    public static Gson getGsonInstance() {
        if (sGson == null)
            createGsonInstance();
        return sGson;
    }

    private static void createGsonInstance() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        sGson = gsonBuilder.create();
    }
}
