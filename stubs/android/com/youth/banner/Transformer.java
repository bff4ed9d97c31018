// Stand-in for youth banner 1.4's page animations (com.youth.banner.Transformer).
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

/**
 * Default is a transformer instance here that leaves each page as ViewPager places it; in youth
 * banner it is a transformer class handed to setBannerAnimation.
 */
public final class Transformer {

    /** The plain slide from one image to the next. */
    public static final ViewPager.PageTransformer Default = (page, position) -> { };

    private Transformer() {
    }
}
