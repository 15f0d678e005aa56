// Stand-in for Umeng's feedback SDK, which no registry serves: with no feedback server the form
// keeps each submission on the device, and no reply ever arrives.
package com.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class UMFeedbackService {
	public static void enableNewReplyNotification(Context context, NotificationType type) {
		// no reply arrives without a server, so none is shown
	}

	public static void openUmengFeedbackSDK(final Context context) {
		final EditText text = new EditText(context);
		final AlertDialog dialog = new AlertDialog.Builder(context)
			.setTitle("反馈")
			.setView(text)
			.setPositiveButton("提交", null)
			.show();
		// set after show, so an empty text leaves the form open
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (text.length() == 0) {
					Toast.makeText(context, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
				int count = prefs.getInt("count", 0);
				prefs.edit().putString("feedback" + count, text.getText().toString()).putInt("count", count + 1).apply();
				Toast.makeText(context, "反馈已保存在本机", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}
}
