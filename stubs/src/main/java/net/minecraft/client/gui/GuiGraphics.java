// Stand-in for Minecraft 1.20.1, written for Visual Recipe Edit Goety: keeps every string drawn, in order, with its position; strings cut off by the screen or a
// scissor are not kept, and nothing else is drawn.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record DrawnString(String text, int x, int y) {}

    private final List<DrawnString> strings = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(int width, int height) {
        scissors.push(new int[] {0, 0, width, height});
    }

    public List<DrawnString> strings() {
        return strings;
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        int[] clip = scissors.peek();
        // Only the start point is tested, so text crossing a scissor edge is kept whole, where the
        // game clips its pixels.
        if (x >= clip[0] && y >= clip[1] && x < clip[2] && y < clip[3]) strings.add(new DrawnString(text, x, y));
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        m_280488_(font, string, x - font.m_92895_(string) / 2, y, color);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] clip = scissors.peek();
        scissors.push(new int[] {Math.max(x1, clip[0]), Math.max(y1, clip[1]), Math.min(x2, clip[2]), Math.min(y2, clip[3])});
    }

    public void m_280618_() {
        scissors.pop();
    }

    /**
     * Empty here, as are the next three, so nothing but strings is recorded.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    public void m_280480_(ItemStack stack, int x, int y) {
    }
}
