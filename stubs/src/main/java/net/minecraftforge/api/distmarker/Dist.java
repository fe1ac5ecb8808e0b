// Stand-in for Forge 47 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: the two sides.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
