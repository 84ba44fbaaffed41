// Stand-in for Minecraft's AffineTransformation (class_4590)
package net.minecraft;

import org.joml.Matrix4f;

public record class_4590(Matrix4f matrix) {
}
