/*
 * Checked exception with no-argument, message and cause constructors, thrown by readPassword when
 * stored Wi-Fi keys cannot be read.
 */
package com.amazon.whisperlink.service.wifi.credshare.lib;

@SuppressWarnings("serial")
public class PasswordNotAccessibleException extends Exception {

   public PasswordNotAccessibleException() {
   }
   
   public PasswordNotAccessibleException(String reason) {
      super(reason);
   }

   public PasswordNotAccessibleException(Exception e) {
      super(e);
   }
   
}
