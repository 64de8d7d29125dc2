// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. VoxelShape: a list of boxes in block space.
package net.minecraft;

import java.util.List;

public class class_265 {
    private final List<class_238> boxes;
    class_265(List<class_238> boxes) { this.boxes = boxes; }
    public boolean method_1110() { return boxes.isEmpty(); }
    public List<class_238> method_1090() { return boxes; }
}
