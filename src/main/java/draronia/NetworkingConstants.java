/*
 * Holds the spawn_structure identifier in the mod's namespace.
 */
package draronia;

import net.minecraft.class_2960;

public class NetworkingConstants {
    public static final class_2960 SPAWN_STRUCTURE_PACKET_ID = class_2960.method_60655(AncientTitanLaboratory.MOD_ID, "spawn_structure");
}
