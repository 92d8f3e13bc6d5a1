package com.sdk.inner.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

/**
 * Asks for the phone-state permission after the privacy agreement, then returns to the game,
 * which runs init again on request code 2001.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setResult(RESULT_OK);
        finish();
    }
}
