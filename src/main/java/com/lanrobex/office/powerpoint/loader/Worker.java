package com.lanrobex.office.powerpoint.loader;

import com.lanrobex.office.powerpoint.PresentationRegistrar;
import com.lanrobex.office.powerpoint.records.CancelledException;
import com.lanrobex.office.powerpoint.records.EntityStore;

public abstract class Worker {

	public interface Callback {

		void onWorkStarted();

		void onWorkProgress(int i);

		void onWorkFinished();

		void onWorkCancelled();

		void onWorkError(Exception e);

	}

	/**
	 * volatile so a cancel set from another thread is seen by throwIfCancelled.
	 */
	public volatile boolean cancelled = false;
	protected Callback callback;

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	public abstract void doWork(PresentationRegistrar registrar,
			EntityStore entityStore) throws Exception;

	/**
	 * doWork can call this between steps to stop early; run turns the exception into onWorkCancelled.
	 */
	public final void throwIfCancelled() throws CancelledException {
		if (cancelled) {
			throw new CancelledException();
		}
	}

	public final Callback getCallback() {
		return callback;
	}

	public final void run(PresentationRegistrar registrar,
			EntityStore entityStore) {
		try {
			if (callback != null) {
				callback.onWorkStarted();
			}

			// Checked after onWorkStarted, so a cancel made before run still reports onWorkCancelled without
			// calling doWork.
			throwIfCancelled();
			doWork(registrar, entityStore);
		} catch (CancelledException e) {
			if (cancelled) {
				if (callback != null) {
					callback.onWorkCancelled();
				}
			} else {
				if (callback != null) {
					try {
						callback.onWorkError(new IllegalStateException(e));
					} catch (Exception e2) {
					}
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				// Exceptions from the callback are dropped so onWorkFinished still runs.
				try {
					callback.onWorkError(e);
				} catch (Exception e2) {
				}
			}
		} catch (Error e) {
			if (callback != null) {
				try {
					callback.onWorkError(new RuntimeException(e));
				} catch (Exception e2) {
				}
			}
			e.printStackTrace();
		} finally {
			// onWorkFinished runs after every outcome: success, cancel or error.
			if (callback != null) {
				try {
					callback.onWorkFinished();
				} catch (Exception e) {
				}
			}
		}

	}

}
