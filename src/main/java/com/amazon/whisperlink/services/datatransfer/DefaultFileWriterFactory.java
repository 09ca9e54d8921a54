package com.amazon.whisperlink.services.datatransfer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes received data to a file, replacing what it held.
 */
public class DefaultFileWriterFactory {

    public OutputStream getInstance(String filePath) throws IOException {
        return new FileOutputStream(filePath);
    }
}
