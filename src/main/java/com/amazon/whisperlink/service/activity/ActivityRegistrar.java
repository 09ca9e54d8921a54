/*
 * Defines a remote interface for registering, deregistering and searching activities and for
 * managing change subscriptions, carried over Apache Thrift protocols. Client writes each call as
 * a CALL message whose body is that method's _args struct, then blocks reading the reply's _result
 * struct, whose field 0 carries any return value. Processor reads the message name, picks the
 * matching handler from its map, decodes the _args struct, calls the Iface implementation it wraps
 * and writes the _result back as a REPLY. The two sides agree only through method names, the
 * echoed sequence id and the field ids of these structs.
 */
package com.amazon.whisperlink.service.activity;

import com.amazon.whisperlink.service.Device;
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
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The core service's activity registrar ("amzn.act.reg"): registers activities, searches
 * them, and keeps subscriptions to their changes.
 * Field and argument ids are numbered 1..n in constructor/parameter order and the result "success" has id 0: the tree does not tell the original ids.
 */
public class ActivityRegistrar {

  /**
   * Operations that a server-side handler implements for Processor and that Client implements by
   * forwarding over the wire. Every method may throw TException; on the client side that covers
   * transport failures as well as error replies and sequence mismatches.
   */
  public interface Iface {

    public void registerActivity(Device sourceDevice, WPActivity activity) throws TException;

    public void deregisterActivity(Device sourceDevice, BasicActivityKey activityKey) throws TException;

    /**
     * On the client side this never returns null: a reply with no list in it raises MISSING_RESULT
     * instead.
     */
    public List<Device> searchActivities(DeviceCallback callback) throws TException;

    public ActivityRegistrarSubscription subscribeToChanges(DeviceCallback callback) throws TException;

    public ActivityRegistrarSubscription renewSubscriptions(DeviceCallback callback) throws TException;

    /**
     * Void, like registerActivity and deregisterActivity, yet the client still waits for the empty
     * reply, so an error message from the server reaches the caller as an exception.
     */
    public void cancelSubscriptions(DeviceCallback callback) throws TException;

    public AccessLevelChangeCode changeActivityAccessLevel(Device callerDevice, Device sourceDevice, BasicActivityKey activityKey, ActivityAccessLevel accessLevel) throws TException;

  }

  /**
   * Blocking client. Each public call runs its send_ half and then its recv_ half on the calling
   * thread. All calls share one sequence counter and one pair of protocols, so two calls on the
   * same instance must not overlap, or a reply would be checked against the wrong id.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Builds clients for code that takes a TServiceClientFactory; both methods only forward to the
     * matching constructor.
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
     * Uses one protocol object for both directions, as over a single two-way transport.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    /**
     * Input and output can be separate protocols: send_ methods only write to oprot and flush its
     * transport, and recv_ methods only read from iprot.
     */
    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Starts at 0 and is incremented before each send, so the first request carries sequence id 1
     * and the second carries 2. recv_ methods compare the reply's id with the current value, which
     * is why each send must be followed by its own recv before the next send. After
     * Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE, and the check still holds because
     * the server only echoes the id it received.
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

    /**
     * Even with no return value the call waits for the reply, so an EXCEPTION reply from the
     * server surfaces here as a thrown TApplicationException.
     */
    @Override
    public void registerActivity(final Device sourceDevice, final WPActivity activity) throws TException {
      this.send_registerActivity(sourceDevice, activity);
      this.recv_registerActivity();
    }

    /**
     * Writes the message header, the args struct and the message end, then flushes the transport
     * so buffered bytes leave before the recv_ half starts blocking for an answer.
     */
    public void send_registerActivity(final Device sourceDevice, final WPActivity activity) throws TException {
      // The pre-increment makes the id written here the same value that recv_registerActivity will
      // expect.
      this.oprot_.writeMessageBegin(new TMessage("registerActivity", TMessageType.CALL, ++this.seqid_));
      final registerActivity_args args = new registerActivity_args();
      args.setSourceDevice(sourceDevice);
      args.setActivity(activity);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Reads one reply. An EXCEPTION message is decoded into a TApplicationException, its message
     * end is consumed and the exception is thrown. Otherwise the sequence id is checked and the
     * empty result struct is read to consume the body.
     */
    public void recv_registerActivity() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // Example: the client sent id 4 but the reply carries 3. The method throws BAD_SEQUENCE_ID
      // before reading the body, so the rest of that reply stays unread on the input.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "registerActivity failed: out of sequence response");
      }
      // The result has no fields, but reading it still consumes the body up to its STOP marker,
      // which keeps the input aligned for the next reply.
      final registerActivity_result result = new registerActivity_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Same send-then-receive pair as registerActivity, carrying the source device and the activity
     * key.
     */
    @Override
    public void deregisterActivity(final Device sourceDevice, final BasicActivityKey activityKey) throws TException {
      this.send_deregisterActivity(sourceDevice, activityKey);
      this.recv_deregisterActivity();
    }

    /**
     * Both arguments go into a deregisterActivity_args struct. A null argument is simply not
     * written, because that struct writes only non-null fields.
     */
    public void send_deregisterActivity(final Device sourceDevice, final BasicActivityKey activityKey) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("deregisterActivity", TMessageType.CALL, ++this.seqid_));
      final deregisterActivity_args args = new deregisterActivity_args();
      args.setSourceDevice(sourceDevice);
      args.setActivityKey(activityKey);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public void recv_deregisterActivity() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "deregisterActivity failed: out of sequence response");
      }
      final deregisterActivity_result result = new deregisterActivity_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Sends the callback and returns the device list decoded from the reply.
     */
    @Override
    public List<Device> searchActivities(final DeviceCallback callback) throws TException {
      this.send_searchActivities(callback);
      return this.recv_searchActivities();
    }

    public void send_searchActivities(final DeviceCallback callback) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("searchActivities", TMessageType.CALL, ++this.seqid_));
      final searchActivities_args args = new searchActivities_args();
      args.setCallback(callback);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Unlike the void methods, a reply with no field 0 is an error here. If the handler returned
     * null, Processor wrote no success field, and this method throws MISSING_RESULT rather than
     * returning null.
     */
    public List<Device> recv_searchActivities() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "searchActivities failed: out of sequence response");
      }
      final searchActivities_result result = new searchActivities_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "searchActivities failed: unknown result");
    }

    /**
     * Returns the subscription struct decoded from field 0 of the reply; if that field is missing,
     * MISSING_RESULT is thrown.
     */
    @Override
    public ActivityRegistrarSubscription subscribeToChanges(final DeviceCallback callback) throws TException {
      this.send_subscribeToChanges(callback);
      return this.recv_subscribeToChanges();
    }

    public void send_subscribeToChanges(final DeviceCallback callback) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("subscribeToChanges", TMessageType.CALL, ++this.seqid_));
      final subscribeToChanges_args args = new subscribeToChanges_args();
      args.setCallback(callback);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public ActivityRegistrarSubscription recv_subscribeToChanges() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "subscribeToChanges failed: out of sequence response");
      }
      final subscribeToChanges_result result = new subscribeToChanges_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "subscribeToChanges failed: unknown result");
    }

    /**
     * Same exchange as subscribeToChanges but under the name renewSubscriptions. The message name
     * alone makes Processor call the renew handler instead of the subscribe one.
     */
    @Override
    public ActivityRegistrarSubscription renewSubscriptions(final DeviceCallback callback) throws TException {
      this.send_renewSubscriptions(callback);
      return this.recv_renewSubscriptions();
    }

    public void send_renewSubscriptions(final DeviceCallback callback) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("renewSubscriptions", TMessageType.CALL, ++this.seqid_));
      final renewSubscriptions_args args = new renewSubscriptions_args();
      args.setCallback(callback);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public ActivityRegistrarSubscription recv_renewSubscriptions() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "renewSubscriptions failed: out of sequence response");
      }
      final renewSubscriptions_result result = new renewSubscriptions_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "renewSubscriptions failed: unknown result");
    }

    /**
     * Void call; it waits for the empty reply just as registerActivity does.
     */
    @Override
    public void cancelSubscriptions(final DeviceCallback callback) throws TException {
      this.send_cancelSubscriptions(callback);
      this.recv_cancelSubscriptions();
    }

    public void send_cancelSubscriptions(final DeviceCallback callback) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("cancelSubscriptions", TMessageType.CALL, ++this.seqid_));
      final cancelSubscriptions_args args = new cancelSubscriptions_args();
      args.setCallback(callback);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public void recv_cancelSubscriptions() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "cancelSubscriptions failed: out of sequence response");
      }
      final cancelSubscriptions_result result = new cancelSubscriptions_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Sends four arguments and returns the change code read from field 0 of the reply.
     */
    @Override
    public AccessLevelChangeCode changeActivityAccessLevel(final Device callerDevice, final Device sourceDevice, final BasicActivityKey activityKey, final ActivityAccessLevel accessLevel) throws TException {
      this.send_changeActivityAccessLevel(callerDevice, sourceDevice, activityKey, accessLevel);
      return this.recv_changeActivityAccessLevel();
    }

    public void send_changeActivityAccessLevel(final Device callerDevice, final Device sourceDevice, final BasicActivityKey activityKey, final ActivityAccessLevel accessLevel) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("changeActivityAccessLevel", TMessageType.CALL, ++this.seqid_));
      final changeActivityAccessLevel_args args = new changeActivityAccessLevel_args();
      args.setCallerDevice(callerDevice);
      args.setSourceDevice(sourceDevice);
      args.setActivityKey(activityKey);
      args.setAccessLevel(accessLevel);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * The code arrives as an int that changeActivityAccessLevel_result.read maps back through
     * AccessLevelChangeCode.findByValue. When the result ends up holding no code, this method
     * throws MISSING_RESULT.
     */
    public AccessLevelChangeCode recv_changeActivityAccessLevel() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "changeActivityAccessLevel failed: out of sequence response");
      }
      final changeActivityAccessLevel_result result = new changeActivityAccessLevel_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "changeActivityAccessLevel failed: unknown result");
    }

  }

  /**
   * Server side. It maps each method name to a handler object. For each incoming message, that
   * handler reads the args, calls the wrapped Iface and writes the reply with the request's
   * sequence id.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    private Iface iface_;

    /**
     * Filled once in the constructor with one handler per Iface method, keyed by the exact method
     * name that a Client writes in its message header.
     */
    protected final HashMap processMap_ = new HashMap();

    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("registerActivity", new registerActivity());
      this.processMap_.put("deregisterActivity", new deregisterActivity());
      this.processMap_.put("searchActivities", new searchActivities());
      this.processMap_.put("subscribeToChanges", new subscribeToChanges());
      this.processMap_.put("renewSubscriptions", new renewSubscriptions());
      this.processMap_.put("cancelSubscriptions", new cancelSubscriptions());
      this.processMap_.put("changeActivityAccessLevel", new changeActivityAccessLevel());
    }

    /**
     * Handles exactly one message per call. It reads the header, looks up the handler by name, and
     * either lets the handler finish the exchange or answers with UNKNOWN_METHOD. Both paths
     * return true; errors that escape a handler leave as exceptions instead.
     */
    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // The unknown call's arguments are skipped as one struct, so the input sits after this
        // message and is ready for the next header.
        TProtocolUtil.skip(iprot, TType.STRUCT);
        iprot.readMessageEnd();
        final TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
        // The error reply reuses the request's name and sequence id. The client's recv_ therefore
        // sees an EXCEPTION message and throws the decoded error instead of failing the id check.
        oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      } else {
        // The handler gets the sequence id so that its reply can echo it.
        fn.process(msg.seqid, iprot, oprot);
      }
      return true;
    }

    /**
     * Decodes the args, calls registerActivity on the handler and writes an empty REPLY with the
     * request's id. A TProtocolException while decoding is answered with a PROTOCOL_ERROR
     * exception message, and the handler is not called. An exception thrown by the handler itself
     * leaves process before any reply is written.
     */
    private class registerActivity implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final registerActivity_args args = new registerActivity_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          // Finishes the request message before replying, so input and output stay in step for the
          // next exchange.
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("registerActivity", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        // Consumes the end of the request before the handler runs; the reply is written only after
        // the handler returns.
        iprot.readMessageEnd();
        final registerActivity_result result = new registerActivity_result();
        // Arguments absent from the request stay null in args and are passed on as null, since
        // args has no required-field checks.
        Processor.this.iface_.registerActivity(args.sourceDevice, args.activity);
        // The reply echoes seqid, so the client's recv_registerActivity accepts it.
        oprot.writeMessageBegin(new TMessage("registerActivity", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Same flow as registerActivity, calling deregisterActivity with the decoded source device and
     * activity key.
     */
    private class deregisterActivity implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final deregisterActivity_args args = new deregisterActivity_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("deregisterActivity", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final deregisterActivity_result result = new deregisterActivity_result();
        Processor.this.iface_.deregisterActivity(args.sourceDevice, args.activityKey);
        oprot.writeMessageBegin(new TMessage("deregisterActivity", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Stores the handler's list in result.success. A null list is simply not written, and the
     * client then reports MISSING_RESULT.
     */
    private class searchActivities implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final searchActivities_args args = new searchActivities_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("searchActivities", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final searchActivities_result result = new searchActivities_result();
        result.success = Processor.this.iface_.searchActivities(args.callback);
        oprot.writeMessageBegin(new TMessage("searchActivities", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Puts the handler's subscription in field 0 of the reply; a null subscription is left out in
     * the same way.
     */
    private class subscribeToChanges implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final subscribeToChanges_args args = new subscribeToChanges_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("subscribeToChanges", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final subscribeToChanges_result result = new subscribeToChanges_result();
        result.success = Processor.this.iface_.subscribeToChanges(args.callback);
        oprot.writeMessageBegin(new TMessage("subscribeToChanges", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Identical in shape to subscribeToChanges, but bound to renewSubscriptions on the handler.
     */
    private class renewSubscriptions implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final renewSubscriptions_args args = new renewSubscriptions_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("renewSubscriptions", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final renewSubscriptions_result result = new renewSubscriptions_result();
        result.success = Processor.this.iface_.renewSubscriptions(args.callback);
        oprot.writeMessageBegin(new TMessage("renewSubscriptions", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Void call: the reply is an empty result struct, written after the handler returns.
     */
    private class cancelSubscriptions implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final cancelSubscriptions_args args = new cancelSubscriptions_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("cancelSubscriptions", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final cancelSubscriptions_result result = new cancelSubscriptions_result();
        Processor.this.iface_.cancelSubscriptions(args.callback);
        oprot.writeMessageBegin(new TMessage("cancelSubscriptions", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Passes all four decoded arguments in the order callerDevice, sourceDevice, activityKey,
     * accessLevel. The handler's code is written as an int in field 0 of the reply.
     */
    private class changeActivityAccessLevel implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final changeActivityAccessLevel_args args = new changeActivityAccessLevel_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("changeActivityAccessLevel", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final changeActivityAccessLevel_result result = new changeActivityAccessLevel_result();
        result.success = Processor.this.iface_.changeActivityAccessLevel(args.callerDevice, args.sourceDevice, args.activityKey, args.accessLevel);
        oprot.writeMessageBegin(new TMessage("changeActivityAccessLevel", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * There is one implementation per method name. process must consume the rest of the request
     * message and write any reply itself, because Processor.process only reads the header.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Carries registerActivity's two arguments as struct fields 1 and 2. A null reference means the
   * field is unset, so no flag array is needed.
   */
  public static class registerActivity_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerActivity_args");

    private static final TField SOURCE_DEVICE_FIELD_DESC = new TField("sourceDevice", TType.STRUCT, (short) 1);

    private static final TField ACTIVITY_FIELD_DESC = new TField("activity", TType.STRUCT, (short) 2);

    public Device sourceDevice;

    public WPActivity activity;

    public registerActivity_args() {
    }

    /**
     * Stores the references as given, without copying them.
     */
    public registerActivity_args(final Device sourceDevice, final WPActivity activity) {
      this();
      this.sourceDevice = sourceDevice;
      this.activity = activity;
    }

    /**
     * Each set field is rebuilt through the Device and WPActivity copy constructors rather than
     * shared; unset fields stay null.
     */
    public registerActivity_args(final registerActivity_args other) {
      if (other.isSetSourceDevice()) {
        this.sourceDevice = new Device(other.sourceDevice);
      }
      if (other.isSetActivity()) {
        this.activity = new WPActivity(other.activity);
      }
    }

    public registerActivity_args deepCopy() {
      return new registerActivity_args(this);
    }

    /**
     * Resets both fields to null, which makes both unset.
     */
    public void clear() {
      this.sourceDevice = null;
      this.activity = null;
    }

    public Device getSourceDevice() {
      return this.sourceDevice;
    }

    public void setSourceDevice(final Device sourceDevice) {
      this.sourceDevice = sourceDevice;
    }

    public void unsetSourceDevice() {
      this.sourceDevice = null;
    }

    // Returns true if field sourceDevice is set (has been assigned a value) and false
    // otherwise
    public boolean isSetSourceDevice() {
      return this.sourceDevice != null;
    }

    /**
     * Passing true does nothing, since a field counts as set only while it holds a reference;
     * false clears it.
     */
    public void setSourceDeviceIsSet(final boolean value) {
      if (!value) {
        this.sourceDevice = null;
      }
    }

    public WPActivity getActivity() {
      return this.activity;
    }

    public void setActivity(final WPActivity activity) {
      this.activity = activity;
    }

    public void unsetActivity() {
      this.activity = null;
    }

    // Returns true if field activity is set (has been assigned a value) and false
    // otherwise
    public boolean isSetActivity() {
      return this.activity != null;
    }

    public void setActivityIsSet(final boolean value) {
      if (!value) {
        this.activity = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerActivity_args) {
        return this.equals((registerActivity_args) that);
      }
      return false;
    }

    /**
     * One side null and the other not gives false, and both null counts as equal. Otherwise
     * Device.equals and WPActivity.equals decide, with sourceDevice checked first.
     */
    public boolean equals(final registerActivity_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_sourceDevice = this.isSetSourceDevice();
      final boolean that_present_sourceDevice = that.isSetSourceDevice();
      if (this_present_sourceDevice || that_present_sourceDevice) {
        if (!(this_present_sourceDevice && that_present_sourceDevice)) {
          return false;
        }
        if (!this.sourceDevice.equals(that.sourceDevice)) {
          return false;
        }
      }

      final boolean this_present_activity = this.isSetActivity();
      final boolean that_present_activity = that.isSetActivity();
      if (this_present_activity || that_present_activity) {
        if (!(this_present_activity && that_present_activity)) {
          return false;
        }
        if (!this.activity.equals(that.activity)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Matches equals by hashing a list of presence flags, each followed by the value when present.
     * With only activity set, the list is [false, true, activity].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_sourceDevice = this.isSetSourceDevice();
      list.add(present_sourceDevice);
      if (present_sourceDevice) {
        list.add(this.sourceDevice);
      }

      final boolean present_activity = this.isSetActivity();
      list.add(present_activity);
      if (present_activity) {
        list.add(this.activity);
      }

      return list.hashCode();
    }

    /**
     * Orders by class name when the classes differ. Otherwise it goes field by field, with unset
     * before set for sourceDevice and then activity, and delegates two set values to their own
     * compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final registerActivity_args other = (registerActivity_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSourceDevice(), other.isSetSourceDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSourceDevice()) {
        lastComparison = this.sourceDevice.compareTo(other.sourceDevice);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetActivity(), other.isSetActivity());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetActivity()) {
        lastComparison = this.activity.compareTo(other.activity);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Creates a fresh Device or WPActivity for each matching field and lets it read its own nested
     * struct, replacing any earlier value. Fields of the wrong type and unknown ids are skipped.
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
            this.sourceDevice = new Device();
            this.sourceDevice.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.activity = new WPActivity();
            this.activity.read(iprot);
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
     * Writes each non-null argument as a nested struct under its field id, followed by STOP.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.sourceDevice != null) {
        oprot.writeFieldBegin(SOURCE_DEVICE_FIELD_DESC);
        this.sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.activity != null) {
        oprot.writeFieldBegin(ACTIVITY_FIELD_DESC);
        this.activity.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints both fields, with null shown as "null"; an empty instance prints
     * registerActivity_args(sourceDevice:null, activity:null). The first flag only decides whether
     * a separator precedes each field.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerActivity_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("sourceDevice:");
      if (this.sourceDevice == null) {
        sb.append("null");
      } else {
        sb.append(this.sourceDevice);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("activity:");
      if (this.activity == null) {
        sb.append("null");
      } else {
        sb.append(this.activity);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * No checks: both fields are optional.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Reply body for the void registerActivity call: a struct with no fields, written as just the
   * header and STOP.
   */
  public static class registerActivity_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerActivity_result");

    public registerActivity_result() {
    }

    /**
     * Nothing to copy, since there are no fields.
     */
    public registerActivity_result(final registerActivity_result other) {
    }

    public registerActivity_result deepCopy() {
      return new registerActivity_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerActivity_result) {
        return this.equals((registerActivity_result) that);
      }
      return false;
    }

    /**
     * Any two instances are equal, as there is no state to compare.
     */
    public boolean equals(final registerActivity_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // A constant, which agrees with equals because all instances are equal.
      return 0;
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      return 0;
    }

    /**
     * Skips every field it meets, so extra fields sent by a peer are consumed and ignored.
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
      final StringBuffer sb = new StringBuffer("registerActivity_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of deregisterActivity: the source device in field 1 and the activity key in field 2,
   * each null when unset.
   */
  public static class deregisterActivity_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterActivity_args");

    private static final TField SOURCE_DEVICE_FIELD_DESC = new TField("sourceDevice", TType.STRUCT, (short) 1);

    private static final TField ACTIVITY_KEY_FIELD_DESC = new TField("activityKey", TType.STRUCT, (short) 2);

    public Device sourceDevice;

    public BasicActivityKey activityKey;

    public deregisterActivity_args() {
    }

    public deregisterActivity_args(final Device sourceDevice, final BasicActivityKey activityKey) {
      this();
      this.sourceDevice = sourceDevice;
      this.activityKey = activityKey;
    }

    /**
     * Rebuilds each set field through the Device and BasicActivityKey copy constructors.
     */
    public deregisterActivity_args(final deregisterActivity_args other) {
      if (other.isSetSourceDevice()) {
        this.sourceDevice = new Device(other.sourceDevice);
      }
      if (other.isSetActivityKey()) {
        this.activityKey = new BasicActivityKey(other.activityKey);
      }
    }

    public deregisterActivity_args deepCopy() {
      return new deregisterActivity_args(this);
    }

    public void clear() {
      this.sourceDevice = null;
      this.activityKey = null;
    }

    public Device getSourceDevice() {
      return this.sourceDevice;
    }

    public void setSourceDevice(final Device sourceDevice) {
      this.sourceDevice = sourceDevice;
    }

    public void unsetSourceDevice() {
      this.sourceDevice = null;
    }

    // Returns true if field sourceDevice is set (has been assigned a value) and false
    // otherwise
    public boolean isSetSourceDevice() {
      return this.sourceDevice != null;
    }

    public void setSourceDeviceIsSet(final boolean value) {
      if (!value) {
        this.sourceDevice = null;
      }
    }

    public BasicActivityKey getActivityKey() {
      return this.activityKey;
    }

    public void setActivityKey(final BasicActivityKey activityKey) {
      this.activityKey = activityKey;
    }

    public void unsetActivityKey() {
      this.activityKey = null;
    }

    // Returns true if field activityKey is set (has been assigned a value) and false
    // otherwise
    public boolean isSetActivityKey() {
      return this.activityKey != null;
    }

    public void setActivityKeyIsSet(final boolean value) {
      if (!value) {
        this.activityKey = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof deregisterActivity_args) {
        return this.equals((deregisterActivity_args) that);
      }
      return false;
    }

    public boolean equals(final deregisterActivity_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_sourceDevice = this.isSetSourceDevice();
      final boolean that_present_sourceDevice = that.isSetSourceDevice();
      if (this_present_sourceDevice || that_present_sourceDevice) {
        if (!(this_present_sourceDevice && that_present_sourceDevice)) {
          return false;
        }
        if (!this.sourceDevice.equals(that.sourceDevice)) {
          return false;
        }
      }

      final boolean this_present_activityKey = this.isSetActivityKey();
      final boolean that_present_activityKey = that.isSetActivityKey();
      if (this_present_activityKey || that_present_activityKey) {
        if (!(this_present_activityKey && that_present_activityKey)) {
          return false;
        }
        if (!this.activityKey.equals(that.activityKey)) {
          return false;
        }
      }

      return true;
    }

    /**
     * A list of presence flags, each followed by the value when present, in field order; equal
     * args therefore give equal lists and equal hashes.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_sourceDevice = this.isSetSourceDevice();
      list.add(present_sourceDevice);
      if (present_sourceDevice) {
        list.add(this.sourceDevice);
      }

      final boolean present_activityKey = this.isSetActivityKey();
      list.add(present_activityKey);
      if (present_activityKey) {
        list.add(this.activityKey);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final deregisterActivity_args other = (deregisterActivity_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSourceDevice(), other.isSetSourceDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSourceDevice()) {
        lastComparison = this.sourceDevice.compareTo(other.sourceDevice);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetActivityKey(), other.isSetActivityKey());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetActivityKey()) {
        lastComparison = this.activityKey.compareTo(other.activityKey);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads field 1 as a Device and field 2 as a BasicActivityKey when they arrive as structs;
     * anything else is skipped.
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
            this.sourceDevice = new Device();
            this.sourceDevice.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.activityKey = new BasicActivityKey();
            this.activityKey.read(iprot);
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
      if (this.sourceDevice != null) {
        oprot.writeFieldBegin(SOURCE_DEVICE_FIELD_DESC);
        this.sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.activityKey != null) {
        oprot.writeFieldBegin(ACTIVITY_KEY_FIELD_DESC);
        this.activityKey.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints both fields, with null ones shown as "null".
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("deregisterActivity_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("sourceDevice:");
      if (this.sourceDevice == null) {
        sb.append("null");
      } else {
        sb.append(this.sourceDevice);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("activityKey:");
      if (this.activityKey == null) {
        sb.append("null");
      } else {
        sb.append(this.activityKey);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for deregisterActivity; reading it only skips fields until STOP.
   */
  public static class deregisterActivity_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterActivity_result");

    public deregisterActivity_result() {
    }

    public deregisterActivity_result(final deregisterActivity_result other) {
    }

    public deregisterActivity_result deepCopy() {
      return new deregisterActivity_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof deregisterActivity_result) {
        return this.equals((deregisterActivity_result) that);
      }
      return false;
    }

    public boolean equals(final deregisterActivity_result that) {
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

    /**
     * Any field in the reply is skipped; only the STOP marker ends the loop.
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
      final StringBuffer sb = new StringBuffer("deregisterActivity_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Argument of searchActivities: the callback as struct field 1, null when unset.
   */
  public static class searchActivities_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("searchActivities_args");

    private static final TField CALLBACK_FIELD_DESC = new TField("callback", TType.STRUCT, (short) 1);

    public DeviceCallback callback;

    public searchActivities_args() {
    }

    public searchActivities_args(final DeviceCallback callback) {
      this();
      this.callback = callback;
    }

    /**
     * Copies a set callback through DeviceCallback's copy constructor; an unset one stays null.
     */
    public searchActivities_args(final searchActivities_args other) {
      if (other.isSetCallback()) {
        this.callback = new DeviceCallback(other.callback);
      }
    }

    public searchActivities_args deepCopy() {
      return new searchActivities_args(this);
    }

    public void clear() {
      this.callback = null;
    }

    public DeviceCallback getCallback() {
      return this.callback;
    }

    public void setCallback(final DeviceCallback callback) {
      this.callback = callback;
    }

    public void unsetCallback() {
      this.callback = null;
    }

    // Returns true if field callback is set (has been assigned a value) and false
    // otherwise
    public boolean isSetCallback() {
      return this.callback != null;
    }

    public void setCallbackIsSet(final boolean value) {
      if (!value) {
        this.callback = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof searchActivities_args) {
        return this.equals((searchActivities_args) that);
      }
      return false;
    }

    public boolean equals(final searchActivities_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_callback = this.isSetCallback();
      final boolean that_present_callback = that.isSetCallback();
      if (this_present_callback || that_present_callback) {
        if (!(this_present_callback && that_present_callback)) {
          return false;
        }
        if (!this.callback.equals(that.callback)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_callback = this.isSetCallback();
      list.add(present_callback);
      if (present_callback) {
        list.add(this.callback);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final searchActivities_args other = (searchActivities_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCallback(), other.isSetCallback());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCallback()) {
        lastComparison = this.callback.compareTo(other.callback);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads field 1 as a DeviceCallback struct. A repeated field 1 replaces the earlier callback
     * with a new object.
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
            this.callback = new DeviceCallback();
            this.callback.read(iprot);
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
     * An unset callback is left out, so the receiving side sees args.callback as null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.callback != null) {
        oprot.writeFieldBegin(CALLBACK_FIELD_DESC);
        this.callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("searchActivities_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("callback:");
      if (this.callback == null) {
        sb.append("null");
      } else {
        sb.append(this.callback);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Holds the device list returned by searchActivities in field 0, typed as a list of structs;
   * null means no result.
   */
  public static class searchActivities_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("searchActivities_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.LIST, (short) 0);

    public List<Device> success;

    public searchActivities_result() {
    }

    public searchActivities_result(final List<Device> success) {
      this();
      this.success = success;
    }

    /**
     * Builds a new ArrayList and copies each Device into it, so the copy's list can be changed
     * without changing other's. Three devices give a new list holding three new Device objects. An
     * empty list copies to an empty list, which still counts as set.
     */
    public searchActivities_result(final searchActivities_result other) {
      if (other.isSetSuccess()) {
        final List<Device> __this__success = new ArrayList<Device>();
        for (final Device other_element : other.success) {
          __this__success.add(new Device(other_element));
        }
        this.success = __this__success;
      }
    }

    public searchActivities_result deepCopy() {
      return new searchActivities_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public List<Device> getSuccess() {
      return this.success;
    }

    public void setSuccess(final List<Device> success) {
      this.success = success;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    // Returns true if field success is set (has been assigned a value) and false
    // otherwise
    public boolean isSetSuccess() {
      // An empty list is non-null and so counts as set; only null means no result.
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
      if (that instanceof searchActivities_result) {
        return this.equals((searchActivities_result) that);
      }
      return false;
    }

    public boolean equals(final searchActivities_result that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_success = this.isSetSuccess();
      final boolean that_present_success = that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success)) {
          return false;
        }
        // List.equals compares sizes and then elements pairwise in order, so the same devices in
        // another order are not equal.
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
      final searchActivities_result other = (searchActivities_result) otherObject;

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

    /**
     * Field 0 must be a LIST. Its header gives the element count, the ArrayList is sized to it,
     * and that many Device structs are read one after another before readListEnd. A header with
     * size 2 yields a two-element list.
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
        case 0:
          if (field.type == TType.LIST) {
            final TList _list1 = iprot.readListBegin();
            this.success = new ArrayList<Device>(_list1.size);
            for (int _i1 = 0; _i1 < _list1.size; ++_i1) {
              Device _elem1 = new Device();
              _elem1.read(iprot);
              this.success.add(_elem1);
            }
            iprot.readListEnd();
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
        // The list header records STRUCT as the element type along with the current size, which
        // the reader uses to know how many Device structs follow.
        oprot.writeListBegin(new TList(TType.STRUCT, this.success.size()));
        for (final Device _iter2 : this.success) {
          _iter2.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("searchActivities_result(");
      boolean first = true;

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
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of subscribeToChanges: the callback as struct field 1, null when unset.
   */
  public static class subscribeToChanges_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("subscribeToChanges_args");

    private static final TField CALLBACK_FIELD_DESC = new TField("callback", TType.STRUCT, (short) 1);

    public DeviceCallback callback;

    public subscribeToChanges_args() {
    }

    public subscribeToChanges_args(final DeviceCallback callback) {
      this();
      this.callback = callback;
    }

    /**
     * Copies a set callback through DeviceCallback's copy constructor.
     */
    public subscribeToChanges_args(final subscribeToChanges_args other) {
      if (other.isSetCallback()) {
        this.callback = new DeviceCallback(other.callback);
      }
    }

    public subscribeToChanges_args deepCopy() {
      return new subscribeToChanges_args(this);
    }

    public void clear() {
      this.callback = null;
    }

    public DeviceCallback getCallback() {
      return this.callback;
    }

    public void setCallback(final DeviceCallback callback) {
      this.callback = callback;
    }

    public void unsetCallback() {
      this.callback = null;
    }

    // Returns true if field callback is set (has been assigned a value) and false
    // otherwise
    public boolean isSetCallback() {
      return this.callback != null;
    }

    public void setCallbackIsSet(final boolean value) {
      if (!value) {
        this.callback = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof subscribeToChanges_args) {
        return this.equals((subscribeToChanges_args) that);
      }
      return false;
    }

    public boolean equals(final subscribeToChanges_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_callback = this.isSetCallback();
      final boolean that_present_callback = that.isSetCallback();
      if (this_present_callback || that_present_callback) {
        if (!(this_present_callback && that_present_callback)) {
          return false;
        }
        if (!this.callback.equals(that.callback)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_callback = this.isSetCallback();
      list.add(present_callback);
      if (present_callback) {
        list.add(this.callback);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final subscribeToChanges_args other = (subscribeToChanges_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCallback(), other.isSetCallback());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCallback()) {
        lastComparison = this.callback.compareTo(other.callback);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads field 1 as a DeviceCallback struct and skips anything else.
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
            this.callback = new DeviceCallback();
            this.callback.read(iprot);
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
      if (this.callback != null) {
        oprot.writeFieldBegin(CALLBACK_FIELD_DESC);
        this.callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("subscribeToChanges_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("callback:");
      if (this.callback == null) {
        sb.append("null");
      } else {
        sb.append(this.callback);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Holds the subscription returned by subscribeToChanges in field 0. Null means none, which the
   * client turns into MISSING_RESULT.
   */
  public static class subscribeToChanges_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("subscribeToChanges_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public ActivityRegistrarSubscription success;

    public subscribeToChanges_result() {
    }

    public subscribeToChanges_result(final ActivityRegistrarSubscription success) {
      this();
      this.success = success;
    }

    /**
     * Rebuilds a set subscription through ActivityRegistrarSubscription's copy constructor.
     */
    public subscribeToChanges_result(final subscribeToChanges_result other) {
      if (other.isSetSuccess()) {
        this.success = new ActivityRegistrarSubscription(other.success);
      }
    }

    public subscribeToChanges_result deepCopy() {
      return new subscribeToChanges_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public ActivityRegistrarSubscription getSuccess() {
      return this.success;
    }

    public void setSuccess(final ActivityRegistrarSubscription success) {
      this.success = success;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    // Returns true if field success is set (has been assigned a value) and false
    // otherwise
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
      if (that instanceof subscribeToChanges_result) {
        return this.equals((subscribeToChanges_result) that);
      }
      return false;
    }

    public boolean equals(final subscribeToChanges_result that) {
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
      final subscribeToChanges_result other = (subscribeToChanges_result) otherObject;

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

    /**
     * Reads field 0 as a subscription struct; any other field is skipped.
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
        case 0:
          if (field.type == TType.STRUCT) {
            this.success = new ActivityRegistrarSubscription();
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
     * Writes field 0 only when a subscription is present, then STOP.
     */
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
      final StringBuffer sb = new StringBuffer("subscribeToChanges_result(");
      boolean first = true;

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
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of renewSubscriptions, laid out like subscribeToChanges_args; only the message name
   * tells the two calls apart.
   */
  public static class renewSubscriptions_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("renewSubscriptions_args");

    private static final TField CALLBACK_FIELD_DESC = new TField("callback", TType.STRUCT, (short) 1);

    public DeviceCallback callback;

    public renewSubscriptions_args() {
    }

    public renewSubscriptions_args(final DeviceCallback callback) {
      this();
      this.callback = callback;
    }

    public renewSubscriptions_args(final renewSubscriptions_args other) {
      if (other.isSetCallback()) {
        this.callback = new DeviceCallback(other.callback);
      }
    }

    public renewSubscriptions_args deepCopy() {
      return new renewSubscriptions_args(this);
    }

    public void clear() {
      this.callback = null;
    }

    public DeviceCallback getCallback() {
      return this.callback;
    }

    public void setCallback(final DeviceCallback callback) {
      this.callback = callback;
    }

    public void unsetCallback() {
      this.callback = null;
    }

    // Returns true if field callback is set (has been assigned a value) and false
    // otherwise
    public boolean isSetCallback() {
      return this.callback != null;
    }

    public void setCallbackIsSet(final boolean value) {
      if (!value) {
        this.callback = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof renewSubscriptions_args) {
        return this.equals((renewSubscriptions_args) that);
      }
      return false;
    }

    public boolean equals(final renewSubscriptions_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_callback = this.isSetCallback();
      final boolean that_present_callback = that.isSetCallback();
      if (this_present_callback || that_present_callback) {
        if (!(this_present_callback && that_present_callback)) {
          return false;
        }
        if (!this.callback.equals(that.callback)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_callback = this.isSetCallback();
      list.add(present_callback);
      if (present_callback) {
        list.add(this.callback);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final renewSubscriptions_args other = (renewSubscriptions_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCallback(), other.isSetCallback());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCallback()) {
        lastComparison = this.callback.compareTo(other.callback);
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
            this.callback = new DeviceCallback();
            this.callback.read(iprot);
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
      if (this.callback != null) {
        oprot.writeFieldBegin(CALLBACK_FIELD_DESC);
        this.callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("renewSubscriptions_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("callback:");
      if (this.callback == null) {
        sb.append("null");
      } else {
        sb.append(this.callback);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body of renewSubscriptions: the renewed subscription in field 0, null when absent.
   */
  public static class renewSubscriptions_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("renewSubscriptions_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public ActivityRegistrarSubscription success;

    public renewSubscriptions_result() {
    }

    public renewSubscriptions_result(final ActivityRegistrarSubscription success) {
      this();
      this.success = success;
    }

    public renewSubscriptions_result(final renewSubscriptions_result other) {
      if (other.isSetSuccess()) {
        this.success = new ActivityRegistrarSubscription(other.success);
      }
    }

    public renewSubscriptions_result deepCopy() {
      return new renewSubscriptions_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public ActivityRegistrarSubscription getSuccess() {
      return this.success;
    }

    public void setSuccess(final ActivityRegistrarSubscription success) {
      this.success = success;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    // Returns true if field success is set (has been assigned a value) and false
    // otherwise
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
      if (that instanceof renewSubscriptions_result) {
        return this.equals((renewSubscriptions_result) that);
      }
      return false;
    }

    public boolean equals(final renewSubscriptions_result that) {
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
      final renewSubscriptions_result other = (renewSubscriptions_result) otherObject;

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

    /**
     * Reads field 0 as a subscription struct; other fields are skipped.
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
        case 0:
          if (field.type == TType.STRUCT) {
            this.success = new ActivityRegistrarSubscription();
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
      final StringBuffer sb = new StringBuffer("renewSubscriptions_result(");
      boolean first = true;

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
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of cancelSubscriptions: the callback as struct field 1.
   */
  public static class cancelSubscriptions_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("cancelSubscriptions_args");

    private static final TField CALLBACK_FIELD_DESC = new TField("callback", TType.STRUCT, (short) 1);

    public DeviceCallback callback;

    public cancelSubscriptions_args() {
    }

    public cancelSubscriptions_args(final DeviceCallback callback) {
      this();
      this.callback = callback;
    }

    public cancelSubscriptions_args(final cancelSubscriptions_args other) {
      if (other.isSetCallback()) {
        this.callback = new DeviceCallback(other.callback);
      }
    }

    public cancelSubscriptions_args deepCopy() {
      return new cancelSubscriptions_args(this);
    }

    public void clear() {
      this.callback = null;
    }

    public DeviceCallback getCallback() {
      return this.callback;
    }

    public void setCallback(final DeviceCallback callback) {
      this.callback = callback;
    }

    public void unsetCallback() {
      this.callback = null;
    }

    // Returns true if field callback is set (has been assigned a value) and false
    // otherwise
    public boolean isSetCallback() {
      return this.callback != null;
    }

    public void setCallbackIsSet(final boolean value) {
      if (!value) {
        this.callback = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof cancelSubscriptions_args) {
        return this.equals((cancelSubscriptions_args) that);
      }
      return false;
    }

    public boolean equals(final cancelSubscriptions_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_callback = this.isSetCallback();
      final boolean that_present_callback = that.isSetCallback();
      if (this_present_callback || that_present_callback) {
        if (!(this_present_callback && that_present_callback)) {
          return false;
        }
        if (!this.callback.equals(that.callback)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_callback = this.isSetCallback();
      list.add(present_callback);
      if (present_callback) {
        list.add(this.callback);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final cancelSubscriptions_args other = (cancelSubscriptions_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCallback(), other.isSetCallback());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCallback()) {
        lastComparison = this.callback.compareTo(other.callback);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads field 1 as a DeviceCallback struct; other fields are skipped.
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
            this.callback = new DeviceCallback();
            this.callback.read(iprot);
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
      if (this.callback != null) {
        oprot.writeFieldBegin(CALLBACK_FIELD_DESC);
        this.callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("cancelSubscriptions_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("callback:");
      if (this.callback == null) {
        sb.append("null");
      } else {
        sb.append(this.callback);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for the void cancelSubscriptions call.
   */
  public static class cancelSubscriptions_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("cancelSubscriptions_result");

    public cancelSubscriptions_result() {
    }

    public cancelSubscriptions_result(final cancelSubscriptions_result other) {
    }

    public cancelSubscriptions_result deepCopy() {
      return new cancelSubscriptions_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof cancelSubscriptions_result) {
        return this.equals((cancelSubscriptions_result) that);
      }
      return false;
    }

    public boolean equals(final cancelSubscriptions_result that) {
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

    /**
     * Skips every field until STOP, since the reply carries no data.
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
      final StringBuffer sb = new StringBuffer("cancelSubscriptions_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of changeActivityAccessLevel: three structs in fields 1 to 3 and the access level as
   * an I32 in field 4, each null when unset.
   */
  public static class changeActivityAccessLevel_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("changeActivityAccessLevel_args");

    private static final TField CALLER_DEVICE_FIELD_DESC = new TField("callerDevice", TType.STRUCT, (short) 1);

    private static final TField SOURCE_DEVICE_FIELD_DESC = new TField("sourceDevice", TType.STRUCT, (short) 2);

    private static final TField ACTIVITY_KEY_FIELD_DESC = new TField("activityKey", TType.STRUCT, (short) 3);

    private static final TField ACCESS_LEVEL_FIELD_DESC = new TField("accessLevel", TType.I32, (short) 4);

    public Device callerDevice;

    public Device sourceDevice;

    public BasicActivityKey activityKey;

    public ActivityAccessLevel accessLevel;

    public changeActivityAccessLevel_args() {
    }

    public changeActivityAccessLevel_args(final Device callerDevice, final Device sourceDevice, final BasicActivityKey activityKey, final ActivityAccessLevel accessLevel) {
      this();
      this.callerDevice = callerDevice;
      this.sourceDevice = sourceDevice;
      this.activityKey = activityKey;
      this.accessLevel = accessLevel;
    }

    /**
     * The two devices and the key are rebuilt through their copy constructors, while the access
     * level reference is copied as is.
     */
    public changeActivityAccessLevel_args(final changeActivityAccessLevel_args other) {
      if (other.isSetCallerDevice()) {
        this.callerDevice = new Device(other.callerDevice);
      }
      if (other.isSetSourceDevice()) {
        this.sourceDevice = new Device(other.sourceDevice);
      }
      if (other.isSetActivityKey()) {
        this.activityKey = new BasicActivityKey(other.activityKey);
      }
      if (other.isSetAccessLevel()) {
        this.accessLevel = other.accessLevel;
      }
    }

    public changeActivityAccessLevel_args deepCopy() {
      return new changeActivityAccessLevel_args(this);
    }

    public void clear() {
      this.callerDevice = null;
      this.sourceDevice = null;
      this.activityKey = null;
      this.accessLevel = null;
    }

    public Device getCallerDevice() {
      return this.callerDevice;
    }

    public void setCallerDevice(final Device callerDevice) {
      this.callerDevice = callerDevice;
    }

    public void unsetCallerDevice() {
      this.callerDevice = null;
    }

    // Returns true if field callerDevice is set (has been assigned a value) and false
    // otherwise
    public boolean isSetCallerDevice() {
      return this.callerDevice != null;
    }

    public void setCallerDeviceIsSet(final boolean value) {
      if (!value) {
        this.callerDevice = null;
      }
    }

    public Device getSourceDevice() {
      return this.sourceDevice;
    }

    public void setSourceDevice(final Device sourceDevice) {
      this.sourceDevice = sourceDevice;
    }

    public void unsetSourceDevice() {
      this.sourceDevice = null;
    }

    // Returns true if field sourceDevice is set (has been assigned a value) and false
    // otherwise
    public boolean isSetSourceDevice() {
      return this.sourceDevice != null;
    }

    public void setSourceDeviceIsSet(final boolean value) {
      if (!value) {
        this.sourceDevice = null;
      }
    }

    public BasicActivityKey getActivityKey() {
      return this.activityKey;
    }

    public void setActivityKey(final BasicActivityKey activityKey) {
      this.activityKey = activityKey;
    }

    public void unsetActivityKey() {
      this.activityKey = null;
    }

    // Returns true if field activityKey is set (has been assigned a value) and false
    // otherwise
    public boolean isSetActivityKey() {
      return this.activityKey != null;
    }

    public void setActivityKeyIsSet(final boolean value) {
      if (!value) {
        this.activityKey = null;
      }
    }

    public ActivityAccessLevel getAccessLevel() {
      return this.accessLevel;
    }

    public void setAccessLevel(final ActivityAccessLevel accessLevel) {
      this.accessLevel = accessLevel;
    }

    public void unsetAccessLevel() {
      this.accessLevel = null;
    }

    // Returns true if field accessLevel is set (has been assigned a value) and false
    // otherwise
    public boolean isSetAccessLevel() {
      return this.accessLevel != null;
    }

    public void setAccessLevelIsSet(final boolean value) {
      if (!value) {
        this.accessLevel = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof changeActivityAccessLevel_args) {
        return this.equals((changeActivityAccessLevel_args) that);
      }
      return false;
    }

    public boolean equals(final changeActivityAccessLevel_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_callerDevice = this.isSetCallerDevice();
      final boolean that_present_callerDevice = that.isSetCallerDevice();
      if (this_present_callerDevice || that_present_callerDevice) {
        if (!(this_present_callerDevice && that_present_callerDevice)) {
          return false;
        }
        if (!this.callerDevice.equals(that.callerDevice)) {
          return false;
        }
      }

      final boolean this_present_sourceDevice = this.isSetSourceDevice();
      final boolean that_present_sourceDevice = that.isSetSourceDevice();
      if (this_present_sourceDevice || that_present_sourceDevice) {
        if (!(this_present_sourceDevice && that_present_sourceDevice)) {
          return false;
        }
        if (!this.sourceDevice.equals(that.sourceDevice)) {
          return false;
        }
      }

      final boolean this_present_activityKey = this.isSetActivityKey();
      final boolean that_present_activityKey = that.isSetActivityKey();
      if (this_present_activityKey || that_present_activityKey) {
        if (!(this_present_activityKey && that_present_activityKey)) {
          return false;
        }
        if (!this.activityKey.equals(that.activityKey)) {
          return false;
        }
      }

      final boolean this_present_accessLevel = this.isSetAccessLevel();
      final boolean that_present_accessLevel = that.isSetAccessLevel();
      if (this_present_accessLevel || that_present_accessLevel) {
        if (!(this_present_accessLevel && that_present_accessLevel)) {
          return false;
        }
        if (!this.accessLevel.equals(that.accessLevel)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_callerDevice = this.isSetCallerDevice();
      list.add(present_callerDevice);
      if (present_callerDevice) {
        list.add(this.callerDevice);
      }

      final boolean present_sourceDevice = this.isSetSourceDevice();
      list.add(present_sourceDevice);
      if (present_sourceDevice) {
        list.add(this.sourceDevice);
      }

      final boolean present_activityKey = this.isSetActivityKey();
      list.add(present_activityKey);
      if (present_activityKey) {
        list.add(this.activityKey);
      }

      final boolean present_accessLevel = this.isSetAccessLevel();
      list.add(present_accessLevel);
      if (present_accessLevel) {
        // The access level is hashed by its int value from getValue, not by the object itself.
        list.add(this.accessLevel.getValue());
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final changeActivityAccessLevel_args other = (changeActivityAccessLevel_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCallerDevice(), other.isSetCallerDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCallerDevice()) {
        lastComparison = this.callerDevice.compareTo(other.callerDevice);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetSourceDevice(), other.isSetSourceDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSourceDevice()) {
        lastComparison = this.sourceDevice.compareTo(other.sourceDevice);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetActivityKey(), other.isSetActivityKey());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetActivityKey()) {
        lastComparison = this.activityKey.compareTo(other.activityKey);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetAccessLevel(), other.isSetAccessLevel());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetAccessLevel()) {
        // Access levels are ordered by their int values; levels with values 1 and 2 sort 1 before
        // 2.
        lastComparison = TBaseHelper.compareTo(this.accessLevel.getValue(), other.accessLevel.getValue());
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
            this.callerDevice = new Device();
            this.callerDevice.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.sourceDevice = new Device();
            this.sourceDevice.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRUCT) {
            this.activityKey = new BasicActivityKey();
            this.activityKey.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4:
          if (field.type == TType.I32) {
            // The wire holds only the int; ActivityAccessLevel.findByValue maps it back to a
            // level.
            this.accessLevel = ActivityAccessLevel.findByValue(iprot.readI32());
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
      if (this.callerDevice != null) {
        oprot.writeFieldBegin(CALLER_DEVICE_FIELD_DESC);
        this.callerDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.sourceDevice != null) {
        oprot.writeFieldBegin(SOURCE_DEVICE_FIELD_DESC);
        this.sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.activityKey != null) {
        oprot.writeFieldBegin(ACTIVITY_KEY_FIELD_DESC);
        this.activityKey.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.accessLevel != null) {
        oprot.writeFieldBegin(ACCESS_LEVEL_FIELD_DESC);
        // Sent as the int from getValue, the inverse of the findByValue call in read.
        oprot.writeI32(this.accessLevel.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("changeActivityAccessLevel_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("callerDevice:");
      if (this.callerDevice == null) {
        sb.append("null");
      } else {
        sb.append(this.callerDevice);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("sourceDevice:");
      if (this.sourceDevice == null) {
        sb.append("null");
      } else {
        sb.append(this.sourceDevice);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("activityKey:");
      if (this.activityKey == null) {
        sb.append("null");
      } else {
        sb.append(this.activityKey);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("accessLevel:");
      if (this.accessLevel == null) {
        sb.append("null");
      } else {
        // Shows the level's int value rather than a name.
        sb.append(this.accessLevel.getValue());
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body of changeActivityAccessLevel: the change code as an I32 in field 0.
   */
  public static class changeActivityAccessLevel_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("changeActivityAccessLevel_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.I32, (short) 0);

    public AccessLevelChangeCode success;

    public changeActivityAccessLevel_result() {
    }

    public changeActivityAccessLevel_result(final AccessLevelChangeCode success) {
      this();
      this.success = success;
    }

    public changeActivityAccessLevel_result(final changeActivityAccessLevel_result other) {
      if (other.isSetSuccess()) {
        // The code reference is shared, not rebuilt.
        this.success = other.success;
      }
    }

    public changeActivityAccessLevel_result deepCopy() {
      return new changeActivityAccessLevel_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public AccessLevelChangeCode getSuccess() {
      return this.success;
    }

    public void setSuccess(final AccessLevelChangeCode success) {
      this.success = success;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    // Returns true if field success is set (has been assigned a value) and false
    // otherwise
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
      if (that instanceof changeActivityAccessLevel_result) {
        return this.equals((changeActivityAccessLevel_result) that);
      }
      return false;
    }

    public boolean equals(final changeActivityAccessLevel_result that) {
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
        // Hashed by getValue, matching how the code travels on the wire.
        list.add(this.success.getValue());
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final changeActivityAccessLevel_result other = (changeActivityAccessLevel_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Codes are ordered by their int values.
        lastComparison = TBaseHelper.compareTo(this.success.getValue(), other.success.getValue());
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
          if (field.type == TType.I32) {
            // The int from the wire is mapped by AccessLevelChangeCode.findByValue. The client's
            // recv_changeActivityAccessLevel returns whatever ends up here, provided it is
            // non-null.
            this.success = AccessLevelChangeCode.findByValue(iprot.readI32());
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
        // Written as its int value; a null code writes nothing, and the client then raises
        // MISSING_RESULT.
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("changeActivityAccessLevel_result(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success.getValue());
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * No checks, so a reply without a code is accepted here and is rejected only in
     * recv_changeActivityAccessLevel.
     */
    public void validate() throws TException {
    }

  }
}
