// Stand-in for Goety 2 (Minecraft 1.20.1), written for Visual Recipe Edit Goety: a colour split into red, green and blue from 0 to 1.
package com.Polarice3.Goety.utils;

public class ColorUtil {
    public final float red;
    public final float green;
    public final float blue;

    public ColorUtil(int color) {
        this.red = (color >> 16 & 255) / 255.0F;
        this.green = (color >> 8 & 255) / 255.0F;
        this.blue = (color & 255) / 255.0F;
    }
}
