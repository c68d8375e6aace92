/*
 * Asks a device for its firmware version and its left and right battery levels through V3 command
 * packets, and turns the replies into DeviceInformationPublisher events. fetchBatteryInfo sends
 * one command per value, and the answer arrives later through onResponse or onNotification, which
 * decode the payload and publish it. onError and onFailed publish an error Reason for the same
 * value instead. All handlers share one publisher, which is registered with the publication
 * manager in onStarted and unregistered in onStopped. The command ids in COMMANDS tie each request
 * to its reply.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.v3;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.CommandPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.ErrorPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.NotificationPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.ResponsePacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.V3PacketFactory;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ChargerStatus;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.QTILFeature;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.TextData;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.BatteryPlugin1;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers.DeviceInformationPublisher;
import com.qualcomm.qti.gaiaclient.core.utils.BytesUtils;
import com.obvomex.tool.utils.LogUtils;

public class BatteryNewPlugin extends V3QTILPlugin
        implements BatteryPlugin1 {

    private static final String TAG = "V3BatteryPlugin";

    /**
     * Single publisher kept for the plugin's lifetime. getDeviceInformationPublisher hands out
     * this same object, so outside callers and the handlers below share it.
     */
    private final DeviceInformationPublisher mDeviceInformationPublisher
            = new DeviceInformationPublisher();

    public BatteryNewPlugin(@NonNull GaiaSender sender) {
        super(QTILFeature.BATTERY_NEW, sender);
    }

    @Override
    public void onStarted() {
        // Paired with the unregister in onStopped, which must receive this same instance so the
        // manager can remove it.
        GaiaClientService.getPublicationManager().register(mDeviceInformationPublisher);
    }

    @Override
    public void onStopped() {
        GaiaClientService.getPublicationManager().unregister(mDeviceInformationPublisher);
    }

    @Override
    public void fetchBatteryInfo(DeviceInfo info) {
        // requests the given information from the device
        switch (info) {
            // Each case only sends a request. The result is published later, when the matching
            // reply or notification is handled.
            case FW_VERSION:
                send(V3PacketFactory.buildCommandPacket(getVendor(), 0, COMMANDS.FW_VERSION_NEW));
                break;
            case LEFT_BATTERY:
                send(V3PacketFactory.buildCommandPacket(getVendor(), 0, COMMANDS.LEFT_BATTERY_NEW));
                break;
            case RIGHT_BATTERY:
                send(V3PacketFactory.buildCommandPacket(getVendor(), 0, COMMANDS.RIGHT_BATTERY_NEW));
                break;
            // Any other DeviceInfo, such as CHARGER_STATUS, sends nothing, so no result or error
            // will ever be published for it from here.
            default:
                break;

        }

    }

    @Override
    public DeviceInformationPublisher getDeviceInformationPublisher() {
        return mDeviceInformationPublisher;
    }


    @Override
    public void onNotification(NotificationPacket packet) {
        LogUtils.d("v3Received接受的通知 " + packet.getType() + " " + packet.getCommand()
                + " " + packet.getFeature() + BytesUtils.tonString(packet.getPayload()));
        int level;

        // Two separate switches run on the same command id. This one handles the charger status
        // notification (id 0x00) and the next handles the battery and firmware ids, so an id
        // matches at most one of them.
        switch (packet.getCommand()) {
            case NOTIFICATIONS.V1_CHARGER_STATUS:
                // Only the first data byte is read, unsigned, and mapped through
                // ChargerStatus.valueOf.
                final int status = BytesUtils.getUINT8(packet.getData(), 0);
                mDeviceInformationPublisher.publishInfo(DeviceInfo.CHARGER_STATUS,
                        ChargerStatus.valueOf(status));
                break;
            default:
                break;
        }

        switch (packet.getCommand()) {
            case COMMANDS.LEFT_BATTERY_NEW:
                // An empty data array leaves the level at 0, which is published as "0".
                level = 0;
                if (packet.getData().length >= 2) {
                    // With two or more bytes, the first two are read big-endian and the rest are
                    // ignored: bytes 0x00 0x55 give 85, and bytes 0x01 0x2C give 300.
                    level = ((packet.getData()[0] << 8) |
                            packet.getData()[1]) & 0xFFFF;
                } else if (packet.getData().length == 1) {
                    // A single byte is read unsigned, so 0xC8 gives 200 rather than a negative
                    // number.
                    level = packet.getData()[0] & 0xFF;
                }

                // levels above 100 are reported as unknown
                if (level > 100) {
                    // With the 300 example above, the published string is "-1". A level of exactly
                    // 100 passes through unchanged.
                    level = -1;
                }

                mDeviceInformationPublisher.publishInfo(DeviceInfo.LEFT_BATTERY,
                        String.valueOf(level));
                break;
            case COMMANDS.RIGHT_BATTERY_NEW:
                // Same decoding and range rule as the left side, published under RIGHT_BATTERY.
                level = 0;
                if (packet.getData().length >= 2) {
                    level = ((packet.getData()[0] << 8) |
                            packet.getData()[1]) & 0xFFFF;
                } else if (packet.getData().length == 1) {
                    level = packet.getData()[0] & 0xFF;
                }
                if (level > 100) {
                    level = -1;
                }
                mDeviceInformationPublisher.publishInfo(DeviceInfo.RIGHT_BATTERY,
                        String.valueOf(level));
                break;
            case COMMANDS.FW_VERSION_NEW:
                // The firmware version text is trimmed of surrounding whitespace before it is
                // published.
                TextData data = new TextData(packet.getData());
                mDeviceInformationPublisher.publishInfo(DeviceInfo.FW_VERSION, data.getText().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(ResponsePacket packet, @Nullable CommandPacket commandPacket) {

        // Replies to fetchBatteryInfo commands are decoded exactly as the matching notifications
        // are, so subscribers see a value the same way whether the device answers a request or
        // pushes it.
        switch (packet.getCommand()) {
            case COMMANDS.LEFT_BATTERY_NEW:
                int level = 0;
                if (packet.getData().length >= 2) {
                    level = ((packet.getData()[0] << 8) |
                            packet.getData()[1]) & 0xFFFF;
                } else if (packet.getData().length == 1) {
                    level = packet.getData()[0] & 0xFF;
                }

                if (level > 100) {
                    level = -1;
                }

                mDeviceInformationPublisher.publishInfo(DeviceInfo.LEFT_BATTERY,
                        String.valueOf(level));
                break;
            case COMMANDS.RIGHT_BATTERY_NEW:
                level = 0;
                if (packet.getData().length >= 2) {
                    level = ((packet.getData()[0] << 8) |
                            packet.getData()[1]) & 0xFFFF;
                } else if (packet.getData().length == 1) {
                    level = packet.getData()[0] & 0xFF;
                }
                if (level > 100) {
                    level = -1;
                }
                mDeviceInformationPublisher.publishInfo(DeviceInfo.RIGHT_BATTERY,
                        String.valueOf(level));
                break;
            case COMMANDS.FW_VERSION_NEW:
                TextData data = new TextData(packet.getData());
                mDeviceInformationPublisher.publishInfo(DeviceInfo.FW_VERSION, data.getText().trim());
                break;
        }
    }

    @Override
    public void onError(ErrorPacket packet, @Nullable CommandPacket commandPacket) {
        // The V3 error status from the device becomes the Reason passed to subscribers for the
        // value that failed.
        Reason reason = Reason.valueOf(packet.getV3ErrorStatus());
        byte[] payload = new byte[0];
        if (null != commandPacket) {
            payload = commandPacket.getPayload();
        }

        // Errors for any command id other than the three battery and firmware ids are dropped
        // without publishing.
        switch (packet.getCommand()) {
            case COMMANDS.LEFT_BATTERY_NEW:
                mDeviceInformationPublisher.publishError(DeviceInfo.LEFT_BATTERY, reason);
                break;
            case COMMANDS.RIGHT_BATTERY_NEW:
                mDeviceInformationPublisher.publishError(DeviceInfo.RIGHT_BATTERY, reason);
                break;
            case COMMANDS.FW_VERSION_NEW:
                mDeviceInformationPublisher.publishError(DeviceInfo.FW_VERSION, reason);
                break;
        }
    }

    @Override
    public void onFailed(GaiaPacket packet, Reason reason) {
        // A packet that is not a CommandPacket cannot be tied to a DeviceInfo, so the failure is
        // only logged.
        if (!(packet instanceof CommandPacket)) {
            Log.w(TAG, "[onFailed] Packet is not a V3Packet.");
            return;
        }

        CommandPacket commandPacket = (CommandPacket) packet;

        // Unlike onError, the Reason here comes from the caller rather than from a device reply.
        switch (commandPacket.getCommand()) {
            case COMMANDS.FW_VERSION_NEW:
                mDeviceInformationPublisher.publishError(DeviceInfo.FW_VERSION, reason);
                break;
            case COMMANDS.LEFT_BATTERY_NEW:
                mDeviceInformationPublisher.publishError(DeviceInfo.LEFT_BATTERY, reason);
                break;
            case COMMANDS.RIGHT_BATTERY_NEW:
                mDeviceInformationPublisher.publishError(DeviceInfo.RIGHT_BATTERY, reason);
                break;
        }
    }


    public static final class VERSIONS {
        static final int V1 = 0x01;
        static final int V2 = 0x02;
        static final int V3 = 0x03;

        private VERSIONS() {
        }
    }

    public static final class NOTIFICATIONS {

        /**
         * Notification id checked in the first switch of onNotification, kept apart from the
         * COMMANDS ids.
         */
        static final int V1_CHARGER_STATUS = 0x00;

        private NOTIFICATIONS() {
        }
    }

    public static final class COMMANDS {

        static final int CHANGE_EQ = 0x0E01;
        /**
         * Ids sent by fetchBatteryInfo and matched against the command of each reply,
         * notification, error and failure in this class.
         */
        public static final int LEFT_BATTERY_NEW = 0x30;
        public static final int RIGHT_BATTERY_NEW = 0x31;
        public static final int FW_VERSION_NEW = 0x32;
        public static final int REBOOT = 0x33;
        public static final int RESET = 0x34;
    }
}
