// Stand-in for Umeng's feedback agent (an outside feedback service that can't be had here):
// sync() fetches no replies; it only counts the calls.
package com.umeng.fb;

import android.content.Context;

public final class FeedbackAgent {
	public static int syncCount;

	public FeedbackAgent(Context context) {
	}

	public void sync() {
		syncCount++;
	}
}
