// Stands in for Mob Lassos' lasso: keeps the caught mob's type id in the stack's tag.
package fuzs.moblassos.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LassoItem extends Item {

    private static final String STORED_ENTITY = "StoredEntity";

    public boolean hasStoredEntity(ItemStack stack) {
        return !stack.m_41784_().m_128461_(STORED_ENTITY).isEmpty();
    }

    public EntityType<?> getStoredEntityType(ItemStack stack) {
        return hasStoredEntity(stack) ? new EntityType<>(new ResourceLocation(stack.m_41784_().m_128461_(STORED_ENTITY))) : null;
    }

    // An empty lasso takes the mob; a full one keeps the mob it holds.
    public void catchMob(ItemStack stack, String entityId) {
        if (!hasStoredEntity(stack)) {
            stack.m_41784_().m_128359_(STORED_ENTITY, entityId);
        }
    }

    public void release(ItemStack stack) {
        stack.m_41784_().m_128473_(STORED_ENTITY);
    }
}
