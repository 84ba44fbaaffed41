// Stand-in for Minecraft's Blocks (class_2246): air, the flat world's stone ground and the coloured blocks the mod names
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = block(), field_10340 = block();
    public static final class_2248 field_10107 = block(), field_10172 = block(), field_10038 = block(), field_10458 = block();
    public static final class_2248 field_10058 = block(), field_10210 = block(), field_10542 = block(), field_10421 = block(),
            field_10367 = block(), field_10308 = block(), field_10242 = block(), field_10011 = block(), field_10206 = block(),
            field_10585 = block(), field_10434 = block();

    private static class_2248 block() {
        return new class_2248(class_4970.class_2251.method_9637());
    }
}
