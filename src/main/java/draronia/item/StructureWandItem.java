/*
 * Handles use of the wand. Each use plays a sound whose pitch varies at random. When
 * world.field_9236 is false, it also builds a WandProjectileEntity that carries the default
 * structure name from AncientTitanLaboratory and a scale, launches it and adds it to the world.
 * getScaleForTargetSize reads the structure's recorded size from
 * AncientTitanLaboratory.LOADED_STRUCTURES and shrinks the structure so its largest side fits
 * WAND_TARGET_SIZE. It never enlarges it. The stat call and the cooldown of 60 on the held stack
 * sit outside that branch, so they run on every use.
 */
package draronia.item;

import draronia.AncientTitanLaboratory;
import draronia.entity.WandProjectileEntity;

import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

/**
 * Structure Wand - launches a projectile that carries the default structure.
 */
public class StructureWandItem extends class_1792 {
    /**
     * Upper limit for the largest recorded size dimension of a structure launched from the wand;
     * getScaleForTargetSize turns it into a scale factor.
     */
    private static final int WAND_TARGET_SIZE = 128;

    public StructureWandItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 itemStack = user.method_5998(hand);
        
        // Play use sound
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14757, class_3419.field_15254, 0.5F, 
                0.4F / (world.method_8409().method_43057() * 0.4F + 0.8F));

        if (!world.field_9236) {
            String structureName = AncientTitanLaboratory.getDefaultStructureName();
            // The scale is looked up again on each use, so it follows whatever structure is
            // currently the default and loaded.
            float scale = getScaleForTargetSize(WAND_TARGET_SIZE);
            
            WandProjectileEntity projectile = new WandProjectileEntity(world, user, structureName, scale);
            projectile.method_24919(user, user.method_36455(), user.method_36454(), 0.0f, 1.5f, 1.0f);
            world.method_8649(projectile);
        }

        user.method_7259(class_3468.field_15372.method_14956(this));
        user.method_7357().method_62835(itemStack, 60); // 3 second cooldown
        
        return class_1269.field_5812;
    }
    
    /**
     * Example: a size of 256×64×200 gives maxDim 256 and scale 128/256 = 0.5. A size of 100×40×80
     * gives 1.28, which is clamped to 1.0, so small structures keep full size. A missing size key
     * counts as 1, and a missing structure or a largest dimension of 0 or less returns 1.0.
     */
    private float getScaleForTargetSize(int targetSize) {
        String structureName = AncientTitanLaboratory.getDefaultStructureName();
        JsonObject structure = AncientTitanLaboratory.LOADED_STRUCTURES.get(structureName);
        
        if (structure != null) {
            int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
            int sizeY = structure.has("size_y") ? structure.get("size_y").getAsInt() : 1;
            int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;
            
            int maxDim = Math.max(Math.max(sizeX, sizeY), sizeZ);
            
            if (maxDim > 0) {
                float scale = (float) targetSize / maxDim;
                return Math.min(1.0f, scale);
            }
        }
        
        return 1.0f;
    }
}
