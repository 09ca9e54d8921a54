/*
 * Defines three remote calls: one subscribes a callback to a publisher's properties, one renews a
 * subscription by its id and one cancels it by its id, together with the Apache Thrift code that
 * carries them between two ends. On the calling side, Client writes a CALL message holding an
 * _args struct for each call, flushes it, then blocks reading the matching _result struct and
 * returns its success field. On the serving side, Processor reads the message name, looks up a
 * per-method handler, decodes the _args struct, invokes the supplied Iface implementation and
 * writes a REPLY holding the _result struct. The _args and _result classes hold the field ids,
 * presence rules, equality, ordering and wire encoding that both ends rely on, so a change to one
 * of them changes what the other end must read.
 */
package com.amazon.whisperlink.service.event;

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
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The subscription manager on a publisher's device ("amzn.wpen.sub"): subscribes a callback to
 * a publisher's properties, renews and cancels the subscription.
 * Field and argument ids are numbered 1..n in constructor/parameter order and the result "success" has id 0: the tree does not tell the original ids.
 */
public class PropertySubscriptionManager {

  /**
   * Contract implemented twice: Client satisfies it by making remote calls, and the service object
   * handed to Processor satisfies it by doing the work on the serving side with the decoded
   * arguments.
   */
  public interface Iface {

    /**
     * On the wire the returned SubscriptionReply travels back as field 0 of
     * subscribeListener_result, and the three arguments travel as fields 1, 2 and 3 of
     * subscribeListener_args.
     */
    public SubscriptionReply subscribeListener(Description publisher, DeviceCallback callback, List<PropertySubscriptionInfo> propSubsInfo) throws TException;

    public SubscriptionReply renewSubscription(String subscriptionId) throws TException;

    /**
     * Unlike the other two calls, the answer is an enum, which is carried on the wire as its I32
     * number rather than as a struct.
     */
    public ResultCode cancelSubscription(String subscriptionId) throws TException;

  }

  /**
   * Calling-side stub: each Iface method is a send_ step followed at once by a recv_ step, sharing
   * the protocols and the sequence counter held in this object.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Lets library code build a Client either from one protocol used in both directions or from
     * separate input and output protocols.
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
     * Uses the same protocol object for writing calls and reading replies, which suits a single
     * two-way transport.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Id of the most recent outgoing call. Every send_ method increments it before writing and
     * every recv_ method rejects a reply whose id differs. It starts at 0, so the first call goes
     * out with id 1. Because it keeps only the latest id, each send must be followed by its recv
     * before the next send is made.
     */
    protected int seqid_;

    /**
     * Protocol that replies are read from; it may be the very same object as oprot_.
     */
    protected TProtocol iprot_;

    /**
     * Protocol that calls are written to; its transport is flushed at the end of every send_
     * method.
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

    @Override
    public SubscriptionReply subscribeListener(final Description publisher, final DeviceCallback callback, final List<PropertySubscriptionInfo> propSubsInfo) throws TException {
      this.send_subscribeListener(publisher, callback, propSubsInfo);
      return this.recv_subscribeListener();
    }

    public void send_subscribeListener(final Description publisher, final DeviceCallback callback, final List<PropertySubscriptionInfo> propSubsInfo) throws TException {
      // Pre-increment gives the message the new id, which is the same value recv_subscribeListener
      // later compares against.
      this.oprot_.writeMessageBegin(new TMessage("subscribeListener", TMessageType.CALL, ++this.seqid_));
      final subscribeListener_args args = new subscribeListener_args();
      args.setPublisher(publisher);
      args.setCallback(callback);
      // Null arguments stay unset and are left out of the encoded struct, so the server receives
      // them as absent, not as an error.
      args.setPropSubsInfo(propSubsInfo);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      // Flushing hands a buffered transport's bytes to the peer; without it the following read
      // would wait for a reply to a request that was never transmitted.
      this.oprot_.getTransport().flush();
    }

    public SubscriptionReply recv_subscribeListener() throws TException {
      // Must run after send_subscribeListener, because the sequence check compares against the id
      // that call assigned.
      final TMessage msg = this.iprot_.readMessageBegin();
      // An EXCEPTION message carries a TApplicationException in place of a result. It is read in
      // full and the message is closed before rethrowing, so the input stream is left at the next
      // message boundary.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // Example: if seqid_ is 3 and the reply header says 2, the reply belongs to an earlier call
      // and is refused with BAD_SEQUENCE_ID before its body is read.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "subscribeListener failed: out of sequence response");
      }
      final subscribeListener_result result = new subscribeListener_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // A reply whose struct lacked field 0, so that success is still null after decoding, is
      // reported as MISSING_RESULT and never returned as null.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "subscribeListener failed: unknown result");
    }

    @Override
    public SubscriptionReply renewSubscription(final String subscriptionId) throws TException {
      this.send_renewSubscription(subscriptionId);
      return this.recv_renewSubscription();
    }

    public void send_renewSubscription(final String subscriptionId) throws TException {
      // All three calls advance the one shared counter, so ids keep rising across methods. For
      // example, a subscribe followed by a renew uses ids 1 and 2.
      this.oprot_.writeMessageBegin(new TMessage("renewSubscription", TMessageType.CALL, ++this.seqid_));
      final renewSubscription_args args = new renewSubscription_args();
      args.setSubscriptionId(subscriptionId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Mirrors recv_subscribeListener: it handles an exception message first, then checks the
     * sequence, then reads the success field.
     */
    public SubscriptionReply recv_renewSubscription() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "renewSubscription failed: out of sequence response");
      }
      final renewSubscription_result result = new renewSubscription_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "renewSubscription failed: unknown result");
    }

    @Override
    public ResultCode cancelSubscription(final String subscriptionId) throws TException {
      this.send_cancelSubscription(subscriptionId);
      return this.recv_cancelSubscription();
    }

    public void send_cancelSubscription(final String subscriptionId) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("cancelSubscription", TMessageType.CALL, ++this.seqid_));
      final cancelSubscription_args args = new cancelSubscription_args();
      args.setSubscriptionId(subscriptionId);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Same three checks as the other recv_ methods. Success is non-null only if field 0 arrived as
     * an I32 and ResultCode.findByValue returned a non-null value for it; anything else ends in
     * MISSING_RESULT.
     */
    public ResultCode recv_cancelSubscription() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "cancelSubscription failed: out of sequence response");
      }
      final cancelSubscription_result result = new cancelSubscription_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "cancelSubscription failed: unknown result");
    }

  }

  /**
   * Serving-side dispatcher: maps each method name to a handler that decodes the arguments, calls
   * iface_ and encodes the reply. The handlers keep no per-call state, so one Processor can handle
   * message after message.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    /**
     * Service implementation that every handler delegates to; it is assigned only in the
     * constructor.
     */
    private Iface iface_;

    /**
     * Raw map from method name to ProcessFunction. Its keys must match the names Client writes
     * into its CALL messages, or the call is answered with UNKNOWN_METHOD.
     */
    protected final HashMap processMap_ = new HashMap();

    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("subscribeListener", new subscribeListener());
      this.processMap_.put("renewSubscription", new renewSubscription());
      this.processMap_.put("cancelSubscription", new cancelSubscription());
    }

    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      // Reads only the message header here; the chosen handler then reads the argument struct and
      // the message end.
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      // For an unknown name the whole argument struct is skipped, so the input sits after this
      // message. The caller then gets an UNKNOWN_METHOD exception tagged with its own name and
      // seqid, which lets its sequence check pass and the error be thrown to it.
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
      // Returns true in every branch, including the unknown-method one; errors inside a handler
      // come out as thrown exceptions.
      return true;
    }

    /**
     * Handler for subscribeListener: decodes three arguments, passes them to the service and
     * writes its SubscriptionReply back.
     */
    private class subscribeListener implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final subscribeListener_args args = new subscribeListener_args();
        try {
          // A malformed argument struct becomes a PROTOCOL_ERROR reply instead of propagating, and
          // the service is never called for it.
          args.read(iprot);
        } catch (final TProtocolException e) {
          // The incoming message is closed before the error reply is written, keeping the same
          // read-then-write order as the normal path.
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("subscribeListener", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        // The request must be consumed in full before the reply is written, since iprot and oprot
        // may share one transport.
        iprot.readMessageEnd();
        final subscribeListener_result result = new subscribeListener_result();
        // Unset arguments reach the service as null. An exception from the service leaves process
        // before any reply header is written, so no reply for this seqid goes out.
        result.success = Processor.this.iface_.subscribeListener(args.publisher, args.callback, args.propSubsInfo);
        // The reply echoes the request's seqid, which is exactly what the client's sequence check
        // looks for.
        oprot.writeMessageBegin(new TMessage("subscribeListener", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Same decode, call and reply sequence as the subscribeListener handler, with the single
     * subscriptionId argument.
     */
    private class renewSubscription implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final renewSubscription_args args = new renewSubscription_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("renewSubscription", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final renewSubscription_result result = new renewSubscription_result();
        // A null subscriptionId, from a request without field 1, is passed to the service
        // unchanged.
        result.success = Processor.this.iface_.renewSubscription(args.subscriptionId);
        oprot.writeMessageBegin(new TMessage("renewSubscription", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Same decode, call and reply sequence, with a ResultCode as the value sent back.
     */
    private class cancelSubscription implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final cancelSubscription_args args = new cancelSubscription_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("cancelSubscription", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final cancelSubscription_result result = new cancelSubscription_result();
        // The returned ResultCode is written as its I32 number. A null return produces a reply
        // without field 0, which the client reports as MISSING_RESULT.
        result.success = Processor.this.iface_.cancelSubscription(args.subscriptionId);
        oprot.writeMessageBegin(new TMessage("cancelSubscription", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Handler contract: it is called after the message header has been read, and it must read the
     * rest of the request, including the message end, and write a complete reply under the given
     * seqid.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Request payload for subscribeListener. A field counts as present exactly when it is non-null,
   * so there are no separate isset flags, and every field is optional.
   */
  public static class subscribeListener_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("subscribeListener_args");

    private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", TType.STRUCT, (short) 1);

    private static final TField CALLBACK_FIELD_DESC = new TField("callback", TType.STRUCT, (short) 2);

    /**
     * Declared as LIST; the element type STRUCT and the element count go into the list header that
     * write emits.
     */
    private static final TField PROP_SUBS_INFO_FIELD_DESC = new TField("propSubsInfo", TType.LIST, (short) 3);

    public Description publisher;

    public DeviceCallback callback;

    public List<PropertySubscriptionInfo> propSubsInfo;

    public subscribeListener_args() {
    }

    /**
     * Keeps the given references as they are; nothing is copied.
     */
    public subscribeListener_args(final Description publisher, final DeviceCallback callback, final List<PropertySubscriptionInfo> propSubsInfo) {
      this();
      this.publisher = publisher;
      this.callback = callback;
      this.propSubsInfo = propSubsInfo;
    }

    /**
     * Builds a fresh ArrayList and fills it with elements made by PropertySubscriptionInfo's copy
     * constructor, so adding to or removing from the copy's list leaves other's list unchanged.
     * Fields unset in other stay null here.
     */
    public subscribeListener_args(final subscribeListener_args other) {
      if (other.isSetPublisher()) {
        this.publisher = new Description(other.publisher);
      }
      if (other.isSetCallback()) {
        this.callback = new DeviceCallback(other.callback);
      }
      if (other.isSetPropSubsInfo()) {
        final List<PropertySubscriptionInfo> __this__propSubsInfo = new ArrayList<PropertySubscriptionInfo>();
        for (final PropertySubscriptionInfo other_element : other.propSubsInfo) {
          __this__propSubsInfo.add(new PropertySubscriptionInfo(other_element));
        }
        this.propSubsInfo = __this__propSubsInfo;
      }
    }

    /**
     * Delegates to the copy constructor, so it copies the same way, field by field.
     */
    public subscribeListener_args deepCopy() {
      return new subscribeListener_args(this);
    }

    /**
     * Returns all three fields to unset, after which write emits a struct with only the STOP
     * marker.
     */
    public void clear() {
      this.publisher = null;
      this.callback = null;
      this.propSubsInfo = null;
    }

    public Description getPublisher() {
      return this.publisher;
    }

    /**
     * Stores the reference given; passing null has the same effect as unsetPublisher.
     */
    public void setPublisher(final Description publisher) {
      this.publisher = publisher;
    }

    public void unsetPublisher() {
      this.publisher = null;
    }

    // Returns true if field publisher is set (has been assigned a value) and false
    // otherwise
    public boolean isSetPublisher() {
      return this.publisher != null;
    }

    /**
     * Only false has an effect, clearing the field. True cannot mark the field present without a
     * value, because presence is the non-null reference itself.
     */
    public void setPublisherIsSet(final boolean value) {
      if (!value) {
        this.publisher = null;
      }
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

    /**
     * Returns the live list, so changes made through it are seen by write, equals and hashCode.
     */
    public List<PropertySubscriptionInfo> getPropSubsInfo() {
      return this.propSubsInfo;
    }

    /**
     * Keeps the caller's list object, so later changes to that list show up in what write encodes.
     */
    public void setPropSubsInfo(final List<PropertySubscriptionInfo> propSubsInfo) {
      this.propSubsInfo = propSubsInfo;
    }

    public void unsetPropSubsInfo() {
      this.propSubsInfo = null;
    }

    // Returns true if field propSubsInfo is set (has been assigned a value) and false
    // otherwise
    public boolean isSetPropSubsInfo() {
      return this.propSubsInfo != null;
    }

    public void setPropSubsInfoIsSet(final boolean value) {
      if (!value) {
        this.propSubsInfo = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof subscribeListener_args) {
        return this.equals((subscribeListener_args) that);
      }
      return false;
    }

    /**
     * Compares field by field: two unset values match, an unset and a set value never match, and
     * two set values are compared with their own equals. Example: both publishers null and equal
     * callbacks and lists gives true, while one side having a publisher and the other not gives
     * false at once.
     */
    public boolean equals(final subscribeListener_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_publisher = this.isSetPublisher();
      final boolean that_present_publisher = that.isSetPublisher();
      if (this_present_publisher || that_present_publisher) {
        if (!(this_present_publisher && that_present_publisher)) {
          return false;
        }
        if (!this.publisher.equals(that.publisher)) {
          return false;
        }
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

      final boolean this_present_propSubsInfo = this.isSetPropSubsInfo();
      final boolean that_present_propSubsInfo = that.isSetPropSubsInfo();
      if (this_present_propSubsInfo || that_present_propSubsInfo) {
        if (!(this_present_propSubsInfo && that_present_propSubsInfo)) {
          return false;
        }
        if (!this.propSubsInfo.equals(that.propSubsInfo)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      // A presence flag goes into the list before each set value, so equal objects under equals
      // build the same list and get the same hash. Example: an empty instance hashes the list
      // [false, false, false].
      final List<Object> list = new ArrayList<Object>();

      final boolean present_publisher = this.isSetPublisher();
      list.add(present_publisher);
      if (present_publisher) {
        list.add(this.publisher);
      }

      final boolean present_callback = this.isSetCallback();
      list.add(present_callback);
      if (present_callback) {
        list.add(this.callback);
      }

      final boolean present_propSubsInfo = this.isSetPropSubsInfo();
      list.add(present_propSubsInfo);
      if (present_propSubsInfo) {
        list.add(this.propSubsInfo);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      // Objects of another class are ordered by class name, so only same-class objects reach the
      // cast below.
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final subscribeListener_args other = (subscribeListener_args) otherObject;

      // Unset sorts before set, since the helper orders false before true. Example: an instance
      // without a publisher is less than one with a publisher, whatever the later fields hold.
      lastComparison = TBaseHelper.compareTo(this.isSetPublisher(), other.isSetPublisher());
      if (lastComparison != 0) {
        return lastComparison;
      }
      // Both sides are known to be set at this point, so the value comparison cannot meet a null.
      if (this.isSetPublisher()) {
        lastComparison = this.publisher.compareTo(other.publisher);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
      lastComparison = TBaseHelper.compareTo(this.isSetPropSubsInfo(), other.isSetPropSubsInfo());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetPropSubsInfo()) {
        // The library helper orders lists by length first, then element by element.
        lastComparison = TBaseHelper.compareTo(this.propSubsInfo, other.propSubsInfo);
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
            this.publisher = new Description();
            this.publisher.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.callback = new DeviceCallback();
            this.callback.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.LIST) {
            // Pre-sizes the list from the count in the list header, then reads that many
            // PropertySubscriptionInfo structs in order. Example: a header with size 2 yields a
            // two-element ArrayList.
            final TList _list1 = iprot.readListBegin();
            this.propSubsInfo = new ArrayList<PropertySubscriptionInfo>(_list1.size);
            for (int _i1 = 0; _i1 < _list1.size; ++_i1) {
              PropertySubscriptionInfo _elem1 = new PropertySubscriptionInfo();
              _elem1.read(iprot);
              this.propSubsInfo.add(_elem1);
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
        // Called after every field, skipped ones included, so the protocol's per-field state stays
        // balanced.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      this.validate();
    }

    @Override
    public void write(final TProtocol oprot) throws TException {
      // Writes only the non-null fields, each with its fixed id and type, in the order 1, 2, 3,
      // and then a STOP marker.
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.publisher != null) {
        oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.callback != null) {
        oprot.writeFieldBegin(CALLBACK_FIELD_DESC);
        this.callback.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.propSubsInfo != null) {
        oprot.writeFieldBegin(PROP_SUBS_INFO_FIELD_DESC);
        // The header records element type STRUCT and the current size. An empty list is still
        // written, with size 0, and reads back as an empty list, not as unset.
        oprot.writeListBegin(new TList(TType.STRUCT, this.propSubsInfo.size()));
        for (final PropertySubscriptionInfo _iter2 : this.propSubsInfo) {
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
      // Prints every field, showing null for unset ones. Example: an empty instance prints
      // subscribeListener_args(publisher:null, callback:null, propSubsInfo:null).
      final StringBuffer sb = new StringBuffer("subscribeListener_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("publisher:");
      if (this.publisher == null) {
        sb.append("null");
      } else {
        sb.append(this.publisher);
      }
      first = false;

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

      if (!first) {
        sb.append(", ");
      }
      sb.append("propSubsInfo:");
      if (this.propSubsInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.propSubsInfo);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Has no checks, so no field is required either after read or before write.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Reply payload whose only field, success, uses id 0. Processor fills it from the service's
   * return value and Client returns it.
   */
  public static class subscribeListener_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("subscribeListener_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    /**
     * Null means the reply carried no result; Client turns that into MISSING_RESULT.
     */
    public SubscriptionReply success;

    public subscribeListener_result() {
    }

    public subscribeListener_result(final SubscriptionReply success) {
      this();
      this.success = success;
    }

    /**
     * Wraps success in a new SubscriptionReply made by its copy constructor; an unset success
     * stays null.
     */
    public subscribeListener_result(final subscribeListener_result other) {
      if (other.isSetSuccess()) {
        this.success = new SubscriptionReply(other.success);
      }
    }

    public subscribeListener_result deepCopy() {
      return new subscribeListener_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public SubscriptionReply getSuccess() {
      return this.success;
    }

    public void setSuccess(final SubscriptionReply success) {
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
      if (that instanceof subscribeListener_result) {
        return this.equals((subscribeListener_result) that);
      }
      return false;
    }

    /**
     * Two results are equal when both lack success, or when both have one and those values are
     * equal.
     */
    public boolean equals(final subscribeListener_result that) {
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
     * Hashes the presence flag followed by the value, matching the rule used by equals.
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

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final subscribeListener_result other = (subscribeListener_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      // Once both sides are set, SubscriptionReply's own ordering decides.
      if (this.isSetSuccess()) {
        lastComparison = this.success.compareTo(other.success);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Only field 0 of type STRUCT is kept. A success field arriving with another type is skipped,
     * leaving success null, and the client then raises MISSING_RESULT.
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
            this.success = new SubscriptionReply();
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
     * An unset success is left out, so the reply body is only a STOP marker.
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
      // Prints success:null when no result is held.
      final StringBuffer sb = new StringBuffer("subscribeListener_result(");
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

    /**
     * No checks, so a reply with no success passes through read and write alike.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Request for renewSubscription, with the subscription id as string field 1;
   * cancelSubscription_args uses the same layout.
   */
  public static class renewSubscription_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("renewSubscription_args");

    private static final TField SUBSCRIPTION_ID_FIELD_DESC = new TField("subscriptionId", TType.STRING, (short) 1);

    public String subscriptionId;

    public renewSubscription_args() {
    }

    public renewSubscription_args(final String subscriptionId) {
      this();
      this.subscriptionId = subscriptionId;
    }

    /**
     * Copies the reference. Java strings cannot be changed, so sharing one does not tie the two
     * objects together.
     */
    public renewSubscription_args(final renewSubscription_args other) {
      if (other.isSetSubscriptionId()) {
        this.subscriptionId = other.subscriptionId;
      }
    }

    public renewSubscription_args deepCopy() {
      return new renewSubscription_args(this);
    }

    public void clear() {
      this.subscriptionId = null;
    }

    public String getSubscriptionId() {
      return this.subscriptionId;
    }

    public void setSubscriptionId(final String subscriptionId) {
      this.subscriptionId = subscriptionId;
    }

    public void unsetSubscriptionId() {
      this.subscriptionId = null;
    }

    // Returns true if field subscriptionId is set (has been assigned a value) and false
    // otherwise
    public boolean isSetSubscriptionId() {
      return this.subscriptionId != null;
    }

    public void setSubscriptionIdIsSet(final boolean value) {
      if (!value) {
        this.subscriptionId = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof renewSubscription_args) {
        return this.equals((renewSubscription_args) that);
      }
      return false;
    }

    public boolean equals(final renewSubscription_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_subscriptionId = this.isSetSubscriptionId();
      final boolean that_present_subscriptionId = that.isSetSubscriptionId();
      if (this_present_subscriptionId || that_present_subscriptionId) {
        if (!(this_present_subscriptionId && that_present_subscriptionId)) {
          return false;
        }
        // Ids are compared by content through String.equals, not by reference.
        if (!this.subscriptionId.equals(that.subscriptionId)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_subscriptionId = this.isSetSubscriptionId();
      list.add(present_subscriptionId);
      // An unset id and a set id give different lists, so they hash differently only through the
      // flag and value added here.
      if (present_subscriptionId) {
        list.add(this.subscriptionId);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final renewSubscription_args other = (renewSubscription_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSubscriptionId(), other.isSetSubscriptionId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSubscriptionId()) {
        // Once both ids are set, their lexicographic string order decides.
        lastComparison = TBaseHelper.compareTo(this.subscriptionId, other.subscriptionId);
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
            // Kept only when the field arrives as a STRING; other types for id 1 are skipped and
            // the id stays unset.
            this.subscriptionId = iprot.readString();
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
      // A null id is omitted, so the serving side receives it as unset and passes null on to the
      // service.
      if (this.subscriptionId != null) {
        oprot.writeFieldBegin(SUBSCRIPTION_ID_FIELD_DESC);
        oprot.writeString(this.subscriptionId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      // Example: an id of abc prints renewSubscription_args(subscriptionId:abc).
      final StringBuffer sb = new StringBuffer("renewSubscription_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("subscriptionId:");
      if (this.subscriptionId == null) {
        sb.append("null");
      } else {
        sb.append(this.subscriptionId);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Same layout and rules as subscribeListener_result: one SubscriptionReply at id 0, with null
   * meaning no result.
   */
  public static class renewSubscription_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("renewSubscription_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.STRUCT, (short) 0);

    public SubscriptionReply success;

    public renewSubscription_result() {
    }

    public renewSubscription_result(final SubscriptionReply success) {
      this();
      this.success = success;
    }

    /**
     * Wraps success in a new SubscriptionReply made by its copy constructor; an unset success
     * stays null.
     */
    public renewSubscription_result(final renewSubscription_result other) {
      if (other.isSetSuccess()) {
        this.success = new SubscriptionReply(other.success);
      }
    }

    public renewSubscription_result deepCopy() {
      return new renewSubscription_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public SubscriptionReply getSuccess() {
      return this.success;
    }

    public void setSuccess(final SubscriptionReply success) {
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
      if (that instanceof renewSubscription_result) {
        return this.equals((renewSubscription_result) that);
      }
      return false;
    }

    public boolean equals(final renewSubscription_result that) {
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
      final renewSubscription_result other = (renewSubscription_result) otherObject;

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
          // Only a STRUCT at id 0 fills success; anything else leaves it null and leads the client
          // to MISSING_RESULT.
          if (field.type == TType.STRUCT) {
            this.success = new SubscriptionReply();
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
      // An unset success is left out, so the reply body is only a STOP marker.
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
      final StringBuffer sb = new StringBuffer("renewSubscription_result(");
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
   * Request for cancelSubscription: the subscription id as string field 1, read and written just
   * like renewSubscription_args.
   */
  public static class cancelSubscription_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("cancelSubscription_args");

    private static final TField SUBSCRIPTION_ID_FIELD_DESC = new TField("subscriptionId", TType.STRING, (short) 1);

    public String subscriptionId;

    public cancelSubscription_args() {
    }

    public cancelSubscription_args(final String subscriptionId) {
      this();
      this.subscriptionId = subscriptionId;
    }

    public cancelSubscription_args(final cancelSubscription_args other) {
      // Shares the string reference, which is a full copy since strings cannot be changed.
      if (other.isSetSubscriptionId()) {
        this.subscriptionId = other.subscriptionId;
      }
    }

    public cancelSubscription_args deepCopy() {
      return new cancelSubscription_args(this);
    }

    public void clear() {
      this.subscriptionId = null;
    }

    public String getSubscriptionId() {
      return this.subscriptionId;
    }

    public void setSubscriptionId(final String subscriptionId) {
      this.subscriptionId = subscriptionId;
    }

    public void unsetSubscriptionId() {
      this.subscriptionId = null;
    }

    // Returns true if field subscriptionId is set (has been assigned a value) and false
    // otherwise
    public boolean isSetSubscriptionId() {
      return this.subscriptionId != null;
    }

    public void setSubscriptionIdIsSet(final boolean value) {
      if (!value) {
        this.subscriptionId = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof cancelSubscription_args) {
        return this.equals((cancelSubscription_args) that);
      }
      return false;
    }

    public boolean equals(final cancelSubscription_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_subscriptionId = this.isSetSubscriptionId();
      final boolean that_present_subscriptionId = that.isSetSubscriptionId();
      if (this_present_subscriptionId || that_present_subscriptionId) {
        if (!(this_present_subscriptionId && that_present_subscriptionId)) {
          return false;
        }
        if (!this.subscriptionId.equals(that.subscriptionId)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_subscriptionId = this.isSetSubscriptionId();
      list.add(present_subscriptionId);
      if (present_subscriptionId) {
        list.add(this.subscriptionId);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final cancelSubscription_args other = (cancelSubscription_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSubscriptionId(), other.isSetSubscriptionId());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSubscriptionId()) {
        // Once both ids are set, their lexicographic string order decides.
        lastComparison = TBaseHelper.compareTo(this.subscriptionId, other.subscriptionId);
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
          // Kept only when id 1 arrives as a STRING; any other type is skipped and the id stays
          // unset.
          if (field.type == TType.STRING) {
            this.subscriptionId = iprot.readString();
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
      // A null id is omitted, and the serving side hands null to the service's cancelSubscription.
      if (this.subscriptionId != null) {
        oprot.writeFieldBegin(SUBSCRIPTION_ID_FIELD_DESC);
        oprot.writeString(this.subscriptionId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("cancelSubscription_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("subscriptionId:");
      if (this.subscriptionId == null) {
        sb.append("null");
      } else {
        sb.append(this.subscriptionId);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply for cancelSubscription. Success is a ResultCode enum stored on the wire as I32 field 0
   * rather than as a nested struct.
   */
  public static class cancelSubscription_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("cancelSubscription_result");

    /**
     * I32 type: the enum travels as the number given by getValue.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.I32, (short) 0);

    public ResultCode success;

    public cancelSubscription_result() {
    }

    public cancelSubscription_result(final ResultCode success) {
      this();
      this.success = success;
    }

    public cancelSubscription_result(final cancelSubscription_result other) {
      if (other.isSetSuccess()) {
        // Enum constants are shared, so copying the reference copies the value in full.
        this.success = other.success;
      }
    }

    public cancelSubscription_result deepCopy() {
      return new cancelSubscription_result(this);
    }

    public void clear() {
      this.success = null;
    }

    public ResultCode getSuccess() {
      return this.success;
    }

    public void setSuccess(final ResultCode success) {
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
      if (that instanceof cancelSubscription_result) {
        return this.equals((cancelSubscription_result) that);
      }
      return false;
    }

    public boolean equals(final cancelSubscription_result that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_success = this.isSetSuccess();
      final boolean that_present_success = that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success)) {
          return false;
        }
        // Two set results are equal exactly when they hold the same constant.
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
        // Hashes the numeric code rather than the constant, because an enum's own hashCode is
        // identity-based and is not tied to its code.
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
      final cancelSubscription_result other = (cancelSubscription_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Orders by numeric code, not by the order in which the constants are declared.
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
            // The I32 read is mapped back through ResultCode.findByValue, and whatever that
            // returns for the number becomes success.
            this.success = ResultCode.findByValue(iprot.readI32());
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
        // Writes the constant's number, the same value the reading side passes to
        // ResultCode.findByValue.
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("cancelSubscription_result(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        // Prints the numeric code, not the constant's name.
        sb.append(this.success.getValue());
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * No checks, so a reply without a code passes through, and the client then reports
     * MISSING_RESULT.
     */
    public void validate() throws TException {
    }

  }
}
