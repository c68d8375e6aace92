/*
 * Records a thread's id, its name and whether it is still running.
 */
package com.jieli.jl_bt_ota.model.base;

/**
 * 线程状态
 */
public class ThreadState {
    public final long threadId;
    public final String threadName;
    /**
     * Starts at 0, so a new ThreadState reads as ended until setState(1) is called.
     */
    public int state; // 0: 结束, 1: 运行

    public ThreadState(long threadId, String threadName) {
        this.threadId = threadId;
        this.threadName = threadName;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns this, which allows new ThreadState(id, name).setState(1) in one expression.
     */
    public ThreadState setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public String toString() {
        return "ThreadState{" +
                "threadId=" + threadId +
                ", threadName='" + threadName + '\'' +
                ", state=" + state +
                '}';
    }
}
