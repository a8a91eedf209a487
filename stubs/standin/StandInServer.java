// Stands in for a Forge server: loads the mod as Forge does and lets one op play it from typed lines.
package standin;

import com.ixtario.IxtaRioMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fuzs.moblassos.world.item.LassoItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public class StandInServer {

    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerPlayer player = new ServerPlayer();
    public int permissionLevel = 4;

    public StandInServer(Path gameDir) {
        FMLPaths.GAMEDIR.set(gameDir);
        new IxtaRioMod();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        // Posted once in this stub; Forge posts it again whenever the server reloads its data.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        player.mainHand = new ItemStack(new LassoItem());
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Path.of(args.length > 0 ? args[0] : "").toAbsolutePath().normalize());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        for (String line; (line = in.readLine()) != null; ) {
            server.type(line.strip()).forEach(out::println);
        }
    }

    // Handles one typed line, runs one server tick and returns what the player sees.
    public List<String> type(String line) {
        List<String> shown = new ArrayList<>();
        ItemStack hand = player.mainHand;
        CommandSourceStack source = new CommandSourceStack(player, permissionLevel);
        try {
            if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), source);
            } else if (line.startsWith("tab /")) {
                shown.addAll(dispatcher.getCompletionSuggestions(line.substring(5), source).join().getList());
            } else if (line.startsWith("catch ")) {
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND));
                if (hand.m_41720_() instanceof LassoItem lasso) {
                    lasso.catchMob(hand, "minecraft:" + line.substring(6));
                }
            } else if (line.equals("release")) {
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND));
                if (hand.m_41720_() instanceof LassoItem lasso) {
                    lasso.release(hand);
                }
            } else if (line.startsWith("hold ")) {
                player.mainHand = new ItemStack(line.equals("hold lasso") ? new LassoItem() : new Item());
            } else if (line.equals("deop")) {
                permissionLevel = 0;
            }
        } catch (CommandSyntaxException e) {
            player.messages.add(Component.m_237113_(e.getMessage()));
        }
        tick();
        player.messages.forEach(message -> shown.add(message.getString()));
        player.messages.clear();
        return shown;
    }

    /**
     * START and END come back to back here; a Forge server ticks its worlds between them.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
