// Stand-in for Forge 47 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: posted when the server's data is (re)loaded.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
}
