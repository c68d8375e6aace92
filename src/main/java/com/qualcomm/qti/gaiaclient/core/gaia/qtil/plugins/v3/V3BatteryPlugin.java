/*
 * Connects the battery feature to a device information publisher. fetchBatteryInfo sends GET
 * commands. Replies, errors, send failures and charger notifications come back through the
 * callbacks and are published under the matching DeviceInfo key. The publisher is built once in
 * the constructor and shared by every callback. onStarted adds it to the publication manager and
 * onStopped removes it, so it is registered only between those two calls.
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
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.BatteryPlugin;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.publishers.DeviceInformationPublisher;
import com.qualcomm.qti.gaiaclient.core.utils.BytesUtils;

/**
 * Plugin to handle {@link QTILFeature#BATTERY Battery feature} GAIA commands/responses/notifications.
 */
public class V3BatteryPlugin extends V3QTILPlugin implements BatteryPlugin {

	private final static String TAG = "V3BatteryPlugin";

	/**
	 * Supported versions of this plugin.
	 */
	public static final class VERSIONS {
		static final int V1 = 1;
		static final int V2 = 2;
		static final int V3 = 3;

		// Class cannot be instantiated.
		private VERSIONS(){}
	}

	/**
	 * Responses are matched on the legacy, NEW and GET IDs for each value. However,
	 * fetchBatteryInfo sends only the GET IDs, and onError and onFailed map only those.
	 */
	public static final class COMMANDS {
		public static final int LEFT_BATTERY = 0x06;
		public static final int RIGHT_BATTERY = 0x07;
		public static final int FW_VERSION = 0x09;
		public static final int LEFT_BATTERY_NEW = 0x30;
		public static final int RIGHT_BATTERY_NEW = 0x31;
		public static final int FW_VERSION_NEW = 0x32;
		public static final int REBOOT = 0x33;
		public static final int RESET = 0x34;
		public static final int GET_LEFT_BATTERY = 0x306;
		public static final int GET_RIGHT_BATTERY = 0x307;
		public static final int GET_FW_VERSION = 0x309;
		static final int CHANGE_EQ = 0xE01;
		// Class cannot be instantiated.
		private COMMANDS(){}
	}

	public static final class NOTIFICATIONS {
		static final int V1_CHARGER_STATUS = 0x00;

		// Class can not be instantiated.
		private NOTIFICATIONS(){}
	}

	/**
	 * Created in the constructor rather than in onStarted, so getDeviceInformationPublisher
	 * returns the same instance before, during and after the plugin runs.
	 */
	private final DeviceInformationPublisher mDeviceInformationPublisher;

	public V3BatteryPlugin(@NonNull GaiaSender sender) {
		super(QTILFeature.BATTERY, sender);
		mDeviceInformationPublisher = new DeviceInformationPublisher();
	}

	/**
	 * @see QTILPlugin#onStarted()
	 */
	@Override
	public void onStarted() {
		// Pairs with the unregister in onStopped; the same instance is used for both calls.
		GaiaClientService.getPublicationManager().register(mDeviceInformationPublisher);
	}

	/**
	 * @see QTILPlugin#onStopped()
	 */
	@Override
	public void onStopped() {
		GaiaClientService.getPublicationManager().unregister(mDeviceInformationPublisher);
	}

	/**
	 * @see BatteryPlugin#fetchBatteryInfo(DeviceInfo)
	 */
	@Override
	public void fetchBatteryInfo(DeviceInfo info) {
		// Only LEFT_BATTERY, RIGHT_BATTERY and FW_VERSION produce a request. Any other DeviceInfo
		// sends nothing and publishes nothing, so a caller asking for it gets no reply or error.
		switch (info) {
		case LEFT_BATTERY:
			send(V3PacketFactory.buildCommandPacket(getVendor(), 0, COMMANDS.GET_LEFT_BATTERY));
			break;
		case RIGHT_BATTERY:
			send(V3PacketFactory.buildCommandPacket(getVendor(), 0, COMMANDS.GET_RIGHT_BATTERY));
			break;
		case FW_VERSION:
			send(V3PacketFactory.buildCommandPacket(getVendor(), 0, COMMANDS.GET_FW_VERSION));
			break;
		default:
			// Do nothing.
		}
	}

	/**
	 * @see BatteryPlugin#getDeviceInformationPublisher()
	 */
	@Override
	public DeviceInformationPublisher getDeviceInformationPublisher() {
		return mDeviceInformationPublisher;
	}

	@Override
	public void onNotification(NotificationPacket packet) {
		int notificationID = packet.getCommand();
		byte[] payload = packet.getData();

		// Only notification ID 0 is handled and other IDs are dropped. The first payload byte is
		// read unsigned, so 0x80 gives 128 rather than -128, before ChargerStatus.valueOf maps it.
		if (notificationID == NOTIFICATIONS.V1_CHARGER_STATUS) {
			ChargerStatus status =
					ChargerStatus.valueOf(BytesUtils.getUINT8(payload, 0));
			mDeviceInformationPublisher.publishInfo(DeviceInfo.CHARGER_STATUS, status);
		}
	}

	@Override
	public void onResponse(ResponsePacket packet, @Nullable CommandPacket commandPacket) {
		int commandId = packet.getCommand();
		switch (commandId) {
			case COMMANDS.LEFT_BATTERY:
			case COMMANDS.LEFT_BATTERY_NEW:
			case COMMANDS.GET_LEFT_BATTERY:
				// Read the battery level, values above 100 are reported as -1
				int value = 0;
				// With two or more bytes, the first two are read big-endian and the rest are
				// ignored; for example {0x00, 0x50} gives 80. A single byte is read unsigned, so
				// {0x64} gives 100. An empty payload leaves the value at 0.
				if (packet.getData().length >= 2) {
					value = ((packet.getData() [0] << 8) | (packet.getData() [1])) & 0xFFFF;
				} else if (packet.getData().length == 1) {
					value = packet.getData() [0] & 0xFF;
				}
				// Any level above 100, such as {0x01, 0x00} decoding to 256, is published as -1.
				// The level is always published as a String, not an int.
				if (value > 100) {
					value = -1;
				}
				mDeviceInformationPublisher.publishInfo(DeviceInfo.LEFT_BATTERY, String.valueOf(value));
				break;
			case COMMANDS.RIGHT_BATTERY:
			case COMMANDS.RIGHT_BATTERY_NEW:
			case COMMANDS.GET_RIGHT_BATTERY:
				// Read the battery level, values above 100 are reported as -1
				value = 0;
				if (packet.getData().length >= 2) {
					value = ((packet.getData() [0] << 8) | (packet.getData() [1])) & 0xFFFF;
				} else if (packet.getData().length == 1) {
					value = packet.getData() [0] & 0xFF;
				}
				if (value > 100) {
					value = -1;
				}
				mDeviceInformationPublisher.publishInfo(DeviceInfo.RIGHT_BATTERY, String.valueOf(value));
				break;
			case COMMANDS.FW_VERSION:
			case COMMANDS.FW_VERSION_NEW:
			case COMMANDS.GET_FW_VERSION:
				// The whole payload is read as text, and leading and trailing whitespace is
				// trimmed before publishing.
				TextData data = new TextData(packet.getData());
				mDeviceInformationPublisher.publishInfo(DeviceInfo.FW_VERSION, data.getText().trim());
				break;
			default:
			    // do nothing with this packet.
		}
	}

	@Override
	public void onError(ErrorPacket packet, @Nullable CommandPacket commandPacket) {
		// The reason comes from the error packet's V3 status and is computed even when the command
		// is not mapped below.
		Reason reason = Reason.valueOf(packet.getV3ErrorStatus());
		byte[] payload = null;
		if (commandPacket != null) {
			payload = commandPacket.getPayload();
		}
		// Only the GET IDs publish an error. An error for a legacy or NEW ID is dropped without
		// any publication.
		switch (packet.getCommand()) {
			case COMMANDS.GET_LEFT_BATTERY:
				mDeviceInformationPublisher.publishError(DeviceInfo.LEFT_BATTERY, reason);
				break;
			case COMMANDS.GET_RIGHT_BATTERY:
				mDeviceInformationPublisher.publishError(DeviceInfo.RIGHT_BATTERY, reason);
				break;
			case COMMANDS.GET_FW_VERSION:
				mDeviceInformationPublisher.publishError(DeviceInfo.FW_VERSION, reason);
				break;
			default:
				// No method to call.
				break;
		}
	}

	@Override
	public void onFailed(GaiaPacket packet, Reason reason) {
		// Only a command packet can be tied to a requested value. The three GET IDs publish the
		// failure reason as an error for that value; other commands are ignored.
		if (packet instanceof CommandPacket) {
			switch (((CommandPacket) packet).getCommand()) {
				case COMMANDS.GET_LEFT_BATTERY:
					mDeviceInformationPublisher.publishError(DeviceInfo.LEFT_BATTERY, reason);
					break;
				case COMMANDS.GET_RIGHT_BATTERY:
					mDeviceInformationPublisher.publishError(DeviceInfo.RIGHT_BATTERY, reason);
					break;
				case COMMANDS.GET_FW_VERSION:
					mDeviceInformationPublisher.publishError(DeviceInfo.FW_VERSION, reason);
					break;
				default:
					// Do nothing.
			}
		} else {
			// Any other packet type is only logged, so listeners hear nothing about the failure.
			Log.w(TAG, "[onFailed] Packet is not a V3Packet.");
		}
	}
}
