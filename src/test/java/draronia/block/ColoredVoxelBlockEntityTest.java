/*
 * Sets a colour on a voxel block entity, writes it out as NBT and loads that into a fresh entity;
 * the packed colour read back must be 12 << 16 | 34 << 8 | 56.
 */
package draronia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.junit.jupiter.api.Test;

class ColoredVoxelBlockEntityTest {
    @Test
    void itsNbtWrittenAndReadBackKeepsItsColour() {
        class_2680 state = class_2246.field_10107.method_9564();
        ColoredVoxelBlockEntity written = new ColoredVoxelBlockEntity(new class_2338(1, 2, 3), state);
        written.setColor(12, 34, 56);
        ColoredVoxelBlockEntity read = new ColoredVoxelBlockEntity(new class_2338(1, 2, 3), state);
        read.method_11014(written.method_16887(null), null);
        // 0x0C2238: 12 is 0x0C, 34 is 0x22 and 56 is 0x38.
        assertEquals(0x0C2238, read.getPackedColor());
    }
}
