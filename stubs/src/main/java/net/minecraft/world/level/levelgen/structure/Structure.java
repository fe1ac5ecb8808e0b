// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a structure, known to the mod by its tags.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
