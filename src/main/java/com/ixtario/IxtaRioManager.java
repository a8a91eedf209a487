package com.ixtario;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fuzs.moblassos.world.item.LassoItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Manages storage of lasso item data as SNBT files in
 * {@code <game_dir>/lasso_storage/}.
 * <p>
 * The full NBT of the lasso item lives in the file.
 * The lasso item itself carries a pointer tag naming its file:
 * <pre>
 *   IxtaRioFile = "zombie_001.snbt"
 * </pre>
 */
public class IxtaRioManager {

    private static final String STORAGE_FOLDER = "lasso_storage";
    public static final String TAG_SAVE_FILE = "IxtaRioFile";

    // ------------------------------------------------------------------
    // Directory
    // ------------------------------------------------------------------

    public static Path getStorageDir() {
        // Errors while creating the directory are logged, not thrown, so callers still get the
        // path and fail later on the actual read or write.
        Path dir = FMLPaths.GAMEDIR.get().resolve(STORAGE_FOLDER);
        if (!Files.exists(dir)) {
            try {
                Files.createDirectories(dir);
                IxtaRioMod.LOGGER.info("Created lasso storage directory: {}", dir);
            } catch (IOException e) {
                IxtaRioMod.LOGGER.error("Could not create lasso storage directory", e);
            }
        }
        return dir;
    }

    // ------------------------------------------------------------------
    // Save (auto-save)
    // ------------------------------------------------------------------

    /**
     * Called after a mob has been captured with the lasso.
     * Saves the lasso's NBT to a new file named after the stored entity type
     * and the current time.
     */
    public static void autoSave(ItemStack lasso, ServerPlayer player) {
        if (!(lasso.m_41720_() instanceof LassoItem lassoItem)) return;
        if (!lassoItem.hasStoredEntity(lasso)) return;

        EntityType<?> type = lassoItem.getStoredEntityType(lasso);
        // Without a known type the file is named "unknown_entity_...".
        String entityName = type != null
                ? EntityType.m_20613_(type).m_135815_()
                : "unknown_entity";
        // Second resolution: a later capture of the same type within one second gets a counter, so
        // it does not overwrite the earlier file.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        // For example a zombie caught at 2024-05-01 14:30:05 becomes
        // "zombie_2024-05-01_14-30-05.snbt", and a second one "zombie_2024-05-01_14-30-05_2.snbt".
        String filename = entityName + "_" + timestamp + ".snbt";
        for (int n = 2; Files.exists(getStorageDir().resolve(filename)); n++) {
            filename = entityName + "_" + timestamp + "_" + n + ".snbt";
        }

        try {
            writeToFile(lasso, filename);
            IxtaRioMod.LOGGER.debug("Auto-saved {} to {}", entityName, filename);
        } catch (IOException e) {
            IxtaRioMod.LOGGER.error("Auto-save failed for {}", filename, e);
        }
    }

    /**
     * Deletes a previously saved snapshot, if it exists.
     *
     * <p>Called when a mob is released from a lasso, with the filename read
     * from the lasso item's {@code IxtaRioFile} NBT tag.
     */
    public static void deleteSave(String filename) {
        // Normalise: add .snbt if missing
        filename = normalise(filename);
        Path dir = getStorageDir();
        // Normalising collapses "..", so a name like "../x" resolves outside the directory and is
        // rejected by the parent check below.
        Path target = dir.resolve(filename).normalize();
        // Only delete files that lie directly inside the storage directory
        if (!dir.normalize().equals(target.getParent())) {
            // Names with separators or traversal return silently without deleting anything.
            return;
        }
        try {
            // A file already gone is not an error; deleteIfExists returns false and nothing is
            // logged.
            if (Files.deleteIfExists(target)) {
                IxtaRioMod.LOGGER.debug("Deleted lasso snapshot: {}", target);
            }
        } catch (IOException e) {
            IxtaRioMod.LOGGER.error("Failed to delete save file {}", target, e);
        }
    }

    // ------------------------------------------------------------------
    // Write
    // ------------------------------------------------------------------

    /**
     * Writes the lasso's full NBT to {@code filename} in the storage dir.
     * The {@code IxtaRioFile} pointer is left out of the saved SNBT.
     * Stamps {@code IxtaRioFile} on the lasso item after writing.
     */
    public static void writeToFile(ItemStack lasso, String filename) throws IOException {
        filename = normalise(filename);
        Path target = getStorageDir().resolve(filename);

        // Works on a copy so removing the pointer does not strip it from the live item.
        CompoundTag tag = lasso.m_41784_().m_6426_();
        tag.m_128473_(TAG_SAVE_FILE); // Leave the save pointer out of the file
        // writeString replaces an existing file with the same name.
        Files.writeString(target, tag.toString(), StandardCharsets.UTF_8);

        // Stamp the lasso item with the file it was saved to
        lasso.m_41784_().m_128359_(TAG_SAVE_FILE, filename);
        IxtaRioMod.LOGGER.debug("Wrote lasso snapshot to {}", target);
    }

    // ------------------------------------------------------------------
    // Read
    // ------------------------------------------------------------------

    /**
     * Reads SNBT from {@code filename} into the lasso item's tag.
     * Restores the full NBT snapshot, then stamps {@code IxtaRioFile = filename}.
     *
     * @throws IOException            on file-read errors or missing file.
     * @throws CommandSyntaxException if the SNBT is invalid.
     */
    public static void readFromFile(ItemStack targetLasso, String filename)
            throws IOException, CommandSyntaxException {

        filename = normalise(filename);
        Path source = getStorageDir().resolve(filename);
        if (!Files.exists(source)) {
            throw new IOException("File not found: " + STORAGE_FOLDER + "/" + filename);
        }

        String snbt = Files.readString(source, StandardCharsets.UTF_8);
        // Parsing happens before the lasso is touched, so invalid SNBT throws and leaves the item
        // unchanged.
        CompoundTag tag = TagParser.m_129359_(snbt);

        // Always stamp, pointing the lasso at the file it was loaded from.
        tag.m_128359_(TAG_SAVE_FILE, filename);
        // Replaces the whole item tag, discarding whatever the lasso carried before.
        targetLasso.m_41751_(tag);
        IxtaRioMod.LOGGER.debug("Loaded lasso snapshot from {}", source);
    }

    // ------------------------------------------------------------------
    // Directory listing
    // ------------------------------------------------------------------

    /** Returns all saved lasso filenames (without .snbt) in the storage dir. */
    public static List<String> listSaves() {
        Path dir = getStorageDir();
        try (Stream<Path> files = Files.list(dir)) {
            return files
                    .filter(p -> p.toString().endsWith(".snbt"))
                    .map(p -> p.getFileName().toString().replace(".snbt", ""))
                    .sorted()
                    .collect(Collectors.toList());
        } catch (IOException e) {
            IxtaRioMod.LOGGER.error("Could not list lasso storage files", e);
            // Listing failures yield an empty list, which the list command reports as no saves.
            return List.of();
        }
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    /** Ensures the filename ends in {@code .snbt}. */
    private static String normalise(String filename) {
        // Idempotent: "x" and "x.snbt" both map to "x.snbt", so callers may pass either.
        return filename.endsWith(".snbt") ? filename : filename + ".snbt";
    }
}
