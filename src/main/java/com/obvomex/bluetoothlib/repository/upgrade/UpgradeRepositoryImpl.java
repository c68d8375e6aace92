package com.obvomex.bluetoothlib.repository.upgrade;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.obvomex.bluetoothlib.BlueFlowIO;
import com.obvomex.bluetoothlib.BtClient;
import com.obvomex.bluetoothlib.repository.Result;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.core.rfcomm.RfcommFormatter;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber;
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeHelper;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeInfoType;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.qualcomm.qti.libraries.upgrade.data.UpgradeConfirmation;

import java.util.EnumMap;
import java.util.Map;

/**
 * Firmware upgrade of the connected earbuds through the GAIA upgrade engine. The packets go over
 * the SPP link of {@link BtClient}, framed for RFCOMM; progress, confirmations and the end are
 * published as results: IN_PROGRESS with an {@link UpgradeProgress}, SUCCESS with the END
 * progress, FAIL with the {@link UpgradeFail}.
 */
public final class UpgradeRepositoryImpl implements UpgradeSubscriber {
    /** GAIA protocol version of the RFCOMM frames, as the headset utils send them. */
    private static final int GAIA_VERSION = 4;

    private final MutableLiveData<Result<Object, UpgradeFail>> upgradeData = new MutableLiveData<>();
    private final Map<SizeType, MutableLiveData<Integer>> sizes = new EnumMap<>(SizeType.class);
    private final RfcommFormatter formatter = new RfcommFormatter();
    private boolean initialised;

    public UpgradeRepositoryImpl() {
        for (SizeType type : SizeType.getValues()) {
            sizes.put(type, new MutableLiveData<>(type.getDefault()));
        }
    }

    /**
     * Subscribes to the upgrade publications; later calls do nothing.
     */
    public void init() {
        if (initialised) {
            return;
        }
        initialised = true;
        GaiaClientService.getUpgradeHelper();
        GaiaClientService.getPublicationManager().register(this);
    }

    public void observeUpgrade(LifecycleOwner owner, Observer<Result<Object, UpgradeFail>> observer) {
        upgradeData.observe(owner, observer);
    }

    public void observeSize(SizeType type, LifecycleOwner owner, Observer<Integer> observer) {
        sizes.get(type).observe(owner, observer);
    }

    public int getSize(SizeType type) {
        Integer size = sizes.get(type).getValue();
        return size != null ? size : type.getDefault();
    }

    /**
     * Clears the result of a previous upgrade.
     */
    public void reset() {
        upgradeData.setValue(null);
    }

    /**
     * @param restart true to abort an upgrade already running and start this one; false keeps a
     *                running upgrade
     */
    public void startUpgrade(Context context, boolean restart, UpdateOptions options) {
        UpgradeHelper helper = GaiaClientService.getUpgradeHelper();
        if (helper.isUpgrading()) {
            if (!restart) {
                return;
            }
            helper.abort();
        }
        if (options.getChunkSize() > 0) {
            sizes.get(SizeType.SET).setValue(options.getChunkSize());
        }
        BtClient client = BtClient.getInstance(context);
        GaiaSender sender = packet -> {
            BlueFlowIO io = client.getIO();
            return io != null && io.send(formatter.format(GAIA_VERSION, false, packet.getBytes()));
        };
        helper.startUpgrade(context, options, sender);
    }

    public void abortUpgrade(Context context) {
        GaiaClientService.getUpgradeHelper().abort();
    }

    public void confirmUpgrade(Context context, UpgradeConfirmation confirmation, ConfirmationOptions option) {
        GaiaClientService.getUpgradeHelper().confirm(confirmation, option);
    }

    @Override
    public void onProgress(UpgradeProgress progress) {
        if (progress.getType() == UpgradeInfoType.END) {
            upgradeData.setValue(Result.success(progress));
        } else {
            upgradeData.setValue(Result.inProgress(progress));
        }
    }

    @Override
    public void onError(UpgradeFail error) {
        upgradeData.setValue(Result.error(null, error));
    }
}
