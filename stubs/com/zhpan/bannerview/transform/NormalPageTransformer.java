// Stand-in for zhpan BannerViewPager (not served here): pages keep their size; a page span below 1 pulls the neighbours in.
package com.zhpan.bannerview.transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class NormalPageTransformer implements ViewPager2.PageTransformer {
    private final float pageSpan;

    public NormalPageTransformer(float pageSpan) {
        this.pageSpan = pageSpan;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth() * (1 - pageSpan));
    }
}
