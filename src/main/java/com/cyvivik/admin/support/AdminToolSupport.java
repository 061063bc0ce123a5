/*
 * Builds the chest menus that walk an admin through an admin tool action. The menus cover
 * confirming the action, picking a target player, a preset or typed value, a duration, a world, a
 * region or flag, or a block. Each open method returns early for a null or offline player or a
 * null action, places MenuItems at fixed slot numbers and passes them to MenuAPI.createMenu under
 * the viewer's UUID. Most click callbacks write the choice into the clicker's
 * AdminToolSessionManager session and then call AdminToolFlowHandler.handleNextStep, while Back
 * buttons call executeBack. Some buttons instead close the inventory and set pending flags so that
 * the next chat line supplies the value.
 */
package com.cyvivik.admin.support;

import com.cyvivik.admin.BlockSelectorManager;
import com.cyvivik.admin.WorldGuardManager;
import com.cyvivik.admin.flow.AdminToolFlowHandler;
import com.cyvivik.admin.flow.AdminToolSessionManager;
import com.cyvivik.admin.menu.AdminNexusMenu;
import com.cyvivik.admin.model.AdminToolAction;
import com.cyvivik.core.menu.MenuAPI;
import com.cyvivik.core.menu.MenuItem;
import com.cyvivik.core.menu.MenuType;
import com.cyvivik.core.messaging.Messages;
import com.cyvivik.core.messaging.MiniMessageUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Holds only static members and keeps no state of its own; every choice made in these menus is
 * written to a session object fetched from AdminToolSessionManager.
 */
public final class AdminToolSupport {
    /**
     * One parser and one serializer are shared by every toPlainText call, so labels are not
     * re-created per menu.
     */
    private static final MiniMessage MM = MiniMessage.miniMessage();
    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();
    /**
     * Parses MiniMessage markup and serializes it back with the tags removed, so
     * "<green>Confirm</green>" becomes "Confirm". Null and empty input return "" without parsing.
     */
    private static String toPlainText(String input) {
        if (input == null || input.isEmpty()) return "";
        return PLAIN.serialize(MM.deserialize(input));
    }

    /**
     * Entry point to the admin menus. It stops silently for a null or offline player, and it sends
     * an error message without opening anything when the runestone.admin permission is missing.
     */
    public static void openAdminNexus(Player player) {
        if (player == null || !player.isOnline()) return;

        if (!player.hasPermission("runestone.admin")) {
            Messages.sendError(player, "<red>You do not have permission to access the Admin Nexus.</red>");
            return;
        }

        AdminNexusMenu.open(player);
    }

    /**
     * Shows three buttons: Confirm at slot 11, Cancel at 15 and Back at 22. Only Confirm reaches
     * executeFinalActionConfirmed; the other two leave the action unexecuted.
     */
    public static void openConfirmationMenu(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        // The action's own title and prompt are used when set. A null title falls back to "Confirm
        // Action", and a null prompt leaves the Confirm button with empty lore.
        String menuTitle = action.confirmationTitle() != null ? toPlainText(action.confirmationTitle()) : toPlainText("<dark_red>Confirm Action</dark_red>");
        List<MenuItem> items = new ArrayList<>();

        String confirmLore = action.confirmationPrompt() != null ? toPlainText(action.confirmationPrompt()) : "";
        // Confirm passes the same category and action it was built with to the flow handler's
        // final step.
        items.add(MenuAPI.createSlottedItem(toPlainText("<green>Confirm</green>"), Material.GREEN_CONCRETE, confirmLore, 11, p -> {
            AdminToolFlowHandler.executeFinalActionConfirmed(p, categoryId, action);
            return true;
        }));

        // Cancel messages the clicker, closes the inventory and then clears the flow state stored
        // under the clicker's UUID.
        items.add(MenuAPI.createSlottedItem(toPlainText("<red>Cancel</red>"), Material.RED_CONCRETE, toPlainText("<gray>Click to cancel this action.</gray>"), 15, p -> {
            p.sendMessage(MiniMessageUtil.parse("<red>Action cancelled.</red>"));
            p.closeInventory();
            AdminToolSessionManager.clearFlowState(p.getUniqueId());
            return true;
        }));

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 22, p -> {
            AdminToolFlowHandler.executeBack(p, categoryId, action);
            return true;
        }));

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                menuTitle,
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Lets the admin run the action on themselves (slot 11) or jump to the full player list (slot
     * 15), with Back at 22.
     */
    public static void openSelfOrPlayerSelector(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        List<MenuItem> items = new ArrayList<>();

        // Self Option
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        // The head shows the admin's own skin. If the item has no meta, the plain head is used
        // unchanged.
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(player);
            head.setItemMeta(meta);
        }

        items.add(MenuAPI.createCustomSlottedItem(toPlainText("<green>Self</green>"), Material.PLAYER_HEAD, toPlainText("<gray>Execute this action on yourself.</gray>"), head, 11, p -> {
            // Choosing Self sets both target fields to null, the opposite of the player list,
            // which fills both. The next step then runs with no stored target.
            AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
            session.setTargetPlayerName(null);
            session.setTargetPlayerUuid(null);
            AdminToolFlowHandler.handleNextStep(p, categoryId, action);
            return true;
        }));

        // Select Player opens the next menu directly rather than advancing the flow, so no session
        // field changes on this click.
        items.add(MenuAPI.createSlottedItem(toPlainText("<yellow>Select Player</yellow>"), Material.COMPASS, toPlainText("<gray>Choose a player to target.</gray>"), 15, p -> {
            openPlayerSelector(p, categoryId, action);
            return true;
        }));

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 22, p -> {
            AdminToolFlowHandler.executeBack(p, categoryId, action);
            return true;
        }));

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                toPlainText("<dark_gray>Select Target</dark_gray>"),
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Lists online players as heads in slots 0 to 44, in the order the server returns them, with
     * Back at 49. Inventory inspect actions are routed to their own sorted selector first and
     * never reach this generic list.
     */
    public static void openPlayerSelector(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        if (isOnlineInventoryInspectAction(action)) {
            openOnlineInventoryInspectTargetSelector(player, categoryId, action);
            return;
        }

        List<MenuItem> items = new ArrayList<>();

        int slot = 0;
        // Copied into an ArrayList so the loop works on a fixed snapshot of the online players.
        List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());
        // With more than 45 players online, the 46th and later get no button, because slot reaches
        // 45 and the loop stops.
        if (!onlinePlayers.isEmpty()) {
            for (Player target : onlinePlayers) {
                if (slot >= 45) break; // Avoid placing past screen bottom
                String targetName = target.getName();

                ItemStack head = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) head.getItemMeta();
                if (meta != null) {
                    meta.setOwningPlayer(target);
                    head.setItemMeta(meta);
                }

                // The click stores the name and UUID captured when the menu was built; nothing
                // rechecks them at click time.
                items.add(MenuAPI.createCustomSlottedItem(toPlainText("<yellow>" + targetName + "</yellow>"), Material.PLAYER_HEAD, toPlainText("<gray>Click to select this player.</gray>"), head, slot++, p -> {
                    AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                    session.setTargetPlayerName(targetName);
                    session.setTargetPlayerUuid(target.getUniqueId());
                    AdminToolFlowHandler.handleNextStep(p, categoryId, action);
                    return true;
                }));
            }
        } else {
            // With nobody online, a barrier sits at slot 22 and its callback only returns true.
            items.add(MenuAPI.createSlottedItem(toPlainText("<red>No players online</red>"), Material.BARRIER, toPlainText("<gray>There are no players to select.</gray>"), 22, p -> true));
        }

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 49, p -> {
            AdminToolFlowHandler.executeBack(p, categoryId, action);
            return true;
        }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, toPlainText("<dark_gray>Select Player</dark_gray>"), items.toArray(new MenuItem[0]));
    }

    /**
     * Player list for inventory inspection. Names are sorted case-insensitively, so "alex", "Bob"
     * and "carl" keep that order. A chat search button sits at slot 45 beside Back at 49.
     */
    private static void openOnlineInventoryInspectTargetSelector(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        List<MenuItem> items = new ArrayList<>();

        List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());
        // nullsLast places any player with a null name after all named ones; the blank-name check
        // below then skips them.
        onlinePlayers.sort(Comparator.comparing(Player::getName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));

        if (!onlinePlayers.isEmpty()) {
            int slot = 0;
            for (Player target : onlinePlayers) {
                if (slot >= 45) break;

                String targetName = target.getName();
                // A skipped name does not use up a slot, because slot only advances when a button
                // is added.
                if (targetName == null || targetName.isBlank()) continue;

                ItemStack head = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) head.getItemMeta();
                if (meta != null) {
                    meta.setOwningPlayer(target);
                    head.setItemMeta(meta);
                }

                items.add(MenuAPI.createCustomSlottedItem(
                        toPlainText("<yellow>" + targetName + "</yellow>"),
                        Material.PLAYER_HEAD,
                        toPlainText("<gray>Live online inventory view.</gray>"),
                        head,
                        slot++,
                        p -> {
                            AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                            session.setTargetPlayerName(targetName);
                            session.setTargetPlayerUuid(target.getUniqueId());
                            AdminToolFlowHandler.handleNextStep(p, categoryId, action);
                            return true;
                        }
                ));
            }
        } else {
            items.add(MenuAPI.createSlottedItem(
                    toPlainText("<red>No online players</red>"),
                    Material.BARRIER,
                    toPlainText("<gray>No online players are available for live inventory inspection.</gray>"),
                    22,
                    p -> true
            ));
        }

        // The search button reaches players whose heads did not fit in slots 0 to 44, by reading a
        // typed name instead of a click.
        items.add(MenuAPI.createSlottedItem(
                toPlainText("<gold>Search Player Name</gold>"),
                Material.OAK_SIGN,
                toPlainText("<gray>Type a player name in chat.</gray>\n<gray>Online players only.</gray>"),
                45,
                p -> {
                    AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                    // These flags are set before the inventory closes, so the player's next chat
                    // line is read as an online-only player name rather than as ordinary chat. The
                    // category and action are stored for the chat answer to resume from.
                    session.setCategoryId(categoryId);
                    session.setCurrentAction(action);
                    session.setPendingCustomInput(true);
                    session.setPendingPlayerLookup(true);
                    session.setPendingPlayerLookupMode(AdminToolSessionManager.PLAYER_LOOKUP_MODE_ONLINE_INVENTORY);
                    p.closeInventory();
                    p.sendMessage(MiniMessageUtil.parse("<gold>Type an online player name for live inventory inspection (or 'cancel').</gold>"));
                    return true;
                }
        ));

        items.add(MenuAPI.createSlottedItem(
                toPlainText("<gray>Back</gray>"),
                Material.ARROW,
                toPlainText("<gray>Return to the previous screen</gray>"),
                49,
                p -> {
                    AdminToolFlowHandler.executeBack(p, categoryId, action);
                    return true;
                }
        ));

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                toPlainText("<dark_gray>Select Online Player</dark_gray>"),
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Shows up to 15 preset values as paper, plus an optional typed-value button at slot 22.
     * Custom input is offered only when the action has both a custom title and a custom prompt.
     * With neither presets nor custom input, a barrier at slot 13 says nothing is configured.
     */
    public static void openValueSelector(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        List<MenuItem> items = new ArrayList<>();

        List<String> presets = action.presets();
        boolean customInputEnabled = action.customInputTitle() != null && action.customInputPrompt() != null;

        // && binds tighter than ||, so this reads as (presets non-null and non-empty) ||
        // customInputEnabled.
        if (presets != null && !presets.isEmpty() || customInputEnabled) {
            int slot = 10;
            if (presets != null) {
                for (String preset : presets) {
                    // Presets fill slots 10 to 16, then jump over 17 and 18 to continue at 19 to
                    // 26, for at most 15 presets. For example, the 8th preset lands in slot 19.
                    // Slot 22 is skipped when it holds the custom input button, leaving 14.
                    if (slot >= 17 && slot < 19) slot = 19;
                    if (slot == 22 && customInputEnabled) slot = 23;
                    if (slot >= 27) break;
                    items.add(MenuAPI.createSlottedItem(toPlainText("<green>" + preset + "</green>"), Material.PAPER, toPlainText("<gray>Click to select this value.</gray>"), slot++, p -> {
                        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                        // Stores the preset string exactly as configured; the green tags added for
                        // the label are not part of the value.
                        session.setSelectedValue(preset);
                        AdminToolFlowHandler.handleNextStep(p, categoryId, action);
                        return true;
                    }));
                }
            }

            if (customInputEnabled) {
                // The button's title comes from the action, but its position is fixed at 22, the
                // slot the preset loop keeps free when custom input is on.
                items.add(MenuAPI.createSlottedItem(toPlainText(action.customInputTitle()), Material.WRITABLE_BOOK, toPlainText("<gray>Click to type a custom value.</gray>"), 22, p -> {
                    AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                    // The chat answer resumes from the session's category and action, which a
                    // selector opened directly, not through the flow handler, has not stored.
                    session.setCategoryId(categoryId);
                    session.setCurrentAction(action);
                    session.setPendingCustomInput(true);
                    p.closeInventory();
                    p.sendMessage(MiniMessageUtil.parse(action.customInputPrompt()));
                    return true;
                }));
            }
        } else {
            // The barrier sits at 13, which leaves slot 22 empty for Back in this case.
            items.add(MenuAPI.createSlottedItem(toPlainText("<red>No values configured</red>"), Material.BARRIER, toPlainText("<gray>There are no preset values for this tool.</gray>"), 13, p -> true));
        }

        // Back normally takes slot 22 but moves to 18 when something already sits there. That is
        // either the custom input button or, with custom input off, the 11th preset: slots 10 to
        // 16 take seven, then 19, 20, 21 and 22.
        int backSlot = items.stream().anyMatch(i -> i.getSlot() == 22) ? 18 : 22;
        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), backSlot, p -> {
            AdminToolFlowHandler.executeBack(p, categoryId, action);
            return true;
        }));

        MenuAPI.createMenu(player.getUniqueId(), MenuType.SYSTEM_ADMIN, toPlainText("<dark_gray>Select Value</dark_gray>"), items.toArray(new MenuItem[0]));
    }

    /**
     * Shows at most seven duration presets in slots 10 to 16, so with nine presets the last two
     * get no button. A typed-duration button appears at 18 when both custom title and prompt are
     * set, and Back sits at 22.
     */
    public static void openDurationSelector(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        List<MenuItem> items = new ArrayList<>();
        int slot = 10;
        List<String> presets = action.presets();
        if (presets != null) {
            for (String preset : presets) {
                if (slot >= 17) break;
                items.add(MenuAPI.createSlottedItem(toPlainText("<aqua>" + preset + "</aqua>"), Material.CLOCK, toPlainText("<gray>Click to select this duration.</gray>"), slot++, p -> {
                    AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                    // The chosen preset goes into the duration field, separate from the value
                    // field that openValueSelector fills.
                    session.setSelectedDuration(preset);
                    AdminToolFlowHandler.handleNextStep(p, categoryId, action);
                    return true;
                }));
            }
        }

        if (action.customInputTitle() != null && action.customInputPrompt() != null) {
            items.add(MenuAPI.createSlottedItem(toPlainText(action.customInputTitle()), Material.NAME_TAG, toPlainText("<gray>Click to type a custom duration.</gray>"), 18, p -> {
                AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                session.setPendingCustomInput(true);
                // Closing the inventory sends the admin to chat, where the action's prompt, parsed
                // as MiniMessage, says what to type.
                p.closeInventory();
                p.sendMessage(MiniMessageUtil.parse(action.customInputPrompt()));
                return true;
            }));
        }

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 22, p -> {
            AdminToolFlowHandler.executeBack(p, categoryId, action);
            return true;
        }));

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                toPlainText("<dark_gray>Select Duration</dark_gray>"),
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Lists loaded worlds in slots 10 to 16, so at most seven, in the order Bukkit.getWorlds
     * returns them. Each icon reflects the world's environment.
     */
    public static void openWorldSelector(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        List<MenuItem> items = new ArrayList<>();

        int slot = 10;
        for (World world : Bukkit.getWorlds()) {
            if (slot >= 17) break;
            String worldName = world.getName();
            items.add(MenuAPI.createSlottedItem(toPlainText("<green>" + worldName + "</green>"), getWorldMaterial(world), toPlainText("<gray>Click to select this world.</gray>"), slot++, p -> {
                AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(p.getUniqueId());
                // Only the world name is stored; openRegionSelector later resolves it back to a
                // World by name.
                session.setSelectedWorld(worldName);
                AdminToolFlowHandler.handleNextStep(p, categoryId, action);
                return true;
            }));
        }

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 22, p -> {
            AdminToolFlowHandler.executeBack(p, categoryId, action);
            return true;
        }));

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                toPlainText("<dark_gray>Select World</dark_gray>"),
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Maps an environment to an icon. Any environment other than the nether or the end, including
     * NORMAL, shows grass.
     */
    private static Material getWorldMaterial(World world) {
        return switch (world.getEnvironment()) {
            case NORMAL -> Material.GRASS_BLOCK;
            case NETHER -> Material.NETHERRACK;
            case THE_END -> Material.END_STONE;
            default -> Material.GRASS_BLOCK;
        };
    }

    /**
     * Pages through the region IDs of one world, 45 per page in slots 0 to 44. Previous sits at
     * 45, Back at 49 and Next at 53. The page argument is a zero-based index.
     */
    public static void openRegionSelector(Player player, String categoryId, AdminToolAction action, int page) {
        if (player == null || !player.isOnline() || action == null) return;

        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());

        // Determine world context
        World world = player.getWorld();
        // A world stored by openWorldSelector takes priority over the admin's current world, but
        // only if Bukkit can still resolve that name. An unknown or unloaded name leaves the
        // current world in place.
        if (session.getSelectedWorld() != null) {
            World selectedWorld = Bukkit.getWorld(session.getSelectedWorld());
            if (selectedWorld != null) world = selectedWorld;
        }

        List<String> regions = WorldGuardManager.getRegions(world);

        List<MenuItem> items = new ArrayList<>();

        if (regions.isEmpty()) {
            items.add(MenuAPI.createSlottedItem(toPlainText("<red>No regions found</red>"), Material.BARRIER, toPlainText("<gray>No regions found in " + world.getName() + "</gray>"), 22, p -> true));
        } else {
            int pageSize = 45;
            // Example: 100 regions give ceil(100 / 45.0) = 3 pages. Page 2 starts at index 90 and
            // ends at 100, filling slots 0 to 9.
            int totalPages = (int) Math.ceil((double) regions.size() / pageSize);
            int start = page * pageSize;
            int end = Math.min(start + pageSize, regions.size());

            int slot = 0;
            for (int i = start; i < end; i++) {
                String regionId = regions.get(i);
                // slot restarts at 0 on every page, so region index start + n lands in slot n.
                items.add(MenuAPI.createSlottedItem(toPlainText("<yellow>" + regionId + "</yellow>"), Material.PAPER, toPlainText("<gray>Click to select this region.</gray>"), slot++, p -> {
                    AdminToolSessionManager.AdminToolSession s = AdminToolSessionManager.getSession(p.getUniqueId());
                    s.setSelectedRegion(regionId);
                    // The next step is scheduled as a task owned by the plugin instance, so it
                    // runs on a later tick instead of inside this click callback.
                    Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> AdminToolFlowHandler.handleNextStep(p, categoryId, action));
                    return true;
                }));
            }

            // Previous appears from page 1 onward and Next until the last page. Each reopens this
            // method with the neighbouring index, again through the scheduler.
            if (page > 0) {
                items.add(MenuAPI.createSlottedItem(toPlainText("<yellow>Previous Page</yellow>"), Material.ARROW, "", 45, p -> {
                    Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> openRegionSelector(p, categoryId, action, page - 1));
                    return true;
                }));
            }
            // With a single page, totalPages - 1 is 0, so page 0 shows no Next button.
            if (page < totalPages - 1) {
                items.add(MenuAPI.createSlottedItem(toPlainText("<yellow>Next Page</yellow>"), Material.ARROW, "", 53, p -> {
                    Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> openRegionSelector(p, categoryId, action, page + 1));
                    return true;
                }));
            }
        }

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 49, p -> {
            // Back is deferred here as well, while the earlier selectors call executeBack directly
            // from the click.
            Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> AdminToolFlowHandler.executeBack(p, categoryId, action));
            return true;
        }));

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                toPlainText("<dark_gray>Select Region</dark_gray>"),
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Lists the names from WorldGuardManager.getCommonFlags in slots 0 to 44 and stores the picked
     * name as the selected flag. There is no paging, so names beyond the 45th get no button.
     */
    public static void openFlagSelector(Player player, String categoryId, AdminToolAction action) {
        if (player == null || !player.isOnline() || action == null) return;

        List<String> flags = WorldGuardManager.getCommonFlags();

        List<MenuItem> items = new ArrayList<>();

        int slot = 0;
        for (String flagName : flags) {
            if (slot >= 45) break;
            items.add(MenuAPI.createSlottedItem(toPlainText("<aqua>" + flagName + "</aqua>"), Material.NAME_TAG, toPlainText("<gray>Click to select this flag.</gray>"), slot++, p -> {
                AdminToolSessionManager.AdminToolSession s = AdminToolSessionManager.getSession(p.getUniqueId());
                s.setSelectedFlag(flagName);
                Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> AdminToolFlowHandler.handleNextStep(p, categoryId, action));
                return true;
            }));
        }

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 49, p -> {
            Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> AdminToolFlowHandler.executeBack(p, categoryId, action));
            return true;
        }));

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                toPlainText("<dark_gray>Select WG Flag</dark_gray>"),
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Pages through block materials filtered by the session's block category and search query, 45
     * per page in slots 0 to 44. Search (46), Filter (47) and Back (49) are always shown. Previous
     * (48), Next (50), Clear Filters (51) and Use Block in Hand (52) appear only when they apply.
     */
    public static void openBlockSelector(Player player, String categoryId, AdminToolAction action, int page) {
        if (player == null || !player.isOnline() || action == null) return;

        // The callbacks below use this session object, fetched when the menu was built, rather
        // than looking it up again by the clicker's UUID.
        AdminToolSessionManager.AdminToolSession session = AdminToolSessionManager.getSession(player.getUniqueId());

        // BlockSelectorManager does the filtering, slicing and page count; this method only lays
        // out the page it returns.
        List<Material> filtered = BlockSelectorManager.getFilteredBlocks(session.getCurrentBlockCategory(), session.getBlockSearchQuery());
        int pageSize = 45;
        List<Material> blocks = BlockSelectorManager.getPage(filtered, page, pageSize);
        int totalPages = BlockSelectorManager.getTotalPages(filtered, pageSize);

        List<MenuItem> items = new ArrayList<>();

        int slot = 0;
        for (Material material : blocks) {
            // humanize turns a name such as "STONE_BRICKS" into the label "Stone Bricks".
            String name = humanize(material.name());
            items.add(MenuAPI.createSlottedItem(toPlainText("<yellow>" + name + "</yellow>"), material, toPlainText("<gray>ID: " + material.name().toLowerCase() + "</gray>\n<gray>Click to select this block.</gray>"), slot++, p -> {
                // actionValue chooses which block field to fill. "block2" in any letter case fills
                // the second field; anything else, including null, fills the first.
                String field = action.actionValue();
                if ("block2".equalsIgnoreCase(field)) {
                    // Stored as the lower-cased enum name, for example "stone_bricks".
                    session.setSelectedBlock2(material.name().toLowerCase());
                } else {
                    session.setSelectedBlock(material.name().toLowerCase());
                }
                AdminToolFlowHandler.handleNextStep(p, categoryId, action);
                return true;
            }));
        }

        items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Back</gray>"), Material.ARROW, toPlainText("<gray>Return to the previous screen</gray>"), 49, p -> {
            AdminToolFlowHandler.executeBack(p, categoryId, action);
            return true;
        }));

        // The lore shows the active query, or notes that none is set when the query is null.
        String searchLorePrefix = session.getBlockSearchQuery() == null
                ? "<gray>No active search.</gray>"
                : "<gray>Current: </gray><yellow>" + session.getBlockSearchQuery() + "</yellow>";

        items.add(MenuAPI.createSlottedItem(toPlainText("<gold>Search Blocks</gold>"), Material.OAK_SIGN, toPlainText(searchLorePrefix + "\n<gray>Click to type a search query.</gray>\n<gray>Type 'cancel' to reset search.</gray>"), 46, p -> {
            // Only the block-search flag is set before closing; the query is then awaited in chat
            // rather than in this menu.
            session.setPendingBlockSearch(true);
            p.closeInventory();
            p.sendMessage(MiniMessageUtil.parse("<gold>Enter block search query in chat (or 'cancel' to clear):</gold>"));
            return true;
        }));

        items.add(MenuAPI.createSlottedItem(toPlainText("<gold>Filter: </gold><yellow>" + session.getCurrentBlockCategory().getDisplayName() + "</yellow>"), Material.HOPPER, toPlainText("<gray>Click to cycle categories.</gray>\n<gray>Items found: </gray><yellow>" + filtered.size() + "</yellow>"), 47, p -> {
            // Cycling the category changes the filtered list, so the menu reopens at page 0 rather
            // than at a page that may no longer exist.
            session.setCurrentBlockCategory(BlockSelectorManager.BlockCategory.next(session.getCurrentBlockCategory()));
            Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> openBlockSelector(p, categoryId, action, 0));
            return true;
        }));

        if (page > 0) {
            // The lore uses one-based numbers. On index 2, shown as Page 3, Previous reads "Page
            // 2" and Next reads "Page 4".
            items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Previous Page</gray>"), Material.PAPER, toPlainText("<gray>Page " + page + "</gray>"), 48, p -> {
                Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> openBlockSelector(p, categoryId, action, page - 1));
                return true;
            }));
        }

        if (page < totalPages - 1) {
            items.add(MenuAPI.createSlottedItem(toPlainText("<gray>Next Page</gray>"), Material.PAPER, toPlainText("<gray>Page " + (page + 2) + "</gray>"), 50, p -> {
                Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> openBlockSelector(p, categoryId, action, page + 1));
                return true;
            }));
        }

        // Clear Filters shows only when a search query is set or the category is not ALL. It
        // resets both and reopens at page 0.
        if (session.getBlockSearchQuery() != null || session.getCurrentBlockCategory() != BlockSelectorManager.BlockCategory.ALL) {
            items.add(MenuAPI.createSlottedItem(toPlainText("<red>Clear Filters</red>"), Material.BARRIER, toPlainText("<gray>Click to reset all filters.</gray>"), 51, p -> {
                session.setBlockSearchQuery(null);
                session.setCurrentBlockCategory(BlockSelectorManager.BlockCategory.ALL);
                Bukkit.getScheduler().runTask(com.cyvivik.admin.RunestoneAdminTool.getInstance(), () -> openBlockSelector(p, categoryId, action, 0));
                return true;
            }));
        }

        // The held item is read once, when the menu is built; a click uses that material even if
        // the admin has switched items since.
        Material hand = player.getInventory().getItemInMainHand().getType();
        // Only placeable block types other than air qualify, so an empty hand or a tool shows no
        // button.
        if (hand.isBlock() && !hand.isAir()) {
            items.add(MenuAPI.createSlottedItem(toPlainText("<gold>Use Block in Hand</gold>"), hand, toPlainText("<gray>Current: </gray><yellow>" + humanize(hand.name()) + "</yellow>\n<gray>Click to select the block you are holding.</gray>"), 52, p -> {
                String field = action.actionValue();
                if ("block2".equalsIgnoreCase(field)) {
                    session.setSelectedBlock2(hand.name().toLowerCase());
                } else {
                    session.setSelectedBlock(hand.name().toLowerCase());
                }
                AdminToolFlowHandler.handleNextStep(p, categoryId, action);
                return true;
            }));
        }

        MenuAPI.createMenu(
                player.getUniqueId(),
                MenuType.SYSTEM_ADMIN,
                toPlainText("<dark_gray>Select Block (Page " + (page + 1) + ")</dark_gray>"),
                items.toArray(new MenuItem[0])
        );
    }

    /**
     * Resolves typed text to an online player. Surrounding spaces are trimmed, an exact name match
     * is tried first, then Bukkit.getPlayer, which also accepts a partial name. Null or blank
     * input, or no match, returns null, and any result is marked online.
     */
    public static InventoryTargetLookup findOnlineInventoryTargetByName(String rawName) {
        if (rawName == null || rawName.isBlank()) {
            return null;
        }

        String targetName = rawName.trim();
        Player onlineExact = Bukkit.getPlayerExact(targetName);
        if (onlineExact != null) {
            // Returns the server's spelling of the name rather than the typed text.
            return new InventoryTargetLookup(onlineExact.getUniqueId(), onlineExact.getName(), true);
        }

        Player onlinePartial = Bukkit.getPlayer(targetName);
        if (onlinePartial != null) {
            return new InventoryTargetLookup(onlinePartial.getUniqueId(), onlinePartial.getName(), true);
        }

        return null;
    }

    /**
     * True only for four actionValue strings. The value is trimmed and lower-cased with
     * Locale.ROOT, so " INVSEE_PLAYER " matches. A null action or a null or blank value returns
     * false.
     */
    public static boolean isOnlineInventoryInspectAction(AdminToolAction action) {
        if (action == null) return false;

        String value = action.actionValue();
        if (value == null || value.isBlank()) return false;

        String normalized = value.trim().toLowerCase(Locale.ROOT);
        return normalized.equals("invsee_online_exec")
                || normalized.equals("invsee_online_player")
                || normalized.equals("invsee_exec")
                || normalized.equals("invsee_player");
    }

    /**
     * Only delegates, so it gives the same answer as isOnlineInventoryInspectAction for every
     * input.
     */
    public static boolean isInventoryInspectAction(AdminToolAction action) {
        return isOnlineInventoryInspectAction(action);
    }

    /**
     * Turns an enum-style name into capitalised words, so "OAK_LOG" becomes "Oak Log". Empty
     * pieces from doubled or edge underscores are skipped, and the trailing space is trimmed.
     */
    private static String humanize(String name) {
        String[] parts = name.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                        .append(part.substring(1))
                        .append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Result of findOnlineInventoryTargetByName: the matched player's UUID, their name as the
     * server spells it, and whether they were found online.
     */
    public record InventoryTargetLookup(UUID uuid, String name, boolean online) {}
}
