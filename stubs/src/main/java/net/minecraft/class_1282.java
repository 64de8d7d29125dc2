// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. DamageSource.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    private final String name;
    @Nullable private final class_1297 attacker;
    public class_1282(String name, @Nullable class_1297 attacker) { this.name = name; this.attacker = attacker; }
    @Nullable public class_1297 method_5529() { return attacker; }
    public String method_5525() { return name; }
}
