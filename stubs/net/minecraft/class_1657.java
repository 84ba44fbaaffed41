// Stand-in for Minecraft's PlayerEntity (class_1657): eye height, counted stats and item cooldowns
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Minecraft's PlayerEntity, eye height ignores pose and ticking only advances cooldowns.
 */
public abstract class class_1657 extends class_1309 {
    private final class_1796 itemCooldownManager = new class_1796();
    private final Map<class_3445<?>, Integer> stats = new HashMap<>();

    protected class_1657(class_1937 world) {
        super(class_1299.PLAYER, world);
    }

    @Override
    public double method_23320() {
        return method_23318() + 1.62;
    }

    public void method_7259(class_3445<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public int getStat(class_3445<?> stat) {
        return stats.getOrDefault(stat, 0);
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    @Override
    public void method_5773() {
        itemCooldownManager.tick();
    }
}
