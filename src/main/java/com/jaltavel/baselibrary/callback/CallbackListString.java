package com.jaltavel.baselibrary.callback;

import java.util.List;

/**
 * Hands back a list of strings (paths, urls); one method, so a lambda can implement it.
 */
public interface CallbackListString {
    void onCallback(List<String> list);
}
