// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_ + dx, m_123342_ + dy, m_123343_ + dz);
    }

    public Vec3 m_252807_() {
        return new Vec3(m_123341_ + 0.5, m_123342_ + 0.5, m_123343_ + 0.5);
    }
}
