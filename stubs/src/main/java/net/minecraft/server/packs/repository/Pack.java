// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a pack as the game lists it: its id, title, resources, position and source.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.flag.FeatureFlagSet;

public class Pack {
    private final String id;
    private final Component title;
    private final ResourcesSupplier resources;
    private final Pack.Position position;
    private final PackSource source;

    private Pack(String id, Component title, ResourcesSupplier resources, Pack.Position position, PackSource source) {
        this.id = id;
        this.title = title;
        this.resources = resources;
        this.position = position;
        this.source = source;
    }

    /**
     * The required flag, info, type and fixed position are ignored here; Minecraft's Pack keeps
     * them and reports them through its own getters.
     */
    public static Pack m_245512_(String id, Component title, boolean required, ResourcesSupplier resources, Info info,
                                 PackType type, Pack.Position position, boolean fixedPosition, PackSource source) {
        return new Pack(id, title, resources, position, source);
    }

    public String m_10446_() {
        return id;
    }

    public Component m_10429_() {
        return title;
    }

    public Pack.Position m_10451_() {
        return position;
    }

    public PackResources m_10445_() {
        return resources.m_247679_(id);
    }

    public interface ResourcesSupplier {
        PackResources m_247679_(String id);
    }

    public record Info(Component description, int format, FeatureFlagSet requestedFeatures) {}

    public enum Position {
        TOP, BOTTOM
    }
}
