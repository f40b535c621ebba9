// Stand-in for Fabric Loader's loader: finds the config folder and runs the mods' entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {

    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private static boolean booted;

    private FabricLoaderImpl() {
    }

    /** Read on every call, so a test can point it at a temp folder before the mod first asks. */
    @Override
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("fabric.configDir", "run/config"));
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    /**
     * Loads the mods the way Fabric does once the game is up: every "main" entrypoint, then every
     * "client" one (this process always has a client). Calling it again does nothing.
     */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        // Without the agent the mixins are missing and the mod would fail later in confusing ways.
        if (!MixinAgent.isWoven()) {
            throw new IllegalStateException("The mixins are not woven: start the JVM with "
                    + "-javaagent:<villagerjobs-agent.jar> (see the README)");
        }
        booted = true;
        List<JsonObject> mods = readModJsons();
        for (String name : entrypoints(mods, "main")) {
            ((ModInitializer) instantiate(name)).onInitialize();
        }
        for (String name : entrypoints(mods, "client")) {
            ((ClientModInitializer) instantiate(name)).onInitializeClient();
        }
    }

    /** Every fabric.mod.json on the class path, in class path order. */
    static List<JsonObject> readModJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** The strings of one array field of every mod json, e.g. "mixins". */
    static List<String> strings(List<JsonObject> mods, String field) {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (mod.get(field) instanceof JsonArray array) {
                array.forEach(e -> out.add(e.getAsString()));
            }
        }
        return out;
    }

    private static List<String> entrypoints(List<JsonObject> mods, String kind) {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonElement points = mod.get("entrypoints");
            if (points instanceof JsonObject object && object.get(kind) instanceof JsonArray array) {
                array.forEach(e -> out.add(e.getAsString()));
            }
        }
        return out;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
