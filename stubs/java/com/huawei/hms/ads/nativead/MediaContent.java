// Stand-in for the HMS Ads SDK's native ad media (the SDK can't be had here): an empty marker that
// a MediaView shows.
package com.huawei.hms.ads.nativead;

public class MediaContent {
}
