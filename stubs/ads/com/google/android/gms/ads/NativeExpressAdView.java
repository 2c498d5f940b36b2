// Stand-in for Google Mobile Ads (not served from Maven Central): a native ad view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void destroy() { }

    public void pause() { }

    public void resume() { }
}
