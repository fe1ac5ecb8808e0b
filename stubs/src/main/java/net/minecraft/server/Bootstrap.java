// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: fills the registries with a small vanilla set of items, blocks, entity types,
// enchantments, effects and sounds.
package net.minecraft.server;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class Bootstrap {
    private static boolean isBootstrapped;

    public static synchronized void m_135870_() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        ForgeRegistries.ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("barrier"), Items.f_42127_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("blaze_rod"), Items.f_42585_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("enchanted_book"), Items.f_42690_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("egg"), Items.f_42521_);
        register(ForgeRegistries.ITEMS, Item::new, "bone", "diamond", "gold_ingot", "ender_pearl", "rotten_flesh", "nether_star", "obsidian");
        register(ForgeRegistries.BLOCKS, Block::new, "air", "stone", "obsidian", "gold_block", "soul_sand", "skull");
        register(ForgeRegistries.ENTITY_TYPES, EntityType::new, "pig", "zombie", "skeleton", "villager", "witch", "wither_skeleton");
        // Spawn eggs are registered only for these three mobs, unlike vanilla, which has one for
        // most mobs.
        for (String mob : new String[] {"zombie", "skeleton", "witch"}) {
            ForgeRegistries.ITEMS.register(new ResourceLocation(mob + "_spawn_egg"),
                    new SpawnEggItem(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(mob))));
        }
        register(ForgeRegistries.ENCHANTMENTS, Enchantment::new, "sharpness", "protection", "unbreaking", "mending");
        register(ForgeRegistries.MOB_EFFECTS, MobEffect::new, "speed", "strength", "regeneration", "night_vision");
        register(ForgeRegistries.SOUND_EVENTS, SoundEvent::new, "block.bell.use", "entity.lightning_bolt.thunder", "entity.wither.spawn", "block.beacon.activate");
    }

    private static <V> void register(IForgeRegistry<V> registry, Supplier<V> factory, String... names) {
        for (String name : names) registry.register(new ResourceLocation(name), factory.get());
    }
}
