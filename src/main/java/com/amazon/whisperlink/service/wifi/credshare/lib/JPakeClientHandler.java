/*
 * Parses a PIN string as a base-ten BigInteger key; a PIN containing non-digit characters makes
 * the BigInteger constructor throw NumberFormatException.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

import com.amazon.whisperlink.prv.service.wifi.WifiCredSharingMagic;

import java.math.BigInteger;

public class JPakeClientHandler {
   
   private WifiCredSharingMagic.Iface service; 
   
   public JPakeClientHandler(WifiCredSharingMagic.Iface service) {
      this.service = service;    
   }
   
   public BigInteger getKey(String pin) {
      BigInteger key = new BigInteger(pin);
      return key;
   }
}
