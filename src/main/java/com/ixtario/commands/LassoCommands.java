/*
 * Registers the op-only /ixtario command tree, whose export, import and list subcommands move
 * lasso NBT between the executing player's main-hand lasso and the SNBT files handled by
 * IxtaRioManager. Export writes through writeToFile and import reads through readFromFile; both
 * methods also set the lasso's IxtaRioFile pointer, which LassoEventHandler later uses to delete
 * the file when the mob is released. List and the import suggestions both come from listSaves. On
 * success a command returns 1, or the number of saves for list; on failure it sends an error to
 * the source and returns 0.
 */
package com.ixtario.commands;

import com.ixtario.IxtaRioManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import fuzs.moblassos.world.item.LassoItem;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Registers the {@code /ixtario} command tree on the game bus.
 *
 * Permission level 2 (command-block / op-only) is required for all sub-commands.
 */
public class LassoCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires check on the root applies to every subcommand. Export has two branches: one
        // takes a single word as the name, so spaces are not possible, and the bare form passes
        // null so that cmdExport builds a name itself.
        dispatcher.register(
                Commands.m_82127_("ixtario")
                        .requires(src -> src.m_6761_(2))

                        // ---- export ----------------------------------------
                        // /ixtario export [filename]
                        .then(Commands.m_82127_("export")
                                .then(Commands.m_82129_("filename", StringArgumentType.word())
                                        .executes(ctx -> cmdExport(ctx, StringArgumentType.getString(ctx, "filename"))))
                                .executes(ctx -> cmdExport(ctx, null)))

                        // ---- import ----------------------------------------
                        // /ixtario import <filename>
                        // The command acts on the lasso in the player's main hand.
                        .then(Commands.m_82127_("import")
                                .then(Commands.m_82129_("filename", StringArgumentType.word())
                                        .suggests(LassoCommands::suggestSaves)
                                        .executes(ctx -> cmdImport(ctx, StringArgumentType.getString(ctx, "filename")))))

                        // ---- list ------------------------------------------
                        .then(Commands.m_82127_("list")
                                .executes(LassoCommands::cmdList))
        );
    }

    // ------------------------------------------------------------------
    // /ixtario export [filename]
    // ------------------------------------------------------------------

    private static int cmdExport(CommandContext<CommandSourceStack> ctx, String filename) {
        try {
            ServerPlayer player = ctx.getSource().m_81375_();
            ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);

            if (!(mainHand.m_41720_() instanceof LassoItem lassoItem)) {
                ctx.getSource().m_81352_(Component.m_237113_("Hold a lasso in your main hand to export."));
                return 0;
            }
            if (!lassoItem.hasStoredEntity(mainHand)) {
                ctx.getSource().m_81352_(Component.m_237113_("The lasso is empty — capture a mob first."));
                return 0;
            }

            // A missing or blank name becomes the entity type's path plus the current time in
            // milliseconds. For example, a zombie at 1700000000000 ms gives
            // "zombie_1700000000000", which writeToFile turns into "zombie_1700000000000.snbt".
            // When the type is null, "entity" is used instead.
            if (filename == null || filename.isBlank()) {
                EntityType<?> type = lassoItem.getStoredEntityType(mainHand);
                String entityName = type != null
                        ? EntityType.m_20613_(type).m_135815_()
                        : "entity";
                filename = entityName + "_" + System.currentTimeMillis();
            }

            // writeToFile also stamps the chosen name into IxtaRioFile on the held lasso,
            // replacing any earlier pointer such as an auto-save name. Releasing this mob
            // therefore deletes the exported file.
            IxtaRioManager.writeToFile(mainHand, filename);
            // Repeats the normalise rule so the message shows the real file name. The final copy
            // is needed because the lambda cannot capture the reassigned parameter.
            final String finalName = filename.endsWith(".snbt") ? filename : filename + ".snbt";
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_("§a[IxtaRio] §fExported to §blasso_storage/" + finalName),
                    false);
            return 1;

        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("Export failed: " + e.getMessage()));
            return 0;
        }
    }

    // ------------------------------------------------------------------
    // /ixtario import <filename>
    // ------------------------------------------------------------------

    /**
     * Applies the contents of {@code filename} to the lasso the player is holding.
     * The player must have a (currently empty) lasso in their main hand.
     */
    private static int cmdImport(CommandContext<CommandSourceStack> ctx, String filename) {
        try {
            ServerPlayer player = ctx.getSource().m_81375_();
            ItemStack mainHand = player.m_21120_(InteractionHand.MAIN_HAND);

            if (!(mainHand.m_41720_() instanceof LassoItem lassoItem)) {
                ctx.getSource().m_81352_(Component.m_237113_("Hold an empty lasso in your main hand to import into."));
                return 0;
            }
            // readFromFile replaces the stack's whole tag, so importing into a full lasso would
            // discard the mob it holds. That is why only an empty lasso is accepted.
            if (lassoItem.hasStoredEntity(mainHand)) {
                ctx.getSource().m_81352_(Component.m_237113_("The lasso already contains a mob — release it first, or hold an empty lasso."));
                return 0;
            }

            // After this call the lasso's tag is the parsed file with IxtaRioFile set to the
            // normalised name, so a later release deletes the file that was imported.
            IxtaRioManager.readFromFile(mainHand, filename);

            // The type is read only after loading, so it comes from the imported tag rather than
            // from the empty lasso.
            EntityType<?> type = lassoItem.getStoredEntityType(mainHand);
            String entityName = type != null
                    ? EntityType.m_20613_(type).m_135815_()
                    : "entity";
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_("§a[IxtaRio] §fLoaded §e" + entityName + "§f from §blasso_storage/" + (filename.endsWith(".snbt") ? filename : filename + ".snbt")),
                    false);
            return 1;

        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("Import failed: " + e.getMessage()));
            return 0;
        }
    }

    // ------------------------------------------------------------------
    // /ixtario list
    // ------------------------------------------------------------------

    private static int cmdList(CommandContext<CommandSourceStack> ctx) {
        // Names come back sorted and without the .snbt extension, ready to pass to import. An
        // unreadable directory yields an empty list.
        List<String> saves = IxtaRioManager.listSaves();
        if (saves.isEmpty()) {
            ctx.getSource().m_288197_(
                    () -> Component.m_237113_("§e[IxtaRio] §fNo saved lassos found."),
                    false);
            // An empty store returns 0, so the result value equals the number of saves found.
            return 0;
        }
        StringBuilder sb = new StringBuilder("§e[IxtaRio] §fSaved lassos (")
                .append(saves.size()).append("):\n");
        for (String name : saves)
            sb.append("  §b").append(name).append("\n");
        // Drops the newline after the last entry.
        String message = sb.toString().stripTrailing();
        ctx.getSource().m_288197_(() -> Component.m_237113_(message), false);
        return saves.size();
    }

    // ------------------------------------------------------------------
    // Suggestion provider for /ixtario import <filename>
    // ------------------------------------------------------------------

    private static CompletableFuture<Suggestions> suggestSaves(
            CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        // The match is a case-insensitive prefix test, so empty input suggests every save. The
        // directory is listed afresh on each suggestion request.
        String input = builder.getRemaining().toLowerCase();
        IxtaRioManager.listSaves().stream()
                .filter(name -> name.toLowerCase().startsWith(input))
                .forEach(builder::suggest);
        return builder.buildFuture();
    }
}
