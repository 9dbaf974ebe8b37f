/*
 * Builds its WebView in code with default settings, so JavaScript stays disabled. The title and
 * URL are read once in onCreate.
 */
package com.zenvenor.huaweisdk;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

// 显示隐私政策、用户协议等网页，标题与地址由 Intent 的 title、web_url 传入
public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
        setContentView(webView);
    }
}
