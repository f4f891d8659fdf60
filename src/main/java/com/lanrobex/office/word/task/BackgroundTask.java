package com.lanrobex.office.word.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs doInBackground on a worker thread and hands progress (message 2) and the result (message 1)
 * to the main thread through the shared handler; a cancelled task posts no result.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	protected static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			ResultMessage<?> message = (ResultMessage<?>) msg.obj;
			if (msg.what == 1) {
				message.task.onPostExecute(message.data[0]);
			} else {
				message.task.onProgressUpdate(message.data);
			}
		}
	};

	private Params[] params;

	/** The running work; subclasses ask it whether they were cancelled. */
	protected final FutureTask<Result> task = new FutureTask<Result>(new Callable<Result>() {
		@Override
		public Result call() {
			return doInBackground(params);
		}
	}) {
		@Override
		protected void done() {
			Result result = null;
			try {
				result = get();
			} catch (Exception cancelledOrFailed) {
			}
			if (!isCancelled()) {
				handler.obtainMessage(1, new ResultMessage<Result>(BackgroundTask.this, result)).sendToTarget();
			}
		}
	};

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
		this.params = params;
		EXECUTOR.execute(task);
		return this;
	}

	public final boolean cancel(boolean mayInterrupt) {
		return task.cancel(mayInterrupt);
	}

	/** A task and the values it posts to the main thread. */
	@SuppressWarnings({ "rawtypes" })
	protected static final class ResultMessage<Data> {
		final BackgroundTask task;
		final Data[] data;

		@SafeVarargs
		public ResultMessage(BackgroundTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}
}
