// Stand-in for the HMS Core resource loader (the SDK can't be had here): the stand-ins load no
// resources, so the context is not kept.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    public static void setmContext(Context context) {
    }
}
