/*
 * Callback that passes a video view, its url and a position index together.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

  public interface TLCFMyVideoCallback {
    void onCallback(FixedTextureVideoView videoView, String url, int position);

}
