/*
 * Boots the app under Robolectric and checks three things: the application object is
 * BaseApplication, AppContext holds it, and the package's launch intent resolves to
 * StepMainActivity. The launcher is built with the real launch intent and run through setup, and
 * its visible view tree is printed for reading. Only the classes and AppContext are asserted,
 * never the printed views.
 */
package com.syvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.basis.BaseApplication;
import com.syvetor.basis.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android would (the manifest's application class and launcher) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        assertSame(BaseApplication.class, app.getClass());
        assertSame(app, AppContext.getApplication());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class name comes from the manifest at run time, so asSubclass throws
        // ClassCastException if the launcher is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launcher: " + launcher.getName());
        StringBuilder shown = new StringBuilder();
        print(activity.getWindow().getDecorView(), shown);
        System.out.print(shown);
        // This is asserted last, so a wrong launcher still leaves the printed tree in the output.
        assertEquals("com.syvetor.step.main.StepMainActivity", launcher.getName());
    }

    /**
     * Walks the view tree depth first and appends one line for each printed view, each line
     * indented by two spaces.
     */
    private static void print(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean ours = view.getClass().getName().startsWith("com.syvetor.");
        // && binds tighter than ||, so a view is printed when it has an id other than
        // android.R.id.content, or whenever its class is under com.syvetor.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content || ours) {
            // App views print "(no id)" even when they have an id, so getResourceEntryName is only
            // asked for views that have a real id.
            String name = ours ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
            // For example, a TextView with id title and text Hi prints as: title: TextView "Hi".
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            out.append("  ").append(name).append(": ").append(view.getClass().getSimpleName()).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
        }
    }
}
