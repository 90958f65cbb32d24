// Stand-in for Jade's WailaPlugin: marks a class that the Jade runtime loads as a plugin.
package snownee.jade.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WailaPlugin {}
