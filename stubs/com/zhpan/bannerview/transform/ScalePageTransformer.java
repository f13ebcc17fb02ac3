// Stand-in for zhpan BannerViewPager (not served here): pages shrink and fade by how far they are from the centre page.
package com.zhpan.bannerview.transform;

import android.view.View;

public class ScalePageTransformer extends NormalPageTransformer {
    private final int startPosition;
    private final float scaleStep;
    private final float maxScale;
    private final float alphaStep;

    /**
     * startPosition: the page shown first; pageSpan as in NormalPageTransformer; each page of distance
     * takes scaleStep off maxScale and alphaStep off full opacity.
     */
    public ScalePageTransformer(int startPosition, float pageSpan, float scaleStep, float maxScale, float alphaStep) {
        super(pageSpan);
        this.startPosition = startPosition;
        this.scaleStep = scaleStep;
        this.maxScale = maxScale;
        this.alphaStep = alphaStep;
    }

    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public void transformPage(View page, float position) {
        super.transformPage(page, position);
        float distance = Math.min(1f, Math.abs(position));
        float scale = maxScale - scaleStep * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - alphaStep * distance);
    }
}
