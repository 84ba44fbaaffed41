// Stand-in for Minecraft's EntityType (class_1299), its Builder (class_1300) and EntityFactory (class_4049)
package net.minecraft;

/**
 * Keeps only a key, width and height: the builder ignores the factory, spawn group, tracking range
 * and update interval, which Minecraft's EntityType.Builder keeps.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_8113.class_8115> field_42460 = class_1300.<class_8113.class_8115>method_5903(
            class_8113.class_8115::new, class_1311.field_17715).method_17687(0.0f, 0.0f).method_5905(key("block_display"));
    static final class_1299<class_1657> PLAYER = new class_1299<>(key("player"), 0.6f, 1.8f);

    final class_5321<class_1299<?>> key;
    final float width;
    final float height;

    private class_1299(class_5321<class_1299<?>> key, float width, float height) {
        this.key = key;
        this.width = width;
        this.height = height;
    }

    private static class_5321<class_1299<?>> key(String path) {
        return class_5321.method_29179(class_7924.field_41266, class_2960.method_60655("minecraft", path));
    }

    public static class class_1300<T extends class_1297> {
        private float width;
        private float height;

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>();
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int maxTrackingRange) {
            return this;
        }

        public class_1300<T> method_27300(int trackingTickInterval) {
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(key, width, height);
        }
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
