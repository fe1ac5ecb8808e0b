/*
 * Client-only command wiring: init, run from the mod constructor on the client, attaches a
 * game-bus listener, and that listener registers the literal chain vre goety gui, whose executor
 * opens the main recipe screen.
 */
package com.calledex.visual_recipe_edit_goety.client;

import com.mojang.brigadier.CommandDispatcher;
import com.calledex.visual_recipe_edit_goety.client.screen.VisualRecipeMainScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * 客户端设置类，用于注册客户端事件和命令
 */
public class ClientSetup {
    /**
     * 初始化客户端设置
     * 注册客户端命令事件
     */
    public static void init() {
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        forgeBus.addListener(ClientSetup::onRegisterClientCommands);
    }

    /**
     * 注册客户端命令
     * 添加/vre goety gui命令打开模组GUI
     */
    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // 获取命令调度器
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // 注册 /vre goety gui 命令
        dispatcher.register(Commands.m_82127_("vre")
                .then(Commands.m_82127_("goety")
                        .then(Commands.m_82127_("gui")
                                .executes(ctx -> {
                                    // 在游戏主线程中打开模组GUI
                                    Minecraft.m_91087_().m_6937_(() -> Minecraft.m_91087_().m_91152_(new VisualRecipeMainScreen()));
                                    // Returning 1 is Brigadier's success count; the screen is
                                    // opened later, when the queued task runs, not during command
                                    // execution itself.
                                    return 1;
                                })
                        )
                )
        );
    }
}
