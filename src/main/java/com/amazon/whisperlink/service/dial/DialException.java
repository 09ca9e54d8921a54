/*
 * Thrift struct carried as a checked exception, holding an error kind and a message text that read
 * and write move to and from a protocol stream under field ids 1 and 2. Both fields are objects,
 * so each counts as set exactly when non-null and needs no separate flag array. equals, compareTo
 * and toString treat the two fields in id order. clear, the setters and the unset methods all work
 * by assigning or nulling the fields directly.
 */
package com.amazon.whisperlink.service.dial;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class DialException extends Exception implements TBase, Serializable {
   private static final TField ERROR_FIELD_DESC = new TField("error", (byte)8, (short)1);
   private static final TField MESSAGE_FIELD_DESC = new TField("message", (byte)11, (short)2);
   public DialError error;
   public String message;

   public DialException() {
   }

   /**
    * Runs the no-argument Exception constructor, so the text lives only in this class's message
    * field and the superclass detail message stays null.
    */
   public DialException(DialError error, String message) {
      this();
      this.error = error;
      this.message = message;
   }

   /**
    * Copies the error and message references only when set; only the default Exception constructor
    * runs, so the copy carries the stack trace of where it was built, not that of other.
    */
   public DialException(DialException other) {
      if(other.isSetError()) {
         this.error = other.error;
      }

      if(other.isSetMessage()) {
         this.message = other.message;
      }

   }

   public DialException deepCopy() {
      return new DialException(this);
   }

   public void clear() {
      this.error = null;
      this.message = null;
   }

   public DialError getError() {
      return this.error;
   }

   public void setError(DialError error) {
      this.error = error;
   }

   public void unsetError() {
      this.error = null;
   }

   public boolean isSetError() {
      return this.error != null;
   }

   public void setErrorIsSet(boolean value) {
      if(!value) {
         this.error = null;
      }

   }

   /**
    * Overrides Throwable.getMessage, so code that asks the exception for its message gets this
    * field.
    */
   public String getMessage() {
      return this.message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public void unsetMessage() {
      this.message = null;
   }

   public boolean isSetMessage() {
      return this.message != null;
   }

   public void setMessageIsSet(boolean value) {
      if(!value) {
         this.message = null;
      }

   }

   public boolean equals(Object that) {
      return that != null && that instanceof DialException?this.equals((DialException)that):false;
   }

   /**
    * An unset field matches only another unset field; e.g. two exceptions holding INTERNAL and a
    * null message are equal. DialError instances come from shared constants, so comparing them by
    * equals matches identical kinds.
    */
   public boolean equals(DialException that) {
      if(that == null) {
         return false;
      } else {
         boolean this_present_error = this.isSetError();
         boolean that_present_error = that.isSetError();
         if(!this_present_error && !that_present_error || this_present_error && that_present_error && this.error.equals(that.error)) {
            boolean this_present_message = this.isSetMessage();
            boolean that_present_message = that.isSetMessage();
            return !this_present_message && !that_present_message?true:this_present_message && that_present_message && this.message.equals(that.message);
         } else {
            return false;
         }
      }
   }

   /**
    * Returns 0 for every instance, which stays consistent with equals.
    */
   public int hashCode() {
      return 0;
   }

   /**
    * Objects of different classes sort by class name. Otherwise error and then message are
    * compared, each unset value sorting before a set one, and the first nonzero result is
    * returned.
    */
   public int compareTo(Object otherObject) {
      if(!this.getClass().equals(otherObject.getClass())) {
         return this.getClass().getName().compareTo(otherObject.getClass().getName());
      } else {
         DialException other = (DialException)otherObject;
         int lastComparison1 = TBaseHelper.compareTo(this.isSetError(), other.isSetError());
         if(lastComparison1 != 0) {
            return lastComparison1;
         } else {
            if(this.isSetError()) {
               lastComparison1 = TBaseHelper.compareTo(this.error, other.error);
               if(lastComparison1 != 0) {
                  return lastComparison1;
               }
            }

            lastComparison1 = TBaseHelper.compareTo(this.isSetMessage(), other.isSetMessage());
            if(lastComparison1 != 0) {
               return lastComparison1;
            } else {
               if(this.isSetMessage()) {
                  lastComparison1 = TBaseHelper.compareTo(this.message, other.message);
                  if(lastComparison1 != 0) {
                     return lastComparison1;
                  }
               }

               return 0;
            }
         }
      }
   }

   /**
    * Decodes until the stop marker and skips unknown ids or mistyped fields. DialError.findByValue
    * turns an unknown code into null; e.g. code 5 leaves error unset, and a later write then omits
    * it.
    */
   public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();

      while(true) {
         TField __field = iprot.readFieldBegin();
         if(__field.type == 0) {
            iprot.readStructEnd();
            this.validate();
            return;
         }

         switch(__field.id) {
         case 1:
            if(__field.type == 8) {
               this.error = DialError.findByValue(iprot.readI32());
            } else {
               TProtocolUtil.skip(iprot, __field.type);
            }
            break;
         case 2:
            if(__field.type == 11) {
               this.message = iprot.readString();
            } else {
               TProtocolUtil.skip(iprot, __field.type);
            }
            break;
         default:
            TProtocolUtil.skip(iprot, __field.type);
         }

         iprot.readFieldEnd();
      }
   }

   /**
    * Each field is written only when non-null, so an exception with neither field set serializes
    * as an empty struct followed by the stop marker.
    */
   public void write(TProtocol oprot) throws TException {
      this.validate();
      oprot.writeStructBegin(new TStruct("DialException"));
      if(this.error != null) {
         oprot.writeFieldBegin(ERROR_FIELD_DESC);
         oprot.writeI32(this.error.getValue());
         oprot.writeFieldEnd();
      }

      if(this.message != null) {
         oprot.writeFieldBegin(MESSAGE_FIELD_DESC);
         oprot.writeString(this.message);
         oprot.writeFieldEnd();
      }

      oprot.writeFieldStop();
      oprot.writeStructEnd();
   }

   /**
    * Always lists both fields and prints null for unset ones, e.g. DialException(error:null,
    * message:null). DialError defines no toString, so a set error prints in Object's
    * class-name-and-hash form.
    */
   public String toString() {
      StringBuffer sb = new StringBuffer("DialException(");
      sb.append("error:");
      if(this.error == null) {
         sb.append("null");
      } else {
         sb.append(this.error);
      }

      boolean first = false;
      if(!first) {
         sb.append(", ");
      }

      sb.append("message:");
      if(this.message == null) {
         sb.append("null");
      } else {
         sb.append(this.message);
      }

      sb.append(")");
      return sb.toString();
   }

   /**
    * Accepts any state, so both fields are optional as far as read and write are concerned.
    */
   public void validate() throws TException {
   }
}
