/*
 * Thrift ids: the tree tells none of this service's argument or result ids, so arguments are
 * numbered 1..n in parameter order and each result's success is id 0.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Holds the RPC plumbing for five auth calls. Iface names the calls. Client turns each call into a
 * CALL message and blocks for the matching REPLY. Processor decodes incoming CALLs and hands them
 * to an Iface implementation. Each call has an _args struct for its parameters and a _result
 * struct for its return value. Both ends use these same nested classes, so method names, field ids
 * and wire types must stay identical on the two sides.
 */
public class AuthDaemonInternal {

  /**
   * Implemented by the server-side handler that Processor dispatches to, and by Client on the
   * calling side, so code written against Iface works with either.
   */
  public interface Iface {

    // The tree does not tell what the boolean asks for; its one caller passes false.
    public AuthToken getToken(Description service, Device remoteDevice, boolean option) throws TException;

    /**
     * Takes only the service description; no remote device and no flag are sent for this route.
     */
    public AuthToken getTokenForInternalRoute(Description service) throws TException;

    /**
     * version is a primitive short that Client always writes, so the handler sees the caller's
     * value, or 0 when a request arrives without the field.
     */
    public AuthResult checkToken(AuthToken token, String serviceId, String remoteUuid, short version) throws TException;

    /**
     * Returns a primitive boolean, so its result struct tracks presence with an isset flag instead
     * of a null check.
     */
    public boolean revokeToken(String deviceUuid) throws TException;

    // Device uuid to auth level.
    public Map<String, Integer> getCurrentAuths() throws TException;

  }

  /**
   * Holds one pair of protocols and one sequence counter, so an instance serves one call at a
   * time. Each public method sends its request and then blocks reading its own reply. Calls on one
   * instance must not overlap, or replies would be matched against the wrong seqid.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Lets generic Thrift code build this client from protocols without naming the class.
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
     * Uses the same protocol for both directions, as for a single duplex transport.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Incremented before each send and compared with the seqid of the reply. It starts at 0, so
     * the first call on a new client carries seqid 1.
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
    public AuthToken getToken(final Description service, final Device remoteDevice, final boolean option) throws TException {
      // send and recv must run in this order, with no other call on this client in between,
      // because recv checks the reply against the seqid that send just used.
      this.send_getToken(service, remoteDevice, option);
      return this.recv_getToken();
    }

    public void send_getToken(final Description service, final Device remoteDevice, final boolean option) throws TException {
      // The pre-increment makes the message carry the new seqid, the value recv_getToken later
      // compares against. The CALL type and the name "getToken" are what Processor uses to pick
      // the handler.
      this.oprot_.writeMessageBegin(new TMessage("getToken", TMessageType.CALL, ++this.seqid_));
      final getToken_args args = new getToken_args();
      args.setService(service);
      args.setRemoteDevice(remoteDevice);
      // setOption also raises the isset flag. getToken_args writes option whether or not that flag
      // is set, so an unset flag would still send false.
      args.setOption(option);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      // Flushing hands the whole message to the transport. Without it, a buffered transport could
      // hold the request while recv blocks waiting for the reply.
      this.oprot_.getTransport().flush();
    }

    public AuthToken recv_getToken() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // A server-side failure arrives as an EXCEPTION message whose body is a
      // TApplicationException. The body is read and the message ended before throwing, so the
      // input stream sits at the next message boundary.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // A reply with a different seqid answers some other request. It is rejected before its body
      // is read, so the input is left inside that message.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getToken failed: out of sequence response");
      }
      final getToken_result result = new getToken_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // success is null when the server sent no field 0. That happens when the handler returned
      // null, because the result's write leaves a null field out. That case surfaces below as
      // MISSING_RESULT.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getToken failed: unknown result");
    }

    @Override
    public AuthToken getTokenForInternalRoute(final Description service) throws TException {
      this.send_getTokenForInternalRoute(service);
      return this.recv_getTokenForInternalRoute();
    }

    public void send_getTokenForInternalRoute(final Description service) throws TException {
      // Same send pattern as getToken with one struct argument. An unset service is simply left
      // out of the args struct on the wire.
      this.oprot_.writeMessageBegin(new TMessage("getTokenForInternalRoute", TMessageType.CALL, ++this.seqid_));
      final getTokenForInternalRoute_args args = new getTokenForInternalRoute_args();
      args.setService(service);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public AuthToken recv_getTokenForInternalRoute() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getTokenForInternalRoute failed: out of sequence response");
      }
      final getTokenForInternalRoute_result result = new getTokenForInternalRoute_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // As with getToken, a handler that returns null ends here as MISSING_RESULT rather than as a
      // null token.
      if (result.isSetSuccess()) {
        return result.success;
      }
      // Also reached when the reply carried a value in the success slot under a wire type other
      // than STRUCT, because the result's read skips it and leaves success unset.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getTokenForInternalRoute failed: unknown result");
    }

    @Override
    public AuthResult checkToken(final AuthToken token, final String serviceId, final String remoteUuid, final short version) throws TException {
      this.send_checkToken(token, serviceId, remoteUuid, version);
      return this.recv_checkToken();
    }

    public void send_checkToken(final AuthToken token, final String serviceId, final String remoteUuid, final short version) throws TException {
      // All five methods share one seqid counter. After a getToken call that used seqid 1, this
      // checkToken carries seqid 2.
      this.oprot_.writeMessageBegin(new TMessage("checkToken", TMessageType.CALL, ++this.seqid_));
      final checkToken_args args = new checkToken_args();
      args.setToken(token);
      args.setServiceId(serviceId);
      args.setRemoteUuid(remoteUuid);
      // version is a primitive short, so setVersion also marks it set. checkToken_args writes it
      // regardless of that flag.
      args.setVersion(version);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public AuthResult recv_checkToken() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "checkToken failed: out of sequence response");
      }
      // The result struct is fresh for each reply, so no AuthResult from an earlier call can leak
      // into this one.
      final checkToken_result result = new checkToken_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "checkToken failed: unknown result");
    }

    @Override
    public boolean revokeToken(final String deviceUuid) throws TException {
      this.send_revokeToken(deviceUuid);
      return this.recv_revokeToken();
    }

    public void send_revokeToken(final String deviceUuid) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("revokeToken", TMessageType.CALL, ++this.seqid_));
      final revokeToken_args args = new revokeToken_args();
      args.setDeviceUuid(deviceUuid);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public boolean recv_revokeToken() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "revokeToken failed: out of sequence response");
      }
      final revokeToken_result result = new revokeToken_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // isSetSuccess reads the flag that revokeToken_result.read raises when a BOOL success field
      // arrives. A reply of false is therefore a valid answer; only a missing field reaches the
      // exception below.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "revokeToken failed: unknown result");
    }

    @Override
    public Map<String, Integer> getCurrentAuths() throws TException {
      this.send_getCurrentAuths();
      return this.recv_getCurrentAuths();
    }

    public void send_getCurrentAuths() throws TException {
      // getCurrentAuths_args has no fields, so the request body is just an empty struct.
      this.oprot_.writeMessageBegin(new TMessage("getCurrentAuths", TMessageType.CALL, ++this.seqid_));
      final getCurrentAuths_args args = new getCurrentAuths_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public Map<String, Integer> recv_getCurrentAuths() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getCurrentAuths failed: out of sequence response");
      }
      final getCurrentAuths_result result = new getCurrentAuths_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // The map returned is the HashMap built by getCurrentAuths_result.read. An empty map is a
      // valid answer; only an absent field throws below.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getCurrentAuths failed: unknown result");
    }

  }

  /**
   * Maps each method name to a handler object and serves one message per call to process. A single
   * Iface instance receives every dispatched call, so any locking that instance needs is its own.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    private Iface iface_;

    /**
     * Raw map keyed by the method name exactly as sent in the TMessage. Lookups are
     * case-sensitive, and the values are the ProcessFunction inner classes below.
     */
    protected final HashMap processMap_ = new HashMap();

    /**
     * All five handlers are registered here. A method added to Iface also needs an entry here, or
     * its calls get UNKNOWN_METHOD.
     */
    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("getToken", new getToken());
      this.processMap_.put("getTokenForInternalRoute", new getTokenForInternalRoute());
      this.processMap_.put("checkToken", new checkToken());
      this.processMap_.put("revokeToken", new revokeToken());
      this.processMap_.put("getCurrentAuths", new getCurrentAuths());
    }

    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      // Dispatch goes by name alone; the message type is not consulted.
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // The unread argument struct is skipped and the message ended, so the input stops on a
        // message boundary. The error reply then carries the caller's seqid, which lets the client
        // match it and throw UNKNOWN_METHOD.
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
      // Returns true on every path that reaches this line. A TException from reading, writing or
      // the handler propagates out of process instead of producing a return value.
      return true;
    }

    private class getToken implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        // Only a TProtocolException while decoding the arguments becomes a PROTOCOL_ERROR reply.
        // The message end is still read first, so the next message starts cleanly.
        final getToken_args args = new getToken_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getToken", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getToken_result result = new getToken_result();
        // An exception thrown by the handler leaves process before any reply is written, so the
        // client receives no REPLY for this seqid.
        result.success = Processor.this.iface_.getToken(args.service, args.remoteDevice, args.option);
        oprot.writeMessageBegin(new TMessage("getToken", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    private class getTokenForInternalRoute implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getTokenForInternalRoute_args args = new getTokenForInternalRoute_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getTokenForInternalRoute", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getTokenForInternalRoute_result result = new getTokenForInternalRoute_result();
        // A request without a service reaches the handler as a null Description.
        result.success = Processor.this.iface_.getTokenForInternalRoute(args.service);
        oprot.writeMessageBegin(new TMessage("getTokenForInternalRoute", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    private class checkToken implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final checkToken_args args = new checkToken_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("checkToken", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final checkToken_result result = new checkToken_result();
        // A request without version reaches the handler with 0, because read leaves the primitive
        // at its default.
        result.success = Processor.this.iface_.checkToken(args.token, args.serviceId, args.remoteUuid, args.version);
        oprot.writeMessageBegin(new TMessage("checkToken", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    private class revokeToken implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final revokeToken_args args = new revokeToken_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("revokeToken", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final revokeToken_result result = new revokeToken_result();
        // A request without deviceUuid passes null to the handler.
        result.success = Processor.this.iface_.revokeToken(args.deviceUuid);
        // Assigning success directly does not raise its isset flag, and revokeToken_result.write
        // emits the success field only when that flag is set. Without this line every reply would
        // lack the boolean, and the client would throw MISSING_RESULT even for a true or false
        // answer.
        result.setSuccessIsSet(true);
        oprot.writeMessageBegin(new TMessage("revokeToken", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    private class getCurrentAuths implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getCurrentAuths_args args = new getCurrentAuths_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getCurrentAuths", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getCurrentAuths_result result = new getCurrentAuths_result();
        // A null map from the handler is written as a result with no success field, which the
        // client reports as MISSING_RESULT.
        result.success = Processor.this.iface_.getCurrentAuths();
        oprot.writeMessageBegin(new TMessage("getCurrentAuths", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Common shape of the per-method handlers. Each receives the seqid from the CALL, so its REPLY
     * or EXCEPTION carries the same number back.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Arguments of getToken. The two struct fields count as present when non-null. The primitive
   * option keeps a separate flag in __isset_vector.
   */
  public static class getToken_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getToken_args");

    private static final TField SERVICE_FIELD_DESC = new TField("service", TType.STRUCT, (short) 1);

    private static final TField REMOTE_DEVICE_FIELD_DESC = new TField("remoteDevice", TType.STRUCT, (short) 2);

    private static final TField OPTION_FIELD_DESC = new TField("option", TType.BOOL, (short) 3);

    public Description service;

    public Device remoteDevice;

    /**
     * A primitive, so its default false can be told apart from a sent false only through the isset
     * flag.
     */
    public boolean option;

    /**
     * Index of option's flag in __isset_vector, whose length of 1 matches the single primitive
     * field.
     */
    private static final int __OPTION_ISSET_ID = 0;

    private boolean[] __isset_vector = new boolean[1];

    public getToken_args() {
    }

    public void setService(final Description service) {
      this.service = service;
    }

    // Returns true if field service is set (has been assigned a value) and false otherwise
    public boolean isSetService() {
      return this.service != null;
    }

    public void setRemoteDevice(final Device remoteDevice) {
      this.remoteDevice = remoteDevice;
    }

    // Returns true if field remoteDevice is set (has been assigned a value) and false otherwise
    public boolean isSetRemoteDevice() {
      return this.remoteDevice != null;
    }

    public void setOption(final boolean option) {
      this.option = option;
      this.setOptionIsSet(true);
    }

    // Returns true if field option is set (has been assigned a value) and false otherwise
    public boolean isSetOption() {
      return this.__isset_vector[__OPTION_ISSET_ID];
    }

    /**
     * Used by read and setOption to mark option present. Passing false clears only the flag and
     * leaves the value as it was.
     */
    public void setOptionIsSet(final boolean value) {
      this.__isset_vector[__OPTION_ISSET_ID] = value;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getToken_args) {
        return this.equals((getToken_args) that);
      }
      return false;
    }

    public boolean equals(final getToken_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_service = this.isSetService();
      final boolean that_present_service = that.isSetService();
      if (this_present_service || that_present_service) {
        if (!(this_present_service && that_present_service)) {
          return false;
        }
        if (!this.service.equals(that.service)) {
          return false;
        }
      }

      final boolean this_present_remoteDevice = this.isSetRemoteDevice();
      final boolean that_present_remoteDevice = that.isSetRemoteDevice();
      if (this_present_remoteDevice || that_present_remoteDevice) {
        if (!(this_present_remoteDevice && that_present_remoteDevice)) {
          return false;
        }
        if (!this.remoteDevice.equals(that.remoteDevice)) {
          return false;
        }
      }

      // option is compared by value whatever its isset flag says, so a fresh instance and one
      // after setOption(false) are equal here.
      final boolean this_present_option = true;
      final boolean that_present_option = true;
      if (this_present_option || that_present_option) {
        if (!(this_present_option && that_present_option)) {
          return false;
        }
        if (this.option != that.option) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Hashes a list of presence flags and present values in field order. Example: with only
      // option set to true, the list is [false, false, true, true].
      final List<Object> list = new ArrayList<Object>();

      final boolean present_service = this.isSetService();
      list.add(present_service);
      if (present_service) {
        list.add(this.service);
      }

      final boolean present_remoteDevice = this.isSetRemoteDevice();
      list.add(present_remoteDevice);
      if (present_remoteDevice) {
        list.add(this.remoteDevice);
      }

      final boolean present_option = true;
      list.add(present_option);
      if (present_option) {
        list.add(this.option);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getToken_args other = (getToken_args) otherObject;

      // Fields are compared in id order. For each field, an absent one sorts before a present one,
      // and values are compared only when both are present. option is the one field whose presence
      // comes from its isset flag here.
      lastComparison = TBaseHelper.compareTo(this.isSetService(), other.isSetService());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetService()) {
        lastComparison = this.service.compareTo(other.service);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetRemoteDevice(), other.isSetRemoteDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetRemoteDevice()) {
        lastComparison = this.remoteDevice.compareTo(other.remoteDevice);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetOption(), other.isSetOption());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetOption()) {
        lastComparison = TBaseHelper.compareTo(this.option, other.option);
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
        // Each known id is accepted only with its expected wire type. A mismatched type is skipped
        // like an unknown id, which leaves that field unset.
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            // A fresh Description is created for each service field seen, so if the id repeats,
            // the last one read is kept.
            this.service = new Description();
            this.service.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.remoteDevice = new Device();
            this.remoteDevice.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.BOOL) {
            this.option = iprot.readBool();
            this.setOptionIsSet(true);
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

      // validate performs no checks, so a struct missing every field reads without error. The
      // handler then receives nulls and a false option.
      this.validate();
    }

    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.service != null) {
        oprot.writeFieldBegin(SERVICE_FIELD_DESC);
        this.service.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.remoteDevice != null) {
        oprot.writeFieldBegin(REMOTE_DEVICE_FIELD_DESC);
        this.remoteDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      // option is written even when its flag is unset, so the receiver always gets this field and
      // marks it set on read.
      oprot.writeFieldBegin(OPTION_FIELD_DESC);
      oprot.writeBool(this.option);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getToken_args(");
      boolean first = true;

      // first starts true, so this first check never writes a separator. Each later field is
      // preceded by a comma.
      if (!first) {
        sb.append(", ");
      }
      sb.append("service:");
      if (this.service == null) {
        sb.append("null");
      } else {
        sb.append(this.service);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("remoteDevice:");
      if (this.remoteDevice == null) {
        sb.append("null");
      } else {
        sb.append(this.remoteDevice);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("option:");
      sb.append(this.option);
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Carries getToken's return value. A null success means absent, which Client reports as
   * MISSING_RESULT.
   */
  public static class getToken_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getToken_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public AuthToken success;

    public getToken_result() {
    }

    public void setSuccess(final AuthToken success) {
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
      if (that instanceof getToken_result) {
        return this.equals((getToken_result) that);
      }
      return false;
    }

    public boolean equals(final getToken_result that) {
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
      final getToken_result other = (getToken_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Once both results hold a token, the order is decided by AuthToken's own compareTo.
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
            this.success = new AuthToken();
            // The nested AuthToken reads its own fields up to its own stop marker before this loop
            // resumes.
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
      final StringBuffer sb = new StringBuffer("getToken_result(");
      boolean first = true;

      // Unlike the args structs, a result prints success only when it is present, so an empty
      // result prints as getToken_result().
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
   * Arguments of getTokenForInternalRoute: a single service struct, present when non-null.
   */
  public static class getTokenForInternalRoute_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getTokenForInternalRoute_args");

    private static final TField SERVICE_FIELD_DESC = new TField("service", TType.STRUCT, (short) 1);

    public Description service;

    public getTokenForInternalRoute_args() {
    }

    public void setService(final Description service) {
      this.service = service;
    }

    // Returns true if field service is set (has been assigned a value) and false otherwise
    public boolean isSetService() {
      return this.service != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getTokenForInternalRoute_args) {
        return this.equals((getTokenForInternalRoute_args) that);
      }
      return false;
    }

    public boolean equals(final getTokenForInternalRoute_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_service = this.isSetService();
      final boolean that_present_service = that.isSetService();
      if (this_present_service || that_present_service) {
        if (!(this_present_service && that_present_service)) {
          return false;
        }
        if (!this.service.equals(that.service)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_service = this.isSetService();
      list.add(present_service);
      if (present_service) {
        list.add(this.service);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getTokenForInternalRoute_args other = (getTokenForInternalRoute_args) otherObject;

      // An args with no service sorts before one with a service.
      lastComparison = TBaseHelper.compareTo(this.isSetService(), other.isSetService());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetService()) {
        lastComparison = this.service.compareTo(other.service);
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
          if (field.type == TType.STRUCT) {
            this.service = new Description();
            this.service.read(iprot);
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
      if (this.service != null) {
        oprot.writeFieldBegin(SERVICE_FIELD_DESC);
        this.service.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getTokenForInternalRoute_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("service:");
      if (this.service == null) {
        sb.append("null");
      } else {
        sb.append(this.service);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Same shape as getToken_result; only the struct name written on the wire differs.
   */
  public static class getTokenForInternalRoute_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getTokenForInternalRoute_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public AuthToken success;

    public getTokenForInternalRoute_result() {
    }

    public void setSuccess(final AuthToken success) {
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
      if (that instanceof getTokenForInternalRoute_result) {
        return this.equals((getTokenForInternalRoute_result) that);
      }
      return false;
    }

    public boolean equals(final getTokenForInternalRoute_result that) {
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
      final getTokenForInternalRoute_result other = (getTokenForInternalRoute_result) otherObject;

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
        switch (field.id) {
        case 0:
          if (field.type == TType.STRUCT) {
            this.success = new AuthToken();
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
      final StringBuffer sb = new StringBuffer("getTokenForInternalRoute_result(");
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

  /**
   * Arguments of checkToken: a token struct, two strings and a 16-bit version. The struct and the
   * strings count as present when non-null; version uses __isset_vector.
   */
  public static class checkToken_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("checkToken_args");

    private static final TField TOKEN_FIELD_DESC = new TField("token", TType.STRUCT, (short) 1);

    private static final TField SERVICE_ID_FIELD_DESC = new TField("serviceId", TType.STRING, (short) 2);

    private static final TField REMOTE_UUID_FIELD_DESC = new TField("remoteUuid", TType.STRING, (short) 3);

    private static final TField VERSION_FIELD_DESC = new TField("version", TType.I16, (short) 4);

    public AuthToken token;

    public String serviceId;

    public String remoteUuid;

    public short version;

    private static final int __VERSION_ISSET_ID = 0;

    private boolean[] __isset_vector = new boolean[1];

    public checkToken_args() {
    }

    public void setToken(final AuthToken token) {
      this.token = token;
    }

    // Returns true if field token is set (has been assigned a value) and false otherwise
    public boolean isSetToken() {
      return this.token != null;
    }

    public void setServiceId(final String serviceId) {
      this.serviceId = serviceId;
    }

    // Returns true if field serviceId is set (has been assigned a value) and false otherwise
    public boolean isSetServiceId() {
      return this.serviceId != null;
    }

    public void setRemoteUuid(final String remoteUuid) {
      this.remoteUuid = remoteUuid;
    }

    // Returns true if field remoteUuid is set (has been assigned a value) and false otherwise
    public boolean isSetRemoteUuid() {
      return this.remoteUuid != null;
    }

    /**
     * Marks version present so compareTo sees it. equals, hashCode and write use the value alone.
     */
    public void setVersion(final short version) {
      this.version = version;
      this.setVersionIsSet(true);
    }

    // Returns true if field version is set (has been assigned a value) and false otherwise
    public boolean isSetVersion() {
      return this.__isset_vector[__VERSION_ISSET_ID];
    }

    public void setVersionIsSet(final boolean value) {
      this.__isset_vector[__VERSION_ISSET_ID] = value;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof checkToken_args) {
        return this.equals((checkToken_args) that);
      }
      return false;
    }

    public boolean equals(final checkToken_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_token = this.isSetToken();
      final boolean that_present_token = that.isSetToken();
      if (this_present_token || that_present_token) {
        if (!(this_present_token && that_present_token)) {
          return false;
        }
        if (!this.token.equals(that.token)) {
          return false;
        }
      }

      final boolean this_present_serviceId = this.isSetServiceId();
      final boolean that_present_serviceId = that.isSetServiceId();
      if (this_present_serviceId || that_present_serviceId) {
        if (!(this_present_serviceId && that_present_serviceId)) {
          return false;
        }
        if (!this.serviceId.equals(that.serviceId)) {
          return false;
        }
      }

      final boolean this_present_remoteUuid = this.isSetRemoteUuid();
      final boolean that_present_remoteUuid = that.isSetRemoteUuid();
      if (this_present_remoteUuid || that_present_remoteUuid) {
        if (!(this_present_remoteUuid && that_present_remoteUuid)) {
          return false;
        }
        if (!this.remoteUuid.equals(that.remoteUuid)) {
          return false;
        }
      }

      // version is compared by value regardless of its flag, so an unset version equals an
      // explicit 0.
      final boolean this_present_version = true;
      final boolean that_present_version = true;
      if (this_present_version || that_present_version) {
        if (!(this_present_version && that_present_version)) {
          return false;
        }
        if (this.version != that.version) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_token = this.isSetToken();
      list.add(present_token);
      if (present_token) {
        list.add(this.token);
      }

      final boolean present_serviceId = this.isSetServiceId();
      list.add(present_serviceId);
      if (present_serviceId) {
        list.add(this.serviceId);
      }

      final boolean present_remoteUuid = this.isSetRemoteUuid();
      list.add(present_remoteUuid);
      if (present_remoteUuid) {
        list.add(this.remoteUuid);
      }

      // Example: with only version 3 set, the list is [false, false, false, true, 3], the number
      // boxed as a Short.
      final boolean present_version = true;
      list.add(present_version);
      if (present_version) {
        list.add(this.version);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final checkToken_args other = (checkToken_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetToken(), other.isSetToken());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetToken()) {
        lastComparison = this.token.compareTo(other.token);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetServiceId(), other.isSetServiceId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetServiceId()) {
        lastComparison = TBaseHelper.compareTo(this.serviceId, other.serviceId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetRemoteUuid(), other.isSetRemoteUuid());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetRemoteUuid()) {
        lastComparison = TBaseHelper.compareTo(this.remoteUuid, other.remoteUuid);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetVersion(), other.isSetVersion());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetVersion()) {
        // Shorts compare numerically, so version 2 sorts before version 3.
        lastComparison = TBaseHelper.compareTo(this.version, other.version);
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
          if (field.type == TType.STRUCT) {
            this.token = new AuthToken();
            this.token.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRING) {
            this.serviceId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRING) {
            this.remoteUuid = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4:
          // version counts as present only after an I16 field with this id arrives. A version sent
          // with another integer width is skipped and stays 0 and unset.
          if (field.type == TType.I16) {
            this.version = iprot.readI16();
            this.setVersionIsSet(true);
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
      if (this.token != null) {
        oprot.writeFieldBegin(TOKEN_FIELD_DESC);
        this.token.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.serviceId != null) {
        oprot.writeFieldBegin(SERVICE_ID_FIELD_DESC);
        oprot.writeString(this.serviceId);
        oprot.writeFieldEnd();
      }
      if (this.remoteUuid != null) {
        oprot.writeFieldBegin(REMOTE_UUID_FIELD_DESC);
        oprot.writeString(this.remoteUuid);
        oprot.writeFieldEnd();
      }
      // version is written even when unset, as 0 unless setVersion was called.
      oprot.writeFieldBegin(VERSION_FIELD_DESC);
      oprot.writeI16(this.version);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("checkToken_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("token:");
      if (this.token == null) {
        sb.append("null");
      } else {
        sb.append(this.token);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("serviceId:");
      if (this.serviceId == null) {
        sb.append("null");
      } else {
        sb.append(this.serviceId);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("remoteUuid:");
      if (this.remoteUuid == null) {
        sb.append("null");
      } else {
        sb.append(this.remoteUuid);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("version:");
      sb.append(this.version);
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Carries checkToken's return value, an AuthResult struct that counts as present when non-null.
   */
  public static class checkToken_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("checkToken_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public AuthResult success;

    public checkToken_result() {
    }

    public void setSuccess(final AuthResult success) {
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
      if (that instanceof checkToken_result) {
        return this.equals((checkToken_result) that);
      }
      return false;
    }

    public boolean equals(final checkToken_result that) {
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
      final checkToken_result other = (checkToken_result) otherObject;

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

    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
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
      final StringBuffer sb = new StringBuffer("checkToken_result(");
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

  /**
   * Argument of revokeToken: a single string. An empty string counts as present; only null is
   * absent.
   */
  public static class revokeToken_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("revokeToken_args");

    private static final TField DEVICE_UUID_FIELD_DESC = new TField("deviceUuid", TType.STRING, (short) 1);

    public String deviceUuid;

    public revokeToken_args() {
    }

    public void setDeviceUuid(final String deviceUuid) {
      this.deviceUuid = deviceUuid;
    }

    // Returns true if field deviceUuid is set (has been assigned a value) and false otherwise
    public boolean isSetDeviceUuid() {
      return this.deviceUuid != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof revokeToken_args) {
        return this.equals((revokeToken_args) that);
      }
      return false;
    }

    public boolean equals(final revokeToken_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_deviceUuid = this.isSetDeviceUuid();
      final boolean that_present_deviceUuid = that.isSetDeviceUuid();
      if (this_present_deviceUuid || that_present_deviceUuid) {
        if (!(this_present_deviceUuid && that_present_deviceUuid)) {
          return false;
        }
        if (!this.deviceUuid.equals(that.deviceUuid)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_deviceUuid = this.isSetDeviceUuid();
      list.add(present_deviceUuid);
      if (present_deviceUuid) {
        list.add(this.deviceUuid);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final revokeToken_args other = (revokeToken_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetDeviceUuid(), other.isSetDeviceUuid());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDeviceUuid()) {
        // The strings are compared by their characters through TBaseHelper, so device ids sort
        // lexicographically.
        lastComparison = TBaseHelper.compareTo(this.deviceUuid, other.deviceUuid);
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
            this.deviceUuid = iprot.readString();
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
      if (this.deviceUuid != null) {
        oprot.writeFieldBegin(DEVICE_UUID_FIELD_DESC);
        oprot.writeString(this.deviceUuid);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("revokeToken_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("deviceUuid:");
      if (this.deviceUuid == null) {
        sb.append("null");
      } else {
        sb.append(this.deviceUuid);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * success is a primitive boolean, so "false" and "not set" are different states, held apart by
   * __isset_vector. write and Client both decide presence from that flag, not from the value.
   */
  public static class revokeToken_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("revokeToken_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.BOOL, (short) 0);

    public boolean success;

    private static final int __SUCCESS_ISSET_ID = 0;

    private boolean[] __isset_vector = new boolean[1];

    public revokeToken_result() {
    }

    /**
     * Raises the flag together with the value. Processor assigns the field directly, so it has to
     * raise the flag itself.
     */
    public void setSuccess(final boolean success) {
      this.success = success;
      this.setSuccessIsSet(true);
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      return this.__isset_vector[__SUCCESS_ISSET_ID];
    }

    public void setSuccessIsSet(final boolean value) {
      this.__isset_vector[__SUCCESS_ISSET_ID] = value;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof revokeToken_result) {
        return this.equals((revokeToken_result) that);
      }
      return false;
    }

    public boolean equals(final revokeToken_result that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_success = this.isSetSuccess();
      final boolean that_present_success = that.isSetSuccess();
      // Here equality checks the flag first, so an unset result and one set to false are not
      // equal.
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success)) {
          return false;
        }
        if (this.success != that.success) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      // Example: success set to true gives the list [true, true]; unset gives [false], whose hash
      // is 1268.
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
      final revokeToken_result other = (revokeToken_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        lastComparison = TBaseHelper.compareTo(this.success, other.success);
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
          // The success field counts only with BOOL type. The flag is raised here so Client's
          // isSetSuccess sees the answer.
          if (field.type == TType.BOOL) {
            this.success = iprot.readBool();
            this.setSuccessIsSet(true);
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
      // Gated on the flag, not the value. An unset result writes an empty struct, while a false
      // answer still writes the field.
      if (this.isSetSuccess()) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        oprot.writeBool(this.success);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("revokeToken_result(");
      boolean first = true;

      if (this.isSetSuccess()) {
        if (!first) {
          sb.append(", ");
        }
        sb.append("success:");
        sb.append(this.success);
        first = false;
      }

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of getCurrentAuths, which has no parameters. read skips any fields that arrive, and
   * write sends an empty struct.
   */
  public static class getCurrentAuths_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getCurrentAuths_args");

    public getCurrentAuths_args() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getCurrentAuths_args) {
        return this.equals((getCurrentAuths_args) that);
      }
      return false;
    }

    public boolean equals(final getCurrentAuths_args that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // An empty list hashes to 1, so every instance has hash 1. This matches equals, which holds
      // for any two instances.
      final List<Object> list = new ArrayList<Object>();

      return list.hashCode();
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
      final StringBuffer sb = new StringBuffer("getCurrentAuths_args(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Carries getCurrentAuths' return value, a map from string to 32-bit integer. It counts as
   * present when non-null, including when empty.
   */
  public static class getCurrentAuths_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getCurrentAuths_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.MAP, (short) 0);

    public Map<String, Integer> success;

    public getCurrentAuths_result() {
    }

    public void setSuccess(final Map<String, Integer> success) {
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
      if (that instanceof getCurrentAuths_result) {
        return this.equals((getCurrentAuths_result) that);
      }
      return false;
    }

    public boolean equals(final getCurrentAuths_result that) {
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
      final getCurrentAuths_result other = (getCurrentAuths_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        lastComparison = TBaseHelper.compareTo(this.success, other.success);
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
          if (field.type == TType.MAP) {
            // The map header gives the entry count, and the HashMap is presized to twice that
            // count; for example, 3 entries give an initial capacity of 6.
            final TMap _map32 = iprot.readMapBegin();
            this.success = new HashMap<String, Integer>(2 * _map32.size);
            for (int _i33 = 0; _i33 < _map32.size; ++_i33) {
              String _key34;
              int _val35;
              _key34 = iprot.readString();
              // Each entry is a string key followed by an I32 value, read in that order. A
              // repeated key overwrites the earlier value, so the map can end up smaller than the
              // announced size.
              _val35 = iprot.readI32();
              this.success.put(_key34, _val35);
            }
            iprot.readMapEnd();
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
      if (this.success != null) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        // The header declares the key type, value type and current size. The loop below must write
        // exactly that many pairs, which holds only if the map is not changed while it is being
        // written.
        oprot.writeMapBegin(new TMap(TType.STRING, TType.I32, this.success.size()));
        for (final Map.Entry<String, Integer> _iter36 : this.success.entrySet()) {
          oprot.writeString(_iter36.getKey());
          // getValue returns an Integer that is unboxed for writeI32, so a null value throws
          // NullPointerException partway through the message.
          oprot.writeI32(_iter36.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getCurrentAuths_result(");
      boolean first = true;

      // An absent map prints as getCurrentAuths_result(). A present map prints through HashMap's
      // own toString.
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
