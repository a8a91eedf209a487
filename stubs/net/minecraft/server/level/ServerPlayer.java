// Stands in for Minecraft's ServerPlayer: a player on the server, with the chat messages it gets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final List<Component> messages = new ArrayList<>();
}
