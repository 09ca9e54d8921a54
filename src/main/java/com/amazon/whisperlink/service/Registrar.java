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
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Carries sixteen remote operations over Apache Thrift between a caller and an Iface
 * implementation. Client turns each Iface call into a CALL message: it writes an args struct to
 * the output protocol, then blocks reading one reply from the input protocol and checks it.
 * Processor does the reverse on the serving side: it reads the message name, picks the matching
 * ProcessFunction, decodes the args struct, calls the handler and writes a REPLY with the
 * handler's value in a result struct. Every operation has one _args and one _result class, and the
 * two sides must agree on their field ids and types. A single sequence counter per Client ties
 * each reply to the latest request, so calls on one Client must run one send and receive pair at a
 * time.
 */
public class Registrar {

  /**
   * The operations both sides share: Client implements them as remote calls, and Processor
   * forwards each decoded request to an instance of this interface. Each method declares
   * TException, which through Client covers transport and protocol failures as well as
   * TApplicationException replies sent by the serving side.
   */
  public interface Iface {

    /**
     * Through Client the returned DeviceCallback is required: if an implementation returns null,
     * the reply carries no field 0 and the remote caller gets a MISSING_RESULT exception instead
     * of null.
     */
    public DeviceCallback registerCallback(String cbPrefix, String commChannelId, int accessLevel, short version) throws TException;

    /**
     * cb may be null on either side; it then travels as an absent struct field and arrives as
     * null.
     */
    public void deregisterCallback(DeviceCallback cb) throws TException;

    /**
     * Through Client the returned Description is read fresh from the reply, so it is never the
     * same object as the one passed in; a null return from the implementation reaches the caller
     * as MISSING_RESULT.
     */
    public Description registerService(Description description, List<String> commChannelIds) throws TException;

    /**
     * The description travels as struct field 1 of its args; a null description is left out on the
     * wire and arrives as null.
     */
    public void deregisterService(Description description) throws TException;

    /**
     * Takes no input. Through Client an empty returned list stays an empty list, while a null list
     * turns into MISSING_RESULT.
     */
    public List<Description> getLocalRegisteredServices() throws TException;

    /**
     * A null return cannot reach a remote caller as null; Client throws MISSING_RESULT instead.
     */
    public Device getDevice(String uuid) throws TException;

    /**
     * Sends a DeviceCallback the same way deregisterCallback does, as struct field 1 of its own
     * args type.
     */
    public void addRegistrarListener(DeviceCallback cb) throws TException;

    /**
     * Mirrors addRegistrarListener on the wire; both sides only pass the DeviceCallback through,
     * so any matching of listeners is up to the implementation.
     */
    public void removeRegistrarListener(DeviceCallback cb) throws TException;

    /**
     * appId is a plain string argument; null is left out on the wire and arrives as null.
     */
    public void whisperlinkConsumerInit(String appId) throws TException;

    /**
     * filter may be null and then arrives as null; the returned list follows the same null and
     * empty rules as getLocalRegisteredServices.
     */
    public List<Description> getFilteredServices(DescriptionFilter filter) throws TException;

    /**
     * Through Client each element of devices is written as its own struct, so every element must
     * be non-null; a null list is sent as an absent field.
     */
    public void verifyConnectivity(List<Device> devices) throws TException;

    /**
     * Returns Devices rather than Descriptions, but uses the same filter type and the same null
     * and empty list rules as getFilteredServices.
     */
    public List<Device> getKnownDevices(DescriptionFilter filter) throws TException;

    /**
     * The Device argument is sent as struct field 1; through Client a null returned list becomes
     * MISSING_RESULT.
     */
    public List<Description> getServicesByDevice(Device device) throws TException;

    // The tree does not tell what the boolean asks for; its one caller passes false.
    public void searchAll(DescriptionFilter filter, List<String> explorerIds, boolean option) throws TException;

    /**
     * explorerIds has the same string-list shape as in searchAll, but here it is the only field,
     * with id 1.
     */
    public void cancelSearch(List<String> explorerIds) throws TException;

    /**
     * Has neither inputs nor a value; through Client it still returns only after the empty reply
     * has been read.
     */
    public void clearDiscoveredCache() throws TException;

  }

  /**
   * Blocking client stub: each Iface method calls its send_ half and then its recv_ half before
   * returning. The halves are public so they can be called separately, but each recv_ accepts only
   * a reply whose sequence id equals the one the latest send_ wrote.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Lets code written against TServiceClientFactory build Clients without naming this class; it
     * holds no state, so one factory can serve any number of protocols.
     */
    public static class Factory implements TServiceClientFactory<Client> {
      public Factory() {}

      /**
       * One protocol is used for both directions, as over a single duplex transport.
       */
      @Override
      public Client getClient(final TProtocol prot) {
        return new Client(prot);
      }

      /**
       * Input and output are kept apart, for setups where replies arrive on a different protocol
       * object from the one requests are written to.
       */
      @Override
      public Client getClient(final TProtocol iprot, final TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * Delegates to the two-protocol constructor with the same protocol twice, so reads and writes
     * go through one object.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    /**
     * Stores the protocols without checks; a null protocol only fails at the first send or receive
     * that uses it.
     */
    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Sequence id of the last CALL written. It starts at 0, so the first call on a fresh Client
     * goes out as 1. Each send_ pre-increments it and each recv_ compares the reply against it, so
     * two calls interleaved on one Client would see each other's ids and one would fail with
     * BAD_SEQUENCE_ID. After Integer.MAX_VALUE it wraps to Integer.MIN_VALUE; the check is plain
     * equality and Processor echoes the id it read, so wrapped ids still match.
     */
    protected int seqid_;

    /**
     * Every recv_ method reads from this protocol; it is also what getInputProtocol hands out.
     */
    protected TProtocol iprot_;

    /**
     * Every send_ method writes and flushes through this protocol and its transport.
     */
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
     * Sends the four arguments and blocks until the reply has been read; the value returned is
     * never null, because a reply without success becomes an exception in recv_registerCallback.
     */
    @Override
    public DeviceCallback registerCallback(final String cbPrefix, final String commChannelId, final int accessLevel, final short version) throws TException {
      this.send_registerCallback(cbPrefix, commChannelId, accessLevel, version);
      return this.recv_registerCallback();
    }

    /**
     * Writes the message header, the args struct and the message end, then flushes the transport
     * so the request leaves before recv_registerCallback starts blocking on the reply; without the
     * flush a buffering transport could keep the request while the client waits.
     */
    public void send_registerCallback(final String cbPrefix, final String commChannelId, final int accessLevel, final short version) throws TException {
      // The id written here is the one recv_registerCallback must see again. Example: on a fresh
      // Client seqid_ goes from 0 to 1 and this message carries 1.
      this.oprot_.writeMessageBegin(new TMessage("registerCallback", TMessageType.CALL, ++this.seqid_));
      final registerCallback_args args = new registerCallback_args();
      args.setCbPrefix(cbPrefix);
      args.setCommChannelId(commChannelId);
      // setAccessLevel and setVersion also raise their isset flags; the args writer sends both
      // numbers whatever the flags say.
      args.setAccessLevel(accessLevel);
      args.setVersion(version);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Reads exactly one message and maps it to a value or an exception: an EXCEPTION message
     * becomes a thrown TApplicationException, a reply under another sequence id becomes
     * BAD_SEQUENCE_ID, and a reply without field 0 becomes MISSING_RESULT.
     */
    public DeviceCallback recv_registerCallback() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // The serving side's error is read and the message closed before throwing, so the input
      // protocol stands at a message boundary afterwards.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // Checked after the EXCEPTION test, so an exception reply is thrown even when its id is
      // stale. Example: after a call sent as id 3, a reply carrying id 2 is rejected here without
      // reading its body.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "registerCallback failed: out of sequence response");
      }
      final registerCallback_result result = new registerCallback_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // success is a struct reference, so null means field 0 was absent, for example because the
      // handler returned null and the result writer skipped the field.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "registerCallback failed: unknown result");
    }

    /**
     * Returns only after the empty reply arrives, so an unknown-method or protocol-error reply
     * from the serving side surfaces here as a TApplicationException.
     */
    @Override
    public void deregisterCallback(final DeviceCallback cb) throws TException {
      this.send_deregisterCallback(cb);
      this.recv_deregisterCallback();
    }

    /**
     * cb may be null; the args writer then omits field 1 and the serving side reads the args with
     * cb still null.
     */
    public void send_deregisterCallback(final DeviceCallback cb) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("deregisterCallback", TMessageType.CALL, ++this.seqid_));
      final deregisterCallback_args args = new deregisterCallback_args();
      args.setCb(cb);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * There is no value to check; the only failures are an EXCEPTION message or a mismatched
     * sequence id.
     */
    public void recv_deregisterCallback() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "deregisterCallback failed: out of sequence response");
      }
      final deregisterCallback_result result = new deregisterCallback_result();
      // The empty result type skips any field it meets, so reading it still consumes the whole
      // reply body and the next call starts at the next message.
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Returns the Description read from the reply, a new object distinct from the one passed in.
     */
    @Override
    public Description registerService(final Description description, final List<String> commChannelIds) throws TException {
      this.send_registerService(description, commChannelIds);
      return this.recv_registerService();
    }

    /**
     * commChannelIds goes out as a list of strings: a null list omits field 2, while an empty list
     * is sent with zero elements, so the serving side can tell null from empty.
     */
    public void send_registerService(final Description description, final List<String> commChannelIds) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("registerService", TMessageType.CALL, ++this.seqid_));
      final registerService_args args = new registerService_args();
      args.setDescription(description);
      args.setCommChannelIds(commChannelIds);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Same three checks as recv_registerCallback, in the same order: exception message, sequence
     * id, then presence of success.
     */
    public Description recv_registerService() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "registerService failed: out of sequence response");
      }
      final registerService_result result = new registerService_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // A null Description from the handler never reaches here as null; it arrives as a missing
      // field and falls through to MISSING_RESULT.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "registerService failed: unknown result");
    }

    /**
     * Waits for the empty reply, so a decode failure on the serving side is reported here as
     * PROTOCOL_ERROR.
     */
    @Override
    public void deregisterService(final Description description) throws TException {
      this.send_deregisterService(description);
      this.recv_deregisterService();
    }

    /**
     * A null description is not written, so the handler on the serving side receives null.
     */
    public void send_deregisterService(final Description description) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("deregisterService", TMessageType.CALL, ++this.seqid_));
      final deregisterService_args args = new deregisterService_args();
      args.setDescription(description);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Only the message kind and sequence id are checked, because the result type has no fields.
     */
    public void recv_deregisterService() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "deregisterService failed: out of sequence response");
      }
      final deregisterService_result result = new deregisterService_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * The request carries no arguments. The returned list is a fresh ArrayList built by the result
     * reader, so an empty list from the serving side comes back as an empty list rather than as
     * MISSING_RESULT.
     */
    @Override
    public List<Description> getLocalRegisteredServices() throws TException {
      this.send_getLocalRegisteredServices();
      return this.recv_getLocalRegisteredServices();
    }

    /**
     * An args struct is still written even though it has no fields, because the matching
     * ProcessFunction always reads one struct body per call.
     */
    public void send_getLocalRegisteredServices() throws TException {
      this.oprot_.writeMessageBegin(new TMessage("getLocalRegisteredServices", TMessageType.CALL, ++this.seqid_));
      final getLocalRegisteredServices_args args = new getLocalRegisteredServices_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * The reply's list is decoded element by element into new Description objects before the
     * presence check below.
     */
    public List<Description> recv_getLocalRegisteredServices() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getLocalRegisteredServices failed: out of sequence response");
      }
      final getLocalRegisteredServices_result result = new getLocalRegisteredServices_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // Only a null list from the handler fails here, since it was never written; an empty list is
      // present and is returned.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getLocalRegisteredServices failed: unknown result");
    }

    /**
     * Returns the Device read from the reply; the uuid string is passed through unchanged.
     */
    @Override
    public Device getDevice(final String uuid) throws TException {
      this.send_getDevice(uuid);
      return this.recv_getDevice();
    }

    /**
     * A null uuid leaves field 1 out, so the handler on the serving side sees null.
     */
    public void send_getDevice(final String uuid) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("getDevice", TMessageType.CALL, ++this.seqid_));
      final getDevice_args args = new getDevice_args();
      args.setUuid(uuid);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * A reply without field 0, as when the handler returns null, ends in MISSING_RESULT rather
     * than a null Device.
     */
    public Device recv_getDevice() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getDevice failed: out of sequence response");
      }
      final getDevice_result result = new getDevice_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // Returning here requires a present Device struct in field 0; any field of another type
      // under id 0 was skipped while reading and leaves success null.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getDevice failed: unknown result");
    }

    /**
     * Blocks until the empty reply is read; nothing comes back besides success or an exception.
     */
    @Override
    public void addRegistrarListener(final DeviceCallback cb) throws TException {
      this.send_addRegistrarListener(cb);
      this.recv_addRegistrarListener();
    }

    /**
     * The DeviceCallback is written as a nested struct through its own write method.
     */
    public void send_addRegistrarListener(final DeviceCallback cb) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("addRegistrarListener", TMessageType.CALL, ++this.seqid_));
      final addRegistrarListener_args args = new addRegistrarListener_args();
      args.setCb(cb);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Accepts the reply once its kind and sequence id check out; the result body has no fields to
     * look at.
     */
    public void recv_addRegistrarListener() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "addRegistrarListener failed: out of sequence response");
      }
      final addRegistrarListener_result result = new addRegistrarListener_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Same wire shape as addRegistrarListener with a different method name, so the two are told
     * apart only by the name in the message header.
     */
    @Override
    public void removeRegistrarListener(final DeviceCallback cb) throws TException {
      this.send_removeRegistrarListener(cb);
      this.recv_removeRegistrarListener();
    }

    /**
     * cb is field 1 of removeRegistrarListener_args; a null cb is left out.
     */
    public void send_removeRegistrarListener(final DeviceCallback cb) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("removeRegistrarListener", TMessageType.CALL, ++this.seqid_));
      final removeRegistrarListener_args args = new removeRegistrarListener_args();
      args.setCb(cb);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Reads and discards the empty result after the two checks.
     */
    public void recv_removeRegistrarListener() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "removeRegistrarListener failed: out of sequence response");
      }
      final removeRegistrarListener_result result = new removeRegistrarListener_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Sends one string and waits for the empty reply.
     */
    @Override
    public void whisperlinkConsumerInit(final String appId) throws TException {
      this.send_whisperlinkConsumerInit(appId);
      this.recv_whisperlinkConsumerInit();
    }

    /**
     * A null appId leaves field 1 out; the handler on the serving side then receives null.
     */
    public void send_whisperlinkConsumerInit(final String appId) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("whisperlinkConsumerInit", TMessageType.CALL, ++this.seqid_));
      final whisperlinkConsumerInit_args args = new whisperlinkConsumerInit_args();
      args.setAppId(appId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * The same checks as every void receiver: exception message first, then sequence id.
     */
    public void recv_whisperlinkConsumerInit() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "whisperlinkConsumerInit failed: out of sequence response");
      }
      final whisperlinkConsumerInit_result result = new whisperlinkConsumerInit_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Returns the Description list decoded from the reply; a null filter is sent as an absent
     * field.
     */
    @Override
    public List<Description> getFilteredServices(final DescriptionFilter filter) throws TException {
      this.send_getFilteredServices(filter);
      return this.recv_getFilteredServices();
    }

    /**
     * The filter is written as a nested struct through its own write method.
     */
    public void send_getFilteredServices(final DescriptionFilter filter) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("getFilteredServices", TMessageType.CALL, ++this.seqid_));
      final getFilteredServices_args args = new getFilteredServices_args();
      args.setFilter(filter);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Decodes field 0 as a list of Description structs before deciding between returning and
     * MISSING_RESULT.
     */
    public List<Description> recv_getFilteredServices() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getFilteredServices failed: out of sequence response");
      }
      final getFilteredServices_result result = new getFilteredServices_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // An empty list counts as present; only a list the handler left null fails.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getFilteredServices failed: unknown result");
    }

    /**
     * Sends the device list and waits for the empty reply.
     */
    @Override
    public void verifyConnectivity(final List<Device> devices) throws TException {
      this.send_verifyConnectivity(devices);
      this.recv_verifyConnectivity();
    }

    /**
     * Every element of devices is written with its own write call, so the list must contain no
     * null elements; a null list leaves field 1 out.
     */
    public void send_verifyConnectivity(final List<Device> devices) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("verifyConnectivity", TMessageType.CALL, ++this.seqid_));
      final verifyConnectivity_args args = new verifyConnectivity_args();
      args.setDevices(devices);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Only checks the message kind and sequence id; the result carries nothing.
     */
    public void recv_verifyConnectivity() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "verifyConnectivity failed: out of sequence response");
      }
      final verifyConnectivity_result result = new verifyConnectivity_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Returns the Device list decoded from the reply; the filter follows the same rules as in
     * getFilteredServices.
     */
    @Override
    public List<Device> getKnownDevices(final DescriptionFilter filter) throws TException {
      this.send_getKnownDevices(filter);
      return this.recv_getKnownDevices();
    }

    /**
     * The filter goes out as struct field 1, or not at all if null.
     */
    public void send_getKnownDevices(final DescriptionFilter filter) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("getKnownDevices", TMessageType.CALL, ++this.seqid_));
      final getKnownDevices_args args = new getKnownDevices_args();
      args.setFilter(filter);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Field 0 is read as a list of Device structs, each built with new Device and filled from the
     * stream.
     */
    public List<Device> recv_getKnownDevices() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getKnownDevices failed: out of sequence response");
      }
      final getKnownDevices_result result = new getKnownDevices_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // An empty list passes; a null list from the handler was never written and falls through to
      // MISSING_RESULT.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getKnownDevices failed: unknown result");
    }

    /**
     * Returns the Descriptions the serving side lists for the given Device.
     */
    @Override
    public List<Description> getServicesByDevice(final Device device) throws TException {
      this.send_getServicesByDevice(device);
      return this.recv_getServicesByDevice();
    }

    /**
     * The Device is written as a nested struct; null leaves field 1 out.
     */
    public void send_getServicesByDevice(final Device device) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("getServicesByDevice", TMessageType.CALL, ++this.seqid_));
      final getServicesByDevice_args args = new getServicesByDevice_args();
      args.setDevice(device);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Same decoding path as recv_getFilteredServices, with its own message name in the error
     * texts.
     */
    public List<Description> recv_getServicesByDevice() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "getServicesByDevice failed: out of sequence response");
      }
      final getServicesByDevice_result result = new getServicesByDevice_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // Reached only with a present list, which may be empty.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getServicesByDevice failed: unknown result");
    }

    /**
     * Waits for the empty reply; the filter, the id list and the flag all travel in one args
     * struct.
     */
    @Override
    public void searchAll(final DescriptionFilter filter, final List<String> explorerIds, final boolean option) throws TException {
      this.send_searchAll(filter, explorerIds, option);
      this.recv_searchAll();
    }

    /**
     * Unlike the reference arguments, the boolean is always written, so the serving side always
     * sees it as set.
     */
    public void send_searchAll(final DescriptionFilter filter, final List<String> explorerIds, final boolean option) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("searchAll", TMessageType.CALL, ++this.seqid_));
      final searchAll_args args = new searchAll_args();
      args.setFilter(filter);
      args.setExplorerIds(explorerIds);
      // setOption raises the isset flag for field 3, though the writer sends the value either way.
      args.setOption(option);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Only the message kind and sequence id are checked; the reply has no fields.
     */
    public void recv_searchAll() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "searchAll failed: out of sequence response");
      }
      final searchAll_result result = new searchAll_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Sends a list of ids and waits for the empty reply.
     */
    @Override
    public void cancelSearch(final List<String> explorerIds) throws TException {
      this.send_cancelSearch(explorerIds);
      this.recv_cancelSearch();
    }

    /**
     * A null explorerIds leaves field 1 out, while an empty list is sent with zero elements.
     */
    public void send_cancelSearch(final List<String> explorerIds) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("cancelSearch", TMessageType.CALL, ++this.seqid_));
      final cancelSearch_args args = new cancelSearch_args();
      args.setExplorerIds(explorerIds);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * No value to return; the two checks are the only ways this can fail.
     */
    public void recv_cancelSearch() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "cancelSearch failed: out of sequence response");
      }
      final cancelSearch_result result = new cancelSearch_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * No inputs and no value; returns once the empty reply has been read.
     */
    @Override
    public void clearDiscoveredCache() throws TException {
      this.send_clearDiscoveredCache();
      this.recv_clearDiscoveredCache();
    }

    /**
     * An empty args struct is still written so that the serving side's reader has a struct to
     * consume.
     */
    public void send_clearDiscoveredCache() throws TException {
      this.oprot_.writeMessageBegin(new TMessage("clearDiscoveredCache", TMessageType.CALL, ++this.seqid_));
      final clearDiscoveredCache_args args = new clearDiscoveredCache_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * The last receiver follows the same pattern: exception message, then sequence id, then drain
     * the empty result.
     */
    public void recv_clearDiscoveredCache() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "clearDiscoveredCache failed: out of sequence response");
      }
      final clearDiscoveredCache_result result = new clearDiscoveredCache_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

  }

  /**
   * Serving-side dispatcher: process reads one message header, looks the name up in processMap_,
   * and lets the matching function decode the args, call iface_ and write the reply under the
   * incoming sequence id.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    /**
     * Handler that receives every decoded call; each ProcessFunction reaches it through
     * Processor.this, and it is set once in the constructor.
     */
    private Iface iface_;

    /**
     * Maps each method name to its ProcessFunction. The constructor fills it with sixteen entries,
     * one per Iface method, and process reads it on every request; being protected, subclasses can
     * add or replace entries.
     */
    protected final HashMap processMap_ = new HashMap();

    /**
     * Keys must match the names Client writes into its TMessage headers exactly; a name missing
     * from this map is answered with UNKNOWN_METHOD.
     */
    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("registerCallback", new registerCallback());
      this.processMap_.put("deregisterCallback", new deregisterCallback());
      this.processMap_.put("registerService", new registerService());
      this.processMap_.put("deregisterService", new deregisterService());
      this.processMap_.put("getLocalRegisteredServices", new getLocalRegisteredServices());
      this.processMap_.put("getDevice", new getDevice());
      this.processMap_.put("addRegistrarListener", new addRegistrarListener());
      this.processMap_.put("removeRegistrarListener", new removeRegistrarListener());
      this.processMap_.put("whisperlinkConsumerInit", new whisperlinkConsumerInit());
      this.processMap_.put("getFilteredServices", new getFilteredServices());
      this.processMap_.put("verifyConnectivity", new verifyConnectivity());
      this.processMap_.put("getKnownDevices", new getKnownDevices());
      this.processMap_.put("getServicesByDevice", new getServicesByDevice());
      this.processMap_.put("searchAll", new searchAll());
      this.processMap_.put("cancelSearch", new cancelSearch());
      this.processMap_.put("clearDiscoveredCache", new clearDiscoveredCache());
    }

    /**
     * Handles one request per call and returns true in every path that does not throw; an error
     * while reading the header, or an exception from a handler, propagates to the caller of
     * process.
     */
    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      // The lookup is by exact, case-sensitive string, since the keys are Strings in a HashMap.
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // The unknown call's argument struct is skipped as a whole, so the input is positioned at
        // the end of the message before readMessageEnd.
        TProtocolUtil.skip(iprot, TType.STRUCT);
        iprot.readMessageEnd();
        // The text embeds the received name, for example Invalid method name: 'foo' for a header
        // named foo.
        final TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
        // The reply reuses the received name and sequence id, so Client's sequence check passes
        // and it throws the UNKNOWN_METHOD exception it reads.
        oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      } else {
        // The function takes over the rest of the message, including readMessageEnd and writing
        // the reply.
        fn.process(msg.seqid, iprot, oprot);
      }
      return true;
    }

    /**
     * Decodes the four arguments, calls the handler, and writes its return value as field 0 of the
     * reply.
     */
    private class registerCallback implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final registerCallback_args args = new registerCallback_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("registerCallback", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          // Returning here means the handler is not called for a request that failed to decode.
          return;
        }
        // The incoming message is closed before the handler runs, so the request is fully consumed
        // before any reply bytes are written.
        iprot.readMessageEnd();
        final registerCallback_result result = new registerCallback_result();
        // accessLevel and version are used even when their isset flags are false, in which case
        // they are 0. If the handler throws, the exception leaves process before any reply is
        // written.
        result.success = Processor.this.iface_.registerCallback(args.cbPrefix, args.commChannelId, args.accessLevel, args.version);
        // A REPLY message under the request's sequence id; the result writer leaves field 0 out if
        // the handler returned null.
        oprot.writeMessageBegin(new TMessage("registerCallback", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * The handler returns nothing, so the reply is an empty result struct; writing it is what lets
     * the waiting client return.
     */
    private class deregisterCallback implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final deregisterCallback_args args = new deregisterCallback_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("deregisterCallback", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final deregisterCallback_result result = new deregisterCallback_result();
        // The result object is written unchanged after this call, because the void handler has
        // nothing to put in it.
        Processor.this.iface_.deregisterCallback(args.cb);
        oprot.writeMessageBegin(new TMessage("deregisterCallback", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the Description and id list, and writes the handler's returned Description as field
     * 0.
     */
    private class registerService implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final registerService_args args = new registerService_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("registerService", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final registerService_result result = new registerService_result();
        // A null list argument reaches the handler as null when field 2 was absent, and as an
        // empty list when it was sent with zero elements.
        result.success = Processor.this.iface_.registerService(args.description, args.commChannelIds);
        oprot.writeMessageBegin(new TMessage("registerService", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes one Description and calls the void handler, then replies with an empty struct.
     */
    private class deregisterService implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final deregisterService_args args = new deregisterService_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("deregisterService", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final deregisterService_result result = new deregisterService_result();
        // description is null here if field 1 was absent or sent with a type other than struct.
        Processor.this.iface_.deregisterService(args.description);
        oprot.writeMessageBegin(new TMessage("deregisterService", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * The args struct has no fields, but it is still read so that any fields the caller sent are
     * skipped and the message can be closed.
     */
    private class getLocalRegisteredServices implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getLocalRegisteredServices_args args = new getLocalRegisteredServices_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getLocalRegisteredServices", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getLocalRegisteredServices_result result = new getLocalRegisteredServices_result();
        // The list is written as returned; a null list is left out and the client then reports
        // MISSING_RESULT.
        result.success = Processor.this.iface_.getLocalRegisteredServices();
        oprot.writeMessageBegin(new TMessage("getLocalRegisteredServices", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the uuid string and replies with the returned Device as field 0.
     */
    private class getDevice implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getDevice_args args = new getDevice_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getDevice", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getDevice_result result = new getDevice_result();
        // uuid is null when field 1 was missing or not a string.
        result.success = Processor.this.iface_.getDevice(args.uuid);
        oprot.writeMessageBegin(new TMessage("getDevice", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes one DeviceCallback and calls the void handler.
     */
    private class addRegistrarListener implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final addRegistrarListener_args args = new addRegistrarListener_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("addRegistrarListener", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final addRegistrarListener_result result = new addRegistrarListener_result();
        // cb is null when the request omitted field 1.
        Processor.this.iface_.addRegistrarListener(args.cb);
        oprot.writeMessageBegin(new TMessage("addRegistrarListener", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Same flow as addRegistrarListener, dispatched under its own name.
     */
    private class removeRegistrarListener implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final removeRegistrarListener_args args = new removeRegistrarListener_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("removeRegistrarListener", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final removeRegistrarListener_result result = new removeRegistrarListener_result();
        // The empty result is written after the handler returns, never before.
        Processor.this.iface_.removeRegistrarListener(args.cb);
        oprot.writeMessageBegin(new TMessage("removeRegistrarListener", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the appId string and calls the void handler.
     */
    private class whisperlinkConsumerInit implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final whisperlinkConsumerInit_args args = new whisperlinkConsumerInit_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("whisperlinkConsumerInit", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final whisperlinkConsumerInit_result result = new whisperlinkConsumerInit_result();
        // appId is null if field 1 was absent or had another type.
        Processor.this.iface_.whisperlinkConsumerInit(args.appId);
        oprot.writeMessageBegin(new TMessage("whisperlinkConsumerInit", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the filter and writes the returned Description list as field 0.
     */
    private class getFilteredServices implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getFilteredServices_args args = new getFilteredServices_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getFilteredServices", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getFilteredServices_result result = new getFilteredServices_result();
        // A null filter reaches the handler when the request omitted field 1.
        result.success = Processor.this.iface_.getFilteredServices(args.filter);
        oprot.writeMessageBegin(new TMessage("getFilteredServices", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the Device list and calls the void handler.
     */
    private class verifyConnectivity implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final verifyConnectivity_args args = new verifyConnectivity_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("verifyConnectivity", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final verifyConnectivity_result result = new verifyConnectivity_result();
        // devices is a new ArrayList filled while reading, or null if field 1 was absent.
        Processor.this.iface_.verifyConnectivity(args.devices);
        oprot.writeMessageBegin(new TMessage("verifyConnectivity", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the filter and writes the returned Device list as field 0.
     */
    private class getKnownDevices implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getKnownDevices_args args = new getKnownDevices_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getKnownDevices", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getKnownDevices_result result = new getKnownDevices_result();
        // A null list from the handler is not written, so the client sees MISSING_RESULT.
        result.success = Processor.this.iface_.getKnownDevices(args.filter);
        oprot.writeMessageBegin(new TMessage("getKnownDevices", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the Device and writes the returned Description list as field 0.
     */
    private class getServicesByDevice implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final getServicesByDevice_args args = new getServicesByDevice_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("getServicesByDevice", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final getServicesByDevice_result result = new getServicesByDevice_result();
        // device is null when field 1 was missing or had another type.
        result.success = Processor.this.iface_.getServicesByDevice(args.device);
        oprot.writeMessageBegin(new TMessage("getServicesByDevice", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the three arguments and calls the void handler.
     */
    private class searchAll implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final searchAll_args args = new searchAll_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("searchAll", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final searchAll_result result = new searchAll_result();
        // option is false when field 3 was absent, because the field keeps its default and read
        // does not reject its absence.
        Processor.this.iface_.searchAll(args.filter, args.explorerIds, args.option);
        oprot.writeMessageBegin(new TMessage("searchAll", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes the id list and calls the void handler.
     */
    private class cancelSearch implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final cancelSearch_args args = new cancelSearch_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("cancelSearch", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final cancelSearch_result result = new cancelSearch_result();
        // explorerIds is null when field 1 was absent and an empty list when it had zero elements.
        Processor.this.iface_.cancelSearch(args.explorerIds);
        oprot.writeMessageBegin(new TMessage("cancelSearch", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Reads the empty args struct and calls the handler with no inputs.
     */
    private class clearDiscoveredCache implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final clearDiscoveredCache_args args = new clearDiscoveredCache_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("clearDiscoveredCache", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final clearDiscoveredCache_result result = new clearDiscoveredCache_result();
        // The empty reply is written only after the handler returns normally.
        Processor.this.iface_.clearDiscoveredCache();
        oprot.writeMessageBegin(new TMessage("clearDiscoveredCache", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * One decoder, caller and reply writer per method; process hands it the sequence id it read so
     * the reply can echo it.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Wire form of the four registerCallback arguments. The strings use null as their unset marker,
   * while the int and the short keep presence in a two-slot isset array because primitives cannot
   * be null.
   */
  public static class registerCallback_args implements TBase, Serializable {
    /**
     * Name handed to writeStructBegin whenever this struct is written.
     */
    private static final TStruct STRUCT_DESC = new TStruct("registerCallback_args");

    /**
     * Field 1, string; read accepts this id only with TType.STRING, so the id and type here must
     * stay in step with the case 1 branch.
     */
    private static final TField CB_PREFIX_FIELD_DESC = new TField("cbPrefix", TType.STRING, (short) 1);

    private static final TField COMM_CHANNEL_ID_FIELD_DESC = new TField("commChannelId", TType.STRING, (short) 2);

    /**
     * Field 3 is a 32-bit int, matching readI32 and writeI32 in read and write.
     */
    private static final TField ACCESS_LEVEL_FIELD_DESC = new TField("accessLevel", TType.I32, (short) 3);

    /**
     * Field 4 is a 16-bit short, matching readI16 and writeI16 in read and write.
     */
    private static final TField VERSION_FIELD_DESC = new TField("version", TType.I16, (short) 4);

    public String cbPrefix;

    public String commChannelId;

    /**
     * Defaults to 0 until set or read; only isSetAccessLevel tells a sent 0 from an absent field.
     */
    public int accessLevel;

    /**
     * Defaults to 0 like accessLevel, with presence tracked in its own slot.
     */
    public short version;

    /**
     * Index of accessLevel's flag in __isset_vector.
     */
    private static final int __ACCESSLEVEL_ISSET_ID = 0;

    /**
     * Index of version's flag in __isset_vector.
     */
    private static final int __VERSION_ISSET_ID = 1;

    /**
     * One flag per primitive field; read only ever sets flags to true, so an instance read twice
     * keeps flags from the first read.
     */
    private boolean[] __isset_vector = new boolean[2];

    public registerCallback_args() {
    }

    /**
     * Null is allowed and means field 1 is left out on write.
     */
    public void setCbPrefix(final String cbPrefix) {
      this.cbPrefix = cbPrefix;
    }

    // Returns true if field cbPrefix is set (has been assigned a value) and false otherwise
    public boolean isSetCbPrefix() {
      // Null is the only unset state for this field.
      return this.cbPrefix != null;
    }

    /**
     * Null is allowed and means field 2 is left out on write.
     */
    public void setCommChannelId(final String commChannelId) {
      this.commChannelId = commChannelId;
    }

    // Returns true if field commChannelId is set (has been assigned a value) and false otherwise
    public boolean isSetCommChannelId() {
      return this.commChannelId != null;
    }

    /**
     * Also raises the isset flag, which compareTo consults; equals and hashCode ignore it.
     */
    public void setAccessLevel(final int accessLevel) {
      this.accessLevel = accessLevel;
      this.setAccessLevelIsSet(true);
    }

    // Returns true if field accessLevel is set (has been assigned a value) and false otherwise
    public boolean isSetAccessLevel() {
      // True once setAccessLevel, setAccessLevelIsSet(true) or a typed read has run for this
      // field.
      return this.__isset_vector[__ACCESSLEVEL_ISSET_ID];
    }

    /**
     * Clearing the flag does not reset accessLevel, and write still sends the stored value.
     */
    public void setAccessLevelIsSet(final boolean value) {
      this.__isset_vector[__ACCESSLEVEL_ISSET_ID] = value;
    }

    /**
     * Also raises the version flag, so compareTo will compare the value.
     */
    public void setVersion(final short version) {
      this.version = version;
      this.setVersionIsSet(true);
    }

    // Returns true if field version is set (has been assigned a value) and false otherwise
    public boolean isSetVersion() {
      return this.__isset_vector[__VERSION_ISSET_ID];
    }

    /**
     * Only changes the flag; the stored version and what write sends stay the same.
     */
    public void setVersionIsSet(final boolean value) {
      this.__isset_vector[__VERSION_ISSET_ID] = value;
    }

    /**
     * Accepts any object; anything that is not a registerCallback_args compares unequal.
     */
    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerCallback_args) {
        return this.equals((registerCallback_args) that);
      }
      return false;
    }

    /**
     * Compares fields in id order. A string field matches when both sides are null or both are
     * equal; the int and short are always compared by value, whatever their isset flags. Example:
     * cbPrefix null on one side and "a" on the other makes the two unequal.
     */
    public boolean equals(final registerCallback_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_cbPrefix = this.isSetCbPrefix();
      final boolean that_present_cbPrefix = that.isSetCbPrefix();
      if (this_present_cbPrefix || that_present_cbPrefix) {
        // Exactly one side set means unequal without looking at values.
        if (!(this_present_cbPrefix && that_present_cbPrefix)) {
          return false;
        }
        if (!this.cbPrefix.equals(that.cbPrefix)) {
          return false;
        }
      }

      final boolean this_present_commChannelId = this.isSetCommChannelId();
      final boolean that_present_commChannelId = that.isSetCommChannelId();
      if (this_present_commChannelId || that_present_commChannelId) {
        if (!(this_present_commChannelId && that_present_commChannelId)) {
          return false;
        }
        if (!this.commChannelId.equals(that.commChannelId)) {
          return false;
        }
      }

      // Presence is fixed to true for primitives, so the inner presence test can never fail and
      // only the value comparison counts.
      final boolean this_present_accessLevel = true;
      final boolean that_present_accessLevel = true;
      if (this_present_accessLevel || that_present_accessLevel) {
        if (!(this_present_accessLevel && that_present_accessLevel)) {
          return false;
        }
        if (this.accessLevel != that.accessLevel) {
          return false;
        }
      }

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

    /**
     * Builds a list of a presence flag followed by the value for each set field and hashes it with
     * List.hashCode, so equal objects hash equally. Example: with cbPrefix null the list starts
     * [false, ...]; with cbPrefix "a" it starts [true, "a", ...].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_cbPrefix = this.isSetCbPrefix();
      list.add(present_cbPrefix);
      if (present_cbPrefix) {
        list.add(this.cbPrefix);
      }

      final boolean present_commChannelId = this.isSetCommChannelId();
      list.add(present_commChannelId);
      if (present_commChannelId) {
        list.add(this.commChannelId);
      }

      // Primitives always contribute true and their boxed value, matching how equals treats them.
      final boolean present_accessLevel = true;
      list.add(present_accessLevel);
      if (present_accessLevel) {
        list.add(this.accessLevel);
      }

      final boolean present_version = true;
      list.add(present_version);
      if (present_version) {
        list.add(this.version);
      }

      return list.hashCode();
    }

    /**
     * Orders first by class name when classes differ, then field by field in id order: an unset
     * field sorts before a set one, and set fields compare by value. Unlike equals, the int and
     * short are compared only through their isset flags first.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final registerCallback_args other = (registerCallback_args) otherObject;

      // The first field whose presence or value differs decides the result; later fields are not
      // looked at.
      lastComparison = TBaseHelper.compareTo(this.isSetCbPrefix(), other.isSetCbPrefix());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCbPrefix()) {
        lastComparison = TBaseHelper.compareTo(this.cbPrefix, other.cbPrefix);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetCommChannelId(), other.isSetCommChannelId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCommChannelId()) {
        lastComparison = TBaseHelper.compareTo(this.commChannelId, other.commChannelId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetAccessLevel(), other.isSetAccessLevel());
      if (lastComparison != 0) {
        return lastComparison;
      }
      // Reached only when both flags agree, because a difference returned above; if both are unset
      // the stored numbers are not compared even when they differ.
      if (this.isSetAccessLevel()) {
        lastComparison = TBaseHelper.compareTo(this.accessLevel, other.accessLevel);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetVersion(), other.isSetVersion());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetVersion()) {
        lastComparison = TBaseHelper.compareTo(this.version, other.version);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads fields until STOP in whatever order they arrive. Each known id is taken only with its
     * declared type; a known id with another type, or an unknown id, is skipped with
     * TProtocolUtil.skip and the previous value stays.
     */
    @Override
    public void read(final TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        // STOP marks the end of the struct and is the only way out of the loop.
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRING) {
            this.cbPrefix = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRING) {
            this.commChannelId = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.I32) {
            this.accessLevel = iprot.readI32();
            // Marks the int as present so isSetAccessLevel and compareTo can tell a sent 0 from a
            // missing field.
            this.setAccessLevelIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4:
          if (field.type == TType.I16) {
            this.version = iprot.readI16();
            // Same for version: a value read from the wire counts as set.
            this.setVersionIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          // Skipping unknown ids keeps the stream aligned when the sender includes fields this
          // reader does not know.
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // validate has an empty body here, so any mix of present and missing fields is accepted.
      this.validate();
    }

    /**
     * Writes only non-null strings, then always accessLevel and version, then STOP. Example:
     * cbPrefix "p", commChannelId null, accessLevel 2 and version 1 produce fields 1, 3 and 4
     * only.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.cbPrefix != null) {
        oprot.writeFieldBegin(CB_PREFIX_FIELD_DESC);
        oprot.writeString(this.cbPrefix);
        oprot.writeFieldEnd();
      }
      if (this.commChannelId != null) {
        oprot.writeFieldBegin(COMM_CHANNEL_ID_FIELD_DESC);
        oprot.writeString(this.commChannelId);
        oprot.writeFieldEnd();
      }
      // Written without checking the isset flag, so an unset value goes out as 0 and the reader
      // then marks it set.
      oprot.writeFieldBegin(ACCESS_LEVEL_FIELD_DESC);
      oprot.writeI32(this.accessLevel);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(VERSION_FIELD_DESC);
      oprot.writeI16(this.version);
      oprot.writeFieldEnd();
      // The STOP marker is what ends the reader's loop on the other side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints every field in id order, with null for unset strings and the raw number for
     * primitives, e.g. registerCallback_args(cbPrefix:p, commChannelId:null, accessLevel:2,
     * version:1).
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerCallback_args(");
      boolean first = true;

      // first is true here, so no separator comes before the first field; each later field adds ",
      // ".
      if (!first) {
        sb.append(", ");
      }
      sb.append("cbPrefix:");
      if (this.cbPrefix == null) {
        sb.append("null");
      } else {
        sb.append(this.cbPrefix);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("commChannelId:");
      if (this.commChannelId == null) {
        sb.append("null");
      } else {
        sb.append(this.commChannelId);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("accessLevel:");
      sb.append(this.accessLevel);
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

    /**
     * Called at the start of write and the end of read; it checks nothing.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Reply body for registerCallback, holding only the returned DeviceCallback as field 0, with
   * null marking it absent.
   */
  public static class registerCallback_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerCallback_result");

    /**
     * Field id 0 for the return value; the reader accepts it only as a struct.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    /**
     * Set by the processor from the handler's return and by read from the wire; Client returns it
     * directly.
     */
    public DeviceCallback success;

    public registerCallback_result() {
    }

    public void setSuccess(final DeviceCallback success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      // recv_registerCallback returns success only when this is true and throws MISSING_RESULT
      // otherwise.
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerCallback_result) {
        return this.equals((registerCallback_result) that);
      }
      return false;
    }

    /**
     * Equal when both successes are null, or both are non-null and DeviceCallback.equals says so.
     */
    public boolean equals(final registerCallback_result that) {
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

    /**
     * List of the presence flag and, if set, the value, hashed with List.hashCode.
     */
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

    /**
     * An absent success sorts before a present one; two present values are ordered by
     * DeviceCallback's own compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final registerCallback_result other = (registerCallback_result) otherObject;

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
     * For field 0 a new DeviceCallback is created and filled from the stream; every other field is
     * skipped.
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
          // A field 0 of another type is skipped, which leaves success null and leads the client
          // to MISSING_RESULT.
          if (field.type == TType.STRUCT) {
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

    /**
     * A null success is not written, so the reply body is just STOP and the client reports
     * MISSING_RESULT.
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

    /**
     * Lists success only when it is set, so a result without a value prints
     * registerCallback_result().
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerCallback_result(");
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

    /**
     * Empty, so a result without success is still written and read without complaint.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Carries the single DeviceCallback argument of deregisterCallback as struct field 1.
   */
  public static class deregisterCallback_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterCallback_args");

    /**
     * The id and struct type here must match the case 1 branch of read.
     */
    private static final TField CB_FIELD_DESC = new TField("cb", TType.STRUCT, (short) 1);

    public DeviceCallback cb;

    public deregisterCallback_args() {
    }

    public void setCb(final DeviceCallback cb) {
      this.cb = cb;
    }

    // Returns true if field cb is set (has been assigned a value) and false otherwise
    public boolean isSetCb() {
      // Null is the unset marker; there is no isset array because the only field is a reference.
      return this.cb != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof deregisterCallback_args) {
        return this.equals((deregisterCallback_args) that);
      }
      return false;
    }

    /**
     * Equal when both cb are null, or both are set and DeviceCallback.equals agrees.
     */
    public boolean equals(final deregisterCallback_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_cb = this.isSetCb();
      final boolean that_present_cb = that.isSetCb();
      if (this_present_cb || that_present_cb) {
        if (!(this_present_cb && that_present_cb)) {
          return false;
        }
        if (!this.cb.equals(that.cb)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes [false] when cb is null and [true, cb] otherwise.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_cb = this.isSetCb();
      list.add(present_cb);
      if (present_cb) {
        list.add(this.cb);
      }

      return list.hashCode();
    }

    /**
     * Unset cb sorts first; two set values defer to DeviceCallback's compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final deregisterCallback_args other = (deregisterCallback_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCb(), other.isSetCb());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCb()) {
        lastComparison = this.cb.compareTo(other.cb);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Field 1 is decoded into a new DeviceCallback only when it arrives as a struct; anything else
     * is skipped.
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
            this.cb = new DeviceCallback();
            this.cb.read(iprot);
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
     * cb is written through its own write method inside the field frame, or left out when null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.cb != null) {
        oprot.writeFieldBegin(CB_FIELD_DESC);
        this.cb.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints the cb field, with null when unset.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("deregisterCallback_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("cb:");
      if (this.cb == null) {
        sb.append("null");
      } else {
        sb.append(this.cb);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    /**
     * Accepts a missing cb.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body: with no fields, every instance equals every other and all share one hash.
   */
  public static class deregisterCallback_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterCallback_result");

    public deregisterCallback_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof deregisterCallback_result) {
        return this.equals((deregisterCallback_result) that);
      }
      return false;
    }

    /**
     * Any non-null instance is equal, since there is nothing to compare.
     */
    public boolean equals(final deregisterCallback_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Hash of an empty ArrayList, which is 1 for every instance.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      return list.hashCode();
    }

    /**
     * Same-class instances always order as 0; other classes are ordered by class name.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      return 0;
    }

    /**
     * Consumes and discards every field until STOP, so the reply body is drained whatever it
     * holds.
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

    /**
     * Writes only the struct frame and STOP.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always produces deregisterCallback_result().
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("deregisterCallback_result(");

      sb.append(")");
      return sb.toString();
    }

    /**
     * Has nothing to check.
     */
    public void validate() throws TException {
    }

  }

  /**
   * The Description and string list sent by registerService, as fields 1 and 2.
   */
  public static class registerService_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerService_args");

    private static final TField DESCRIPTION_FIELD_DESC = new TField("description", TType.STRUCT, (short) 1);

    /**
     * Declared as TType.LIST; the element type STRING travels in the TList header written with the
     * list.
     */
    private static final TField COMM_CHANNEL_IDS_FIELD_DESC = new TField("commChannelIds", TType.LIST, (short) 2);

    public Description description;

    /**
     * Stored as passed to setCommChannelIds, so the caller's list is what write later iterates.
     */
    public List<String> commChannelIds;

    public registerService_args() {
    }

    public void setDescription(final Description description) {
      this.description = description;
    }

    // Returns true if field description is set (has been assigned a value) and false otherwise
    public boolean isSetDescription() {
      return this.description != null;
    }

    public void setCommChannelIds(final List<String> commChannelIds) {
      this.commChannelIds = commChannelIds;
    }

    // Returns true if field commChannelIds is set (has been assigned a value) and false otherwise
    public boolean isSetCommChannelIds() {
      // An empty list is non-null and therefore counts as set.
      return this.commChannelIds != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerService_args) {
        return this.equals((registerService_args) that);
      }
      return false;
    }

    /**
     * Compares the Description with its equals and the list with List.equals, which is
     * element-wise and order-sensitive.
     */
    public boolean equals(final registerService_args that) {
      if (that == null) {
        return false;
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

      final boolean this_present_commChannelIds = this.isSetCommChannelIds();
      final boolean that_present_commChannelIds = that.isSetCommChannelIds();
      if (this_present_commChannelIds || that_present_commChannelIds) {
        if (!(this_present_commChannelIds && that_present_commChannelIds)) {
          return false;
        }
        if (!this.commChannelIds.equals(that.commChannelIds)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes presence and value for both fields in id order.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_description = this.isSetDescription();
      list.add(present_description);
      if (present_description) {
        list.add(this.description);
      }

      final boolean present_commChannelIds = this.isSetCommChannelIds();
      list.add(present_commChannelIds);
      if (present_commChannelIds) {
        list.add(this.commChannelIds);
      }

      return list.hashCode();
    }

    /**
     * Orders by description presence and value first, and only on a tie by the list through
     * TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final registerService_args other = (registerService_args) otherObject;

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
      lastComparison = TBaseHelper.compareTo(this.isSetCommChannelIds(), other.isSetCommChannelIds());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCommChannelIds()) {
        lastComparison = TBaseHelper.compareTo(this.commChannelIds, other.commChannelIds);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Decodes a struct for field 1 and a string list for field 2; wrong-typed or unknown fields
     * are skipped.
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
            this.description = new Description();
            this.description.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.LIST) {
            // The header gives the element count; the ArrayList is sized to it and the loop reads
            // exactly that many strings. Example: a header of size 2 followed by two strings
            // yields a two-element list in wire order, and size 0 yields an empty, non-null list.
            final TList _list0 = iprot.readListBegin();
            this.commChannelIds = new ArrayList<String>(_list0.size);
            for (int _i1 = 0; _i1 < _list0.size; ++_i1) {
              String _elem2;
              _elem2 = iprot.readString();
              this.commChannelIds.add(_elem2);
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

    /**
     * Writes the Description through its own writer, then the list header with the current size
     * followed by each string, leaving out either field when null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.description != null) {
        oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
        this.description.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.commChannelIds != null) {
        oprot.writeFieldBegin(COMM_CHANNEL_IDS_FIELD_DESC);
        // The size recorded here tells the reader how many strings follow, so the list must not
        // change between this call and the loop.
        oprot.writeListBegin(new TList(TType.STRING, this.commChannelIds.size()));
        for (final String _iter3 : this.commChannelIds) {
          oprot.writeString(_iter3);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints both fields, showing null for unset ones and the list's own toString
     * otherwise.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerService_args(");
      boolean first = true;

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
      sb.append("commChannelIds:");
      if (this.commChannelIds == null) {
        sb.append("null");
      } else {
        sb.append(this.commChannelIds);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    /**
     * Accepts any mix of present and missing fields.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Reply body for registerService: the returned Description as field 0.
   */
  public static class registerService_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerService_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    /**
     * Null means the handler returned null or the field was not on the wire.
     */
    public Description success;

    public registerService_result() {
    }

    public void setSuccess(final Description success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      // recv_registerService returns the value only when this is true.
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerService_result) {
        return this.equals((registerService_result) that);
      }
      return false;
    }

    /**
     * Equal when both are null or Description.equals holds.
     */
    public boolean equals(final registerService_result that) {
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

    /**
     * Unset sorts before set; set values follow Description's compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final registerService_result other = (registerService_result) otherObject;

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
     * Builds a new Description from field 0 when it is a struct; other fields are skipped.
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
            this.success = new Description();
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
     * Leaves field 0 out when success is null, producing an empty reply body.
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

    /**
     * Prints success only when set.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerService_result(");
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
   * The one Description argument of deregisterService as struct field 1.
   */
  public static class deregisterService_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterService_args");

    private static final TField DESCRIPTION_FIELD_DESC = new TField("description", TType.STRUCT, (short) 1);

    public Description description;

    public deregisterService_args() {
    }

    public void setDescription(final Description description) {
      this.description = description;
    }

    // Returns true if field description is set (has been assigned a value) and false otherwise
    public boolean isSetDescription() {
      // Null is the unset marker.
      return this.description != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof deregisterService_args) {
        return this.equals((deregisterService_args) that);
      }
      return false;
    }

    /**
     * Equal when both descriptions are null or Description.equals holds.
     */
    public boolean equals(final deregisterService_args that) {
      if (that == null) {
        return false;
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

      return true;
    }

    /**
     * Hashes [false] when unset, else [true, description].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_description = this.isSetDescription();
      list.add(present_description);
      if (present_description) {
        list.add(this.description);
      }

      return list.hashCode();
    }

    /**
     * Unset first, then Description's ordering.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final deregisterService_args other = (deregisterService_args) otherObject;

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
      return 0;
    }

    /**
     * Accepts field 1 only as a struct; anything else is skipped and description stays as it was.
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
            this.description = new Description();
            this.description.read(iprot);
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
     * The description is written inside its field frame, or skipped when null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.description != null) {
        oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
        this.description.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints the description field always, null when unset.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("deregisterService_args(");
      boolean first = true;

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

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for deregisterService.
   */
  public static class deregisterService_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterService_result");

    public deregisterService_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof deregisterService_result) {
        return this.equals((deregisterService_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final deregisterService_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Drains the reply body by skipping every field until STOP.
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

    /**
     * Just the struct frame and STOP.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("deregisterService_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty request body for getLocalRegisteredServices, which takes no arguments.
   */
  public static class getLocalRegisteredServices_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getLocalRegisteredServices_args");

    public getLocalRegisteredServices_args() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getLocalRegisteredServices_args) {
        return this.equals((getLocalRegisteredServices_args) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal, since the type has no fields.
     */
    public boolean equals(final getLocalRegisteredServices_args that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Skips anything the caller sent, so extra fields do not break decoding.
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

    /**
     * Writes only the frame and STOP, which is still a full struct for the reader.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getLocalRegisteredServices_args(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body for getLocalRegisteredServices: field 0 holds the returned list of Descriptions.
   */
  public static class getLocalRegisteredServices_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getLocalRegisteredServices_result");

    /**
     * Declared as a list; the element type STRUCT is carried in the TList header.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.LIST, (short) 0);

    /**
     * Null means absent; an empty list is present.
     */
    public List<Description> success;

    public getLocalRegisteredServices_result() {
    }

    public void setSuccess(final List<Description> success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      // An empty list counts as set, so the client returns it instead of raising MISSING_RESULT.
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getLocalRegisteredServices_result) {
        return this.equals((getLocalRegisteredServices_result) that);
      }
      return false;
    }

    /**
     * Lists compare with List.equals, element by element in order.
     */
    public boolean equals(final getLocalRegisteredServices_result that) {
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

    /**
     * Unset sorts first; two lists are compared through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getLocalRegisteredServices_result other = (getLocalRegisteredServices_result) otherObject;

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
     * Reads field 0 as a list of structs, each decoded into a new Description; other fields are
     * skipped.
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
            // The header's size both sizes the ArrayList and bounds the loop. Example: size 3
            // reads three Description structs in order.
            final TList _list4 = iprot.readListBegin();
            this.success = new ArrayList<Description>(_list4.size);
            for (int _i5 = 0; _i5 < _list4.size; ++_i5) {
              Description _elem6;
              _elem6 = new Description();
              _elem6.read(iprot);
              this.success.add(_elem6);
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

    /**
     * Writes the list header with STRUCT elements and the list's size, then each Description;
     * every element must be non-null because its write method is called.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.success != null) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, this.success.size()));
        for (final Description _iter7 : this.success) {
          _iter7.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints success only when set, using the list's own toString.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getLocalRegisteredServices_result(");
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
   * The uuid string argument of getDevice as field 1.
   */
  public static class getDevice_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getDevice_args");

    private static final TField UUID_FIELD_DESC = new TField("uuid", TType.STRING, (short) 1);

    /**
     * Null means the field is left out on write.
     */
    public String uuid;

    public getDevice_args() {
    }

    public void setUuid(final String uuid) {
      this.uuid = uuid;
    }

    // Returns true if field uuid is set (has been assigned a value) and false otherwise
    public boolean isSetUuid() {
      // Null is the only unset state.
      return this.uuid != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getDevice_args) {
        return this.equals((getDevice_args) that);
      }
      return false;
    }

    /**
     * Equal when both uuids are null or String.equals holds.
     */
    public boolean equals(final getDevice_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_uuid = this.isSetUuid();
      final boolean that_present_uuid = that.isSetUuid();
      if (this_present_uuid || that_present_uuid) {
        if (!(this_present_uuid && that_present_uuid)) {
          return false;
        }
        if (!this.uuid.equals(that.uuid)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes [false] when unset, else [true, uuid].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_uuid = this.isSetUuid();
      list.add(present_uuid);
      if (present_uuid) {
        list.add(this.uuid);
      }

      return list.hashCode();
    }

    /**
     * Unset first, then string ordering through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getDevice_args other = (getDevice_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetUuid(), other.isSetUuid());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetUuid()) {
        lastComparison = TBaseHelper.compareTo(this.uuid, other.uuid);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Takes field 1 only as a string; other types or ids are skipped.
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
            this.uuid = iprot.readString();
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
     * Writes uuid only when non-null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.uuid != null) {
        oprot.writeFieldBegin(UUID_FIELD_DESC);
        oprot.writeString(this.uuid);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints uuid, null when unset.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getDevice_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("uuid:");
      if (this.uuid == null) {
        sb.append("null");
      } else {
        sb.append(this.uuid);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body for getDevice: the returned Device as field 0.
   */
  public static class getDevice_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getDevice_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    /**
     * Null means the handler returned null or the field was missing.
     */
    public Device success;

    public getDevice_result() {
    }

    public void setSuccess(final Device success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      // recv_getDevice returns success only when this holds.
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getDevice_result) {
        return this.equals((getDevice_result) that);
      }
      return false;
    }

    /**
     * Equal when both are null or Device.equals holds.
     */
    public boolean equals(final getDevice_result that) {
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

    /**
     * Unset sorts first, then Device's own compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getDevice_result other = (getDevice_result) otherObject;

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
     * A new Device is built from field 0 when it is a struct.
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
            this.success = new Device();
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
     * Omits field 0 when success is null, which the client turns into MISSING_RESULT.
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

    /**
     * Prints success only when it is set.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getDevice_result(");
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
   * The DeviceCallback argument of addRegistrarListener as struct field 1.
   */
  public static class addRegistrarListener_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("addRegistrarListener_args");

    private static final TField CB_FIELD_DESC = new TField("cb", TType.STRUCT, (short) 1);

    /**
     * Null means absent; there is no isset array.
     */
    public DeviceCallback cb;

    public addRegistrarListener_args() {
    }

    public void setCb(final DeviceCallback cb) {
      this.cb = cb;
    }

    // Returns true if field cb is set (has been assigned a value) and false otherwise
    public boolean isSetCb() {
      // Null is the unset marker.
      return this.cb != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof addRegistrarListener_args) {
        return this.equals((addRegistrarListener_args) that);
      }
      return false;
    }

    /**
     * Equal when both are null or DeviceCallback.equals holds.
     */
    public boolean equals(final addRegistrarListener_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_cb = this.isSetCb();
      final boolean that_present_cb = that.isSetCb();
      if (this_present_cb || that_present_cb) {
        if (!(this_present_cb && that_present_cb)) {
          return false;
        }
        if (!this.cb.equals(that.cb)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes the presence flag and, when set, the callback.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_cb = this.isSetCb();
      list.add(present_cb);
      if (present_cb) {
        list.add(this.cb);
      }

      return list.hashCode();
    }

    /**
     * Unset first, then DeviceCallback's compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final addRegistrarListener_args other = (addRegistrarListener_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCb(), other.isSetCb());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCb()) {
        lastComparison = this.cb.compareTo(other.cb);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Decodes field 1 into a new DeviceCallback only when it is a struct.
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
            this.cb = new DeviceCallback();
            this.cb.read(iprot);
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
     * Writes cb through its own writer inside the field frame, or nothing when null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.cb != null) {
        oprot.writeFieldBegin(CB_FIELD_DESC);
        this.cb.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints cb.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("addRegistrarListener_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("cb:");
      if (this.cb == null) {
        sb.append("null");
      } else {
        sb.append(this.cb);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for addRegistrarListener.
   */
  public static class addRegistrarListener_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("addRegistrarListener_result");

    public addRegistrarListener_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof addRegistrarListener_result) {
        return this.equals((addRegistrarListener_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final addRegistrarListener_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Skips whatever fields the reply holds until STOP.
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

    /**
     * Writes only the frame and STOP.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("addRegistrarListener_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * The DeviceCallback argument of removeRegistrarListener as struct field 1.
   */
  public static class removeRegistrarListener_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("removeRegistrarListener_args");

    private static final TField CB_FIELD_DESC = new TField("cb", TType.STRUCT, (short) 1);

    public DeviceCallback cb;

    public removeRegistrarListener_args() {
    }

    public void setCb(final DeviceCallback cb) {
      this.cb = cb;
    }

    // Returns true if field cb is set (has been assigned a value) and false otherwise
    public boolean isSetCb() {
      // Null is the unset marker.
      return this.cb != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof removeRegistrarListener_args) {
        return this.equals((removeRegistrarListener_args) that);
      }
      return false;
    }

    /**
     * Equal when both are null or DeviceCallback.equals holds.
     */
    public boolean equals(final removeRegistrarListener_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_cb = this.isSetCb();
      final boolean that_present_cb = that.isSetCb();
      if (this_present_cb || that_present_cb) {
        if (!(this_present_cb && that_present_cb)) {
          return false;
        }
        if (!this.cb.equals(that.cb)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes [false] when unset, else [true, cb].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_cb = this.isSetCb();
      list.add(present_cb);
      if (present_cb) {
        list.add(this.cb);
      }

      return list.hashCode();
    }

    /**
     * Unset sorts before set; set values use DeviceCallback's ordering.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final removeRegistrarListener_args other = (removeRegistrarListener_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetCb(), other.isSetCb());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetCb()) {
        lastComparison = this.cb.compareTo(other.cb);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Accepts field 1 only as a struct; otherwise it is skipped and cb keeps its value.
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
            this.cb = new DeviceCallback();
            this.cb.read(iprot);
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
     * Leaves field 1 out when cb is null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.cb != null) {
        oprot.writeFieldBegin(CB_FIELD_DESC);
        this.cb.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints cb, null when unset.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("removeRegistrarListener_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("cb:");
      if (this.cb == null) {
        sb.append("null");
      } else {
        sb.append(this.cb);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for removeRegistrarListener.
   */
  public static class removeRegistrarListener_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("removeRegistrarListener_result");

    public removeRegistrarListener_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof removeRegistrarListener_result) {
        return this.equals((removeRegistrarListener_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final removeRegistrarListener_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Drains the body by skipping every field.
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

    /**
     * The frame and STOP only.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("removeRegistrarListener_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * The appId string argument of whisperlinkConsumerInit as field 1.
   */
  public static class whisperlinkConsumerInit_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("whisperlinkConsumerInit_args");

    private static final TField APP_ID_FIELD_DESC = new TField("appId", TType.STRING, (short) 1);

    /**
     * Null means the field is not written.
     */
    public String appId;

    public whisperlinkConsumerInit_args() {
    }

    public void setAppId(final String appId) {
      this.appId = appId;
    }

    // Returns true if field appId is set (has been assigned a value) and false otherwise
    public boolean isSetAppId() {
      // Null is the unset marker.
      return this.appId != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof whisperlinkConsumerInit_args) {
        return this.equals((whisperlinkConsumerInit_args) that);
      }
      return false;
    }

    /**
     * Equal when both are null or String.equals holds.
     */
    public boolean equals(final whisperlinkConsumerInit_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_appId = this.isSetAppId();
      final boolean that_present_appId = that.isSetAppId();
      if (this_present_appId || that_present_appId) {
        if (!(this_present_appId && that_present_appId)) {
          return false;
        }
        if (!this.appId.equals(that.appId)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes presence then value.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_appId = this.isSetAppId();
      list.add(present_appId);
      if (present_appId) {
        list.add(this.appId);
      }

      return list.hashCode();
    }

    /**
     * Unset first, then string order through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final whisperlinkConsumerInit_args other = (whisperlinkConsumerInit_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetAppId(), other.isSetAppId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetAppId()) {
        lastComparison = TBaseHelper.compareTo(this.appId, other.appId);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Takes field 1 only as a string; other fields are skipped.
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
            this.appId = iprot.readString();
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
     * Writes appId only when non-null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.appId != null) {
        oprot.writeFieldBegin(APP_ID_FIELD_DESC);
        oprot.writeString(this.appId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints appId.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("whisperlinkConsumerInit_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("appId:");
      if (this.appId == null) {
        sb.append("null");
      } else {
        sb.append(this.appId);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for whisperlinkConsumerInit.
   */
  public static class whisperlinkConsumerInit_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("whisperlinkConsumerInit_result");

    public whisperlinkConsumerInit_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof whisperlinkConsumerInit_result) {
        return this.equals((whisperlinkConsumerInit_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final whisperlinkConsumerInit_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Skips all fields until STOP.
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

    /**
     * The frame and STOP only.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("whisperlinkConsumerInit_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * The DescriptionFilter argument of getFilteredServices as struct field 1.
   */
  public static class getFilteredServices_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getFilteredServices_args");

    private static final TField FILTER_FIELD_DESC = new TField("filter", TType.STRUCT, (short) 1);

    /**
     * Null means absent on the wire.
     */
    public DescriptionFilter filter;

    public getFilteredServices_args() {
    }

    public void setFilter(final DescriptionFilter filter) {
      this.filter = filter;
    }

    // Returns true if field filter is set (has been assigned a value) and false otherwise
    public boolean isSetFilter() {
      // Null is the only unset state.
      return this.filter != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getFilteredServices_args) {
        return this.equals((getFilteredServices_args) that);
      }
      return false;
    }

    /**
     * Equal when both filters are null or DescriptionFilter.equals holds.
     */
    public boolean equals(final getFilteredServices_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_filter = this.isSetFilter();
      final boolean that_present_filter = that.isSetFilter();
      if (this_present_filter || that_present_filter) {
        if (!(this_present_filter && that_present_filter)) {
          return false;
        }
        if (!this.filter.equals(that.filter)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes [false] when unset, else [true, filter].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_filter = this.isSetFilter();
      list.add(present_filter);
      if (present_filter) {
        list.add(this.filter);
      }

      return list.hashCode();
    }

    /**
     * Unset first, then DescriptionFilter's compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getFilteredServices_args other = (getFilteredServices_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetFilter(), other.isSetFilter());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetFilter()) {
        lastComparison = this.filter.compareTo(other.filter);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * A new DescriptionFilter is filled from field 1 when it is a struct; other fields are
     * skipped.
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
            this.filter = new DescriptionFilter();
            this.filter.read(iprot);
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
     * Writes filter through its own writer, or leaves field 1 out.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.filter != null) {
        oprot.writeFieldBegin(FILTER_FIELD_DESC);
        this.filter.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints filter.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getFilteredServices_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("filter:");
      if (this.filter == null) {
        sb.append("null");
      } else {
        sb.append(this.filter);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body for getFilteredServices: the returned Description list as field 0.
   */
  public static class getFilteredServices_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getFilteredServices_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.LIST, (short) 0);

    /**
     * Null means absent; an empty list is present.
     */
    public List<Description> success;

    public getFilteredServices_result() {
    }

    public void setSuccess(final List<Description> success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      // An empty list counts as set.
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getFilteredServices_result) {
        return this.equals((getFilteredServices_result) that);
      }
      return false;
    }

    /**
     * Lists compare element by element in order via List.equals.
     */
    public boolean equals(final getFilteredServices_result that) {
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

    /**
     * Unset first; set lists compare through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getFilteredServices_result other = (getFilteredServices_result) otherObject;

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
     * Field 0 is read as a list of new Description structs, as many as the header says.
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
            final TList _list8 = iprot.readListBegin();
            this.success = new ArrayList<Description>(_list8.size);
            for (int _i9 = 0; _i9 < _list8.size; ++_i9) {
              Description _elem10;
              _elem10 = new Description();
              _elem10.read(iprot);
              this.success.add(_elem10);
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

    /**
     * Writes the STRUCT list header with the size, then each element; elements must be non-null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.success != null) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, this.success.size()));
        for (final Description _iter11 : this.success) {
          _iter11.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints success only when set.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getFilteredServices_result(");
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
   * The Device list argument of verifyConnectivity as field 1.
   */
  public static class verifyConnectivity_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("verifyConnectivity_args");

    /**
     * Declared as a list; the element type STRUCT is carried in the TList header.
     */
    private static final TField DEVICES_FIELD_DESC = new TField("devices", TType.LIST, (short) 1);

    /**
     * Stored as passed to setDevices; write iterates this same list.
     */
    public List<Device> devices;

    public verifyConnectivity_args() {
    }

    public void setDevices(final List<Device> devices) {
      this.devices = devices;
    }

    // Returns true if field devices is set (has been assigned a value) and false otherwise
    public boolean isSetDevices() {
      // An empty list is non-null and counts as set.
      return this.devices != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof verifyConnectivity_args) {
        return this.equals((verifyConnectivity_args) that);
      }
      return false;
    }

    /**
     * Compares the lists with List.equals, in order.
     */
    public boolean equals(final verifyConnectivity_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_devices = this.isSetDevices();
      final boolean that_present_devices = that.isSetDevices();
      if (this_present_devices || that_present_devices) {
        if (!(this_present_devices && that_present_devices)) {
          return false;
        }
        if (!this.devices.equals(that.devices)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes presence then the list.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_devices = this.isSetDevices();
      list.add(present_devices);
      if (present_devices) {
        list.add(this.devices);
      }

      return list.hashCode();
    }

    /**
     * Unset first; set lists compare through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final verifyConnectivity_args other = (verifyConnectivity_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetDevices(), other.isSetDevices());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetDevices()) {
        lastComparison = TBaseHelper.compareTo(this.devices, other.devices);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Each of the header's size elements is decoded into a new Device. Example: size 0 yields an
     * empty list that still counts as set.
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
          if (field.type == TType.LIST) {
            final TList _list12 = iprot.readListBegin();
            this.devices = new ArrayList<Device>(_list12.size);
            for (int _i13 = 0; _i13 < _list12.size; ++_i13) {
              Device _elem14;
              _elem14 = new Device();
              _elem14.read(iprot);
              this.devices.add(_elem14);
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

    /**
     * Writes the header with the list's size and then each Device; a null list leaves field 1 out,
     * and elements must be non-null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.devices != null) {
        oprot.writeFieldBegin(DEVICES_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, this.devices.size()));
        for (final Device _iter15 : this.devices) {
          _iter15.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints devices using the list's toString.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("verifyConnectivity_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("devices:");
      if (this.devices == null) {
        sb.append("null");
      } else {
        sb.append(this.devices);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for verifyConnectivity.
   */
  public static class verifyConnectivity_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("verifyConnectivity_result");

    public verifyConnectivity_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof verifyConnectivity_result) {
        return this.equals((verifyConnectivity_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final verifyConnectivity_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Skips every field until STOP.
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

    /**
     * The frame and STOP only.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("verifyConnectivity_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * The DescriptionFilter argument of getKnownDevices as struct field 1.
   */
  public static class getKnownDevices_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getKnownDevices_args");

    private static final TField FILTER_FIELD_DESC = new TField("filter", TType.STRUCT, (short) 1);

    /**
     * Null means the field is left out.
     */
    public DescriptionFilter filter;

    public getKnownDevices_args() {
    }

    public void setFilter(final DescriptionFilter filter) {
      this.filter = filter;
    }

    // Returns true if field filter is set (has been assigned a value) and false otherwise
    public boolean isSetFilter() {
      // Null is the unset marker.
      return this.filter != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getKnownDevices_args) {
        return this.equals((getKnownDevices_args) that);
      }
      return false;
    }

    /**
     * Equal when both are null or DescriptionFilter.equals holds.
     */
    public boolean equals(final getKnownDevices_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_filter = this.isSetFilter();
      final boolean that_present_filter = that.isSetFilter();
      if (this_present_filter || that_present_filter) {
        if (!(this_present_filter && that_present_filter)) {
          return false;
        }
        if (!this.filter.equals(that.filter)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes [false] when unset, else [true, filter].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_filter = this.isSetFilter();
      list.add(present_filter);
      if (present_filter) {
        list.add(this.filter);
      }

      return list.hashCode();
    }

    /**
     * Unset first, then DescriptionFilter's ordering.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getKnownDevices_args other = (getKnownDevices_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetFilter(), other.isSetFilter());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetFilter()) {
        lastComparison = this.filter.compareTo(other.filter);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Decodes field 1 into a new DescriptionFilter only when it is a struct.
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
            this.filter = new DescriptionFilter();
            this.filter.read(iprot);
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
     * Writes the filter inside its field frame, or nothing when null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.filter != null) {
        oprot.writeFieldBegin(FILTER_FIELD_DESC);
        this.filter.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints filter.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getKnownDevices_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("filter:");
      if (this.filter == null) {
        sb.append("null");
      } else {
        sb.append(this.filter);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body for getKnownDevices: the returned Device list as field 0.
   */
  public static class getKnownDevices_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getKnownDevices_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.LIST, (short) 0);

    /**
     * Null means absent; an empty list is present.
     */
    public List<Device> success;

    public getKnownDevices_result() {
    }

    public void setSuccess(final List<Device> success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      // An empty list counts as set, so Client returns it.
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getKnownDevices_result) {
        return this.equals((getKnownDevices_result) that);
      }
      return false;
    }

    /**
     * Lists compare in order via List.equals.
     */
    public boolean equals(final getKnownDevices_result that) {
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

    /**
     * Unset first; set lists compare through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getKnownDevices_result other = (getKnownDevices_result) otherObject;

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
     * Field 0 is read as a list of new Device structs, sized by the header.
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
            final TList _list16 = iprot.readListBegin();
            this.success = new ArrayList<Device>(_list16.size);
            for (int _i17 = 0; _i17 < _list16.size; ++_i17) {
              Device _elem18;
              _elem18 = new Device();
              _elem18.read(iprot);
              this.success.add(_elem18);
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

    /**
     * Writes the STRUCT list header and each Device; elements must be non-null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.success != null) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, this.success.size()));
        for (final Device _iter19 : this.success) {
          _iter19.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints success only when set.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getKnownDevices_result(");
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
   * The Device argument of getServicesByDevice as struct field 1.
   */
  public static class getServicesByDevice_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getServicesByDevice_args");

    private static final TField DEVICE_FIELD_DESC = new TField("device", TType.STRUCT, (short) 1);

    /**
     * Null means the field is left out.
     */
    public Device device;

    public getServicesByDevice_args() {
    }

    public void setDevice(final Device device) {
      this.device = device;
    }

    // Returns true if field device is set (has been assigned a value) and false otherwise
    public boolean isSetDevice() {
      // Null is the unset marker.
      return this.device != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getServicesByDevice_args) {
        return this.equals((getServicesByDevice_args) that);
      }
      return false;
    }

    /**
     * Equal when both are null or Device.equals holds.
     */
    public boolean equals(final getServicesByDevice_args that) {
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

      return true;
    }

    /**
     * Hashes [false] when unset, else [true, device].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_device = this.isSetDevice();
      list.add(present_device);
      if (present_device) {
        list.add(this.device);
      }

      return list.hashCode();
    }

    /**
     * Unset first, then Device's compareTo.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getServicesByDevice_args other = (getServicesByDevice_args) otherObject;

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
      return 0;
    }

    /**
     * Field 1 is decoded into a new Device only when it is a struct.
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
     * Writes the Device through its own writer, or leaves field 1 out.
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
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints device.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getServicesByDevice_args(");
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

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body for getServicesByDevice: the returned Description list as field 0.
   */
  public static class getServicesByDevice_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("getServicesByDevice_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.LIST, (short) 0);

    /**
     * Null means absent; an empty list is present.
     */
    public List<Description> success;

    public getServicesByDevice_result() {
    }

    public void setSuccess(final List<Description> success) {
      this.success = success;
    }

    // Returns true if field success is set (has been assigned a value) and false otherwise
    public boolean isSetSuccess() {
      // An empty list counts as set.
      return this.success != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof getServicesByDevice_result) {
        return this.equals((getServicesByDevice_result) that);
      }
      return false;
    }

    /**
     * Lists compare element by element via List.equals.
     */
    public boolean equals(final getServicesByDevice_result that) {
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

    /**
     * Unset first; set lists compare through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final getServicesByDevice_result other = (getServicesByDevice_result) otherObject;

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
     * Field 0 becomes a list of new Description structs, as many as the header says.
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
            final TList _list20 = iprot.readListBegin();
            this.success = new ArrayList<Description>(_list20.size);
            for (int _i21 = 0; _i21 < _list20.size; ++_i21) {
              Description _elem22;
              _elem22 = new Description();
              _elem22.read(iprot);
              this.success.add(_elem22);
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

    /**
     * Writes the STRUCT list header and each element; elements must be non-null.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.success != null) {
        oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, this.success.size()));
        for (final Description _iter23 : this.success) {
          _iter23.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints success only when set.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("getServicesByDevice_result(");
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
   * Arguments of searchAll: the filter struct as field 1, the explorer id strings as field 2, and
   * a boolean as field 3 whose presence lives in a one-slot isset array.
   */
  public static class searchAll_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("searchAll_args");

    private static final TField FILTER_FIELD_DESC = new TField("filter", TType.STRUCT, (short) 1);

    private static final TField EXPLORER_IDS_FIELD_DESC = new TField("explorerIds", TType.LIST, (short) 2);

    /**
     * Field 3 uses TType.BOOL, matching readBool and writeBool.
     */
    private static final TField OPTION_FIELD_DESC = new TField("option", TType.BOOL, (short) 3);

    public DescriptionFilter filter;

    /**
     * Stored as passed; write iterates this same list.
     */
    public List<String> explorerIds;

    /**
     * Defaults to false until set or read; only isSetOption tells a sent false from an absent
     * field.
     */
    public boolean option;

    /**
     * Index of option's flag in __isset_vector.
     */
    private static final int __OPTION_ISSET_ID = 0;

    /**
     * One slot, for the one primitive field; read only ever sets it to true.
     */
    private boolean[] __isset_vector = new boolean[1];

    public searchAll_args() {
    }

    public void setFilter(final DescriptionFilter filter) {
      this.filter = filter;
    }

    // Returns true if field filter is set (has been assigned a value) and false otherwise
    public boolean isSetFilter() {
      // Null is the unset marker for the filter.
      return this.filter != null;
    }

    public void setExplorerIds(final List<String> explorerIds) {
      this.explorerIds = explorerIds;
    }

    // Returns true if field explorerIds is set (has been assigned a value) and false otherwise
    public boolean isSetExplorerIds() {
      // An empty list is non-null and counts as set.
      return this.explorerIds != null;
    }

    /**
     * Also raises the isset flag, which compareTo consults.
     */
    public void setOption(final boolean option) {
      this.option = option;
      this.setOptionIsSet(true);
    }

    // Returns true if field option is set (has been assigned a value) and false otherwise
    public boolean isSetOption() {
      // True after setOption, setOptionIsSet(true) or a typed read of field 3.
      return this.__isset_vector[__OPTION_ISSET_ID];
    }

    /**
     * Changes only the flag; write still sends the stored value.
     */
    public void setOptionIsSet(final boolean value) {
      this.__isset_vector[__OPTION_ISSET_ID] = value;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof searchAll_args) {
        return this.equals((searchAll_args) that);
      }
      return false;
    }

    /**
     * Compares filter, then explorerIds, then option in id order; the boolean is compared by value
     * whatever its flag. Example: two args alike except option true versus false are unequal.
     */
    public boolean equals(final searchAll_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_filter = this.isSetFilter();
      final boolean that_present_filter = that.isSetFilter();
      if (this_present_filter || that_present_filter) {
        if (!(this_present_filter && that_present_filter)) {
          return false;
        }
        if (!this.filter.equals(that.filter)) {
          return false;
        }
      }

      final boolean this_present_explorerIds = this.isSetExplorerIds();
      final boolean that_present_explorerIds = that.isSetExplorerIds();
      if (this_present_explorerIds || that_present_explorerIds) {
        if (!(this_present_explorerIds && that_present_explorerIds)) {
          return false;
        }
        if (!this.explorerIds.equals(that.explorerIds)) {
          return false;
        }
      }

      // Presence is fixed to true for the boolean, so only its value counts.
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

    /**
     * Hashes presence and value for each field; the boolean always contributes true and its boxed
     * value.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_filter = this.isSetFilter();
      list.add(present_filter);
      if (present_filter) {
        list.add(this.filter);
      }

      final boolean present_explorerIds = this.isSetExplorerIds();
      list.add(present_explorerIds);
      if (present_explorerIds) {
        list.add(this.explorerIds);
      }

      final boolean present_option = true;
      list.add(present_option);
      if (present_option) {
        list.add(this.option);
      }

      return list.hashCode();
    }

    /**
     * Orders by class name across classes, then by filter, explorerIds and option in that order,
     * each by presence first and value second.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final searchAll_args other = (searchAll_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetFilter(), other.isSetFilter());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetFilter()) {
        lastComparison = this.filter.compareTo(other.filter);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetExplorerIds(), other.isSetExplorerIds());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetExplorerIds()) {
        lastComparison = TBaseHelper.compareTo(this.explorerIds, other.explorerIds);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetOption(), other.isSetOption());
      if (lastComparison != 0) {
        return lastComparison;
      }
      // Reached only when both flags agree; with both unset the stored booleans are not compared.
      if (this.isSetOption()) {
        lastComparison = TBaseHelper.compareTo(this.option, other.option);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Decodes the three fields in any order; each id is taken only with its declared type and
     * everything else is skipped.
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
            this.filter = new DescriptionFilter();
            this.filter.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.LIST) {
            // The header's size sizes the list and bounds the loop over strings; size 0 gives an
            // empty, set list.
            final TList _list24 = iprot.readListBegin();
            this.explorerIds = new ArrayList<String>(_list24.size);
            for (int _i25 = 0; _i25 < _list24.size; ++_i25) {
              String _elem26;
              _elem26 = iprot.readString();
              this.explorerIds.add(_elem26);
            }
            iprot.readListEnd();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          // A field 3 of another type is skipped, leaving option false and its flag clear.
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

      this.validate();
    }

    /**
     * Writes filter and explorerIds only when non-null, then always the boolean, then STOP.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.filter != null) {
        oprot.writeFieldBegin(FILTER_FIELD_DESC);
        this.filter.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.explorerIds != null) {
        oprot.writeFieldBegin(EXPLORER_IDS_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRING, this.explorerIds.size()));
        for (final String _iter27 : this.explorerIds) {
          oprot.writeString(_iter27);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      // Sent without checking the flag, so an unset option goes out as false and the reader then
      // marks it set.
      oprot.writeFieldBegin(OPTION_FIELD_DESC);
      oprot.writeBool(this.option);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints all three fields in id order, e.g. searchAll_args(filter:null, explorerIds:[a],
     * option:false).
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("searchAll_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("filter:");
      if (this.filter == null) {
        sb.append("null");
      } else {
        sb.append(this.filter);
      }
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("explorerIds:");
      if (this.explorerIds == null) {
        sb.append("null");
      } else {
        sb.append(this.explorerIds);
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
   * Empty reply body for searchAll.
   */
  public static class searchAll_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("searchAll_result");

    public searchAll_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof searchAll_result) {
        return this.equals((searchAll_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final searchAll_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Skips every field until STOP.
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

    /**
     * The frame and STOP only.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("searchAll_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * The explorer id list argument of cancelSearch as field 1.
   */
  public static class cancelSearch_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("cancelSearch_args");

    /**
     * Declared as a list; the element type STRING is carried in the TList header.
     */
    private static final TField EXPLORER_IDS_FIELD_DESC = new TField("explorerIds", TType.LIST, (short) 1);

    /**
     * Stored as passed to setExplorerIds.
     */
    public List<String> explorerIds;

    public cancelSearch_args() {
    }

    public void setExplorerIds(final List<String> explorerIds) {
      this.explorerIds = explorerIds;
    }

    // Returns true if field explorerIds is set (has been assigned a value) and false otherwise
    public boolean isSetExplorerIds() {
      // An empty list counts as set.
      return this.explorerIds != null;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof cancelSearch_args) {
        return this.equals((cancelSearch_args) that);
      }
      return false;
    }

    /**
     * Compares the lists via List.equals, in order.
     */
    public boolean equals(final cancelSearch_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_explorerIds = this.isSetExplorerIds();
      final boolean that_present_explorerIds = that.isSetExplorerIds();
      if (this_present_explorerIds || that_present_explorerIds) {
        if (!(this_present_explorerIds && that_present_explorerIds)) {
          return false;
        }
        if (!this.explorerIds.equals(that.explorerIds)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes presence then the list.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_explorerIds = this.isSetExplorerIds();
      list.add(present_explorerIds);
      if (present_explorerIds) {
        list.add(this.explorerIds);
      }

      return list.hashCode();
    }

    /**
     * Unset first; set lists compare through TBaseHelper.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final cancelSearch_args other = (cancelSearch_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetExplorerIds(), other.isSetExplorerIds());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetExplorerIds()) {
        lastComparison = TBaseHelper.compareTo(this.explorerIds, other.explorerIds);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads exactly the header's count of strings into a new list for field 1.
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
          if (field.type == TType.LIST) {
            final TList _list28 = iprot.readListBegin();
            this.explorerIds = new ArrayList<String>(_list28.size);
            for (int _i29 = 0; _i29 < _list28.size; ++_i29) {
              String _elem30;
              _elem30 = iprot.readString();
              this.explorerIds.add(_elem30);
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

    /**
     * Writes the STRING list header with the size, then each id; a null list leaves field 1 out.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.explorerIds != null) {
        oprot.writeFieldBegin(EXPLORER_IDS_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRING, this.explorerIds.size()));
        for (final String _iter31 : this.explorerIds) {
          oprot.writeString(_iter31);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Always prints explorerIds.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("cancelSearch_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("explorerIds:");
      if (this.explorerIds == null) {
        sb.append("null");
      } else {
        sb.append(this.explorerIds);
      }
      first = false;

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for cancelSearch.
   */
  public static class cancelSearch_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("cancelSearch_result");

    public cancelSearch_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof cancelSearch_result) {
        return this.equals((cancelSearch_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final cancelSearch_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Skips every field until STOP.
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

    /**
     * The frame and STOP only.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("cancelSearch_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty request body for clearDiscoveredCache, which takes no arguments.
   */
  public static class clearDiscoveredCache_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("clearDiscoveredCache_args");

    public clearDiscoveredCache_args() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof clearDiscoveredCache_args) {
        return this.equals((clearDiscoveredCache_args) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final clearDiscoveredCache_args that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Skips anything the caller sent until STOP.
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

    /**
     * Writes just the frame and STOP, which the serving side reads as an empty struct.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("clearDiscoveredCache_args(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body for clearDiscoveredCache.
   */
  public static class clearDiscoveredCache_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("clearDiscoveredCache_result");

    public clearDiscoveredCache_result() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof clearDiscoveredCache_result) {
        return this.equals((clearDiscoveredCache_result) that);
      }
      return false;
    }

    /**
     * Every non-null instance is equal.
     */
    public boolean equals(final clearDiscoveredCache_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Always 1, the hash of an empty list.
     */
    @Override
    public int hashCode() {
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

    /**
     * Drains the reply body by skipping every field.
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

    /**
     * The frame and STOP only, the smallest struct a reader accepts.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Always produces clearDiscoveredCache_result().
      final StringBuffer sb = new StringBuffer("clearDiscoveredCache_result(");

      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

}
