/*
 * Shows a four-page image guide, using Korean images when the "lng" extra is exactly "ko" and
 * Chinese images otherwise, and turns one page per touch until it closes.
 */
package com.quatetra.ruyimap;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class GuideActivity extends Activity implements View.OnTouchListener {
	private ImageView iv;
	private int page;
	private String lng;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
						
		iv = (ImageView)findViewById(R.id.guide_iv);
		iv.setOnTouchListener(this);
		
		// page tracks which guide image is showing; it starts at 1 to match the first image set
		// just below.
		page = 1;
		
		lng = getIntent().getExtras().getString("lng");	// 언어
		
		if(lng.equals("ko"))
			iv.setImageResource(R.drawable.guide_ko_1);
		else
			iv.setImageResource(R.drawable.guide_cn_1);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Cases 1 to 3 show the next image and advance page, so touches move 1→2→3→4 and the touch
		// on page 4 closes the guide.
		switch(page) {
		case 1:
			if(lng.equals("ko"))
				iv.setImageResource(R.drawable.guide_ko_2);
			else
				iv.setImageResource(R.drawable.guide_cn_2);
			page++;
			break;
		case 2:
			if(lng.equals("ko"))
				iv.setImageResource(R.drawable.guide_ko_3);
			else
				iv.setImageResource(R.drawable.guide_cn_3);
			page++;
			break;
		case 3:
			if(lng.equals("ko"))
				iv.setImageResource(R.drawable.guide_ko_4);
			else
				iv.setImageResource(R.drawable.guide_cn_4);
			page++;
			break;
		case 4:
			finish();
			break;
		}
									
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}
}
