// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ServerPlayerEntity: moved by its client's movement packets; keeps its own fall.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 world, String name) { super(world, name); this.server = server; }

    public MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    @Override protected boolean moves() { return false; }

    /** The client reported moving by heightDifference; the server counts the fall itself. */
    public void method_14207(double heightDifference, boolean onGround) {
        method_24830(onGround);
        method_5623(heightDifference, onGround);
    }

    /** A position set by the server: the client is told to take it. */
    public void teleport(double x, double y, double z) {
        method_5814(x, y, z);
        method_22862();
        field_13987.sendPositionLook(x, y, z, method_36454(), method_36455());
    }
}
