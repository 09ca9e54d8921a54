/*
 * Thrift ids: the tree tells none of this service's argument or result ids, so arguments are
 * numbered 1..n in parameter order and each result's success is id 0.
 * Methods whose result no caller reads return void; all are two-way.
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
 * Apache Thrift plumbing for a two-call remote service. Client turns each Iface call into a CALL
 * message and reads back the matching REPLY. Processor does the reverse on the server side: it
 * reads the arguments, calls a local Iface, and writes the result under the caller's sequence id.
 * The nested _args and _result classes are the wire structs both sides share.
 */
public class DeviceManager {

  /**
   * Implemented by Client, which acts as a remote proxy, and by whatever server-side handler is
   * passed to Processor, so the same calls can be made either locally or over the wire.
   */
  public interface Iface {

    /**
     * Over the wire, a null return cannot be told apart from no answer: the result struct omits a
     * null success, so the Client then throws MISSING_RESULT.
     */
    public DeviceCallback getDataExporterFor(String dataProviderSid) throws TException;

    /**
     * Returns nothing, but the call still waits for a reply, so server-side failures reach the
     * caller as exceptions.
     */
    public void exchangeDeviceServices(DeviceServices deviceServices, String explorerId) throws TException;

  }

  /**
   * Blocking client: each public call writes its request, flushes, then reads exactly one reply
   * from the input protocol. The send_ and recv_ halves share seqid_, so every send_ must be
   * followed by its own recv_ before the next send_. With two sends in a row (ids 1 and 2), the
   * first recv_ compares the reply's id 1 against the current 2 and throws BAD_SEQUENCE_ID.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Lets code that is written against TServiceClientFactory build clients without knowing this
     * class.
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
     * Uses one protocol object for both directions, which suits a single two-way transport.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Starts at 0 and is pre-incremented, so the first call goes out with id 1. Being an int, it
     * wraps from Integer.MAX_VALUE to Integer.MIN_VALUE; recv_ only checks equality, so matching
     * still works after the wrap.
     */
    protected int seqid_;

    /**
     * Replies are read from here; it must be the same stream the server writes its answers to.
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
    public DeviceCallback getDataExporterFor(final String dataProviderSid) throws TException {
      // The reply is read right after sending, so this call holds the connection until the server
      // answers.
      this.send_getDataExporterFor(dataProviderSid);
      return this.recv_getDataExporterFor();
    }

    public void send_getDataExporterFor(final String dataProviderSid) throws TException {
      // The id is bumped before use, and recv_getDataExporterFor checks the reply against this
      // same value.
      this.oprot_.writeMessageBegin(new TMessage("getDataExporterFor", TMessageType.CALL, ++this.seqid_));
      final getDataExporterFor_args args = new getDataExporterFor_args();
      args.setDataProviderSid(dataProviderSid);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      // Without the flush, buffered request bytes might never reach the server, and the recv_ that
      // follows would block forever.
      this.oprot_.getTransport().flush();
    }

    public DeviceCallback recv_getDataExporterFor() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // An EXCEPTION reply carries a TApplicationException instead of a result. It is read out
      // completely, including readMessageEnd, before being thrown, so the stream is positioned at
      // the next message. Its sequence id is not compared.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // Ordinary replies must carry the id of the last request sent; any other id means the reply
      // belongs to a different call.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getDataExporterFor failed: out of sequence response");
      }
      final getDataExporterFor_result result = new getDataExporterFor_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // The success field is only present when the server's handler returned a non-null
      // DeviceCallback.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getDataExporterFor failed: unknown result");
    }

    @Override
    public void exchangeDeviceServices(final DeviceServices deviceServices, final String explorerId) throws TException {
      this.send_exchangeDeviceServices(deviceServices, explorerId);
      // The reply holds no value, but it still has to be read so the next call's reply lines up.
      this.recv_exchangeDeviceServices();
    }

    public void send_exchangeDeviceServices(final DeviceServices deviceServices, final String explorerId) throws TException {
      // Same sequence counter as getDataExporterFor, so the ids of both methods form one
      // increasing series per Client.
      this.oprot_.writeMessageBegin(new TMessage("exchangeDeviceServices", TMessageType.CALL, ++this.seqid_));
      final exchangeDeviceServices_args args = new exchangeDeviceServices_args();
      args.setDeviceServices(deviceServices);
      args.setExplorerId(explorerId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public void recv_exchangeDeviceServices() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // Handled just as in recv_getDataExporterFor: the exception is read fully and then thrown.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "exchangeDeviceServices failed: out of sequence response");
      }
      final exchangeDeviceServices_result result = new exchangeDeviceServices_result();
      // The result struct has no fields, so reading it only consumes and skips whatever the server
      // sent up to the STOP marker.
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

  }

  /**
   * Server side: it reads one message per process call, looks up the handler by message name and
   * writes one reply. The type parameter is not used by the code shown; dispatch goes through
   * iface_.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    private Iface iface_;

    /**
     * Maps each method name to its ProcessFunction. It is filled once in the constructor and only
     * read in process.
     */
    protected final HashMap processMap_ = new HashMap();

    public Processor(final Iface iface) {
      this.iface_ = iface;
      // These keys must match the names Client writes in its CALL messages, or calls fail with
      // UNKNOWN_METHOD.
      this.processMap_.put("getDataExporterFor", new getDataExporterFor());
      this.processMap_.put("exchangeDeviceServices", new exchangeDeviceServices());
    }

    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      // Only the message header is read here; the chosen ProcessFunction reads the argument struct
      // and the message end.
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // The unread argument struct is skipped as a whole, and the message is ended, so the input
        // is at the next message before the error reply is written.
        TProtocolUtil.skip(iprot, TType.STRUCT);
        iprot.readMessageEnd();
        final TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
        // The error reply echoes the caller's name and sequence id, so the client's sequence check
        // accepts it and rethrows the exception.
        oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      } else {
        fn.process(msg.seqid, iprot, oprot);
      }
      // Returns true on both branches, including after an unknown method.
      return true;
    }

    /**
     * Reads getDataExporterFor_args, calls the handler with dataProviderSid, and replies with the
     * DeviceCallback it returns.
     */
    private class getDataExporterFor implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getDataExporterFor_args args = new getDataExporterFor_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          // The message is closed before replying so the input stays aligned even on the error
          // path.
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getDataExporterFor", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getDataExporterFor_result result = new getDataExporterFor_result();
        // A null return leaves success unset, and result.write then omits the field.
        result.success = Processor.this.iface_.getDataExporterFor(args.dataProviderSid);
        oprot.writeMessageBegin(new TMessage("getDataExporterFor", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Reads both arguments, calls the handler and sends back an empty result as the
     * acknowledgement the client waits for.
     */
    private class exchangeDeviceServices implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final exchangeDeviceServices_args args = new exchangeDeviceServices_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("exchangeDeviceServices", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final exchangeDeviceServices_result result = new exchangeDeviceServices_result();
        // The handler runs after the request message is fully read; if it throws, the exception
        // leaves process before any reply is written.
        Processor.this.iface_.exchangeDeviceServices(args.deviceServices, args.explorerId);
        oprot.writeMessageBegin(new TMessage("exchangeDeviceServices", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * One instance per method, each keyed by name in processMap_. It is handed the already-read
     * sequence id so its reply can echo it.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Request struct for getDataExporterFor; its only field is written with Thrift id 1.
   */
  public static class getDataExporterFor_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getDataExporterFor_args");

    private static final TField DATA_PROVIDER_SID_FIELD_DESC = new TField("dataProviderSid", TType.STRING, (short) 1);

    /**
     * Null means unset: it is not written on the wire and counts as absent in equals, hashCode and
     * compareTo.
     */
    public String dataProviderSid;

    public getDataExporterFor_args() {
    }

    public void setDataProviderSid(final String dataProviderSid) {
      this.dataProviderSid = dataProviderSid;
    }

    // Returns true if field dataProviderSid is set (has been assigned a value) and false otherwise
    public boolean isSetDataProviderSid() {
      // Presence is judged only by non-null; an empty string counts as set.
      return this.dataProviderSid != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getDataExporterFor_args) {
        return this.equals((getDataExporterFor_args) that);
      }
      return false;
    }

    /**
     * Two instances are equal when both lack the id, or both have it with equal text. For example,
     * null versus "a" is unequal, and null versus null is equal.
     */
    public boolean equals(final getDataExporterFor_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_dataProviderSid = this.isSetDataProviderSid();
      final boolean that_present_dataProviderSid = that.isSetDataProviderSid();
      if (this_present_dataProviderSid || that_present_dataProviderSid) {
        if (!(this_present_dataProviderSid && that_present_dataProviderSid)) {
          return false;
        }
        if (!this.dataProviderSid.equals(that.dataProviderSid)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Hashes a presence flag followed by the value only when it is present, matching equals, so
      // equal instances always hash the same.
      final List<Object> list = new ArrayList<Object>();

      final boolean present_dataProviderSid = this.isSetDataProviderSid();
      list.add(present_dataProviderSid);
      if (present_dataProviderSid) {
        list.add(this.dataProviderSid);
      }

      return list.hashCode();
    }

    /**
     * Objects of another class are ordered by class name. Within this class an unset id sorts
     * before a set one (false before true), then set ids compare as strings. A null argument
     * throws NullPointerException from getClass.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getDataExporterFor_args other = (getDataExporterFor_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetDataProviderSid(), other.isSetDataProviderSid());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDataProviderSid()) {
        lastComparison = TBaseHelper.compareTo(this.dataProviderSid, other.dataProviderSid);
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
          if (field.type == TType.STRING) {
            this.dataProviderSid = iprot.readString();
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

      // validate has an empty body, so a missing dataProviderSid is accepted and reaches the
      // handler as null.
      this.validate();
    }

    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Leaving out a null field is how "unset" is sent; the reader then keeps its default of
      // null.
      if (this.dataProviderSid != null) {
        oprot.writeFieldBegin(DATA_PROVIDER_SID_FIELD_DESC);
        oprot.writeString(this.dataProviderSid);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints the field, even when it is null, for example
     * getDataExporterFor_args(dataProviderSid:null).
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getDataExporterFor_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("dataProviderSid:");
      if (this.dataProviderSid == null) {
        sb.append("null");
      } else {
        sb.append(this.dataProviderSid);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply struct for getDataExporterFor. Its return value travels as field id 0, and an absent
   * field means no value was returned.
   */
  public static class getDataExporterFor_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getDataExporterFor_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    /**
     * Null means the handler returned nothing; Client turns that into a MISSING_RESULT exception.
     */
    public DeviceCallback success;

    public getDataExporterFor_result() {
    }

    public void setSuccess(final DeviceCallback success) {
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
      if (that instanceof getDataExporterFor_result) {
        return this.equals((getDataExporterFor_result) that);
      }
      return false;
    }

    public boolean equals(final getDataExporterFor_result that) {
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
      final getDataExporterFor_result other = (getDataExporterFor_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Once both sides are set, ordering is delegated to DeviceCallback's own compareTo.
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
        switch (field.id) {
        case 0:
          if (field.type == TType.STRUCT) {
            // A fresh DeviceCallback is created before reading, so a reused result object never
            // mixes old and new nested data.
            this.success = new DeviceCallback();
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
      // A null success is left out entirely, which the Client reads as a missing result.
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
      final StringBuffer sb = new StringBuffer("getDataExporterFor_result(");
      boolean first = true;

      // Unlike the argument structs, the field is printed only when set, so an empty result prints
      // as getDataExporterFor_result().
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

  /**
   * Request struct for exchangeDeviceServices. It carries a DeviceServices struct as id 1 and the
   * explorer id string as id 2; each may be unset (null).
   */
  public static class exchangeDeviceServices_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("exchangeDeviceServices_args");

    private static final TField DEVICE_SERVICES_FIELD_DESC = new TField("deviceServices", TType.STRUCT, (short) 1);

    private static final TField EXPLORER_ID_FIELD_DESC = new TField("explorerId", TType.STRING, (short) 2);

    /**
     * Null means unset; the nested struct is then left out of the written message.
     */
    public DeviceServices deviceServices;

    public String explorerId;

    public exchangeDeviceServices_args() {
    }

    public void setDeviceServices(final DeviceServices deviceServices) {
      this.deviceServices = deviceServices;
    }

    // Returns true if field deviceServices is set (has been assigned a value) and false otherwise
    public boolean isSetDeviceServices() {
      return this.deviceServices != null;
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
      if (that instanceof exchangeDeviceServices_args) {
        return this.equals((exchangeDeviceServices_args) that);
      }
      return false;
    }

    /**
     * Fields are checked in declaration order, and the first mismatch returns false. Each field
     * treats both-null as a match, and exactly-one-null as a mismatch.
     */
    public boolean equals(final exchangeDeviceServices_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_deviceServices = this.isSetDeviceServices();
      final boolean that_present_deviceServices = that.isSetDeviceServices();
      if (this_present_deviceServices || that_present_deviceServices) {
        if (!(this_present_deviceServices && that_present_deviceServices)) {
          return false;
        }
        if (!this.deviceServices.equals(that.deviceServices)) {
          return false;
        }
      }

      // Reached only when deviceServices already matched on both sides.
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

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      // Adds a presence flag and, when present, the value for each field in turn, keeping the hash
      // consistent with equals.
      final boolean present_deviceServices = this.isSetDeviceServices();
      list.add(present_deviceServices);
      if (present_deviceServices) {
        list.add(this.deviceServices);
      }

      final boolean present_explorerId = this.isSetExplorerId();
      list.add(present_explorerId);
      if (present_explorerId) {
        list.add(this.explorerId);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final exchangeDeviceServices_args other = (exchangeDeviceServices_args) otherObject;

      // Orders by deviceServices first, with unset before set and then DeviceServices.compareTo,
      // and only on a tie by explorerId. For example, any instance lacking deviceServices sorts
      // before one that has it, whatever the explorer ids are.
      lastComparison = TBaseHelper.compareTo(this.isSetDeviceServices(), other.isSetDeviceServices());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDeviceServices()) {
        lastComparison = this.deviceServices.compareTo(other.deviceServices);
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

    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        // Each id is accepted only with its expected wire type; anything else is skipped without
        // failing the read.
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            // A new nested object is created for each occurrence, and it reads its own fields up
            // to its own STOP marker.
            this.deviceServices = new DeviceServices();
            this.deviceServices.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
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

    @Override
    public void write(final TProtocol oprot) throws TException {
      // validate does nothing here, so either argument may be sent unset.
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.deviceServices != null) {
        oprot.writeFieldBegin(DEVICE_SERVICES_FIELD_DESC);
        this.deviceServices.write(oprot);
        oprot.writeFieldEnd();
      }
      // Like deviceServices, a null explorer id is simply not written.
      if (this.explorerId != null) {
        oprot.writeFieldBegin(EXPLORER_ID_FIELD_DESC);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints both fields every time, null or not, separated by a comma, for example
     * exchangeDeviceServices_args(deviceServices:null, explorerId:abc).
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("exchangeDeviceServices_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("deviceServices:");
      if (this.deviceServices == null) {
        sb.append("null");
      } else {
        sb.append(this.deviceServices);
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

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply struct for a call that returns nothing. Its only job is to be written and read so
   * that the client's receive step has a REPLY message to consume.
   */
  public static class exchangeDeviceServices_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("exchangeDeviceServices_result");

    public exchangeDeviceServices_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof exchangeDeviceServices_result) {
        return this.equals((exchangeDeviceServices_result) that);
      }
      return false;
    }

    /**
     * With no fields, any two non-null instances are equal.
     */
    public boolean equals(final exchangeDeviceServices_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      // The hash of an empty list is 1, so every instance hashes to 1, consistent with all
      // instances being equal.
      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      // Same class with no fields means every pair of instances ties.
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
        // There are no known ids, so every incoming field is skipped; this keeps decoding working
        // if a peer adds fields.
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

      // Writes only the struct frame and the STOP marker.
      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("exchangeDeviceServices_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

}
