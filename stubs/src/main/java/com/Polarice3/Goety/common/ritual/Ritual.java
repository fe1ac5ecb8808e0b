// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a ritual; RANGE is how far from the altar it looks.
package com.Polarice3.Goety.common.ritual;

public class Ritual {
    public static final int RANGE = 8;
}
