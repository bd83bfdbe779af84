package yesman.epicfight.api.animation.types;

import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;

/**
 * Stand-in for Epic Fight's static animation, not Epic Fight itself: holds what an animation is
 * registered with and where its motion loads from, and plays nothing.
 */
public final class StaticAnimation {
	private final Map<StaticAnimationProperty, Object> properties = new LinkedHashMap<>();
	private final float transitionTime;
	private final boolean repeat;
	private final AnimationManager.AnimationAccessor<?> accessor;
	private final String armature;
	private String resourceLocation;

	public StaticAnimation(float transitionTime, boolean repeat, AnimationManager.AnimationAccessor<?> accessor, String armature) {
		this.transitionTime = transitionTime;
		this.repeat = repeat;
		this.accessor = accessor;
		this.armature = armature;
	}

	public void setResourceLocation(String namespace, String path) {
		resourceLocation = namespace + ":" + path;
	}

	public StaticAnimation addProperty(StaticAnimationProperty property, Object value) {
		properties.put(property, value);
		return this;
	}

	/**
	 * Registry name, resource location, transition time, repeat flag, armature and property keys.
	 */
	@Override
	public String toString() {
		return accessor.registryName() + " " + resourceLocation + " " + transitionTime + " " + repeat + " " + armature + " " + properties.keySet();
	}
}
