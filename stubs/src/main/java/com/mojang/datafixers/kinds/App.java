// Stand-in for DataFixerUpper's App: the type-constructor marker RecordCodecBuilder's shapes use.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
