/*
 * Drives the BrariVia plug-in end to end: each test builds a Server in a new temporary folder,
 * loads the plug-in from the test class path, and checks the exact text that console lines print.
 * run() clears the captured output first, so each assertion sees only what its own lines printed.
 * configure() edits config.yml on disk and then demands the reload reply before later lines run.
 */
package com.brarivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of shared/jobs.md, as console lines to the stand-in server that loads BrariVia from plugin.yml.
 */
class BrariViaTest {

    /**
     * JUnit gives each test a new empty folder; calling start() again in the same test reuses it.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true));
        server.load(getClass().getClassLoader());
    }

    // Runs console lines and returns what they printed
    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        return output.toString();
    }

    // Edits config.yml, then reloads it from the console
    private void configure(String from, String to) throws IOException {
        Path config = folder.toPath().resolve("plugins/BrariVia/config.yml");
        // This is a plain text replace of every match, so configure(": true", ": false") flips
        // each true setting at once, and a from that is not found leaves the file as it was.
        Files.writeString(config, Files.readString(config).replace(from, to));
        assertEquals("BrariVia config reloaded!\n", run("cg reload"));
    }

    @Test
    void enableWritesConfigAndStatusShowsItsValues() throws IOException {
        assertTrue(output.toString().contains("[BrariVia] BrariVia enabled!"));
        assertTrue(new File(folder, "plugins/BrariVia/inventories").isDirectory());
        configure("prevent-creative-drops: true", "prevent-creative-drops: false");
        assertEquals("--- BrariVia Status ---\nSeparate Inventories: true\nClear Creative on Return: true\n"
                + "Prevent Drops: false\nPrevent Container Access: true\nBlocked Commands: [give]\n", run("cg status"));
    }

    @Test
    void creativeSavesTheSurvivalInventoryAndSurvivalGetsItBack() throws IOException {
        // Slots 0, 36 and 40 fall in storage, armour and off hand, so all three parts must be
        // saved and restored.
        run("join P", "give P 0 DIAMOND 5", "give P 36 IRON_BOOTS", "give P 40 SHIELD");
        assertTrue(run("gamemode creative P").startsWith("[P] Creative mode enabled."));
        assertEquals("(empty)\n", run("inv P"));
        // Takes the first file, relying on P's save being the only one in the folder.
        File saved = new File(folder, "plugins/BrariVia/inventories").listFiles()[0];
        assertTrue(Files.readString(saved.toPath()).contains("IRON_BOOTS"));
        run("give P 1 BEDROCK");
        assertTrue(run("gamemode survival P").startsWith("[P] Back to Survival mode."));
        String survival = "0 DIAMOND x5\n36 IRON_BOOTS x1\n40 SHIELD x1\n";
        assertEquals(survival, run("inv P"));
        // By way of spectator
        run("gamemode creative P", "give P 1 BEDROCK", "gamemode spectator P", "gamemode survival P");
        assertEquals(survival, run("inv P"));
    }

    @Test
    void stopSavesTheInventoryAndARestartRestoresItFromTheFile() throws Exception {
        run("join P", "give P 0 DIAMOND", "gamemode creative P");
        File saved = new File(folder, "plugins/BrariVia/inventories").listFiles()[0];
        // With the file from the switch deleted, a restore after the restart can only come from
        // what stop() writes.
        assertTrue(saved.delete());
        server.stop();
        start();
        // A new Server means a new P, joining already in creative; the switch to adventure must
        // restore the survival inventory too.
        assertTrue(run("join P creative", "gamemode adventure P", "inv P").endsWith("0 DIAMOND x1\n"));
    }

    @Test
    void creativeBlocksDropsContainersAndListedCommandsAndLeavesNothingForSurvival() throws IOException {
        // Only the clear on return is turned off; the drop, container and command blocks stay on.
        configure("clear-creative-on-switch-to-survival: true", "clear-creative-on-switch-to-survival: false");
        run("join P creative", "give P 0 BEDROCK");
        assertEquals("[P] You cannot drop items while in Creative mode.\ncancelled\n", run("drop P"));
        assertEquals("[P] You cannot interact with containers while in Creative mode.\ncancelled\n", run("click P BARREL"));
        // Crafting, creative and player views are not containers, so these print nothing, not even
        // cancelled.
        assertEquals("", run("click P CRAFTING", "click P CREATIVE", "click P PLAYER"));
        assertEquals("[P] That command is disabled while in Creative mode.\ncancelled\n", run("chat P /give P diamond"));
        assertTrue(run("chat P /minecraft:give P diamond").endsWith("cancelled\n"));
        // Not blocked, so it passes the preprocess event and reaches the command lookup, which
        // finds no declared spawn.
        assertEquals("[P] Unknown command\n", run("chat P /spawn"));
        // No survival inventory was saved
        assertTrue(run("gamemode survival P", "inv P").endsWith("(empty)\n"));
        assertEquals("", run("drop P", "click P CHEST"));
    }

    @Test
    void quitInCreativeClearsTheInventory() throws IOException {
        run("join P creative", "give P 0 BEDROCK", "quit P");
        // Off, so that joining does not clear it again
        configure("separate-inventories: true", "separate-inventories: false");
        assertEquals("(empty)\n", run("join P", "inv P"));
    }

    @Test
    void settingsTurnedOffLetCreativeThroughAndJoiningInCreativeClears() throws IOException {
        run("join P creative", "give P 0 BEDROCK");
        // Every setting that is true becomes false; the later call turns them all back on.
        configure(": true", ": false");
        assertFalse(run("drop P", "click P CHEST", "chat P /give P diamond").contains("cancelled"));
        assertEquals("0 BEDROCK x1\n", run("gamemode survival P", "gamemode creative P", "quit P", "join P", "inv P"));
        run("quit P");
        configure(": false", ": true");
        // P is still in creative from before the quit, since the server keeps the same player for
        // a name.
        assertEquals("(empty)\n", run("join P", "inv P"));
    }

    @Test
    void bypassSkipsEveryProtection() {
        run("join P", "perm P brarivia.bypass", "give P 0 BEDROCK");
        // Under bypass the blocked /give reaches the command lookup, and the survival item
        // outlives creative, quit and rejoin.
        assertEquals("[P] Unknown command\n0 BEDROCK x1\n", run("gamemode creative P", "drop P", "click P CHEST",
                "chat P /give P diamond", "quit P", "join P", "gamemode survival P", "inv P"));
    }

    @Test
    void cgShowsHelpRefusesPlayersWithoutAdminAndCompletes() {
        String help = "--- BrariVia Commands ---\n/cg reload - Reload the config file\n/cg status - Show current settings\n";
        assertEquals(help + help, run("cg", "cg foo"));
        assertTrue(run("join P", "chat P /cg status").startsWith("[P] You don't have permission"));
        assertEquals("[P] BrariVia config reloaded!\n", run("perm P brarivia.admin", "chat P /cg reload"));
        // The trailing space makes an empty last argument, so completion offers both subcommands.
        assertEquals("reload\nstatus\n", run("tab cg "));
    }
}
