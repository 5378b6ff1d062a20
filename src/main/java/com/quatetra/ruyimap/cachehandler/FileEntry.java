package com.quatetra.ruyimap.cachehandler;

import java.io.File;

/**
 * One cached file, as FileCache.get returns it.
 */
public class FileEntry {
	private File file;

	public FileEntry(File file) {
		this.file = file;
	}

	public File getFile() { return file; }
}
