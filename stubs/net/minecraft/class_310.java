// Stand-in for Minecraft's MinecraftClient (class_310)
package net.minecraft;

public class class_310 extends class_1255 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_702 field_1713 = new class_702();
    private final class_1132 server;

    public class_310(class_1132 server) {
        this.server = server;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1132 method_1576() {
        return server;
    }
}
