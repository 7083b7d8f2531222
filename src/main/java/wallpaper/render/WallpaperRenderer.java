/*
 * Draws the applied wallpaper images as flat textured quads in OpenGL ES 2.0, with a parallax
 * offset driven by tilt. onSurfaceCreated builds the shader and stores its handles and the maximum
 * texture size in TiledTexture's static fields. onSurfaceChanged sets the projection from the
 * screen aspect and flags a reload. The next onDrawFrame reads the path list from preferences as
 * JSON, then decodes, crops and tiles each image into textures. setTilt sets target offsets,
 * scrollRunnable moves the drawn offsets toward them and asks the listener for a redraw, and
 * onDrawFrame draws one image, or three at different parallax rates.
 */
package wallpaper.render;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppUtils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.prefs.WallpaperPrefs;
import app.prefs.WallpaperPathListToken;

public class WallpaperRenderer implements GLSurfaceView.Renderer {
    public static final String TAG = WallpaperRenderer.class.getSimpleName();
    public final float[] mvpMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public float aspect;
    public int screenHeight;
    /**
     * targetX and targetY are where setTilt wants the camera. offsetX and offsetY are where it is
     * drawn, and scrollRunnable moves them toward the targets.
     */
    public float targetX, offsetX;
    public float targetY, offsetY;
    public float zoom;
    public float cameraZ;
    /**
     * Easing divisor: each step closes one third of the remaining gap. From offset 0 toward target
     * 0.06 the steps go 0.02, then 0.0333, then 0.0422, and so on.
     */
    public float smoothing = 3;
    public ScheduledFuture<?> scrollTask;
    /**
     * Read from preferences only while it is null, so later reloads reuse the same list.
     */
    public List<String> wallpaperPaths;
    public TiledTexture[] textures;
    public RenderListener listener;
    public Context appContext;
    /**
     * Set by onSurfaceChanged. onDrawFrame clears it only after a non-empty list has been turned
     * into textures, so with an empty list it stays set.
     */
    public boolean needsReload;
    public final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean requestRedraw = false;
            // 当前显示图片x坐标与目标x坐标的差值
            float dx = offsetX - targetX;
            // 当前显示图片y坐标与目标y坐标的差值
            float dy = offsetY - targetY;
            // Once both gaps are within 0.0001 nothing moves and no redraw is requested.
            if (Math.abs(dx) > 0.0001 || Math.abs(dy) > 0.0001) {
                requestRedraw = true;
                offsetX += (targetX - offsetX) / smoothing;
                offsetY += (targetY - offsetY) / smoothing;
            }
            if (requestRedraw) {
                listener.requestRender();
            }
        }
    };

    public WallpaperRenderer(Context context, RenderListener listener) {
        this.appContext = context;
        this.listener = listener;
        // Tasks the executor rejects, such as those sent after shutdown, are dropped without
        // throwing RejectedExecutionException.
        scheduler.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Decodes the file and fits it to the screen. An image narrower than the screen aspect is
     * cropped to that aspect around its vertical centre. Any result taller than 1.1 times
     * screenHeight is scaled down to that height with its proportions kept. Bitmaps no longer
     * needed are recycled, and null is returned if decoding fails. Needs aspect and screenHeight
     * from onSurfaceChanged.
     */
    public final Bitmap decodeScaledBitmap(String path, BitmapFactory.Options options) {
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }

        final float sourceWidth = source.getWidth();
        final float sourceHeight = source.getHeight();
        float srcAspect = sourceWidth / sourceHeight;
        Bitmap result;
        if (srcAspect < aspect) {
            // 根据屏幕宽高比裁剪图片
            float scaledHeight = sourceWidth / aspect;
            result = Bitmap.createBitmap(source, 0, (int) (sourceHeight - scaledHeight) / 2, (int) sourceWidth, (int) scaledHeight);
            source.recycle();

            // Continuing the example with screenHeight 1600: the limit is 1760, so the 1000x2000
            // crop is scaled to 880x1760.
            if (result.getHeight() > screenHeight * 1.1) {
                // 等比缩放图片
                final Bitmap scaled = Bitmap.createScaledBitmap(result, (int) (screenHeight * 1.1 * aspect), (int) (screenHeight * 1.1), true);
                result.recycle();
                result = scaled;
            }
        } else {
            // 横向图片等比缩放
            if (source.getHeight() > screenHeight * 1.1) {
                // An image at least as wide as the screen aspect is never cropped, only scaled by
                // height, so its width keeps the source proportion.
                result = Bitmap.createScaledBitmap(source, (int) (screenHeight * 1.1 * srcAspect), (int) (screenHeight * 1.1), true);
                source.recycle();
            } else {
                result = source;
            }
        }

        return result;
    }

    /**
     * Deletes the GL texture names of every tile of each image, skipping slots that failed to
     * load. It must run on the GL thread. The textures array itself is left for the caller to
     * replace.
     */
    public final void releaseTextures() {
        if (textures == null) {
            return;
        }
        for (TiledTexture texture : textures) {
            if (texture != null && texture.textureIds != null) {
                glDeleteTextures(texture.textureIds.length, texture.textureIds, 0);
                AppUtils.checkGlError("Destroy picture");
            }
        }
    }

    /**
     * Draws one tiled image. The camera sits at (offsetX, offsetY, cameraZ) and looks at the same
     * x and y on the z = 0 plane, so the offsets pan the image. For each tile it rewrites the six
     * vertex positions, binds that tile's texture and draws two triangles. It depends on the
     * program and handles from onSurfaceCreated and on projectionMatrix from onSurfaceChanged.
     */
    public final void drawTexture(TiledTexture texture, float offsetX, float offsetY) {
        if (texture == null) {
            return;
        }
        Matrix.setLookAtM(viewMatrix, 0, offsetX, offsetY, cameraZ, offsetX, offsetY, 0f, 0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        if (texture.loaded) {
            glUseProgram(TiledTexture.programHandle);

            // 设置vertex shader的mvp矩阵
            glUniformMatrix4fv(TiledTexture.mvpHandle, 1, false, mvpMatrix, 0);
            try {
                AppUtils.checkGlError("glUniformMatrix4fv");
            } catch (Exception e) {
                e.printStackTrace();
                // If uploading the matrix reports an error, this image is skipped before any
                // attribute array is enabled.
                return;
            }

            // 顶点缓冲区
            glEnableVertexAttribArray(TiledTexture.positionHandle);
            glVertexAttribPointer(TiledTexture.positionHandle, 3, GL_FLOAT, false, 3 * 4, texture.vertexBuffer);

            // fragment shader 纹理
            glActiveTexture(GL_TEXTURE0);
            glUniform1i(TiledTexture.samplerHandle, 0);

            // 纹理坐标缓冲区
            glVertexAttribPointer(TiledTexture.texCoordHandle, 2, GL_FLOAT, false, 8, texture.texCoordBuffer);
            glEnableVertexAttribArray(TiledTexture.texCoordHandle);

            // 将纹理切分为小块，将每一小块贴图到对应的顶点
            for (int y = 0; y < texture.tilesY; y++) {
                // Tile edges map pixel positions 0..width and 0..height onto −1..1, clamped at 1,
                // and x is multiplied by −tileAspectRatio. For width 5000, tileSize 4096 and ratio
                // r, column 0 spans x from r to −0.638r and column 1 spans −0.638r to −r. Vertices
                // 0, 3 and 9 share the first x edge and 6, 12 and 15 the second. Vertices 1, 10
                // and 16 take the upper y edge and 4, 7 and 13 the lower one.
                for (int x = 0; x < texture.tilesX; x++) {
                    // 根据图片中小块的位置计算映射到屏幕时的位置
                    texture.vertices[9] = texture.vertices[3] =
                            texture.vertices[0] = Math.min(x * texture.tileSize * 2.0f / texture.width - 1, 1) * -texture.tileAspectRatio;
                    texture.vertices[16] = texture.vertices[10] =
                            texture.vertices[1] = Math.min((y + 1) * texture.tileSize * 2.0f / texture.height - 1, 1);
                    texture.vertices[15] = texture.vertices[12] =
                            texture.vertices[6] = Math.min((x + 1) * texture.tileSize * 2.0f / texture.width - 1, 1) * -texture.tileAspectRatio;
                    texture.vertices[13] = texture.vertices[7] =
                            texture.vertices[4] = Math.min(y * texture.tileSize * 2.0f / texture.height - 1, 1);

                    // The buffer was already given to glVertexAttribPointer and is read at draw
                    // time, so it is refilled and rewound for each tile.
                    texture.vertexBuffer.put(texture.vertices);
                    texture.vertexBuffer.position(0);

                    // 绑定当前小块的纹理
                    glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureIds[y * texture.tilesX + x]);
                    AppUtils.checkGlError("glBindTexture");
                    // 将缓冲区的数据贴图到屏幕对应位置
                    glDrawArrays(GL_TRIANGLES, 0, texture.vertices.length / 3);
                }
            }

            // 关闭顶点属性
            glDisableVertexAttribArray(TiledTexture.positionHandle);
            glDisableVertexAttribArray(TiledTexture.texCoordHandle);
        }
    }

    /**
     * 设置相机Z坐标
     */
    public final void updateCameraZ() {
        // Pulls the camera in from z = −1 by zoom scaled by the screen ratio. With aspect 0.5 and
        // zoom 0.06, cameraZ is −0.88, so the view spans x ±0.44 against ±0.5 for an image cropped
        // to the screen aspect. That leaves a margin of 0.06 on each side, equal to zoom and so to
        // the largest tilt offset.
        if (aspect < 1f) {
            // 竖屏
            cameraZ = -1 + zoom / aspect;
        } else {
            // 横屏
            cameraZ = -1 + aspect * zoom;
        }
    }

    /**
     * 调整缩放系数
     */
    public void updateZoom(int zoomValue) {
        // With a single image the value is multiplied by 2.5 first: 20 becomes 50, giving zoom
        // 0.18 instead of 0.09. While wallpaperPaths is still null, no such boost applies.
        if (wallpaperPaths != null && wallpaperPaths.size() == 1) {
            // 如果只有一条数据，放大一下图片
            zoomValue = (int) (zoomValue * 2.5);
        }
        zoom = 0.03f + 0.003f * zoomValue;
        updateCameraZ();
        listener.requestRender();
    }

    public void setTilt(float xValue, float yValue) {
        // Angles in radians pass through sine, so the targets stay within ±zoom. For zoom 0.09 and
        // a 0.5 radian tilt, targetX is about 0.09 × 0.479 ≈ 0.043. Only the targets change here.
        targetX = (float) (zoom * Math.sin(xValue));
        targetY = (float) (zoom * Math.sin(yValue));
    }

    public void cancelScroll() {
        // cancel(true) also interrupts a task that is already running; a null task is ignored.
        if (scrollTask != null) {
            scrollTask.cancel(true);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Runs on the GL thread after onSurfaceChanged has set aspect and screenHeight, which
        // decodeScaledBitmap needs.
        if (needsReload) {
            if (wallpaperPaths == null) {
                WallpaperPrefs prefs = WallpaperPrefs.getInstance(appContext);
                // The value is a JSON array of file paths. An empty or missing value gives an
                // empty list, which leaves needsReload set and loads no textures.
                String pathsJson = prefs.prefs.getString("wallpaper_image_path_applied", "");
                // 解析json数组中的图片地址
                wallpaperPaths = TextUtils.isEmpty(pathsJson) ? Collections.emptyList() :
                        new Gson().fromJson(pathsJson, new WallpaperPathListToken(prefs).getType());
            }
            // Gson may return null, so null is checked as well as emptiness.
            if (wallpaperPaths != null && wallpaperPaths.size() != 0) {
                // 清除旧图片纹理资源
                releaseTextures();

                // 分析图片尺寸，分块加载到纹理上
                textures = new TiledTexture[wallpaperPaths.size()];
                for (int i = 0; i < wallpaperPaths.size(); ++i) {
                    TiledTexture texture;
                    String path = wallpaperPaths.get(i);
                    try {
                        // If decodeScaledBitmap returns null, the result is an unloaded
                        // TiledTexture that draws nothing.
                        texture = new TiledTexture(decodeScaledBitmap(path, null));
                    } catch (OutOfMemoryError e1) {
                        // OOM
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The retry decodes at half width and half height with 2-byte RGB_565
                        // pixels, about one eighth of the default ARGB_8888 memory. A second
                        // failure leaves this slot null.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 2;
                        try {
                            texture = new TiledTexture(decodeScaledBitmap(path, options));
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            texture = null;
                        }
                    }
                    textures[i] = texture;
                }

                // 最后修改一次camera z
                updateCameraZ();

                System.gc();
                Log.d(TAG, "loadTexture");
                needsReload = false;
                listener.onTexturesLoaded();
            }
        }
        // The screen is cleared every frame, even before any texture exists.
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        if (textures == null) {
            return;
        }

        // 设置摄像机的位置和方向
        float currentOffsetX = offsetX;
        float currentOffsetY = offsetY;
        // One image is drawn at the current offsets. Otherwise the first three are drawn, each
        // moving at a different rate: twice the offset, the offset itself, and half the offset in
        // the opposite direction. Offset 0.04 places the cameras at 0.08, 0.04 and −0.02. With
        // blending on, each later image draws over the earlier ones.
        if (textures.length == 1) {
            drawTexture(textures[0], currentOffsetX, currentOffsetY);
        } else {
            drawTexture(textures[0], currentOffsetX * 2f, currentOffsetY * 2f);
            drawTexture(textures[1], currentOffsetX, currentOffsetY);
            drawTexture(textures[2], -currentOffsetX / 2f, -currentOffsetY / 2f);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height is raised to 1 so the aspect division cannot give infinity or NaN.
        if (height == 0) {
            height = 1;
        }
        aspect = (float) width / height;
        // 记录屏幕高度给计算纹理伸缩系数使用
        screenHeight = height;

        // 设置OPENGL视窗大小
        glViewport(0, 0, width, height);

        // At distance d from the image plane this frustum shows y from −d to d and x from
        // −d·aspect to d·aspect. The far plane at 2 limits how far back the camera can sit.
        Matrix.frustumM(projectionMatrix, 0, -0.1f * aspect, 0.1f * aspect, -0.1f, 0.1f, 0.1f, 2f);
        // Every surface change, rotation included, rebuilds textures on the next frame, because
        // the crop depends on aspect.
        needsReload = true;
        listener.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // 开启混合模式
        glEnable(GL_BLEND);
        // The blend constant colour is not set here, so at its default of zero
        // GL_ONE_MINUS_CONSTANT_COLOR acts as a factor of one. Colour becomes src + dst × (1 − src
        // alpha), so later images show earlier ones through their transparent parts.
        glBlendFuncSeparate(GL_ONE_MINUS_CONSTANT_COLOR, GL_ONE_MINUS_SRC_ALPHA, GL_ONE, GL_ONE);

        // 设置背景颜色
        glClearColor(0f, 0f, 0f, 1f);

        // 加载vertex shader
        String vertexShaderCode =
                "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 aPosition;" +
                        "attribute vec2 aTexCoords;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  vTexCoords = aTexCoords;" +
                        "  gl_Position = uMVPMatrix * aPosition;" +
                        "}";
        int vertexShaderId = glCreateShader(GL_VERTEX_SHADER);
        glShaderSource(vertexShaderId, vertexShaderCode);
        glCompileShader(vertexShaderId);
        AppUtils.checkGlError("glCompileShader");

        // 加载fragment shader
        String fragmentShader =
                "precision mediump float;" +
                        "uniform sampler2D uTexture;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  gl_FragColor = texture2D(uTexture, vTexCoords);" +
                        "}";
        int fragmentShaderId = glCreateShader(GL_FRAGMENT_SHADER);
        glShaderSource(fragmentShaderId, fragmentShader);
        glCompileShader(fragmentShaderId);
        AppUtils.checkGlError("glCompileShader");

        // 链接shader到program
        int programId = glCreateProgram();
        AppUtils.checkGlError("glCreateProgram");
        glAttachShader(programId, vertexShaderId);
        glAttachShader(programId, fragmentShaderId);
        glLinkProgram(programId);
        AppUtils.checkGlError("glLinkProgram");

        // 清理shader
        glDeleteShader(vertexShaderId);
        glDeleteShader(fragmentShaderId);

        // The handles are static, so every TiledTexture shares this single program, and it is
        // rebuilt whenever a new surface is created.
        TiledTexture.programHandle = programId;
        // 获取shader中变量指针
        TiledTexture.positionHandle = glGetAttribLocation(TiledTexture.programHandle, "aPosition");
        TiledTexture.texCoordHandle = glGetAttribLocation(TiledTexture.programHandle, "aTexCoords");
        TiledTexture.mvpHandle = glGetUniformLocation(TiledTexture.programHandle, "uMVPMatrix");
        TiledTexture.samplerHandle = glGetUniformLocation(TiledTexture.programHandle, "uTexture");

        // 记录最大纹理大小
        int[] textureSize = new int[1];
        glGetIntegerv(GL_MAX_TEXTURE_SIZE, textureSize, 0);
        // Must be read before any TiledTexture is built, since the tile size comes from this
        // value.
        TiledTexture.maxTextureSize = textureSize[0];
    }

    /**
     * onTexturesLoaded is called from onDrawFrame after a reload; requestRender is how this
     * renderer asks for another frame.
     */
    public interface RenderListener {
        void onTexturesLoaded();

        void requestRender();
    }
}
