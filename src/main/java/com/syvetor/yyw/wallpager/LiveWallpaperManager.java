/*
 * Connects the wallpaper's page state to its drawing. The Player holds the page and the per-page
 * step, and setting a page asks the single Controller to redraw through whichever
 * LiveWallpaperSurfaceView is attached. Views attach when their surface is created and detach when
 * it is destroyed. Holder only hands out the same Controller.
 */
package com.syvetor.yyw.wallpager;

/**
 * 壁纸播放控制：记录当前桌面页，由绑定的 LiveWallpaperSurfaceView 绘制
 */
public class LiveWallpaperManager {
    public static final Controller INSTANCE = new Controller();

    public static class Controller {
        private final Player player = new Player();
        private LiveWallpaperSurfaceView surfaceView;

        public Player getPlayer() {
            return player;
        }

        void attach(LiveWallpaperSurfaceView view) {
            surfaceView = view;
        }

        void detach(LiveWallpaperSurfaceView view) {
            // Only the attached view may detach, so a late surfaceDestroyed from an older view
            // does not drop a newer one.
            if (surfaceView == view) {
                surfaceView = null;
            }
        }

        /** 重新绘制当前页 */
        public void refresh() {
            // The field is read once into a local, so a detach between the null check and the call
            // cannot cause a null dereference.
            LiveWallpaperSurfaceView view = surfaceView;
            if (view != null) {
                view.drawPage();
            }
        }
    }

    public static class Player {
        private float startTime;
        private int page = 1;

        public void setStartTime(float startTime) {
            this.startTime = startTime;
        }

        public void setPage(int page) {
            this.page = page;
            // This redraws even when the page is unchanged; nothing is drawn if no view is
            // attached.
            INSTANCE.refresh();
        }

        public int getPage() {
            return page;
        }

        /** 当前页在整段壁纸中的进度（0..1），每页占 startTime */
        public float getProgress() {
            // The result is clamped to 0..1. With startTime 0.25, page 3 gives 0.5 and page 6
            // gives 1.25, shown as 1. Page 0 or below, or the default startTime of 0, gives 0.
            return Math.max(0f, Math.min(1f, (page - 1) * startTime));
        }
    }

    public static class Holder {
        public static Controller getInstance() {
            return INSTANCE;
        }
    }
}
