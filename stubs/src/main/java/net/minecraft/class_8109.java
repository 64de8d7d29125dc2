// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. DamageSources.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48827() { return new class_1282("fall", null); }
    public class_1282 method_48812(class_1309 attacker) { return new class_1282("mob", attacker); }
    public class_1282 method_48811(class_1297 arrow, class_1297 shooter) { return new class_1282("arrow", shooter); }
}
