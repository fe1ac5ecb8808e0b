// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: sends particles from the server; the level keeps what was sent.
package com.Polarice3.Goety.utils;

import net.minecraft.server.level.ServerLevel;

public class ServerParticleUtil {
    public record GodRay(double x, double y, double z, ColorUtil color) {}

    public static void sendStretchedGodRay(ServerLevel level, double x, double y, double z, ColorUtil color) {
        // Only records the ray on the level, where Goety sends particles to players.
        level.sentParticles.add(new GodRay(x, y, z, color));
    }
}
