/*
 * Shows one web page full-screen with no action bar: the page address comes from the intent's
 * "url" extra, or falls back to the app's privacy-protocol page. The header title follows the
 * page's own title. Leaving the screen clears the window and fully tears down the WebView.
 */
package com.braritec.gdzf.view.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class WebViewActivity2 extends BaseActivity {
    WebView webView;
    /**
     * Default page, used only when the intent carries no non-empty "url" extra.
     */
    String  url = AppValue.APP_URL + "Home/Index/privateProtocal";
    ImageView  imageBack;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web2);

        String url1 = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url1)) {
            url = url1;
        }
        tvTitle=findViewById(R.id.tv_title_web);

        webView = findViewById(R.id.webView_banner);
        // Software rendering forces the page to be drawn on the CPU instead of in a hardware
        // layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        imageBack=findViewById(R.id.image_back_web);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow goes through the overridden finish(), so the window is cleared before
                // closing.
                finish();
            }
        });



        webView.getSettings();

        //웹뷰 설정
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);


        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setTextZoom takes a percentage, so 30 draws page text at 30% of its normal size.
        webSettings.setTextZoom(30);

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
                // The progress shown before loadUrl is dismissed on the first title the page
                // reports, not when loading completes.
                hideProgress();
            }

        };

        webView.setWebChromeClient(webChromeClient);

        if (!TextUtils.isEmpty(url)) {
            showProgress();
            webView.loadUrl(url);
        }


    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: detach from the parent, drop child views, swap in an empty document,
        // stop loading, unhook clients, then destroy() and null the field so nothing touches the
        // dead view.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // Emptying the decor view first takes the page out of the window before the activity
        // closes.
        super.finish();
    }


}
