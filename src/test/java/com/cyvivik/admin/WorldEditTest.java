/*
 * Exercises the WorldEdit menus and BlockSelectorManager: searching, filtering and paging the
 * block picker, and building //set, //walls, //outline and //replace commands from picked or held
 * blocks. blockSelectorRules then checks the selector's filtering, paging and category cycling
 * directly.
 */
package com.cyvivik.admin;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvivik.admin.BlockSelectorManager.BlockCategory;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class WorldEditTest extends PluginHarness {
    @Test
    void weSetSearchFilterPageThenConfirm() {
        start();
        openNexus();
        click(14, 19, 10);
        assertTrue(slot("Admin", 47).endsWith("Items found: 88"), slot("Admin", 47));
        click(46);
        // The search ignores case: "Stained GLASS" narrows the 88 blocks to 5, with white listed
        // first.
        chat("Stained GLASS");
        assertTrue(slot("Admin", 47).endsWith("Items found: 5"), slot("Admin", 47));
        assertTrue(slot("Admin", 0).startsWith("White Stained Glass (WHITE_STAINED_GLASS)"));
        click(47);
        assertTrue(slot("Admin", 47).startsWith("Filter: Stone (HOPPER)"), slot("Admin", 47));
        click(51, 50);
        assertEquals("Select Block (Page 2)", openTitle("Admin"));
        assertTrue(slot("Admin", 0).startsWith("Blue Wool (BLUE_WOOL)"), slot("Admin", 0));
        click(0);
        assertEquals("Confirm Action", openTitle("Admin"));
        click(11);
        assertIssued("//set blue_wool");
    }

    @Test
    void cancelClearsTheBlockSearch() {
        start();
        openNexus();
        click(14, 19, 10, 46);
        chat("glass");
        click(46);
        // Typing cancel at a fresh search prompt also clears the earlier "glass" search, so the
        // full count of 88 returns.
        chat("cancel");
        assertTrue(slot("Admin", 46).contains("No active search."), slot("Admin", 46));
        assertTrue(slot("Admin", 47).endsWith("Items found: 88"), slot("Admin", 47));
    }

    @ParameterizedTest
    @CsvSource({"13, walls", "14, outline"})
    void wallsAndOutlineUseBlockInHand(int button, String verb) {
        start();
        openNexus();
        // The held block supplies the block for the command, and its material name is lowercased
        // in the issued text, so BRICKS gives "bricks".
        host.hold("Admin", BRICKS);
        click(14, 19, button, 52, 11);
        assertIssued("//" + verb + " bricks");
    }

    @Test
    void replaceTakesTwoBlocks() {
        start();
        openNexus();
        host.hold("Admin", DIRT);
        // The first pick, slot 0 of the first page, gives stone; the selector then reopens for the
        // second block, which slot 52 takes from the hand, so the command reads source then
        // target.
        click(14, 19, 11, 0);
        assertEquals("Select Block (Page 1)", openTitle("Admin"));
        click(52, 11);
        assertIssued("//replace stone dirt");
    }

    @Test
    void blockSelectorRules() {
        List<Material> all = BlockSelectorManager.getFilteredBlocks(BlockCategory.ALL, null);
        assertFalse(all.contains(AIR) || all.contains(CAVE_AIR) || all.contains(APPLE));
        assertEquals(List.of(RED_STAINED_GLASS), BlockSelectorManager.getFilteredBlocks(BlockCategory.GLASS, "RED stained"));
        // Matches keep the category's own order rather than alphabetical order, and a search with
        // no match gives an empty list.
        assertEquals(List.of(STONE_BRICKS, MOSSY_STONE_BRICKS, BRICKS), BlockSelectorManager.getFilteredBlocks(BlockCategory.STONE, "brick"));
        assertEquals(List.of(), BlockSelectorManager.getFilteredBlocks(BlockCategory.ORES, "brick"));
        // Pages are counted from 0; since getTotalPages reports 2 for all, it holds 46 to 90
        // blocks, so page 1 is everything from index 45 and page 2 is empty.
        assertEquals(all.subList(45, all.size()), BlockSelectorManager.getPage(all, 1, 45));
        assertEquals(List.of(), BlockSelectorManager.getPage(all, 2, 45));
        assertEquals(2, BlockSelectorManager.getTotalPages(all, 45));
        assertEquals(1, BlockSelectorManager.getTotalPages(all.subList(0, 45), 45));
        assertEquals(0, BlockSelectorManager.getTotalPages(List.of(), 45));
        // next cycles through the categories, wrapping from ORES back to ALL.
        assertEquals(BlockCategory.STONE, BlockCategory.next(BlockCategory.ALL));
        assertEquals(BlockCategory.ALL, BlockCategory.next(BlockCategory.ORES));
    }
}
