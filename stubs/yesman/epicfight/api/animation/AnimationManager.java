package yesman.epicfight.api.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraftforge.eventbus.api.IEventBus;

import yesman.epicfight.api.animation.types.StaticAnimation;

/**
 * Stand-in for Epic Fight's animation registry, not Epic Fight itself: keeps the accessors that
 * the registry event registers by "namespace:path", then loads them all.
 */
public final class AnimationManager {
	private static final Map<String, AnimationAccessorImpl<?>> ACCESSORS = new LinkedHashMap<>();

	private AnimationManager() {
	}

	public static AnimationAccessor<?> byKey(String key) {
		return ACCESSORS.get(key);
	}

	/**
	 * Host side: posts the registry event on the bus, then, once every accessor is registered,
	 * loads each by applying its loader to it; a missing or failing loader leaves that animation
	 * out. Gives back the loaded animations by registry name in registration order.
	 */
	public static Map<String, StaticAnimation> loadAll(IEventBus bus) {
		ACCESSORS.clear();
		bus.post(new AnimationRegistryEvent());
		Map<String, StaticAnimation> loaded = new LinkedHashMap<>();
		for (AnimationAccessorImpl<?> accessor : ACCESSORS.values()) {
			try {
				loaded.put(accessor.registryName(), load(accessor));
			} catch (RuntimeException e) {
				System.err.println("Failed to load " + accessor.registryName() + ": " + e);
			}
		}
		return loaded;
	}

	private static <A extends StaticAnimation> A load(AnimationAccessorImpl<A> accessor) {
		return accessor.onLoad().apply(accessor);
	}

	public interface AnimationAccessor<A extends StaticAnimation> {
		String registryName();
	}

	public record AnimationAccessorImpl<A extends StaticAnimation>(String registryName, Function<AnimationAccessor<A>, A> onLoad) implements AnimationAccessor<A> {
	}

	public static final class AnimationRegistryEvent {
		public void newBuilder(String namespace, Consumer<AnimationBuilder> build) {
			build.accept(new AnimationBuilder(namespace));
		}
	}

	public static final class AnimationBuilder {
		private final String namespace;

		private AnimationBuilder(String namespace) {
			this.namespace = namespace;
		}

		public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> onLoad) {
			AnimationAccessorImpl<A> accessor = new AnimationAccessorImpl<>(namespace + ":" + path, onLoad);
			ACCESSORS.put(accessor.registryName(), accessor);
			return accessor;
		}
	}
}
