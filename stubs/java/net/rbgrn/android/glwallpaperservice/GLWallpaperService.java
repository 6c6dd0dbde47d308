// Stand-in for GLWallpaperService (net.rbgrn.android.glwallpaperservice, the GLThread-based version; not served by any registry): no real EGL surface.
package net.rbgrn.android.glwallpaperservice;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engines hand their surface to a {@link GLSurfaceView.Renderer}. Each
 * engine runs the renderer on its own thread while it is visible and resumed and has a surface:
 * onSurfaceCreated once per surface, onSurfaceChanged on each new size, then onDrawFrame every
 * frame (RENDERMODE_CONTINUOUSLY) or only after those (RENDERMODE_WHEN_DIRTY). The renderer
 * gets null for the GL10 and EGLConfig: no EGL context is made here.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {
        public static final int RENDERMODE_WHEN_DIRTY = 0;
        public static final int RENDERMODE_CONTINUOUSLY = 1;
        /** Pause between continuous frames, as a display's refresh would give. */
        private static final long FRAME_MILLIS = 16;

        private final Object lock = new Object();
        private GLSurfaceView.Renderer renderer;
        private Thread glThread;
        private int renderMode = RENDERMODE_CONTINUOUSLY;
        /** Paused until the wallpaper is first shown. */
        private boolean paused = true;
        private boolean hasSurface;
        private boolean surfaceFresh;
        private boolean sizeChanged;
        private boolean exit;
        private int width;
        private int height;

        /** Sets the renderer and starts the engine's GL thread; called once per engine. */
        public void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
            glThread = new Thread(this::runFrames, "GLThread");
            glThread.start();
        }

        /**
         * Any int is taken, and a value other than RENDERMODE_CONTINUOUSLY draws as
         * RENDERMODE_WHEN_DIRTY; GLSurfaceView throws IllegalArgumentException for such values.
         */
        public void setRenderMode(int renderMode) {
            synchronized (lock) {
                this.renderMode = renderMode;
                lock.notifyAll();
            }
        }

        public void onResume() {
            synchronized (lock) {
                paused = false;
                lock.notifyAll();
            }
        }

        public void onPause() {
            synchronized (lock) {
                paused = true;
                lock.notifyAll();
            }
        }

        /** A wallpaper is resumed when it is shown and paused when it is hidden. */
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            synchronized (lock) {
                hasSurface = true;
                surfaceFresh = true;
                lock.notifyAll();
            }
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            synchronized (lock) {
                this.width = width;
                this.height = height;
                sizeChanged = true;
                lock.notifyAll();
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            synchronized (lock) {
                hasSurface = false;
                lock.notifyAll();
            }
            super.onSurfaceDestroyed(holder);
        }

        /** Ends the GL thread and waits for it, so the renderer is no longer called afterwards. */
        @Override
        public void onDestroy() {
            synchronized (lock) {
                exit = true;
                lock.notifyAll();
            }
            if (glThread != null) {
                try {
                    glThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            super.onDestroy();
        }

        private boolean canDraw() {
            return hasSurface && !paused
                    && (surfaceFresh || sizeChanged || renderMode == RENDERMODE_CONTINUOUSLY);
        }

        private void runFrames() {
            while (true) {
                boolean create;
                boolean change;
                boolean continuous;
                int w;
                int h;
                synchronized (lock) {
                    while (!exit && !canDraw()) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (exit) {
                        return;
                    }
                    create = surfaceFresh;
                    change = create || sizeChanged;
                    continuous = renderMode == RENDERMODE_CONTINUOUSLY;
                    surfaceFresh = false;
                    sizeChanged = false;
                    w = width;
                    h = height;
                }
                if (create) {
                    renderer.onSurfaceCreated(null, null);
                }
                if (change) {
                    renderer.onSurfaceChanged(null, w, h);
                }
                renderer.onDrawFrame(null);
                if (continuous) {
                    try {
                        Thread.sleep(FRAME_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }
}
