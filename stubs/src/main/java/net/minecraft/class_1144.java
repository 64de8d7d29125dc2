// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. SoundManager: plays (records) sounds, ticks the tickable ones until they are done.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.Recorder;

public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        Recorder.record("sound", "client", sound.method_4775(), 0, 0, 0);
        playing.add(sound);
    }
    public List<class_1113> playing() { return List.copyOf(playing); }

    void tick() {
        for (class_1113 s : new ArrayList<>(playing)) {
            if (s instanceof class_1117 t) {
                t.method_16896();
                if (t.method_4793()) playing.remove(s);
            } else {
                playing.remove(s);
            }
        }
    }
}
