/*
 * Checks the feedback dialog's send path. With the log and system-info boxes ticked, pressing OK
 * starts a chooser that wraps a mailto SENDTO intent. The intent's stream extra points at a text
 * file holding both sections and the app's log lines.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackDialogFragmentTest {

    /** With both boxes ticked, the mailto intent carries a file with the system info and the app's log. */
    @Test
    public void mailCarriesSystemInfoAndLogAttachment() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A known line is logged first so it can be found in the attachment. An info line is
        // expected there with the prefix "I - ".
        AppLog.info("feedback test line 42");
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.setFragmentManager(activity);
        dialog.showDialog();
        // The transaction is committed and the looper is run before the dialog and its checkboxes
        // are looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ((CheckBox) shown.findViewById(IdRes.logcatCB)).setChecked(true);
        ((CheckBox) shown.findViewById(IdRes.systemInfoCB)).setChecked(true);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The first activity started is the chooser. The mail intent itself is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI, the scheme-specific part is the recipient address.
        assertEquals("feedback@app.example", mail.getData().getSchemeSpecificPart());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment URI's path is read as a local file, so the file must already exist by the
        // time the chooser has been started.
        File file = new File(attachment.getPath());
        assertEquals("nauticalcalculation.txt", file.getName());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Each section is introduced by its own marker line, one for the system info and one for
        // the log.
        assertTrue(text.contains("####### SYSTEM INFO #########"));
        assertTrue(text.contains("####### LOG #########"));
        assertTrue(text.contains("I - feedback test line 42"));
    }
}
