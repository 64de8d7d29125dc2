// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. OtherClientPlayerEntity: another player as this client sees it, moved by the server.
package net.minecraft;

public class class_745 extends class_742 {
    public class_745(class_638 world, String name) { super(world, name); }
    @Override protected boolean moves() { return false; }
}
