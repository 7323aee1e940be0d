/*
 * Drives the welcome screen along each of its launch paths against the shared stub server. The
 * paths are: up to date, showing the privacy agreement; agreement already given; storage
 * permission refused; a newer version downloaded through DownloadService and handed to the
 * installer; and the main screen opening on a chosen tab. Each test builds its own activity from
 * setup().
 */
package art.com.jdjdpm;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.utils.service.DownloadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Field initialisers run for each test instance, but server() always returns the same stub.
     */
    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The update test raises latestVersionCode, and resetting it to 1 keeps the other tests on the
     * agreement path.
     */
    @After
    public void tearDown() {
        server.state.latestVersionCode = 1;
    }

    @Test
    public void upToDateShowsAgreementAndOnlyAgreeingOpensMain() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The agreement shows only after the screen has handled the server's reply, hence the
        // wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("APP推送隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // Declining must toast the reason, keep the dialog open and start nothing.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertEquals("需要获得您的同意才能继续使用其他服务！！！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());

        dialog.findViewById(R.id.buttonOk).performClick();
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing is stored, which is what lets the next launch skip the dialog.
        assertTrue(AppUtils.getAgreement(app));
    }

    @Test
    public void agreedBeforeGoesStraightToMain() throws Exception {
        // The stored agreement is set before launch, so the screen should move on without asking.
        AppUtils.setAgreement(app, true);
        final ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Finishing marks that the welcome screen has handed over to the main screen.
        AppTestSupport.waitFor(() -> welcome.get().isFinishing());
        // A dialog of an earlier test's screen may land meanwhile; none is this screen's.
        Dialog latest = ShadowDialog.getLatestDialog();
        // A CustomAlertDialog fails the test only when its context wraps this welcome screen.
        assertFalse(latest instanceof CustomAlertDialog && ((ContextWrapper) latest.getContext()).getBaseContext() == welcome.get());
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedStoragePermissionStopsBeforeTheVersionCheck() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Request code 101 with result -1, which is PERMISSION_DENIED, for a single permission.
        welcome.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("为了您能正常使用该软件，请您授权存储权限", ShadowToast.getTextOfLatestToast());
        // The first granted, the second refused: no version check is sent either.
        java.lang.reflect.Field sent = WelcomeActivity.class.getDeclaredField("checkVersionSuccess");
        sent.setAccessible(true);
        sent.setBoolean(welcome, false);
        welcome.onRequestPermissionsResult(101, welcome.writePermission, new int[]{0, -1});
        assertFalse((Boolean) sent.get(welcome));
    }

    @Test
    public void newerVersionDownloadsThroughTheServiceAndInstalls() throws Exception {
        // Any server version above the reset value of 1 makes the screen offer an update instead
        // of the agreement.
        server.state.latestVersionCode = 2;
        final ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        final WelcomeActivity welcome = controller.get();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("马上更新", ((TextView) dialog.findViewById(R.id.buttonOk)).getText().toString());

        // The system binds the declared service; Robolectric needs to be handed its binder.
        Intent bind = new Intent(welcome, DownloadService.class).putExtra("download_url", server.baseUrl() + "files/app.apk");
        // The service is built with a download_url on the stub server, so the file comes from
        // there.
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().get();
        // Registering this binder for the component lets the screen's bindService connect to this
        // very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(welcome, DownloadService.class), service.onBind(bind));

        dialog.findViewById(R.id.buttonOk).performClick();
        // Progress and completion are posted to the main looper, and the toast marks the end of
        // the download.
        AppTestSupport.waitFor(() -> "下载完成！".equals(ShadowToast.getTextOfLatestToast()));
        // A finished download shows 100 % and starts ACTION_VIEW with the package-archive type,
        // the intent that opens the installer.
        assertEquals("100 %", ((TextView) welcome.findViewById(R.id.tv_pb)).getText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The welcome screen stays open while the installer runs.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void mainScreenOpensOnTheTabItsIndexNames() {
        // The test takes the selected tab's fragment to be the first one the fragment manager
        // holds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 4)).setup().get();
        assertTrue(main.getSupportFragmentManager().getFragments().get(0)
                instanceof art.com.jdjdpm.part.personalCenter.PersonalCenterFragment);
    }
}
