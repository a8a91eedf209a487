// Stands in for Minecraft's Player: what it holds in its hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {

    public ItemStack mainHand;

    /**
     * The hand is ignored here; Minecraft gives the off-hand item for OFF_HAND.
     */
    public ItemStack m_21120_(InteractionHand hand) {
        return mainHand;
    }
}
