/*
 * Thrift ids: the tree tells none of this service's argument ids, so arguments are numbered 1..n
 * in parameter order. The notices are one-way (no reply is read or written), as in
 * event/ExtendedPropertyChangeCallback.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Carries four discovery notices (serviceAdded, serviceRemoved, searchComplete and
 * discoveryComplete) between a sender and a receiver over Thrift protocols. On the sending side,
 * Client wraps each notice's arguments in the matching _args struct, writes it as a CALL message
 * with a fresh sequence id and flushes, and never reads a reply. On the receiving side, Processor
 * reads the message name, finds its handler in a name-keyed map, decodes the same _args struct and
 * passes the fields to an Iface implementation. An unknown name, or arguments that fail to decode,
 * is answered with an EXCEPTION message that echoes the incoming name and sequence id. The names
 * Client writes and the keys Processor registers must match exactly for a notice to reach its
 * handler.
 */
public class RegistrarCb {

  /**
   * The contract both sides share. Client implements it by sending, and Processor calls it with
   * decoded arguments. Any argument may arrive as null, because the _args read methods leave a
   * field null when the sender left it out.
   */
  public interface Iface {

    /**
     * Receives the device, its description and the explorer id exactly as decoded from fields 1, 2
     * and 3 of serviceAdded_args, with no null checks on the way.
     */
    public void serviceAdded(Device device, Description description, String explorerId) throws TException;

    /**
     * Mirrors serviceAdded and takes the same three arguments. Only the message name and the
     * struct type that carries them differ.
     */
    public void serviceRemoved(Device device, Description description, String explorerId) throws TException;

    /**
     * Carries only the explorer id. On the wire it is field 1 of searchComplete_args.
     */
    public void searchComplete(String explorerId) throws TException;

    /**
     * Carries only the explorer id. On the wire it is field 1 of discoveryComplete_args.
     */
    public void discoveryComplete(String explorerId) throws TException;

  }

  /**
   * Sends notices on its output protocol and keeps a running sequence counter. Each public notice
   * method delegates to its send_ method and returns once the message is flushed. There is no
   * matching receive step.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Lets code that works with TServiceClientFactory build clients without naming this class
     * directly.
     */
    public static class Factory implements TServiceClientFactory<Client> {
      public Factory() {}

      @Override
      public Client getClient(final TProtocol prot) {
        return new Client(prot);
      }

      @Override
      public Client getClient(final TProtocol iprot, final TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * Uses one protocol for both directions. Both getters then return the same object.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    /**
     * Stores the protocols as given. Nothing is written to the output protocol until the first
     * notice is sent.
     */
    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Starts at 0 and is pre-incremented for every message, so the first notice carries seqid 1
     * and the next carries 2. After Integer.MAX_VALUE messages, Java int arithmetic wraps it to a
     * negative value.
     */
    protected int seqid_;

    /**
     * Returned by getInputProtocol. The send methods in this class only write to oprot_.
     */
    protected TProtocol iprot_;

    protected TProtocol oprot_;

    @Override
    public TProtocol getInputProtocol() {
      return this.iprot_;
    }

    @Override
    public TProtocol getOutputProtocol() {
      return this.oprot_;
    }

    @Override
    public void serviceAdded(final Device device, final Description description, final String explorerId) throws TException {
      // Sends and returns. No result or remote exception is read back for this notice.
      this.send_serviceAdded(device, description, explorerId);
    }

    /**
     * Writes the header, the argument struct and the message end in that order, then flushes so
     * that buffered bytes leave the transport before the method returns. A null argument is passed
     * straight into the struct, and serviceAdded_args.write then omits that field.
     */
    public void send_serviceAdded(final Device device, final Description description, final String explorerId) throws TException {
      // The name string is the key Processor uses to find the serviceAdded handler, so renaming it
      // on one side only makes the receiver answer UNKNOWN_METHOD.
      this.oprot_.writeMessageBegin(new TMessage("serviceAdded", TMessageType.CALL, ++this.seqid_));
      final serviceAdded_args args = new serviceAdded_args();
      args.setDevice(device);
      args.setDescription(description);
      args.setExplorerId(explorerId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    @Override
    public void serviceRemoved(final Device device, final Description description, final String explorerId) throws TException {
      this.send_serviceRemoved(device, description, explorerId);
    }

    /**
     * Follows the same sequence as send_serviceAdded and uses the shared seqid_ counter, so
     * notices of different kinds are numbered in one series. For example, an added notice followed
     * by a removed notice carries 1 then 2.
     */
    public void send_serviceRemoved(final Device device, final Description description, final String explorerId) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("serviceRemoved", TMessageType.CALL, ++this.seqid_));
      final serviceRemoved_args args = new serviceRemoved_args();
      args.setDevice(device);
      args.setDescription(description);
      args.setExplorerId(explorerId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    @Override
    public void searchComplete(final String explorerId) throws TException {
      this.send_searchComplete(explorerId);
    }

    /**
     * Writes a one-field searchComplete_args struct. A null explorerId produces a struct with no
     * fields, only the stop marker.
     */
    public void send_searchComplete(final String explorerId) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("searchComplete", TMessageType.CALL, ++this.seqid_));
      final searchComplete_args args = new searchComplete_args();
      args.setExplorerId(explorerId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    @Override
    public void discoveryComplete(final String explorerId) throws TException {
      this.send_discoveryComplete(explorerId);
    }

    /**
     * Same steps as send_searchComplete under the discoveryComplete name. The receiver tells the
     * two notices apart only by the message name.
     */
    public void send_discoveryComplete(final String explorerId) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("discoveryComplete", TMessageType.CALL, ++this.seqid_));
      final discoveryComplete_args args = new discoveryComplete_args();
      args.setExplorerId(explorerId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

  }

  /**
   * Reads one message per process call and routes it by name to a handler that decodes the
   * arguments and calls iface_. On success it writes nothing back. It writes to the output
   * protocol only to report an unknown name or a decoding failure.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    /**
     * The implementation that receives every decoded notice. It is set once in the constructor,
     * and the handler classes reach it through Processor.this.
     */
    private Iface iface_;

    /**
     * Raw map from message name to ProcessFunction, filled with one entry per notice in the
     * constructor. Looked-up values are cast back to ProcessFunction in process.
     */
    protected final HashMap processMap_ = new HashMap();

    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("serviceAdded", new serviceAdded());
      this.processMap_.put("serviceRemoved", new serviceRemoved());
      this.processMap_.put("searchComplete", new searchComplete());
      this.processMap_.put("discoveryComplete", new discoveryComplete());
    }

    /**
     * Always returns true, whether the name was known or not. Exceptions from the protocol or from
     * the Iface method are not caught here and propagate to the caller.
     */
    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      // A name not among the four registered keys yields null, which selects the error branch
      // below.
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // Skipping the whole argument struct and then ending the message consumes the unknown
        // call's bytes, so the input is positioned at the next message. Without this, the
        // following read would start inside this message's body.
        TProtocolUtil.skip(iprot, TType.STRUCT);
        iprot.readMessageEnd();
        final TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
        // The reply reuses the incoming name and seqid. For example, a call named "foo" with seqid
        // 7 gets an EXCEPTION message named "foo" with seqid 7 and the text "Invalid method name:
        // 'foo'".
        oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      } else {
        fn.process(msg.seqid, iprot, oprot);
      }
      return true;
    }

    /**
     * Decodes serviceAdded_args from the input and forwards its three fields to the handler. Other
     * exception types from read, and anything the handler throws, propagate out of process.
     */
    private class serviceAdded implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final serviceAdded_args args = new serviceAdded_args();
        try {
          // Only a TProtocolException is turned into an error reply. Other TExceptions raised
          // while reading skip the reply and leave the method.
          args.read(iprot);
        } catch (final TProtocolException e) {
          // Ends the input message before replying so the input side is closed out even though the
          // arguments were not fully read. The reply carries PROTOCOL_ERROR with the decoder's
          // message and the caller's seqid.
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("serviceAdded", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        // The message is finished before the handler runs, so the handler's work happens after the
        // input has been fully consumed for this notice.
        iprot.readMessageEnd();
        Processor.this.iface_.serviceAdded(args.device, args.description, args.explorerId);
      }
    }

    /**
     * Same decode, error and dispatch steps as the serviceAdded handler, using serviceRemoved_args
     * and the serviceRemoved name in any error reply.
     */
    private class serviceRemoved implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final serviceRemoved_args args = new serviceRemoved_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("serviceRemoved", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        // The arguments go to the handler as read. Fields the sender omitted arrive as null.
        Processor.this.iface_.serviceRemoved(args.device, args.description, args.explorerId);
      }
    }

    /**
     * Decodes the single explorer id and calls searchComplete. A decoding failure is reported
     * under the searchComplete name with the caller's seqid.
     */
    private class searchComplete implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final searchComplete_args args = new searchComplete_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("searchComplete", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        Processor.this.iface_.searchComplete(args.explorerId);
      }
    }

    /**
     * Same flow as the searchComplete handler, but for discoveryComplete_args and the
     * discoveryComplete name.
     */
    private class discoveryComplete implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final discoveryComplete_args args = new discoveryComplete_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("discoveryComplete", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        Processor.this.iface_.discoveryComplete(args.explorerId);
      }
    }

    /**
     * One entry per message name. The seqid is passed in so that error replies can echo the
     * caller's sequence id.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Argument struct for serviceAdded, with device at id 1, description at id 2 and explorerId at
   * id 3. A null field means "not set" everywhere in the class: equals, hashCode, compareTo and
   * write all test presence by null.
   */
  public static class serviceAdded_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("serviceAdded_args");

    /**
     * The id and type here must match case 1 in read. If they disagree, the receiver skips the
     * field and device stays null.
     */
    private static final TField DEVICE_FIELD_DESC = new TField("device", TType.STRUCT, (short) 1);

    private static final TField DESCRIPTION_FIELD_DESC = new TField("description", TType.STRUCT, (short) 2);

    private static final TField EXPLORER_ID_FIELD_DESC = new TField("explorerId", TType.STRING, (short) 3);

    /**
     * Null until set or read. Public, so callers may also assign it directly without the setter.
     */
    public Device device;

    public Description description;

    public String explorerId;

    public serviceAdded_args() {
    }

    /**
     * Plain assignment. Passing null clears the field, so write will leave it out.
     */
    public void setDevice(final Device device) {
      this.device = device;
    }

    // Returns true if field device is set (has been assigned a value) and false otherwise
    public boolean isSetDevice() {
      return this.device != null;
    }

    public void setDescription(final Description description) {
      this.description = description;
    }

    // Returns true if field description is set (has been assigned a value) and false otherwise
    public boolean isSetDescription() {
      return this.description != null;
    }

    public void setExplorerId(final String explorerId) {
      this.explorerId = explorerId;
    }

    // Returns true if field explorerId is set (has been assigned a value) and false otherwise
    public boolean isSetExplorerId() {
      return this.explorerId != null;
    }

    /**
     * Anything that is not a serviceAdded_args, including a subclass-unrelated object or null,
     * compares unequal. Otherwise the typed overload decides.
     */
    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof serviceAdded_args) {
        return this.equals((serviceAdded_args) that);
      }
      return false;
    }

    /**
     * Compares field by field, treating two unset fields as equal and a set field against an unset
     * one as unequal. Set values are compared with their own equals. For example, two instances
     * with only explorerId "x" are equal even though both have null device and description.
     */
    public boolean equals(final serviceAdded_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_device = this.isSetDevice();
      final boolean that_present_device = that.isSetDevice();
      if (this_present_device || that_present_device) {
        if (!(this_present_device && that_present_device)) {
          return false;
        }
        if (!this.device.equals(that.device)) {
          return false;
        }
      }

      final boolean this_present_description = this.isSetDescription();
      final boolean that_present_description = that.isSetDescription();
      if (this_present_description || that_present_description) {
        if (!(this_present_description && that_present_description)) {
          return false;
        }
        if (!this.description.equals(that.description)) {
          return false;
        }
      }

      final boolean this_present_explorerId = this.isSetExplorerId();
      final boolean that_present_explorerId = that.isSetExplorerId();
      if (this_present_explorerId || that_present_explorerId) {
        if (!(this_present_explorerId && that_present_explorerId)) {
          return false;
        }
        if (!this.explorerId.equals(that.explorerId)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Builds a list of a presence flag followed, if present, by the value for each field, and
     * hashes the list. Equal instances by the rule above produce identical lists. For example, an
     * all-null instance hashes [false, false, false].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_device = this.isSetDevice();
      list.add(present_device);
      if (present_device) {
        list.add(this.device);
      }

      final boolean present_description = this.isSetDescription();
      list.add(present_description);
      if (present_description) {
        list.add(this.description);
      }

      final boolean present_explorerId = this.isSetExplorerId();
      list.add(present_explorerId);
      if (present_explorerId) {
        list.add(this.explorerId);
      }

      return list.hashCode();
    }

    /**
     * Orders objects of different classes by class name. Within this class it orders field by
     * field, with an unset field before a set one because Boolean ordering puts false before true,
     * and set values by their own compareTo. The first non-zero result decides.
     */
    @Override
    public int compareTo(final Object otherObject) {
      // A null argument throws NullPointerException from getClass, as the Comparable contract
      // allows.
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final serviceAdded_args other = (serviceAdded_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetDevice(), other.isSetDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDevice()) {
        lastComparison = this.device.compareTo(other.device);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetDescription(), other.isSetDescription());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDescription()) {
        lastComparison = this.description.compareTo(other.description);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetExplorerId(), other.isSetExplorerId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetExplorerId()) {
        lastComparison = TBaseHelper.compareTo(this.explorerId, other.explorerId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads fields until the STOP marker. A known id with the wrong type, or an unknown id, is
     * skipped with TProtocolUtil.skip so that extra fields from another sender version do not
     * break decoding. Fields that are absent keep their current value, which is null on a fresh
     * instance, and a repeated id overwrites the earlier value.
     */
    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            // A new Device is created for each occurrence, so earlier contents are never merged
            // into.
            this.device = new Device();
            this.device.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.description = new Description();
            this.description.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRING) {
            this.explorerId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the struct is fully read. It checks nothing, because validate is empty.
      this.validate();
    }

    /**
     * Writes only non-null fields, in id order, and ends with the STOP marker that read's loop
     * waits for. An instance with all fields null writes just the struct begin, STOP and end.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.device != null) {
        oprot.writeFieldBegin(DEVICE_FIELD_DESC);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.description != null) {
        oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
        this.description.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.explorerId != null) {
        oprot.writeFieldBegin(EXPLORER_ID_FIELD_DESC);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Uses the first flag so that only fields after the first get a ", " prefix. For example, with
     * only explorerId "e1" set the result is serviceAdded_args(device:null, description:null,
     * explorerId:e1).
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("serviceAdded_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("device:");
      if (this.device == null) {
        sb.append("null");
      } else {
        sb.append(this.device);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("description:");
      if (this.description == null) {
        sb.append("null");
      } else {
        sb.append(this.description);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("explorerId:");
      if (this.explorerId == null) {
        sb.append("null");
      } else {
        sb.append(this.explorerId);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    /**
     * Empty, so neither read nor write rejects a missing field. Any of the three may be null on
     * both sides.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Argument struct for serviceRemoved, with the same ids and types as serviceAdded_args: device
   * 1, description 2, explorerId 3. Only the struct name written by write differs.
   */
  public static class serviceRemoved_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("serviceRemoved_args");

    /**
     * Must agree with the case labels in read. The sender's field descriptors and the receiver's
     * switch are the only link between them.
     */
    private static final TField DEVICE_FIELD_DESC = new TField("device", TType.STRUCT, (short) 1);

    private static final TField DESCRIPTION_FIELD_DESC = new TField("description", TType.STRUCT, (short) 2);

    private static final TField EXPLORER_ID_FIELD_DESC = new TField("explorerId", TType.STRING, (short) 3);

    /**
     * Null means the field was not set or not received. The Processor passes it on unchanged.
     */
    public Device device;

    public Description description;

    public String explorerId;

    public serviceRemoved_args() {
    }

    public void setDevice(final Device device) {
      this.device = device;
    }

    // Returns true if field device is set (has been assigned a value) and false otherwise
    public boolean isSetDevice() {
      return this.device != null;
    }

    public void setDescription(final Description description) {
      this.description = description;
    }

    // Returns true if field description is set (has been assigned a value) and false otherwise
    public boolean isSetDescription() {
      return this.description != null;
    }

    public void setExplorerId(final String explorerId) {
      this.explorerId = explorerId;
    }

    // Returns true if field explorerId is set (has been assigned a value) and false otherwise
    public boolean isSetExplorerId() {
      return this.explorerId != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof serviceRemoved_args) {
        return this.equals((serviceRemoved_args) that);
      }
      return false;
    }

    /**
     * Two unset fields match, a set field against an unset one does not, and set values use their
     * own equals.
     */
    public boolean equals(final serviceRemoved_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_device = this.isSetDevice();
      final boolean that_present_device = that.isSetDevice();
      if (this_present_device || that_present_device) {
        if (!(this_present_device && that_present_device)) {
          return false;
        }
        if (!this.device.equals(that.device)) {
          return false;
        }
      }

      final boolean this_present_description = this.isSetDescription();
      final boolean that_present_description = that.isSetDescription();
      if (this_present_description || that_present_description) {
        if (!(this_present_description && that_present_description)) {
          return false;
        }
        if (!this.description.equals(that.description)) {
          return false;
        }
      }

      final boolean this_present_explorerId = this.isSetExplorerId();
      final boolean that_present_explorerId = that.isSetExplorerId();
      if (this_present_explorerId || that_present_explorerId) {
        if (!(this_present_explorerId && that_present_explorerId)) {
          return false;
        }
        if (!this.explorerId.equals(that.explorerId)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes presence flags and present values in field order, matching what equals compares.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_device = this.isSetDevice();
      list.add(present_device);
      if (present_device) {
        list.add(this.device);
      }

      final boolean present_description = this.isSetDescription();
      list.add(present_description);
      if (present_description) {
        list.add(this.description);
      }

      final boolean present_explorerId = this.isSetExplorerId();
      list.add(present_explorerId);
      if (present_explorerId) {
        list.add(this.explorerId);
      }

      return list.hashCode();
    }

    /**
     * Orders by class name across classes, then field by field with unset before set, stopping at
     * the first difference.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final serviceRemoved_args other = (serviceRemoved_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetDevice(), other.isSetDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDevice()) {
        lastComparison = this.device.compareTo(other.device);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetDescription(), other.isSetDescription());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDescription()) {
        lastComparison = this.description.compareTo(other.description);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetExplorerId(), other.isSetExplorerId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetExplorerId()) {
        lastComparison = TBaseHelper.compareTo(this.explorerId, other.explorerId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Same loop as serviceAdded_args.read. Unknown ids and mismatched types are skipped, and
     * absent fields keep their prior values.
     */
    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            this.device = new Device();
            this.device.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.description = new Description();
            this.description.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRING) {
            this.explorerId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      this.validate();
    }

    /**
     * Omits null fields and always writes the STOP marker. Without it, the reader's loop would
     * continue into the bytes that follow.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.device != null) {
        oprot.writeFieldBegin(DEVICE_FIELD_DESC);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.description != null) {
        oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
        this.description.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.explorerId != null) {
        oprot.writeFieldBegin(EXPLORER_ID_FIELD_DESC);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints all three fields, writing "null" for unset ones, separated by ", ".
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("serviceRemoved_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("device:");
      if (this.device == null) {
        sb.append("null");
      } else {
        sb.append(this.device);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("description:");
      if (this.description == null) {
        sb.append("null");
      } else {
        sb.append(this.description);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("explorerId:");
      if (this.explorerId == null) {
        sb.append("null");
      } else {
        sb.append(this.explorerId);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    /**
     * Performs no checks, so an empty struct is accepted in both directions.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Argument struct for searchComplete, holding only explorerId at id 1.
   */
  public static class searchComplete_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("searchComplete_args");

    /**
     * Id 1 here must match case 1 in read. Otherwise the receiver drops the value and sees null.
     */
    private static final TField EXPLORER_ID_FIELD_DESC = new TField("explorerId", TType.STRING, (short) 1);

    /**
     * Null when the sender did not supply an id.
     */
    public String explorerId;

    public searchComplete_args() {
    }

    public void setExplorerId(final String explorerId) {
      this.explorerId = explorerId;
    }

    // Returns true if field explorerId is set (has been assigned a value) and false otherwise
    public boolean isSetExplorerId() {
      return this.explorerId != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof searchComplete_args) {
        return this.equals((searchComplete_args) that);
      }
      return false;
    }

    /**
     * Equal when both ids are null, or when both are set and String.equals holds.
     */
    public boolean equals(final searchComplete_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_explorerId = this.isSetExplorerId();
      final boolean that_present_explorerId = that.isSetExplorerId();
      if (this_present_explorerId || that_present_explorerId) {
        if (!(this_present_explorerId && that_present_explorerId)) {
          return false;
        }
        if (!this.explorerId.equals(that.explorerId)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes [false] when the id is unset and [true, id] otherwise.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_explorerId = this.isSetExplorerId();
      list.add(present_explorerId);
      if (present_explorerId) {
        list.add(this.explorerId);
      }

      return list.hashCode();
    }

    /**
     * A missing id sorts before any present id. Present ids are compared as strings through
     * TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final searchComplete_args other = (searchComplete_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetExplorerId(), other.isSetExplorerId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetExplorerId()) {
        lastComparison = TBaseHelper.compareTo(this.explorerId, other.explorerId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads until STOP, takes a STRING at id 1 and skips everything else. A field of id 1 with
     * another type is discarded and the id stays as it was.
     */
    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRING) {
            this.explorerId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      this.validate();
    }

    /**
     * A null id produces a struct holding only the STOP marker.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.explorerId != null) {
        oprot.writeFieldBegin(EXPLORER_ID_FIELD_DESC);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints searchComplete_args(explorerId:...) with "null" when the id is unset.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("searchComplete_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("explorerId:");
      if (this.explorerId == null) {
        sb.append("null");
      } else {
        sb.append(this.explorerId);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Argument struct for discoveryComplete, with the same single-field layout as
   * searchComplete_args.
   */
  public static class discoveryComplete_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("discoveryComplete_args");

    /**
     * Id 1 and STRING type, matching the single case handled in read.
     */
    private static final TField EXPLORER_ID_FIELD_DESC = new TField("explorerId", TType.STRING, (short) 1);

    public String explorerId;

    public discoveryComplete_args() {
    }

    public void setExplorerId(final String explorerId) {
      this.explorerId = explorerId;
    }

    // Returns true if field explorerId is set (has been assigned a value) and false otherwise
    public boolean isSetExplorerId() {
      return this.explorerId != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof discoveryComplete_args) {
        return this.equals((discoveryComplete_args) that);
      }
      return false;
    }

    /**
     * Two unset ids are equal, and one unset id against a set one is not.
     */
    public boolean equals(final discoveryComplete_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_explorerId = this.isSetExplorerId();
      final boolean that_present_explorerId = that.isSetExplorerId();
      if (this_present_explorerId || that_present_explorerId) {
        if (!(this_present_explorerId && that_present_explorerId)) {
          return false;
        }
        if (!this.explorerId.equals(that.explorerId)) {
          return false;
        }
      }

      return true;
    }

    /**
     * The list holds the presence flag and, when set, the id. Its hash follows List.hashCode.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_explorerId = this.isSetExplorerId();
      list.add(present_explorerId);
      if (present_explorerId) {
        list.add(this.explorerId);
      }

      return list.hashCode();
    }

    /**
     * Class-name order across types, then unset before set, then string order of the ids.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final discoveryComplete_args other = (discoveryComplete_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetExplorerId(), other.isSetExplorerId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetExplorerId()) {
        lastComparison = TBaseHelper.compareTo(this.explorerId, other.explorerId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Accepts only a STRING at id 1 and skips every other field until STOP, then calls the empty
     * validate.
     */
    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRING) {
            this.explorerId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      this.validate();
    }

    /**
     * Writes the id only when non-null, then STOP and the struct end.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.explorerId != null) {
        oprot.writeFieldBegin(EXPLORER_ID_FIELD_DESC);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Yields, for example, discoveryComplete_args(explorerId:null) for a fresh instance.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("discoveryComplete_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("explorerId:");
      if (this.explorerId == null) {
        sb.append("null");
      } else {
        sb.append(this.explorerId);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    /**
     * No required-field checks. Read and write call it but it never throws.
     */
    public void validate() throws TException {
    }

  }

}
