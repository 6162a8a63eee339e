package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.OkHttpClientManager;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start's tests and runner share: running the main looper (with its clock) while the
 * server stand-in answers, reading the texts a screen shows, a later start with a saved account,
 * running the services the app starts (Robolectric only records them; the system runs them), and
 * answering a screen's gallery and crop with a photo.
 */
public class Screens {

    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /** A later start: the guide pages were seen, the privacy terms accepted, this phone account saved. */
    public static void saveUser(String phone, String password) {
        BaseApplication.getInstance().markFirstEnterShown();
        SessionManager.getInstance().setPrivacyAccepted();
        User user = new User();
        user.setPhoneNumber(phone);
        user.setPassword(password);
        SessionManager.getInstance().setUser(user);
        SessionManager.getInstance().setLoginType(RuntimeEnvironment.getApplication(), 0);
    }

    /** The app started with this account saved: LoadActy logs it in again, opens MainActy and starts the services. */
    public static void startSignedIn(String phone, String password) {
        saveUser(phone, password);
        Robolectric.buildActivity(LoadActy.class).setup();
        runUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActy.class.getName());
        });
        startServices();
    }

    /**
     * Runs the services the app has asked to start since, as the system would. Binding is not
     * played: a service once run refuses binds (Robolectric would record a bind as one more start).
     */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(intent.getComponent());
                try {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Ends the running services as the end of the process would; the websocket is closed before the next start. */
    public static void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        runUntil(() -> AppConfig.socketState != 10000);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 10 s). */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Lets the requests under way finish and their answers arrive (no request running for 300 ms). */
    public static void settle() {
        final com.squareup.okhttp.Dispatcher dispatcher = OkHttpClientManager.getInstance().getOkHttpClient().getDispatcher();
        final long[] quietSince = {System.currentTimeMillis()};
        runUntil(() -> {
            if (dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() > 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 300;
        });
    }

    /**
     * Answers the gallery the screen opened with a photo, then the crop it opens next with the
     * cropped photo written to its EXTRA_OUTPUT (both 60×60 PNGs), as a person picking one would.
     */
    public static void pickAndCropPhoto(Activity activity) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        File photo = File.createTempFile("photo", ".png");
        writePng(photo);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    private static void writePng(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the text views on screen under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
