/*
 * Stand-in for Realm, whose Android library needs a native library that no JVM loads: it keeps the
 * objects in the process, writes them as JSON (Gson) to a file in the app's files folder at each
 * commitTransaction, and init reads them back, so they survive a restart.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Gson GSON = new Gson();
    private static Realm sDefaultInstance;

    final Map<Class<?>, List<RealmObject>> mObjects = new LinkedHashMap<>();
    private final File mFile;

    public static void init(Context context) {
        sDefaultInstance = new Realm(new File(context.getFilesDir(), "default.realm.json"));
    }

    public static Realm getDefaultInstance() {
        return sDefaultInstance;
    }

    private Realm(File file) {
        mFile = file;
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new FileReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    copyToRealm((RealmObject) GSON.fromJson(element, clazz));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public void beginTransaction() {
    }

    /** Realm counts the instances it hands out; this one is shared and holds nothing to release. */
    public void close() {
    }

    public void commitTransaction() {
        JsonObject json = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : mObjects.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmObject object : entry.getValue()) {
                array.add(GSON.toJsonTree(object));
            }
            json.add(entry.getKey().getName(), array);
        }
        try (Writer writer = new FileWriter(mFile)) {
            GSON.toJson(json, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + mFile, e);
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        List<RealmObject> objects = mObjects.get(object.getClass());
        if (objects == null) {
            objects = new ArrayList<>();
            mObjects.put(object.getClass(), objects);
        }
        objects.add(object);
        object.mRealm = this;
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }
}
