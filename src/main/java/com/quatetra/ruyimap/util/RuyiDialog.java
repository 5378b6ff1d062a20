package com.quatetra.ruyimap.util;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quatetra.ruyimap.MainActivity;
import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.db.DBAdapter;
import com.quatetra.ruyimap.network.RuyiMapProtocol;

/**
 * Buttons act by func: DIALOG_EXIT and DIALOG_NETWORK exit the app from OK, DIALOG_GPS opens GPS
 * settings, and 0 records the guide choice on cancel. Any other value just closes the dialog.
 */
public class RuyiDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView titleTv;
	private TextView contentTv;
	private Button okBtn;
	private Button cancelBtn;
	int func;
	private MainActivity mainActivity;

	public RuyiDialog(String title, String content, int func, MainActivity activity) {
		super(activity);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_ruyi);
		titleTv = (TextView) findViewById(R.id.ruyi_dl_title_tv);
		titleTv.setText(title);
		contentTv = (TextView) findViewById(R.id.ruyi_dl_content_tv);
		contentTv.setText(content);
		okBtn = (Button) findViewById(R.id.ruyi_dl_ok_btn);
		okBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.ruyi_dl_cancel_btn);
		// DIALOG_NETWORK: only an OK button, which exits the app
		if (func == RuyiMapProtocol.DIALOG_NETWORK) {
			cancelBtn.setVisibility(View.GONE);
		} else {
			cancelBtn.setOnClickListener(this);
			// 0: the cancel button stores that the guide should not be shown again
			if (func == 0) {
				cancelBtn.setText(activity.getString(R.string.not_anymore));
			}
		}
		this.func = func;
		mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ruyi_dl_ok_btn:
			switch (func) {
			case RuyiMapProtocol.DIALOG_EXIT:
			case RuyiMapProtocol.DIALOG_NETWORK:
				mainActivity.exitApp();
				break;
			case RuyiMapProtocol.DIALOG_GPS:
				mainActivity.go2GPSSetting();
				break;
			default:
				break;
			}
			this.dismiss();
			break;
		case R.id.ruyi_dl_cancel_btn:
			if (func == 0) {
				cancelBtn.setText(getContext().getString(R.string.cancel));
				DBAdapter dba = new DBAdapter(getContext());
				dba.open();
				dba.insertGuide("2");
				dba.close();
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the dialog only while cancel is shown, so the DIALOG_NETWORK dialog can be
			// left only through OK. For func 0, back records the guide choice just as cancel does.
			if (cancelBtn.getVisibility() == View.VISIBLE) {
				if (func == 0) {
					cancelBtn.setText(getContext().getString(R.string.cancel));
					DBAdapter dba = new DBAdapter(getContext());
					dba.open();
					dba.insertGuide("2");
					dba.close();
				}
				this.dismiss();
			}
        }
		return false;
	}

}
