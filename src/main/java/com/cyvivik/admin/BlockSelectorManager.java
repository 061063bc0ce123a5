package com.cyvivik.admin;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Material;

/**
 * Lists the placeable blocks for the WorldEdit block selector, filtered by category and search text
 * and cut into pages.
 */
public final class BlockSelectorManager {

    private BlockSelectorManager() {
    }

    /**
     * Categories match by material name: a block belongs to a category when its name contains one
     * of the category's words. ALL matches every block.
     */
    public enum BlockCategory {
        ALL("All Blocks"),
        STONE("Stone", "STONE", "COBBLESTONE", "GRANITE", "DIORITE", "ANDESITE", "DEEPSLATE", "BRICK"),
        WOOD("Wood", "PLANKS", "_LOG", "_WOOD"),
        GLASS("Glass", "GLASS"),
        COLORED("Colored Blocks", "WOOL", "CONCRETE", "TERRACOTTA"),
        ORES("Ores", "_ORE");

        private final String displayName;
        private final List<String> nameParts;

        BlockCategory(String displayName, String... nameParts) {
            this.displayName = displayName;
            this.nameParts = List.of(nameParts);
        }

        public String getDisplayName() {
            return displayName;
        }

        private boolean matches(Material material) {
            return nameParts.isEmpty() || nameParts.stream().anyMatch(material.name()::contains);
        }

        /**
         * The category after the given one, going back to ALL after the last.
         */
        public static BlockCategory next(BlockCategory category) {
            BlockCategory[] all = values();
            return all[(category.ordinal() + 1) % all.length];
        }
    }

    /**
     * Every block that is not air, in the category and, for a non-null query, whose name contains
     * the query ignoring case, a space standing for an underscore. Kept in Material order.
     */
    public static List<Material> getFilteredBlocks(BlockCategory category, String query) {
        String needle = query == null ? null : query.toLowerCase(Locale.ROOT).replace(' ', '_');
        return Arrays.stream(Material.values())
                .filter(material -> material.isBlock() && !material.isAir())
                .filter(category::matches)
                .filter(material -> needle == null || material.name().toLowerCase(Locale.ROOT).contains(needle))
                .toList();
    }

    /**
     * The zero-based page of pageSize entries; empty past the last page.
     */
    public static List<Material> getPage(List<Material> blocks, int page, int pageSize) {
        int from = page * pageSize;
        if (page < 0 || from >= blocks.size()) {
            return List.of();
        }
        return blocks.subList(from, Math.min(from + pageSize, blocks.size()));
    }

    public static int getTotalPages(List<Material> blocks, int pageSize) {
        return (blocks.size() + pageSize - 1) / pageSize;
    }
}
