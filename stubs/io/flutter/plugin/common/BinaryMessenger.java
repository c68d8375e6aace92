// Stand-in for the Flutter embedding (io.flutter): BinaryMessenger, which carries binary messages to the handler set for a channel name.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    /** Sends a message to the channel's handler; callback (may be null) gets the reply, null when no handler answers. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets (or with null, removes) the handler of a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
