// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the server's level; it keeps the particles sent from it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<Object> sentParticles = new ArrayList<>();

    public ServerLevel() {
        super(new RecipeManager(), new RegistryAccess(Map.of()));
    }

    public void m_8615_(long time) {
        dayTime = time;
    }
}
