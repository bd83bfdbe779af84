package yesman.epicfight.api.animation.property;

/**
 * Stand-in for Epic Fight's animation properties, not Epic Fight itself: a property key is known
 * by its name.
 */
public final class AnimationProperty {
	private AnimationProperty() {
	}

	public record StaticAnimationProperty(String name) {
		public static final StaticAnimationProperty TICK_EVENTS = new StaticAnimationProperty("tick_events");
		public static final StaticAnimationProperty ON_BEGIN_EVENTS = new StaticAnimationProperty("on_begin_events");
		public static final StaticAnimationProperty ON_END_EVENTS = new StaticAnimationProperty("on_end_events");
		public static final StaticAnimationProperty ON_ITEM_CHANGE_EVENT = new StaticAnimationProperty("on_item_change_event");
		public static final StaticAnimationProperty PLAY_SPEED_MODIFIER = new StaticAnimationProperty("play_speed_modifier");
		public static final StaticAnimationProperty ELAPSED_TIME_MODIFIER = new StaticAnimationProperty("elapsed_time_modifier");
		public static final StaticAnimationProperty POSE_MODIFIER = new StaticAnimationProperty("pose_modifier");

		@Override
		public String toString() {
			return name;
		}
	}
}
