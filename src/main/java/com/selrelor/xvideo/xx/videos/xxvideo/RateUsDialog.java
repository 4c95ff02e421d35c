package com.selrelor.xvideo.xx.videos.xxvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public final class RateUsDialog extends Dialog implements View.OnClickListener {

	public Button noButton;
	public Button rateUsButton;
	public Button yesButton;
	/**
	 * Kept so yes can finish the activity that showed the dialog, not only the dialog.
	 */
	public Activity ownerActivity;
	LinearLayout rateUsLayout;

	public RateUsDialog(Activity activity) {
		super(activity);
		ownerActivity = activity;
	}

	public final void onClick(View view) {

		switch (view.getId()) {

		case R.id.btn_no:
			dismiss();
			break;

		case R.id.btn_rateus:

			// The package name is read at runtime, so the link always points at the installed
			// app's own listing. A phone without a store app has nothing to open it with.
			Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
			try {
				getContext().startActivity(storeIntent);
			} catch (ActivityNotFoundException ignored) {
			}

			break;

		case R.id.btn_yes:
			ownerActivity.finish();
			break;

		case R.id.ll_rateus:
			Intent layoutStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
			try {
				getContext().startActivity(layoutStoreIntent);
			} catch (ActivityNotFoundException ignored) {
			}

			break;

		}
		// Runs after the switch for every id, so each action also closes the dialog.
		dismiss();
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);

		// Views exist only after setContentView; all four route to onClick, which tells them apart
		// by id.
		rateUsLayout = findViewById(R.id.ll_rateus);
		yesButton = findViewById(R.id.btn_yes);
		noButton = findViewById(R.id.btn_no);
		rateUsButton = findViewById(R.id.btn_rateus);

		rateUsLayout.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		rateUsButton.setOnClickListener(this);
	}
}
