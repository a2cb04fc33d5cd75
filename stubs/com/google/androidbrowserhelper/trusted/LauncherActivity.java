// Stand-in for the Android Browser Helper's LauncherActivity, which no registry here serves: it
// opens this activity's DEFAULT_URL meta-data with a plain ACTION_VIEW intent.
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldLaunchImmediately()) {
            launchTwa();
        }
    }

    protected boolean shouldLaunchImmediately() {
        return true;
    }

    protected void launchTwa() {
        try {
            String url = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
                    .metaData.getString("android.support.customtabs.trusted.DEFAULT_URL");
            // With no matching handler, the ActivityNotFoundException escapes launchTwa, because
            // this stub tries no fallback launch.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
