// Stand-in for the promotions screen (IGPFreemiumActivity).
// The real promotions service is not available here. This stand-in shows, built in
// code, "No offers available." and a "Close" button that finishes the activity,
// returning to the game.
package com.solsatra.android.ANMP.GloftWBHM;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IGPFreemiumActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView message = new TextView(this);
		message.setText("No offers available.");
		layout.addView(message);

		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IGPFreemiumActivity.this.finish();
			}
		});
		layout.addView(close);

		this.setContentView(layout);
	}
}
