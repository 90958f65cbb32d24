// Stand-in for DataFixerUpper's Type: only a parameter type (callers pass null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
