package com.tencent.android.sdk.view;

import android.app.Activity;

public class ShareAppWithPicActivity extends Activity {
}
