/*
 * Draws each wallpaper frame in three layers: the background bitmap from ReviewWallpaperHelper, a
 * looping Lottie animation near the bottom centre, and whatever OverlayRenderer paints on top.
 * Drawing runs on a RefreshThread, a HandlerThread started in surfaceCreated. Its first task,
 * refresh, draws one frame and then builds the Lottie drawable. After that, every animation update
 * posts drawSurface back to that thread. drawSurface, refresh and surfaceDestroyed all lock this
 * view's monitor, so teardown cannot clear the drawable or thread while a frame is being drawn.
 * The engine's visible flag decides whether frames are drawn at all.
 */
package com.syvetor.wallpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.step.R;
import com.syvetor.step.utils.DimenUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.wallpager.overlay.OverlayRenderer;

public class ReviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int horizontalOffset = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_10);
    private static final int verticalOffset = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_180);

    /**
     * Screen size and centre are read once in the constructor; surfaceChanged does nothing, so
     * they are not updated when the surface changes.
     */
    private final int centerX;
    private final int screenHeight;
    private final int screenWidth;

    private Bitmap background = ReviewWallpaperHelper.getInstance().getBackground();

    /**
     * Starts as this view's own holder and is replaced by attachHolder with the wallpaper engine's
     * holder, which is the one drawSurface locks.
     */
    private SurfaceHolder holder;
    private RefreshThread refreshThread;


    private LottieDrawable lottieDrawable;
    private boolean visible;
    private boolean pendingDraw;
    private OverlayRenderer overlayRenderer;

    public ReviewSurfaceView(Context context) {
        this(context, null);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        centerX = screenWidth / 2;
        holder = super.getHolder();
        holder.addCallback(this);

    }

    /**
     * Builds a new drawable each time it is called and replaces any earlier one. The composition
     * is loaded synchronously, so the call blocks until the asset is parsed. The drawable's bounds
     * are set to 192 by 284 dp, and it repeats forever.
     */
    private void initLottie() {
        lottieDrawable = new LottieDrawable();
        lottieDrawable.enableMergePathsForKitKatAndAbove(true);
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})).getValue();
        lottieDrawable.setComposition(composition);
        lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);

        int lottieSize = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_192);
        int height = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_284);
        lottieDrawable.setBounds(0, 0, lottieSize, height);
        // Each animation update drives one redraw, so the animation sets the frame rate.
        lottieDrawable.addAnimatorUpdateListener(this::onLottieAnimationUpdate);
        lottieDrawable.start();
    }

    private void onLottieAnimationUpdate(ValueAnimator animation) {
        // Reads the field once into a local, because surfaceDestroyed can set it to null between
        // the check and the post.
        RefreshThread thread = refreshThread; // null once the surface is destroyed
        if (thread != null) {
            thread.postRefresh(this::drawSurface);
        }
    }


    /**
     * On the first run lottieDrawable is still null, so this first frame has only the background
     * and overlay; the animation appears from the next frame onward.
     */
    private synchronized void refresh() {
        drawSurface();
        initLottie();
    }


    /**
     * Reads the bitmap from the helper on every frame; the helper loads one if none has been
     * loaded yet.
     */
    private void drawBackground(Canvas canvas) {
        // 确保 bitmap 不为 null
        background = ReviewWallpaperHelper.getInstance().getBackground();
        canvas.drawBitmap(background, 0, 0, null);
    }

    /**
     * The renderer is created lazily on the first frame and kept for later frames.
     */
    private void drawOverlay(Canvas canvas) {
        if (overlayRenderer == null) {
            overlayRenderer = new OverlayRenderer(getContext());
        }
        overlayRenderer.draw(canvas);
    }

    /**
     * Layers are drawn in order, each over the last: background, animation, then overlay. The
     * canvas is always given back in finally, even after an error.
     */
    private void drawSurface() {
        synchronized (this) {
            if (!visible) {
                return;
            }
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawBackground(canvas);
                    drawLottie(canvas);
                    drawOverlay(canvas);

                }
            } catch (Exception e) {
                // A drawing error ends only the current frame; the next animation update tries
                // again.
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    /**
     * Returns the holder set by attachHolder once there is one, and falls back to the
     * SurfaceView's own holder only while the field is still null.
     */
    @Override
    public SurfaceHolder getHolder() {
        if (holder != null) {
            return holder;
        }
        return super.getHolder();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Registers this view as a callback on the engine's holder so that its surface created and
     * destroyed events reach this view. The callback added to the view's own holder in the
     * constructor stays registered.
     */
    public void attachHolder(SurfaceHolder customSurfaceHolder) {
        holder = customSurfaceHolder;
        customSurfaceHolder.addCallback(this);
    }

    private void drawLottie(Canvas canvas) {
        if (lottieDrawable != null) {
            canvas.save();
            // Centres the drawable horizontally, shifts it right by horizontalOffset, and puts its
            // bottom verticalOffset above the screen bottom. Example at density 3 on a 1080x2340
            // screen: width 576, height 852, offsets 30 and 540 give x = 540 - 288 + 30 = 282 and
            // y = 2340 - (852 + 540) = 948. save/restore undoes the translate, so the overlay
            // draws in screen coordinates.
            canvas.translate(centerX - lottieDrawable.getBounds().width() / 2 + horizontalOffset, screenHeight - (lottieDrawable.getBounds().height() + verticalOffset));
            lottieDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {

        // Shuts down any thread left from an earlier surface before starting a new one, so only
        // one thread posts frames at a time.
        if (refreshThread != null) {
            refreshThread.release();
            refreshThread.quitSafely();
            refreshThread = null;
        }
        // With a null runnable, startAnimation never creates the thread's own animator, so frames
        // come only from the Lottie listener. start() has to come before postRefresh, because
        // postRefresh needs the thread's looper.
        refreshThread = new RefreshThread(null);
        refreshThread.start();
        refreshThread.postRefresh(this::refresh);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Holding the lock means no drawSurface or refresh is running while the thread and
        // drawable are cleared.
        synchronized (this) {
            if (refreshThread != null) {
                refreshThread.quitSafely();
                refreshThread = null;
            }

            if (lottieDrawable != null) {
                // Listeners are removed before cancelling so that no further update posts to the
                // thread that was just quit. Setting the drawable to null makes drawLottie skip it
                // until refresh builds a new one.
                lottieDrawable.removeAllUpdateListeners();
                lottieDrawable.cancelAnimation();
                lottieDrawable = null;
            }
        }
    }

    /**
     * A HandlerThread whose handler runs posted refresh tasks. When built with a non-null
     * refreshRunnable, it also runs an endless ValueAnimator, and every update of that animator
     * posts the runnable again.
     */
    public static class RefreshThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {
        private final Runnable refreshRunnable;
        private Handler handler;
        private ValueAnimator animator;

        public RefreshThread(Runnable refreshRunnable) {
            super(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.refreshRunnable = refreshRunnable;
        }

        private void runAndSchedule(Runnable refreshRunnable) {
            refreshRunnable.run();
            startAnimation();
        }

        private void startAnimation() {
            // Creates at most one animator per thread, and only when there is a runnable for it to
            // repeat.
            if (refreshRunnable != null && animator == null) {
                animator = ValueAnimator.ofInt(0, 1);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(this);
                animator.start();
            }
        }

        /**
         * Drops every queued task and stops the animator; after this, postRefresh makes a new
         * handler on the next call.
         */
        public void release() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        /**
         * The handler is created on the first call, on this thread's looper, so the thread must
         * already be started. Every pending task is removed before posting, so only the latest
         * request runs and fast updates merge into one redraw.
         */
        public void postRefresh(Runnable runnable) {
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> {
                runAndSchedule(runnable);
            });
        }

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            postRefresh(this.refreshRunnable);
        }

        @Override
        public synchronized void start() {
            super.start();

        }
    }
}
