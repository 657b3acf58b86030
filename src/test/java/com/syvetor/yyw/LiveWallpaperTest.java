/*
 * Tests Live1WallpaperService's engine. The engine is given a bare IWallpaperEngineWrapper so it
 * can read a preview flag, then is fed desktop offsets; drawnPage() reads the last text drawn on
 * the surface as the page number. The test also covers the manager refresh, the KeyValueStore
 * switch flag that stops page drawing, and hiding a preview, which opens the launcher only when a
 * recharge widget is bound.
 */
package com.syvetor.yyw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.yyw.config.AppConfig;
import com.syvetor.yyw.wallpager.Live1WallpaperService;
import com.syvetor.yyw.wallpager.LiveWallpaperManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LiveWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The page number last drawn on the surface ("" for none). */
    private static String drawnPage(SurfaceHolder holder) {
        // Locking and posting returns the canvas the engine draws on, so its recorded history can
        // be read.
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        int n = drawn.getTextHistoryCount();
        String text = n == 0 ? "" : drawn.getDrawnTextEvent(n - 1).text;
        // The history is cleared so the next call sees only text drawn after this one.
        drawn.resetCanvasHistory();
        return text;
    }

    private Intent hidePreview(WallpaperService.Engine engine) throws InterruptedException {
        // The engine stays visible for 60 ms before it is hidden. The loop below then waits up to
        // 150 × 10 ms = 1.5 s for a started activity, returning null if none appears.
        engine.onVisibilityChanged(true);
        Thread.sleep(60);
        engine.onVisibilityChanged(false);
        Intent started = null;
        for (int i = 0; i < 150 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void pagesFromOffsetsAndHiddenPreviewOpensApp() throws Exception {
        Live1WallpaperService service = Robolectric.buildService(Live1WallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // as the system attaches it: the wrapper holds the preview flag
        Object wrapper = ReflectionHelpers.<Unsafe>getStaticField(Unsafe.class, "theUnsafe").allocateInstance(
                Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // Set as the system does once the engine has a surface, so drawing can proceed.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        service.onCreateEngine(); // a preview opens while this engine runs: this one keeps drawing
        // A step of 0.25 puts pages at offsets 0, 0.25, 0.5, 0.75 and 1, giving five pages. Offset
        // 0.5 is the third, drawn as "3"; offset 1 gives "5" and offset 0 gives "1".
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 540, 0); // five desktop pages, on the third
        assertEquals("3", drawnPage(holder));
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 1080, 0);
        assertEquals("5", drawnPage(holder));
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        assertEquals("1", drawnPage(holder));
        // A refresh redraws the current page, which is still the first.
        LiveWallpaperManager.Holder.getInstance().refresh();
        assertEquals("1", drawnPage(holder));
        KeyValueStore store = KeyValueStore.getStore(app);
        store.putBoolean(AppConfig.KEY_FIRST_SWITCH_TO_WALLPAPER, false);
        store.commit();
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 540, 0);
        // Once the flag is false, this offset draws no page number.
        assertEquals("", drawnPage(holder));

        // Flipping the wrapper's field makes the engine treat itself as a preview from now on.
        ReflectionHelpers.setField(wrapper, "mIsPreview", true);
        assertNull(hidePreview(engine)); // no widget on the desktop
        // Binding id 1 to the recharge provider puts a widget on the desktop for the second hide.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(1,
                new ComponentName(app, "com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1"));
        assertTrue(hidePreview(engine).hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
