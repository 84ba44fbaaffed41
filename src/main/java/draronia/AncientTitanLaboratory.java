/*
 * Registers the mod's content and places stored voxel structures into a world. The wand item,
 * projectile item and projectile entity type register as static fields when the class loads, while
 * onInitialize registers the colored voxel block, its block entity type and a server-to-client
 * payload. onInitialize also reads a manifest of JSON structure files into LOADED_STRUCTURES and
 * records the first listed name as the default. placeStructure then turns a stored structure into
 * colored voxels, rotated by facing and optionally rescaled. Placement reads COLORED_VOXEL_BLOCK
 * and the loaded map, so it works only after onInitialize has run.
 */
package draronia;

import draronia.block.ColoredVoxelBlock;
import draronia.block.ColoredVoxelBlockEntity;
import draronia.entity.WandProjectileEntity;
import draronia.item.StructureWandItem;
import draronia.network.SpawnStructurePayload;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static field initializers run when this class loads, before onInitialize; the voxel block and
 * its block entity type are assigned only inside onInitialize.
 */
public class AncientTitanLaboratory implements ModInitializer {
	/**
	 * The namespace for every registry id here, and part of the resource paths
	 * /data/<MOD_ID>/structures/ that the loaders read.
	 */
	public static final String MOD_ID = "ancient-titan-laboratory-pz3naq3g";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * One shared instance parses both the manifest and every structure file.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Null until onInitialize assigns it; placeStructure and the client color provider both read
	 * it.
	 */
	public static class_2248 COLORED_VOXEL_BLOCK;
	public static class_2591<ColoredVoxelBlockEntity> COLORED_VOXEL_BLOCK_ENTITY;
	
	// Structure storage
	public static final Map<String, JsonObject> LOADED_STRUCTURES = new HashMap<>();
	
	// Default structure to spawn when block is placed (first in manifest by default)
	public static String DEFAULT_STRUCTURE_NAME = null;

	// The Structure Wand item
	public static final class_1792 STRUCTURE_WAND = class_2378.method_39197(
			class_7923.field_41178,
			class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, "structure_wand")),
			new StructureWandItem(new class_1792.class_1793()
					.method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, "structure_wand")))
					.method_7889(1))
	);
	
	// The Wand Projectile item (placeholder for entity renderer)
	public static final class_1792 WAND_PROJECTILE_ITEM = class_2378.method_39197(
			class_7923.field_41178,
			class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, "wand_projectile")),
			new class_1792(new class_1792.class_1793()
					.method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, "wand_projectile")))
					.method_7889(1))
	);

	// The Wand Projectile entity type
	public static final class_1299<WandProjectileEntity> WAND_PROJECTILE_ENTITY_TYPE = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_60655(MOD_ID, "wand_projectile"),
			class_1299.class_1300.<WandProjectileEntity>method_5903(WandProjectileEntity::new, class_1311.field_17715)
					.method_17687(0.25f, 0.25f)
					.method_27299(4)
					.method_27300(10)
					.method_5905(class_5321.method_29179(class_7924.field_41266, class_2960.method_60655(MOD_ID, "wand_projectile")))
	);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Ancient Titan Laboratory mod...");

		// Register the colored voxel block
		class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655(MOD_ID, "colored_voxel"));
		COLORED_VOXEL_BLOCK = new ColoredVoxelBlock(
				class_4970.class_2251.method_9637()
						.method_63500(blockKey)
						.method_9632(1.5f)
						.method_9626(class_2498.field_11544)
		);
		// The block is registered before the block entity type below because
		// FabricBlockEntityTypeBuilder.create is given this block instance.
		class_2378.method_39197(class_7923.field_41175, blockKey, COLORED_VOXEL_BLOCK);

		// Register the block entity type
		COLORED_VOXEL_BLOCK_ENTITY = class_2378.method_10230(
				class_7923.field_41181,
				class_2960.method_60655(MOD_ID, "colored_voxel"),
				FabricBlockEntityTypeBuilder.create(ColoredVoxelBlockEntity::new, COLORED_VOXEL_BLOCK).build()
		);

		// Load all structures
		loadStructures();
		
		// Register network payload
		PayloadTypeRegistry.playS2C().register(SpawnStructurePayload.ID, SpawnStructurePayload.CODEC);

		// Add wand to creative tab
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
				.register(content -> content.method_45421(STRUCTURE_WAND));

		// Counts only structures whose files were found and parsed; missing or failing names are
		// logged and left out.
		LOGGER.info("Ancient Titan Laboratory mod initialized with {} structures!", LOADED_STRUCTURES.size());
	}
	
	/**
	 * Expects a "structures" array of names, each naming /data/<MOD_ID>/structures/<name>.json.
	 * Any exception while reading or iterating ends the loop but keeps the structures already
	 * loaded. A missing array gives null from getAsJsonArray, which then fails on size().
	 */
	private void loadStructures() {
		// Load the manifest to get list of structures
		try (InputStream manifestStream = getClass().getResourceAsStream("/data/" + MOD_ID + "/structures/manifest.json")) {
			// A missing manifest leaves the map empty and DEFAULT_STRUCTURE_NAME null, so
			// getDefaultStructureName falls back to "structure".
			if (manifestStream == null) {
				LOGGER.warn("No structures manifest found at /data/{}/structures/manifest.json", MOD_ID);
				return;
			}
			
			JsonObject manifest = GSON.fromJson(new InputStreamReader(manifestStream), JsonObject.class);
			JsonArray structures = manifest.getAsJsonArray("structures");
			
			for (int i = 0; i < structures.size(); i++) {
				String structureName = structures.get(i).getAsString();
				loadStructure(structureName);
				
				// Set first structure as default
				if (DEFAULT_STRUCTURE_NAME == null) {
					// The default is the first listed name even if that structure's own file was
					// missing or failed to parse, so it may not be a key of LOADED_STRUCTURES.
					DEFAULT_STRUCTURE_NAME = structureName;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Failed to load structures manifest", e);
		}
	}
	
	/**
	 * Has its own catch, so one bad structure file is logged without stopping the manifest loop.
	 */
	private void loadStructure(String name) {
		String path = "/data/" + MOD_ID + "/structures/" + name + ".json";
		try (InputStream stream = getClass().getResourceAsStream(path)) {
			if (stream == null) {
				LOGGER.warn("Structure not found: {}", name);
				return;
			}
			
			JsonObject structure = GSON.fromJson(new InputStreamReader(stream), JsonObject.class);
			// The structure is stored before its block count is read, so a file without a "blocks"
			// array is still kept and the exception that follows is only logged. A name listed
			// twice re-reads the file and replaces the entry.
			LOADED_STRUCTURES.put(name, structure);
			
			int blockCount = structure.getAsJsonArray("blocks").size();
			LOGGER.info("Loaded structure '{}' with {} blocks", name, blockCount);
		} catch (Exception e) {
			LOGGER.error("Failed to load structure: " + name, e);
		}
	}

	/**
	 * Passes scale 1.0f, which takes the exact one-to-one branch.
	 */
	public static void placeStructure(class_1937 world, class_2338 pos, String structureName, class_2350 facing) {
		placeStructure(world, pos, structureName, facing, 1.0f);
	}

	/**
	 * Each "blocks" entry needs a "pos" array [x, y, z] and integer "r", "g" and "b". Every voxel
	 * gets COLORED_VOXEL_BLOCK's default state, then its color when the block entity there is a
	 * ColoredVoxelBlockEntity. An unknown name logs and changes nothing.
	 */
	public static void placeStructure(class_1937 world, class_2338 pos, String structureName, class_2350 facing, float scale) {
		JsonObject structure = LOADED_STRUCTURES.get(structureName);
		if (structure == null) {
			LOGGER.warn("Structure not found: {}", structureName);
			return;
		}
		
		JsonArray blocks = structure.getAsJsonArray("blocks");
		var state = COLORED_VOXEL_BLOCK.method_9564();
		
		// size_x and size_z default to 1 when absent; sizeX feeds the centring offset in
		// transformBlockPos.
		int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
		int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;
		
		// Calculate new size after scaling
		int scaledSizeX = Math.max(1, (int)(sizeX * scale));
		// Example: scale 0.5 with sizeX 5 gives (int)2.5 = 2. Math.max keeps at least 1, so scale
		// 0.1 with sizeX 5 gives 0, raised to 1.
		int scaledSizeZ = Math.max(1, (int)(sizeZ * scale));
		
		// Exact float comparison, so only 1.0f takes this branch; 0.999f goes through the scaled
		// grouping below.
		if (scale == 1.0f) {
			// Normal scale - place each block at 1:1
			for (int i = 0; i < blocks.size(); i++) {
				JsonObject block = blocks.get(i).getAsJsonObject();
				JsonArray posArray = block.getAsJsonArray("pos");
				
				int x = posArray.get(0).getAsInt();
				int y = posArray.get(1).getAsInt();
				int z = posArray.get(2).getAsInt();
				
				int r = block.get("r").getAsInt();
				int g = block.get("g").getAsInt();
				int b = block.get("b").getAsInt();
				
				class_2338 blockPos = transformBlockPos(pos, x, y, z, sizeX, sizeZ, facing);
				// If two entries share a position, both are written in list order and the later
				// color stays.
				world.method_8501(blockPos, state);
				
				if (world.method_8321(blockPos) instanceof ColoredVoxelBlockEntity entity) {
					entity.setColor(r, g, b);
				}
			}
			LOGGER.info("Placed structure '{}' at {} facing {} ({} blocks)", structureName, pos, facing, blocks.size());
		} else {
			// Scaled placement - map positions to new grid
			// For scale < 1: multiple source blocks may map to same destination, blend colors
			// For scale > 1: blocks are spread apart, leaving gaps
			
			// Build a map of destination positions to their colors (for blending when scaling down)
			Map<class_2338, List<int[]>> colorsByPos = new HashMap<>();
			
			for (int i = 0; i < blocks.size(); i++) {
				JsonObject block = blocks.get(i).getAsJsonObject();
				JsonArray posArray = block.getAsJsonArray("pos");
				
				int x = posArray.get(0).getAsInt();
				int y = posArray.get(1).getAsInt();
				int z = posArray.get(2).getAsInt();
				
				int r = block.get("r").getAsInt();
				int g = block.get("g").getAsInt();
				int b = block.get("b").getAsInt();
				
				// Map source position to scaled position
				int scaledX = (int)(x * scale);
				int scaledY = (int)(y * scale);
				int scaledZ = (int)(z * scale);
				
				// The casts truncate toward zero. At scale 0.5, source x 2 and 3 give 1.0 and 1.5,
				// so both land on scaledX 1 and merge. At scale 2, x 1 and 2 give 2 and 4, leaving
				// 3 empty.
				class_2338 blockPos = transformBlockPos(pos, scaledX, scaledY, scaledZ, scaledSizeX, scaledSizeZ, facing);
				
				// Colors are grouped by the final rotated position, so merged sources are detected
				// after facing is applied.
				colorsByPos.computeIfAbsent(blockPos, k -> new ArrayList<>()).add(new int[]{r, g, b});
			}
			
			// Place blocks with averaged colors
			for (var entry : colorsByPos.entrySet()) {
				class_2338 blockPos = entry.getKey();
				List<int[]> colors = entry.getValue();
				
				// Average the colors
				int avgR = 0, avgG = 0, avgB = 0;
				for (int[] c : colors) {
					avgR += c[0];
					avgG += c[1];
					avgB += c[2];
				}
				// Each list holds at least one color because computeIfAbsent is always followed by
				// add, so the size is never zero. Integer division truncates: reds 10 and 13 give
				// 23 / 2 = 11.
				avgR /= colors.size();
				avgG /= colors.size();
				avgB /= colors.size();
				
				// Each destination is placed once, in HashMap iteration order.
				world.method_8501(blockPos, state);
				
				if (world.method_8321(blockPos) instanceof ColoredVoxelBlockEntity entity) {
					entity.setColor(avgR, avgG, avgB);
				}
			}
			LOGGER.info("Placed scaled structure '{}' at {} facing {} (scale {}, {} -> {} blocks)", 
					structureName, pos, facing, scale, blocks.size(), colorsByPos.size());
		}
	}
	
	// Helper method to transform block position based on facing + center the structure
	private static class_2338 transformBlockPos(class_2338 origin, int x, int y, int z, int sizeX, int sizeZ, class_2350 facing) {
		// sizeX / 2 uses integer division. With sizeX 5, south maps x 0..4 to -2..2 in the first
		// argument, centring the width on origin; sizeX 4 gives -2..1. North negates both x and z,
		// east and west move x into the third argument and z into the first, and y always passes
		// through. Facings not listed use the south layout.
		return switch (facing) {
			case field_11043 -> origin.method_10069(-x + sizeX / 2, y, -z);   // north: rotate 180°, centered
			case field_11035 -> origin.method_10069(x - sizeX / 2, y, z);     // south: normal, centered
			case field_11034 -> origin.method_10069(z, y, -x + sizeX / 2);    // east: rotate 90°, centered
			case field_11039 -> origin.method_10069(-z, y, x - sizeX / 2);    // west: rotate 270°, centered
			default          -> origin.method_10069(x - sizeX / 2, y, z);     // fallback
		};
	}
	
	public static String getDefaultStructureName() {
		// The fallback applies when the manifest gave no names.
		return DEFAULT_STRUCTURE_NAME != null ? DEFAULT_STRUCTURE_NAME : "structure";
	}
}
