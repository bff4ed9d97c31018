// Stand-in for youth banner 1.4's click listener (com.youth.banner.listener.OnBannerListener).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** The image at this position (0-based, in the order given to setImages) was tapped. */
    void OnBannerClick(int position);
}
