// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a player, who keeps the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Player {
    public final List<Component> messages = new ArrayList<>();

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }
}
