/*
 * Runs the app's first launch from start to end in Robolectric. It leaves output for a person to
 * read instead of asserting anything. Each step waits on the main looper, because server replies
 * and dialogs arrive there.
 */
package art.com.jdjdpm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import art.com.jdjdpm.utils.CustomAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the stub server on a free loopback port, WelcomeActivity launched in
 * Robolectric with storage permission granted, the agreement accepted as a user would, then
 * the main screen's texts printed and a PNG of it written to target/main-screen.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Calling server() first starts the stub and sets the art.* properties before any app
        // class reads them.
        System.out.println("stub server: " + AppTestSupport.server().baseUrl());
        // Granting storage up front keeps the welcome screen from stopping at its permission
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        final ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The dialog only appears after queued replies are handled, so the looper is idled until
        // it shows.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("agreement: " + AppTestSupport.texts(agreement.getWindow().getDecorView()));
        agreement.findViewById(R.id.buttonOk).performClick();
        // The click only records the MainActivity intent, so the test builds that activity itself
        // from the recorded intent.
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A condition that is already true still idles the looper once, letting queued replies
        // fill the main screen.
        AppTestSupport.waitFor(() -> true);
        System.out.println("main screen:\n" + AppTestSupport.screenTexts(main));
        View root = main.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels at the decor view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which is the project root under Maven,
        // and the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
