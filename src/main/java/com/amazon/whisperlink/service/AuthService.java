/*
 * Carries one remote call, authorize, which sends a Device and a Description and returns an
 * AuthResult over Apache Thrift protocols. On the calling side, Client wraps the two arguments in
 * authorize_args and writes them as a CALL message, then flushes. It then reads the reply into
 * authorize_result after checking the reply's sequence id. On the serving side, Processor reads
 * the message name, looks up its handler in a map, decodes authorize_args, calls the supplied
 * Iface and writes the AuthResult back as a REPLY tagged with the caller's sequence id. A client
 * pairs each request with its reply through one shared counter, so each send must be followed by
 * its receive before the next send.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;
import java.util.HashMap;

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

public class AuthService {

  /**
   * Contract shared by both sides: Client implements it by forwarding over the wire, and Processor
   * dispatches incoming calls to a local implementation of it.
   */
  public interface Iface {

    public AuthResult authorize(Device from, Description to) throws TException;

  }

  /**
   * Blocking client whose two protocols and sequence counter are shared by every call made through
   * it.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Builds a client over one protocol used for both directions, or over separate input and
     * output protocols.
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
     * The same protocol object both writes requests and reads replies.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Pre-incremented before each request is written and compared against each reply, so from a
     * fresh client the first call is tagged 1, the second 2, and so on.
     */
    protected int seqid_;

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
    public AuthResult authorize(final Device from, final Description to) throws TException {
      // Send and receive run back to back, so the caller blocks until the reply or an error
      // arrives; transport errors and server-side exceptions both surface as TException.
      this.send_authorize(from, to);
      return this.recv_authorize();
    }

    public void send_authorize(final Device from, final Description to)
        throws TException {
      // The message name must match the key Processor registers, or the server answers with
      // UNKNOWN_METHOD.
      this.oprot_.writeMessageBegin(new TMessage("authorize", TMessageType.CALL, ++this.seqid_));
      final authorize_args args = new authorize_args();
      args.setFrom(from);
      args.setTo(to);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      // Flushing pushes a buffered request out; without it a buffered transport could hold the
      // request while recv_authorize waits for a reply that never comes.
      this.oprot_.getTransport().flush();
    }

    public AuthResult recv_authorize() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // Server-side failures such as an unknown method or undecodable arguments come back as an
      // EXCEPTION message; its body and message end are consumed before rethrowing, so the input
      // stream stays aligned for the next call.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // The reply must carry the id of the last request sent; for example, after two calls seqid_
      // is 2, so a reply tagged 1 is rejected as out of sequence.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "authorize failed: out of sequence response");
      }
      final authorize_result result = new authorize_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // A reply without field 0 produces MISSING_RESULT instead of returning null to the caller.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "authorize failed: unknown result");
    }

  }

  /**
   * Server-side dispatcher that maps method names to handler objects; only "authorize" is
   * registered, by the constructor.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    private Iface iface_;

    /**
     * Raw map from message name to ProcessFunction, filled once in the constructor and read on
     * each process call.
     */
    protected final HashMap processMap_ = new HashMap();

    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("authorize", new authorize());
    }

    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // For an unknown name the argument struct is skipped and the message end read so the input
        // is positioned at the next message; the UNKNOWN_METHOD reply reuses the request's seqid
        // so the client's sequence check accepts it.
        TProtocolUtil.skip(iprot, TType.STRUCT);
        iprot.readMessageEnd();
        final TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
        oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      } else {
        fn.process(msg.seqid, iprot, oprot);
      }
      // Returns true on every path that finishes; failures from reading, writing or the handler
      // propagate as TException instead.
      return true;
    }

    private class authorize implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final authorize_args args = new authorize_args();
        try {
          // A malformed argument struct is answered with a PROTOCOL_ERROR exception message, and
          // the handler is not called.
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("authorize", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final authorize_result result = new authorize_result();
        // The handler runs only after the request's message end is consumed; if it throws, the
        // exception leaves process without any reply being written.
        result.success = Processor.this.iface_.authorize(args.from, args.to);
        oprot.writeMessageBegin(new TMessage("authorize", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * One implementation per remote method, handed the seqid that process already read from the
     * message header.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Argument struct for authorize: field 1 is from (a Device) and field 2 is to (a Description),
   * both nested structs, with null meaning unset.
   */
  public static class authorize_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("authorize_args");

    private static final TField FROM_FIELD_DESC = new TField("from", TType.STRUCT, (short) 1);

    private static final TField TO_FIELD_DESC = new TField("to", TType.STRUCT, (short) 2);

    public Device from;

    public Description to;

    public authorize_args() {
    }

    public authorize_args(final Device from, final Description to) {
      this();
      this.from = from;
      this.to = to;
    }

    /**
     * Deep copy: each present field is rebuilt through its own type's copy constructor, and absent
     * fields stay null.
     */
    public authorize_args(final authorize_args other) {
      if (other.isSetFrom()) {
        this.from = new Device(other.from);
      }
      if (other.isSetTo()) {
        this.to = new Description(other.to);
      }
    }

    public authorize_args deepCopy() {
      return new authorize_args(this);
    }

    public void clear() {
      this.from = null;
      this.to = null;
    }

    public Device getFrom() {
      return this.from;
    }

    public void setFrom(final Device from) {
      this.from = from;
    }

    public void unsetFrom() {
      this.from = null;
    }

    // Returns true if field from is set (has been assigned a value) and false
    // otherwise
    public boolean isSetFrom() {
      return this.from != null;
    }

    /**
     * Passing true changes nothing, since presence is simply a non-null value.
     */
    public void setFromIsSet(final boolean value) {
      if (!value) {
        this.from = null;
      }
    }

    public Description getTo() {
      return this.to;
    }

    public void setTo(final Description to) {
      this.to = to;
    }

    public void unsetTo() {
      this.to = null;
    }

    // Returns true if field to is set (has been assigned a value) and false
    // otherwise
    public boolean isSetTo() {
      return this.to != null;
    }

    public void setToIsSet(final boolean value) {
      if (!value) {
        this.to = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof authorize_args) {
        return this.equals((authorize_args) that);
      }
      return false;
    }

    /**
     * Equal when each field is either absent on both sides or present on both and equal by its own
     * equals.
     */
    public boolean equals(final authorize_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_from = this.isSetFrom();
      final boolean that_present_from = that.isSetFrom();
      if (this_present_from || that_present_from) {
        if (!(this_present_from && that_present_from)) {
          return false;
        }
        if (!this.from.equals(that.from)) {
          return false;
        }
      }

      final boolean this_present_to = this.isSetTo();
      final boolean that_present_to = that.isSetTo();
      if (this_present_to || that_present_to) {
        if (!(this_present_to && that_present_to)) {
          return false;
        }
        if (!this.to.equals(that.to)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Differing classes are ordered by class name; otherwise fields are compared in id order,
     * first by presence (unset before set) and then by value, stopping at the first difference.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final authorize_args other = (authorize_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetFrom(), other.isSetFrom());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetFrom()) {
        lastComparison = this.from.compareTo(other.from);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetTo(), other.isSetTo());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetTo()) {
        lastComparison = this.to.compareTo(other.to);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads fields until the STOP marker. A known id arriving with the wrong type, or an unknown
     * id, is skipped rather than failing, so extra fields from a sender do not break decoding. A
     * repeated id overwrites the earlier value.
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
            this.from = new Device();
            this.from.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.to = new Description();
            this.to.read(iprot);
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

    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null fields are left off the wire entirely, so the receiver's read leaves them null.
      if (this.from != null) {
        oprot.writeFieldBegin(FROM_FIELD_DESC);
        this.from.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.to != null) {
        oprot.writeFieldBegin(TO_FIELD_DESC);
        this.to.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // With both fields unset the result is "authorize_args(from:null, to:null)".
      final StringBuffer sb = new StringBuffer("authorize_args(");

      sb.append("from:");
      if (this.from == null) {
        sb.append("null");
      } else {
        sb.append(this.from);
      }
      boolean first = false;
      if (!first) {
        sb.append(", ");
      }
      sb.append("to:");
      if (this.to == null) {
        sb.append("null");
      } else {
        sb.append(this.to);
      }
      sb.append(")");
      return sb.toString();
    }

    /**
     * Performs no checks, so read and write both accept a struct with either field missing.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Reply struct for authorize, whose only field, id 0, holds the AuthResult when the call
   * succeeded.
   */
  public static class authorize_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("authorize_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public AuthResult success;

    public authorize_result() {
    }

    public authorize_result(final AuthResult success) {
      this();
      this.success = success;
    }

    /**
     * Deep-copies success through AuthResult's copy constructor when present.
     */
    public authorize_result(final authorize_result other) {
      if (other.isSetSuccess()) {
        this.success = new AuthResult(other.success);
      }
    }

    public authorize_result deepCopy() {
      return new authorize_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public AuthResult getSuccess() {
      return this.success;
    }

    public void setSuccess(final AuthResult success) {
      this.success = success;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    // Returns true if field success is set (has been assigned a value) and
    // false otherwise
    public boolean isSetSuccess() {
      return this.success != null;
    }

    public void setSuccessIsSet(final boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof authorize_result) {
        return this.equals((authorize_result) that);
      }
      return false;
    }

    public boolean equals(final authorize_result that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_success = this.isSetSuccess();
      final boolean that_present_success = that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success)) {
          return false;
        }
        if (!this.success.equals(that.success)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final authorize_result other = (authorize_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        lastComparison = this.success.compareTo(other.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        // Only id 0 carrying a struct becomes success; every other field is skipped.
        switch (field.id) {
        case 0:
          if (field.type == TType.STRUCT) {
            this.success = new AuthResult();
            this.success.read(iprot);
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
     * Unlike authorize_args, write does not call validate; an unset success writes an empty
     * struct, which the client turns into MISSING_RESULT.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      oprot.writeStructBegin(STRUCT_DESC);

      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        this.success.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("authorize_result(");

      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success);
      }
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

}
