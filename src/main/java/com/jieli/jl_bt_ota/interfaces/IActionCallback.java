/*
 * Reports the outcome of an operation: a typed result or an error.
 */
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

/**
 * 操作结果回调
 */
public interface IActionCallback<T> {

    void onSuccess(T message);

    void onError(BaseError error);
}
