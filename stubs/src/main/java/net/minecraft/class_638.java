// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ClientWorld: copies of the server's entities, moved where the server says; sounds and particles are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import standin.Recorder;

public class class_638 extends class_1937 {
    private final class_310 client;

    public class_638(class_310 client) { super(true); this.client = client; }

    @Override public List<class_742> method_18456() {
        List<class_742> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_742 p) out.add(p);
        return out;
    }

    @Override public void tickEntities() {
        time++;
        for (class_1297 e : entities()) {
            if (e.method_31481()) continue;
            e.method_22862();
            e.field_6012++;
            // The entity jumps to the server position within one tick; the game eases toward it
            // over a few ticks.
            if (e.serverPos != null) { e.method_33574(e.serverPos); e.serverPos = null; }
            e.method_5773();
            if (e instanceof class_1309 living) living.updateLimbs();
        }
    }

    @Override public void method_43128(@Nullable class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (except == client.field_1724) method_8486(x, y, z, sound, category, volume, pitch, false);
    }
    /**
     * This is only recorded; the game plays the sound.
     */
    @Override public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        Recorder.record("sound", "client", sound, x, y, z);
    }
    @Override public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        Recorder.record("particle", "client", particle, x, y, z);
    }
}
