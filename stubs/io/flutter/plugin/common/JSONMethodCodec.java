// Stand-in for the Flutter embedding (io.flutter): encodes method calls and their results as UTF-8 JSON for a BinaryMessenger.
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class JSONMethodCodec {
    private JSONMethodCodec() {
    }

    static ByteBuffer encodeMethodCall(MethodCall call) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", call.method);
            json.put("args", JSONObject.wrap(call.arguments));
            return encode(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    static MethodCall decodeMethodCall(ByteBuffer message) {
        try {
            JSONObject json = (JSONObject) decode(message);
            return new MethodCall(json.getString("method"), toJava(json.opt("args")));
        } catch (JSONException | ClassCastException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    /** A success envelope: [result]. */
    static ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    /** An error envelope: [code, message, details]. */
    static ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    /** Hands a reply envelope to result: an empty reply means the method is not implemented. */
    static void decodeEnvelope(ByteBuffer reply, MethodChannel.Result result) {
        if (reply == null) {
            result.notImplemented();
            return;
        }
        try {
            JSONArray array = (JSONArray) decode(reply);
            if (array.length() == 1) {
                result.success(toJava(array.opt(0)));
            } else {
                result.error(array.getString(0), (String) toJava(array.opt(1)), toJava(array.opt(2)));
            }
        } catch (JSONException | ClassCastException e) {
            result.error("error", "Invalid reply envelope: " + e.getMessage(), null);
        }
    }

    private static ByteBuffer encode(Object json) {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.rewind();
        return buffer;
    }

    private static Object decode(ByteBuffer buffer) throws JSONException {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
    }

    /** JSON values back to plain Java: objects to maps, arrays to lists, JSON null to null. */
    private static Object toJava(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) return null;
        // Objects and arrays become maps and lists here; Flutter's JSONMethodCodec leaves them as
        // JSONObject and JSONArray and only turns JSON null into null.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toJava(array.get(i)));
            return list;
        }
        return value;
    }
}
