package com.amazon.whisperlink.services.datatransfer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the file whose path is the data key.
 */
public class DefaultFileReaderFactory implements DataReaderFactory {

    @Override
    public InputStream getInstance(String dataKey) throws IOException {
        return new FileInputStream(dataKey);
    }
}
