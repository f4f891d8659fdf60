/*
 * Loader for zipped package presentations. DocumentLoader.load sets graph directly to a package
 * reader, while load(CompoundDocument) only stores root. doLoad requires graph and passes it, with
 * the store, this loader and the temp files, to a PptxPackageLoader.
 */
package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.packageloader.PptxPackageLoader;
import com.lanrobex.office.powerpoint.loader.PackageWorker;
import com.lanrobex.office.powerpoint.loader.Worker;
import com.lanrobex.storage.CompoundDocument;
import com.lanrobex.zip.PackagePartReader;

import java.io.IOException;

import proguard.annotation.Keep;

/**
 * Loader implementation for .pptx files.
 *
 */
public final class ZipLoader extends Loader {
	CompoundDocument root = null;
	PackagePartReader graph = null;
	
	@Keep
	public ZipLoader() {
	}
	
	@Override
	public final void load(CompoundDocument s) throws IOException {
		// A source is set only once, so a second call, or a call after graph is set, throws.
		if (root != null) throw new IllegalStateException("Reset source");
		if (graph != null) throw new IllegalStateException();
		root = s;
	}
	
	@Override
	public final boolean isLoaded() {
		// Only root is checked, so an instance given just a package reader reports that it is not
		// loaded.
		return root != null;
	}

	@Override
	protected final void doLoad(EntityStore out, TempFileManager temp) throws Exception {
		if (graph == null) throw new IllegalStateException("Set source first!");
		
		//pass the package reader to the package loader to load the records
		PptxPackageLoader packageLoader = new PptxPackageLoader();
		packageLoader.load(graph, out, this, temp);
	}

	@Override
	public final Worker createModel() {
		return new PackageWorker();
	}
}
