// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, BLOCKS, PLAYERS
}
