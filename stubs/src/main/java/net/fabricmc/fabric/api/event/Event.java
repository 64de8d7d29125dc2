// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library. An event: handlers registered in order, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
    private final List<T> handlers = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> combine) { this.invoker = combine.apply(handlers); }
    public void register(T listener) { handlers.add(listener); }
    public T invoker() { return invoker; }
    public int size() { return handlers.size(); }
}
