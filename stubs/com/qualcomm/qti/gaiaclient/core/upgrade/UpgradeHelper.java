// Stand-in for the upgrade engine of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.upgrade;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.V3PacketFactory;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers.UpgradePublisher;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeState;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.qualcomm.qti.libraries.upgrade.data.DataChunk;
import com.qualcomm.qti.libraries.upgrade.data.DataReader;
import com.qualcomm.qti.libraries.upgrade.data.EndType;
import com.qualcomm.qti.libraries.upgrade.data.UpgradeConfirmation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a firmware file to the device in chunks through the sender the app gives, and publishes
 * the steps through {@link UpgradePublisher}: INITIALISATION, UPLOAD with its percentage,
 * VALIDATION with the TRANSFER_COMPLETE confirmation, REBOOT with the COMMIT confirmation, then
 * the end. A refused packet ends the upgrade with a SENDING_FAILED failure.
 */
public final class UpgradeHelper {
    /** QTIL vendor and upgrade feature the upgrade commands are sent under. */
    private static final int VENDOR = 0x000A;
    private static final int FEATURE_UPGRADE = 0x06;
    private static final int COMMAND_START = 0x00;
    private static final int COMMAND_DATA = 0x01;
    private static final int COMMAND_TRANSFER_COMPLETE = 0x02;
    private static final int COMMAND_COMMIT = 0x03;
    private static final int COMMAND_ABORT = 0x04;
    /** Chunk size used when the options give none. */
    private static final int DEFAULT_CHUNK_SIZE = 250;

    private final UpgradePublisher mPublisher = new UpgradePublisher();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final DataReader mReader = new DataReader();
    private volatile GaiaSender mSender;
    private volatile boolean mRunning;
    /** Counts the started and aborted upgrades, so an aborted upload stops sending. */
    private volatile int mSession;

    public UpgradeHelper() {
        GaiaClientService.getPublicationManager().register(mPublisher);
    }

    public boolean isUpgrading() {
        return mRunning;
    }

    /**
     * Reads the file of the options and starts sending it on a background thread.
     */
    public synchronized void startUpgrade(@NonNull Context context, @NonNull UpdateOptions options,
                             @NonNull GaiaSender sender) {
        if (mRunning) {
            return;
        }
        mRunning = true;
        int session = ++mSession;
        mSender = sender;
        Context appContext = context.getApplicationContext();
        mExecutor.execute(() -> upload(appContext, options, session));
    }

    /**
     * Answers a confirmation request published as a CONFIRMATION progress.
     */
    public void confirm(@NonNull UpgradeConfirmation confirmation, @NonNull ConfirmationOptions option) {
        mExecutor.execute(() -> {
            if (!mRunning) {
                return;
            }
            if (option == ConfirmationOptions.ABORT) {
                mRunning = false;
                mSession++;
                sendAbort();
                return;
            }
            switch (confirmation) {
                case TRANSFER_COMPLETE:
                    if (send(COMMAND_TRANSFER_COMPLETE, new byte[0])) {
                        mPublisher.publishProgress(UpgradeProgress.state(UpgradeState.REBOOT));
                        mPublisher.publishProgress(UpgradeProgress.confirmation(UpgradeConfirmation.COMMIT));
                    }
                    break;
                case COMMIT:
                    if (send(COMMAND_COMMIT, new byte[0])) {
                        mRunning = false;
                        mPublisher.publishProgress(UpgradeProgress.end(EndType.COMPLETE));
                    }
                    break;
            }
        });
    }

    /**
     * Stops a running upgrade; the end is published as ABORTED.
     */
    public synchronized void abort() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mSession++;
        mExecutor.execute(this::sendAbort);
    }

    private void sendAbort() {
        GaiaSender sender = mSender;
        if (sender != null) {
            sender.sendPacket(V3PacketFactory.buildCommandPacket(VENDOR, FEATURE_UPGRADE, COMMAND_ABORT));
        }
        mPublisher.publishProgress(UpgradeProgress.end(EndType.ABORTED));
    }

    private void upload(Context context, UpdateOptions options, int session) {
        mPublisher.publishProgress(UpgradeProgress.state(UpgradeState.INITIALISATION));
        byte[] file;
        try {
            file = readFile(context, options);
        } catch (IOException | SecurityException e) {
            fail(new UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR));
            return;
        }
        if (file.length == 0) {
            fail(new UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR));
            return;
        }
        if (!send(COMMAND_START, new byte[0])) {
            return;
        }
        mPublisher.publishProgress(UpgradeProgress.state(UpgradeState.UPLOAD));
        mReader.setData(file, new byte[0]);
        mReader.reset();
        mReader.setMaxChunkSize(options.getChunkSize() > 0 ? options.getChunkSize() : DEFAULT_CHUNK_SIZE);
        mReader.set(0, -1);
        while (mReader.hasNext()) {
            if (session != mSession) {
                return;
            }
            DataChunk chunk = mReader.readNext();
            byte[] payload = new byte[chunk.getLength() + 1];
            payload[0] = (byte) (chunk.isLast() ? 1 : 0);
            System.arraycopy(chunk.getData(), 0, payload, 1, chunk.getLength());
            if (!send(COMMAND_DATA, payload)) {
                return;
            }
            mPublisher.publishProgress(UpgradeProgress.upload(chunk.getPercentageRead()));
        }
        mPublisher.publishProgress(UpgradeProgress.state(UpgradeState.VALIDATION));
        mPublisher.publishProgress(UpgradeProgress.confirmation(UpgradeConfirmation.TRANSFER_COMPLETE));
    }

    private byte[] readFile(Context context, UpdateOptions options) throws IOException {
        try (InputStream input = context.getContentResolver().openInputStream(options.getFileLocation())) {
            if (input == null) {
                throw new IOException("Cannot open " + options.getFileLocation());
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        }
    }

    /**
     * @return false when the transport refused the packet; the failure is then published
     */
    private boolean send(int command, byte[] payload) {
        GaiaSender sender = mSender;
        if (sender != null && sender.sendPacket(
                V3PacketFactory.buildCommandPacket(VENDOR, FEATURE_UPGRADE, command, payload))) {
            return true;
        }
        fail(new UpgradeFail(Reason.SENDING_FAILED));
        return false;
    }

    private void fail(UpgradeFail fail) {
        mRunning = false;
        mPublisher.publishError(fail);
    }
}
