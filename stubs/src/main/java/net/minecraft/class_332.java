// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. DrawContext: HUD fills and texts, recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Text(String text, int x, int y, int color) {}
    private final class_4587 matrices = new class_4587();
    private final int width, height;
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public class_332(int width, int height) { this.width = width; this.height = height; }

    public int method_51421() { return width; }
    public int method_51443() { return height; }
    public class_4587 method_51448() { return matrices; }
    /**
     * Only records the rectangle, and nothing is drawn.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }
    /**
     * Ignores shadow, while the game draws a shadowed copy when it is true.
     */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, color));
        return x + renderer.method_1727(text.getString());
    }
}
