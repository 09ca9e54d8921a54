/*
 * Checked exception for credential-transfer operations, built from a message, a cause, or both;
 * the WifiCredTransfer methods declare it.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

public class WifiCredTransferException extends Exception {

    public WifiCredTransferException(String msg) {
        super(msg);
    }

    public WifiCredTransferException(Throwable ex) {
        super(ex);
    }

    public WifiCredTransferException(String msg, Throwable ex) {
        super(msg, ex);
    }   

}
