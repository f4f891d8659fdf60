package com.lanrobex.office.powerpoint.records;

/**
 * Interface for loader's progress listener.
 *
 */
public interface LoadListener {
	/** 
	 * Called when loading started.
	 */
	void onStart();
	
	/**
	 * Called when loading made some progress.
	 */
	void onProgress(int percentage);
	
	/** 
	 * Called when an error occurred during loading process.
	 * @param e the exception that caused the error
	 */
	void onError(Exception e);
	
	/** 
	 * Called when loading was cancelled.
	 */
	void onCancel();
	
	/** 
	 * Called when loading finished.
	 */
	void onFinish();
}
