/*
 * Stores each id's bytes as one file in a single folder, named by URL-encoding the id, so ids with
 * slashes such as URLs stay flat names. Each put writes the file first and then trims the folder,
 * deleting files in order of last-modified time until their total size fits the limit.
 */
package com.quatetra.ruyimap.cachehandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A FileCache in one folder, one file per id. Past maxKbSize the oldest files are deleted.
 */
public class FileCacheImpl implements FileCache {
	private File dir;
	private long maxBytes;

	public FileCacheImpl(File dir, int maxKbSize) {
		this.dir = dir;
		// The long multiplier keeps a large kilobyte count from overflowing int; 1 KB gives 1024
		// bytes.
		this.maxBytes = maxKbSize * 1024L;
	}

	private File fileOf(String id) {
		try {
			return new File(dir, URLEncoder.encode(id, "UTF-8"));
		} catch (IOException e) {
			// UTF-8 is supported on every Java platform, so this wrapper is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public FileEntry get(String id) {
		File file = fileOf(id);
		return file.exists() ? new FileEntry(file) : null;
	}

	@Override
	public void put(String id, File file, boolean move) throws IOException {
		// A move whose rename fails falls back to a copy, which leaves the source file in place.
		if (!(move && file.renameTo(fileOf(id))))
			Files.copy(file.toPath(), fileOf(id).toPath(), StandardCopyOption.REPLACE_EXISTING);
		trim();
	}

	@Override
	public void put(String id, InputStream is) throws IOException {
		Files.copy(is, fileOf(id).toPath(), StandardCopyOption.REPLACE_EXISTING);
		trim();
	}

	@Override
	public void put(String id, ByteProvider pp) throws IOException {
		OutputStream os = new FileOutputStream(fileOf(id));
		try {
			pp.writeTo(os);
		} finally {
			os.close();
		}
		trim();
	}

	@Override
	public void remove(String id) {
		fileOf(id).delete();
	}

	@Override
	public void clear() {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files)
			f.delete();
	}

	// Deletes the oldest files until the folder fits in maxBytes.
	private void trim() {
		File[] files = dir.listFiles();
		if (files == null) return;
		// Oldest first, so the loop below deletes from the front: with a 1024-byte limit and two
		// 600-byte files, the total 1200 drops to 600 once the older one goes.
		Arrays.sort(files, Comparator.comparingLong(File::lastModified));
		long total = 0;
		for (File f : files)
			total += f.length();
		for (int i = 0; total > maxBytes && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
