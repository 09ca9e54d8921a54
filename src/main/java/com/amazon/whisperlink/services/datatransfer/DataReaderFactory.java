package com.amazon.whisperlink.services.datatransfer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the data a data provider offers under a key, for DataExporterService to send.
 */
public interface DataReaderFactory {

    InputStream getInstance(String dataKey) throws IOException;
}
