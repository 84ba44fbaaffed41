/*
 * Drives the structure wand through Game.play with use, wait, look and show lines, and watches the
 * projectile and what its landing builds. A use throws a projectile from the eyes and starts a
 * cooldown; on hitting a block or an entity the projectile disappears and placement starts at the
 * hit position. Placement first spawns 77 block display entities that fly to their places, then
 * swaps them for coloured voxels. Game.onTick hooks add a bystander, stall the server mid-flight,
 * record display translations, or send a spawn packet directly to the client. One test only
 * round-trips the projectile's NBT.
 */
package draronia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import draronia.entity.WandProjectileEntity;
import draronia.network.SpawnStructurePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_8113;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class StructureWandTest {
    /**
     * The projectile's registry id as show prints it, followed by position and renderer.
     */
    private static final String PROJECTILE = "ancient-titan-laboratory-pz3naq3g:wand_projectile";

    @Test
    void useThrowsAProjectileFromTheEyesThenTheWandCoolsDown() throws Exception {
        String out = Game.play("use", "use", "show");
        // The second use is refused while the wand cools down, so show lists a single projectile.
        assertTrue(out.contains("The item in hand is cooling down"), out);
        // Two ticks at 1.5 blocks a tick southwards, falling 0.03 after the first
        assertTrue(out.contains(PROJECTILE + " 0.00 1.49 2.99 WandProjectileRenderer\nparticles 2, sounds 1"), out);
        class_3222 player = Game.serverWorld().method_18456().get(0);
        // The stat under class_3468.field_15372 for the wand reads 1 after two uses, the second
        // having been refused.
        assertEquals(1, player.getStat(class_3468.field_15372.method_14956(AncientTitanLaboratory.STRUCTURE_WAND)));
    }

    @Test
    void theProjectileLandsBesideTheBlockItHitsOrAtTheFeetOfTheEntityItHits() throws Exception {
        // Twenty ticks are enough for the projectile to come down and strike the ground ahead of
        // the player.
        String ground = Game.play("use", "wait 20", "show");
        assertTrue(ground.contains("Wand collision at BlockPos{x=0, y=0, z=15} (structure: 'ancient_titan_laboratory')"), ground);
        assertTrue(ground.contains("Starting structure placement at BlockPos{x=0, y=0, z=15} for 'ancient_titan_laboratory' (facing south, scale 1.0)"));
        // After the hit the projectile no longer appears in show.
        assertFalse(ground.contains(PROJECTILE), ground);
        // The earlier test shows sounds 1 after the throw alone, so the landing adds a second
        // sound.
        assertTrue(ground.contains("sounds 2"), ground);

        // The hook adds one bystander at 0 0 6, in the projectile's path, and runs only while the
        // world lists a single player.
        Game.onTick = client -> {
            if (Game.serverWorld().method_18456().size() == 1) {
                class_3222 bystander = new class_3222(Game.serverWorld());
                bystander.method_23327(0, 0, 6);
                Game.serverWorld().method_8649(bystander);
            }
        };
        String entity = Game.play("look 0 0", "use", "wait 20");
        // The hit is now at the bystander's feet, at z 6, instead of the ground hit at z 15.
        assertTrue(entity.contains("Wand collision at BlockPos{x=0, y=0, z=6}"), entity);
    }

    @Test
    void theProjectileKeepsItsStructureFacingAndScaleInNbt() {
        // NBT keys as the projectile reads them, with the facing stored as the enum's ordinal.
        class_2487 nbt = new class_2487();
        nbt.method_10582("StructureName", "tower");
        nbt.method_10569("OwnerFacing", class_2350.field_11034.ordinal());
        nbt.method_10548("Scale", 0.5f);
        // Built with a null world, since only reading and writing NBT are exercised.
        WandProjectileEntity read = new WandProjectileEntity(AncientTitanLaboratory.WAND_PROJECTILE_ENTITY_TYPE, null);
        read.method_5749(nbt);
        class_2487 written = new class_2487();
        read.method_5652(written);
        assertEquals(Optional.of("tower"), written.method_10558("StructureName"));
        // The defaults passed here, -1 and 1.0f, differ from the stored values, so a key that was
        // dropped on writing would fail the check.
        assertEquals(class_2350.field_11034.ordinal(), written.method_68083("OwnerFacing", -1));
        assertEquals(0.5f, written.method_66563("Scale", 1.0f));
    }

    @Test
    void theWandRaisesTheStructureWhereItLands() throws Exception {
        String out = Game.play("use", "show", "wait 40", "show", "wait 120", "show");
        // Each show ends with its particles line, so splitting on it gives the three shows in
        // order.
        String[] shows = out.split("particles ");
        // One step after the throw z is 1.50, against 2.99 in the earlier test after a second
        // tick.
        assertTrue(shows[0].contains(PROJECTILE + " 0.00 1.52 1.50 WandProjectileRenderer"), out);
        // Splitting on the id and subtracting one counts its occurrences: 77 display entities in
        // flight and no voxels yet.
        assertEquals(77, shows[1].split("minecraft:block_display").length - 1, out);
        assertTrue(Game.voxels(shows[1]).isEmpty());
        assertFalse(shows[2].contains("minecraft:block_display"), out);
        assertEquals(77, Game.voxels(shows[2]).size());
        // The staff foot, 4 3 1 at full size facing south, shifted by the landing z of 15 to 16.
        assertTrue(Game.voxels(shows[2]).contains("4 3 16 #dcb428"), out);
        List<Integer> particles = new ArrayList<>();
        Matcher counts = Pattern.compile("particles (\\d+),").matcher(out);
        while (counts.find()) {
            particles.add(Integer.parseInt(counts.group(1)));
        }
        // The particle count in each later show must be strictly larger than in the one before.
        assertTrue(particles.get(0) < particles.get(1) && particles.get(1) < particles.get(2), particles.toString());
        assertTrue(out.contains("Animation completed and removed. Remaining animations: 0"), out);
    }

    @Test
    void theDisplayEntitiesFlyInWhenTheServerLagsAsTheySpawn() throws Exception {
        // A one-element array, so the lambda can keep the tick count.
        int[] ticks = new int[1];
        Game.onTick = client -> {
            if (++ticks[0] == 15) {
                LockSupport.parkNanos(2_500_000_000L); // From before the landing's spawn task is queued till after it was awaited
            }
        };
        String out = Game.play("use", "wait 60", "show");
        // Even with the stall, all 77 display entities must spawn.
        assertEquals(77, out.split("minecraft:block_display").length - 1, out);
    }

    @Test
    void eachDisplayEntityShowsTheBlockNearestItsColourAndFliesToItsPlace() throws Exception {
        // Grey, black, white and light grey by brightness; the rest by hue
        int[][] colours = {{128, 128, 128}, {10, 10, 10}, {250, 250, 250}, {180, 180, 180}, {255, 0, 0}, {0, 255, 0}, {0, 0, 255}, {255, 255, 0}, {128, 0, 255}};
        // Listed in the same order as colours, so nearest[i] is the block expected for colours[i].
        class_2248[] nearest = {class_2246.field_10038, class_2246.field_10458, class_2246.field_10107, class_2246.field_10172,
                class_2246.field_10058, class_2246.field_10367, class_2246.field_10011, class_2246.field_10542, class_2246.field_10206};
        // A one-row structure: block i sits at x i, y 0, z 0 with colours[i], and size_x is 9.
        JsonObject palette = new JsonObject();
        palette.addProperty("size_x", colours.length);
        JsonArray blocks = new JsonArray();
        for (int i = 0; i < colours.length; i++) {
            blocks.add(JsonParser.parseString(String.format("{\"pos\": [%d, 0, 0], \"r\": %d, \"g\": %d, \"b\": %d}", i, colours[i][0], colours[i][1], colours[i][2])));
        }
        palette.add("blocks", blocks);
        AncientTitanLaboratory.LOADED_STRUCTURES.put("palette", palette);
        String defaultName = AncientTitanLaboratory.getDefaultStructureName();
        // Made the default for the wand's use in this game; the finally below restores the old
        // name.
        AncientTitanLaboratory.DEFAULT_STRUCTURE_NAME = "palette";

        Map<class_8113.class_8115, List<Vector3f>> flights = new HashMap<>();
        // On every client tick, each display entity's current translation is appended to its own
        // list.
        Game.onTick = client -> {
            for (class_1297 entity : client.field_1687.iterateEntities()) {
                if (entity instanceof class_8113.class_8115 display) {
                    flights.computeIfAbsent(display, key -> new ArrayList<>()).add(display.getTransformation().matrix().getTranslation(new Vector3f()));
                }
            }
        };
        String out;
        try {
            out = Game.play("use", "wait 160", "show");
        } finally {
            AncientTitanLaboratory.DEFAULT_STRUCTURE_NAME = defaultName;
        }
        // Exactly one display entity per palette block.
        assertEquals(colours.length, flights.size());
        for (Map.Entry<class_8113.class_8115, List<Vector3f>> flight : flights.entrySet()) {
            List<Vector3f> path = flight.getValue();
            Vector3f end = path.get(path.size() - 1);
            // The first and last translations differ, so each entity actually moved.
            assertNotEquals(path.get(0), end);
            assertEquals(0.5f, end.y, 0.01f);
            // The centring shift is 9 / 2 = 4, so block i ends at x i - 4 + 0.5. For the grey
            // block, i = 0: end.x = -3.5, round(-4.0) = -4, and -4 + 4 = 0 gives back the index.
            int i = Math.round(end.x - 0.5f) + colours.length / 2;
            assertSame(nearest[i], flight.getKey().getBlockState().method_26204(), "colour " + i);
        }
        assertFalse(out.contains("minecraft:block_display"));
        // Grey 128 becomes #808080, placed at x -4 like the grey display above.
        assertTrue(Game.voxels(out).contains("-4 0 15 #808080"), out);
    }

    @Test
    void theClientAnimatesASpawnPacketWithParticlesFor60Ticks() throws Exception {
        int[] animating = new int[1];
        // Keeps sending the payload on each tick until an animation is counted, then stops.
        Game.onTick = client -> {
            if (animating[0] == 0) {
                ServerPlayNetworking.send(Game.serverWorld().method_18456().get(0), new SpawnStructurePayload(
                        new class_2338(0, 0, 5), "ancient_titan_laboratory", class_2350.field_11035, List.of(new class_2338(0, 1, 0))));
                animating[0] = StructureAnimationManager.getActiveAnimationCount();
            }
        };
        String out = Game.play("wait 70", "show");
        assertEquals(1, animating[0]);
        // After 70 ticks the 60-tick animation has ended and been removed.
        assertEquals(0, StructureAnimationManager.getActiveAnimationCount());
        // The packet path alone shows 150 particles and plays no sound.
        assertTrue(out.contains("particles 150, sounds 0"), out);
    }
}
