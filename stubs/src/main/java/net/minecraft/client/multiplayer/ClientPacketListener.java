// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the client's connection, with the registries the server sent.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public class ClientPacketListener {
    private final RegistryAccess registryAccess;

    public ClientPacketListener(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess m_105152_() {
        return registryAccess;
    }
}
