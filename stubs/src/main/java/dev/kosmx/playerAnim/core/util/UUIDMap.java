// Stand-in for playerAnimator's UUIDMap: values kept by the UUID they supply.
package dev.kosmx.playerAnim.core.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public class UUIDMap<T extends Supplier<UUID>> {
    private final Map<UUID, T> map = new HashMap<>();

    /** Adds the value, replacing the one with its UUID. */
    public void add(T value) {
        map.put(value.get(), value);
    }

    public void addAll(Collection<? extends T> values) {
        for (T value : values) add(value);
    }

    public T get(UUID id) {
        return map.get(id);
    }

    public T remove(UUID id) {
        return map.remove(id);
    }

    public Collection<T> values() {
        return map.values();
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }
}
