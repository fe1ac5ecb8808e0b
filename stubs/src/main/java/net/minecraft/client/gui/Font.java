// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: the font's measure, six pixels a character, formatting codes not counted.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        // Counts every character as six pixels, where Minecraft uses each glyph's own width.
        return text.replaceAll("§.", "").length() * 6;
    }
}
