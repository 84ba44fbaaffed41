// Stand-in for Minecraft's BlockEntityType (class_2591); the block itself makes its block entity (class_2343)
package net.minecraft;

public class class_2591<T extends class_2586> {
}
