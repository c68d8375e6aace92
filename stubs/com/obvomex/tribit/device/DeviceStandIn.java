// Stand-in for a paired Bluetooth speaker or earbuds: on the air through Robolectric's Bluetooth shadows, answering the app's SPP frames from the state they set.
package com.obvomex.tribit.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A speaker or earbuds with a Bluetooth name and address, put on the air for a run or a test:
 * bonded in the adapter's bonded set, reported by ACTION_FOUND when the app starts a discovery,
 * and the far end of the RFCOMM socket the app opens with createRfcommSocketToServiceRecord.
 * The frames the app writes on that socket are read on the stand-in's own thread, applied to
 * its state, and answered in the frame format the app's parsers read; each frame received and
 * sent is printed on System.out in hex with a short meaning.
 *
 * <p>The protocol is picked from the name the way BtClient routes product names: the Blast
 * family answers with 0xEA frames, the earbud families with their own layouts, every other name
 * with the 0x09 replies of the 08 EE speaker frames. Robolectric hands one socket to every
 * device, so one stand-in is on the air at a time.
 *
 * <p>The speakers the app reaches over Bluetooth LE ({@link #usesBle(String)}) also advertise a
 * BLE side (through Robolectric's LE scanner and GATT shadows): an address sharing the first
 * octets of the classic one, found by the app's LE scans, whose GATT service takes the same frames
 * on a write characteristic and answers them as notifications.
 */
public final class DeviceStandIn {

    /** Address used when a run gives only a name. */
    public static final String DEFAULT_ADDRESS = "00:11:22:33:44:55";

    /** Frame families of the app, see {@link #protocolFor(String)}. */
    public enum Protocol {
        /** 08 EE requests, 09 EE replies (Bts11/12/13/31/35 utils). */
        SPEAKER,
        /** 08 EE requests, EA replies (Bts52Util). */
        BLAST,
        /** 11 01 requests, 01 01 replies (Bth92Util). */
        BUDS,
        /** Same frames as BUDS with the short 0x4E answer (Bth92Util.parseBth78). */
        BUDS_LITE,
        /** FF-headed frames (Bth95Util). */
        BUDS_H1,
        /** Sequence-numbered frames with item queries (Bth101Util). */
        BUDS_C3,
        /** 08 EE requests with a group byte, 09 EE replies (Btha2BlueUtil). */
        BUDS_PRO
    }

    private final String name;
    private final String address;
    private final Protocol protocol;
    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Frames frames;
    private final FirmwareStandIn firmwareSide = new FirmwareStandIn(this);
    /** The C3's FOTA side, which its upgrade reaches over the BLE link. */
    private final FotaFrames fota = new FotaFrames(this, firmwareSide);
    private final BlockingQueue<Chunk> inbox = new LinkedBlockingQueue<>();
    /** The personal-sound (APS) side of earbuds, and the link the app opened to it. */
    private final ApsFrames aps = new ApsFrames(this);
    private volatile Link apsLink;
    private boolean apsUp;
    /** The BLE side, null for the devices the app reaches over SPP only. */
    private final BluetoothDevice bleDevice;
    /** The GATT connection the app has open to the BLE side, null while none is. */
    private volatile BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifier;
    /** Marks what the app writes over BLE; answers to it go back as notifications. */
    private final Link bleLink = new Link(null, null);
    /** The link the frame being answered came on. */
    private Link replyTo;

    /** The socket the next createRfcommSocketToServiceRecord returns. */
    private volatile Link pending;
    /** The socket the app has connected, null while none is. */
    private volatile Link active;

    /** The stand-in on the air now, null before one is. */
    private static volatile DeviceStandIn onAir;
    /** The app whose Bluetooth host side runs (see {@link #startHost()}). */
    private static volatile Context hostFor;
    /** How long a discovery runs before the system ends it, as a phone's inquiry does. */
    static final long SCAN_MS = 12000;

    // ---- state the frames set and the answers read ----
    int volume;
    /** 1 playing, 0 paused. */
    int playState;
    /** Track changes asked for: +1 per next, -1 per previous. */
    int trackSkips;
    int[] eq;
    int lightMode;
    /** Sleep timer as last set: one value (minutes or option) or hour and minute. */
    int[] sleep;
    int autoOff;
    int[] voicePrompt;
    int gameMode;
    /** Ambient sound (ANC) mode as the family's frames carry it. */
    int ancMode;
    /** Touch gesture actions by key (side and gesture, as the family's set frames number them). */
    final Map<Integer, Integer> gestures = new TreeMap<>();
    /** EQ of the gestures whose action plays one: its id, then ten bands. */
    final Map<Integer, int[]> gestureEqs = new TreeMap<>();
    /** Other settings by the command (query) id that answers them. */
    final Map<Integer, int[]> settings = new HashMap<>();
    int battery = 80;
    int batteryRight = 75;
    int caseBattery = 60;
    /** Firmware version: build year, month, day, then major, minor, patch. */
    final int[] firmware = {25, 6, 1, 1, 0, 3};
    boolean poweredOn = true;

    private DeviceStandIn(String name, String address) {
        this.name = name;
        this.address = address.toUpperCase(java.util.Locale.ROOT);
        this.protocol = protocolFor(name);
        this.context = RuntimeEnvironment.getApplication();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null && manager.getAdapter() != null ? manager.getAdapter()
                : BluetoothAdapter.getDefaultAdapter();
        this.device = adapter.getRemoteDevice(this.address);
        this.frames = protocol == Protocol.SPEAKER || protocol == Protocol.BLAST
                ? new SpeakerFrames(this) : new EarbudsFrames(this);
        this.bleDevice = usesBle(name) ? adapter.getRemoteDevice(bleAddress(this.address)) : null;
        if (protocol == Protocol.BUDS_LITE) {
            // a firmware with EQ gestures (newer than 1.3.1)
            firmware[4] = 3;
            firmware[5] = 2;
        }
        resetState();
    }

    /**
     * Puts a paired device with this name and address on the air and starts answering its
     * socket. Returns the stand-in, whose getters show the state the app's frames set.
     */
    public static DeviceStandIn putOnAir(String name, String address) {
        DeviceStandIn standIn = new DeviceStandIn(name, address);
        standIn.pair();
        standIn.pending = standIn.installSocket();
        if (standIn.bleDevice != null) {
            standIn.advertise();
        }
        Thread thread = new Thread(standIn::serve, "device-stand-in " + name);
        thread.setDaemon(true);
        thread.start();
        standIn.print("on the air as " + standIn.address + ", " + standIn.protocol + " frames");
        onAir = standIn;
        startHost();
        return standIn;
    }

    /**
     * Starts the phone's side of the air for the running app, once: a discovery the app starts is
     * broadcast as started, finds the stand-in on the air, and ends after {@link #SCAN_MS} (or when
     * the app cancels it) with ACTION_DISCOVERY_FINISHED, as the system does.
     */
    public static synchronized void startHost() {
        Context app = RuntimeEnvironment.getApplication();
        if (hostFor == app) {
            return;
        }
        hostFor = app;
        Thread thread = new Thread(() -> host(app), "bluetooth host");
        thread.setDaemon(true);
        thread.start();
    }

    private static void host(Context app) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Handler main = new Handler(Looper.getMainLooper());
        int[] scan = {0};
        boolean discovering = false;
        while (hostFor == app) {
            boolean now = adapter.isDiscovering();
            if (now && !discovering) {
                int id = ++scan[0];
                main.post(() -> app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED)));
                DeviceStandIn standIn = onAir;
                if (standIn != null && standIn.poweredOn) {
                    standIn.found();
                }
                main.postDelayed(() -> {
                    if (scan[0] == id) {
                        adapter.cancelDiscovery(); // the scan's time is up
                    }
                }, SCAN_MS);
            } else if (!now && discovering) {
                scan[0]++;
                main.post(() -> app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)));
            }
            discovering = now;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The phone's Bluetooth switched off or on as the system does it: the adapter's state change
     * is broadcast; the links to the device on the air drop with the radio (as the stack goes
     * down, after STATE_OFF, with no ACL_DISCONNECTED) and come back with it while the device is on.
     */
    public static void setBluetooth(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        DeviceStandIn standIn = onAir;
        int before = adapter.getState();
        int turning = on ? BluetoothAdapter.STATE_TURNING_ON : BluetoothAdapter.STATE_TURNING_OFF;
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, before).putExtra(BluetoothAdapter.EXTRA_STATE, turning));
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(on);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, turning).putExtra(BluetoothAdapter.EXTRA_STATE, adapter.getState()));
        if (on && standIn != null && standIn.poweredOn) {
            standIn.linkUp();
        } else if (standIn != null && standIn.poweredOn) {
            standIn.linkDown();
        }
    }

    /** The frame family the app uses for a device name, as BtClient routes the names. */
    public static Protocol protocolFor(String name) {
        switch (name == null ? "" : name.trim()) {
            case "Tribit StormBox Blast":
            case "Tribit StormBox Blast 2":
            case "TRIBIT StormBox Blast 2":
                return Protocol.BLAST;
            case "Tribit MoveBuds H1":
                return Protocol.BUDS_H1;
            case "Tribit FlyBuds C3":
                return Protocol.BUDS_C3;
            case "BTHA2":
            case "Tribit FlyBuds C1 Pro":
                return Protocol.BUDS_PRO;
            case "Tribit QuietPlus 81":
                return Protocol.BUDS_LITE;
            case "FlyBuds 3":
            case "Tribit FlyBuds C1":
            case "Tribit FlyBuds C2":
            case "Tribit OpenGo":
            case "Tribit SolarBuds C2":
                return Protocol.BUDS;
            default:
                return Protocol.SPEAKER;
        }
    }

    /** The names the app connects over Bluetooth LE (the StormBox Mini+ family; the C3 for its upgrade). */
    public static boolean usesBle(String name) {
        String trimmed = name == null ? "" : name.trim();
        return trimmed.equals("Tribit StormBox Mini+") || trimmed.equals("Tribit PocketGo")
                || trimmed.equals("Tribit FlyBuds C3");
    }

    /** The BLE side's address: the classic one with its last octet one higher. */
    static String bleAddress(String classic) {
        int last = (Integer.parseInt(classic.substring(15), 16) + 1) & 0xFF;
        return classic.substring(0, 15) + String.format("%02X", last);
    }

    /** Found by the app's LE scans; a GATT connection the app opens is served by this stand-in. */
    private void advertise() {
        ShadowBluetoothDevice shadowBle = Shadow.extract(bleDevice);
        shadowBle.setName(name);
        shadowBle.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowBle.setGattConnectionInterceptor(opened -> inbox.add(new Chunk(bleLink, null, opened)));
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            print("no LE scanner on this adapter: the BLE side is not found");
            return;
        }
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        shadowScanner.addScanResult(new ScanResult(bleDevice, null, -50, System.nanoTime()));
    }

    /** The app's GATT connection comes up with one service: frames in by write, out by notification. */
    private void connectGatt(BluetoothGatt opened) {
        if (!poweredOn) {
            return;
        }
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writer = new BluetoothGattCharacteristic(
                UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // what the app writes is the value it sets before writeCharacteristic
                if (value != null) {
                    inbox.add(new Chunk(bleLink, value.clone(), opened));
                }
                return super.setValue(value);
            }
        };
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writer);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadowGatt = Shadow.extract(opened);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        notifier = notify;
        gatt = opened;
        fota.connected();
        ShadowBluetoothManager shadowManager = Shadow.extract(context.getSystemService(BluetoothManager.class));
        shadowManager.addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, bleDevice);
        print("BLE link up as " + bleDevice.getAddress());
        opened.connect(); // the app's callback hears the connection and discovers the service
    }

    private void pair() {
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowDevice.setConnected(true);
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        if (!adapter.isEnabled()) {
            // a device connected to the phone means the phone's Bluetooth is on
            shadowAdapter.setEnabled(true);
            main.post(() -> context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)));
        }
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowAdapter.setBondedDevices(bonded);
    }

    /** One RFCOMM socket to this device and the stream that feeds the app's side of it. */
    private static final class Link {
        final BluetoothSocket socket;
        final PipedOutputStream feeder;

        Link(BluetoothSocket socket, PipedOutputStream feeder) {
            this.socket = socket;
            this.feeder = feeder;
        }
    }

    /**
     * Makes a fresh socket to this device the one createRfcommSocketToServiceRecord returns; what
     * the app writes on it comes to the inbox, what the stand-in answers goes to its input.
     */
    private Link installSocket() {
        BluetoothSocket fresh = ReflectionHelpers.callStaticMethod(ShadowBluetoothSocket.class, "create",
                ClassParameter.from(BluetoothDevice.class, device));
        ShadowBluetoothSocket shadowSocket = Shadow.extract(fresh);
        Link link = new Link(fresh, shadowSocket.getInputStreamFeeder());
        shadowSocket.setOutputStream(new Sink(link));
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", fresh);
        return link;
    }

    /**
     * A fresh socket to the APS service of the stand-in on the air with this address, for the
     * app's next APS connection; null for another device.
     */
    static BluetoothSocket apsSocket(String address) {
        DeviceStandIn standIn = onAir;
        if (standIn == null || !standIn.address.equals(address) || !standIn.poweredOn) {
            return null;
        }
        BluetoothSocket fresh = ReflectionHelpers.callStaticMethod(ShadowBluetoothSocket.class, "create",
                ClassParameter.from(BluetoothDevice.class, standIn.device));
        ShadowBluetoothSocket shadowSocket = Shadow.extract(fresh);
        Link link = new Link(fresh, shadowSocket.getInputStreamFeeder());
        shadowSocket.setOutputStream(standIn.new Sink(link));
        standIn.apsLink = link;
        return fresh;
    }

    /** What the app writes on one socket. */
    private final class Sink extends PipedOutputStream {
        private final Link owner;

        Sink(Link owner) {
            this.owner = owner;
        }

        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            inbox.add(new Chunk(owner, Arrays.copyOfRange(b, off, off + len)));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }

    private static final class Chunk {
        final Link link;
        final byte[] bytes;
        /** The GATT connection a BLE chunk came on; with no bytes, the app has just opened it. */
        final BluetoothGatt gatt;
        /** Whether its socket was connected when the app wrote it: what came before a close is received. */
        final boolean sent;

        Chunk(Link link, byte[] bytes) {
            this(link, bytes, null);
        }

        Chunk(Link link, byte[] bytes, BluetoothGatt gatt) {
            this.link = link;
            this.bytes = bytes;
            this.gatt = gatt;
            this.sent = link.socket != null && link.socket.isConnected();
        }
    }

    private void serve() {
        while (true) {
            Chunk chunk;
            try {
                chunk = inbox.poll(50, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            watchLink();
            watchApsLink();
            if (chunk != null && chunk.link == bleLink) {
                serveBle(chunk);
            } else if (chunk != null) {
                replyTo = chunk.link;
                if (chunk.link == apsLink && poweredOn) {
                    synchronized (this) {
                        aps.receive(chunk.bytes);
                    }
                } else if ((chunk.link != active && !chunk.sent) || !poweredOn) {
                    print("<- " + hex(chunk.bytes) + "  | written on a closed link, not received");
                } else if (!firmwareSide.receive(chunk.bytes)) {
                    synchronized (this) {
                        frames.receive(chunk.bytes);
                    }
                }
            }
        }
    }

    private void serveBle(Chunk chunk) {
        if (chunk.bytes == null) {
            connectGatt(chunk.gatt);
        } else if (chunk.gatt != gatt || !poweredOn || ((ShadowBluetoothGatt) Shadow.extract(chunk.gatt)).isClosed()) {
            print("<- " + hex(chunk.bytes) + "  | written on a closed BLE link, not received");
        } else {
            replyTo = bleLink;
            if (protocol == Protocol.BUDS_C3) {
                fota.receive(chunk.bytes);
                return;
            }
            synchronized (this) {
                frames.receive(chunk.bytes);
            }
        }
    }

    /**
     * Notices the app closing its link and connecting the pending socket; a connected socket is
     * replaced at once by a fresh one for the app's next connect.
     */
    private void watchLink() {
        Link link = active;
        if (link != null && !link.socket.isConnected()) {
            print("RFCOMM link closed by the app");
            close(link);
            active = null;
        }
        Link next = pending;
        if (poweredOn && next.socket.isConnected()) {
            if (active != null) {
                close(active);
            }
            active = next;
            pending = installSocket();
            print("RFCOMM link up");
        } else if (poweredOn && adapter.isEnabled() && closed(next.socket)) {
            // connected and closed again before it was noticed: the app's next connect takes a fresh one
            pending = installSocket();
            print("RFCOMM socket closed before use, a fresh one for the next connect");
        }
    }

    private static boolean closed(BluetoothSocket socket) {
        Object state = ReflectionHelpers.getField(Shadow.extract(socket), "state");
        return "CLOSED".equals(String.valueOf(state));
    }

    /** Notices the app closing its APS link, which then ends on the app's side too. */
    private void watchApsLink() {
        Link link = apsLink;
        if (link != null && link.socket.isConnected()) {
            apsUp = true;
        } else if (link != null && apsUp) {
            print("APS link closed by the app");
            close(link);
            apsLink = null;
            apsUp = false;
        }
    }

    /** A discovery the app starts finds this device. */
    private void found() {
        print("found by the discovery");
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        found.putExtra(BluetoothDevice.EXTRA_NAME, name);
        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
        main.post(() -> context.sendBroadcast(found));
    }

    /** The phone's link to the device drops: its sockets close. */
    private void linkDown() {
        try {
            pending.socket.close();
        } catch (IOException ignored) {
        }
        if (active != null) {
            close(active);
            active = null;
        }
        ((ShadowBluetoothDevice) Shadow.extract(device)).setConnected(false);
    }

    /** The device connects to the phone again (ACL_CONNECTED) and takes the app's next socket. */
    private void linkUp() {
        pending = installSocket();
        acl(true);
    }

    private void acl(boolean up) {
        ((ShadowBluetoothDevice) Shadow.extract(device)).setConnected(up);
        Intent intent = new Intent(up ? BluetoothDevice.ACTION_ACL_CONNECTED : BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.sendBroadcast(intent);
        } else {
            main.post(() -> context.sendBroadcast(intent));
        }
    }

    private static void close(Link link) {
        try {
            link.feeder.close();
        } catch (IOException ignored) {
        }
    }

    /** Sends one answer frame to the app. */
    void send(byte[] frame, String meaning) {
        print("-> " + hex(frame) + "  | " + meaning);
        BluetoothGatt open = gatt;
        if (replyTo == bleLink && open != null) {
            // an answer to a BLE write comes back as a notification
            notifier.setValue(frame);
            ((ShadowBluetoothGatt) Shadow.extract(open)).getGattCallback().onCharacteristicChanged(open, notifier, frame);
        }
        Link link = active;
        try {
            if (replyTo != bleLink && link != null) {
                link.feeder.write(frame);
                link.feeder.flush();
            }
            // one frame per read on the app's side
            Thread.sleep(20);
        } catch (IOException e) {
            print("link lost: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends one APS event or acknowledgement on the app's APS link. */
    void sendAps(byte[] frame, String meaning) {
        print("APS -> " + hex(frame) + "  | " + meaning);
        Link link = apsLink;
        try {
            if (link != null) {
                link.feeder.write(frame);
                link.feeder.flush();
            }
        } catch (IOException e) {
            print("APS link lost: " + e.getMessage());
        }
    }

    /** Prints a frame received from the app. */
    void received(byte[] frame, String meaning) {
        print("<- " + hex(frame) + "  | " + meaning);
    }

    void print(String line) {
        System.out.println("[device " + name + "] " + line);
    }

    /** The speaker or earbuds switch off: the link drops and nothing connects any more. */
    public void powerOff() {
        poweredOn = false;
        playState = 0;
        linkDown();
        dropBle();
        acl(false);
        print("powered off");
    }

    /** The speaker or earbuds switch on again and, with the phone's Bluetooth on, reconnect to it. */
    public void powerOn() {
        poweredOn = true;
        print("powered on");
        if (adapter.isEnabled()) {
            linkUp();
        }
    }

    /** A reboot: the app's open link ends. */
    void dropLinks() {
        Link link = active;
        active = null;
        if (link != null) {
            close(link);
        }
        dropBle();
    }

    /** The BLE link ends: the app's GATT callback hears the disconnection. */
    private void dropBle() {
        BluetoothGatt open = gatt;
        gatt = null;
        if (open != null) {
            open.disconnect();
        }
    }

    /** The app's reset (or the first power on): settings back to their defaults. */
    void resetState() {
        volume = 10;
        playState = 0;
        trackSkips = 0;
        eq = new int[]{0};
        lightMode = 1;
        sleep = new int[]{0, 0};
        autoOff = 0;
        voicePrompt = SpeakerFrames.voicePrompts(name);
        gameMode = 0;
        ancMode = 0;
        gestures.clear();
        gestureEqs.clear();
        settings.clear();
    }

    static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            if (b.length() > 0) {
                b.append(' ');
            }
            b.append(String.format("%02x", x & 0xFF));
        }
        return b.toString();
    }

    // ---- getters ----

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public synchronized int getVolume() {
        return volume;
    }

    /** 1 playing, 0 paused. */
    public synchronized int getPlayState() {
        return playState;
    }

    /** Net track changes asked for (next +1, previous -1). */
    public synchronized int getTrackSkips() {
        return trackSkips;
    }

    /** EQ as the last EQ frame carried it: mode, then gains. */
    public synchronized int[] getEq() {
        return eq.clone();
    }

    public synchronized int getLightMode() {
        return lightMode;
    }

    /** Sleep timer as last set: minutes (or option), or hour and minute. */
    public synchronized int[] getSleep() {
        return sleep.clone();
    }

    /** Automatic power off: 0 off, else on (or the chosen option). */
    public synchronized int getAutoOff() {
        return autoOff;
    }

    public synchronized int[] getVoicePrompt() {
        return voicePrompt.clone();
    }

    public synchronized int getGameMode() {
        return gameMode;
    }

    /** Ambient sound (ANC) mode as the family's frames carry it. */
    public synchronized int getAncMode() {
        return ancMode;
    }

    /** Gesture actions by key, as the family's set frames number them. */
    public synchronized Map<Integer, Integer> getGestures() {
        return new TreeMap<>(gestures);
    }

    /** The EQ a gesture's action plays, by key: its id, then ten bands; null when none was set. */
    public synchronized int[] getGestureEq(int key) {
        int[] eq = gestureEqs.get(key);
        return eq == null ? null : eq.clone();
    }

    /** Another setting by the id of the command that queries it; null when never set. */
    public synchronized int[] getSetting(int command) {
        int[] value = settings.get(command);
        return value == null ? null : value.clone();
    }

    /** Battery in percent (the left bud for earbuds). */
    public int getBattery() {
        return battery;
    }

    public int getBatteryRight() {
        return batteryRight;
    }

    public int getCaseBattery() {
        return caseBattery;
    }

    /** The charge of the earbuds changes, left and right in percent. */
    public synchronized void setBatteries(int left, int right) {
        battery = left;
        batteryRight = right;
    }

    /** The firmware the device runs, e.g. 1, 3, 0 for v1.3.0. */
    public synchronized void setVersion(int major, int minor, int patch) {
        firmware[3] = major;
        firmware[4] = minor;
        firmware[5] = patch;
    }

    /** Firmware version as the app shows it, e.g. v1.0.3. */
    public String getVersion() {
        return "v" + firmware[3] + "." + firmware[4] + "." + firmware[5];
    }

    /** The firmware image of the last upgrade that ran to its end, null before one did. */
    public byte[] getInstalledFirmware() {
        return firmwareSide.installed();
    }

    /** Name of the personal sound profile the app loaded, null while none is. */
    public synchronized String getSoundProfile() {
        return aps.getSoundProfile();
    }

    /** Whether the loaded personal sound profile is switched on. */
    public synchronized boolean isSoundOn() {
        return aps.isSoundOn();
    }

    /** Hearing-test tones played so far. */
    public synchronized int getTonesPlayed() {
        return aps.getTonesPlayed();
    }

    public synchronized boolean isPoweredOn() {
        return poweredOn;
    }
}
