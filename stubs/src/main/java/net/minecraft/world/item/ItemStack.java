// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: a count of an item.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    @Nullable private final Item item;
    private final int count;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() {
        // A stack counted at zero still gives its item here, while Minecraft gives air for any
        // empty stack.
        return item == null ? Items.f_41852_ : item;
    }

    public int m_41613_() {
        return count;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public Component m_41786_() {
        return Component.m_237115_(m_41720_().m_5524_());
    }
}
