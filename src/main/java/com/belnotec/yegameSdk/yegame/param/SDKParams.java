/*
 * Wraps the developer config map for lookups: a null map becomes an empty one, so every lookup
 * then just misses.
 */
package com.belnotec.yegameSdk.yegame.param;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer config: a set of named values.
 */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        // The given map is kept, not copied, so later changes to it show through here.
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
