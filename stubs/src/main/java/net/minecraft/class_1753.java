// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BowItem: drawn while use is held, an arrow loosed on release.
package net.minecraft;

public class class_1753 extends class_1792 {
    public class_1753(class_1792.class_1793 settings) { super(settings); }

    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        user.method_6019(hand);
        return class_1271.method_29237(user.method_5998(hand), false);
    }
    @Override public int method_7881(class_1799 stack) { return 72000; }
    @Override public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; }

    @Override public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        float t = (method_7881(stack) - remainingUseTicks) / 20f;
        float pull = Math.min(1f, (t * t + t * 2f) / 3f);
        if (pull < 0.1f || world.field_9236) return;
        class_1665 arrow = new class_1667(world, user);
        arrow.method_24919(user, user.method_36455(), user.method_36454(), 0f, pull * 3f, 0f);
        world.method_8649(arrow);
    }
}
