// Stand-in for the HMS app update check callback (the SDK can't be had here): the Intent carries a
// Serializable extra under INFO only when an update is offered.
package com.huawei.hms.jos;

import android.content.Intent;

public interface CheckUpdateCallBack {
    String INFO = "update_info";

    void onUpdateInfo(Intent intent);
}
