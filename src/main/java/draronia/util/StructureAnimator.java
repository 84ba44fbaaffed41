/*
 * Plays a timed client-side particle effect around an origin point. The caller calls tick
 * repeatedly until it returns true. Each call advances a counter, spawns particles on even counts
 * and marks the effect complete once the counter reaches the duration. start and cleanup only log.
 * facing is stored but not read, and blockPositions is used only for its size in the constructor
 * log.
 */
package draronia.util;

import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CLIENT-SIDE ONLY visual effects.
 */
@Environment(EnvType.CLIENT)
public class StructureAnimator {
    private static final Logger LOGGER = LoggerFactory.getLogger("StructureAnimator");
    /**
     * tick first returns true on the call that brings ticks to 60.
     */
    private static final int ANIMATION_DURATION = 60; // 3 seconds

    private final class_2338 origin;
    private final String structureName;
    private final class_2350 facing;
    private final List<class_2338> blockPositions;
    /**
     * Counted before the client check, so calls made while the client fields are null still
     * advance it.
     */
    private int ticks = 0;
    private boolean isComplete = false;

    public StructureAnimator(class_2338 origin, String structureName, class_2350 facing, List<class_2338> blockPositions) {
        this.origin = origin;
        this.structureName = structureName;
        this.facing = facing;
        this.blockPositions = blockPositions;
        LOGGER.info("StructureAnimator created for '{}' at {} with {} blocks", structureName, origin, blockPositions.size());
    }

    public void start() {
        LOGGER.info("Client animation started for '{}'", structureName);
    }

    public boolean tick() {
        // After completion, later calls return true without counting or spawning anything.
        if (isComplete)
            return true;
        ticks++;

        class_310 client = class_310.method_1551();
        // Returning false here can push completion past 60 until both client fields are set.
        if (client.field_1687 == null || client.field_1713 == null)
            return false;

        Random random = new Random();

        // Particle effects during animation
        if (ticks % 2 == 0) {
            // Five particles are spawned on a ring 8 to 20 out and 0 to 30 up from the origin.
            for (int i = 0; i < 5; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                double radius = 8.0 + random.nextDouble() * 12.0;
                double height = random.nextDouble() * 30.0;
                double px = origin.method_10263() + Math.cos(angle) * radius;
                double py = origin.method_10264() + height;
                double pz = origin.method_10260() + Math.sin(angle) * radius;
                // The horizontal velocity is 2% of the offset back toward the origin, so a
                // 10-block offset gives 0.2, with a fixed upward drift of 0.05.
                client.field_1713.method_3056(class_2398.field_11215, px, py, pz,
                        (origin.method_10263() - px) * 0.02, 0.05, (origin.method_10260() - pz) * 0.02);
            }
        }

        if (ticks >= ANIMATION_DURATION) {
            LOGGER.info("Client animation complete for '{}'", structureName);
            isComplete = true;
            return true;
        }

        return false;
    }

    public void cleanup() {
        LOGGER.info("Client animation cleanup for '{}'", structureName);
    }
}
