package com.solsatra.android.ANMP.GloftWBHM;

/** What Game hands to the account service's trophy popup. */
public class TrophyCallback {
}
