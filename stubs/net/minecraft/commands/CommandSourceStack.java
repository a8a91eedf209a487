// Stands in for Minecraft's CommandSourceStack: who typed a command (a player, or the console when
// there is none) and with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {

    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public void m_81352_(Component message) {
        send(message);
    }

    /**
     * The flag is ignored in this stub; in Minecraft a true flag also relays the message to online
     * operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        send(message.get());
    }

    private void send(Component message) {
        if (player == null) {
            System.out.println(message.getString());
        } else {
            player.messages.add(message);
        }
    }
}
