/*
 * Lets a caller stream its bytes into any OutputStream it is given, passing write failures on as
 * IOException.
 */
package com.quatetra.ruyimap.cachehandler;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteProvider {
    public void writeTo(OutputStream os) throws IOException;
}
