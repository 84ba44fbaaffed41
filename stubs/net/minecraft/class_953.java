// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953)
package net.minecraft;

public class class_953<T extends class_1297> extends class_897<T> {
    /**
     * Context ignored, unlike Minecraft's.
     */
    public class_953(class_5617.class_5618 context) {
    }

    public class_10017 method_62547() {
        return new class_10017();
    }
}
