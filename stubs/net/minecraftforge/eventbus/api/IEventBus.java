package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Stand-in for Forge's event bus, not Forge itself: a bus that hands each posted event to its
 * listeners in the order they were added.
 */
public interface IEventBus {
	<T> void addListener(Consumer<T> listener);

	/**
	 * Host side: how the game fires an event on this bus.
	 */
	void post(Object event);
}
