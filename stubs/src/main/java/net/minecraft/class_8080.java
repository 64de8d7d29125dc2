// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. LimbAnimator.
package net.minecraft;

public class class_8080 {
    private float prevSpeed, speed, pos;

    public void method_48568(float speed, float multiplier) {
        prevSpeed = this.speed;
        this.speed += (speed - this.speed) * multiplier;
        pos += this.speed;
    }
    public float method_48570(float tickDelta) { return class_3532.method_16439(tickDelta, prevSpeed, speed); }
    public float method_48572(float tickDelta) { return pos - speed * (1.0f - tickDelta); }
}
