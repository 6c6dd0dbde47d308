package com.renrafen.parallax.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a wallpaper's layer images back to front, the first image at the back, each shifted by the
 * device's tilt: the nearer the layer, the further it moves. Subclasses turn their sensor's
 * readings into the tilt with {@link #setTilt}. Images load on the GL thread at the next frame.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer, SensorEventListener {

    /** How far the front layer moves at full tilt, in parts of half the screen. */
    protected static final float MAX_SHIFT = 0.1f;
    /** Layers are drawn this much larger than the screen, so a shifted layer still covers it. */
    private static final float SCALE = 1 + MAX_SHIFT;
    /** x, y, u, v of the four corners of a layer, drawn as a triangle strip. */
    private static final float[] QUAD = {
            -SCALE, -SCALE, 0, 1,
            SCALE, -SCALE, 1, 1,
            -SCALE, SCALE, 0, 0,
            SCALE, SCALE, 1, 0};
    /**
     * uOffset moves the whole layer in clip space, where the screen spans -1 to 1. The quad's 1.1
     * leaves 0.1 spare on each side: the front layer's full shift, or 5% of the screen.
     */
    private static final String VERTEX_SHADER = "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform vec2 uOffset;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition + uOffset, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    private final boolean mFollowSensor;
    private final int mSensorType;
    private final SensorManager mSensorManager;
    /**
     * Set only when registering succeeds, so a failed start is tried again next time.
     */
    private boolean mSensorRunning;

    private volatile String[] mImagePaths;
    /**
     * Starts true so the first frame loads the constructor's paths. Written on the caller's thread
     * and read on the GL thread, hence volatile.
     */
    private volatile boolean mImagesChanged = true;
    /** The decoded layer images, back to front; touched on the GL thread only while it runs. */
    protected final List<Bitmap> mLayers = new ArrayList<>();
    /** The layers' textures, null when they are not uploaded to the current surface. */
    private int[] mTextures;
    private final FloatBuffer mQuad;
    private int mProgram;

    /** Horizontal and vertical tilt, each from -1 to 1. */
    private volatile float mTiltX;
    private volatile float mTiltY;

    /**
     * @param followSensor whether the layers follow the sensor of the given type
     * @param imagePaths   the layer image files, back to front; null draws no layers
     */
    protected BaseRenderer(Context context, boolean followSensor, String[] imagePaths, int sensorType) {
        mFollowSensor = followSensor;
        mImagePaths = imagePaths;
        mSensorType = sensorType;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A direct buffer in native order, as GL reads vertex data outside the Java heap: 16
        // floats of 4 bytes each.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound after put, so GL reads from the first vertex.
        mQuad.put(QUAD).position(0);
    }

    public String[] getImagePaths() {
        return mImagePaths;
    }

    /** Shows other layer images (null for none) from the next frame on. */
    public void updateResource(String[] imagePaths) {
        mImagePaths = imagePaths;
        mImagesChanged = true;
    }

    public void onResume() {
        startSensor();
    }

    public void onPause() {
        stopSensor();
    }

    public void setVisibile(boolean visible) {
        if (visible) {
            startSensor();
        } else {
            stopSensor();
        }
    }

    /** Stops the sensor and frees the images; call after the GL thread has stopped. */
    public void release() {
        stopSensor();
        recycleLayers();
    }

    private void startSensor() {
        // Does nothing if already running, so onResume and setVisibile(true) together register
        // once.
        if (!mFollowSensor || mSensorRunning || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(mSensorType);
        if (sensor != null) {
            mSensorRunning = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void stopSensor() {
        if (mSensorRunning) {
            mSensorManager.unregisterListener(this);
            mSensorRunning = false;
        }
    }

    /**
     * Called from the sensor callback; the GL thread reads the values on its next frame.
     */
    protected void setTilt(float x, float y) {
        mTiltX = Math.max(-1, Math.min(1, x));
        mTiltY = Math.max(-1, Math.min(1, y));
    }

    /** The shift of layer {@code layer} of {@code count} at the current tilt: x and y in GL units. */
    protected float[] layerOffset(int layer, int count) {
        // Example: with 3 layers at tilt 0.5, the front layer moves 0.5 × 0.1 × 1 = 0.05, or 2.5%
        // of the screen, and the back one a third of that.
        float depth = (layer + 1f) / count;
        return new float[]{mTiltX * MAX_SHIFT * depth, mTiltY * MAX_SHIFT * depth};
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        // Blending lets the transparent parts of a nearer layer show the layers behind.
        GLES20.glEnable(GLES20.GL_BLEND);
        // GLUtils uploads bitmaps with premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // A new surface's context holds none of the old textures.
        mTextures = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad always fills the viewport, so each image is stretched to the screen's shape.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mImagesChanged) {
            // Loading comes first: it drops the textures, so the upload below runs in the same
            // frame.
            loadLayers();
        }
        if (mTextures == null) {
            uploadTextures();
        }
        // Opaque black shows wherever no layer is drawn, as with no images.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        // Looked up each frame, since the program is rebuilt with every surface.
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        int offset = GLES20.glGetUniformLocation(mProgram, "uOffset");
        mQuad.position(0);
        // Each vertex is 16 bytes. Positions start at float 0 and texture coordinates at float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(position);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        for (int i = 0; i < mTextures.length; i++) {
            // Layers draw back to front, so later, nearer layers cover earlier ones.
            float[] shift = layerOffset(i, mTextures.length);
            GLES20.glUniform2f(offset, shift[0], shift[1]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            // Four vertices in a strip make the two triangles of the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    private void loadLayers() {
        // Cleared before the paths are read, so an update arriving meanwhile loads on the next frame.
        mImagesChanged = false;
        String[] paths = mImagePaths;
        // Deleted here, on the GL thread in the context that made them, before their bitmaps are
        // freed.
        if (mTextures != null) {
            GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
            mTextures = null;
        }
        recycleLayers();
        if (paths != null) {
            for (String path : paths) {
                // A file that is missing or cannot be decoded gives null and is skipped. There may
                // then be fewer layers than paths, and the depths spread over the rest.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    mLayers.add(bitmap);
                }
            }
        }
    }

    private void uploadTextures() {
        // An empty list gives a zero-length array, not null, so the upload is not retried each
        // frame.
        mTextures = new int[mLayers.size()];
        GLES20.glGenTextures(mTextures.length, mTextures, 0);
        for (int i = 0; i < mTextures.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            // No mipmaps are made, so a mipmap min filter would leave the texture incomplete and
            // drawn black.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // GLES 2.0 needs clamp-to-edge for images whose sides are not powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // The bitmaps stay in mLayers, so a new surface can upload them again without
            // decoding.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mLayers.get(i), 0);
        }
    }

    private void recycleLayers() {
        for (Bitmap bitmap : mLayers) {
            // recycle frees the pixels at once, so the list is emptied along with them.
            bitmap.recycle();
        }
        mLayers.clear();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
