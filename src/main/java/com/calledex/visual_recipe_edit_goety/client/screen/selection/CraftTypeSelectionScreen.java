/*
 * A picker for a ritual craft type string, drawn from the names registered in RitualType's type
 * list. An extra empty entry comes first; it is shown as the translated "none" label.
 */
package com.calledex.visual_recipe_edit_goety.client.screen.selection;

import com.Polarice3.Goety.api.ritual.RitualType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class CraftTypeSelectionScreen extends GenericSelectionScreen<String> {
    public CraftTypeSelectionScreen(SelectionCallback<String> callback) {
        super(buildCraftTypes(),
                type -> type.isEmpty() ? Component.m_237115_("gui.visual_recipe_edit_goety.none").getString() : type,
                type -> null,
                callback,
                "screen.visual_recipe_edit_goety.select_craft_type");
    }

    private static List<String> buildCraftTypes() {
        List<String> types = new ArrayList<>();
        types.add(""); // 代表 null
        RitualType.getRitualTypeList().keySet().forEach(types::add);
        return types;
    }
}
