/*
 * Receives the outcome of one sent command: either the typed reply command or an error.
 */
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 命令回调
 */
public interface CommandCallback<T extends CommandBase> {

    void onCommandResponse(T cmd);

    void onErrCode(BaseError error);
}
