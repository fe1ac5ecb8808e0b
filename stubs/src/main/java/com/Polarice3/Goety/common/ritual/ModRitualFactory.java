// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: what makes the ritual of a recipe's ritual_type.
package com.Polarice3.Goety.common.ritual;

public class ModRitualFactory {
}
