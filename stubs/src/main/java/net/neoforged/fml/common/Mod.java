// Stand-in for FML's @Mod: marks a mod's entry class, constructed by the host.
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
