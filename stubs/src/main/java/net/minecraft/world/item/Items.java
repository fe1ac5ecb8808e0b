// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the vanilla items the mod names; the start registers them with the rest of its small set.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item();
    public static final Item f_42127_ = new Item();
    public static final Item f_42585_ = new Item();
    public static final Item f_42690_ = new Item();
    public static final Item f_42521_ = new Item();
}
