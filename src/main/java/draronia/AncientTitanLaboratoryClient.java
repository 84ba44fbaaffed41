/*
 * Sets up the client side: voxel blocks are tinted from their block entity's color, a client
 * command, the projectile renderer and the packet handler are registered, and
 * StructureAnimationManager is advanced every tick. It reads COLORED_VOXEL_BLOCK and
 * WAND_PROJECTILE_ENTITY_TYPE from AncientTitanLaboratory, so the common initializer must have set
 * them first.
 */
package draronia;

import draronia.block.ColoredVoxelBlockEntity;
import draronia.commands.GenerateCommand;
import draronia.network.ClientPacketHandler;
import draronia.renderer.WandProjectileRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class AncientTitanLaboratoryClient implements ClientModInitializer {
	public static final Logger LOGGER = LoggerFactory.getLogger("AncientTitanLaboratoryClient");

	@Override
	public void onInitializeClient() {
		LOGGER.info("Initializing Ancient Titan Laboratory client...");
		
		// Register block color provider for all voxel blocks
		ColorProviderRegistry.BLOCK.register(
				(state, world, pos, tintIndex) -> {
					// The provider may be called without a world or position. In that case, or
					// when the block entity there is absent or of another type, the tint is
					// 0xFFFFFF.
					if (world != null && pos != null) {
						var entity = world.method_8321(pos);
						if (entity instanceof ColoredVoxelBlockEntity coloredEntity) {
							return coloredEntity.getPackedColor();
						}
					}
					return 0xFFFFFF; // Default white
				},
				AncientTitanLaboratory.COLORED_VOXEL_BLOCK
		);
		
		LOGGER.info("Registered block color provider for colored voxel blocks");
		
		// Register client commands
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			// Runs each time the callback fires, adding GenerateCommand's nodes to the dispatcher
			// it is given.
			GenerateCommand.register(dispatcher);
			LOGGER.info("Registered /structure ancient_titan_laboratory build command");
		});
		
		// Register the wand projectile entity renderer
		EntityRendererRegistry.register(AncientTitanLaboratory.WAND_PROJECTILE_ENTITY_TYPE, WandProjectileRenderer::new);
		LOGGER.info("Registered wand projectile entity renderer");
		
		// Register client packet handler for structure spawning
		ClientPacketHandler.register();
		
		// Register client tick event for animation updates
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Runs at the end of every client tick. tick() returns at once when nothing is active
			// and otherwise removes finished animations after cleaning them up.
			StructureAnimationManager.tick();
		});
		LOGGER.info("Registered structure animation manager");
		
		LOGGER.info("Ancient Titan Laboratory client initialized!");
	}
}
