// Stand-in for Forge 47 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: the game dir (system property minecraft.gameDir, else run) and its config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("minecraft.gameDir", "run")).toAbsolutePath().resolve(relative);
    }
}
