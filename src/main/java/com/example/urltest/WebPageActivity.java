/*
 * Shows the page at the static WebUrl in a WebView and closes when the button is pressed; WebUrl
 * is read once in onCreate, so it must be set before the activity starts.
 */
package com.example.urltest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briritra.skygame3.uc.R;

public class WebPageActivity extends Activity {

	public static String WebUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);

		WebView web = findViewById(R.id.word_web_view);
		//链接在本页面内打开
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(WebUrl);

		findViewById(R.id.button_web).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
