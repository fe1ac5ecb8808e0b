// Stand-in for Forge 47 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: an event.
package net.minecraftforge.eventbus.api;

public class Event {
}
