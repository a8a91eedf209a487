// Stands in for Forge's PlayerInteractEvent: a player right-clicking a mob or a block with a hand.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {

    private final Player player;
    private final InteractionHand hand;

    PlayerInteractEvent(Player player, InteractionHand hand) {
        this.player = player;
        this.hand = hand;
    }

    public Player getEntity() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public static class EntityInteract extends PlayerInteractEvent {

        /**
         * Forge also passes the clicked mob here, and a position and hit result for a block click.
         */
        public EntityInteract(Player player, InteractionHand hand) {
            super(player, hand);
        }
    }

    public static class RightClickBlock extends PlayerInteractEvent {

        public RightClickBlock(Player player, InteractionHand hand) {
            super(player, hand);
        }
    }
}
