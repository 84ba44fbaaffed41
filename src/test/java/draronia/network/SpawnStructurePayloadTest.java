/*
 * Checks SpawnStructurePayload.CODEC in both directions. A payload with negative coordinates and
 * an apostrophe in its name must decode equal to itself, and head builds payload bytes by hand so
 * that malformed input can be appended and the decoder's refusals checked.
 */
package draronia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_9129;
import net.minecraft.class_9135;

import org.junit.jupiter.api.Test;

class SpawnStructurePayloadTest {
    // A payload's position, name and facing index, with nothing after them yet
    private static class_9129 head(int facingIndex) {
        // Position and name are written with the same stream codecs the payload uses, so the
        // decoder reads them normally before reaching the appended values.
        class_9129 buf = new class_9129();
        class_2338.field_48404.encode(buf, new class_2338(1, 2, 3));
        class_9135.field_48554.encode(buf, "tower");
        return buf.method_53002(facingIndex);
    }

    @Test
    void whatIsEncodedDecodesTheSame() {
        SpawnStructurePayload payload = new SpawnStructurePayload(new class_2338(1, -2, 3), "titan's tower", class_2350.field_11039,
                List.of(new class_2338(4, 5, 6), new class_2338(-7, 8, -9)));
        class_9129 buf = new class_9129();
        SpawnStructurePayload.CODEC.encode(buf, payload);
        assertEquals(payload, SpawnStructurePayload.CODEC.decode(buf));
    }

    @Test
    void aFacingOutsideTheSixDirectionsOrMoreBlocksThanTheBytesLeftAreRefused() {
        // Index 6 is one past the six directions, 0 to 5, so decoding stops at the facing.
        class_9129 badFacing = head(6).method_53002(0);
        assertEquals("Invalid facing index: 6",
                assertThrows(IllegalArgumentException.class, () -> SpawnStructurePayload.CODEC.decode(badFacing)).getMessage());
        // A count of 2 with only three values after it, too few bytes for two positions, so the
        // count itself is refused.
        class_9129 tooManyBlocks = head(2).method_53002(2).method_53002(4).method_53002(5).method_53002(6);
        assertEquals("Invalid block count: 2",
                assertThrows(IllegalArgumentException.class, () -> SpawnStructurePayload.CODEC.decode(tooManyBlocks)).getMessage());
    }
}
