// Stand-in for Minecraft's RegistryByteBuf (class_9129): a Netty buffer
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_9129 extends UnpooledHeapByteBuf {
    /**
     * Holds no registry manager, unlike Minecraft's.
     */
    public class_9129() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public class_9129 method_53002(int value) {
        writeInt(value);
        return this;
    }
}
