package yesman.epicfight.gameasset;

/**
 * Stand-in for Epic Fight's armatures, not Epic Fight itself: an armature is known by its name.
 */
public final class Armatures {
	/**
	 * A plain name here, not an armature object as in Epic Fight.
	 */
	public static final String BIPED = "biped";

	private Armatures() {
	}
}
