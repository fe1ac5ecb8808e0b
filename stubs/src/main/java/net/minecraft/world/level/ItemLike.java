// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: what an item stack can be made of.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
