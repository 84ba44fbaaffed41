// Stand-in for DataFixerUpper's MapCodec: the mod only keeps and returns its block's codec, so it carries nothing
package com.mojang.serialization;

public class MapCodec<A> {
}
