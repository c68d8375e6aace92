/*
 * Turns replies arriving on BtClient's receive LiveData into DeviceInformation updates. init
 * attaches a forever-observer to the current client on the main thread, and fetchDeviceInfo writes
 * a query to the connected device. onReceive then picks a parser by the device's name, reads
 * battery and firmware from the frame and merges them into the previous value before publishing.
 * Without init no observer is attached, so replies to fetched queries are never read.
 */
package com.obvomex.bluetoothlib.repository.deviceinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.obvomex.bluetoothlib.BlueData;
import com.obvomex.bluetoothlib.BtClient;
import com.obvomex.bluetoothlib.headset.Bth101Util;
import com.obvomex.bluetoothlib.headset.Bth92Util;
import com.obvomex.bluetoothlib.headset.Bth95Util;
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil;
import com.obvomex.bluetoothlib.spaker.ReceiveData;
import com.obvomex.tool.utils.LogUtils;
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;

/**
 * Device information of the connected earbuds, read from their replies on the SPP link of
 * {@link BtClient}: battery of each side and firmware version.
 */
public final class DeviceInformationRepositoryImpl {

    private final MutableLiveData<DeviceInformation> informationData = new MutableLiveData<>();
    private final MutableLiveData<Versions> versionsData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so init can remove the same instance it added; a new method reference would
     * not match it.
     */
    private final Observer<ReceiveData> receiveObserver = this::onReceive;
    private BtClient client;

    /**
     * Starts reading the replies of the connected device.
     */
    public void init() {
        // observeForever and removeObserver must run on the main thread, so the work is posted and
        // init may be called from any thread.
        mainHandler.post(() -> {
            BtClient btClient;
            // An IllegalStateException from BtClient.get is taken as no client yet; init then does
            // nothing and must be called again once one exists.
            try {
                btClient = BtClient.get();
            } catch (IllegalStateException e) {
                LogUtils.d("BtClient 尚未创建，无法读取设备信息");
                return;
            }
            // Repeat calls with the same client return here, so the observer is never added twice.
            if (client == btClient) {
                return;
            }
            if (client != null) {
                client.getReceiveData().removeObserver(receiveObserver);
            }
            client = btClient;
            client.getReceiveData().observeForever(receiveObserver);
        });
    }

    public void observeInformation(LifecycleOwner owner, Observer<DeviceInformation> observer) {
        informationData.observe(owner, observer);
    }

    /**
     * Versions are published when the device reports them.
     */
    public void observeVersions(LifecycleOwner owner, Observer<Versions> observer) {
        versionsData.observe(owner, observer);
    }

    /**
     * Asks the connected device for one piece of information; the answer arrives through
     * {@link #observeInformation}.
     */
    public void fetchDeviceInfo(Context context, DeviceInfo info) {
        BtClient btClient = BtClient.getInstance(context);
        BtClient.ConnectedThread thread = btClient.getMConnectedThread();
        // Without a connected thread no query is written and informationData does not change.
        if (thread == null) {
            LogUtils.d("设备未连接 " + info);
            return;
        }
        String name = thread.getDevice().getName();
        // The two battery items and CHARGER_STATUS all send the same battery query; any other
        // DeviceInfo value is only logged.
        switch (info.name()) {
            case "LEFT_BATTERY":
            case "RIGHT_BATTERY":
            case "CHARGER_STATUS":
                btClient.queryBattery(name);
                break;
            case "FW_VERSION":
                btClient.deviceVersion(name);
                break;
            default:
                LogUtils.d("SPP 链路不支持该请求 " + info);
                break;
        }
    }

    private void onReceive(ReceiveData receive) {
        if (receive == null || receive.getData().length == 0) {
            return;
        }
        InformationViewData info = new InformationViewData();
        byte[] data = receive.getData();
        try {
            // Names must match exactly, so a device reporting any other name returns at default
            // and publishes nothing.
            switch (receive.getName()) {
                case "Tribit MoveBuds H1": {
                    BlueData blueData = Bth95Util.INSTANCE.getReceive(data);
                    Bth95Util.INSTANCE.parseBth95(blueData, info);
                    break;
                }
                case "Tribit FlyBuds C3": {
                    BlueData blueData = Bth101Util.INSTANCE.getReceive(data);
                    Bth101Util.INSTANCE.parseBth101(blueData, info);
                    break;
                }
                case "BTHA2":
                case "Tribit FlyBuds C1 Pro": {
                    BlueData blueData = Btha2BlueUtil.INSTANCE.getReceive(data);
                    Btha2BlueUtil.INSTANCE.parse(blueData, info);
                    break;
                }
                // This model uses the getReceive7 and parseBth78 pair of Bth92Util rather than the
                // getReceive and parseBth92 pair below.
                case "Tribit QuietPlus 81": {
                    BlueData blueData = Bth92Util.INSTANCE.getReceive7(data);
                    Bth92Util.INSTANCE.parseBth78(blueData, info);
                    break;
                }
                case "FlyBuds 3":
                case "Tribit FlyBuds C1":
                case "Tribit FlyBuds C2":
                case "Tribit OpenGo":
                case "Tribit SolarBuds C2": {
                    BlueData blueData = Bth92Util.INSTANCE.getReceive(data);
                    Bth92Util.INSTANCE.parseBth92(blueData, info);
                    break;
                }
                default:
                    return;
            }
        } catch (RuntimeException e) {
            // A frame too short for its parser carries no information.
            LogUtils.d("设备信息解析失败 " + e.getMessage());
            return;
        }
        // Only these three fields are read from the parsed holder, and a frame carrying none of
        // them publishes nothing.
        if (info.getLeft() == null && info.getRight() == null && info.getFwVersion() == null) {
            return;
        }
        String version = info.getFwVersion();
        // Example: name Tribit OpenGo, address 00:11:22:33:44:55 and version 1.2.3 become Tribit
        // OpenGo_00:11:22:33:44:55_1.2.3; a version already holding an underscore is kept as sent.
        if (version != null && !version.contains("_")) {
            // the pages read the version as the third part of a name_address_version text
            info.setFwVersion(receive.getName() + "_" + receive.getAddress() + "_" + version);
        }
        // A new object is built rather than the current one changed, so each update is a distinct
        // instance and values already handed to observers stay as they were.
        DeviceInformation current = informationData.getValue();
        DeviceInformation next = new DeviceInformation();
        if (current != null) {
            next.setLeft(current.getLeft());
            next.setRight(current.getRight());
            next.setFwVersion(current.getFwVersion());
            next.setSerialNumber(current.getSerialNumber());
            next.setSerialNumberLeft(current.getSerialNumberLeft());
            next.setSerialNumberRight(current.getSerialNumberRight());
            next.setVariantName(current.getVariantName());
            next.setChargerStatus(current.getChargerStatus());
        }
        // Null means absent from this frame: a frame with only left set to 80 keeps right and the
        // version from before.
        if (info.getLeft() != null) next.setLeft(info.getLeft());
        if (info.getRight() != null) next.setRight(info.getRight());
        if (info.getFwVersion() != null) next.setFwVersion(info.getFwVersion());
        // setValue works here because LiveData calls onReceive on the main thread.
        informationData.setValue(next);
    }
}
