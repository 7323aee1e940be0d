/*
 * Checks what two standalone screens toast. The QR screen decodes the code in its image when its
 * button is clicked. The hobby screen toasts the chosen options and the typed occupation on
 * submit, and toasts its own skip label on skip.
 */
package art.com.jdjdpm.personalCenter;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.QrTestActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.HobbySetting;

import static art.com.jdjdpm.personalCenter.PersonalCenterTest.click;
import static org.junit.Assert.assertEquals;

/** The two screens nothing in the app starts, reached by their intents. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void qrTestDecodesTheCodeInItsImage() {
        QrTestActivity qr = Robolectric.buildActivity(QrTestActivity.class).setup().get();
        click(qr.getWindow().getDecorView(), "识别二维码");
        assertEquals("https://h5.example/download.html", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hobbySettingToastsTheChoices() throws Exception {
        HobbySetting hobby = Robolectric.buildActivity(HobbySetting.class).setup().get();
        // The last price option appearing shows the option lists have loaded.
        AppTestSupport.waitFor(() -> AppTestSupport.screenTexts(hobby).contains("10万以上"));
        click(hobby.getWindow().getDecorView(), "西画");
        click(hobby.getWindow().getDecorView(), "红酒");
        click(hobby.getWindow().getDecorView(), "0-200");
        // A second click on the same option deselects it, so the submit toast lists only the first
        // category and the price range: each in brackets, joined with ---- and followed by the
        // occupation.
        click(hobby.getWindow().getDecorView(), "红酒");
        ((EditText) hobby.findViewById(R.id.et_occupation)).setText("教师");
        click(hobby.getWindow().getDecorView(), "提交");
        assertEquals("[西画]----[0-200]----教师", ShadowToast.getTextOfLatestToast());
        click(hobby.getWindow().getDecorView(), "跳过");
        assertEquals("跳过", ShadowToast.getTextOfLatestToast());
    }
}
