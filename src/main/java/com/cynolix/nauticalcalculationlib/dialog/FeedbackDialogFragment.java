/*
 * Builds a feedback e-mail. On OK, each checked section (device information, the in-memory app
 * log) is written to a text file in the export directory. That file is attached as a stream extra,
 * and a chooser opens for a mailto intent. The subject names the app and, when the package lookup
 * succeeds, its version.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FeedbackDialogFragment extends BaseDialogFragment {
    private CheckBox systemInfoCheckBox;
	private CheckBox logcatCheckBox;

	private static String TAG = "FeedbackDialogFragment";

	public FeedbackDialogFragment() {
		super();
        setCancelable(true);
		titleRes = StringRes.feedback_title;
	}

	/**
	 * Writes the string's bytes in the platform default charset and adds no line break; the
	 * callers put the newlines into the strings themselves.
	 */
	private void writeLine(BufferedOutputStream out, String s) throws IOException {
		out.write(s.getBytes());
	}

	@Override
	public View createContentView() {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(LayoutRes.dialog_feedback, null, false);
		logcatCheckBox = (CheckBox) v.findViewById(IdRes.logcatCB);
		systemInfoCheckBox = (CheckBox) v.findViewById(IdRes.systemInfoCB);
		return v;
	}

	@Override
	protected void onOkClicked() {
		File file = null;
		// With neither box checked, no file is created and the mail is offered without an
		// attachment.
		if (systemInfoCheckBox.isChecked() || logcatCheckBox.isChecked()) {
			try {
				file = new File(Utility2.getExportDir(getContext()), "nauticalcalculation.txt");
				// The same file name is reused each time, and FileOutputStream truncates it, so
				// every send replaces the previous report.
				file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
				BufferedOutputStream writer = new BufferedOutputStream(fOut);
				if (systemInfoCheckBox.isChecked()) {
					writeLine(writer, "\n\n####### SYSTEM INFO #########\n");
					writeLine(writer,
                              "\n OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")");
					writeLine(writer, "\n Device: " + android.os.Build.DEVICE);
					writeLine(writer,
                              "\n Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")");
				}
				if (logcatCheckBox.isChecked()) {
					writeLine(writer, "\n\n####### LOG #########\n");
					writeLine(writer, getLogText());
				}
				writer.close();
			} catch (IOException e) {
				// On a write failure the attachment is dropped, but the mail is still offered.
				file = null;
				e.printStackTrace();
			}

		}
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                                            "mailto", "feedback@app.example", null));
        if (file != null) {
            Uri attachment = Uri.parse("file://" + file.getAbsolutePath());
            emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
        }
        String subject = getString(StringRes.feedback_subject) + " - " + getContext().getString(StringRes.app_name);
        try {
            // If the package lookup fails, the subject simply goes without the version suffix.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            subject += " v" + version;
        } catch(PackageManager.NameNotFoundException e) {
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, getString(StringRes.send_mail)));
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the chooser's intent, a short toast is shown instead.
            Toast.makeText(fragmentManager.getBaseContext(), getString(StringRes.no_mail_client), Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Joins every AppLog.history entry, each followed by a newline; an empty history gives an
	 * empty string.
	 */
	public String getLogText() {
		List<String> logHist = (List<String>) AppLog.history;
		StringBuilder b = new StringBuilder();
		for (String s : logHist) {
			b.append(s).append("\n");
		}
		return b.toString();
	}

	public void showDialog() {
		if (isAdded()) {
			return;
		}
		show(fragmentManager.getSupportFragmentManager(), TAG);
	}
}
