// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Block: air, full cubes and leaves.
package net.minecraft;

import java.util.Set;
import java.util.function.Supplier;

public class class_2248 {
    private final String name;
    private final boolean solid;
    private final class_2498 sounds;
    private final Set<class_6862<class_2248>> tags;
    private final Supplier<class_1792> item;
    private final class_2680 state = new class_2680(this);

    public class_2248(String name, boolean solid, class_2498 sounds, Set<class_6862<class_2248>> tags, Supplier<class_1792> item) {
        this.name = name; this.solid = solid; this.sounds = sounds; this.tags = tags; this.item = item;
    }
    public class_2680 method_9564() { return state; }
    public class_1792 method_8389() { return item.get(); }
    boolean solid() { return solid; }
    class_2498 sounds() { return sounds; }
    boolean isIn(class_6862<class_2248> tag) { return tags.contains(tag); }
    @Override public String toString() { return name; }
}
