/*
 * Uploads a bitmap to OpenGL as one or more textures, split into square tiles no larger than the
 * device's maximum texture size, so large images can still be drawn. The static shader handles and
 * maxTextureSize are filled in by WallpaperRenderer.onSurfaceCreated and must be set before an
 * instance is built, because the tile size comes from maxTextureSize. The constructor records the
 * size and aspect ratio and prepares the buffers that WallpaperRenderer.drawTexture writes into.
 * It also recycles the source bitmap. A null bitmap gives an unloaded instance, which drawTexture
 * skips.
 */
package wallpaper.render;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.util.AppUtils;

import java.nio.FloatBuffer;

public class TiledTexture {
    /**
     * shader参数
     */
    public static int programHandle, positionHandle, texCoordHandle, samplerHandle, mvpHandle;
    public static int maxTextureSize;
    /**
     * 纹理坐标
     * <pre>
     * (0, 0)-------(1,0)
     *   |             |
     *   |             |
     * (0, 1)-------(1,1)
     * </pre>
     */
    public static final float[] TEX_COORDS = {
            0, 0,
            0, 1,
            1, 1,
            0, 0,
            1, 1,
            1, 0
    };
    /**
     * Six vertices of x, y and z make up two triangles. They are rewritten for each tile while
     * drawing, and z stays 0.
     */
    public final float[] vertices = new float[18];
    public float tileAspectRatio;
    public boolean loaded = false;
    public int tileSize;
    public int tilesX = 1, tilesY = 1;
    public int width = 0, height = 0;
    public int[] textureIds;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public TiledTexture(Bitmap imageBitmap) {
        this.tileSize = maxTextureSize;
        if (imageBitmap == null) {
            return;
        }

        loaded = true;

        vertexBuffer = AppUtils.allocateFloatBuffer(vertices.length);
        texCoordBuffer = AppUtils.allocateFloatBuffer(TEX_COORDS.length);
        texCoordBuffer.put(TEX_COORDS);
        // Rewinds the buffer so that GL reads the coordinates from the start.
        texCoordBuffer.position(0);

        width = imageBitmap.getWidth();
        height = imageBitmap.getHeight();
        // Width over height; drawTexture multiplies x by this so the quad keeps the image's
        // proportions.
        tileAspectRatio = (float) width / height;

        // Rows left over after whole tiles. With height 5000 and tileSize 4096 this is 904. Each
        // tile rectangle is then shifted up by 3192, so row 0 covers bitmap rows 904 to 5000 and
        // row 1 is clipped to rows 0 to 904.
        int remainder = height % tileSize;

        // 如果纹理大于最大允许尺寸，将纹理按最大允许尺寸分块
        tilesX = width / (tileSize + 1) + 1;
        // For tileSize 4096, a height of 4096 gives 4096/4097 + 1 = 1 row and a height of 5000
        // gives 1 + 1 = 2 rows.
        tilesY = height / (tileSize + 1) + 1;
        // Stored as y * tilesX + x, where y counts from the bottom row of the image.
        textureIds = new int[tilesX * tilesY];

        if (tilesX == 1 && tilesY == 1) {
            // A bitmap that fits in one texture is uploaded whole, without cutting.
            textureIds[0] = AppUtils.loadTexture(imageBitmap);
        } else {
            // 纹理的切割区域
            Rect bitmapRect = new Rect();

            for (int y = 0; y < tilesY; ++y) {
                for (int x = 0; x < tilesX; ++x) {
                    // 设置切割区域的坐标
                    bitmapRect.set(x * tileSize, (tilesY - y - 1) * tileSize, (x + 1) * tileSize, (tilesY - y) * tileSize);
                    if (remainder > 0) {
                        // 按余数上移切割区域
                        bitmapRect.offset(0, -tileSize + remainder);
                    }
                    // 顶行和最右列只切割图片内的部分
                    bitmapRect.intersect(0, 0, width, height);
                    // 切割位图
                    Bitmap tileBitmap = Bitmap.createBitmap(imageBitmap, bitmapRect.left,
                            bitmapRect.top,
                            bitmapRect.width(), bitmapRect.height());
                    // 将小块图片加载为纹理
                    textureIds[y * tilesX + x] = AppUtils.loadTexture(tileBitmap);
                    // 释放图片资源
                    tileBitmap.recycle();
                }
            }
        }

        // 释放原始图片资源
        imageBitmap.recycle();
    }
}
