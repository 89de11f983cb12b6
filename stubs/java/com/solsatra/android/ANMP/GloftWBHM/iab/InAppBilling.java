// Stand-in for the in-app billing helper (InAppBilling).
// The real billing service is not available here. This stand-in always answers
// unpaid: there is no purchase and no promotion, so getPromoEndTime() answers "".
package com.solsatra.android.ANMP.GloftWBHM.iab;

import android.app.Activity;

public class InAppBilling {
	public static InAppBilling instance;

	final Activity activity;

	private InAppBilling(Activity activity) {
		this.activity = activity;
	}

	public static void init(Activity activity) {
		InAppBilling.instance = new InAppBilling(activity);
	}

	// No promotion: no end time.
	public String getPromoEndTime() {
		return "";
	}
}
