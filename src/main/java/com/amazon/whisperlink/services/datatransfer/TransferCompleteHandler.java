package com.amazon.whisperlink.services.datatransfer;

/**
 * Told when a requested file has been written in full.
 */
public interface TransferCompleteHandler {

    void transferComplete(String filePath);
}
