// Stand-in for the Actions OTA SDK engine OTAManager, which is not in this tree.
package com.actions.bluetooth.ota;

import com.actions.ibluz.factory.IBluzIO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * OTA over the device link's IBluzIO. prepare() announces the firmware size and reports status 3
 * once the device accepts; upgrade() then sends the file in parts, each acknowledged, reporting
 * progress, and status 5 when the device confirms the end. Errors and cancel report status 1.
 * <p>Frames both ways: AA | cmd | len(2, big endian) | payload | sum of cmd..payload (1 byte).</p>
 */
public class OTAManager {
    public interface OTAListener {
        void onStatus(int status);

        void onAudioDataReceived(int psn, int len, byte[] data);

        void onRemoteStatusReceived(RemoteStatus status);

        void onProgress(int progress, int total);

        void onError(int errcode, String errmsg);
    }

    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_TRANSFERRING = 4;
    private static final int STATE_TRANSFERRED = 5;

    private static final byte HEAD = (byte) 0xAA;
    private static final int CMD_PREPARE = 0x01;   // payload: file size (4)
    private static final int CMD_DATA = 0x02;      // payload: offset (4) + data
    private static final int CMD_END = 0x03;       // payload: file size (4)
    private static final int CMD_CANCEL = 0x04;
    private static final int REPLY_FLAG = 0x80;    // device reply to cmd: cmd | 0x80, payload: status (1)
    private static final int CMD_REMOTE_STATUS = 0x90; // device -> app
    private static final int CMD_AUDIO_DATA = 0x91;    // device -> app: psn (2) + data
    private static final int PART_SIZE = 512;
    private static final long REPLY_TIMEOUT_S = 5;

    private static final int ERR_FILE = 1;
    private static final int ERR_IO = 2;
    private static final int ERR_TIMEOUT = 3;
    private static final int ERR_REFUSED = 4;

    private static volatile OTAManager instance;

    private final IBluzIO io;
    private final BlockingQueue<byte[]> replies = new ArrayBlockingQueue<>(16);
    private volatile OTAListener listener;
    private volatile String filePath;
    private volatile byte[] firmware;
    private volatile int state = STATE_IDLE;
    private volatile boolean running = true;
    private Thread readThread;
    private Thread workThread;

    public OTAManager(IBluzIO io) {
        this.io = io;
        instance = this;
        if (io != null) {
            readThread = new Thread(this::readLoop, "OTAManager-read");
            readThread.start();
        }
    }

    /**
     * The manager made last; an idle one without a link when none was made yet.
     */
    public static OTAManager get() {
        OTAManager manager = instance;
        return manager != null ? manager : new OTAManager(null);
    }

    public void setListener(OTAListener listener) {
        this.listener = listener;
    }

    public void removeBLEListener(OTAListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void setOTAFile(String filePath) {
        this.filePath = filePath;
        this.firmware = null;
    }

    public void prepare() {
        if (state == STATE_PREPARING || state == STATE_TRANSFERRING) return;
        startWork(() -> {
            setState(STATE_PREPARING);
            byte[] data = readFirmware();
            if (data == null) return;
            firmware = data;
            if (request(CMD_PREPARE, ByteBuffer.allocate(4).putInt(data.length).array())) {
                setState(STATE_PREPARED);
            }
        });
    }

    public void upgrade() {
        if (state != STATE_PREPARED || firmware == null) return;
        startWork(() -> {
            byte[] data = firmware;
            setState(STATE_TRANSFERRING);
            for (int offset = 0; offset < data.length; offset += PART_SIZE) {
                if (state != STATE_TRANSFERRING) return;
                int len = Math.min(PART_SIZE, data.length - offset);
                byte[] payload = ByteBuffer.allocate(4 + len).putInt(offset).put(data, offset, len).array();
                if (!request(CMD_DATA, payload)) return;
                OTAListener l = listener;
                if (l != null) l.onProgress(offset + len, data.length);
            }
            if (request(CMD_END, ByteBuffer.allocate(4).putInt(data.length).array())) {
                setState(STATE_TRANSFERRED);
            }
        });
    }

    public void cancel() {
        if (state == STATE_IDLE) return;
        state = STATE_IDLE;
        Thread t = workThread;
        if (t != null) t.interrupt();
        if (io != null) io.write(frame(CMD_CANCEL, new byte[0]));
        OTAListener l = listener;
        if (l != null) l.onStatus(STATE_IDLE);
    }

    public void release() {
        running = false;
        state = STATE_IDLE;
        listener = null;
        firmware = null;
        if (workThread != null) workThread.interrupt();
        if (readThread != null) readThread.interrupt();
        if (instance == this) instance = null;
    }

    private synchronized void startWork(Runnable work) {
        Thread t = new Thread(work, "OTAManager-work");
        workThread = t;
        t.start();
    }

    private void setState(int newState) {
        state = newState;
        OTAListener l = listener;
        if (l != null) l.onStatus(newState);
    }

    private void fail(int code, String msg) {
        if (state == STATE_IDLE) return;
        OTAListener l = listener;
        if (l != null) l.onError(code, msg);
        setState(STATE_IDLE);
    }

    private byte[] readFirmware() {
        String path = filePath;
        if (path == null || !new File(path).isFile()) {
            fail(ERR_FILE, "OTA file not found: " + path);
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            if (out.size() == 0) {
                fail(ERR_FILE, "OTA file is empty: " + path);
                return null;
            }
            return out.toByteArray();
        } catch (IOException e) {
            fail(ERR_FILE, "Failed to read OTA file: " + e.getMessage());
            return null;
        }
    }

    /**
     * Sends one frame and waits for the device's reply; a missing link, a timeout or a non-zero
     * status fails the session.
     */
    private boolean request(int cmd, byte[] payload) {
        if (io == null) {
            fail(ERR_IO, "No device link.");
            return false;
        }
        replies.clear();
        io.write(frame(cmd, payload));
        try {
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(REPLY_TIMEOUT_S);
            while (true) {
                long left = deadline - System.nanoTime();
                byte[] reply = left > 0 ? replies.poll(left, TimeUnit.NANOSECONDS) : null;
                if (reply == null) {
                    fail(ERR_TIMEOUT, "No reply to command " + cmd + ".");
                    return false;
                }
                if ((reply[0] & 0xFF) != (cmd | REPLY_FLAG)) continue;
                int status = reply.length > 1 ? reply[1] & 0xFF : 0;
                if (status != 0) {
                    fail(ERR_REFUSED, "Device refused command " + cmd + ", status " + status + ".");
                    return false;
                }
                return true;
            }
        } catch (InterruptedException e) {
            return false;
        }
    }

    private static byte[] frame(int cmd, byte[] payload) {
        byte[] out = new byte[payload.length + 5];
        out[0] = HEAD;
        out[1] = (byte) cmd;
        out[2] = (byte) (payload.length >> 8);
        out[3] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 4, payload.length);
        int sum = 0;
        for (int i = 1; i < out.length - 1; i++) sum += out[i];
        out[out.length - 1] = (byte) sum;
        return out;
    }

    private void readLoop() {
        byte[] buffer = new byte[1024];
        byte[] data = new byte[0];
        while (running) {
            int len = io.read(buffer, 0, buffer.length);
            if (len < 0) {
                if (state == STATE_PREPARING || state == STATE_TRANSFERRING) fail(ERR_IO, "Device link closed.");
                if (!sleep()) return;
                continue;
            }
            if (len == 0) continue;
            byte[] joined = Arrays.copyOf(data, data.length + len);
            System.arraycopy(buffer, 0, joined, data.length, len);
            data = handleFrames(joined);
        }
    }

    /**
     * Handles every whole frame in data and returns the bytes of an unfinished one.
     */
    private byte[] handleFrames(byte[] data) {
        int pos = 0;
        while (pos < data.length) {
            if (data[pos] != HEAD) {
                pos++;
                continue;
            }
            if (data.length - pos < 5) break;
            int len = ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
            if (data.length - pos < len + 5) break;
            int sum = 0;
            for (int i = pos + 1; i < pos + 4 + len; i++) sum += data[i];
            if ((byte) sum != data[pos + 4 + len]) {
                pos++;
                continue;
            }
            int cmd = data[pos + 1] & 0xFF;
            byte[] payload = Arrays.copyOfRange(data, pos + 4, pos + 4 + len);
            dispatch(cmd, payload);
            pos += len + 5;
        }
        return Arrays.copyOfRange(data, pos, data.length);
    }

    private void dispatch(int cmd, byte[] payload) {
        OTAListener l = listener;
        if (cmd == CMD_REMOTE_STATUS) {
            if (l != null) l.onRemoteStatusReceived(new RemoteStatus(payload));
        } else if (cmd == CMD_AUDIO_DATA) {
            if (l != null && payload.length >= 2) {
                int psn = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
                byte[] audio = Arrays.copyOfRange(payload, 2, payload.length);
                l.onAudioDataReceived(psn, audio.length, audio);
            }
        } else if ((cmd & REPLY_FLAG) != 0) {
            byte[] reply = new byte[payload.length + 1];
            reply[0] = (byte) cmd;
            System.arraycopy(payload, 0, reply, 1, payload.length);
            replies.offer(reply);
        }
    }

    private boolean sleep() {
        try {
            Thread.sleep(200);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
