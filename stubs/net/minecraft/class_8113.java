// Stand-in for Minecraft's DisplayEntity (class_8113) and BlockDisplayEntity (class_8115)
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    private class_4590 transformation;

    protected class_8113(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Stored only in a field, unlike Minecraft, which writes it into tracked entity data.
     */
    public void method_48849(class_4590 transformation) {
        this.transformation = transformation;
    }

    public class_4590 getTransformation() {
        return transformation;
    }

    public static class class_8115 extends class_8113 {
        private class_2680 blockState;

        public class_8115(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        public void method_48883(class_2680 blockState) {
            this.blockState = blockState;
        }

        public class_2680 getBlockState() {
            return blockState;
        }
    }
}
