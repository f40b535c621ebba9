// Stand-in for Minecraft's DimensionDataStorage: the world's SavedData, made or read on first
// request and written back through each type's codec as JSON under <world>/data/<namespace>/<path>.json.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path dataFolder;
    private final Map<Identifier, Entry<?>> cache = new LinkedHashMap<>();

    private record Entry<T extends SavedData>(SavedDataType<T> type, T data) {}

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** The type's data: kept, else read from its file, else a new one from the type's constructor. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        Entry<?> entry = cache.get(type.id());
        if (entry == null) {
            T data = read(type);
            entry = new Entry<>(type, data != null ? data : type.constructor().get());
            cache.put(type.id(), entry);
        }
        return (T) entry.data();
    }

    /** Writes every changed data to its file. */
    public void saveAndJoin() {
        for (Entry<?> entry : cache.values()) {
            if (entry.data().isDirty()) {
                write(entry);
                entry.data().setDirty(false);
            }
        }
    }

    private Path fileOf(SavedDataType<?> type) {
        return dataFolder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json");
    }

    /** Null when there is no file; a broken file is reported and replaced by fresh data, as Minecraft does. */
    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = fileOf(type);
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonElement json = JsonParser.parseReader(reader);
            return type.codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        } catch (Exception e) {
            LOGGER.error("Could not read saved data {} from {}", type.id(), file, e);
            return null;
        }
    }

    private <T extends SavedData> void write(Entry<T> entry) {
        Path file = fileOf(entry.type());
        JsonElement json = entry.type().codec().encodeStart(JsonOps.INSTANCE, entry.data()).getOrThrow();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + entry.type().id(), e);
        }
    }
}
