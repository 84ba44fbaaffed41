// Stand-in for Minecraft's ThrownItemEntity (class_3857): leaves its owner's eyes, falls, moves and collides
package net.minecraft;

/**
 * Uses the drag and gravity of Minecraft's thrown items, but finds hits only at sampled points,
 * not by raycast.
 */
public abstract class class_3857 extends class_1297 {
    private static final double GRAVITY = 0.03;
    private static final double DRAG = 0.99;
    private class_1297 owner;
    private double velocityX;
    private double velocityY;
    private double velocityZ;

    protected class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    protected class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world, class_1799 stack) {
        this(type, world);
        this.owner = owner;
        method_23327(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
    }

    protected abstract class_1792 method_16942();

    /**
     * Ignores divergence and the shooter's motion, which Minecraft adds as random spread and
     * inherited velocity.
     */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        double radians = Math.PI / 180.0;
        double x = -Math.sin(yaw * radians) * Math.cos(pitch * radians);
        double y = -Math.sin((pitch + roll) * radians);
        double z = Math.cos(yaw * radians) * Math.cos(pitch * radians);
        double scale = speed / Math.sqrt(x * x + y * y + z * z);
        velocityX = x * scale;
        velocityY = y * scale;
        velocityZ = z * scale;
    }

    // Follows this tick's path in short steps: the first living entity (not the owner) or solid block on it is hit
    @Override
    public void method_5773() {
        class_1937 world = method_37908();
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(velocityX * velocityX + velocityY * velocityY + velocityZ * velocityZ) / 0.05));
        class_2338 from = method_24515();
        for (int i = 1; i <= steps; i++) {
            double px = x + velocityX * i / steps, py = y + velocityY * i / steps, pz = z + velocityZ * i / steps;
            for (class_1297 entity : world.entities) {
                if (entity instanceof class_1309 && entity != owner && !entity.method_31481() && entity.contains(px, py, pz)) {
                    method_7488(new class_3966(entity));
                    return;
                }
            }
            class_2338 at = class_2338.ofFloored(px, py, pz);
            if (world.method_8320(at).method_26204() != class_2246.field_10124) {
                method_7488(new class_3965(at, side(from, at)));
                return;
            }
            from = at;
        }
        method_23327(x + velocityX, y + velocityY, z + velocityZ);
        velocityX *= DRAG;
        velocityY = velocityY * DRAG - (noGravity ? 0 : GRAVITY);
        velocityZ *= DRAG;
    }

    private static class_2350 side(class_2338 from, class_2338 at) {
        int dx = from.method_10263() - at.method_10263(), dy = from.method_10264() - at.method_10264(), dz = from.method_10260() - at.method_10260();
        return dy > 0 ? class_2350.field_11036 : dy < 0 ? class_2350.field_11033 : dx > 0 ? class_2350.field_11034
                : dx < 0 ? class_2350.field_11039 : dz > 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    /**
     * Empty here, while Minecraft's projectile passes the hit to its entity or block hit handler.
     */
    protected void method_7488(class_239 hitResult) {
    }
}
