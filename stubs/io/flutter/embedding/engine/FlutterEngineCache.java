// Stand-in for the Flutter embedding (io.flutter): FlutterEngineCache, engines kept by id so a screen can reuse a warm engine.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();
    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    /** The engine cached under the id, or null. */
    public synchronized FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    /** Caches an engine under the id (null removes it). */
    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine == null) engines.remove(engineId);
        else engines.put(engineId, engine);
    }
}
