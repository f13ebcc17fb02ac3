package app.callback;

import java.io.File;

/**
 * Hands back the file an operation produced, or null when there is none.
 */
public interface FileCallback {
    void onBack(File file);
}
