/*
 * Moves RCSP commands between the app and a device through an IBtProxy, matches replies to
 * requests and enforces timeouts. addSendData and addRecvData both post work to one HandlerThread,
 * so sending, parsing, the pending list and the command cache are handled in order on that thread.
 * A send that expects a reply is cached, added to pendingSendList and arms a TimeOutCheck. A
 * matching reply clears all three and returns the command through the send's callback; a timeout
 * resends up to reSendMax times before reporting an error. Results and errors reach callers on the
 * main thread, and device-initiated commands go to the listener.
 */
package com.jieli.jl_bt_ota.tool.data_handler;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.CommandCallback;
import com.jieli.jl_bt_ota.interfaces.bt.IBtProxy;
import com.jieli.jl_bt_ota.interfaces.command.OnDataHandlerListener;
import com.jieli.jl_bt_ota.model.OTAError;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.BasePacket;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.data.ReceivedDataInfo;
import com.jieli.jl_bt_ota.model.data.SendDataInfo;
import com.jieli.jl_bt_ota.tool.ParseHelper;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.CommonUtil;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>RCSP数据处理器。</p>
 */
public class RcspDataHandler implements IDataHandler {
    public final String tag = RcspDataHandler.class.getSimpleName();
    public final IBtProxy proxy;
    public final OnDataHandlerListener listener;
    /**
     * Sends still waiting for a reply; CopyOnWriteArrayList lets findPendingSendData iterate over
     * a snapshot while entries are added or removed.
     */
    public final CopyOnWriteArrayList pendingSendList = new CopyOnWriteArrayList();
    public final CommandCache commandCache;
    public final RcspParser parser;
    public final HandlerThread handlerThread = new HandlerThread("RcspDataHandler");
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler workHandler;
    /**
     * The most recent device-initiated command, used to drop an identical command that arrives
     * right after it.
     */
    public CommandBase lastCommand;

    /**
     * Fires on the worker thread when no reply arrived before the send's timeout.
     */
    public class TimeOutCheck implements Runnable {
        public final SendDataInfo sendInfo;

        public TimeOutCheck(SendDataInfo sendInfo) {
            this.sendInfo = sendInfo;
            sendInfo.setSendTime(System.currentTimeMillis());
        }

        @Override
        public void run() {
            int opCode = sendInfo.getOpCode();
            int sn = sendInfo.getSn();
            int reSendMax = sendInfo.getReSendMax();
            int reSendCount = sendInfo.getReSendCount();
            JL_Log.w(tag, "COMMAND TIMEOUT", CommonUtil.formatString("" +
                    "Waiting for reply command timeout. opCode : %s, sn : %s, reSendMax : %d,  reSendCount : %d.",
                    CommonUtil.formatInt(opCode),
                    CommonUtil.formatInt(sn),
                    reSendMax, reSendCount));
            // With reSendMax 2, the first timeout raises the count to 1 and resends, and the
            // second raises it to 2 and resends. The third finds 2 not below 2 and reports the
            // error, so three transmissions happen in total.
            if (reSendCount < reSendMax) {
                sendInfo.setReSendCount(++reSendCount);
                // The resend goes through dispatchSendData again, which rearms a fresh timer for
                // the same sn and opcode.
                addSendData(sendInfo);
                return;
            }
            // Cleanup comes before the error so that a late reply finds no pending entry and is
            // ignored.
            pendingSendList.remove(sendInfo);
            removeCommandBase(sendInfo.getDevice(), opCode, sn);
            callError(sendInfo, OTAError.buildError(OTAError.ERR_COMMAND_TIMEOUT)
                    .setOpCode(opCode));
        }
    }

    public RcspDataHandler(IBtProxy proxy, OnDataHandlerListener listener) {
        this.proxy = CommonUtil.checkNotNull(proxy, "IBtProxy can not be null.");
        this.listener = listener;
        commandCache = new CommandCache();
        parser = new RcspParser();
        handlerThread.start();
        // Timeout messages carry their TimeOutCheck in obj and are run here; lambdas given to post
        // are run by the Handler itself and never reach this callback.
        workHandler = new Handler(handlerThread.getLooper(), message -> {
            Object obj = message.obj;
            if (obj instanceof Runnable) {
                ((Runnable) obj).run();
            }
            return true;
        });
        JL_Log.i(tag, "init", "" + this);
    }

    @Override
    public void addRecvData(ReceivedDataInfo recvInfo) {
        workHandler.post(() -> handleReceivedData(recvInfo));
    }

    @Override
    public void addSendData(SendDataInfo sendInfo) {
        workHandler.post(() -> dispatchSendData(sendInfo));
    }

    public final void dispatchSendData(SendDataInfo sendInfo) {
        // A failed write is final: no resend is tried, and the entry and cache are cleared before
        // ERR_SEND_DATA is reported.
        if (!transmit(sendInfo)) {
            pendingSendList.remove(sendInfo);
            removeCommandBase(sendInfo.getDevice(), sendInfo.getOpCode(), sendInfo.getSn());
            callError(sendInfo, OTAError.buildError(OTAError.ERR_SEND_DATA));
            return;
        }
        BluetoothDevice device = sendInfo.getDevice();
        JL_Log.d(tag, "TX", "device : " + device + ", " + sendInfo.getCommand());
        sendInfo.setSendTime(currentTime());
        // 1 means a reply is expected; any other value completes the command as soon as it is
        // written.
        if (sendInfo.getBasePacket().getHasResponse() == 1) {
            commandCache.putCommandBase(device, sendInfo.getCommand());
            if (!pendingSendList.contains(sendInfo))
                pendingSendList.add(sendInfo);
            int what = buildMessageWhat(sendInfo);
            // Removing any timer with the same what first leaves at most one timeout armed per sn
            // and opcode pair, which a resend needs.
            workHandler.removeMessages(what);
            workHandler.sendMessageDelayed(workHandler.obtainMessage(what, new TimeOutCheck(sendInfo)), sendInfo.getTimeoutMs());
        } else {
            // Without a reply, the sent command itself is reported back with status 0.
            sendInfo.getCommand().setStatus(0);
            notifyResponse(sendInfo);
        }
    }

    public final void handleReceivedData(ReceivedDataInfo recvInfo) {
        BluetoothDevice device = recvInfo.getDevice();
        byte[] data = recvInfo.getData();
        // One chunk of data may yield several packets, or none.
        ArrayList packetList = parser.findPacketData(recvInfo.getDeviceSendMtu(), data);
        if (null == packetList || packetList.isEmpty()) {
            JL_Log.w(tag, "addRecvData", "Not found Command. data : " + CHexConver.byte2HexStr(data));
            return;
        }
        for (Object obj : packetList) {
            BasePacket packet = (BasePacket) obj;
            // Type 1 packets are commands started by the device, not replies, so they are
            // converted without a cached request and passed straight to the listener.
            if (packet.getType() == 1) {
                CommandBase command = ParseHelper.convert2Command(packet, null);
                dispatchReceivedCommand(device, command);
                continue;
            }
            SendDataInfo pendingSendData = findPendingSendData(device, packet);
            // A reply with no pending send, for example one arriving after its timeout cleanup, is
            // logged and dropped.
            if (pendingSendData == null) {
                JL_Log.w(tag, "addRecvData", "Not found cache send data. " + packet);
                continue;
            }
            CommandBase command = findCachedCommand(device, packet);
            command = ParseHelper.convert2Command(packet, command);
            if (command == null) {
                callError(pendingSendData, OTAError.buildError(OTAError.ERR_PARSE_DATA)
                        .setOpCode(packet.getOpCode()));
            } else {
                dispatchReceivedCommand(device, command);
                pendingSendData.setCommand(command);
                notifyResponse(pendingSendData);
            }
            // Whether parsing succeeded or failed, the pending entry, its timer and its cache
            // entry are removed, so no resend or timeout follows.
            pendingSendList.remove(pendingSendData);
            workHandler.removeMessages(buildMessageWhat(pendingSendData));
            removeCommandBase(device, packet.getOpCode(), packet.getOpCodeSn());
        }
    }

    public final boolean transmit(SendDataInfo sendDataInfo) {
        int writeResult;
        byte[] data = sendDataInfo.getSendData();
        if (data == null || data.length == 0) {
            JL_Log.i(tag, "sendData", "Failed to pack data.");
            return false;
        }
        int maxMtu = sendDataInfo.getDeviceReceiveMtu();
        // Data is not split here; anything larger than the device's receive MTU fails the send.
        if (data.length > maxMtu) {
            JL_Log.e(tag, "sendData", CommonUtil.formatString("Data size(%d) exceeds communication mtu(%d).", data.length, maxMtu));
            return false;
        }
        // Up to three write attempts, with a 10 ms sleep after each failure, block the worker
        // thread for about 30 ms in the worst case.
        int retry = 0;
        do {
            writeResult = proxy.writeData(sendDataInfo.getDevice(), data) ? 0 : -1;
            if (writeResult == 0) break;
            retry++;
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (retry < 3);
        boolean result = writeResult == 0;
        JL_Log.i(tag, "sendData", "" + result);
        return result;
    }

    public final int buildMessageWhat(SendDataInfo info) {
        if (info == null) return Integer.MAX_VALUE;
        // For example, sn 0x05 with opCode 0x0B gives 0x0005000B; a null info maps to
        // Integer.MAX_VALUE.
        return (info.getSn() << 16) | info.getOpCode();
    }

    @Override
    public void release() {
        lastCommand = null;
        // Pending messages are dropped before the thread quits, so no timeout or queued send runs
        // after release.
        workHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        commandCache.release();
        parser.release();
        pendingSendList.clear();
        if (!handlerThread.isInterrupted())
            handlerThread.quitSafely();
        JL_Log.i(tag, "release", "" + this);
    }

    public final CommandBase findCachedCommand(BluetoothDevice device, BasePacket packet) {
        if (packet == null) return null;
        int cmdId = packet.getOpCode();
        int sn = packet.getOpCodeSn();
        return commandCache.getCommand(device, cmdId, sn);
    }

    public final long currentTime() {
        return System.currentTimeMillis();
    }

    public final void removeCommandBase(BluetoothDevice device, int cmdId, int sn) {
        commandCache.removeCommandBase(device, cmdId, sn);
    }

    public final SendDataInfo findPendingSendData(BluetoothDevice device, BasePacket packet) {
        if (pendingSendList.isEmpty()) return null;
        if (null == packet) return null;
        for (Object obj : pendingSendList) {
            SendDataInfo info = (SendDataInfo) obj;
            CommandBase command = info.getCommand();
            if (command == null) continue;
            // A reply matches only when opcode, sn and device all agree; the first such entry in
            // the list wins.
            if (command.getId() == packet.getOpCode()
                    && command.getOpCodeSn() == packet.getOpCodeSn()
                    && BluetoothUtil.deviceEquals(device, info.getDevice())) {
                return info;
            }
        }
        return null;
    }

    public final void callError(SendDataInfo sendDataInfo, BaseError error) {
        if (sendDataInfo == null) return;
        if (error == null) {
            JL_Log.d(tag, "callError", "error is null");
            return;
        }
        // The error is stamped with the send's opcode and sn before delivery.
        error.setOpCode(sendDataInfo.getOpCode()).setCmdSn(sendDataInfo.getSn());
        CommandCallback callback = sendDataInfo.getCallback();
        JL_Log.w(tag, "callError", "device : " + sendDataInfo.getDevice() + ", " + error);
        // Both the per-command callback and the listener get the same error, in that order, on the
        // main thread.
        runOnMainThread(() -> {
            if (callback != null) {
                callback.onErrCode(error);
            }
            if (listener != null) {
                listener.onRCSPError(sendDataInfo.getDevice(), error);
            }
        });
    }

    public final void runOnMainThread(Runnable runnable) {
        if (null == runnable) return;
        // On the main thread the runnable runs at once; otherwise it is posted, which keeps the
        // worker thread's order of results.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    public final void notifyResponse(SendDataInfo sendDataInfo) {
        if (null == sendDataInfo) return;
        CommandCallback callback = sendDataInfo.getCallback();
        if (null == callback) return;
        // getCommand is read when the runnable runs on the main thread, not when it is posted.
        runOnMainThread(() -> callback.onCommandResponse(sendDataInfo.getCommand()));
    }

    public final void dispatchReceivedCommand(BluetoothDevice device, CommandBase command) {
        if (command == null) return;
        JL_Log.d(tag, "RX", "device : " + device + ", " + command);
        // Only device-initiated commands are compared with the previous one; responses are never
        // filtered and never update lastCommand.
        if (!command.isResponseCmd()) {
            if (command.equals(lastCommand)) {
                JL_Log.w(tag, "RX", "Same as the previous command, skip this commands. opCode : "
                        + CommonUtil.formatInt(command.getId())
                        + ", sn : " + CommonUtil.formatInt(command.getOpCodeSn()));
                return;
            }
            lastCommand = command;
        }
        if (listener != null) {
            listener.onReceivedCmd(device, command);
        }
    }
}
