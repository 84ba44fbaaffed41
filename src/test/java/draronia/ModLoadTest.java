/*
 * Starts the game through Game.play and checks what the mod set up: its printed load messages, the
 * loaded structure map and default name, that each registry holds the mod's own block, block
 * entity, items and projectile type, and that the first player starts with the wand. The client
 * side must have registered a voxel colour provider and the projectile renderer. The last test
 * runs /structure list against the static LOADED_STRUCTURES map, full and then emptied, and
 * restores the map so later games still find the structure.
 */
package draronia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import draronia.renderer.WandProjectileRenderer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Identifiers in the mod's namespace, which are the keys the registry lookups below use.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655(AncientTitanLaboratory.MOD_ID, path);
    }

    @Test
    void theModRegistersItsContentLoadsItsStructuresAndHandsOverTheWand() throws Exception {
        // With no typed lines the game still starts, so the initialisers run and their load
        // messages land in out.
        String out = Game.play();
        assertTrue(out.contains("Loaded structure 'ancient_titan_laboratory' with 77 blocks"), out);
        assertTrue(out.contains("Structure not found: missing_structure"), out);
        assertEquals(Set.of("ancient_titan_laboratory"), AncientTitanLaboratory.LOADED_STRUCTURES.keySet());
        assertEquals("ancient_titan_laboratory", AncientTitanLaboratory.getDefaultStructureName());
        // assertSame rather than assertEquals: each registry entry must be the very instance held
        // in the static field.
        assertSame(AncientTitanLaboratory.COLORED_VOXEL_BLOCK, class_7923.field_41175.get(id("colored_voxel")));
        assertSame(AncientTitanLaboratory.COLORED_VOXEL_BLOCK_ENTITY, class_7923.field_41181.get(id("colored_voxel")));
        assertSame(AncientTitanLaboratory.STRUCTURE_WAND, class_7923.field_41178.get(id("structure_wand")));
        assertSame(AncientTitanLaboratory.WAND_PROJECTILE_ITEM, class_7923.field_41178.get(id("wand_projectile")));
        assertSame(AncientTitanLaboratory.WAND_PROJECTILE_ENTITY_TYPE, class_7923.field_41177.get(id("wand_projectile")));
        // The first player in the server world must already hold the wand, in the stack for
        // class_1268.field_5808.
        assertSame(AncientTitanLaboratory.STRUCTURE_WAND,
                Game.serverWorld().method_18456().get(0).method_5998(class_1268.field_5808).method_7909());
    }

    @Test
    void theClientPartRegistersTheVoxelColoursAndTheProjectileRenderer() throws Exception {
        Game.play();
        var colours = ColorProviderRegistry.BLOCK.get(AncientTitanLaboratory.COLORED_VOXEL_BLOCK);
        // Called with a null world and position and tint index 0, the provider must answer white.
        assertEquals(0xFFFFFF, colours.method_1693(AncientTitanLaboratory.COLORED_VOXEL_BLOCK.method_9564(), null, null, 0));
        assertInstanceOf(WandProjectileRenderer.class,
                EntityRendererRegistry.get(AncientTitanLaboratory.WAND_PROJECTILE_ENTITY_TYPE).method_32166(new class_5617.class_5618()));
    }

    @Test
    void listNamesEachStructureWithItsSizeOrSaysThereIsNone() throws Exception {
        String out = Game.play("/structure list");
        // One line per structure, giving its name, its size as 9x18x2 and its block count.
        assertTrue(out.contains("Available structures:\n  - ancient_titan_laboratory (9x18x2, 77 blocks)\n"), out);

        // A copy is taken because the map is static and shared with every later game; the finally
        // block puts the entries back even when the assertion fails.
        Map<String, JsonObject> loaded = new HashMap<>(AncientTitanLaboratory.LOADED_STRUCTURES);
        AncientTitanLaboratory.LOADED_STRUCTURES.clear();
        try {
            assertTrue(Game.play("/structure list").contains("No structures loaded."));
        } finally {
            AncientTitanLaboratory.LOADED_STRUCTURES.putAll(loaded);
        }
    }
}
