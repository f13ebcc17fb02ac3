package app.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@code LogEntry} models a single runtime log entry produced by the SDK.
 * <p>
 * Entries are created via {@link #createError(String, String)} or {@link #createInfo(String, String)}
 * and can be serialized to JSON using {@link #toJsonArray(Context, java.util.List)}.
 * </p>
 *
 * <p><b>Fields:</b></p>
 * <ul>
 *   <li><b>session</b>: correlation id for grouped entries</li>
 *   <li><b>timestamp</b>: epoch millis when created</li>
 *   <li><b>type</b>: {@code 1} (info) or {@code 2} (error)</li>
 *   <li><b>message</b>: human-readable message</li>
 * </ul>
 */
public class LogEntry {

    /** Severity of the entry: {@code 1-info}, {@code 2-error}. */
    private int  type;
    /** Correlation id shared across logically related entries. */
    private String session;
    /** Human-readable message text. */
    private String message;
    /** Epoch millis when the entry was created. */
    private long timestamp;

    /**
     * Serializes a list of entries to a JSON array string.
     * Each element is the string form of a JSON object: {@code {"info":"...","session":"...","timestamp":<long>}}
     *
     * @param context unused
     * @param values  Entries to serialize; {@code null} or empty returns {@code ""}.
     * @return JSON array string, or {@code ""} on that input or on failure.
     */
    public static String toJsonArray(Context context, List<LogEntry> values) {
        String re = "";
        try {
            if(values == null || values.size() == 0) {
                return "";
            }
            String json = "";
            JSONObject item = null;
            JSONArray jsonArray = new JSONArray();
            // An entry whose fields cannot be added is skipped rather than failing the whole
            // array.
            for (LogEntry entry : values) {
                item = new JSONObject();
                json = "";
                try {
                    // A null message or session only leaves out that key, because org.json removes
                    // a mapping that is put with null.
                    item.put("info", entry.getMessage());
                    item.put("session", entry.session);
                    // type is not part of the serialized output.
                    item.put("timestamp", entry.timestamp);
                }catch (Throwable t) {
                    continue;
                }
                json = item.toString();
                if(!TextUtils.isEmpty(json)) {
                    // Each element is the object's string form, so the result is an array of
                    // strings, not nested objects.
                    jsonArray.put(json);
                }
            }
            return jsonArray.toString();
        } catch (Throwable t) {
        }
        return re;
    }

    /**
     * Private constructor; use {@link #createError(String, String)} or {@link #createInfo(String, String)}.
     *
     * @param type    {@code 1} for info, {@code 2} for error
     * @param session correlation id
     * @param message message text
     */
    private LogEntry(int type, String session, String message) {
        this.message = message;
        this.type = type;
        this.session = session;
        // The time of creation, not of serialization.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Factory for error-level entries.
     *
     * @param session correlation id
     * @param message message text
     */
    public static LogEntry createError(String session, String message) {
        return new LogEntry(2, session, message);
    }

    /**
     * Factory for info-level entries.
     *
     * @param session correlation id
     * @param message message text
     */
    public static LogEntry createInfo(String session, String message) {
        return new LogEntry(1, session, message);
    }


    /**
     * Returns a human-readable level string derived from {@link #type}.
     *
     * @return {@code "error"} for type {@code 2}, otherwise {@code "info"}.
     */
    public String getLevel() {
        // Any type other than 2, including unexpected values, reports "info".
        if(type == 2) {
            return "error";
        }else{
            return "info";
        }
    }

    /**
     * Returns the message text of this entry.
     *
     * @return message text
     */
    public String getMessage() {
        JSONObject jsonObject = new JSONObject();
        return message;
    }

    /**
     * Returns the numeric type of this entry.
     *
     * @return {@code 1} for info or {@code 2} for error
     */
    public int getType() {
        return type;
    }
}
