/*
 * Builds the registry once for all tests: constructs the bridge as Forge would, registers wom and
 * cdmoveset sources whose loaders work, are null or throw, and runs loadAll. Each test looks up a
 * "nicelight:bossbridge/" alias and compares its toString, which lists registry name, resource
 * location, transition time, repeat flag, armature and property keys.
 */
package com.daldania.nicelightwombridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

/**
 * Constructs the mod as Forge does, registers source animations on the mod bus as their mods do,
 * and runs the animation registry once.
 */
final class NicelightWomBossBridgeTest {
	/**
	 * Filled once in loadRegistry and only read by the tests.
	 */
	private static Map<String, StaticAnimation> loaded;

	@BeforeAll
	static void loadRegistry() {
		new NicelightWomBossBridge();
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		bus.addListener((AnimationManager.AnimationRegistryEvent event) -> {
			event.newBuilder("wom", builder -> {
				builder.nextAccessor("biped/combat/ruine_auto_1", NicelightWomBossBridgeTest::sourceAnimation);
				// A null loader makes loading this source fail, so it is left out of the map, yet
				// its alias is still expected to load.
				builder.nextAccessor("biped/combat/ruine_auto_2", null);
				builder.nextAccessor("biped/combat/ruine_auto_3", accessor -> {
					throw new IllegalStateException("source fails to load");
				});
			});
			event.newBuilder("cdmoveset", builder -> builder.nextAccessor("biped/new/katana/katana_auto1", NicelightWomBossBridgeTest::sourceAnimation));
		});
		loaded = AnimationManager.loadAll(bus);
	}

	/**
	 * Builds a source with every property key, each valued by its own name, with transition 0.3,
	 * repeat on and no resource location set.
	 */
	private static StaticAnimation sourceAnimation(AnimationAccessor<StaticAnimation> accessor) {
		StaticAnimation animation = new StaticAnimation(0.3F, true, accessor, Armatures.BIPED);
		for (StaticAnimationProperty property : new StaticAnimationProperty[] {
				StaticAnimationProperty.TICK_EVENTS, StaticAnimationProperty.ON_BEGIN_EVENTS, StaticAnimationProperty.ON_END_EVENTS,
				StaticAnimationProperty.ON_ITEM_CHANGE_EVENT, StaticAnimationProperty.PLAY_SPEED_MODIFIER,
				StaticAnimationProperty.ELAPSED_TIME_MODIFIER, StaticAnimationProperty.POSE_MODIFIER, new StaticAnimationProperty("motion") }) {
			animation.addProperty(property, property.name());
		}
		return animation;
	}

	private static String alias(String path) {
		// String.valueOf turns a missing alias into "null", so a lookup miss fails the assertion
		// instead of throwing.
		return String.valueOf(loaded.get("nicelight:bossbridge/" + path));
	}

	@Test
	void registersOneAliasPerSourceIdUnderItsPath() {
		// Counts every "nicelight:" key, including aliases whose source is never registered here,
		// such as ruine_auto_4.
		assertEquals(122, loaded.keySet().stream().filter(key -> key.startsWith("nicelight:")).count());
		assertTrue(alias("biped/combat/ruine_auto_1").startsWith("nicelight:bossbridge/biped/combat/ruine_auto_1 wom:biped/combat/ruine_auto_1 "));
		assertTrue(alias("cdmoveset/biped/new/katana/katana_auto1")
				.startsWith("nicelight:bossbridge/cdmoveset/biped/new/katana/katana_auto1 cdmoveset:biped/new/katana/katana_auto1 "));
	}

	@Test
	void womAliasIsBuiltBySourceLoaderWithoutUnsafeProperties() {
		// 0.3 and true come from the source loader, while only the motion key survives of its
		// eight properties and the resource location points at the source.
		assertEquals("nicelight:bossbridge/biped/combat/ruine_auto_1 wom:biped/combat/ruine_auto_1 0.3 true biped [motion]", alias("biped/combat/ruine_auto_1"));
	}

	@Test
	void womAliasFallsBackWhenSourceCannotBuildIt() {
		for (String path : new String[] { "biped/combat/ruine_auto_2", "biped/combat/ruine_auto_3", "biped/combat/ruine_auto_4" }) {
			// A null loader, a throwing loader and a never-registered source all give the
			// fallback: 0.15, no repeat, no properties.
			assertEquals("nicelight:bossbridge/" + path + " wom:" + path + " 0.15 false biped []", alias(path));
		}
	}

	@Test
	void cdmovesetAliasIgnoresSourceLoader() {
		// The cdmoveset source's working loader is not used; the alias gets the same fallback
		// values.
		assertEquals("nicelight:bossbridge/cdmoveset/biped/new/katana/katana_auto1 cdmoveset:biped/new/katana/katana_auto1 0.15 false biped []",
				alias("cdmoveset/biped/new/katana/katana_auto1"));
	}
}
