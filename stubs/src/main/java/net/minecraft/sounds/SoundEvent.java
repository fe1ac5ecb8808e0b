// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a sound, named by its registry key.
package net.minecraft.sounds;

public class SoundEvent {
}
