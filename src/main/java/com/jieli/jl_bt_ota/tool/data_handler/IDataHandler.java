/*
 * Contract for a handler fed with received and outgoing data records, with release to free it.
 */
package com.jieli.jl_bt_ota.tool.data_handler;

import com.jieli.jl_bt_ota.model.data.ReceivedDataInfo;
import com.jieli.jl_bt_ota.model.data.SendDataInfo;

/**
 * 数据处理器
 */
public interface IDataHandler {

    void addRecvData(ReceivedDataInfo recvInfo);

    void addSendData(SendDataInfo sendInfo);

    void release();
}
