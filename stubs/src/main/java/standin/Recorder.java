// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. What the game shows, recorded: sounds, particles, log lines; printed as they happen when a listener is set.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class Recorder {
    private Recorder() {}
    public record Event(String kind, String side, String what, double x, double y, double z) {
        @Override public String toString() { return String.format("%s %s %s at %.2f %.2f %.2f", side, kind, what, x, y, z); }
    }
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());
    public static volatile Consumer<String> listener;

    public static void record(String kind, String side, Object what, double x, double y, double z) {
        Event e = new Event(kind, side, String.valueOf(what), x, y, z);
        EVENTS.add(e);
        Consumer<String> l = listener;
        if (l != null) l.accept(e.toString());
    }
    public static List<Event> of(String kind, String side) {
        synchronized (EVENTS) { return EVENTS.stream().filter(e -> e.kind.equals(kind) && e.side.equals(side)).toList(); }
    }
}
