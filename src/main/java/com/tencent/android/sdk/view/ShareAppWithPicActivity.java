/*
 * Shows a picture named by a file path in the launching intent beside an editable message, and
 * sends the current text with that file through the SDK's picture-share call, reporting the
 * outcome in a toast. A path that names no regular file closes the screen before any layout is
 * set.
 */
package com.tencent.android.sdk.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.android.sdk.OpenApiSdk;
import com.tencent.android.sdk.R;
import com.tencent.android.sdk.SdkCallException;
import com.tencent.android.sdk.SdkHandler;
import com.tencent.android.sdk.common.Logger;

import java.io.File;

/**
 * Shares the game's picture with the player's message; the intent brings both
 * (filepath_bundle_key, content_bundle_key).
 */
public class ShareAppWithPicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept final so the click listener below sends this same file.
		final File picture = new File(getIntent().getStringExtra("filepath_bundle_key"));
		// isFile is false both for a path that does not exist and for a directory.
		if (!picture.isFile()) {
			say(R.string.share_pic_not_exist);
			finish();
			return;
		}
		setContentView(R.layout.ts_share_app);
		((ImageView) findViewById(R.id.shareImageView)).setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
		final EditText content = findViewById(R.id.editText1);
		content.setText(getIntent().getStringExtra("content_bundle_key"));
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			// The text is read at each click, so edits made after opening are what gets shared.
			public void onClick(View v) {
				((OpenApiSdk) OpenApiSdk.getInstance()).doQQGameShareAppWithPic(new SdkHandler() {
					public void onSuccess(String rsp, int httpCode) {
						Logger.debug("ShareAppWithPicActivity", rsp);
						say(R.string.share_pic_succeed);
					}

					public void onFailure(SdkCallException e) {
						say(R.string.share_pic_fail);
					}
				}, content.getText().toString(), picture);
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void say(int text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
