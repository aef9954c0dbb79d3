/* Stands in for the host (Fabric API): a list of listeners that the host calls in order. */
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/** Listeners of one event. */
public final class Event<T> {

    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners, in the order they registered. */
    public List<T> listeners() {
        return List.copyOf(listeners);
    }
}
