package com.syvetor;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.syvetor.basis.BaseApplication;
import com.syvetor.basis.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android would (the manifest's application class) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        assertSame(BaseApplication.class, app.getClass());
        assertSame(app, AppContext.getApplication());
    }
}
