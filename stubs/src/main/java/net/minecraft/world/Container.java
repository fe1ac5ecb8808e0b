// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: what a recipe is matched against.
package net.minecraft.world;

public interface Container {
}
