// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ModelTransformation.
package net.minecraft;

import java.util.Map;

public class class_809 {
    private final Map<class_811, class_804> byMode;
    public class_809(Map<class_811, class_804> byMode) { this.byMode = byMode; }
    public class_804 method_3503(class_811 mode) {
        return byMode.getOrDefault(mode, new class_804(new org.joml.Vector3f(), new org.joml.Vector3f(), new org.joml.Vector3f(1, 1, 1)));
    }
}
