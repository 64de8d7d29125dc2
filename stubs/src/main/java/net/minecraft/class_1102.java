// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. AbstractSoundInstance.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_3414 field_5448;
    protected final class_3419 field_5447;
    protected float field_5442 = 1.0f, field_5441 = 1.0f;
    protected double field_5439, field_5450, field_5449;
    protected boolean field_5446;
    protected int field_5451;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) { this.field_5448 = sound; this.field_5447 = category; }
    @Override public class_2960 method_4775() { return field_5448.method_14833(); }
    @Override public boolean method_4785() { return false; }
}
