// Stands in for Minecraft's CompoundTag, handing on to adventure-nbt's CompoundBinaryTag.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public class CompoundTag {

    private CompoundBinaryTag tag;

    public CompoundTag() {
        this(CompoundBinaryTag.empty());
    }

    CompoundTag(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    public CompoundTag m_6426_() {
        return new CompoundTag(tag);
    }

    public void m_128473_(String key) {
        tag = tag.remove(key);
    }

    public void m_128359_(String key, String value) {
        tag = tag.putString(key, value);
    }

    public String m_128461_(String key) {
        return tag.getString(key);
    }

    @Override
    public String toString() {
        try {
            return TagStringIO.get().asString(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
