/*
 * Registers the receiver for SpawnStructurePayload on the client. Each packet is logged and then
 * passed to StructureAnimationManager.startAnimation with its origin, name, facing and block
 * positions. That work is wrapped in context.client().execute so it runs as a task on the client's
 * own executor.
 */
package draronia.network;

import draronia.StructureAnimationManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ClientPacketHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientPacketHandler");

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(SpawnStructurePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                LOGGER.info("Received structure spawn packet for '{}' at {} with {} blocks", 
                    payload.structureName(), payload.pos(), payload.blockPositions().size());
                StructureAnimationManager.startAnimation(
                    payload.pos(), 
                    payload.structureName(), 
                    payload.facing(), 
                    payload.blockPositions()
                );
            });
        });
    }
}
