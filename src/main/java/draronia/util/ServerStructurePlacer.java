/*
 * Turns a stored structure into a timed placement. extractBlockData reads block positions and
 * colours, rotates them for the facing, and when scaled merges blocks that land on one cell. place
 * sends those positions to nearby players, then starts a thread that waits a second and spawns one
 * coloured entity per sampled block. The thread then moves the entities toward their cells for
 * ANIMATION_TICKS steps, and finally removes them, calls AncientTitanLaboratory.placeStructure and
 * spawns a particle burst. Every change to the world or to the entities is queued through the
 * executor from world.method_8503(); the background thread itself only sleeps, waits and queues.
 */
package draronia.util;

import draronia.AncientTitanLaboratory;
import draronia.network.SpawnStructurePayload;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4590;
import net.minecraft.class_8113;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerStructurePlacer {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerStructurePlacer");
    /**
     * Number of animation steps. Each step is queued and followed by a 50 ms sleep, so the
     * movement phase lasts at least 80 × 50 ms = 4 s.
     */
    private static final int ANIMATION_TICKS = 80;
    /**
     * Cap on animation entities. Larger block lists are shuffled and cut to this many, while the
     * final placement still uses the whole structure.
     */
    private static final int MAX_DISPLAY_ENTITIES = 20000;
    
    // Represents a Display Entity in the formation animation
    private record AnimatedEntity(
        class_8113.class_8115 entity,
        Vector3f startPos,     // Random position around structure
        Vector3f targetPos,    // Position in the final structure
        Quaternionf startRot,
        float spiralPhase,     // For spiral motion
        int delay              // Stagger the animation start
    ) {}
    
    /**
     * Uses scale 1.0, which sends extractBlockData down its unscaled, one-entry-per-block path.
     */
    public static void place(class_3218 world, class_2338 pos, String structureName, class_2350 facing) {
        place(world, pos, structureName, facing, 1.0f);
    }

    /**
     * Returns as soon as the thread starts. Blocks appear only after the one-second wait and the
     * animation, and the void return gives the caller nothing to wait on or cancel.
     */
    public static void place(class_3218 world, class_2338 pos, String structureName, class_2350 facing, float scale) {
        LOGGER.info("Starting structure placement at {} for '{}' (facing {}, scale {})", pos, structureName, facing, scale);
        
        // Block data is computed once on the calling thread and then shared by the packet, the
        // entity spawning and the final burst.
        List<BlockData> blockData = extractBlockData(structureName, facing, scale);
        LOGGER.info("Extracted {} blocks with colors (after scaling)", blockData.size());

        // Notify clients with the collected positions
        List<class_2338> blockPositions = new ArrayList<>();
        for (BlockData bd : blockData) {
            blockPositions.add(bd.relPos);
        }
        // Clients receive positions only, not colours; this list becomes the payload's
        // blockPositions.
        notifyClients(world, pos, structureName, facing, blockPositions);

        // Run animation asynchronously
        new Thread(() -> {
            try {
                // Phase 1: Spawn Display Entities
                Thread.sleep(1000);
                
                // The list is filled by the executor task and read here only after join, and
                // completing the future orders those writes before the reads on this thread.
                List<AnimatedEntity> animatedEntities = new ArrayList<>();
                CompletableFuture<Void> spawned = CompletableFuture.runAsync(() -> {
                    animatedEntities.addAll(spawnAnimatedEntities(world, pos, blockData));
                    LOGGER.info("Spawned {} animated entities", animatedEntities.size());
                }, world.method_8503());
                
                // join rethrows a failure in the spawn task as a CompletionException. That lands
                // in the generic catch below, which skips both the animation and the placement.
                spawned.join(); // Wait for entities to spawn
                
                // An empty list, such as from an unknown structure name, skips the animation, but
                // placement and the burst are still queued.
                if (animatedEntities.isEmpty()) {
                    LOGGER.warn("No animated entities spawned, skipping animation");
                } else {
                    // Phase 2: Animate entities forming the structure
                    runAnimation(world, pos, animatedEntities);
                }
                
                // Phase 3: Place actual blocks and remove entities
                world.method_8503().execute(() -> {
                    // Remove animated entities
                    for (AnimatedEntity ae : animatedEntities) {
                        // Entities are removed in the same queued task that places the blocks,
                        // just before it.
                        ae.entity.method_31472();
                    }
                    
                    // Place actual blocks on main thread with scaling
                    AncientTitanLaboratory.placeStructure(world, pos, structureName, facing, scale);
                    
                    // Final particle burst
                    spawnFinalBurst(world, pos, blockData);
                    
                    LOGGER.info("Placement complete for '{}' at scale {}", structureName, scale);
                });
                
            } catch (InterruptedException e) {
                // Restores the interrupt flag and ends the thread without queuing the later
                // phases.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                LOGGER.error("Failed to place structure", e);
            }
        }, "Structure-Placer-Thread").start();
    }

    // Holds block position and color
    private record BlockData(class_2338 relPos, int r, int g, int b) {}

    // Spawn Display Entities with initial positions around the structure
    private static List<AnimatedEntity> spawnAnimatedEntities(class_3218 world, class_2338 origin, List<BlockData> blockData) {
        // Runs inside the runAsync task on the world's executor, because it creates entities and
        // adds them to the world. Each sampled block yields one entity and one AnimatedEntity.
        List<AnimatedEntity> result = new ArrayList<>();
        Random random = new Random();
        
        // Shuffle and limit
        List<BlockData> sampled = new ArrayList<>(blockData);
        // Shuffling before truncating makes the kept subset a random sample across the whole
        // structure rather than the list's first entries.
        Collections.shuffle(sampled);
        if (sampled.size() > MAX_DISPLAY_ENTITIES) {
            sampled = sampled.subList(0, MAX_DISPLAY_ENTITIES);
        }
        
        // Calculate structure bounds for target positions
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        
        // Bounds come from the sampled blocks only. With an empty sample the extremes keep their
        // sentinel values, but the spawn loop below then does nothing, so the centre and radius go
        // unused.
        for (BlockData bd : sampled) {
            minX = Math.min(minX, bd.relPos.method_10263());
            maxX = Math.max(maxX, bd.relPos.method_10263());
            minY = Math.min(minY, bd.relPos.method_10264());
            maxY = Math.max(maxY, bd.relPos.method_10264());
            minZ = Math.min(minZ, bd.relPos.method_10260());
            maxZ = Math.max(maxZ, bd.relPos.method_10260());
        }
        
        double centerX = origin.method_10263() + (minX + maxX) / 2.0;
        double centerY = origin.method_10264() + (minY + maxY) / 2.0;
        double centerZ = origin.method_10260() + (minZ + maxZ) / 2.0;
        // Radius is half the largest span plus 15. For example, spans 40×20×30 give 20 + 15 = 35.
        // The loop then adds 15 plus a random 0 to 25, so starts lie 50 to under 75 from the
        // centre.
        double structureRadius = Math.max(Math.max(maxX - minX, maxY - minY), maxZ - minZ) / 2.0 + 15;
        
        for (BlockData bd : sampled) {
            class_8113.class_8115 entity = new class_8113.class_8115(class_1299.field_42460, world);
            entity.method_5875(true);
            
            // Set block color
            class_2680 coloredBlock = getClosestColorBlock(bd.r, bd.g, bd.b);
            // The block state is fixed at spawn; runAnimation only replaces the transformation.
            entity.method_48883(coloredBlock);
            
            // Target position in final structure
            float targetX = origin.method_10263() + bd.relPos.method_10263() + 0.5f;
            float targetY = origin.method_10264() + bd.relPos.method_10264() + 0.5f;
            float targetZ = origin.method_10260() + bd.relPos.method_10260() + 0.5f;
            
            // Random starting position on a sphere around the structure
            double spreadRadius = structureRadius + 15 + random.nextDouble() * 25;
            double theta = random.nextDouble() * Math.PI * 2;
            // Theta covers a full turn and phi runs from 0 to π, picked uniformly, so starts
            // gather toward the top and bottom of the sphere rather than spreading evenly.
            double phi = random.nextDouble() * Math.PI;
            
            float startX = (float)(centerX + spreadRadius * Math.sin(phi) * Math.cos(theta));
            float startY = (float)(centerY + spreadRadius * Math.cos(phi));
            float startZ = (float)(centerZ + spreadRadius * Math.sin(phi) * Math.sin(theta));
            
            // Spawn entity at origin; the transformation carries the offset
            entity.method_5814(origin.method_10263(), origin.method_10264(), origin.method_10260());
            
            // Random starting rotation
            Quaternionf startRot = new Quaternionf().rotateXYZ(
                random.nextFloat() * 6.28f,
                random.nextFloat() * 6.28f,
                random.nextFloat() * 6.28f
            );
            
            // Use the display entity's own transformation to offset from origin
            float startOffsetX = startX - origin.method_10263();
            // Offsets are relative to origin because the entity stands at origin and only its
            // transformation moves it. A start at origin x + 60 is stored as offset 60.
            float startOffsetY = startY - origin.method_10264();
            float startOffsetZ = startZ - origin.method_10260();
            
            // Set initial transformation with scale
            Matrix4f transform = new Matrix4f()
                .translate(startOffsetX, startOffsetY, startOffsetZ)
                .rotate(startRot)
                .scale(0.8f);
                
            // The transformation is set before method_8649 adds the entity, so it first appears at
            // its start point with scale 0.8. That matches runAnimation's scale at t = 0.
            entity.method_48849(new class_4590(transform));
            
            world.method_8649(entity);
            
            // Each target offset reduces to relPos + 0.5, which aims at the cell's middle. For
            // example, relPos (3, 0, -2) gives (3.5, 0.5, -1.5).
            float targetOffsetX = targetX - origin.method_10263();
            float targetOffsetY = targetY - origin.method_10264();
            float targetOffsetZ = targetZ - origin.method_10260();
            
            // Store with offset-based positions
            result.add(new AnimatedEntity(
                entity,
                new Vector3f(startOffsetX, startOffsetY, startOffsetZ),
                new Vector3f(targetOffsetX, targetOffsetY, targetOffsetZ),
                startRot,
                random.nextFloat() * 6.28f,
                random.nextInt(15) // Random delay for each block
            ));
        }
        
        return result;
    }
    
    // Map RGB to closest block
    private static class_2680 getClosestColorBlock(int r, int g, int b) {
        // Chooses by HSB. Below saturation 0.15 the colour counts as grey, and brightness picks
        // one of four blocks. Otherwise eleven hue bands pick the block, with hue under 0.04 or
        // over 0.95 sharing the first. For example, (255, 0, 0) has hue 0 and gives field_10058,
        // and (128, 128, 128) has brightness about 0.5 and gives field_10038.
        float[] hsb = Color.RGBtoHSB(r, g, b, null);
        float hue = hsb[0];
        float sat = hsb[1];
        float bri = hsb[2];
        
        if (sat < 0.15f) {
            if (bri > 0.8f) return class_2246.field_10107.method_9564();
            if (bri > 0.6f) return class_2246.field_10172.method_9564();
            if (bri > 0.3f) return class_2246.field_10038.method_9564();
            return class_2246.field_10458.method_9564();
        }
        
        if (hue < 0.04f || hue > 0.95f) return class_2246.field_10058.method_9564();
        if (hue < 0.10f) return class_2246.field_10210.method_9564();
        if (hue < 0.18f) return class_2246.field_10542.method_9564();
        if (hue < 0.25f) return class_2246.field_10421.method_9564();
        if (hue < 0.42f) return class_2246.field_10367.method_9564();
        if (hue < 0.50f) return class_2246.field_10308.method_9564();
        if (hue < 0.58f) return class_2246.field_10242.method_9564();
        if (hue < 0.70f) return class_2246.field_10011.method_9564();
        if (hue < 0.80f) return class_2246.field_10206.method_9564();
        if (hue < 0.88f) return class_2246.field_10585.method_9564();
        return class_2246.field_10434.method_9564();
    }

    // Main animation loop - entities converge to structure shape
    private static void runAnimation(class_3218 world, class_2338 origin, List<AnimatedEntity> entities) throws InterruptedException {
        // Each pass queues one task and sleeps 50 ms without waiting for that task. If the
        // executor runs slower, queued steps pile up rather than being dropped.
        if (entities.isEmpty()) return;
        
        LOGGER.info("Animating {} entities converging to structure shape", entities.size());
        
        for (int tick = 0; tick < ANIMATION_TICKS; tick++) {
            // The loop counter is copied because the lambda can only capture effectively final
            // values.
            final int currentTick = tick;
            
            world.method_8503().execute(() -> {
                Random tickRandom = new Random();
                
                for (AnimatedEntity ae : entities) {
                    // Skip if entity removed or delay not reached
                    if (ae.entity.method_31481()) continue;
                    // An entity with delay d keeps its start transformation until tick d.
                    if (currentTick < ae.delay) continue;
                    
                    // Progress spans ANIMATION_TICKS - delay - 5 ticks, so every entity reaches 1
                    // five ticks before the end. For example, delay 10 gives 65, tick 42 gives
                    // 32/65 ≈ 0.49 and tick 75 gives 1. Delay stays below 15, so the divisor is at
                    // least 61.
                    float progress = (float) (currentTick - ae.delay) / (ANIMATION_TICKS - ae.delay - 5);
                    // The clamp holds the final pose once the ratio passes 1. The cubic below then
                    // eases it: progress 0.25 gives t 0.0625, and 0.75 gives 0.9375.
                    progress = Math.min(1.0f, Math.max(0.0f, progress));
                    
                    // Ease-in-out cubic
                    float t = progress < 0.5f 
                        ? 4 * progress * progress * progress 
                        : 1 - (float) Math.pow(-2 * progress + 2, 3) / 2f;
                    
                    // Interpolate position
                    float offsetX = ae.startPos.x + (ae.targetPos.x - ae.startPos.x) * t;
                    float offsetY = ae.startPos.y + (ae.targetPos.y - ae.startPos.y) * t;
                    float offsetZ = ae.startPos.z + (ae.targetPos.z - ae.startPos.z) * t;
                    
                    // Add spiral motion that decreases as we approach target
                    if (progress < 0.85f) {
                        // The swirl radius is 5·(1 - t). At the 0.85 cutoff t is 0.9865, so the
                        // radius has shrunk to about 0.07 when the swirl switches off.
                        float spiralAmount = (1 - t) * 5.0f;
                        // The angle advances 0.15 radians per tick from each entity's own phase,
                        // so the entities swirl out of step with one another.
                        float angle = ae.spiralPhase + currentTick * 0.15f;
                        offsetX += (float) Math.cos(angle) * spiralAmount;
                        offsetZ += (float) Math.sin(angle) * spiralAmount;
                        offsetY += (float) Math.sin(angle * 0.5f) * spiralAmount * 0.3f;
                    }
                    
                    // Rotation: start random, end aligned
                    Quaternionf currentRot = new Quaternionf(ae.startRot).slerp(new Quaternionf(), t);
                    
                    // Scale: grow from 0.8 to 1.0 as it approaches target
                    float scale = 0.8f + t * 0.2f;
                    
                    // Shrink away at the very end
                    if (progress > 0.92f) {
                        // Over the last 8% of progress the scale falls linearly toward zero;
                        // progress 0.96 gives popProgress 0.5 and a scale of about 0.5. The floor
                        // then holds it at 0.05 until the entities are removed.
                        float popProgress = (progress - 0.92f) / 0.08f;
                        scale *= (1.0f - popProgress);
                    }
                    scale = Math.max(0.05f, scale);
                    
                    // Apply transformation (offset from entity origin)
                    Matrix4f transform = new Matrix4f()
                        .translate(offsetX, offsetY, offsetZ)
                        .rotate(currentRot)
                        .scale(scale);
                    
                    // The matrix translates, then rotates, then scales, so each block turns about
                    // its own offset point rather than about origin.
                    ae.entity.method_48849(new class_4590(transform));
                }
                
                // Particle trail towards structure center
                if (currentTick % 3 == 0) {
                    // Every third tick 15 particles appear on a ring of radius 10 to 30 and at
                    // heights up to 30 above origin. The ring shrinks by 1 - tick/80, for example
                    // to 55% at tick 36.
                    for (int i = 0; i < 15; i++) {
                        double angle = tickRandom.nextDouble() * Math.PI * 2;
                        double radius = 10 + tickRandom.nextDouble() * 20;
                        world.method_65096(
                            class_2398.field_11207,
                            origin.method_10263() + Math.cos(angle) * radius * (1 - currentTick / (float)ANIMATION_TICKS),
                            origin.method_10264() + tickRandom.nextDouble() * 30,
                            origin.method_10260() + Math.sin(angle) * radius * (1 - currentTick / (float)ANIMATION_TICKS),
                            1, -Math.cos(angle) * 0.1, 0.05, -Math.sin(angle) * 0.1, 0.02
                        );
                    }
                }
            });
            
            // An interrupt during this sleep propagates out of runAnimation to place's catch.
            Thread.sleep(50);
        }
        
        LOGGER.info("Animation complete");
    }
    
    // Final burst when structure appears
    private static void spawnFinalBurst(class_3218 world, class_2338 origin, List<BlockData> blockData) {
        Random random = new Random();
        
        // Central particle above the origin
        world.method_65096(
            class_2398.field_17909,
            origin.method_10263(), origin.method_10264() + 10, origin.method_10260(),
            1, 0, 0, 0, 0
        );
        
        // Scattered particles at random structure positions
        int burstCount = Math.min(100, blockData.size());
        // Picks up to 100 positions at random, with repeats allowed. An empty list gives a count
        // of 0, so nextInt is never called with 0.
        for (int i = 0; i < burstCount; i++) {
            BlockData bd = blockData.get(random.nextInt(blockData.size()));
            world.method_65096(
                class_2398.field_11211,
                origin.method_10263() + bd.relPos.method_10263() + 0.5,
                origin.method_10264() + bd.relPos.method_10264() + 0.5,
                origin.method_10260() + bd.relPos.method_10260() + 0.5,
                3, 0.3, 0.3, 0.3, 0
            );
        }
    }

    // Extract block positions and colors with transform
    private static List<BlockData> extractBlockData(String structureName, class_2350 facing, float scale) {
        List<BlockData> data = new ArrayList<>();
        JsonObject structure = AncientTitanLaboratory.LOADED_STRUCTURES.get(structureName);
        // An unknown structure or a missing blocks array yields an empty list. Each block entry
        // must hold a three-int pos array plus r, g and b ints.
        if (structure == null) return data;
        
        JsonArray blocks = structure.getAsJsonArray("blocks");
        if (blocks == null) return data;
        
        int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
        int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;
        
        // Calculate scaled horizontal size
        int scaledSizeX = Math.max(1, (int)(sizeX * scale));
        // Scaled sizes truncate and never fall below 1. For example, size 100 at 0.5 gives 50, and
        // size 1 at 0.3 gives 1.
        int scaledSizeZ = Math.max(1, (int)(sizeZ * scale));
        
        // The exact comparison takes the unscaled path only for 1.0 itself; every other scale goes
        // through grouping.
        if (scale == 1.0f) {
            // No scaling - just transform positions
            for (int i = 0; i < blocks.size(); i++) {
                JsonObject block = blocks.get(i).getAsJsonObject();
                JsonArray pos = block.getAsJsonArray("pos");
                int x = pos.get(0).getAsInt();
                int y = pos.get(1).getAsInt();
                int z = pos.get(2).getAsInt();
                int r = block.get("r").getAsInt();
                int g = block.get("g").getAsInt();
                int b = block.get("b").getAsInt();
                
                // Entries are kept one for one, so two entries at the same position both stay.
                class_2338 transformed = transformBlockPos(x, y, z, sizeX, sizeZ, facing);
                data.add(new BlockData(transformed, r, g, b));
            }
        } else {
            // Apply scaling - group blocks by their scaled position and average their colors
            Map<class_2338, List<int[]>> colorsByPos = new HashMap<>();
            
            for (int i = 0; i < blocks.size(); i++) {
                JsonObject block = blocks.get(i).getAsJsonObject();
                JsonArray pos = block.getAsJsonArray("pos");
                int x = pos.get(0).getAsInt();
                int y = pos.get(1).getAsInt();
                int z = pos.get(2).getAsInt();
                int r = block.get("r").getAsInt();
                int g = block.get("g").getAsInt();
                int b = block.get("b").getAsInt();
                
                // Scale the position
                int scaledX = (int)(x * scale);
                int scaledY = (int)(y * scale);
                int scaledZ = (int)(z * scale);
                class_2338 transformed = transformBlockPos(scaledX, scaledY, scaledZ, scaledSizeX, scaledSizeZ, facing);
                
                // Colours of all blocks that map to the same rotated cell are gathered under that
                // cell.
                colorsByPos.computeIfAbsent(transformed, k -> new ArrayList<>()).add(new int[]{r, g, b});
            }
            
            // Average colors for each position
            for (Map.Entry<class_2338, List<int[]>> entry : colorsByPos.entrySet()) {
                List<int[]> colors = entry.getValue();
                int avgR = 0, avgG = 0, avgB = 0;
                for (int[] c : colors) {
                    avgR += c[0];
                    avgG += c[1];
                    avgB += c[2];
                }
                // Integer division floors the averages; for example, reds 255 and 100 average to
                // 177. A list is never empty, because it is created together with its first entry.
                avgR /= colors.size();
                avgG /= colors.size();
                avgB /= colors.size();
                // Output follows HashMap iteration order, not the JSON order.
                data.add(new BlockData(entry.getKey(), avgR, avgG, avgB));
            }
            
            LOGGER.info("Scaled structure from {} blocks to {} blocks (scale {})", blocks.size(), data.size(), scale);
        }
        
        return data;
    }
    
    // Transform block position based on facing direction
    private static class_2338 transformBlockPos(int x, int y, int z, int sizeX, int sizeZ, class_2350 facing) {
        // Centres the structure on X by subtracting sizeX / 2 and rotates about the vertical axis
        // per case. With x 10, z 4 and sizeX 20, the first case gives (0, y, -4) and the third
        // gives (4, y, 0). Any other facing uses the same mapping as the second case.
        return switch (facing) {
            case field_11043 -> new class_2338(-x + sizeX / 2, y, -z);
            case field_11035 -> new class_2338(x - sizeX / 2, y, z);
            case field_11034 -> new class_2338(z, y, -x + sizeX / 2);
            case field_11039 -> new class_2338(-z, y, x - sizeX / 2);
            default -> new class_2338(x - sizeX / 2, y, z);
        };
    }

    // Notify nearby clients with structure shape data
    private static void notifyClients(class_3218 world, class_2338 pos, String structureName, class_2350 facing,
            List<class_2338> blockPositions) {
        // One payload object is built and sent to every player that passes the distance check.
        SpawnStructurePayload payload = new SpawnStructurePayload(pos, structureName, facing, blockPositions);
        
        for (class_3222 player : world.method_18456()) {
            // 10000 is 100 squared, matching the radius noted beside it. Players outside it get no
            // packet and therefore start no client animation.
            if (player.method_5649(pos.method_10263(), pos.method_10264(), pos.method_10260()) < 10000) { // 100 block radius
                ServerPlayNetworking.send(player, payload);
            }
        }
    }
}
