// Stand-in for Minecraft's MultiBufferSource: vertex buffers for 3D rendering, plain in the stand-in.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /**
         * Draws nothing here; Minecraft's draws the buffered vertices.
         */
        public void endBatch() {}
    }
}
