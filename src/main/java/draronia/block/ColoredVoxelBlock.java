/*
 * Declares a block type that attaches a ColoredVoxelBlockEntity, holding a per-position RGB color,
 * to each placed instance; the shared codec is built from the settings constructor and returned by
 * method_53969 so the block type can be serialized.
 */
package draronia.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class ColoredVoxelBlock extends class_2248 implements class_2343 {
  public static final MapCodec<ColoredVoxelBlock> CODEC = method_54094(ColoredVoxelBlock::new);

  @Override
  protected MapCodec<? extends class_2248> method_53969() {
    return CODEC;
  }

  public ColoredVoxelBlock(class_4970.class_2251 settings) {
    super(settings);
  }

  @Nullable
  @Override
  public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new ColoredVoxelBlockEntity(pos, state);
  }
}
