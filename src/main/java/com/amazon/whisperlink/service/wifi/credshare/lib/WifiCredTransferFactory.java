/*
 * Returns a new WifiCredTransferManagerImpl on every call; nothing is cached or shared.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

public class WifiCredTransferFactory {

   public static WifiCredTransfer getWifiCredTransferManager() {
      return new WifiCredTransferManagerImpl();
   }

}
