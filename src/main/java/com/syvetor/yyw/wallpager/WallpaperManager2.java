package com.syvetor.yyw.wallpager;

/**
 * Minimal placeholder so that YYWTransparentActivity compiles in the yyw-app branch: the wallpaper
 * branch owns and writes the real WallpaperManager2 (take that one at merge).
 */
public class WallpaperManager2 {

    public static class Holder {
        private static final WallpaperManager2 INSTANCE = new WallpaperManager2();

        public static WallpaperManager2 getInstance() {
            return INSTANCE;
        }
    }

    public void refresh() {
    }
}
