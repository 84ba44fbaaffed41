package draronia;

import draronia.util.StructureAnimator;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages active structure animations on the client and handles their lifecycle.
 */
@Environment(EnvType.CLIENT)
public class StructureAnimationManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("StructureAnimationManager");
    
    // Active animations
    private static final List<StructureAnimator> activeAnimations = new ArrayList<>();
    
    /**
     * Starts a new structure animation at the specified position.
     * 
     * @param pos Center position of the structure (origin for animation)
     * @param structureName Name of the structure to animate
     * @param facing Direction the structure faces
     * @param blockPositions List of block positions to animate individually
     */
    public static void startAnimation(class_2338 pos, String structureName, class_2350 facing, List<class_2338> blockPositions) {
        // The animator is started before it is registered, so its first tick() always comes after
        // start().
        LOGGER.info("Starting animation for '{}' at {} with {} blocks", structureName, pos, blockPositions.size());
        StructureAnimator animator = new StructureAnimator(pos, structureName, facing, blockPositions);
        animator.start();
        registerAnimation(animator);
    }
    
    /**
     * Registers a new animation to be managed.
     * 
     * @param animator The structure animator to register
     */
    public static void registerAnimation(StructureAnimator animator) {
        // activeAnimations is a plain ArrayList, so registering, ticking and cleanupAll must all
        // run on one thread.
        activeAnimations.add(animator);
        LOGGER.info("Registered new animation. Active animations: {}", activeAnimations.size());
    }
    
    /**
     * Updates all active animations. Called every client tick.
     */
    public static void tick() {
        if (activeAnimations.isEmpty()) {
            return;
        }
        
        // Iterate through animations and tick each one
        var iterator = activeAnimations.iterator();
        // Removal goes through the iterator. An animator whose tick or cleanup calls
        // registerAnimation would break this loop.
        while (iterator.hasNext()) {
            StructureAnimator animator = iterator.next();
            // A true result marks the animation finished; it is cleaned up before removal and
            // never ticked again.
            boolean isComplete = animator.tick();
            
            if (isComplete) {
                // Animation complete: clean up and remove
                animator.cleanup();
                iterator.remove();
                LOGGER.info("Animation completed and removed. Remaining animations: {}", activeAnimations.size());
            }
        }
    }
    
    /**
     * Cleans up all active animations.
     */
    public static void cleanupAll() {
        LOGGER.info("Cleaning up all {} active animations", activeAnimations.size());
        // Every animator gets cleanup here, finished or not, before the list is emptied.
        for (StructureAnimator animator : activeAnimations) {
            animator.cleanup();
        }
        activeAnimations.clear();
    }
    
    /**
     * Returns the number of active animations.
     * 
     * @return Active animation count
     */
    public static int getActiveAnimationCount() {
        return activeAnimations.size();
    }
}
