// Stand-in for Fabric Loader's FabricLoader: the loader's public face; the mod asks it for the config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** The folder mods keep their config files in; it exists when this returns. */
    Path getConfigDir();
}
