package com.garritia.lvdou;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garritia.lvdou.ui.acty.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.server.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a person would, here under Robolectric: the manifest's Application and
 * LAUNCHER activity, with the server stand-in running, then each activity the shown one starts.
 * For every screen it prints the activity and the texts on it and saves target/start/N-Name.png.
 * -Dstart.user=phone:password starts as a later launch with that account saved (no guide pages,
 * privacy terms accepted);
 * -Dstart.tab=1 (or 2) then taps that tab of the main screen. Run by the Maven profile "start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    private static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        TestServer.get();
        Context app = RuntimeEnvironment.getApplication();
        String account = System.getProperty("start.user");
        if (account != null) {
            String[] phoneAndPassword = account.split(":", 2);
            Screens.saveUser(phoneAndPassword[0], phoneAndPassword[1]);
        }
        // the location asked for on the guide pages is allowed, as a person would tap it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        OUT.mkdirs();
        System.out.println("Application: " + app.getClass().getName());

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int step = 1; intent != null && step <= 8; step++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Intent next = waitForNext(activity);
            show(step, activity);
            intent = next;
        }
        String tab = System.getProperty("start.tab");
        if (tab != null && activity != null) {
            int id = app.getResources().getIdentifier("1".equals(tab) ? "tab_question" : "tab_message", "id", app.getPackageName());
            activity.findViewById(id).performClick();
            waitForNext(activity);
            show(9, activity);
        }
        Screens.stopServices();
    }

    /** Lets the screen load; the app's activity it starts meanwhile, if any. */
    private static Intent waitForNext(Activity activity) {
        final Intent[] next = new Intent[1];
        final long end = System.currentTimeMillis() + 2000;
        Screens.runUntil(() -> {
            Screens.startServices();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (next[0] == null && started != null && started.getComponent() != null
                    && started.getComponent().getClassName().startsWith(activity.getPackageName())) {
                next[0] = started;
            }
            return System.currentTimeMillis() > end;
        });
        Screens.settle();
        return next[0];
    }

    private static void show(int step, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println();
        System.out.println("== " + step + ". " + activity.getClass().getName());
        for (String text : Screens.texts(root)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screen saved to " + png.getPath() + ")");
    }
}
