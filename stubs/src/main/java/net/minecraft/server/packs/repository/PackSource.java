// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: where a pack comes from.
package net.minecraft.server.packs.repository;

public class PackSource {
    public static final PackSource f_10527_ = new PackSource();
}
