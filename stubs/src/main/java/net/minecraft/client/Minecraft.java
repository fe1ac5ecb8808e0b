// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the one client, with its current screen and, once joined, its level, player and connection.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font f_91062_ = new Font();
    @Nullable public Screen f_91080_;
    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    @Nullable private ClientPacketListener connection;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Unlike Minecraft, this never calls the old screen's removed and sizes every screen 427 by
     * 240, not to the scaled window.
     */
    public void m_91152_(@Nullable Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void m_6937_(Runnable task) {
        task.run();
    }

    @Nullable
    public ClientPacketListener m_91403_() {
        return connection;
    }

    public void joinWorld(ClientLevel level, LocalPlayer player, ClientPacketListener connection) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.connection = connection;
    }
}
