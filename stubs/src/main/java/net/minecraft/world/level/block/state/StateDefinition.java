// Stand-in for Minecraft's StateDefinition: the properties of a block and its first (default) state.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.level.block.state.properties.*;

public record StateDefinition<O, S>(S any) {
    public static class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(factory.apply(owner, values)); }

        public Builder<O, S> add(Property<?>... props) {
            // A repeated property is silently overwritten in this stub, while Minecraft's builder
            // throws IllegalArgumentException on a duplicate name.
            for (Property<?> p : props) values.put(p, p.getPossibleValues().get(0));
            return this;
        }
    }
}
