/*
 * Carries one device-control value: either a two-byte battery reading, an ANC mode or a volume,
 * with type telling which field is meaningful.
 */
package com.telvaza.apsctrl.utils;

public class ApsDeviceControlData {
  
	public enum Type {
		BATTERY_LEVEL,
		ANC_MODE,
		VOLUME
	}
	
	public static final int ANC_NOT_AVAILABLE = 0;
	public static final int ANC_OFF = 1;
	public static final int ANC_ON = 2;
	public static final int ANC_TRANSPARENCY = 3;

	private byte[] batteryLevel;
	private int ancMode;
	private int volume;
	private Type type;

	public int getAncMode() {
		return ancMode;
	}

	public byte[] getBatteryLevel() {
		return batteryLevel;
	}

	public Type getType() {
		return type;
	}

	public int getVolume() {
		return volume;
	}

	public ApsDeviceControlData(byte[] batteryLevel) {
		type = Type.BATTERY_LEVEL;
		this.batteryLevel = batteryLevel;
		ancMode = 0;
		
	}

	/**
	 * type is matched against enum ordinals, so 1 selects ANC_MODE and 2 selects VOLUME; any other
	 * value, including 0, leaves type null and all fields at their defaults.
	 */
	public ApsDeviceControlData(final int data, final int type) {
		if(type == Type.ANC_MODE.ordinal()) {
			this.type = Type.ANC_MODE;
			batteryLevel = new byte[] {
				(byte)(-1),(byte)(-1)
			};
			// Values above 3 become ANC_NOT_AVAILABLE; negative values are kept as given.
			if(data > 3) {
				ancMode = 0;
			} else {
				ancMode = data;
			}
		} else if(type == Type.VOLUME.ordinal()) {
			this.type = Type.VOLUME;
			batteryLevel = new byte[] {
				(byte)(-1),(byte)(-1)
			};
			ancMode = 0;
			volume = data;
		}
		
	}
}
