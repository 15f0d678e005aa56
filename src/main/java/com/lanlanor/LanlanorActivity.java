/*
 * Hosts a single WebView that shows a page bundled in the app's assets, with a spinner dialog
 * shown from each page start until that page finishes. The back key first walks the WebView's
 * history and only asks to close the activity once no earlier page remains. An options menu offers
 * sharing a fixed text, opening the feedback screen, or exiting, while the resume and pause hooks
 * report the activity's lifecycle to the analytics agent.
 */
package com.lanlanor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;

public class LanlanorActivity extends Activity {
	/**
	 * Spinner dialog shared by the page-load callbacks below; it is built and given its message in
	 * onCreate.
	 */
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		WebView wView = findViewById(R.id.wv1);
		// JavaScript is enabled so that scripts in the bundled page can run.
		wView.getSettings().setJavaScriptEnabled(true);
		wView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// show pd while a page loads
		wView.setWebViewClient(new WebViewClient()
		{
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				pd.show();
			}
			public void onPageFinished(WebView view, String url)
			{
				pd.dismiss();
			}
		});
		wView.loadUrl("file:///android_asset/index.html");		

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		//checking for new update
		MobclickAgent.update(this);
		
		//umeng feedback
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		WebView wView = findViewById(R.id.wv1); 
		// Back with history moves to the previous page and consumes the key; back without history
		// opens the exit prompt instead and also consumes the key; any other key falls through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wView.canGoBack()) 
		{ 
			wView.goBack(); 
			return true; 
		} 
		else if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			ConfirmExit(); 
			return true;
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	public void ConfirmExit()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出此应用?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		// The negative button has an empty listener, so choosing it only closes the dialog and
		// leaves the activity open.
		ad.setNegativeButton("否", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{}
		});
		ad.show();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids 1, 2 and 3 are matched by the switch in onOptionsItemSelected, so changing an
		// id here means changing the matching case there.
		menu.add(Menu.NONE, 1, 1, "分享");
		menu.add(Menu.NONE, 2, 2, "反馈");
	 	menu.add(Menu.NONE, 3, 3, "退出");
    	return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case 1:
			Intent i=new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "白领必备：住房公积金知识大全");
			i.putExtra(Intent.EXTRA_TEXT, "80后、90后的白领们，你已经买房了吗？你开始考虑买房了吗？面对居高不下的房价，如何在政策范围内最大限度的提高自身购房能力，你就必须了解目前我们国家的住房公积金制度。 http://goo.gl/thpEx");
			// The chooser lets the user pick the app that sends the plain-text subject and body,
			// and it is titled with this activity's title.
			startActivity(Intent.createChooser(i,getTitle()));

			break;
		case 3:
			// Exit finishes the activity and then ends the whole process.
			finish();
			System.exit(0);
			break;
		case 2:
			UMFeedbackService.openUmengFeedbackSDK(this);
			break;
		}
		return false;
	}

}
