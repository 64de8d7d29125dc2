// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PlayerPositionLookS2CPacket.
package net.minecraft;

public record class_2708(double method_11734, double method_11735, double method_11738, float method_11736, float method_11739) {}
