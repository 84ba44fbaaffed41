// Stand-in for Minecraft's NbtCompound (class_2487)
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Reads here match only the stored Java type, while Minecraft's NbtCompound converts between
 * numeric tags.
 */
public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public Optional<Integer> method_10550(String key) {
        return values.get(key) instanceof Integer value ? Optional.of(value) : Optional.empty();
    }

    public Optional<String> method_10558(String key) {
        return values.get(key) instanceof String value ? Optional.of(value) : Optional.empty();
    }

    public int method_68083(String key, int fallback) {
        return method_10550(key).orElse(fallback);
    }

    public float method_66563(String key, float fallback) {
        return values.get(key) instanceof Float value ? value : fallback;
    }
}
