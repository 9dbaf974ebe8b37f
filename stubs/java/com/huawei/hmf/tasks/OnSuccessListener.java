// Stand-in for the HMS task success listener (the SDK can't be had here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
