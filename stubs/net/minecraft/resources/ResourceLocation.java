// Stands in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

public class ResourceLocation {

    private final String path;

    /**
     * No character check in this stub; Minecraft throws ResourceLocationException for characters
     * it does not allow.
     */
    public ResourceLocation(String id) {
        this.path = id.substring(id.indexOf(':') + 1);
    }

    public String m_135815_() {
        return path;
    }
}
