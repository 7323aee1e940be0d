package art.com.jdjdpm.web;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import art.com.jdjdpm.AppTestSupport;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        AppTestSupport.server();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebLoadHtml.class);
        i.putExtra("data", "{\"url\":\"http://pm.example/a.do?title=T&x=1\",\"paraJson\":{\"x\":\"1\"}}");
        WebLoadHtml a = Robolectric.buildActivity(WebLoadHtml.class, i).setup().get();
        com.tencent.smtt.sdk.WebView w = (com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) a.findViewById(art.com.jdjdpm.R.id.base_web_container)).getChildAt(0);
        System.out.println("VIEW " + w.getView() + " x5=" + w.getX5WebViewExtension());
        android.webkit.WebView sys = (android.webkit.WebView) w.getView();
        System.out.println("LOADED " + shadowOf(sys).getLastLoadedUrl());
        System.out.println("COOKIE " + android.webkit.CookieManager.getInstance().getCookie("http://pm.example/a.do"));
    }
}
