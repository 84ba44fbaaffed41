/*
 * Carries a structure placement to clients: the origin, the structure name, the facing and the
 * relative position of each block. CODEC writes these in a fixed order: origin and name through
 * existing codecs, then the facing as its enum ordinal, a count, and three ints per position.
 * decode reads them back in exactly that order, so changing one side alone breaks the format. ID
 * ties the payload to NetworkingConstants.SPAWN_STRUCTURE_PACKET_ID and is what method_56479
 * returns.
 */
package draronia.network;

import draronia.NetworkingConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnStructurePayload(class_2338 pos, String structureName, class_2350 facing, List<class_2338> blockPositions) implements class_8710 {
    public static final class_8710.class_9154<SpawnStructurePayload> ID =
        new class_8710.class_9154<>(NetworkingConstants.SPAWN_STRUCTURE_PACKET_ID);

    public static final class_9139<class_9129, SpawnStructurePayload> CODEC = new class_9139<>() {
        @Override
        public SpawnStructurePayload decode(class_9129 buf) {
            class_2338 pos = class_2338.field_48404.decode(buf);
            String structureName = class_9135.field_48554.decode(buf);
            class_2350[] directions = class_2350.values();
            // The ordinal is range-checked against the current enum, so a corrupt value raises
            // IllegalArgumentException rather than an array index failure.
            int facingIndex = buf.readInt();
            if (facingIndex < 0 || facingIndex >= directions.length) {
                throw new IllegalArgumentException("Invalid facing index: " + facingIndex);
            }
            class_2350 facing = directions[facingIndex];
            // Bounding the count by readable bytes / 12 rejects a claimed count the buffer cannot
            // hold before the ArrayList preallocates for it. For example, 120 readable bytes allow
            // at most 10 positions.
            int blockCount = buf.readInt();
            // Each block position is encoded as three ints (12 bytes)
            if (blockCount < 0 || blockCount > buf.readableBytes() / 12) {
                throw new IllegalArgumentException("Invalid block count: " + blockCount);
            }
            List<class_2338> blockPositions = new ArrayList<>(blockCount);
            for (int i = 0; i < blockCount; i++) {
                int x = buf.readInt();
                int y = buf.readInt();
                int z = buf.readInt();
                blockPositions.add(new class_2338(x, y, z));
            }
            return new SpawnStructurePayload(pos, structureName, facing, blockPositions);
        }

        @Override
        public void encode(class_9129 buf, SpawnStructurePayload payload) {
            class_2338.field_48404.encode(buf, payload.pos());
            class_9135.field_48554.encode(buf, payload.structureName());
            // The facing travels as an ordinal, so sender and receiver must share the same enum
            // order.
            buf.method_53002(payload.facing().ordinal());
            buf.method_53002(payload.blockPositions().size());
            for (class_2338 blockPos : payload.blockPositions()) {
                buf.method_53002(blockPos.method_10263());
                buf.method_53002(blockPos.method_10264());
                buf.method_53002(blockPos.method_10260());
            }
        }
    };

    @Override
    public class_8710.class_9154<SpawnStructurePayload> method_56479() {
        return ID;
    }
}
