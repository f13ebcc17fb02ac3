/*
 * Compares dotted numeric version strings segment by segment, giving a negative, zero or positive
 * int.
 */
package app.media;

import android.text.TextUtils;

public class VersionUtils {

    public static int compareVersion(String v1, String v2) {
        // A null or empty argument gives -1, even when both are empty.
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) return -1;
        if (v1.equals(v2)) return 0;

        String[] v1Array = v1.split("\\.");
        String[] v2Array = v2.split("\\.");

        int minLength = Math.min(v1Array.length, v2Array.length);
        int diff = 0;

        for (int i = 0; i < minLength; i++) {
            // The raw difference of the first unequal segment is returned: 1.10 against 1.9 gives
            // 10 - 9 = 1. A non-numeric segment makes parseInt throw NumberFormatException.
            diff = Integer.parseInt(v1Array[i]) - Integer.parseInt(v2Array[i]);
            if (diff != 0) {
                return diff;
            }
        }

        // When all shared segments match, the longer version is larger: 1.2.0 against 1.2 gives 3
        // - 2 = 1.
        return v1Array.length - v2Array.length;
    }
}
