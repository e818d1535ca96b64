/*
 * Stand-in for the Auto Image Slider library's SliderAnimations, written for this app: the page
 * transition the app picks.
 */
package com.smarteist.autoimageslider;

import androidx.viewpager.widget.ViewPager;

public enum SliderAnimations {
    /** The pages turn like the faces of a cube, shrinking as they turn away. */
    CUBEINDEPTHTRANSFORMATION((page, position) -> {
        page.setCameraDistance(20000);
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        page.setAlpha(1);
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90 * position);
        float scale = 1 - 0.25f * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    });

    final ViewPager.PageTransformer transformer;

    SliderAnimations(ViewPager.PageTransformer transformer) {
        this.transformer = transformer;
    }
}
