package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

/**
 * OTA升级回调
 */
public interface IUpgradeCallback {

    void onStartOTA();

    /**
     * 需要回连设备
     *
     * @param address            回连设备地址
     * @param isNeedChangeBleMtu 是否需要调整MTU
     */
    void onNeedReconnect(String address, boolean isNeedChangeBleMtu);

    /**
     * @param type     0: 下载引导文件, 1: 升级固件
     * @param progress 进度, 0 to 100
     */
    void onProgress(int type, float progress);

    void onStopOTA();

    void onCancelOTA();

    void onError(BaseError error);
}
