// Stand-in for the HMS Ads SDK's native ad media view (the SDK can't be had here): a FrameLayout,
// usable in layout XML, that shows a plain solid colour once it has media content.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        setBackgroundColor(0xFF546E7A);
    }
}
