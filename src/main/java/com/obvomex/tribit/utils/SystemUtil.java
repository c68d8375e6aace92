/*
 * Static helpers that report device facts (language, OS version, model, brand, app version,
 * location setting, ROM type) and look up the connected Bluetooth audio device. getActivityDevice
 * binds the A2DP profile proxy asynchronously, and on connection calls getActivity, which asks the
 * proxy for its active device by reflection; if that throws, getActivity1 walks all connected A2DP
 * devices instead. Each bonded, connected device found is added to BlueToothReceiver's device
 * collection, made its activity device, and posted to EventBus both alone and wrapped in
 * ActivityDeviceEvent. The proxy is closed once the lookup ends.
 */
package com.obvomex.tribit.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.obvomex.bluetoothlib.BlueToothReceiver;
import com.obvomex.tool.utils.LogUtils;
import com.obvomex.tribit.TribitApp;
import com.obvomex.tribit.event.ActivityDeviceEvent;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static; being abstract, the class cannot be instantiated directly.
 */
public abstract class SystemUtil {

    /**
     * 获取系统语言
     * @return zh,en...
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统版本
     * @return 如11
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     * @return oppo...
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /** 获取版本号
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // rethrow hands NameNotFoundException on as is, unwrapped, without this method
            // declaring it.
            throw rethrow(e);
        }
    }


    //根据GPS开关状态,判断定位服务是否打开
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing setting is treated as location being off.
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 判断当前beanMacAddress是否是经典蓝牙音频连接 address
     *
     */
    @SuppressLint("MissingPermission")
    public static boolean isConnectClassic(String beanMacAddress) {
        // A null or empty address returns false before the adapter is touched.
        if (TextUtils.isEmpty(beanMacAddress)) {
            return false;
        }

        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();

        try {
            // getConnectionState is reached by reflection; any failure, including a null adapter
            // making invoke throw, ends in the catch and returns false.
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(blueadapter, (Object[]) null);

            if (state == BluetoothAdapter.STATE_CONNECTED) {

                Set<BluetoothDevice> devices = blueadapter.getBondedDevices();

                // Returns on the first bonded device that reports connected; the bonded devices
                // after it are not checked.
                for (BluetoothDevice device : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        // Uses contains, not equals, so beanMacAddress only needs to include the
                        // device's address somewhere.
                        return beanMacAddress.contains(device.getAddress());
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    /**
     * 获取活跃的音频设备
     */
    public static void getActivityDevice(Context context) {
        // A null context or a missing adapter ends the lookup quietly, with no event posted.
        if (context == null) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetoothAdapter) {
            return;
        }
        // Returns at once; the lookup happens later in onServiceConnected.
        bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                LogUtils.d("Bluetooth service disconnected");
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                LogUtils.d("Bluetooth service connected, profile:" + profile);
                try {
                    // Only the A2DP profile is requested, so the proxy is cast to BluetoothA2dp.
                    SystemUtil.getActivity((BluetoothA2dp) proxy);
                } finally {
                    // The finally block releases the proxy even if the lookup throws.
                    bluetoothAdapter.closeProfileProxy(profile, proxy);
                }
            }
        }, BluetoothProfile.A2DP);
    }

    @SuppressLint("MissingPermission")
    public static void getActivity(BluetoothA2dp bluetoothA2dp) {
        try {
            // On Android 12 and above, a missing BLUETOOTH_CONNECT permission ends here without
            // trying the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(TribitApp.getInstance(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d("没有蓝牙权限");

                    return;
                }
            }

            Class<?> blueToothA2Clazz = Class.forName("android.bluetooth.BluetoothA2dp");
            // Looked up by reflection; if it is missing or throws, the catch falls back to
            // getActivity1.
            Method method = blueToothA2Clazz.getMethod("getActiveDevice");

            BluetoothDevice activeDevice =
                    (BluetoothDevice) method.invoke(bluetoothA2dp);

            // A null active device returns without posting and without changing the device
            // collection.
            if (activeDevice == null) {
                LogUtils.d("active device= null");
                return;
            }

            String name = activeDevice.getName();

            if (activeDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                // isConnected is found on the device's runtime class and called by reflection.
                Method isConnectedMethod = activeDevice.getClass().getMethod("isConnected", (Class[]) null);
                boolean isConnected = (boolean) isConnectedMethod.invoke(activeDevice, (Object[]) null);
                if (isConnected) {
                    LogUtils.d("active device name: " + name +" "+activeDevice.getAddress());
                    // The device is recorded in the receiver before the events go out, so
                    // subscribers see it already stored.
                    BlueToothReceiver.Companion.getMDevices().add(activeDevice);
                    BlueToothReceiver.Companion.setActivityDevice(activeDevice);
                    EventBus.getDefault().post(activeDevice);
                    EventBus.getDefault().post(new ActivityDeviceEvent(activeDevice));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // The fallback runs for any exception raised above, including from reflection or the
            // EventBus posts.
            getActivity1(bluetoothA2dp);
        }

    }


    @SuppressLint("MissingPermission")
    public static void getActivity1(BluetoothA2dp bluetoothA2dp) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(TribitApp.getInstance(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d("没有蓝牙权限");

                    return;
                }
            }

            List<BluetoothDevice> connectedDevices = bluetoothA2dp.getConnectedDevices();

            // With no connected devices the receiver's device collection is emptied.
            if (connectedDevices == null || connectedDevices.size() == 0) {
                LogUtils.d("active device= null");
                BlueToothReceiver.Companion.getMDevices().clear();
                return;
            }

            Iterator iterator = connectedDevices.iterator();
            // Every bonded, connected device is added and posted, so the activity device ends up
            // as the last such device in the list.
            while (iterator.hasNext()){
                BluetoothDevice activeDevice = (BluetoothDevice)iterator.next();

                String name = activeDevice.getName();
                LogUtils.d("active device name: " + name + " " + activeDevice.getAddress());
                if (activeDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Method isConnectedMethod = activeDevice.getClass().getMethod("isConnected", (Class[]) null);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(activeDevice, (Object[]) null);
                    if (isConnected) {
                        LogUtils.d("active device name: " + name + " " + activeDevice.getAddress());
                        BlueToothReceiver.Companion.getMDevices().add(activeDevice);
                        BlueToothReceiver.Companion.setActivityDevice(activeDevice);
                        EventBus.getDefault().post(activeDevice);
                        EventBus.getDefault().post(new ActivityDeviceEvent(activeDevice));
                    }
                }
            }

        }catch (Exception e){
            // Failures are only printed; callers get no signal.
            e.printStackTrace();
        }

    }

    /**
     * 判断是否为 Android 10 及以上的小米系统或鸿蒙系统
     */
    public static boolean checkSystem() {
        String brand = getDeviceManufacturer();
        LogUtils.d("手机品牌--- "+ brand);
        // On Android 10 and above, a "HUAWEI" maker returns isHarmonyOs(); otherwise only "Xiaomi"
        // on Android 10 and above gives true. The match is case-sensitive, so "xiaomi" would not
        // match.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (brand.equals("HUAWEI"))){
            return isHarmonyOs();
        }
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (brand.equals("Xiaomi"));
    }

    /**
     * 获取手机厂商
     * @return 手机厂商
     */
    public static String getDeviceManufacturer() {
        Build build = new Build();
        // MANUFACTURER is a static field, read here through an instance.
        return build.MANUFACTURER;
    }

    /**
     * 判断是否是鸿蒙系统
     * @return 鸿蒙系统返回true
     */
    public static boolean isHarmonyOs() {
        try {
            // Any Throwable, such as the class not existing, makes this return false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // Compared ignoring case, so "Harmony" and "HARMONY" both count.
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, and the cast is erased, so the
        // original checked exception is thrown without being wrapped; the RuntimeException return
        // type lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

}
