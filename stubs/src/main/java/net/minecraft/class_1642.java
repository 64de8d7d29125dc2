// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ZombieEntity: walks to its target and punches through its melee goal.
package net.minecraft;

public class class_1642 extends class_1588 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        addGoal(new class_1366(this, 1.0, false));
    }
}
