/*
 * Opens the app's web content through the androidbrowserhelper launcher. On Android 13 and later
 * it first asks for the notification permission. If launching throws, it shows a small native
 * screen with a button that opens the inbox in a browser. onCreate either launches at once or
 * requests the permission, and the permission callback then launches. Both paths catch runtime and
 * linkage errors and send them to the same recovery screen.
 */
package sa.zenbevex.approvals;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

public class NbsLauncherActivity extends LauncherActivity {
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Calling super.onCreate inside the try means a failure in the base class setup also
            // reaches the recovery screen.
            super.onCreate(savedInstanceState);
            // POST_NOTIFICATIONS is only a runtime permission from API 33 (TIRAMISU), so older
            // devices skip the request and launch directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                launchTwa();
            } else {
                // Request code 191 must match the check in onRequestPermissionsResult, or the
                // launch never happens after the dialog.
                requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 191);
            }
        } catch (RuntimeException | LinkageError throwable) {
            showRecovery(throwable);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The launch proceeds whether the permission was granted or denied. It is skipped if the
        // activity is already closing.
        if (requestCode == 191 && !isFinishing()) {
            launchTwa();
        }
    }

    @Override
    protected void launchTwa() {
        try {
            super.launchTwa();
        } catch (RuntimeException | LinkageError throwable) {
            showRecovery(throwable);
        }
    }

    private void showRecovery(Throwable throwable) {
        Log.e("AcmeApprovals", "Secure browser launch failed", throwable);
        // No views are built for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 64, 32, 32);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("Acme Approvals");
        title.setTextSize(26.0F);
        title.setTextColor(0xFF102C40);
        layout.addView(title);

        TextView message = new TextView(this);
        message.setText(
                "The secure app window could not start. Keep Chrome updated, "
                        + "or open your approval inbox in your browser."
        );
        message.setTextSize(17.0F);
        layout.addView(message);

        Button open = new Button(this);
        open.setText("Open secure approval inbox");
        open.setOnClickListener(view -> {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("https://erp.acme.example/approval_app189")));
                // finish runs only after startActivity succeeds, so the recovery screen stays
                // visible if the intent fails.
                finish();
            } catch (RuntimeException ignored) {
                // No activity handling the link throws a RuntimeException, and the message is then
                // replaced with a plain instruction.
                message.setText("Open https://erp.acme.example/approval_app189 in Chrome.");
            }
        });
        layout.addView(open);
        setContentView(layout);
    }

    @Override
    protected boolean shouldLaunchImmediately() {
        // Returning false stops the base onCreate from launching by itself, so this class alone
        // decides when launchTwa runs.
        return false;
    }
}
