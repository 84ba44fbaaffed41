// Stand-in for Minecraft's MinecraftServer: its worlds and its queued tasks
package net.minecraft.server;

import net.minecraft.class_1255;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import java.util.HashMap;
import java.util.Map;

public class MinecraftServer extends class_1255 {
    public final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }
}
