/*
 * A thrown projectile that carries a structure name, a scale and the thrower's facing from launch
 * to impact. While flying it emits one particle per tick on the server; on hitting a block or
 * entity it picks a target position, plays a sound, and in a server world asks
 * ServerStructurePlacer to build the named structure there, then spawns impact particles. The
 * three values are written to and read from entity NBT so a saved projectile keeps them.
 */
package draronia.entity;

import draronia.AncientTitanLaboratory;
import draronia.util.ServerStructurePlacer;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/**
 * Projectile entity for the magic wand.
 * Flies like a thrown item and creates the specified structure when hitting a block or entity.
 */
public class WandProjectileEntity extends class_3857 {
    private String structureName;
    /**
     * Holds a fixed direction constant until a thrower or saved data supplies one; determineFacing
     * returns it unchanged.
     */
    private class_2350 ownerFacing = class_2350.field_11043;
    private float scale = 1.0f;  // 缩放倍数

    /**
     * Used when the entity is created from its type alone; structureName starts as the default and
     * scale as 1.0, and method_5749 overwrites both from saved data when present.
     */
    public WandProjectileEntity(class_1299<? extends WandProjectileEntity> entityType, class_1937 world) {
        super(entityType, world);
        this.structureName = AncientTitanLaboratory.getDefaultStructureName();
    }

    /**
     * Throws at full size by delegating with scale 1.0.
     */
    public WandProjectileEntity(class_1937 world, class_1309 owner, String structureName) {
        this(world, owner, structureName, 1.0f);
    }

    public WandProjectileEntity(class_1937 world, class_1309 owner, String structureName, float scale) {
        super(
            AncientTitanLaboratory.WAND_PROJECTILE_ENTITY_TYPE,
            owner,
            world,
            new class_1799(AncientTitanLaboratory.WAND_PROJECTILE_ITEM)
        );
        this.structureName = structureName;
        this.scale = scale;
        // Store owner's facing direction
        this.ownerFacing = owner.method_5735();
        // Spawn just below the owner's eye height
        this.method_23327(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
    }

    @Override
    protected class_1792 method_16942() {
        return AncientTitanLaboratory.WAND_PROJECTILE_ITEM;
    }

    @Override
    public void method_5773() {
        // Particles are sent only from the server: one per tick at the current position, with zero
        // offset and zero speed.
        super.method_5773();

        // Add some particles while flying
        if (!this.method_37908().field_9236 && this.method_37908() instanceof class_3218 serverWorld) {
            class_243 pos = this.method_19538();
            serverWorld.method_65096(
                class_2398.field_11249,
                pos.field_1352, pos.field_1351, pos.field_1350,
                1,
                0.0, 0.0, 0.0,
                0.0
            );
        }
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        // Every hit type ends with the projectile removed, whether or not a structure was placed.
        super.method_7488(hitResult);

        // Determine hit position
        class_2338 hitPos = null;
        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hitResult;
            class_2338 blockPos = blockHit.method_17777();
            class_2350 side = blockHit.method_17780();
            // Offsetting by the struck face puts the target in the cell in front of that face,
            // e.g. hitting the upward face of (10, 64, 10) targets (10, 65, 10).
            hitPos = blockPos.method_10093(side);
        } else if (hitResult.method_17783() == class_239.class_240.field_1331) {
            // Entity hit - place structure at entity's position
            class_1297 entity = ((class_3966) hitResult).method_17782();
            // Uses the block position containing the entity.
            hitPos = entity.method_24515();
        }

        // Any other hit type leaves hitPos null, skipping sound and placement. Placement and
        // impact particles run only in a server world, using the facing stored at launch and the
        // scale from the constructor or saved data.
        if (hitPos != null) {
            AncientTitanLaboratory.LOGGER.info("Wand collision at {} (structure: '{}')", hitPos, structureName);

            // Play collision sound at hit position
            this.method_37908().method_8396(null, hitPos, class_3417.field_26980, class_3419.field_15248, 1.0F, 1.0F);

            // Get server world for structure placement
            if (!this.method_37908().field_9236 && this.method_37908() instanceof class_3218 serverWorld) {
                // Determine facing direction
                class_2350 facing = determineFacing();

                // Place the structure using the server placer
                ServerStructurePlacer.place(serverWorld, hitPos, structureName, facing, scale);

                // Spawn impact particles
                createImpactEffect(hitPos);
            }
        }

        // Remove the projectile
        this.method_31472();
    }

    /**
     * Sends 20 particles from the center of the target block, each with random X and Z offsets in
     * [-1, 1), a Y offset in [0, 2) and speed 0.1; does nothing outside a server world.
     */
    private void createImpactEffect(class_2338 pos) {
        class_1937 world = this.method_37908();
        if (world instanceof class_3218 serverWorld) {
            class_243 center = class_243.method_24953(pos);
            for (int i = 0; i < 20; i++) {
                double offsetX = (world.field_9229.method_43058() - 0.5) * 2.0;
                double offsetY = world.field_9229.method_43058() * 2.0;
                double offsetZ = (world.field_9229.method_43058() - 0.5) * 2.0;

                serverWorld.method_65096(
                    class_2398.field_11249,
                    center.field_1352, center.field_1351, center.field_1350,
                    1,
                    offsetX, offsetY, offsetZ,
                    0.1
                );
            }
        }
    }

    /**
     * Facing is saved as its enum ordinal, so method_5749 depends on the same enum order when
     * indexing values().
     */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10582("StructureName", this.structureName);
        nbt.method_10569("OwnerFacing", this.ownerFacing.ordinal());
        nbt.method_10548("Scale", this.scale);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Missing keys fall back to the default structure name, the same fixed direction as the
        // field initializer, and a scale of 1.0.
        this.structureName = nbt.method_10558("StructureName").orElse(AncientTitanLaboratory.getDefaultStructureName());
        this.ownerFacing = class_2350.values()[nbt.method_68083("OwnerFacing", class_2350.field_11043.ordinal())];
        this.scale = nbt.method_66563("Scale", 1.0f);
    }

    public String getStructureName() {
        return this.structureName;
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Determine the facing direction for structure placement.
     * Uses the owner's horizontal facing direction.
     */
    private class_2350 determineFacing() {
        // Use owner's horizontal facing
        return this.ownerFacing;
    }
}
