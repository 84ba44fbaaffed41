package draronia;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.Launcher;
import net.minecraft.class_310;
import net.minecraft.class_3218;

/**
 * Plays typed lines through the launcher, as a player would, and answers what it printed.
 */
final class Game {
    // Runs at the end of each client tick of the next game
    static volatile Consumer<class_310> onTick = client -> {};

    static {
        // The listener reads onTick anew on every tick, so a test swaps its hook by assigning the
        // field, never by registering again.
        ClientTickEvents.END_CLIENT_TICK.register(client -> onTick.accept(client));
    }

    static String play(String... lines) throws Exception {
        // Clears any animations an earlier play left, so they cannot run on into this one.
        StructureAnimationManager.cleanupAll();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes are decoded below with the same UTF-8 they were written in.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Launcher.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(console);
            // Reset in finally so a test's hook never reaches the next play, even when the
            // launcher throws.
            onTick = client -> {};
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static class_3218 serverWorld() {
        class_310 client = class_310.method_1551();
        return client.method_1576().method_3847(client.field_1687.method_27983());
    }

    // The coloured voxels a show printed, as "x y z #rrggbb"
    static Set<String> voxels(String shown) {
        // Coordinates may be negative and colours are lower-case hex; a set drops order and
        // duplicates.
        return shown.lines().filter(line -> line.matches("-?\\d+ -?\\d+ -?\\d+ #[0-9a-f]{6}")).collect(Collectors.toSet());
    }
}
