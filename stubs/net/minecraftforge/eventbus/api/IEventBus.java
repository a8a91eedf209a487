// Stands in for Forge's IEventBus: where listeners are added and events posted.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    void register(Class<?> listenerClass);

    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
