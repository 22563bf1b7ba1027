/*
 * Opens the URL stored under the "myUrl" preference in an AgentWeb view placed inside ll_web, and
 * closes at once if no URL is stored. chromeClient copies the page title into tv_web_title and
 * shows tv_tips until loading reaches 70 percent. iv_close goes back in the page history before it
 * finishes the screen, while iv_finish always finishes. The pause, resume and destroy callbacks
 * are passed to AgentWeb's lifecycle so the web view follows the activity.
 */
package com.raldator.scrollshota5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;

public class UrlActivity extends BaseActivity {
    @BindView(R.id.iv_notch)
    ImageView iv_notch;
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_web_title)
    TextView tv_web_title;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private AgentWeb agentWeb;
    /**
     * This is created when the field is initialized, before views are bound, so its callbacks
     * check the views for null.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (tv_web_title != null)
                tv_web_title.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress 69 keeps the tip visible, and 70 or more hides it.
            if (newProgress >= 70) {
                if (tv_tips != null) tv_tips.setVisibility(View.INVISIBLE);
            } else {
                if (tv_tips != null) tv_tips.setVisibility(View.VISIBLE);
            }
        }

        // These overrides only call the default behavior.
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(iv_notch);
        String myUrl = PreferenceUtil.getString("myUrl", "");
        // With no URL the method returns before agentWeb is built, so agentWeb stays null; the
        // lifecycle overrides check for that.
        if (myUrl.equals("")) {
            finish();
            return;
        }


        // The page fills ll_web and uses layout_web_error as the error page. The user is asked
        // before another app opens, and unknown URL schemes are intercepted. go(myUrl) starts the
        // load.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(myUrl);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView webView = agentWeb.getWebCreator().getWebView();
                // Back first moves through the web view's own history; the screen closes only when
                // there is no earlier page.
                if (webView.canGoBack())
                    agentWeb.back();
                else {
                    finish();
                }
            }
        });

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // agentWeb is null when the screen closed early for an empty URL.
        if (agentWeb != null) {
            if (agentWeb.getWebLifeCycle() != null)
                agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_url;
    }

}
