// Stand-in for Minecraft's IntegratedServer (class_1132)
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
}
