/*
 * Runs this app's live wallpaper by giving the system one ReviewEngine per wallpaper instance, and
 * each engine passes its lifecycle to a ReviewSurfaceView that does all the drawing. onCreate
 * builds the view and points it at the engine's surface holder. The surface, touch and visibility
 * callbacks then call super and forward the same arguments to that view. The forwarding methods
 * depend on onCreate having set surfaceView first.
 */
package com.syvetor.wallpager;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class ReviewLiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        // The engine is an inner class, so it also holds this service; the service is passed in as
        // the Context for the view.
        return new ReviewEngine(this);
    }

    public class ReviewEngine extends Engine {
        private final Context context;
        private ReviewSurfaceView surfaceView;

        ReviewEngine(Context context) {
            this.context = context;
        }

        /**
         * The view is created only on the first call and reused after that. Rebinding it to
         * getSurfaceHolder() makes it lock canvases on the wallpaper's surface instead of its own.
         */
        private void attachSurfaceView() {
            if (surfaceView == null) {
                surfaceView = new ReviewSurfaceView(context);
            }
            surfaceView.attachHolder(getSurfaceHolder());
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            attachSurfaceView();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            surfaceView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceView.surfaceCreated(holder);

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surfaceView.surfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // 传递触摸事件到 SurfaceView
            surfaceView.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // This flag gates drawSurface, so no frames are drawn while the wallpaper is hidden.
            surfaceView.setVisible(visible);
        }
    }
}
