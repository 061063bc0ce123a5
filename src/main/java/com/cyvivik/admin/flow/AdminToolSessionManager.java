/*
 * Keeps one mutable session per player UUID, created lazily by getSession, that carries an admin
 * tool flow across GUI steps. Selectors and chat input fill its fields, and AdminToolFlowHandler
 * reads them to choose the next step and to expand command placeholders. clearFlowState resets a
 * session's flow fields but keeps the entry in the map, while clearSession and clearAllSessions
 * remove entries outright.
 */
package com.cyvivik.admin.flow;

import com.cyvivik.admin.BlockSelectorManager;
import com.cyvivik.admin.model.AdminToolAction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Manages session state for admin tool GUI navigation (player, value, block, duration, world, region, flag
 * selection and optional value captures used by later steps).
 */
public class AdminToolSessionManager {
    /**
     * Entries stay in this map until clearSession or clearAllSessions removes them; clearFlowState
     * only resets fields.
     */
    private static final Map<UUID, AdminToolSession> SESSIONS = new HashMap<>();
    /**
     * A value for pendingPlayerLookupMode, compared as a plain string.
     */
    public static final String PLAYER_LOOKUP_MODE_ONLINE_INVENTORY = "inventory_online";

    public static AdminToolSession getSession(UUID playerUuid) {
        // computeIfAbsent means this never returns null. A first call stores and returns an empty
        // session whose block category is ALL.
        return SESSIONS.computeIfAbsent(playerUuid, k -> new AdminToolSession());
    }

    public static void clearSession(UUID playerUuid) {
        // The next getSession for this player creates a fresh session.
        SESSIONS.remove(playerUuid);
    }

    /**
     * Clears the flow selections of the player's session, if one exists.
     */
    public static void clearFlowState(UUID playerUuid) {
        // Uses get rather than getSession so that no session is created just to be cleared.
        AdminToolSession session = SESSIONS.get(playerUuid);
        if (session == null) {
            return;
        }
        session.clearFlowState();
    }

    public static void clearAllSessions() {
        SESSIONS.clear();
    }

    /**
     * A plain holder with no validation: any value, including null, can be set, and callers decide
     * what null means.
     */
    public static class AdminToolSession {
        private String categoryId;
        private String parentCategoryId;
        private String buttonId;
        private AdminToolAction currentAction;
        /**
         * Substituted for {player}, and compared case-insensitively with the admin's name to
         * decide whether confirmation is needed.
         */
        private String targetPlayerName;
        /**
         * Setting either this or the name is enough for the flow handler to treat the player
         * selector as answered.
         */
        private UUID targetPlayerUuid;

        // Multi-step data
        private String selectedValue; // Generic value
        /**
         * Fills both {block} and {block1}; a block selector whose action value is "block2" fills
         * selectedBlock2 instead.
         */
        private String selectedBlock; // Primary block selection
        private String selectedBlock2; // Secondary block
        private String selectedDuration; // For freeze, mute, etc.
        private String selectedWorld;
        /**
         * Combined with selectedWorld to build {region_world}, for example "-w world spawn".
         */
        private String selectedRegion; // For WorldGuard
        private String selectedFlag; // For WorldGuard
        /**
         * Null means no NPC ID has been captured; the capture step stores only non-negative
         * integers.
         */
        private Integer selectedNpcId; // Captured NPC ID for later NPC steps

        // Pagination/Search state for Block Selector
        private String blockSearchQuery;
        /**
         * ALL is the starting value, and clearFlowState restores it.
         */
        private BlockSelectorManager.BlockCategory currentBlockCategory = BlockSelectorManager.BlockCategory.ALL;

        // Flag to indicate pending custom input
        private boolean pendingCustomInput;

        // Flag to indicate pending block search via chat
        private boolean pendingBlockSearch;

        // Flag to indicate pending name lookup input for player selectors.
        private boolean pendingPlayerLookup;

        // Optional mode for pending player lookup (e.g. online inventory lookup).
        private String pendingPlayerLookupMode;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getParentCategoryId() {
            return parentCategoryId;
        }

        public void setParentCategoryId(String parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
        }

        public String getButtonId() {
            return buttonId;
        }

        public void setButtonId(String buttonId) {
            this.buttonId = buttonId;
        }

        public AdminToolAction getCurrentAction() {
            return currentAction;
        }

        public void setCurrentAction(AdminToolAction currentAction) {
            this.currentAction = currentAction;
        }

        public String getTargetPlayerName() {
            return targetPlayerName;
        }

        public void setTargetPlayerName(String targetPlayerName) {
            this.targetPlayerName = targetPlayerName;
        }

        public UUID getTargetPlayerUuid() {
            return targetPlayerUuid;
        }

        public void setTargetPlayerUuid(UUID targetPlayerUuid) {
            this.targetPlayerUuid = targetPlayerUuid;
        }

        public String getSelectedValue() {
            return selectedValue;
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }

        public String getSelectedBlock() {
            return selectedBlock;
        }

        public void setSelectedBlock(String selectedBlock) {
            this.selectedBlock = selectedBlock;
        }

        public String getSelectedBlock2() {
            return selectedBlock2;
        }

        public void setSelectedBlock2(String selectedBlock2) {
            this.selectedBlock2 = selectedBlock2;
        }

        public String getSelectedDuration() {
            return selectedDuration;
        }

        public void setSelectedDuration(String selectedDuration) {
            this.selectedDuration = selectedDuration;
        }

        public String getSelectedWorld() {
            return selectedWorld;
        }

        public void setSelectedWorld(String selectedWorld) {
            this.selectedWorld = selectedWorld;
        }

        public String getSelectedRegion() {
            return selectedRegion;
        }

        public void setSelectedRegion(String selectedRegion) {
            this.selectedRegion = selectedRegion;
        }

        public String getSelectedFlag() {
            return selectedFlag;
        }

        public void setSelectedFlag(String selectedFlag) {
            this.selectedFlag = selectedFlag;
        }

        public Integer getSelectedNpcId() {
            return selectedNpcId;
        }

        public void setSelectedNpcId(Integer selectedNpcId) {
            this.selectedNpcId = selectedNpcId;
        }

        public boolean isPendingCustomInput() {
            return pendingCustomInput;
        }

        public void setPendingCustomInput(boolean pendingCustomInput) {
            this.pendingCustomInput = pendingCustomInput;
        }

        public String getBlockSearchQuery() {
            return blockSearchQuery;
        }

        public void setBlockSearchQuery(String blockSearchQuery) {
            this.blockSearchQuery = blockSearchQuery;
        }

        public BlockSelectorManager.BlockCategory getCurrentBlockCategory() {
            return currentBlockCategory;
        }

        public void setCurrentBlockCategory(BlockSelectorManager.BlockCategory category) {
            this.currentBlockCategory = category;
        }

        public boolean isPendingBlockSearch() {
            return pendingBlockSearch;
        }

        public void setPendingBlockSearch(boolean pendingBlockSearch) {
            this.pendingBlockSearch = pendingBlockSearch;
        }

        public boolean isPendingPlayerLookup() {
            return pendingPlayerLookup;
        }

        public void setPendingPlayerLookup(boolean pendingPlayerLookup) {
            this.pendingPlayerLookup = pendingPlayerLookup;
        }

        public String getPendingPlayerLookupMode() {
            return pendingPlayerLookupMode;
        }

        public void setPendingPlayerLookupMode(String pendingPlayerLookupMode) {
            this.pendingPlayerLookupMode = pendingPlayerLookupMode;
        }

        /**
         * Resets the navigation context, the target, the selections, the block search state and
         * every pending-input flag, so the next tool starts from an empty flow.
         */
        public void clearFlowState() {
            this.categoryId = null;
            this.parentCategoryId = null;
            this.buttonId = null;
            this.currentAction = null;
            this.targetPlayerName = null;
            this.targetPlayerUuid = null;
            this.selectedValue = null;
            this.selectedBlock = null;
            this.selectedBlock2 = null;
            this.selectedDuration = null;
            this.selectedWorld = null;
            this.selectedRegion = null;
            this.selectedFlag = null;
            this.blockSearchQuery = null;
            this.currentBlockCategory = BlockSelectorManager.BlockCategory.ALL;
            this.pendingCustomInput = false;
            this.pendingBlockSearch = false;
            this.pendingPlayerLookup = false;
            this.pendingPlayerLookupMode = null;
        }
    }
}
