package com.renrafen.parallaxwallpaper.wallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.renrafen.parallax.base.BaseRenderer;
import com.renrafen.parallax.render.GyroscopeParallaxRenderer;
import com.renrafen.parallax.sensor.SensorParallaxRender;
import com.renrafen.parallax.utils.ParallaxUtils;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.entities.AppliedWallpaper;
import com.renrafen.parallaxwallpaper.event.WallpaperUpdateEvent;
import com.renrafen.parallaxwallpaper.utils.ListUtils;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Parallax wallpaper service
 *
 */

public class ParallaxWallpaperService extends GLWallpaperService {

    private static final String TAG = "ParallaxWallpaperService";


    private final List<ParallaxEngine> mParallaxEngines = new ArrayList<>();
    private Context mContext;
    private AppliedWallpaper appliedWallpaper;

    /**
     * Static so every engine created later reads the paths loaded in onCreate or carried by the last
     * update event; stays null when no applied wallpaper or image list is stored, and the renderers
     * then receive null.
     */
    public static String[] imagePaths;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Registered here and unregistered in onDestroy so update events reach the service only
        // while it is alive.
        EventBus.getDefault().register(this);
        Log.d(TAG, "onCreate: ");
        appliedWallpaper = DataBaseTools.getAppliedWallpaper();
        if (appliedWallpaper != null && appliedWallpaper.getImageUrls() != null) {
            imagePaths = ListUtils.getImageFilePath(appliedWallpaper.getImageUrls().toArray(new String[appliedWallpaper.getImageUrls().size()]));
        }

    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        Log.d(TAG, "onCreateEngine: ");
        // Every engine is kept until it is destroyed, so update events reach each one the system
        // holds (for example a preview and the live wallpaper).
        ParallaxEngine engine = new ParallaxEngine();
        mParallaxEngines.add(engine);
        return engine;

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; changes are passed to every engine's renderer instead of
     * rebuilding the engines, and kept for the engines created later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WallpaperUpdateEvent event) {
        imagePaths = event.imagePaths;
        for (ParallaxEngine engine : mParallaxEngines) {
            //Use your GLEngine* reference to change the background!
            engine.updateRender(event.imagePaths);
        }

    }


    class ParallaxEngine extends GLEngine {
        BaseRenderer renderer;

        ParallaxEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.d(TAG, "ParallaxEngine  onCreate: ");
            // A gyroscope renderer is preferred; devices without one fall back to the other
            // sensor-based renderer.
            if (ParallaxUtils.isHaveGyroScope(mContext)) {
                renderer = new GyroscopeParallaxRenderer(mContext, true, imagePaths);
            } else {
                renderer = new SensorParallaxRender(mContext, true, imagePaths);
            }
            setRenderer(renderer);
            // Continuous mode redraws every frame so the parallax keeps following sensor movement.
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }


        public void updateRender(String[] path) {
            // Events that arrive before onCreate made a renderer are dropped.
            if (renderer != null) renderer.updateResource(path);

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (renderer != null) {
                renderer.onResume();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Unlike the other callbacks, this one assumes onCreate has already set the renderer.
            renderer.setVisibile(visible);
        }

        @Override
        public void onPause() {
            super.onPause();
            if (renderer != null) {
                renderer.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mParallaxEngines.remove(this);
            // Renderer resources are released after the GL engine is torn down.
            if (renderer != null) {
                renderer.release();
            }
        }
    }


}
