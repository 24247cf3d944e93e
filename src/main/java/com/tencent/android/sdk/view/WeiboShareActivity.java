/*
 * Lets the player write a message and share it through the SDK's Weibo call; a success shows a
 * toast and closes the screen, while a failure shows one and keeps the text for another try.
 */
package com.tencent.android.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.android.sdk.OpenApiSdk;
import com.tencent.android.sdk.R;
import com.tencent.android.sdk.SdkCallException;
import com.tencent.android.sdk.SdkHandler;
import com.tencent.android.sdk.common.Logger;

/**
 * Shares the text the player writes to Weibo, then closes.
 */
public class WeiboShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_share);
		final EditText content = findViewById(R.id.EditText_wb_content);
		findViewById(R.id.Btn_wb_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This catch covers only what doWeiboShare throws before returning; a request that
				// fails later arrives through onFailure instead.
				try {
					((OpenApiSdk) OpenApiSdk.getInstance()).doWeiboShare(new SdkHandler() {
						public void onSuccess(String rsp, int httpCode) {
							Logger.debug("WeiboShareActivity", rsp);
							say(R.string.share_tips);
							// The screen closes only from onSuccess, never on failure.
							finish();
						}

						public void onFailure(SdkCallException e) {
							say(R.string.weibo_fail);
						}
					}, content.getText().toString(), null);
				} catch (SdkCallException e) {
					// doWeiboShare refuses an empty text
					say(R.string.text_empty);
				}
			}
		});
		// Leaves without sharing, discarding the text.
		findViewById(R.id.ImgBtn_wb_ret).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void say(int text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
