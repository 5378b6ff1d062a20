/*
 * Contract for a cache of files looked up by string id, filled from an existing file, an
 * InputStream or a ByteProvider, with removal of one entry or of all entries.
 */
package com.quatetra.ruyimap.cachehandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileCache {
    public FileEntry get(String id);
    public void put(String id, File file, boolean move) throws IOException;
    public void put(String id, InputStream is) throws IOException;
    public void put(String id, ByteProvider pp) throws IOException;
    public void remove(String id);
    public void clear();
}
