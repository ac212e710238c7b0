package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A share map wrapped so it can go into a Bundle as one Serializable.
 */
public class SerializableMap implements Serializable {
    /**
     * Serialized along with the wrapper, so the map put here must itself be a serializable type,
     * such as HashMap.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
