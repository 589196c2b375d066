// Stand-in for the Amazon Mobile Ads SDK: the banner view. No ad network is reachable here, so it stays empty.
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdLayout extends View {

    public AdLayout(Context context) {
        super(context);
    }

    /** Holds no ad, so it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Takes the banner off the screen. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
