// Stand-in for the game and Fabric Loader as a player starts them: loads the mod, starts one world and plays typed lines
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Launcher {
    private static final String END = new String("end of input");
    private static boolean loaded;

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        run(new BufferedReader(new InputStreamReader(System.in)));
        System.exit(0); // Quitting the game ends it, with whatever its threads still wait for
    }

    // The mod loads once; each run starts a new world with the player at 0 0 0 facing south
    public static void run(BufferedReader in) throws Exception {
        if (!loaded) {
            loaded = true;
            // Only string entrypoints are read here, while Fabric Loader also accepts objects that
            // name a language adapter.
            JsonObject entrypoints = new Gson().fromJson(new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json")), JsonObject.class)
                    .getAsJsonObject("entrypoints");
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
        class_1761 tools = new class_1761();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).listeners().forEach(listener -> listener.modifyEntries(tools));
        class_1132 server = new class_1132();
        class_3218 world = new class_3218(server);
        class_310 client = new class_310(server);
        client.field_1687 = new class_638(world);
        class_3222 player = new class_3222(world);
        world.method_8649(player);
        player.method_6122(class_1268.field_5808, new class_1799(tools.items.get(0)));
        client.field_1724 = new class_746(client.field_1687);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Passes null here, where Fabric API gives listeners a command registry access.
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null));

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            in.lines().forEach(lines::add);
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        // Server, world and client run one after another on this thread, while in Minecraft the
        // integrated server has its own thread.
        for (int wait = 0; ; Thread.sleep(50)) {
            server.runTasks();
            world.tick();
            client.runTasks();
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
            if (wait > 0) {
                wait--;
                continue;
            }
            String line = lines.poll();
            if (line == END) {
                return;
            }
            if (line != null) {
                wait = play(line, client, world, player, dispatcher);
            }
        }
    }

    // Plays one typed line; answers how many ticks to wait before the next
    private static int play(String line, class_310 client, class_3218 world, class_3222 player,
            CommandDispatcher<FabricClientCommandSource> dispatcher) {
        String[] words = line.trim().split("\\s+");
        FabricClientCommandSource source = new FabricClientCommandSource();
        if (line.startsWith("/")) {
            String command = line.substring(1);
            try {
                if (command.endsWith("\t")) {
                    System.out.println(String.join(" ", dispatcher.getCompletionSuggestions(command.substring(0, command.length() - 1), source)));
                } else {
                    dispatcher.execute(command, source);
                }
            } catch (CommandSyntaxException e) {
                source.sendError(class_2561.method_43470(e.getMessage()));
                source.sendError(class_2561.method_43470(command.strip() + "<--[HERE]"));
            }
        } else if (words[0].equals("look") && words.length == 3) {
            for (class_1657 each : new class_1657[]{player, client.field_1724}) {
                each.yaw = Float.parseFloat(words[1]);
                each.pitch = Float.parseFloat(words[2]);
            }
        } else if (words[0].equals("use")) {
            class_1799 stack = player.method_5998(class_1268.field_5808);
            if (player.method_7357().method_7904(stack)) {
                System.out.println("The item in hand is cooling down");
            } else {
                stack.method_7909().method_7836(world, player, class_1268.field_5808);
            }
        } else if (words[0].equals("wait") && words.length == 2) {
            return Integer.parseInt(words[1]);
        } else if (words[0].equals("show")) {
            show(client);
        } else {
            System.out.println("Type a /command (a tab at its end completes it), look <yaw> <pitch>, use, wait <ticks> or show");
        }
        return 0;
    }

    private static void show(class_310 client) {
        class_638 clientWorld = client.field_1687;
        for (Map.Entry<class_2338, class_2680> block : clientWorld.blocks.entrySet()) {
            class_322 colors = ColorProviderRegistry.BLOCK.get(block.getValue().method_26204());
            if (colors != null) {
                class_2338 pos = block.getKey();
                System.out.printf("%d %d %d #%06x%n", pos.method_10263(), pos.method_10264(), pos.method_10260(),
                        colors.method_1693(block.getValue(), clientWorld, pos, 0) & 0xFFFFFF);
            }
        }
        for (class_1297 entity : clientWorld.iterateEntities()) {
            class_5617<?> renderer = EntityRendererRegistry.get(entity.type());
            System.out.printf("%s %.2f %.2f %.2f%s%n", entity.type().key.value(), entity.x, entity.y, entity.z,
                    renderer == null ? "" : " " + renderer.method_32166(new class_5617.class_5618()).getClass().getSimpleName());
        }
        System.out.println("particles " + client.field_1713.count + ", sounds " + clientWorld.sounds);
    }
}
