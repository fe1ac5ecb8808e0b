// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the level the client has joined.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RecipeManager recipeManager, RegistryAccess registryAccess) {
        super(recipeManager, registryAccess);
    }
}
