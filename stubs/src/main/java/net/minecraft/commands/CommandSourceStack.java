// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: who runs a command.
package net.minecraft.commands;

public class CommandSourceStack {
}
