package app.media;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/** A picker result listener that only hears the picked media; cancelling picks nothing. */
public interface OnResultCallback<T> extends OnResultCallbackListener<T> {
    @Override
    default void onCancel() {
    }
}
