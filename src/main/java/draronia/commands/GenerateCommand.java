/*
 * Registers client-side /structure commands that read the shared LOADED_STRUCTURES map of JSON
 * descriptions: list prints each entry's size and block count, and build looks up one entry, works
 * out a shrink-only scale from an optional target size, reports it, and hands the player's block
 * position and facing to AncientTitanLaboratory.placeStructure on the integrated server's thread.
 * Nothing is placed when the client has no integrated server.
 */
package draronia.commands;

import draronia.AncientTitanLaboratory;

import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2172;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Commands for generating and previewing structures.
 * Usage:
 * /structure list - List available structures
 * /structure build <name> [size] - Place the structure at player position with optional max size
 */
@Environment(EnvType.CLIENT)
public class GenerateCommand {
  private static final Logger LOGGER = LoggerFactory.getLogger("GenerateCommand");

  /**
   * Tab completion reads the keys of LOADED_STRUCTURES each time it runs, so it offers whatever
   * names the map holds at that moment.
   */
  private static final SuggestionProvider<FabricClientCommandSource> STRUCTURE_SUGGESTIONS =
    (context, builder) -> class_2172.method_9265(
      AncientTitanLaboratory.LOADED_STRUCTURES.keySet(),
      builder
    );

  /**
   * Builds three paths: list, build with a name, and build with a name and size; the size argument
   * accepts only 16 to 256, and the name-only path passes -1, which executeBuild treats as full
   * size.
   */
  public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
    dispatcher.register(
      ClientCommandManager.literal("structure")
        .then(ClientCommandManager.literal("list")
          .executes(GenerateCommand::executeList))
        .then(ClientCommandManager.literal("build")
          .then(ClientCommandManager.argument("name", StringArgumentType.string())
            .suggests(STRUCTURE_SUGGESTIONS)
            .executes(context -> executeBuild(context, StringArgumentType.getString(context, "name"), -1))
            .then(ClientCommandManager.argument("size", IntegerArgumentType.integer(16, 256))
              .executes(context -> executeBuild(
                context,
                StringArgumentType.getString(context, "name"),
                IntegerArgumentType.getInteger(context, "size")))))));
  }

  /**
   * Returns 0 when the map is empty and 1 otherwise; a missing size_x, size_y, size_z or
   * block_count is printed as 0.
   */
  private static int executeList(CommandContext<FabricClientCommandSource> context) {
    FabricClientCommandSource source = context.getSource();
    if (AncientTitanLaboratory.LOADED_STRUCTURES.isEmpty()) {
      source.sendFeedback(class_2561.method_43470("No structures loaded."));
      return 0;
    }

    source.sendFeedback(class_2561.method_43470("Available structures:"));
    for (String name : AncientTitanLaboratory.LOADED_STRUCTURES.keySet()) {
      JsonObject structure = AncientTitanLaboratory.LOADED_STRUCTURES.get(name);
      int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 0;
      int sizeY = structure.has("size_y") ? structure.get("size_y").getAsInt() : 0;
      int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 0;
      int blockCount = structure.has("block_count") ? structure.get("block_count").getAsInt() : 0;
      source.sendFeedback(class_2561.method_43470("  - " + name + " (" + sizeX + "x" + sizeY + "x" + sizeZ + ", " + blockCount + " blocks)"));
    }
    return 1;
  }

  /**
   * Returns 0 when there is no local player or the name is not a key of LOADED_STRUCTURES, and 1
   * otherwise, even when no placement gets scheduled.
   */
  private static int executeBuild(CommandContext<FabricClientCommandSource> context, String structureName, int targetSize) {
    FabricClientCommandSource source = context.getSource();
    class_310 client = class_310.method_1551();

    if (client.field_1724 == null) {
      source.sendError(class_2561.method_43470("No player found"));
      return 0;
    }

    JsonObject structure = AncientTitanLaboratory.LOADED_STRUCTURES.get(structureName);
    if (structure == null) {
      source.sendError(class_2561.method_43470("Structure '" + structureName + "' not found. Use /structure list to see available structures."));
      return 0;
    }

    // Get structure size for preview
    int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
    // Missing sizes default to 1 here, unlike the 0 shown by executeList.
    int sizeY = structure.has("size_y") ? structure.get("size_y").getAsInt() : 1;
    int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;

    // 计算缩放倍数
    int maxDim = Math.max(Math.max(sizeX, sizeY), sizeZ);
    // Scale only ever shrinks: with sizes 100x40x60, size 50 gives 50/100 = 0.5, while size 200
    // gives 2.0, clamped to 1.0. If every size is 0, the float division gives infinity and the
    // clamp still yields 1.0.
    float scale;
    if (targetSize <= 0) {
      // 默认放置原始尺寸
      scale = 1.0f;
    } else {
      // 计算缩放比例，确保最大尺寸不超过 targetSize
      scale = Math.min(1.0f, (float) targetSize / maxDim);
    }

    // Truncated toward zero, so maxDim 100 at scale 0.333 reports 33.
    int resultSize = (int) (maxDim * scale);

    // Get player facing and position
    class_2338 playerPos = client.field_1724.method_24515();
    // Position and facing are read now and captured by the task below, so placement uses where the
    // player stood when the command ran.
    class_2350 facing = client.field_1724.method_5735();

    // Show preview message
    if (targetSize <= 0) {
      source.sendFeedback(class_2561.method_43470("Building '" + structureName + "' at full size (" + maxDim + " blocks)"));
    } else {
      // %.0f rounds the percentage, so a scale of 0.333 shows 33%.
      source.sendFeedback(class_2561.method_43470("Building '" + structureName + "' at ~" + resultSize + " blocks (" + String.format("%.0f", scale * 100) + "%)"));
    }

    // 在服务器端放置方块
    LOGGER.info("Building structure '{}' at {} facing {} with scale {}", structureName, playerPos, facing, scale);

    // 获取服务器并执行放置
    if (client.method_1576() != null) {
      // The lambda is handed to the integrated server as a task and runs on its thread.
      client.method_1576().execute(() -> {
        // The target world is looked up by the key of the world the player is in when the task
        // runs.
        class_3218 serverWorld = client.method_1576().method_3847(client.field_1724.method_37908().method_27983());
        if (serverWorld != null) {
          AncientTitanLaboratory.placeStructure(serverWorld, playerPos, structureName, facing, scale);
        }
      });
    }

    return 1;
  }
}
