/*
 * Tests the mod end to end through one shared StandInServer: each test types lines or posts
 * events, then checks the .snbt files in lasso_storage and the file name that the held lasso's tag
 * points to. Each test gets its own temporary game directory in FMLPaths, while the server,
 * player, commands and listeners are shared between tests. For that reason newGameDir resets the
 * permission level and puts a fresh empty lasso in hand before every test.
 */
package com.ixtario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Drives the mod as the stand-in server loads it: through posted events and typed commands, one
 * game directory per test.
 */
class IxtaRioModTest {

    private static StandInServer server;

    @TempDir
    Path gameDir;
    private Path storage;

    @BeforeAll
    static void loadMod(@TempDir Path firstGameDir) {
        // This is only the directory in place while the mod loads; newGameDir repoints
        // FMLPaths.GAMEDIR for each test.
        server = new StandInServer(firstGameDir);
    }

    @BeforeEach
    void newGameDir() throws IOException {
        FMLPaths.GAMEDIR.set(gameDir);
        storage = Files.createDirectories(gameDir.resolve("lasso_storage"));
        server.permissionLevel = 4;
        // type also ticks and clears player.messages, so the list test sees only its own two
        // messages.
        server.type("hold lasso");
    }

    /**
     * Sorting lets assertions ignore listing order; try-with-resources closes the stream that
     * Files.list keeps open.
     */
    private List<String> saves() throws IOException {
        try (Stream<Path> files = Files.list(storage)) {
            return files.map(p -> p.getFileName().toString()).sorted().toList();
        }
    }

    private String pointer() {
        return server.player.mainHand.m_41784_().m_128461_(IxtaRioManager.TAG_SAVE_FILE);
    }

    @Test
    void catchingAMobSavesTheLassoOnTheNextTick() throws IOException {
        // type posts EntityInteract while the lasso is still empty, stores minecraft:zombie and
        // then ticks, so the file must come from that tick.
        server.type("catch zombie");
        List<String> files = saves();
        assertEquals(1, files.size());
        // The name is the id's path, an underscore, the date and time as yyyy-MM-dd_HH-mm-ss, then
        // .snbt.
        assertTrue(files.get(0).matches("zombie_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.snbt"));
        assertTrue(Files.readString(storage.resolve(files.get(0))).contains("minecraft:zombie"));
        assertEquals(files.get(0), pointer());

        // A lasso that is already full queues nothing.
        Files.delete(storage.resolve(files.get(0)));
        // With the zombie file gone, any write would show; the full lasso keeps its zombie, so no
        // cow file appears.
        server.type("catch cow");
        assertEquals(List.of(), saves());
    }

    @Test
    void releasingTheMobDeletesOnlyItsOwnFile() throws IOException {
        server.type("catch zombie");
        // A click that leaves the mob in the lasso keeps the file.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(server.player, InteractionHand.MAIN_HAND));
        // Unlike release, this click leaves the zombie stored, and the tick lets the mod act
        // before the count is checked.
        server.tick();
        assertEquals(1, saves().size());
        server.type("release");
        assertEquals(List.of(), saves());

        // A pointer reaching outside lasso_storage/ deletes nothing there.
        Files.writeString(gameDir.resolve("outside.snbt"), "{}");
        server.type("catch zombie");
        // The pointer is set after the catch's tick, so release reads ../outside as the pointer.
        server.player.mainHand.m_41784_().m_128359_(IxtaRioManager.TAG_SAVE_FILE, "../outside");
        server.type("release");
        assertTrue(Files.exists(gameDir.resolve("outside.snbt")));
    }

    @Test
    void exportWritesTheLassoAndPointsItAtTheFile() throws Exception {
        assertEquals(List.of("The lasso is empty — capture a mob first."), server.type("/ixtario export"));
        server.type("catch cow");
        // keep becomes keep.snbt, shown by its path from the game directory with § colour codes.
        assertEquals(List.of("§a[IxtaRio] §fExported to §blasso_storage/keep.snbt"), server.type("/ixtario export keep"));
        assertEquals("keep.snbt", pointer());
        assertFalse(Files.readString(storage.resolve("keep.snbt")).contains(IxtaRioManager.TAG_SAVE_FILE));
        server.type("/ixtario export");
        // With no name given, the file is cow_ followed by digits; the second argument prints the
        // pointer if the check fails.
        assertTrue(pointer().matches("cow_\\d+\\.snbt") && Files.exists(storage.resolve(pointer())), pointer());

        int files = saves().size();
        assertEquals(0, server.dispatcher.execute("ixtario export", new CommandSourceStack(null, 4)));
        assertEquals(files, saves().size());
        server.type("hold stick");
        assertEquals(List.of("Hold a lasso in your main hand to export."), server.type("/ixtario export"));
    }

    @Test
    void importRestoresTheEntityAndPointsTheLassoAtTheFile() throws IOException {
        server.type("catch cow");
        server.type("/ixtario export keep");
        // The lasso still holds the cow, so import is refused.
        assertEquals(List.of("The lasso already contains a mob — release it first, or hold an empty lasso."),
                server.type("/ixtario import keep"));

        server.type("hold lasso");
        Files.writeString(storage.resolve("bad.snbt"), "{oops");
        assertEquals(List.of("Import failed: File not found: lasso_storage/gone.snbt"), server.type("/ixtario import gone"));
        assertTrue(server.type("/ixtario import bad").get(0).startsWith("Import failed: "));
        assertEquals("{}", server.player.mainHand.m_41784_().toString());

        // Given as keep.snbt, the name is not extended again, so the same file loads and the
        // pointer reads keep.snbt.
        assertEquals(List.of("§a[IxtaRio] §fLoaded §ecow§f from §blasso_storage/keep.snbt"),
                server.type("/ixtario import keep.snbt"));
        assertEquals("keep.snbt", pointer());
    }

    @Test
    void listShowsTheSortedNamesAndReturnsTheirCount() throws Exception {
        // With the shared player as source, messages collect in player.messages instead of coming
        // back through type.
        CommandSourceStack op = new CommandSourceStack(server.player, 4);
        assertEquals(0, server.dispatcher.execute("ixtario list", op));
        Files.writeString(storage.resolve("b.snbt"), "{}");
        Files.writeString(storage.resolve("a.snbt"), "{}");
        // b is written before a, so the sorted order shows, and the count, 2, is returned.
        assertEquals(2, server.dispatcher.execute("ixtario list", op));
        assertEquals(List.of("§e[IxtaRio] §fNo saved lassos found.", "§e[IxtaRio] §fSaved lassos (2):\n  §ba\n  §bb"),
                server.player.messages.stream().map(Component::getString).toList());
    }

    @Test
    void importSuggestsSavedNamesByCaseInsensitivePrefix() throws IOException {
        Files.writeString(storage.resolve("Zombie_1.snbt"), "{}");
        Files.writeString(storage.resolve("zombie_2.snbt"), "{}");
        Files.writeString(storage.resolve("cow.snbt"), "{}");
        // The walk stops after import and zO is the partial word: case is ignored, cow is left out
        // and the names lose .snbt.
        assertEquals(List.of("Zombie_1", "zombie_2"), server.type("tab /ixtario import zO"));
    }

    @Test
    void onlyPermissionLevelTwoOrMoreRunsTheCommands() throws Exception {
        assertEquals(0, server.dispatcher.execute("ixtario list", new CommandSourceStack(server.player, 2)));
        // At level 1 a requirement fails, the walk finds no node and execute throws.
        assertThrows(CommandSyntaxException.class,
                () -> server.dispatcher.execute("ixtario list", new CommandSourceStack(server.player, 1)));
    }
}
