/*
 * The callback service a data requester serves: the exporter pushes the data in chunks, then says
 * the transfer is complete. Project-defined, so its ids are numbered here: arguments 1..n in
 * parameter order; both methods are two-way, so a chunk is written before the next one is sent.
 */
package com.amazon.whisperlink.service.data;

import java.io.Serializable;
import java.nio.ByteBuffer;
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
 * Holds the service interface, a blocking client, a server-side dispatcher, and one args struct
 * and one result struct per method. The client and the processor must agree on the method names
 * and field ids used below. An unknown name is answered with UNKNOWN_METHOD, and a field with an
 * unknown id is skipped on read.
 */
public class DataRequester {

  /**
   * Implemented by the side that receives the chunks, and called by the processor once per
   * incoming message. The client implements it as well, so callers can hold either one behind this
   * type.
   */
  public interface Iface {

    public void writeChunk(ByteBuffer data) throws TException;

    public void transferComplete(Session session) throws TException;

  }

  /**
   * Each call writes a CALL message and then blocks reading the reply from the input protocol.
   * Calls on one instance must not overlap, because send and receive share seqid_ and both
   * protocols.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Lets connection code that only knows TServiceClientFactory build clients. The one-protocol
     * form uses the same protocol for both directions.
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

    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Sequence id of the last call sent. Each send pre-increments it, so the first call carries 1,
     * and the matching recv accepts only a reply with the same id. Past Integer.MAX_VALUE it wraps
     * to a negative value, and the check still holds because the reply echoes the wrapped id.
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
    public void writeChunk(final ByteBuffer data) throws TException {
      this.send_writeChunk(data);
      this.recv_writeChunk();
    }

    public void send_writeChunk(final ByteBuffer data) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("writeChunk", TMessageType.CALL, ++this.seqid_));
      final writeChunk_args args = new writeChunk_args();
      args.setData(data);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      // Pushes the buffered call onto the transport before recv_writeChunk starts waiting. Without
      // the flush, a buffering transport could hold the call while the client waits for its reply.
      this.oprot_.getTransport().flush();
    }

    public void recv_writeChunk() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // An EXCEPTION reply carries a TApplicationException in place of a result struct. The
      // message end is read before throwing, so the input protocol is left at a message boundary.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // A reply whose id differs from the last one sent does not answer this call. For example,
      // after two sends seqid_ is 2, so a reply carrying 1 is rejected.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "writeChunk failed: out of sequence response");
      }
      // The result struct has no fields, so reading it only consumes the reply body up to its stop
      // marker.
      final writeChunk_result result = new writeChunk_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    @Override
    public void transferComplete(final Session session) throws TException {
      this.send_transferComplete(session);
      this.recv_transferComplete();
    }

    public void send_transferComplete(final Session session) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("transferComplete", TMessageType.CALL, ++this.seqid_));
      final transferComplete_args args = new transferComplete_args();
      args.setSession(session);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public void recv_transferComplete() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "transferComplete failed: out of sequence response");
      }
      final transferComplete_result result = new transferComplete_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

  }

  /**
   * Each process call reads one message header and dispatches on the method name. The handler
   * reads the args, invokes the Iface, and writes a REPLY under the caller's sequence id.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    private Iface iface_;

    /**
     * Raw map from method name to ProcessFunction, filled once in the constructor. A method added
     * to Iface is unreachable until it is registered here.
     */
    protected final HashMap processMap_ = new HashMap();

    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("writeChunk", new writeChunk());
      this.processMap_.put("transferComplete", new transferComplete());
    }

    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      // For an unknown name, the body is skipped as one struct so the input stays aligned for the
      // next message. An UNKNOWN_METHOD exception is then sent back under the request's sequence
      // id, so the client's recv can match it.
      if (fn == null) {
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
      // Both branches return true; errors reach the caller as EXCEPTION messages rather than
      // through this value.
      return true;
    }

    private class writeChunk implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final writeChunk_args args = new writeChunk_args();
        try {
          // A body that fails to decode is answered with PROTOCOL_ERROR, and the Iface is not
          // called.
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("writeChunk", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final writeChunk_result result = new writeChunk_result();
        // data is null when the message had no field 1, or had it with a type other than STRING.
        // If the handler throws, the exception leaves process and no reply is written for this
        // sequence id.
        Processor.this.iface_.writeChunk(args.data);
        oprot.writeMessageBegin(new TMessage("writeChunk", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    private class transferComplete implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final transferComplete_args args = new transferComplete_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("transferComplete", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final transferComplete_result result = new transferComplete_result();
        // session is null when field 1 was absent or was not a struct. A handler exception leaves
        // process without a reply.
        Processor.this.iface_.transferComplete(args.session);
        oprot.writeMessageBegin(new TMessage("transferComplete", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * One instance per method. It receives the request's sequence id so its reply or error can
     * echo it.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Argument struct for writeChunk, holding field 1 as a binary string. A null data field is left
   * off the wire.
   */
  public static class writeChunk_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("writeChunk_args");

    private static final TField DATA_FIELD_DESC = new TField("data", TType.STRING, (short) 1);

    public ByteBuffer data;

    public writeChunk_args() {
    }

    public void setData(final ByteBuffer data) {
      this.data = data;
    }

    // Returns true if field data is set (has been assigned a value) and false otherwise
    public boolean isSetData() {
      return this.data != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof writeChunk_args) {
        return this.equals((writeChunk_args) that);
      }
      return false;
    }

    /**
     * Two unset fields are equal, and a set field never equals an unset one. Otherwise
     * ByteBuffer.equals compares only the remaining bytes, so the same contents at different
     * positions still match.
     */
    public boolean equals(final writeChunk_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_data = this.isSetData();
      final boolean that_present_data = that.isSetData();
      if (this_present_data || that_present_data) {
        if (!(this_present_data && that_present_data)) {
          return false;
        }
        if (!this.data.equals(that.data)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Hashes a list of the presence flag and then the value, which matches equals. For example,
      // an unset field hashes as the list [false] and a set one as [true, data].
      final List<Object> list = new ArrayList<Object>();

      final boolean present_data = this.isSetData();
      list.add(present_data);
      if (present_data) {
        list.add(this.data);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      // An object of another class is ordered by class name. Within this class, an unset field
      // sorts before a set one, because false sorts before true; after that the buffer contents
      // decide.
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final writeChunk_args other = (writeChunk_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetData(), other.isSetData());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetData()) {
        lastComparison = TBaseHelper.compareTo(this.data, other.data);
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
      // Reads until the STOP marker. Id 1 is kept only with the STRING wire type, and any other id
      // or type is skipped. An instance that is reused keeps its old data when the field is
      // absent.
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRING) {
            this.data = iprot.readBinary();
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
      if (this.data != null) {
        oprot.writeFieldBegin(DATA_FIELD_DESC);
        oprot.writeBinary(this.data);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("writeChunk_args(");

      sb.append("data:");
      if (this.data == null) {
        sb.append("null");
      } else {
        TBaseHelper.toString(this.data, sb);
      }
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body for writeChunk, written as only a stop marker. All instances are equal, hash to 0
   * and compare as 0.
   */
  public static class writeChunk_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("writeChunk_result");

    public writeChunk_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof writeChunk_result) {
        return this.equals((writeChunk_result) that);
      }
      return false;
    }

    public boolean equals(final writeChunk_result that) {
      if (that == null) {
        return false;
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

      return 0;
    }

    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      // Any field sent in the reply is skipped, so extra fields do not break decoding.
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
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
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      return "writeChunk_result()";
    }

    public void validate() throws TException {
    }

  }

  /**
   * Argument struct for transferComplete, holding field 1 as a nested Session struct. Reading
   * creates a fresh Session and lets it decode itself, so Session's own read defines the nested
   * layout.
   */
  public static class transferComplete_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("transferComplete_args");

    private static final TField SESSION_FIELD_DESC = new TField("session", TType.STRUCT, (short) 1);

    public Session session;

    public transferComplete_args() {
    }

    public void setSession(final Session session) {
      this.session = session;
    }

    // Returns true if field session is set (has been assigned a value) and false otherwise
    public boolean isSetSession() {
      return this.session != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof transferComplete_args) {
        return this.equals((transferComplete_args) that);
      }
      return false;
    }

    public boolean equals(final transferComplete_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_session = this.isSetSession();
      final boolean that_present_session = that.isSetSession();
      if (this_present_session || that_present_session) {
        if (!(this_present_session && that_present_session)) {
          return false;
        }
        if (!this.session.equals(that.session)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_session = this.isSetSession();
      list.add(present_session);
      if (present_session) {
        list.add(this.session);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final transferComplete_args other = (transferComplete_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSession(), other.isSetSession());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSession()) {
        // other.session is non-null here, because the presence flags compared equal just above.
        lastComparison = this.session.compareTo(other.session);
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
        switch (field.id) {
        case 1:
          // A field 1 of any type other than struct is skipped and session keeps its previous
          // value.
          if (field.type == TType.STRUCT) {
            this.session = new Session();
            this.session.read(iprot);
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
      if (this.session != null) {
        oprot.writeFieldBegin(SESSION_FIELD_DESC);
        this.session.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("transferComplete_args(");

      sb.append("session:");
      if (this.session == null) {
        sb.append("null");
      } else {
        sb.append(this.session);
      }
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body for transferComplete, written as only a stop marker. All instances are equal, hash
   * to 0 and compare as 0.
   */
  public static class transferComplete_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("transferComplete_result");

    public transferComplete_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof transferComplete_result) {
        return this.equals((transferComplete_result) that);
      }
      return false;
    }

    public boolean equals(final transferComplete_result that) {
      if (that == null) {
        return false;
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
        switch (field.id) {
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
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      return "transferComplete_result()";
    }

    public void validate() throws TException {
    }

  }

}
