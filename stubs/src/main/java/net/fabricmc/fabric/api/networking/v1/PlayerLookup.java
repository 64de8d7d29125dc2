// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {}

    /** The players whose clients track the entity: the others in its world within the tracking range. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> out = new ArrayList<>();
        if (!(entity.method_37908() instanceof class_3218 world)) throw new IllegalArgumentException("Only supported on server worlds!");
        for (class_3222 p : world.method_18456()) if (p != entity && p.method_5858(entity) <= 128 * 128) out.add(p);
        return out;
    }
}
