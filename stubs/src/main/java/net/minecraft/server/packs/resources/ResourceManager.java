// Stand-in for Minecraft's ResourceManager: client resources read from the classpath.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.util.*;
import net.minecraft.resources.*;

public interface ResourceManager {
    /**
     * Reads classpath assets only, with no resource packs layered over them.
     */
    ResourceManager CLASSPATH = id -> Optional.ofNullable(standin.Resources.open("assets/" + id.getNamespace() + "/" + id.getPath()))
            .orElseThrow(() -> new FileNotFoundException(id.toString()));

    InputStream open(ResourceLocation id) throws IOException;

    default BufferedReader openAsReader(ResourceLocation id) throws IOException {
        return new BufferedReader(new InputStreamReader(open(id)));
    }
}
