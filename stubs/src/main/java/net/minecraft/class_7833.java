// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. RotationAxis.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface class_7833 {
    class_7833 field_40713 = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(-1, 0, 0));
    class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
    class_7833 field_40715 = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(0, -1, 0));
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);
    class_7833 field_40717 = rad -> new Quaternionf().rotationAxis(rad, new Vector3f(0, 0, -1));
    class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);

    Quaternionf rotation(float rad);

    default Quaternionf rotationDegrees(float deg) { return rotation(deg * 0.017453292f); }
}
