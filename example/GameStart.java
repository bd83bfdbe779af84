/*
 * Stands in for the game: checks that the bundled mods.toml names the bridge's @Mod id before
 * constructing the bridge, registers one source animation per "namespace:path" argument on the
 * shared mod bus, then runs the registry and prints each loaded "nicelight:" entry and their
 * count.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.daldania.nicelightwombridge.NicelightWomBossBridge;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;

/**
 * Does the game's part: constructs the mod as Forge would, registers the source animations named
 * on the command line as their own mods would, runs the animation registry and prints every
 * "nicelight:" alias.
 */
public final class GameStart {
	public static void main(String[] args) throws IOException {
		String modId;
		try (InputStream toml = GameStart.class.getResourceAsStream("/META-INF/mods.toml")) {
			Matcher matcher = Pattern.compile("modId=\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
			// Takes the first modId="..." match; with none, modId stays null, the id check below
			// fails and the bridge is not constructed.
			modId = matcher.find() ? matcher.group(1) : null;
		}
		if (!NicelightWomBossBridge.class.getAnnotation(Mod.class).value().equals(modId)) {
			System.out.println("META-INF/mods.toml does not list the @Mod id of " + NicelightWomBossBridge.class.getName() + "; it is not constructed");
			return;
		}
		new NicelightWomBossBridge();

		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		bus.addListener((AnimationManager.AnimationRegistryEvent event) -> {
			for (String id : args) {
				// Limit 2 splits only at the first colon, so "wom:biped/a" gives namespace "wom"
				// and path "biped/a"; each argument must contain a colon.
				String[] parts = id.split(":", 2);
				event.newBuilder(parts[0], builder -> builder.nextAccessor(parts[1], accessor -> new StaticAnimation(0.3F, true, accessor, Armatures.BIPED)
						.addProperty(StaticAnimationProperty.TICK_EVENTS, List.of())
						.addProperty(StaticAnimationProperty.PLAY_SPEED_MODIFIER, 2.0F)
						.addProperty(new StaticAnimationProperty("motion"), parts[1])));
			}
		});

		int aliases = 0;
		// loadAll posts the registry event, then loads each accessor; one whose loader throws is
		// reported on stderr and left out of the map.
		for (Map.Entry<String, StaticAnimation> entry : AnimationManager.loadAll(bus).entrySet()) {
			if (entry.getKey().startsWith("nicelight:")) {
				System.out.println(entry.getValue());
				aliases++;
			}
		}
		System.out.println(aliases + " aliases");
	}
}
