// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Transformation: a display transform from an item model.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_804 {
    public final Vector3f field_4287, field_4286, field_4285;
    public class_804(Vector3f rotation, Vector3f translation, Vector3f scale) { field_4287 = rotation; field_4286 = translation; field_4285 = scale; }

    public void method_23075(boolean leftHanded, class_4587 matrices) {
        float x = field_4287.x, y = leftHanded ? -field_4287.y : field_4287.y, z = leftHanded ? -field_4287.z : field_4287.z;
        matrices.method_46416((leftHanded ? -1 : 1) * field_4286.x, field_4286.y, field_4286.z);
        matrices.method_22907(new Quaternionf().rotationXYZ(x * 0.017453292f, y * 0.017453292f, z * 0.017453292f));
        matrices.method_22905(field_4285.x, field_4285.y, field_4285.z);
    }
}
