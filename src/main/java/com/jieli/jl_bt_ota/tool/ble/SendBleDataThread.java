/*
 * Runs a worker thread that writes BLE characteristic data one chunk at a time. addSendTask splits
 * each payload into MTU-sized chunks and queues them. run writes the queue head through
 * IBleOperation and waits up to six seconds for wakeupSendThread to deliver the result, retrying
 * failed chunks until the task's failure limit. The queue's monitor serves both the idle wait and
 * the result wait, and a main-looper Handler retries wake-ups that arrive before the thread is
 * waiting.
 */
package com.jieli.jl_bt_ota.tool.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.util.Consumer;

import com.jieli.jl_bt_ota.constant.BluetoothConstant;
import com.jieli.jl_bt_ota.interfaces.bt.OnBleSendDataCallback;
import com.jieli.jl_bt_ota.model.base.ThreadState;
import com.jieli.jl_bt_ota.model.ble.BleSendParam;
import com.jieli.jl_bt_ota.model.ble.BleSendTask;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.CommonUtil;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * @ClassName: SendBleDataThread
 * @Description: 蓝牙BLE特征数据发送线程
 */
public class SendBleDataThread extends Thread {
    private static final String TAG = SendBleDataThread.class.getSimpleName();
    private final LinkedBlockingQueue<BleSendTask> taskQueue;
    private volatile boolean isRunning;
    private volatile boolean isLocked;
    private final IBleOperation bleOperation;
    /**
     * Tracks emptiness as seen by the run loop; addTaskToQueue clears it when waking the idle
     * thread, so later adds do not notify again.
     */
    private volatile boolean isQueueEmpty;//队列是否为空
    private volatile BleSendTask currentTask;
    /**
     * While true, new chunks do not wake the thread, so they cannot end a result wait early.
     */
    private volatile boolean isWaitingForResult;//是否等待结果
    private final Consumer<ThreadState> callback;
    private final Handler mainHandler;

    public interface IBleOperation {
        int getBleMtu(BluetoothDevice device);

        boolean writeBleData(BleSendParam param);
    }

    public SendBleDataThread(IBleOperation bleOperation, Consumer<ThreadState> callback) {
        super(TAG);
        this.taskQueue = new LinkedBlockingQueue<>();
        this.isRunning = false;
        this.isLocked = false;
        this.isQueueEmpty = true;
        this.isWaitingForResult = false;
        this.mainHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (MSG_CHECK_QUEUE == msg.what && isLocked && !taskQueue.isEmpty()) {
                JL_Log.d(TAG, "MSG_CHECK_QUEUE", "size ---> " + taskQueue.size());
                tryToUnlock();
            }
            return true;
        });
        this.bleOperation = bleOperation;
        this.callback = callback;
    }

    /**
     * Returns false when not running, when the payload is empty, or when the MTU is not positive.
     * For example, 50 bytes with an MTU of 20 become chunks of 20, 20 and 10, each carrying the
     * original callback.
     */
    public boolean addSendTask(BleSendTask task) {
        boolean result = true;
        if (!isRunning) return false;
        byte[] data = task.getData();
        if (data.length == 0) return false;
        BluetoothDevice device = task.getDevice();

        int mtu = bleOperation.getBleMtu(device);
        if (mtu <= 0) return false;

        for (int i = 0; i < data.length; ) {
            int minLen = Math.min(data.length - i, mtu);
            byte[] dataItem = new byte[minLen];
            System.arraycopy(data, i, dataItem, 0, minLen);
            BleSendTask item = new BleSendTask(device, task.getServiceUUID(), task.getCharacteristicUUID(), task.getWriteType(), dataItem, task.getCallback());
            result = addTaskToQueue(item);
            // Stops at the first chunk that cannot be queued; chunks already queued stay and are
            // still sent.
            if (!result) {
                JL_Log.i(TAG, "addSendTask", CommonUtil.formatString("loss data, data = [ %s ]", CHexConver.byte2HexStr(dataItem)));
                break;
            }
            i += minLen;
        }
        return result;
    }

    /**
     * Notifies only when the run thread has marked itself waiting; otherwise it returns false so
     * tryToUnlock schedules a retry.
     */
    private boolean unlock() {
        synchronized (taskQueue) {
            log("unlock", "isLocked : " + isLocked);
            if (isLocked) {
                try {
                    log("unlock", "try to unlock");
                    taskQueue.notifyAll();
                    mainHandler.removeMessages(MSG_CHECK_QUEUE);
                    return true;
                } catch (Exception e) {
                    JL_Log.w(TAG, "unlock", "occurred exception : " + e.getMessage());
                    return false;
                }
            }
        }
        return false;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    @Override
    public void run() {
        JL_Log.d(TAG, "run", "start");
        if (null != callback)
            callback.accept(new ThreadState(this.getId(), this.getName()).setState(1));
        boolean result;
        // The head is only peeked, so a chunk stays queued while it is retried and is polled once
        // handleTask returns true.
        while (isRunning) {
            currentTask = null;
            isWaitingForResult = false;
            isQueueEmpty = taskQueue.isEmpty();
            if (isQueueEmpty) {
                JL_Log.d(TAG, "run", "queue is empty, so waiting for data");
                lockQueue(0);
                continue;
            }
            try {
                result = handleTask(taskQueue.peek());
                if (!result) continue;
            } catch (InterruptedException e) {
                // An interrupt during the retry sleep falls through to poll, which removes that
                // chunk without a result callback.
                JL_Log.w(TAG, "run", "exception : " + e.getMessage());
            }
            taskQueue.poll();
        }
        // After a stop, queued chunks are discarded without callbacks and pending handler messages
        // are dropped.
        isRunning = false;
        isLocked = false;
        isWaitingForResult = false;
        taskQueue.clear();
        isQueueEmpty = true;
        mainHandler.removeCallbacksAndMessages(null);

        if (null != callback)
            callback.accept(new ThreadState(this.getId(), this.getName()).setState(0));
        JL_Log.d(TAG, "run", "exit");
    }

    /**
     * isRunning is set before the thread starts, so addSendTask accepts work at once and run
     * enters its loop.
     */
    @Override
    public synchronized void start() {
        this.isRunning = true;
        super.start();
    }

    /**
     * Clearing isRunning alone would leave the thread blocked in wait; the unlock wakes it so the
     * loop can exit.
     */
    public synchronized void stopThread() {
        JL_Log.d(TAG, "stopThread", "");
        isRunning = false;
        tryToUnlock();
    }

    /**
     * Delivers the write result for the chunk in flight and acts only on a task equal to
     * currentTask. That task takes the queued chunk's callback and replaces currentTask, because
     * handleTask reads the status through the field after waking.
     */
    public void wakeupSendThread(BleSendTask task) {
        if (!isRunning || task == null) return;
        BleSendTask current = currentTask;
        if (current == null || !current.equals(task))
            return;
        task.setCallback(current.getCallback());
        currentTask = task;
        log("wakeupSendThread", "status = " + task.getStatus());
        tryToUnlock();
    }

    private boolean handleTask(BleSendTask task) throws InterruptedException {
        boolean result;
        if (null == task) return true;
        currentTask = task;
        log("handleTask", "" + task);

        // 257 marks a chunk awaiting its result. Status 0 counts as success; any other value,
        // including a 257 left after a timeout, counts as failure.
        currentTask.setStatus(257); //设置等待状态
        isWaitingForResult = bleOperation.writeBleData(currentTask.getSendParam()); //发送数据
        log("handleTask", "writeDataByBleSync : " + isWaitingForResult);
        // The wait is skipped when the result arrived during the write. A rejected write also
        // skips it and, with status still 257, counts as a failure.
        if (isWaitingForResult && currentTask.getStatus() == 257) {
            lockQueue(6000);//等待结果，设置了超时时间，最长6秒
        }
        int status = currentTask.getStatus();
        log("handleTask", "send data status : " + status + ", " + (status == 0 ? "success" : "fail"));
        // A failure sleeps 10 ms and returns false so the same chunk is retried; once
        // isSendFailedOverLimit holds, false is reported and the chunk is removed.
        if (status != 0) {
            if (!currentTask.isSendFailedOverLimit()) {
                Thread.sleep(10);
                return false;
            }
            result = true;
            notifyCallback(currentTask, !result);
        } else {
            result = true;
            notifyCallback(currentTask, result);
        }
        return result;
    }

    private boolean addTaskToQueue(BleSendTask item) {
        if (!isRunning) return false;
        boolean result;
        synchronized (taskQueue) {
            try {
                taskQueue.put(item);
                result = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                result = false;
            }
            int size = taskQueue.size();
            log("addTask", "result : " + result + ", " + item + "\n size : " + size + ", isQueueEmpty : " + isQueueEmpty + ", isWaitingForResult : " + isWaitingForResult);

            // Only the idle wait is woken here; during a result wait the new chunk is picked up
            // after the current one finishes.
            if (result && isQueueEmpty && !isWaitingForResult) {
                isQueueEmpty = false;
                tryToUnlock();
            }
        }
        return result;
    }

    /**
     * Each chunk reports separately with its own bytes: on the main thread when
     * IS_CALLBACK_IN_MAIN is set, otherwise on the send thread.
     */
    private void notifyCallback(final BleSendTask task, final boolean result) {
        if (null != task && task.getCallback() != null) {
            OnBleSendDataCallback dataCallback = task.getCallback();
            if (null != dataCallback) {
                Runnable runnable = () -> dataCallback.onResult(task.getDevice(), task.getServiceUUID(),
                        task.getCharacteristicUUID(), result, task.getData());
                if (BluetoothConstant.IS_CALLBACK_IN_MAIN) {
                    mainHandler.post(runnable);
                    return;
                }
                runnable.run();
            }
        }
    }

    /**
     * A positive timeout waits at most that many milliseconds, and zero waits until notified.
     * isLocked is true only during the wait, so unlock knows whether a notify will be received.
     */
    private void lockQueue(long timeout) {
        synchronized (taskQueue) {
            if (!isLocked) {
                try {
                    log("lock", "try to lock, timeout = " + timeout);
                    if (timeout > 0) {
                        isLocked = true;
                        taskQueue.wait(timeout);
                    } else {
                        // Re-checked under the monitor, so a chunk queued or a stop requested
                        // after run's emptiness check is not missed.
                        if (!taskQueue.isEmpty() || !isRunning) {
                            JL_Log.d(TAG, "lock", "Continue working because the task queue is not empty");
                            return;
                        }
                        isLocked = true;
                        taskQueue.wait();
                    }
                } catch (InterruptedException e) {
                    JL_Log.w(TAG, "lock", "occurred exception : " + e.getMessage());
                }
                isLocked = false;
                log("lock", "release lock.");
            }
        }
    }

    /**
     * If the thread is not yet waiting, a check is retried 50 ms later on the main looper,
     * replacing any pending one.
     */
    private void tryToUnlock() {
        boolean result = unlock();
        log("tryToUnlock", "unlock : " + result);
        if (!result) {
            mainHandler.removeMessages(MSG_CHECK_QUEUE);
            mainHandler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, 50);
        }
    }

    private void log(String function, String msg) {
        if (!BluetoothConstant.IS_LOG_BLE_SEND) return;
        JL_Log.d(TAG, function, msg);
    }

    private static final int MSG_CHECK_QUEUE = 0x6741;
}
