// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the client's player; the messages shown to it are printed as chat.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        super.m_5661_(message, actionBar);
        System.out.println("[chat] " + message.getString());
    }
}
