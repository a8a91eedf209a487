package com.ixtario;

import com.ixtario.commands.LassoCommands;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Lasso Storage Addon
 * <p>
 * Saves the NBT of Mob Lassos lassos to SNBT files so it can be exported,
 * listed and imported again.
 * <p>
 * How it works:
 * 1. When you catch a mob with a lasso, the lasso is automatically saved to
 * a SNBT file in <game_dir>/lasso_storage/ and the lasso item is tagged with the filename.
 * 2. A saved file can be loaded into an empty lasso held in the main hand with
 * <code>/ixtario import &lt;filename&gt;</code>
 * 3. When you release the mob, the file the lasso points to is deleted.
 */
@Mod(IxtaRioMod.MOD_ID)
public class IxtaRioMod {

    public static final String MOD_ID = "ixtario";
    public static final Logger LOGGER = LogUtils.getLogger();

    public IxtaRioMod() {
        // Setup listeners go on the mod bus, while gameplay and command handlers below go on the
        // game bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::commonSetup);

        // Game-bus event handlers
        MinecraftForge.EVENT_BUS.register(LassoEventHandler.class);
        MinecraftForge.EVENT_BUS.register(LassoCommands.class);

        LOGGER.info("Lasso Storage Addon initialised.");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Ensure the storage directory exists at setup.
        IxtaRioManager.getStorageDir();
    }
}
