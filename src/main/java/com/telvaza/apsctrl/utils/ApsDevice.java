/*
 * Holds one Bluetooth device found by a BLE scan or through a BR/EDR service UUID, and can save
 * and restore the last used device. Each constructor records the address and name, and derives
 * companyId and deviceModelId either from the scan's manufacturer data or from the service UUID
 * via ApsCtrlRxApi. Equality and hashing use only the address. Natural ordering puts the strongest
 * signal first. saveToFile and loadFromFile write and read the whole object by Java serialization.
 */
package com.telvaza.apsctrl.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.SparseArray;

import com.telvaza.apsctrl.ApsCtrlRxApi;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

public class ApsDevice implements Serializable, Comparable<ApsDevice> {
	// Pinned to the value computed before hashCode was added, so a stored prevDevice.txt still loads.
	private static final long serialVersionUID = -4830965119941583478L;

	/**
	 * Removes the file that saveToFile writes; File.delete returns false when nothing was deleted,
	 * for example when no file exists.
	 */
	public static boolean clearPersistantStorage(Context context) {
		File f = new File(context.getFilesDir() + "prevDevice.txt");
		return f.delete();
	}
	
	/**
	 * Returns null when there is no stored file or it is empty, and also after printing the stack
	 * trace for any other read or class error.
	 */
	public static ApsDevice loadFromFile(Context context) {
		ApsDevice d = null;
		try (FileInputStream fis = new FileInputStream(context.getFilesDir() + "prevDevice.txt")) {
			ObjectInputStream is = new ObjectInputStream(fis);
			d = (ApsDevice) is.readObject();
			is.close();
		} catch (FileNotFoundException | EOFException ignored) {} catch (IOException | ClassNotFoundException e) {e.printStackTrace();}
		return d; 
	}

	private int companyId;
	private int deviceModelId;
	private String TWSPeerIdentifier;
	private String identifier;
	private String name;
	private int RSSI;
	private UUID bredrServiceUuid;
	private ApsTransport transport;
	private String upgradeOngoingVersion;
	private String blockedUpgradeVersion;
	
	public enum ApsTransport {
		BREDR, BLE
	}

	public ApsDevice(BluetoothDevice d, ScanResult result) {
		identifier = d.getAddress();
		name = d.getName();
		SparseArray<byte[]> array = result.getScanRecord().getManufacturerSpecificData();
		companyId = 0;
		deviceModelId = 0;
		// Ids are read only when the record carries exactly one manufacturer entry; with none or
		// several, both stay 0.
		if(array.size() == 1) {
			companyId = array.keyAt(0);
			byte[] a = array.get(companyId);
			// The first two payload bytes form a little-endian 16-bit value, e.g. a[0]=0x34,
			// a[1]=0x12 gives 0x1234, which is then mapped through convertDeviceIdentifier
			// together with the company id.
			if(a != null && a.length >= 2) deviceModelId = ApsCtrlRxApi.convertDeviceIdentifier(companyId,(((a[1] & 0xFF) << 8) | ((a[0] & 0xFF)))&0xFFFF);
		}
		TWSPeerIdentifier = "";
		RSSI = result.getRssi();
		bredrServiceUuid = null;
		transport = ApsTransport.BLE;
	}
	
	public ApsDevice(BluetoothDevice d, UUID serviceUuid) {
		identifier = d.getAddress();
		name = d.getName();
		TWSPeerIdentifier = "";
		// BR/EDR devices have no scan result, so RSSI is fixed at -1 here.
		RSSI = -1;
		bredrServiceUuid = serviceUuid;
		transport = ApsTransport.BREDR;
		companyId = ApsCtrlRxApi.getCompanyId(serviceUuid);
		deviceModelId = ApsCtrlRxApi.getDeviceModelId(serviceUuid);
	}

	public ApsDevice(String identifier, String name, UUID serviceUuid) {
		this.identifier = identifier;
		this.name = name;
		TWSPeerIdentifier = "";
		RSSI = -1;
		bredrServiceUuid = serviceUuid;
		transport = ApsTransport.BREDR;
		companyId = ApsCtrlRxApi.getCompanyId(serviceUuid);
		deviceModelId = ApsCtrlRxApi.getDeviceModelId(serviceUuid);
	}

	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	@Override
	public boolean equals(Object o) {
		// Two devices are equal when their addresses match, whatever their transport or RSSI;
		// hashCode below uses the same field so both stay consistent.
		return (o instanceof ApsDevice) && identifier.equals(((ApsDevice) o).identifier);
	}

	@Override
	public int hashCode() {
		return identifier.hashCode();
	}

	public UUID getBredrServiceUuid() {
		return bredrServiceUuid;
	}

	@Override
	public int compareTo(ApsDevice rhs) {
		// Sorts by descending RSSI: this at -40 and rhs at -60 gives -60 - (-40) = -20, so this
		// device comes first.
		return rhs.getRSSI() - getRSSI();
	}

	public int getCompanyId() {
		return companyId;
	}

	public int getDeviceModelId() {
		return deviceModelId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public int getRSSI() {
		return RSSI;
	}

	public ApsTransport getTransport() {
		return transport;
	}

	public void saveToFile(Context context) {
		// The false flag overwrites any earlier stored device rather than appending to it.
		try (FileOutputStream fos = new FileOutputStream(context.getFilesDir() + "prevDevice.txt", false)) {
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(this);
			os.flush();
			os.close();
		} catch (IOException e) {e.printStackTrace();}
	}

	public void setRSSI(int RSSI) {
		this.RSSI = RSSI;
	}

	@Override
	public String toString() {
		return name;
	}

}
