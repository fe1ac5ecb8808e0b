// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: the craft types of rituals, by name.
package com.Polarice3.Goety.api.ritual;

import java.util.LinkedHashMap;
import java.util.Map;

public class RitualType {
    public static final Map<String, IRitualType> RITUAL_TYPE_LIST = new LinkedHashMap<>();

    public static Map<String, IRitualType> getRitualTypeList() {
        return RITUAL_TYPE_LIST;
    }
}
