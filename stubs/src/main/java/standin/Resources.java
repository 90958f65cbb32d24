// Stand-in host part: finds resources (data, assets, classes) on every classpath root, directories and jars.
package standin;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public final class Resources {
    private static final TreeMap<String, URL> INDEX = new TreeMap<>();

    public static synchronized Map<String, URL> list(String prefix, String suffix) {
        List<String> entries = new ArrayList<>(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
        if (Resources.class.getClassLoader() instanceof URLClassLoader loader) { // e.g. when run by Maven's exec:java
            for (URL url : loader.getURLs()) entries.add(url.getPath());
        }
        if (INDEX.isEmpty()) for (String entry : entries) {
            try {
                Path p = Path.of(entry), root = Files.isDirectory(p) ? p : FileSystems.newFileSystem(p).getPath("/");
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files::iterator) if (Files.isRegularFile(f)) INDEX.putIfAbsent(root.relativize(f).toString(), f.toUri().toURL());
                }
            } catch (IOException e) { // a missing classpath entry has no resources
            }
        }
        Map<String, URL> out = new TreeMap<>(INDEX.subMap(prefix, prefix + Character.MAX_VALUE));
        out.keySet().removeIf(k -> !k.endsWith(suffix));
        return out;
    }

    public static InputStream open(String path) { return Resources.class.getClassLoader().getResourceAsStream(path); }
}
