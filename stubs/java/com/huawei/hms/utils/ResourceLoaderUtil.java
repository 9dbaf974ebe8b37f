// Stand-in for the HMS Core resource loader (the SDK can't be had here): it only keeps the context.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }
}
