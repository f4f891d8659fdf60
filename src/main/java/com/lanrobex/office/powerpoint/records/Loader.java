package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.loader.Worker;
import com.lanrobex.storage.CompoundDocument;

import java.io.IOException;

/**
 * Base class for document loaders, regardless of file format.
 *
 */
public abstract class Loader { 
	
	protected LoadListener listener;		//the current listener notified about the loading progress
	/**
	 * volatile so a cancel set on another thread is seen by throwIfCancelled during loading.
	 */
	public volatile boolean cancelled = false;	//indicates whether the loading process was cancelled
	
	protected Loader() {
		
	}
	
	/**
	 * Attach a load listener.
	 */
	public final void setListener(LoadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Get the current load listener.
	 * @return the load listener.
	 */
	public final LoadListener getListener() {
		return listener;
	}
	
	/**
	 * Set a new compound document source for read operation.
	 * @throws IOException
	 */
	public abstract void load(CompoundDocument s) throws IOException;
	
	/**
	 * Whether this loader instance has a feedable source.
	 */
	public abstract boolean isLoaded();

	/**
	 * Run the loading process and notify the listener about start, errors, cancellation and finish.
	 * @param context the context that provides the temp file manager
	 * @param out the store that receives the loaded entities
	 */
	public final void run(PresentationContext context, EntityStore out) {
		try {
			//report start
			if (listener != null) listener.onStart();
			
			// An exception from onStart also lands in the catch below and is reported through
			// onError.
			doLoad(out, context.tempFiles);
		} catch (CancelledException e) {
			// A CancelledException without the flag set is not a real cancel, so it is reported as
			// an error.
			if (cancelled) {
				if (listener != null) listener.onCancel();
			} else {
				try {
					if (listener != null) listener.onError(new IllegalStateException(e));
				} catch (Exception e1) { }  //listener exceptions are ignored
			}
		} catch (Exception e) {
			try {
				if (listener != null) listener.onError(e);
			} catch (Exception e1) { }  //listener exceptions are ignored
		} finally {
			// collect always runs before onFinish, whatever the outcome.
			try {
				collect();
			} catch (Exception e) { }
			
			try {
				// onFinish is always called last, even after onError or onCancel.
				if (listener != null) listener.onFinish();
			} catch (Exception e) { }  //listener exceptions are ignored
		}
	}
	
	/**
	 * Throw a {@link CancelledException} if the load process was cancelled.
	 */
	public final void throwIfCancelled() throws CancelledException {
		// Loaders call this at safe points; run() turns the exception into onCancel.
		if (cancelled) throw new CancelledException();
	}
	
	/**
	 * Will be called after the load finished or an error or cancel occurred.
	 */
	protected void collect() {
		
	}
	
	/**
	 * Create a model loader instance that matches this record loader.
	 */
	public abstract Worker createModel();
	
	/**
	 * Load the entities of the source into the store.
	 * @param store the entity store that receives the loaded entities
	 * @param temp the temp file manager
	 */
	protected abstract void doLoad(EntityStore store, TempFileManager temp) throws Exception; 
	
}
