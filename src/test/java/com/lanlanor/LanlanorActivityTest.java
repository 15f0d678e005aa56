/*
 * Robolectric tests that drive LanlanorActivity through its launch, page-load dialog, back key,
 * options menu, feedback form and session logging. JUnit builds a new instance for each test, so
 * the field initializers give every test a freshly resumed activity and its WebView. The back()
 * and menu() helpers feed key and menu events into that activity. Dialogs and toasts are then read
 * back through Robolectric's shadows.
 */
package com.lanlanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanlanorActivityTest {
	/**
	 * setup() runs create, start and resume, so onResume has already run before any test body.
	 */
	ActivityController<LanlanorActivity> controller = Robolectric.buildActivity(LanlanorActivity.class).setup();
	LanlanorActivity activity = controller.get();
	/**
	 * Only resolves because the layout was inflated during setup().
	 */
	WebView wView = activity.findViewById(R.id.wv1);

	/**
	 * Returns the activity's consumed flag, so true means the activity handled back itself.
	 */
	boolean back() {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Items are later looked up by the ids 1, 2 and 3 that onCreateOptionsMenu assigns.
	 */
	Menu menu() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void launchShowsGuide() throws Exception {
		assertTrue(wView.getSettings().getJavaScriptEnabled());
		assertEquals("file:///android_asset/index.html", shadowOf(wView).getLastLoadedUrl());
		// read() returns -1 on an empty stream, so this checks that the asset exists and its first
		// byte is non-zero.
		assertTrue(activity.getAssets().open("index.html").read() > 0);
		assertEquals(activity.getString(R.string.app_name), activity.getTitle());
	}

	@Test
	public void pageLoadShowsLoadingDialog() {
		// Calls the client's start callback directly, so the progress dialog appears without a
		// real page load.
		wView.getWebViewClient().onPageStarted(wView, "file:///android_asset/index.html", null);
		assertTrue(activity.pd.isShowing());
		assertEquals("数据载入中，请稍候！", shadowOf(activity.pd).getMessage());
		shadowOf(wView).performSuccessfulPageLoadClientCallbacks();
		wView.loadUrl("file:///android_asset/index.html#loan");
		// Runs any work posted to the main looper before checking that the dialog was dismissed.
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(activity.pd.isShowing());
	}

	@Test
	public void backStepsThroughHistoryFirst() {
		// With history available, back must go back in the page and not ask to exit.
		shadowOf(wView).setCanGoBack(true);
		assertTrue(back());
		assertEquals(1, shadowOf(wView).getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backWithoutHistoryConfirmsExit() {
		assertTrue(back());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle());
		// Cancelling dismisses the prompt without finishing the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The first prompt is gone, so this back opens a new one, whose positive button finishes
		// the activity.
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherKeysKeepDefaultHandling() {
		// Returning false leaves keys other than back to the default handling.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shareStartsChooser() {
		Menu menu = menu();
		assertEquals("分享", menu.findItem(1).getTitle());
		assertEquals("反馈", menu.findItem(2).getTitle());
		assertEquals("退出", menu.findItem(3).getTitle());
		activity.onOptionsItemSelected(menu.findItem(1));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getTitle(), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("白领必备：住房公积金知识大全", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the tail of the share text is checked.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://goo.gl/thpEx"));
	}

	/**
	 * Subclasses SecurityException because checkExit may only throw that type; status records the
	 * exit code.
	 */
	static class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	@Test
	public void exitFinishesAndExits() {
		// keeps System.exit from ending the test JVM
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission lets the finally block remove this manager again.
			public void checkPermission(Permission perm) {}
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		try {
			activity.onOptionsItemSelected(menu().findItem(3));
			fail("System.exit not called");
		} catch (ExitCalled e) {
			assertEquals(0, e.status);
		} finally {
			System.setSecurityManager(null);
		}
		// finish() must run before the exit call is intercepted.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackFormKeepsText() {
		activity.onOptionsItemSelected(menu().findItem(2));
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("反馈", shadowOf(form).getTitle());
		// With empty text the form shows a toast and stays open.
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());

		((EditText) shadowOf(form).getView()).setText("利率是多少？");
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The first submission is stored under key feedback0, because the stored count starts at
		// 0.
		assertEquals("利率是多少？", activity.getSharedPreferences("umeng_feedback", 0).getString("feedback0", null));
		assertFalse(form.isShowing());
	}

	@Test
	public void resumeAndPauseLogOneSession() {
		// Pausing ends the session begun during setup(). Filtering by class name ignores the
		// update log line under the same tag.
		controller.pause();
		int sessions = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			if (item.msg.contains(LanlanorActivity.class.getName()))
				sessions++;
		assertEquals(1, sessions);
	}
}
