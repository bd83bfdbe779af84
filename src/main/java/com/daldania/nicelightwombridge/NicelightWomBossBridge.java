/*
 * A Forge mod that, during Epic Fight's animation registry event, registers one alias animation
 * for each id in two lists under the "nicelight" builder. For each listed id from the first list
 * it tries to rebuild the source animation through that source's own load function bound to the
 * new alias accessor. If that fails, and for every id in the second list, it creates a plain biped
 * StaticAnimation instead. Each result has its resource location pointed back at the source id,
 * and then seven event and modifier properties are removed from it by reflection.
 */
package com.daldania.nicelightwombridge;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

@Mod("nicelight_wom_boss_bridge")
public final class NicelightWomBossBridge {
	public static final String MODID = "nicelight_wom_boss_bridge";

	/**
	 * Full "namespace:path" ids whose aliases go under "bossbridge/" plus the source path.
	 * registerAliases walks this array first, in order, so it sets the order in which these
	 * accessors are created.
	 */
	private static final String[] WOM_IDS = {
		"wom:biped/skill/agony_sky_dive_x",
		"wom:biped/combat/ruine_auto_3",
		"wom:biped/combat/ruine_auto_4",
		"wom:biped/combat/herrscher_ausrottung",
		"wom:biped/combat/solar_horno",
		"wom:biped/combat/moonless_auto_3",
		"wom:biped/combat/moonless_auto_1_verso",
		"wom:biped/skill/solar_brasero_obscuridad",
		"wom:biped/combat/agony_auto_1",
		"wom:biped/combat/agony_auto_2",
		"wom:biped/combat/agony_auto_3",
		"wom:biped/skill/solar_auto_4_polvora",
		"wom:biped/combat/orbit_attack_3",
		"wom:biped/skill/antitheus_pull",
		"wom:biped/combat/solar_auto_2",
		"wom:biped/skill/torment_berserk_auto_2",
		"wom:biped/combat/solar_obscuridad_auto_2",
		"wom:biped/combat/solar_obscuridad_auto_3",
		"wom:biped/skill/torment_berserk_auto_1",
		"wom:biped/combat/herrscher_auto_3",
		"wom:biped/combat/solar_obscuridad_auto_3_a",
		"wom:biped/skill/solar_auto_1_polvora",
		"wom:biped/skill/solar_auto_2_polvora",
		"wom:biped/combat/antitheus_guillotine",
		"wom:biped/combat/orbit_mad_reach",
		"wom:biped/skill/antitheus_ascended_blink",
		"wom:biped/combat/torment_auto_4",
		"wom:biped/combat/torment_charged_attack_2",
		"wom:biped/combat/antitheus_auto_1",
		"wom:biped/combat/antitheus_auto_3",
		"wom:biped/skill/antitheus_ascended_auto_2",
		"wom:biped/skill/antitheus_ascended_auto_1",
		"wom:biped/skill/ruine_expiation",
		"wom:biped/combat/ruine_auto_1",
		"wom:biped/combat/ruine_auto_2",
		"wom:biped/skill/ruine_punition",
		"wom:biped/combat/moonless_auto_1",
		"wom:biped/combat/moonless_auto_2_verso",
		"wom:biped/combat/moonless_auto_3_verso",
		"wom:biped/skill/torment_berserk_dash",
		"wom:biped/combat/solar_auto_4",
		"wom:biped/combat/herrscher_auto_2",
		"wom:biped/combat/solar_obscuridad_dinamita",
		"wom:biped/combat/katana_tsukuyomi",
		"wom:biped/skill/greatsword_buster_release",
		"wom:biped/combat/ruine_comet",
		"wom:biped/skill/agony_rising_eagle",
		"wom:saulomonk/combat/saulomonk_blackstar_charge",
		"wom:biped/combat/agony_airslash",
		"wom:biped/skill/katana_fatal_draw",
		"wom:biped/combat/katana_auto_2",
		"wom:biped/combat/orbit_attack_1",
		"wom:biped/skill/satsujin_buster_windup",
		"wom:biped/combat/moonless_reversed_bypass",
		"wom:biped/combat/agony_clawstrike",
		"wom:biped/combat/moonless_auto_2",
		"wom:biped/combat/solar_auto_1",
		"wom:saulomonk/combat/saulomonk_blackstar_demi_arc",
		"wom:biped/combat/herrscher_auto_1",
		"wom:biped/skill/antitheus_ascended_auto_3",
		"wom:biped/combat/antitheus_auto_2",
		"wom:biped/skill/gezets_krummen",
		"wom:biped/skill/torment_berserk_airslam",
		"wom:biped/skill/solar_auto_3_polvora",
		"wom:biped/combat/moonless_bypass",
		"wom:biped/combat/torment_charged_attack_3",
		"wom:biped/combat/solar_obscuridad_auto_4",
		"wom:biped/combat/herrscher_befreiung",
		"wom:biped/combat/solar_quemadura",
		"wom:biped/combat/solar_auto_3",
		"wom:biped/combat/solar_obscuridad_impacto",
		"wom:biped/combat/herrscher_verdammnis",
		"wom:saulomonk/combat/saulomonk_blackstar_bumping_thrust",
		"wom:biped/combat/torment_auto_1",
		"wom:biped/combat/torment_auto_2",
		"wom:biped/combat/orbit_attack_2",
		"wom:biped/skill/antitheus_ascended_deathfall",
		"wom:biped/combat/antitheus_agression",
		"wom:biped/combat/agony_auto_4",
		"wom:biped/combat/moonless_crescent",
		"wom:saulomonk/combat/saulomonk_blackstar_full_arc",
		"wom:saulomonk/combat/saulomonk_blackstar_gravity",
		"wom:biped/combat/moonless_fullmoon",
		"wom:biped/skill/moonless_buster_windup",
		"wom:biped/skill/moonless_buster_release",
		"wom:biped/skill/moonless_lunar_echo",
		"wom:biped/skill/moonless_lunar_eclipse",
		"wom:biped/skill/moonless_lunar_fullmoon",
		"wom:biped/combat/orbit_satelite",
		"wom:biped/skill/agony_buster_windup",
		"wom:biped/skill/agony_buster_release",
		"wom:biped/skill/greatsword_buster_windup",
		"wom:biped/combat/torment_airslam"
	};

	/**
	 * Ids aliased under "bossbridge/cdmoveset/". Their source animations are never looked up, so
	 * each alias is only a plain biped animation named after its source.
	 */
	private static final String[] CDM_IDS = {
		"cdmoveset:biped/new/dual_tachi/rising_skill",
		"cdmoveset:biped/new/katana/katana_sheath_auto",
		"cdmoveset:biped/new/longsword/tachi_twohand_auto_3",
		"cdmoveset:biped/new/spear/spear_twohand_auto1",
		"cdmoveset:biped/new/spear/spear_dash",
		"cdmoveset:biped/new/spear/spear_onehand_auto",
		"cdmoveset:biped/new/dual_tachi/dual_tachi_auto2",
		"cdmoveset:biped/new/katana/katana_auto1",
		"cdmoveset:biped/new/longsword/longsword_twohand_auto_2",
		"cdmoveset:biped/new/sword/sword_onehand_auto_3",
		"cdmoveset:biped/new/sword/sword_onehand_auto_1",
		"cdmoveset:biped/new/sword/sword_onehand_auto_4",
		"cdmoveset:biped/new/katana/hold_katana_sheath",
		"cdmoveset:biped/new/katana/run_katana",
		"cdmoveset:biped/new/katana/walk_unsheath",
		"cdmoveset:biped/new/yamato/yamato_idle",
		"cdmoveset:biped/new/yamato/yamato_run",
		"cdmoveset:biped/new/yamato/yamato_walk",
		"cdmoveset:biped/new/yamato/yamato_auto1",
		"cdmoveset:biped/new/yamato/yamato_auto2",
		"cdmoveset:biped/new/yamato/yamato_auto3",
		"cdmoveset:biped/new/yamato/skill/yamato_judgement_cut_just",
		"cdmoveset:biped/new/katana/katana_airslash",
		"cdmoveset:biped/new/katana/katana_auto2",
		"cdmoveset:biped/new/katana/skill/clash",
		"cdmoveset:biped/new/dual_greatsword/combat/greatsword_dual_dash",
		"cdmoveset:biped/new/dual_greatsword/combat/greatsword_dual_auto_1",
		"cdmoveset:biped/new/dual_tachi/dual_tachi_auto1",
		"cdmoveset:biped/new/sword/sword_onehand_auto_2"
	};

	public NicelightWomBossBridge() {
		// The mod event bus matches the listener to AnimationRegistryEvent by the parameter type
		// of the method reference.
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		modBus.addListener(this::onAnimationRegistry);
	}

	private void onAnimationRegistry(AnimationManager.AnimationRegistryEvent event) {
		// Hands registerAliases to a builder for the "nicelight" namespace, so every alias path
		// below is created within it.
		event.newBuilder("nicelight", NicelightWomBossBridge::registerAliases);
	}

	/**
	 * Each lambda captures its own id, so the factory for every accessor knows which source to
	 * copy or name.
	 */
	private static void registerAliases(AnimationManager.AnimationBuilder builder) {
		for (String id : WOM_IDS) {
			builder.nextAccessor(aliasPath(id), accessor -> createWomBossSafeClone(id, accessor));
		}
		for (String id : CDM_IDS) {
			builder.nextAccessor(aliasPath(id), accessor -> createCdmBossSafeClone(id, accessor));
		}
	}

	/**
	 * The path is split at the first colon. For example, "cdmoveset:biped/new/katana/katana_auto1"
	 * becomes "bossbridge/cdmoveset/biped/new/katana/katana_auto1", and
	 * "wom:biped/combat/solar_auto_1" becomes "bossbridge/biped/combat/solar_auto_1". An id
	 * without a colon counts as namespace "wom" and keeps its whole text as the path. Only
	 * "cdmoveset" gets its own subfolder.
	 */
	private static String aliasPath(String id) {
		int colon = id.indexOf(':');
		String namespace = colon >= 0 ? id.substring(0, colon) : "wom";
		String path = colon >= 0 ? id.substring(colon + 1) : id;
		if ("cdmoveset".equals(namespace)) {
			return "bossbridge/cdmoveset/" + path;
		}
		return "bossbridge/" + path;
	}

	private static StaticAnimation createWomBossSafeClone(String id, AnimationManager.AnimationAccessor<StaticAnimation> accessor) {
		StaticAnimation animation = null;
		try {
			// The copy is attempted only when the source key resolves to an AnimationAccessorImpl
			// that has a load function. Calling that function with the alias accessor builds a new
			// animation bound to the alias instead of reusing the source object. Any Throwable
			// from the lookup, the load or the cast leaves animation null.
			if (AnimationManager.byKey(id) instanceof AnimationManager.AnimationAccessorImpl impl && impl.onLoad() != null) {
				@SuppressWarnings("unchecked")
				StaticAnimation loaded = (StaticAnimation) impl.onLoad().apply(accessor);
				animation = loaded;
			}
		} catch (Throwable ignored) {
			animation = null;
		}

		// If the copy failed or was skipped, the alias falls back to the same plain biped
		// animation that the cdmoveset path always uses.
		if (animation == null) {
			animation = new StaticAnimation(0.15F, false, accessor, Armatures.BIPED);
		}
		// The resource location is set after loading and before stripping. The clone then names
		// the source id, and any properties the load function added are still present to be
		// removed.
		setOriginalResource(animation, id, "wom");
		stripUnsafeProperties(animation);
		return animation;
	}

	private static StaticAnimation createCdmBossSafeClone(String id, AnimationManager.AnimationAccessor<StaticAnimation> accessor) {
		// No lookup happens here, so this alias never carries the source animation's properties or
		// events.
		StaticAnimation animation = new StaticAnimation(0.15F, false, accessor, Armatures.BIPED);
		setOriginalResource(animation, id, "cdmoveset");
		stripUnsafeProperties(animation);
		return animation;
	}

	/**
	 * Example: "wom:biped/skill/gezets_krummen" gives namespace "wom" and path
	 * "biped/skill/gezets_krummen". defaultNamespace applies only to an id that has no colon.
	 */
	private static void setOriginalResource(StaticAnimation animation, String id, String defaultNamespace) {
		int colon = id.indexOf(':');
		String namespace = colon >= 0 ? id.substring(0, colon) : defaultNamespace;
		String path = colon >= 0 ? id.substring(colon + 1) : id;
		animation.setResourceLocation(namespace, path);
	}

	@SuppressWarnings("unchecked")
	private static void stripUnsafeProperties(StaticAnimation animation) {
		try {
			// getDeclaredField looks only at fields declared on StaticAnimation itself, not at its
			// superclasses. If no field with this name exists, the exception falls into the catch
			// below.
			Field propertiesField = StaticAnimation.class.getDeclaredField("properties");
			propertiesField.setAccessible(true);
			Map<Object, Object> properties = (Map<Object, Object>) propertiesField.get(animation);
			// A null map means there is nothing to remove.
			if (properties == null) {
				return;
			}

			// Map.remove does nothing for a key that is absent, so each line is harmless on an
			// animation that never set that property. Every other property is left in place.
			properties.remove(AnimationProperty.StaticAnimationProperty.TICK_EVENTS);
			properties.remove(AnimationProperty.StaticAnimationProperty.ON_BEGIN_EVENTS);
			properties.remove(AnimationProperty.StaticAnimationProperty.ON_END_EVENTS);
			properties.remove(AnimationProperty.StaticAnimationProperty.ON_ITEM_CHANGE_EVENT);
			properties.remove(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER);
			properties.remove(AnimationProperty.StaticAnimationProperty.ELAPSED_TIME_MODIFIER);
			properties.remove(AnimationProperty.StaticAnimationProperty.POSE_MODIFIER);
		} catch (Throwable ignored) {
			// If reflection fails, the animation keeps its properties unchanged.
		}
	}
}
