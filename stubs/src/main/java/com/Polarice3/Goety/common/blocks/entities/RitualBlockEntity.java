// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: the block entity a ritual runs on.
package com.Polarice3.Goety.common.blocks.entities;

public class RitualBlockEntity {
}
