// Stand-in for Minecraft's ServerWorld (class_3218): ticks its entities and keeps its client's world in step
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Particles go straight to the client's particle manager and the count returned is every player,
 * while Minecraft's ServerWorld sends packets only to nearby players and counts those.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
        server.worlds.put(method_27983(), this);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    public int method_65096(class_2394 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        for (int i = 0; i < Math.max(1, count); i++) {
            class_310.method_1551().field_1713.method_3056(particle, x, y, z, deltaX * speed, deltaY * speed, deltaZ * speed);
        }
        return method_18456().size();
    }

    @Override
    public boolean method_8501(class_2338 pos, class_2680 state) {
        super.method_8501(pos, state);
        return client.method_8501(pos, state);
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 blockEntity = method_8321(pos);
        if (blockEntity != null && blockEntity.method_38235() instanceof class_2622 packet) {
            packet.apply(client);
        }
    }

    void tick() {
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) {
                entity.method_5773();
            }
        }
        entities.removeIf(class_1297::method_31481);
    }
}
