// Stands in for Minecraft's TagParser, handing on to adventure-nbt's TagStringIO.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;

import net.kyori.adventure.nbt.TagStringIO;

public class TagParser {

    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        try {
            return new CompoundTag(TagStringIO.get().asCompound(snbt));
        } catch (IOException e) {
            throw new CommandSyntaxException("Invalid SNBT: " + e.getMessage());
        }
    }
}
