// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the feature flags a pack asks for.
package net.minecraft.world.flag;

public class FeatureFlagSet {
    public static FeatureFlagSet m_246902_() {
        return new FeatureFlagSet();
    }
}
