// Stand-in for the AdChain ad-mediation library (com.adchain): the house banner, a View that hands its click on to
// the listener with the banner's URL.
package com.adchain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomBanner extends View {
    private AdListener adListener;

    public CustomBanner(Context context) {
        super(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomBanner.this.adListener != null) {
                    // no house ad is loaded here, so there is no URL to hand on
                    CustomBanner.this.adListener.onClick(null);
                }
            }
        });
    }

    public interface AdListener {
        void onClick(String url);
    }
}
