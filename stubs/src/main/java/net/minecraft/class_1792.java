// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Item.
package net.minecraft;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class class_1792 {
    private final int maxCount, maxDamage;

    public class_1792(class_1793 settings) { this.maxCount = settings.maxCount; this.maxDamage = settings.maxDamage; }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }
    /** Called when the user lets go of the use key after using this item. */
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}
    public int method_7881(class_1799 stack) { return 0; }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8949; }
    public int method_7837() { return 0; }
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {}
    public int method_7882() { return maxCount; }
    public int method_7841() { return maxDamage; }
    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        int maxCount = 64, maxDamage;
        public class_1793 method_7889(int count) { maxCount = count; return this; }
        /** A durability: one per stack, as the game does. */
        public class_1793 method_7895(int damage) { maxDamage = damage; maxCount = 1; return this; }
    }
}
