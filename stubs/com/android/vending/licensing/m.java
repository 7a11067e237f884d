/*
 * Stand-in for the licence library's checker, which asks the licence server. This stand-in
 * always refuses: it answers b() (not licensed) on the main thread. Nothing makes it allow.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class m {
	public m(Context context, Intent intent) {
	}

	public void a(Context context, final j callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.b();
			}
		});
	}
}
