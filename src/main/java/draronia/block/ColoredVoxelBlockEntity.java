/*
 * Stores one RGB color per block position, starting as white, and keeps it through saving and
 * syncing: setColor changes the channels, marks the entity changed and, on the server,
 * re-announces the unchanged state; method_11007 writes the three channels, method_11014 reads
 * them back, and the client tag and packet reuse that same writer.
 */
package draronia.block;

import draronia.AncientTitanLaboratory;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public class ColoredVoxelBlockEntity extends class_2586 {
  private int red = 255;
  private int green = 255;
  private int blue = 255;

  public ColoredVoxelBlockEntity(class_2338 pos, class_2680 state) {
    super(AncientTitanLaboratory.COLORED_VOXEL_BLOCK_ENTITY, pos, state);
  }

  /**
   * Channels are stored as given, with no clamping to 0–255.
   */
  public void setColor(int r, int g, int b) {
    this.red = r;
    this.green = g;
    this.blue = b;
    method_5431();
    // 通知渲染更新
    if (field_11863 != null && !field_11863.method_8608()) {
      field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
    }
  }

  public int getRed() {
    return red;
  }

  public int getGreen() {
    return green;
  }

  public int getBlue() {
    return blue;
  }

  public int getPackedColor() {
    // Packs the channels as 0xRRGGBB, e.g. red 255, green 128, blue 0 gives 0xFF8000.
    return (red << 16) | (green << 8) | blue;
  }

  @Override
  protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
    super.method_11007(nbt, registryLookup);
    nbt.method_10569("red", red);
    nbt.method_10569("green", green);
    nbt.method_10569("blue", blue);
  }

  @Override
  protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
    super.method_11014(nbt, registryLookup);
    // A missing key falls back to 255, so partial data reads as white in that channel.
    red = nbt.method_10550("red").orElse(255);
    green = nbt.method_10550("green").orElse(255);
    blue = nbt.method_10550("blue").orElse(255);
  }

  @Nullable
  @Override
  public class_2596<class_2602> method_38235() {
    return class_2622.method_38585(this);
  }

  @Override
  public class_2487 method_16887(class_7225.class_7874 registryLookup) {
    class_2487 nbt = new class_2487();
    // Reusing method_11007 makes the tag sent to clients carry the same red, green and blue keys
    // as the saved data.
    method_11007(nbt, registryLookup);
    return nbt;
  }
}
