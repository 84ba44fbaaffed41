/*
 * Renderer for WandProjectileEntity, limited to the client environment. It adds no drawing of its
 * own; method_55269 just returns the superclass's method_62547 result.
 */
package draronia.renderer;

import draronia.entity.WandProjectileEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_5617;
import net.minecraft.class_953;

@Environment(EnvType.CLIENT)
public class WandProjectileRenderer extends class_953<WandProjectileEntity> {
    
    public WandProjectileRenderer(class_5617.class_5618 context) {
        super(context);
    }
    
    public class_10017 method_55269() {
        return super.method_62547();
    }
}
