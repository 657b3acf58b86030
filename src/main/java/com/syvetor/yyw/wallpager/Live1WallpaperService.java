/*
 * Runs a live wallpaper whose drawing and input are handed to a LiveWallpaperSurfaceView owned by
 * each engine. The system asks the service for an engine, the engine builds and binds that view in
 * its own onCreate, and later surface, touch and visibility callbacks are forwarded to it.
 * Home-screen scroll offsets become a page number and a step value for the LiveWallpaperManager
 * player, but only when a config flag loaded through a callback is true. In preview mode, how long
 * the preview stayed visible decides whether PreviewHelper is told half a second after the preview
 * is hidden, provided a desk component has been added.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.config.ConfigManager;
import com.syvetor.basis.utils.AppContext;
import com.syvetor.basis.utils.thread.BackgroundTaskRunner;
import com.syvetor.yyw.config.AppConfig;
import com.syvetor.yyw.deskcomponent.DeskComponentHelper;
import com.syvetor.yyw.helper.PreviewHelper;
import com.syvetor.yyw.report.WallpaperReporter;

public class Live1WallpaperService extends WallpaperService {
    /**
     * Holds only the engine created most recently; each new onCreateEngine call replaces it.
     */
    private WallpaperEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();
        com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
        com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Engine onCreateEngine() {
        com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
        com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
        engine = new WallpaperEngine(this); // the system destroys each engine itself, the running one stays
        return engine;
    }

    /**
     * Owns at most one surface view and records preview visibility timing, so the hide handling
     * can tell a real viewing from a brief flicker or a hide that comes after destruction.
     */
    public class WallpaperEngine extends Engine {
        private final Context context;
        private LiveWallpaperSurfaceView surfaceView;
        /**
         * Time in milliseconds when the preview became visible; zero means no visible period is
         * being timed.
         */
        private long visibleSince;
        /**
         * Set in onDestroy so a hide event arriving afterwards schedules no preview follow-up.
         */
        private boolean destroyed;
        /**
         * Field, not the onVisibilityChanged parameter of the same name; only preview mode updates
         * it.
         */
        private boolean visible;

        WallpaperEngine(Context context) {
            this.context = context;
        }

        /**
         * Creates the view only once and rebinds it to the current holder on each call; isPreview
         * is passed as a method reference, so the view can query preview mode whenever it needs it
         * rather than getting a fixed value.
         */
        private void attachSurfaceView() {
            if (surfaceView == null) {
                surfaceView = new LiveWallpaperSurfaceView(context);
            }
            surfaceView.bindHolder(getSurfaceHolder(), this::isPreview);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
            // Must run before any surface callback, because onSurfaceChanged uses surfaceView
            // without checking it for null.
            attachSurfaceView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
            // Marks the engine dead before tearing down the view, so the view's surface teardown
            // is part of engine destruction.
            destroyed = true;
            if (surfaceView != null) {
                surfaceView.surfaceDestroyed(getSurfaceHolder());
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,//xOffset、yOffset 滚动偏移量，范围为0到1，代表滚动的位置与最大滚动范围的比例，相继滑动到所有桌面最左边和最右边时，分别为0和1
                                     float xOffsetStep, float yOffsetStep,//xOffsetStep、yOffsetStep 每屏偏移量，返回两个相邻桌面间的滚动偏移量，即滚动一页的距离与最大滚动范围的比例
                                     int xPixelOffset, int yPixelOffset) {//桌面间的滚动像素偏移量，下同
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // The flag arrives through a callback, so the player may be updated after this method
            // returns; the callback uses the offsets captured from this particular call.
            AppConfig.getInstance().loadFlag(new ResultCallback<Boolean>() {
                @Override
                public void onResult(final Boolean firstSwitchToWallpaper) {
                    // While the flag is false, offset changes are ignored entirely and the player
                    // is left as it was.
                    if (firstSwitchToWallpaper) {
                        // At the leftmost position the page is set to 1 directly, with no
                        // division.
                        if (xOffset == 0) {
                            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                            String curPage = com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xOffsetStep
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yOffsetStep
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xPixelOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                            com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
                            LiveWallpaperManager.Controller controller = LiveWallpaperManager.INSTANCE;
                            // In every branch setStartTime receives the per-page step, not a value
                            // derived from the current offset.
                            controller.getPlayer().setStartTime(xOffsetStep);
                            controller.getPlayer().setPage(1);
                        } else if (xOffset == 1) {
                            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                            String curPage = com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xOffsetStep
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yOffsetStep
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xPixelOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                            // Pages count from 1: with five home pages xOffsetStep is 0.25, so
                            // xOffset 1 gives round(4) + 1 = 5. A zero step falls back to page 1,
                            // since float division by zero would give Infinity and Math.round
                            // would turn that into Integer.MAX_VALUE.
                            int page = xOffsetStep == 0 ? 1 : Math.round(xOffset / xOffsetStep) + 1;
                            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                            String pageInfo = com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + page;
                            LiveWallpaperManager.Controller controller = LiveWallpaperManager.INSTANCE;
                            controller.getPlayer().setStartTime(xOffsetStep);
                            controller.getPlayer().setPage(page);
                        } else {
                            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                            String curPage = com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xOffsetStep
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yOffsetStep
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xPixelOffset
                                    + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + yPixelOffset;
                            // Same formula while a swipe is in progress: step 0.25 and xOffset 0.6
                            // give 2.4, which rounds to 2, so page 3, meaning the nearest page is
                            // chosen.
                            int page = xOffsetStep == 0 ? 1 : Math.round(xOffset / xOffsetStep) + 1;
                            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                            String pageInfo = com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + xOffset / xOffsetStep + com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{}) + page;
                            LiveWallpaperManager.Controller controller = LiveWallpaperManager.INSTANCE;
                            controller.getPlayer().setStartTime(xOffsetStep);
                            controller.getPlayer().setPage(page);
                        }
                    }
                }
            });
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
            // Unlike the other forwarders, this relies on onCreate having already created
            // surfaceView.
            surfaceView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
            if (surfaceView != null) {
                surfaceView.surfaceCreated(holder);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
            if (surfaceView != null) {
                surfaceView.surfaceDestroyed(holder);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Touches are forwarded only after the base class has seen them.
            if (surfaceView != null) {
                surfaceView.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            com.syvetor.vipgift.StringDecoder.decode(new byte[]{}, new byte[]{});
            String result = com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{}) + visible;
            // Only preview mode times visibility; a wallpaper outside preview goes straight to
            // reporting and forwarding.
            if (isPreview()) {
                if (visible) {
                    com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                    com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                    // Repeated visible events keep the first timestamp, so timing starts at the
                    // first show, not the latest.
                    if (visibleSince == 0) {
                        visibleSince = System.currentTimeMillis();
                    }
                    this.visible = true;
                } else {
                    com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                    com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                    // The follow-up is scheduled only if the preview was visible, the engine is
                    // still alive, it stayed visible for more than 50 ms, and ConfigManager is
                    // enabled. For example, shown at 1000 ms and hidden at 1030 ms gives 30, so
                    // nothing is scheduled.
                    if (this.visible && !destroyed && System.currentTimeMillis() - visibleSince > 50
                            && ConfigManager.getInstance().isEnabled()) {
                        // The task runs 500 ms later and reads whether the desk component is added
                        // at that moment, not at hide time.
                        BackgroundTaskRunner.runDelayed(() -> {
                            if (DeskComponentHelper.INSTANCE.isComponentAdded(AppContext.getContext())) {
                                com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                                com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                                PreviewHelper.onPreviewHidden();
                            } else {
                                com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                                com.syvetor.vipgift.StringDecoder.decode(new byte[]{},new byte[]{});
                            }
                        }, 500);
                    }
                    // Reset whether or not a task was scheduled, so the next show starts a new
                    // timing.
                    this.visible = false;
                    visibleSince = 0;
                }
            }
            // Reporting depends only on SettingsHelper's isAgreed, not on preview mode, and passes
            // the new visibility value.
            if (!SettingsHelper.getInstance().isAgreed()) {
                WallpaperReporter.trackWallpaperShow(visible);
            }
            if (surfaceView != null) {
                // Passes the parameter, not the field, so the view also learns of visibility
                // changes outside preview mode.
                surfaceView.setWallpaperVisible(visible);
            }
        }
    }
}
