/*
 * Thrift enum of three error kinds, each holding the integer written on the wire. findByValue and
 * findByName map a number or an exact constant name back to the shared instance and return null
 * for anything else.
 */
package com.amazon.whisperlink.service.dial;

import java.io.Serializable;

import org.apache.thrift.TEnum;

public class DialError implements TEnum, Serializable {
   public static final DialError INTERNAL = new DialError(0);
   public static final DialError COMMUNICATION = new DialError(1);
   public static final DialError BAD_RESPONSE = new DialError(2);
   private final int value;

   private DialError(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }

   /**
    * For example, findByValue(2) returns BAD_RESPONSE and findByValue(3) returns null.
    */
   public static DialError findByValue(int value) {
      switch(value) {
      case 0:
         return INTERNAL;
      case 1:
         return COMMUNICATION;
      case 2:
         return BAD_RESPONSE;
      default:
         return null;
      }
   }

   public static DialError findByName(String name) {
      return "INTERNAL".equals(name)?INTERNAL:("COMMUNICATION".equals(name)?COMMUNICATION:("BAD_RESPONSE".equals(name)?BAD_RESPONSE:null));
   }
}
