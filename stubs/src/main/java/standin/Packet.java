// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. What crosses the loopback connection between the integrated server and the client.
package standin;

import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4050;

/**
 * Unlike the game's packets, these records cross the connection as objects and are never written
 * to bytes.
 */
public interface Packet {
    record Payload(class_2960 channel, byte[] data) implements Packet {}
    record Spawn(class_1299<?> type, int id, String name, class_243 pos, class_243 velocity, float yaw, float pitch, int ownerId,
                 Map<Integer, Object> data) implements Packet {}
    record Move(int id, class_243 pos, class_243 velocity, float yaw, float pitch, boolean onGround) implements Packet {}
    record Data(int id, Map<Integer, Object> changes) implements Packet {}
    record Remove(int id) implements Packet {}
    record Block(class_2338 pos, class_2680 state) implements Packet {}
    record Sound(class_3414 sound, class_243 pos, float volume, float pitch) implements Packet {}
    record Particles(class_2394 effect, class_243 pos, int count) implements Packet {}
    record PlayerMove(class_243 pos, class_243 velocity, float yaw, float pitch, boolean onGround, boolean sprinting, boolean sneaking,
                      class_4050 pose) implements Packet {}
    record UseItem(class_1268 hand) implements Packet {}
    record ReleaseUse() implements Packet {}
    record Swing(class_1268 hand) implements Packet {}
}
