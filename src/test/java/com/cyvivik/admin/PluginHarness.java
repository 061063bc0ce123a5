package com.cyvivik.admin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plugin on the stand-in server the way an admin plays it: plugin.yml, onEnable, the
 * scepter, menus clicked by slot and answers typed in chat. "Admin" is the op in every test.
 */
abstract class PluginHarness {
    @TempDir
    Path folder;
    StandInServer host;
    /** Every line the server showed: messages, opened menus, issued commands, moves, log lines. */
    final List<String> out = new ArrayList<>();

    /** Writes a stand-in data file under plugins/, such as "RunestoneCore/claims.txt". */
    void data(String file, String... lines) throws IOException {
        Path path = folder.resolve("plugins").resolve(file);
        Files.createDirectories(path.getParent());
        Files.write(path, List.of(lines));
    }

    void start() {
        start(true, true);
    }

    void start(boolean citizens, boolean worldGuard) {
        host = new StandInServer(folder.toFile(), out::add);
        host.start(citizens, worldGuard);
    }

    @AfterEach
    void stop() {
        if (host != null) {
            host.shutdown();
        }
    }

    Player join(String name, boolean op) {
        return host.join(name, op);
    }

    /** Admin joins (if not yet online) with the scepter in hand and right-clicks it. */
    Player openNexus() {
        Player admin = host.getServer().getPlayerExact("Admin");
        if (admin == null) {
            admin = join("Admin", true);
        }
        admin.getInventory().setItemInMainHand(AdminScepterFactory.createScepter());
        host.use("Admin");
        return admin;
    }

    /** Admin clicks these slots, one after another, in whatever menu is open at each click. */
    void click(int... slots) {
        for (int slot : slots) {
            host.click("Admin", slot);
        }
    }

    void chat(String text) {
        host.chat("Admin", text);
    }

    /** The plain title of the inventory the player has open, or null. */
    String openTitle(String name) {
        Player player = host.player(name);
        return player.getOpenInventory() == null ? null
                : PlainTextComponentSerializer.plainText().serialize(player.getOpenInventory().getTopInventory().title());
    }

    /** "name (MATERIAL) | lore..." of a slot in the player's open inventory, or null when empty. */
    String slot(String name, int slot) {
        ItemStack item = host.player(name).getOpenInventory().getTopInventory().getItem(slot);
        return item == null ? null : item.describe();
    }

    String lastMessage(String name) {
        List<String> messages = host.player(name).getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    void assertIssued(String commandLine) {
        assertTrue(out.contains("[server] Admin issued server command: /" + commandLine),
                () -> "not issued: /" + commandLine + "\n" + String.join("\n", out));
    }
}
