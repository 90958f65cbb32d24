// Stand-in for Minecraft's RenderBuffers: holds the (plain) shared buffer source.
package net.minecraft.client.renderer;

public class RenderBuffers {
    public MultiBufferSource.BufferSource bufferSource() { return new MultiBufferSource.BufferSource(); }
}
