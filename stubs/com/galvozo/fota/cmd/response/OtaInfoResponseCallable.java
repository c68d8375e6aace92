// Stand-in for the Galvozo FOTA SDK parser of the OTA info response, which is not in this tree.
package com.galvozo.fota.cmd.response;

import com.galvozo.devicemanager.cmd.Response;
import com.galvozo.devicemanager.cmd.ResponseCallable;

/**
 * Reply to the OTA info request (0xA0): byte 0 is 1 when the device allows the update.
 */
public class OtaInfoResponseCallable implements ResponseCallable<OtaInfoResponseCallable.OtaInfo> {

    public static class OtaInfo {
        public final boolean allowed;

        public OtaInfo(boolean allowed) {
            this.allowed = allowed;
        }
    }

    @Override
    public OtaInfo call(Response response) {
        byte[] payload = response.getPayload();
        return new OtaInfo(payload != null && payload.length > 0 && payload[0] == 1);
    }
}
