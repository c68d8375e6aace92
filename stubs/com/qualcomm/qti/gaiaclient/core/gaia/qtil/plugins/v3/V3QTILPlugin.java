// Stand-in for the V3 plugin base of the Qualcomm GAIA client library (not available to this build).
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.v3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.CommandPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.ErrorPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.NotificationPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v3.packets.ResponsePacket;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.QTILFeature;

/**
 * Base of a plugin handling one GAIA V3 feature: it sends the feature's commands through the
 * sender and is told of the replies.
 */
public abstract class V3QTILPlugin {
    @NonNull
    private final QTILFeature mFeature;
    @NonNull
    private final GaiaSender mSender;

    protected V3QTILPlugin(@NonNull QTILFeature feature, @NonNull GaiaSender sender) {
        mFeature = feature;
        mSender = sender;
    }

    public int getVendor() {
        return mFeature.getVendor();
    }

    /**
     * Sends a command; a command the transport refuses is reported through onFailed.
     */
    protected void send(@NonNull CommandPacket packet) {
        if (!mSender.sendPacket(packet)) {
            onFailed(packet, Reason.SENDING_FAILED);
        }
    }

    protected abstract void onStarted();

    protected abstract void onStopped();

    protected abstract void onNotification(NotificationPacket packet);

    protected abstract void onResponse(ResponsePacket packet, @Nullable CommandPacket commandPacket);

    protected abstract void onError(ErrorPacket packet, @Nullable CommandPacket commandPacket);

    protected abstract void onFailed(GaiaPacket packet, Reason reason);
}
