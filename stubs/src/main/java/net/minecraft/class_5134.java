// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityAttributes.
package net.minecraft;

public final class class_5134 {
    private class_5134() {}
    public static final class_1320 field_23716 = new class_1320("generic.max_health");
    public static final class_1320 field_23717 = new class_1320("generic.follow_range");
    public static final class_1320 field_23719 = new class_1320("generic.movement_speed");
    public static final class_1320 field_23721 = new class_1320("generic.attack_damage");
}
