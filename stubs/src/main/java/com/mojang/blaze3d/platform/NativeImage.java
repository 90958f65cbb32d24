// Stand-in for Minecraft's NativeImage: a PNG decoded with ImageIO; pixels read as ABGR like MC's.
package com.mojang.blaze3d.platform;

import java.awt.image.*;
import java.io.*;
import javax.imageio.*;

public record NativeImage(BufferedImage image) implements AutoCloseable {
    public static NativeImage read(InputStream in) throws IOException { return new NativeImage(ImageIO.read(in)); }

    public int getPixelRGBA(int x, int y) {
        int argb = image.getRGB(x, y);
        return argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
    }

    public void close() {}
}
