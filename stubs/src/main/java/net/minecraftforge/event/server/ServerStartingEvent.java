// Stand-in for Forge 47 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: posted when the server starts.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
}
