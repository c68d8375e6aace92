// Stand-in for the Flutter embedding (io.flutter): MethodChannel, named method calls over a BinaryMessenger, delivered to the channel's handler.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    /**
     * No codec can be passed, so calls are always JSON; Flutter's two-argument constructor uses
     * StandardMethodCodec, and another constructor takes a codec.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler that calls sent on this channel's name reach; null removes it. */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call;
            try {
                call = JSONMethodCodec.decodeMethodCall(message);
            } catch (IllegalArgumentException e) {
                reply.reply(JSONMethodCodec.encodeErrorEnvelope("error", e.getMessage(), null));
                return;
            }
            try {
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(JSONMethodCodec.encodeSuccessEnvelope(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(JSONMethodCodec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                // The error reply holds no stack trace, unlike Flutter, which adds one to the
                // envelope.
                reply.reply(JSONMethodCodec.encodeErrorEnvelope("error", e.getMessage(), null));
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Sends a call on this channel; callback (may be null) gets the handler's answer. */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, JSONMethodCodec.encodeMethodCall(new MethodCall(method, arguments)),
                callback == null ? null : reply -> JSONMethodCodec.decodeEnvelope(reply, callback));
    }
}
