package com.open.pvq.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.base_lib.utils.ActivityUtils;

/**
 * The launcher: opens the camera screen, which asks for the permissions and then finishes this
 * screen by name through the activity stack.
 */
public class PermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addToStack(this);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeFromStack(this);
    }
}
