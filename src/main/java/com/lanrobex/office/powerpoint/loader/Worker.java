package com.lanrobex.office.powerpoint.loader;

import com.lanrobex.office.powerpoint.PresentationRegistrar;
import com.lanrobex.office.powerpoint.records.CancelledException;
import com.lanrobex.office.powerpoint.records.EntityStore;

public abstract class Worker {

	public interface Callback {

		void onStart2();

		void onProgress2(int i);

		void onFinish2();

		void onCancel2();

		void onError2(Exception e);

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
	 * doWork can call this between steps to stop early; run turns the exception into onCancel2.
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
				callback.onStart2();
			}

			// Checked after onStart2, so a cancel made before run still reports onCancel2 without
			// calling doWork.
			throwIfCancelled();
			doWork(registrar, entityStore);
		} catch (CancelledException e) {
			if (cancelled) {
				if (callback != null) {
					callback.onCancel2();
				}
			} else {
				if (callback != null) {
					try {
						callback.onError2(new IllegalStateException(e));
					} catch (Exception e2) {
					}
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				// Exceptions from the callback are dropped so onFinish2 still runs.
				try {
					callback.onError2(e);
				} catch (Exception e2) {
				}
			}
		} catch (Error e) {
			if (callback != null) {
				try {
					callback.onError2(new RuntimeException(e));
				} catch (Exception e2) {
				}
			}
			e.printStackTrace();
		} finally {
			// onFinish2 runs after every outcome: success, cancel or error.
			if (callback != null) {
				try {
					callback.onFinish2();
				} catch (Exception e) {
				}
			}
		}

	}

}
