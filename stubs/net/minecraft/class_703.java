// Stand-in for Minecraft's Particle (class_703)
package net.minecraft;

public class class_703 {
}
