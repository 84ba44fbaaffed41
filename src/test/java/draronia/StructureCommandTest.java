/*
 * Runs /structure commands through Game.play and checks both the printed replies and the voxels a
 * following show prints. expectedVoxels rebuilds the placement independently from the loaded
 * model, with the same scaling, centring and colour averaging, so the placed set can be compared
 * whole. Further tests cover turning with the player's facing, shrinking with a size argument, the
 * replies to bad input that must build nothing, and tab completion of structure names and
 * subcommands.
 */
package draronia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

class StructureCommandTest {
    private static final String BUILD = "/structure build ancient_titan_laboratory";

    // The model's voxels at the given scale, placed facing south: x shifted left by half the scaled width,
    // the colours of the voxels that meet averaged
    private static Set<String> expectedVoxels(float scale) {
        // Keyed by the "x y z" text of the placed position, in first-seen order; each value holds
        // the red, green and blue sums and a count.
        Map<String, int[]> sums = new LinkedHashMap<>();
        for (JsonElement element : AncientTitanLaboratory.LOADED_STRUCTURES.get("ancient_titan_laboratory").getAsJsonArray("blocks")) {
            JsonObject block = element.getAsJsonObject();
            JsonArray pos = block.getAsJsonArray("pos");
            // Each coordinate is scaled and truncated before the centring shift, and the shift
            // uses the truncated scaled width of 9, halved. At scale 1 the shift is 9 / 2 = 4, so
            // model position 8 3 1 becomes "4 3 1". Below scale 1 the truncation can send two
            // model blocks to the same key, and their colours then share one sum.
            String at = ((int) (pos.get(0).getAsInt() * scale) - (int) (9 * scale) / 2) + " "
                    + (int) (pos.get(1).getAsInt() * scale) + " " + (int) (pos.get(2).getAsInt() * scale);
            int[] sum = sums.computeIfAbsent(at, key -> new int[4]);
            sum[0] += block.get("r").getAsInt();
            sum[1] += block.get("g").getAsInt();
            sum[2] += block.get("b").getAsInt();
            sum[3]++;
        }
        Set<String> voxels = new HashSet<>();
        // Integer division truncates each average; for example reds of 200 and 101 meeting give
        // 150. %02x writes lowercase hex, which the pattern in Game.voxels expects.
        sums.forEach((at, sum) -> voxels.add(String.format("%s #%02x%02x%02x", at, sum[0] / sum[3], sum[1] / sum[3], sum[2] / sum[3])));
        return voxels;
    }

    @Test
    void buildPlacesTheColouredStructureAtThePlayersFeet() throws Exception {
        // Compared as sets, so the order in which show prints the voxels does not matter.
        String out = Game.play(BUILD, "show");
        assertTrue(out.contains("Building 'ancient_titan_laboratory' at full size (18 blocks)"), out);
        assertEquals(expectedVoxels(1.0f), Game.voxels(out));
        // At full size no two model blocks meet, so all 77 appear as separate voxels.
        assertEquals(77, Game.voxels(out).size());
    }

    @Test
    void theStructureTurnsWithThePlayersFacing() throws Exception {
        // The foot of the staff, at 8 3 1 in the model, wherever the player faces
        Map<String, String> staffByLook = Map.of("look 0 0", "4 3 1", "look 90 0", "-1 3 4", "look 180 0", "-4 3 -1", "look 270 0", "1 3 -4");
        for (Map.Entry<String, String> look : staffByLook.entrySet()) {
            Set<String> voxels = Game.voxels(Game.play(look.getKey(), BUILD, "show"));
            // The expected position must carry the staff's colour, so the voxel found is the
            // turned staff foot and not some other block.
            assertTrue(voxels.contains(look.getValue() + " #dcb428"), look.getKey() + ": " + voxels);
        }
    }

    @Test
    void aSizeShrinksTheStructureAndAveragesTheColoursThatMeet() throws Exception {
        // A size of 16 gives scale 16 / 18 ≈ 0.889, which the reply rounds to 89%.
        String out = Game.play(BUILD + " 16", "show");
        assertTrue(out.contains("Building 'ancient_titan_laboratory' at ~16 blocks (89%)"), out);
        Set<String> expected = expectedVoxels(16f / 18);
        // Checks that this scale really merges voxels, so the averaging path is exercised.
        assertTrue(expected.size() < 77);
        assertEquals(expected, Game.voxels(out));
    }

    @Test
    void mistakesAreAnsweredAndBuildNothing() throws Exception {
        // All five lines run in one game, so the single show at the end would list anything that
        // any of them had built.
        String out = Game.play("/structure build nowhere", BUILD + " 8", BUILD + " 300", "/structure demolish", "show");
        assertTrue(out.contains("Structure 'nowhere' not found. Use /structure list to see available structures."), out);
        // 8 and 300 fall on either side of the size argument's range of 16 to 256.
        assertTrue(out.contains("Integer must not be less than 16, found 8"), out);
        assertTrue(out.contains("Integer must not be more than 256, found 300"), out);
        // demolish is not a subcommand, so parsing fails on that word and the reply points at it.
        assertTrue(out.contains("Unknown or incomplete command, see below for error\nstructure demolish<--[HERE]"), out);
        assertTrue(Game.voxels(out).isEmpty());

        // The hook sets field_1724 to null on every tick; Game.play resets onTick afterwards, so
        // only this game is affected.
        Game.onTick = client -> client.field_1724 = null;
        assertTrue(Game.play(BUILD).contains("No player found"));
    }

    @Test
    void tabOffersTheLoadedNamesThatFit() throws Exception {
        // A trailing tab asks for completions of the last, partly typed word.
        String out = Game.play("/structure build \t", "/structure build ANC\t", "/structure build lab\t", "/structure \t");
        // Lines starting with [ are dropped. An empty prefix and ANC both give the one name, so
        // matching ignores case; lab gives an empty line because only prefixes match; after
        // /structure the two subcommands come in the order they were registered.
        assertEquals(List.of("ancient_titan_laboratory", "ancient_titan_laboratory", "", "list build"),
                out.lines().filter(line -> !line.startsWith("[")).toList());
    }
}
