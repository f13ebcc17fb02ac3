// Stand-in for the Tencent IM SDK internal message element base (text, custom, image, sound, video);
// each element also reads and writes its relay JSON (see /im/send in the stand-in's contract).
package com.tencent.imsdk.message;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public abstract class MessageBaseElement {
    public static final int TYPE_TEXT = 1, TYPE_CUSTOM = 2, TYPE_IMAGE = 3, TYPE_SOUND = 4, TYPE_VIDEO = 5;

    public abstract int getElementType();

    abstract void write(JSONObject json) throws JSONException;

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("type", getElementType());
        write(json);
        return json;
    }

    static MessageBaseElement fromJson(JSONObject json) {
        switch (json.optInt("type")) {
            case TYPE_TEXT:
                TextElement text = new TextElement();
                text.setTextContent(json.optString("text"));
                return text;
            case TYPE_CUSTOM:
                CustomElement custom = new CustomElement();
                custom.setData(Base64.decode(json.optString("data"), Base64.NO_WRAP));
                return custom;
            case TYPE_IMAGE:
                return new ImageElement(received(json));
            case TYPE_SOUND:
                return new SoundElement(received(json), json.optInt("duration"));
            case TYPE_VIDEO:
                return new VideoElement(received(json), json.optInt("duration"));
            default:
                return null;
        }
    }

    /** Puts a local file's bytes into the relay JSON, so the receiver gets the file itself. */
    static void putFile(JSONObject json, String path) throws JSONException {
        json.put("path", path);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) return;
        try {
            json.put("name", file.getName());
            json.put("file", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            json.remove("file");
        }
    }

    /** Writes a relayed file into the temp folder and answers its path (the sender's path without bytes). */
    static String received(JSONObject json) {
        String bytes = json.optString("file");
        if (bytes.isEmpty()) return json.optString("path");
        File dir = new File(System.getProperty("java.io.tmpdir"), "imsdk");
        File file = new File(dir, System.nanoTime() + "_" + json.optString("name", "file"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(bytes, Base64.NO_WRAP));
            return file.getAbsolutePath();
        } catch (IOException e) {
            return json.optString("path");
        }
    }
}
