// Stand-in for Umeng's feedback agent (an outside feedback service that can't be had here):
// sync() fetches no replies and does nothing.
package com.umeng.fb;

import android.content.Context;

public final class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}
}
