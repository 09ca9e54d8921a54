/*
 * Thrift ids: the tree tells none of this service's argument or result ids, so arguments are
 * numbered 1..n in parameter order and each result's success is id 0.
 */
package com.amazon.whisperlink.service.data;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DeviceCallback;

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
 * Wraps one remote call, initiateTransfer. Client writes initiateTransfer_args and waits for
 * initiateTransfer_result. Processor reads those args on the serving side, calls an Iface
 * implementation and writes the result back. Both sides must agree on the message name
 * initiateTransfer, which Client writes and Processor uses as its lookup key.
 */
public class DataExporter {

  public interface Iface {

    /**
     * Implemented both by Client, which forwards over the protocols, and by the serving code that
     * Processor calls, so a caller holding an Iface works with either.
     */
    public Session initiateTransfer(Description dataSource, String dataKey, DeviceCallback requester) throws TException;

  }

  public static class Client implements TServiceClient, Iface {
    /**
     * Builds a Client from one protocol used in both directions, or from separate input and output
     * protocols.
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

    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    /**
     * iprot_ and oprot_ may be the same object, which the one-argument constructor arranges.
     */
    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Sequence id of the latest call: send increments it before writing, and receive expects the
     * reply to carry the same number. It starts at 0, so the first call goes out as 1.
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
    public Session initiateTransfer(final Description dataSource, final String dataKey, final DeviceCallback requester) throws TException {
      // Blocking call: the request is written and flushed, then this thread reads the reply.
      // Because send and receive share seqid_, each send must be matched by its own receive before
      // the next send; after two sends in a row the first reply carries id 1 while seqid_ is 2,
      // and recv reports it as out of sequence.
      this.send_initiateTransfer(dataSource, dataKey, requester);
      return this.recv_initiateTransfer();
    }

    public void send_initiateTransfer(final Description dataSource, final String dataKey, final DeviceCallback requester) throws TException {
      // The pre-increment makes the message id and seqid_ equal once this line runs, which
      // recv_initiateTransfer then checks.
      this.oprot_.writeMessageBegin(new TMessage("initiateTransfer", TMessageType.CALL, ++this.seqid_));
      final initiateTransfer_args args = new initiateTransfer_args();
      args.setDataSource(dataSource);
      args.setDataKey(dataKey);
      args.setRequester(requester);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      // Flushing pushes the buffered request out; a buffered transport could otherwise hold the
      // call while recv waits for a reply that never comes.
      this.oprot_.getTransport().flush();
    }

    public Session recv_initiateTransfer() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // A server-side failure arrives as an EXCEPTION message; its body is read as a
      // TApplicationException and thrown instead of being parsed as a result.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "initiateTransfer failed: out of sequence response");
      }
      final initiateTransfer_result result = new initiateTransfer_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // A null Session on the server is written with no success field, so it arrives here unset
      // and ends in MISSING_RESULT rather than a null return.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "initiateTransfer failed: unknown result");
    }

  }

  public static class Processor<I extends Iface> implements TProcessor {
    private Iface iface_;

    /**
     * Maps a method name to its handler; the constructor registers initiateTransfer under the
     * exact name Client writes.
     */
    protected final HashMap processMap_ = new HashMap();

    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("initiateTransfer", new initiateTransfer());
    }

    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      // The header is read here and its name picks the handler; the handler then reads the
      // argument struct and message end itself.
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // For an unknown name the argument struct is skipped and the message end read, so the
        // input sits at the next message. The error reply reuses the request seqid so the caller's
        // sequence check passes. For example, a request named foo gets back an EXCEPTION message
        // named foo with UNKNOWN_METHOD.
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
      // true is returned whether or not the method was known; a TException thrown inside the
      // handler instead propagates to the caller of process.
      return true;
    }

    private class initiateTransfer implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final initiateTransfer_args args = new initiateTransfer_args();
        try {
          // A malformed argument struct is answered with a PROTOCOL_ERROR exception reply carrying
          // the request seqid, and the implementation is not called.
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("initiateTransfer", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final initiateTransfer_result result = new initiateTransfer_result();
        // The implementation runs only after the whole request, message end included, has been
        // read. An exception it throws is not turned into a reply and propagates out of process.
        result.success = Processor.this.iface_.initiateTransfer(args.dataSource, args.dataKey, args.requester);
        // The reply is typed REPLY and echoes the request seqid, which
        // Client.recv_initiateTransfer compares with its own counter.
        oprot.writeMessageBegin(new TMessage("initiateTransfer", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * One handler per method, given the request seqid and the protocols positioned just after the
     * message header.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Carries the three call arguments; any of them may be null, in which case it is not written and
   * arrives at the server as null.
   */
  public static class initiateTransfer_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("initiateTransfer_args");

    private static final TField DATA_SOURCE_FIELD_DESC = new TField("dataSource", TType.STRUCT, (short) 1);

    private static final TField DATA_KEY_FIELD_DESC = new TField("dataKey", TType.STRING, (short) 2);

    private static final TField REQUESTER_FIELD_DESC = new TField("requester", TType.STRUCT, (short) 3);

    public Description dataSource;

    public String dataKey;

    public DeviceCallback requester;

    public initiateTransfer_args() {
    }

    public void setDataSource(final Description dataSource) {
      this.dataSource = dataSource;
    }

    // Returns true if field dataSource is set (has been assigned a value) and false otherwise
    public boolean isSetDataSource() {
      return this.dataSource != null;
    }

    public void setDataKey(final String dataKey) {
      this.dataKey = dataKey;
    }

    // Returns true if field dataKey is set (has been assigned a value) and false otherwise
    public boolean isSetDataKey() {
      return this.dataKey != null;
    }

    public void setRequester(final DeviceCallback requester) {
      this.requester = requester;
    }

    // Returns true if field requester is set (has been assigned a value) and false otherwise
    public boolean isSetRequester() {
      return this.requester != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof initiateTransfer_args) {
        return this.equals((initiateTransfer_args) that);
      }
      return false;
    }

    /**
     * Argument sets are equal when each of the three fields is unset on both sides or set on both
     * and equal; dataSource and requester use the equals of their own types.
     */
    public boolean equals(final initiateTransfer_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_dataSource = this.isSetDataSource();
      final boolean that_present_dataSource = that.isSetDataSource();
      if (this_present_dataSource || that_present_dataSource) {
        if (!(this_present_dataSource && that_present_dataSource)) {
          return false;
        }
        if (!this.dataSource.equals(that.dataSource)) {
          return false;
        }
      }

      final boolean this_present_dataKey = this.isSetDataKey();
      final boolean that_present_dataKey = that.isSetDataKey();
      if (this_present_dataKey || that_present_dataKey) {
        if (!(this_present_dataKey && that_present_dataKey)) {
          return false;
        }
        if (!this.dataKey.equals(that.dataKey)) {
          return false;
        }
      }

      final boolean this_present_requester = this.isSetRequester();
      final boolean that_present_requester = that.isSetRequester();
      if (this_present_requester || that_present_requester) {
        if (!(this_present_requester && that_present_requester)) {
          return false;
        }
        if (!this.requester.equals(that.requester)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Mirrors equals: a presence flag per field plus the value when present, so equal argument
      // sets give equal hashes.
      final List<Object> list = new ArrayList<Object>();

      final boolean present_dataSource = this.isSetDataSource();
      list.add(present_dataSource);
      if (present_dataSource) {
        list.add(this.dataSource);
      }

      final boolean present_dataKey = this.isSetDataKey();
      list.add(present_dataKey);
      if (present_dataKey) {
        list.add(this.dataKey);
      }

      final boolean present_requester = this.isSetRequester();
      list.add(present_requester);
      if (present_requester) {
        list.add(this.requester);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final initiateTransfer_args other = (initiateTransfer_args) otherObject;

      // Fields compare in the order dataSource, dataKey, requester, unset before set, with the two
      // nested structs using their own compareTo.
      lastComparison = TBaseHelper.compareTo(this.isSetDataSource(), other.isSetDataSource());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDataSource()) {
        lastComparison = this.dataSource.compareTo(other.dataSource);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetDataKey(), other.isSetDataKey());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDataKey()) {
        lastComparison = TBaseHelper.compareTo(this.dataKey, other.dataKey);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetRequester(), other.isSetRequester());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetRequester()) {
        lastComparison = this.requester.compareTo(other.requester);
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
        // dataSource and requester are read as nested structs into fresh objects; a field whose
        // wire type does not match is skipped and stays null.
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            this.dataSource = new Description();
            this.dataSource.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRING) {
            this.dataKey = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRUCT) {
            this.requester = new DeviceCallback();
            this.requester.read(iprot);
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
      if (this.dataSource != null) {
        oprot.writeFieldBegin(DATA_SOURCE_FIELD_DESC);
        this.dataSource.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.dataKey != null) {
        oprot.writeFieldBegin(DATA_KEY_FIELD_DESC);
        oprot.writeString(this.dataKey);
        oprot.writeFieldEnd();
      }
      if (this.requester != null) {
        oprot.writeFieldBegin(REQUESTER_FIELD_DESC);
        this.requester.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("initiateTransfer_args(");
      boolean first = true;

      // All three arguments are printed, null included, unlike the result's toString, which hides
      // an unset success.
      if (!first) {
        sb.append(", ");
      }
      sb.append("dataSource:");
      if (this.dataSource == null) {
        sb.append("null");
      } else {
        sb.append(this.dataSource);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("dataKey:");
      if (this.dataKey == null) {
        sb.append("null");
      } else {
        sb.append(this.dataKey);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("requester:");
      if (this.requester == null) {
        sb.append("null");
      } else {
        sb.append(this.requester);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Holds the call's return value and declares no exception fields, so recv_initiateTransfer has
   * only success to look for.
   */
  public static class initiateTransfer_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("initiateTransfer_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public Session success;

    public initiateTransfer_result() {
    }

    public void setSuccess(final Session success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof initiateTransfer_result) {
        return this.equals((initiateTransfer_result) that);
      }
      return false;
    }

    public boolean equals(final initiateTransfer_result that) {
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
      final List<Object> list = new ArrayList<Object>();

      final boolean present_success = this.isSetSuccess();
      list.add(present_success);
      if (present_success) {
        list.add(this.success);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final initiateTransfer_result other = (initiateTransfer_result) otherObject;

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
        // Only id 0 is recognised and every other field is skipped, so success stays null unless a
        // struct arrives under id 0.
        switch (field.id) {
        case 0:
          if (field.type == TType.STRUCT) {
            this.success = new Session();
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

    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // When success is null only the stop marker follows the struct header, which the client
      // turns into MISSING_RESULT.
      if (this.success != null) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        this.success.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Prints initiateTransfer_result() when success is unset, since the field appears only when
      // present.
      final StringBuffer sb = new StringBuffer("initiateTransfer_result(");
      boolean first = true;

      if (this.isSetSuccess()) {
        if (!first) {
          sb.append(", ");
        }
        sb.append("success:");
        if (this.success == null) {
          sb.append("null");
        } else {
          sb.append(this.success);
        }
        first = false;
      }

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

}
