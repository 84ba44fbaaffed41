// Stand-in for Minecraft's ParticleTypes (class_2398)
package net.minecraft;

public class class_2398 {
    public static final class_2394 field_11249 = new class_2394() {
    };
    public static final class_2394 field_11207 = new class_2394() {
    };
    public static final class_2394 field_17909 = new class_2394() {
    };
    public static final class_2394 field_11211 = new class_2394() {
    };
    public static final class_2394 field_11215 = new class_2394() {
    };
}
