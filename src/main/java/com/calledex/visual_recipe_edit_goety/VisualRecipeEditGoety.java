/*
 * Mod entry point that connects three hooks. On the mod bus, a pack finder offers the exporter's
 * pack folder as a server data pack placed at the top of the pack order. On the game bus, ritual
 * types are reloaded at server start and whenever reload listeners are gathered. On the client
 * only, command setup is handed to ClientSetup. The recipes folder is created before the pack is
 * offered, so recipes exported later can be found on a data reload.
 */
package com.calledex.visual_recipe_edit_goety;

import com.calledex.visual_recipe_edit_goety.client.ClientSetup;
import com.calledex.visual_recipe_edit_goety.ritual.RitualTypeLoader;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;

import java.nio.file.Files;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * 可视化Goety配方编辑模组的主类
 */
@Mod(VisualRecipeEditGoety.MODID)
public class VisualRecipeEditGoety {

    /**
     * 模组的唯一标识符
     */
    public static final String MODID = "visual_recipe_edit_goety";

    /**
     * 构造函数，初始化模组
     */
    public VisualRecipeEditGoety() {
        // 获取模组事件总线
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 注册事件监听器
        modBus.addListener(this::addPackFinders);        // 添加资源包
        // Registering the instance lets the two @SubscribeEvent methods below receive game-bus
        // events; the pack finder is added to the mod bus instead, because that event is posted
        // there.
        MinecraftForge.EVENT_BUS.register(this);          // 注册游戏事件
        // The supplier-of-runnable form means ClientSetup is only loaded on a physical client, so
        // a dedicated server never loads the client-only screen classes it refers to.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientSetup::init); // 注册客户端事件
    }

    /**
     * 添加资源包查找器
     * 用于将自定义配方添加到游戏的数据包系统中
     */
    private void addPackFinders(AddPackFindersEvent event) {
        // Only the server-data pass gets the pack; client resource-pack discovery passes through
        // untouched.
        if (event.getPackType() == PackType.SERVER_DATA) {
            // A failure to create the folder is swallowed; the existence check below then decides
            // whether the pack is offered at all.
            try {
                // 确保配方目录存在
                Files.createDirectories(RecipeExporter.PACK_ROOT.resolve("data/goety/recipes"));
            } catch (Exception ignored) {}

            // 如果自定义配方目录存在，则创建资源包
            if (RecipeExporter.PACK_ROOT.toFile().exists()) {
                Pack.Info packInfo = new Pack.Info(
                        Component.m_237113_("Visual Recipe Edit Goety Custom Recipes"),
                        15,  // 资源包版本
                        FeatureFlagSet.m_246902_()  // 功能标志
                );

                // 创建资源包对象
                PathPackResources resources = new PathPackResources(
                        new ResourceLocation(MODID, "custom_ritual_recipes").toString(),
                        RecipeExporter.PACK_ROOT,
                        false
                );
                // The same id string names both the resources and the pack, and the supplier
                // ignores its argument and always returns the single PathPackResources built
                // above. The top position lets these files override same-id recipes from lower
                // packs.
                Pack pack = Pack.m_245512_(
                        new ResourceLocation(MODID, "custom_ritual_recipes").toString(),
                        Component.m_237113_("Visual Recipe Edit Goety Custom Recipes"),
                        false,
                        id -> resources,
                        packInfo,
                        PackType.SERVER_DATA,
                        Pack.Position.TOP,
                        false,
                        PackSource.f_10527_
                );

                // 添加资源包到事件
                event.addRepositorySource(packConsumer -> packConsumer.accept(pack));
            }
        }
    }

    /**
     * 服务器启动事件监听器
     * 在服务器启动时加载所有仪式类型
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        RitualTypeLoader.loadAll();
    }

    /**
     * 重加载监听器添加事件
     * 在配方重加载时加载所有仪式类型
     */
    @SubscribeEvent
    public void onAddReloadListener(AddReloadListenerEvent event) {
        // Loading here as well means a data reload refreshes ritual types, not only server start;
        // no listener is actually added to the event.
        RitualTypeLoader.loadAll();
    }
}
