// Stand-in for Brigadier, written for Visual Recipe Edit Goety: a literal command node with its children and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
    @Nullable private Command<S> command;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A child with a literal already present replaces the old one here; Brigadier instead
        // merges both nodes.
        children.put(child.literal, child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    @Nullable
    public LiteralArgumentBuilder<S> getChild(String name) {
        return children.get(name);
    }

    @Nullable
    public Command<S> getCommand() {
        return command;
    }
}
