// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BlockState: one state a block.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    class_2680(class_2248 block) { this.block = block; }
    public class_2248 method_26204() { return block; }
    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_26164(class_6862<class_2248> tag) { return block.isIn(tag); }
    public class_265 method_26220(class_1922 world, class_2338 pos) { return block.solid() ? class_259.method_1077() : class_259.method_1073(); }
    public class_2498 method_26231() { return block.sounds(); }
    public class_2464 method_26217() { return method_26215() ? class_2464.field_11455 : class_2464.field_11458; }
    @Override public String toString() { return block.toString(); }
}
