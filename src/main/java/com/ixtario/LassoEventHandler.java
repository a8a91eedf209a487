package com.ixtario;

import fuzs.moblassos.world.item.LassoItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Two-phase lasso lifecycle via forge server ticks:
 * <p>
 * CAPTURE: EntityInteract queues a PendingCapture. On the next server tick END,
 * the lasso is checked to hold an entity and autoSave runs then.
 * <p>
 * RELEASE: RightClickBlock queues a PendingRelease. On the next server tick END,
 * the lasso is checked again — if the entity is gone, the snapshot is
 * deleted.
 */
public class LassoEventHandler {

    /**
     * Hand is kept so the tick handler rereads the same slot; the stack itself is not held because
     * it may be replaced before the tick runs.
     */
    private record PendingCapture(ServerPlayer player, InteractionHand hand) {
    }

    /**
     * The filename is captured at click time because once the mob is released the lasso's tag may
     * no longer carry it.
     */
    private record PendingRelease(ServerPlayer player, InteractionHand hand, String filename) {
    }

    private static final List<PendingCapture> pendingCaptures = new ArrayList<>();
    private static final List<PendingRelease> pendingReleases = new ArrayList<>();

    // Capture phase: EntityInteract fires when the player clicks a mob with the lasso.
    // We queue rather than save immediately so the lasso holds the entity first.
    // Release phase: RightClickBlock fires when the player places the mob.
    // We queue the filename so we can check the lasso on the next tick.
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only server-side players are handled, so client-side copies of the event queue nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        var stack = player.m_21120_(event.getHand());
        if (!(stack.m_41720_() instanceof LassoItem lassoItem)) return;
        // Only an empty lasso queues a capture; a full one clicking a mob cannot be capturing it.
        if (!lassoItem.hasStoredEntity(stack)) {
            pendingCaptures.add(new PendingCapture(player, event.getHand()));
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        var stack = player.m_21120_(event.getHand());
        if (!(stack.m_41720_() instanceof LassoItem lassoItem)) return;
        // Only queue if the lasso currently has an entity.
        if (lassoItem.hasStoredEntity(stack)) {
            // An empty string here means the lasso was never saved, so there is no file to delete.
            String filename = stack.m_41784_().m_128461_(IxtaRioManager.TAG_SAVE_FILE);
            if (!filename.isEmpty()) {
                pendingReleases.add(new PendingRelease(player, event.getHand(), filename));
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only at END so the interaction that queued the entry has finished and the lasso
        // state reflects its outcome.
        if (event.phase != TickEvent.Phase.END) return;

        if (!pendingCaptures.isEmpty()) {
            // The queue is copied and cleared before iterating so entries added during processing
            // wait for the next tick instead of mutating the list mid-loop.
            List<PendingCapture> captures = new ArrayList<>(pendingCaptures);
            pendingCaptures.clear();
            for (PendingCapture c : captures) {
                var stack = c.player().m_21120_(c.hand());
                // A missing lasso or one still empty means the capture failed or the item moved,
                // so nothing is saved.
                if (stack.m_41720_() instanceof LassoItem lassoItem
                        && lassoItem.hasStoredEntity(stack)) {
                    IxtaRioManager.autoSave(stack, c.player());
                }
            }
        }

        if (!pendingReleases.isEmpty()) {
            List<PendingRelease> releases = new ArrayList<>(pendingReleases);
            pendingReleases.clear();
            for (PendingRelease r : releases) {
                var stack = r.player().m_21120_(r.hand());
                // Deletes only when the lasso is now empty; if the mob is still held the click
                // placed nothing and the file stays.
                if (stack.m_41720_() instanceof LassoItem lassoItem
                        && !lassoItem.hasStoredEntity(stack)) {
                    IxtaRioManager.deleteSave(r.filename());
                }
            }
        }
    }
}
