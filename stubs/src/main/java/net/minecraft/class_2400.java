// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. DefaultParticleType.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(String name) { super(name); }
    @Override public class_2396<?> method_10295() { return this; }
}
