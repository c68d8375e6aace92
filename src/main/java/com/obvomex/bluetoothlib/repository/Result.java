package com.obvomex.bluetoothlib.repository;

/**
 * The outcome of a repository request: its status, the data known so far and, on failure, the
 * reason.
 *
 * @param <T> type of the data
 * @param <R> type of the failure reason
 */
public class Result<T, R> {

    private final ResultStatus status;
    private final T data;
    private final R reason;

    private Result(ResultStatus status, T data, R reason) {
        this.status = status;
        this.data = data;
        this.reason = reason;
    }

    public static <T, R> Result<T, R> success(T data) {
        return new Result<>(ResultStatus.SUCCESS, data, null);
    }

    public static <T, R> Result<T, R> inProgress(T data) {
        return new Result<>(ResultStatus.IN_PROGRESS, data, null);
    }

    public static <T, R> Result<T, R> error(T data, R reason) {
        return new Result<>(ResultStatus.FAIL, data, reason);
    }

    public ResultStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public R getReason() {
        return reason;
    }
}
