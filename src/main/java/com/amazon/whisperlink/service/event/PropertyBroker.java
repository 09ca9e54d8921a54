/*
 * Carries four property-broker calls over Apache Thrift: registering a publisher's properties,
 * registering extended properties, reporting property changes, and removing all of a publisher's
 * properties. On the calling side, Client writes each call as a CALL message holding an _args
 * struct and blocks until it reads back a REPLY holding a _result struct, whose field 0 is a
 * ResultCode. On the serving side, Processor reads the method name and looks up a handler in its
 * map; the handler decodes the matching _args, calls the supplied Iface and writes the _result.
 * Every args and result struct treats a field as present exactly when it is non-null, and it
 * drives serialization, copying, equality, hashing and ordering from that rule. A Client must
 * finish each call before starting the next, because a reply is matched to its request by a
 * sequence number that the client bumps on every send.
 */
package com.amazon.whisperlink.service.event;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;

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
 * The core service's property broker ("amzn.wpen.brok"): publishers register their properties
 * and report changes through it.
 * Field and argument ids are numbered 1..n in constructor/parameter order and the result "success" has id 0: the tree does not tell the original ids.
 */
public class PropertyBroker {

  /**
   * Contract shared by the remote stub (Client) and by whatever local object is handed to
   * Processor. Code written against Iface therefore works with either. Each call answers with a
   * ResultCode, and failures of the transport or protocol surface as TException.
   */
  public interface Iface {

    public ResultCode registerProperties(Description publisher, List<Property> properties, Device device) throws TException;

    public ResultCode registerExtendedProperties(Description publisher, List<Property> properties, Device device) throws TException;

    public ResultCode publisherPropertiesChanged(Description publisher, List<Property> properties, Device device) throws TException;

    /**
     * Unlike the other three calls this one carries no property list, so its args struct has two
     * fields and device sits at id 2 instead of 3.
     */
    public ResultCode deregisterAllProperties(Description publisher, Device device) throws TException;

  }

  /**
   * Synchronous stub: each Iface method runs send_ and then recv_ on the same protocols and shares
   * seqid_. Two calls overlapping on one Client would interleave their messages and fail the
   * sequence check.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Lets generic code that only knows TServiceClientFactory build clients of this service from
     * one protocol or from an input and output pair.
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
     * One protocol object serves both directions, which fits a duplex transport where requests and
     * replies share a connection.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    /**
     * Requests are written to oprot and replies are read from iprot, so the two may sit on
     * different transports.
     */
    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Incremented just before each request is written and compared with the seqid of the next
     * reply. Starting from 0, the first call sends 1. If the int wraps past Integer.MAX_VALUE,
     * both the sent and the expected value wrap together, so the comparison still matches.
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
     * Blocks until the reply is read. The result is whatever ResultCode the server put in field 0,
     * and a missing or mismatched reply becomes a TApplicationException.
     */
    @Override
    public ResultCode registerProperties(final Description publisher, final List<Property> properties, final Device device) throws TException {
      this.send_registerProperties(publisher, properties, device);
      return this.recv_registerProperties();
    }

    public void send_registerProperties(final Description publisher, final List<Property> properties, final Device device) throws TException {
      // The pre-increment makes the id carried in this message equal to the value recv_ later
      // checks. For example, after three completed calls seqid_ is 3, so this call sends 4.
      this.oprot_.writeMessageBegin(new TMessage("registerProperties", TMessageType.CALL, ++this.seqid_));
      final registerProperties_args args = new registerProperties_args();
      args.setPublisher(publisher);
      // The list reference is stored as given, not copied. Changing the caller's list before write
      // runs changes what gets sent.
      args.setProperties(properties);
      args.setDevice(device);
      // Only non-null arguments are written. A null list omits field 2 entirely, which the server
      // reads as unset, not as an empty list.
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      // Pushes any buffered request bytes to the peer. Without the flush, a buffered transport
      // could keep the request while recv_ waits forever for a reply.
      this.oprot_.getTransport().flush();
    }

    /**
     * Reads exactly one message. It either rethrows a server-reported exception, rejects a reply
     * for another request, or decodes the result and returns its ResultCode.
     */
    public ResultCode recv_registerProperties() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      // A server-side failure, such as Processor answering UNKNOWN_METHOD or PROTOCOL_ERROR,
      // arrives as an EXCEPTION message. Its TApplicationException is decoded and the message is
      // closed before rethrowing.
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      // A mismatch means this reply answers a different request. For example, if send_ ran twice
      // without a recv_, seqid_ is 2 while the first reply carries 1, so this throws
      // BAD_SEQUENCE_ID.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "registerProperties failed: out of sequence response");
      }
      final registerProperties_result result = new registerProperties_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      // success stays null when the reply had no field 0, for instance when the server's handler
      // returned null. That case ends in MISSING_RESULT rather than a null return.
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "registerProperties failed: unknown result");
    }

    /**
     * Same blocking exchange as registerProperties. Only the method name on the wire and the args
     * and result types differ, and the server relies on that name to pick the handler.
     */
    @Override
    public ResultCode registerExtendedProperties(final Description publisher, final List<Property> properties, final Device device) throws TException {
      this.send_registerExtendedProperties(publisher, properties, device);
      return this.recv_registerExtendedProperties();
    }

    public void send_registerExtendedProperties(final Description publisher, final List<Property> properties, final Device device) throws TException {
      // This name must equal the key under which Processor registered its handler. Otherwise the
      // server replies with UNKNOWN_METHOD.
      this.oprot_.writeMessageBegin(new TMessage("registerExtendedProperties", TMessageType.CALL, ++this.seqid_));
      final registerExtendedProperties_args args = new registerExtendedProperties_args();
      args.setPublisher(publisher);
      args.setProperties(properties);
      args.setDevice(device);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Same three outcomes as recv_registerProperties: rethrown server exception, BAD_SEQUENCE_ID,
     * or the decoded ResultCode, with MISSING_RESULT when field 0 is absent.
     */
    public ResultCode recv_registerExtendedProperties() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "registerExtendedProperties failed: out of sequence response");
      }
      final registerExtendedProperties_result result = new registerExtendedProperties_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "registerExtendedProperties failed: unknown result");
    }

    /**
     * Sends the publisher, its changed properties and the device in one CALL, then waits for the
     * ResultCode.
     */
    @Override
    public ResultCode publisherPropertiesChanged(final Description publisher, final List<Property> properties, final Device device) throws TException {
      this.send_publisherPropertiesChanged(publisher, properties, device);
      return this.recv_publisherPropertiesChanged();
    }

    public void send_publisherPropertiesChanged(final Description publisher, final List<Property> properties, final Device device) throws TException {
      // Uses the shared counter, so a change notification and a registration made on the same
      // Client get consecutive ids.
      this.oprot_.writeMessageBegin(new TMessage("publisherPropertiesChanged", TMessageType.CALL, ++this.seqid_));
      final publisherPropertiesChanged_args args = new publisherPropertiesChanged_args();
      args.setPublisher(publisher);
      args.setProperties(properties);
      args.setDevice(device);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Decodes a publisherPropertiesChanged_result. An absent field 0 ends in MISSING_RESULT, just
     * like the other calls.
     */
    public ResultCode recv_publisherPropertiesChanged() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "publisherPropertiesChanged failed: out of sequence response");
      }
      final publisherPropertiesChanged_result result = new publisherPropertiesChanged_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "publisherPropertiesChanged failed: unknown result");
    }

    /**
     * Needs only the publisher and device, so the request body has two fields.
     */
    @Override
    public ResultCode deregisterAllProperties(final Description publisher, final Device device) throws TException {
      this.send_deregisterAllProperties(publisher, device);
      return this.recv_deregisterAllProperties();
    }

    public void send_deregisterAllProperties(final Description publisher, final Device device) throws TException {
      // The name must match the "deregisterAllProperties" key in Processor's map.
      this.oprot_.writeMessageBegin(new TMessage("deregisterAllProperties", TMessageType.CALL, ++this.seqid_));
      final deregisterAllProperties_args args = new deregisterAllProperties_args();
      args.setPublisher(publisher);
      args.setDevice(device);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Reads the reply to the most recent send_deregisterAllProperties. The seqid check rejects any
     * reply left over from an earlier call.
     */
    public ResultCode recv_deregisterAllProperties() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "deregisterAllProperties failed: out of sequence response");
      }
      final deregisterAllProperties_result result = new deregisterAllProperties_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
      if (result.isSetSuccess()) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "deregisterAllProperties failed: unknown result");
    }

  }

  /**
   * Server side: dispatches each incoming message by method name to a handler that decodes the
   * args, calls iface_ and writes a REPLY carrying the same seqid.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    /**
     * The single handler object that every ProcessFunction reaches through Processor.this, so all
     * four methods share its state.
     */
    private Iface iface_;

    /**
     * Raw map from wire method name to ProcessFunction. Protected, so a subclass can add or
     * replace entries; its keys must equal the names that clients write into TMessage.
     */
    protected final HashMap processMap_ = new HashMap();

    /**
     * Registers the four handlers under their wire names. Any other name takes the unknown-method
     * branch of process.
     */
    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("registerProperties", new registerProperties());
      this.processMap_.put("registerExtendedProperties", new registerExtendedProperties());
      this.processMap_.put("publisherPropertiesChanged", new publisherPropertiesChanged());
      this.processMap_.put("deregisterAllProperties", new deregisterAllProperties());
    }

    /**
     * Handles exactly one message per call and returns true on both paths shown. Protocol errors
     * and exceptions from iface_ propagate to the caller rather than being turned into a false
     * return.
     */
    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // The request body is never decoded, so it is skipped as a struct. This keeps the input
        // aligned on the next message boundary.
        TProtocolUtil.skip(iprot, TType.STRUCT);
        iprot.readMessageEnd();
        final TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
        // Echoes the request's name and seqid so that the client's sequence check passes and it
        // rethrows this UNKNOWN_METHOD exception.
        oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      } else {
        // The message header has already been read here. The handler continues with the args
        // struct and must end the input message itself.
        fn.process(msg.seqid, iprot, oprot);
      }
      return true;
    }

    /**
     * Handler for "registerProperties": decode args, close the input message, call iface_, then
     * write the REPLY.
     */
    private class registerProperties implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final registerProperties_args args = new registerProperties_args();
        try {
          // Only TProtocolException is caught and answered with a PROTOCOL_ERROR exception message
          // under the same seqid. Any other TException from reading, or anything thrown by iface_,
          // leaves without writing a reply.
          args.read(iprot);
        } catch (final TProtocolException e) {
          // The input message is ended even after a failed read, so the protocol is closed out
          // before the error reply goes out.
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("registerProperties", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        // The request is fully consumed before the handler runs, so the input side is finished
        // whatever iface_ does.
        iprot.readMessageEnd();
        final registerProperties_result result = new registerProperties_result();
        // The handler's ResultCode becomes field 0. If iface_ returns null, write omits the field
        // and the client reports MISSING_RESULT.
        result.success = Processor.this.iface_.registerProperties(args.publisher, args.properties, args.device);
        oprot.writeMessageBegin(new TMessage("registerProperties", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        // Flushing hands the reply to the transport, which is what unblocks the client waiting in
        // recv_.
        oprot.getTransport().flush();
      }
    }

    /**
     * Handler for "registerExtendedProperties". Its flow matches registerProperties; only the args
     * and result types and the iface_ method differ.
     */
    private class registerExtendedProperties implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final registerExtendedProperties_args args = new registerExtendedProperties_args();
        try {
          // A malformed body becomes a PROTOCOL_ERROR reply named "registerExtendedProperties"
          // with the request's seqid.
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("registerExtendedProperties", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final registerExtendedProperties_result result = new registerExtendedProperties_result();
        // Passes the three decoded fields exactly as read. A field the client omitted arrives as
        // null.
        result.success = Processor.this.iface_.registerExtendedProperties(args.publisher, args.properties, args.device);
        oprot.writeMessageBegin(new TMessage("registerExtendedProperties", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Handler for "publisherPropertiesChanged": it decodes the publisher, the changed properties
     * and the device, then answers with the ResultCode from iface_.
     */
    private class publisherPropertiesChanged implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final publisherPropertiesChanged_args args = new publisherPropertiesChanged_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("publisherPropertiesChanged", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final publisherPropertiesChanged_result result = new publisherPropertiesChanged_result();
        // The properties list handed to iface_ is the ArrayList built during read, so the handler
        // receives the request's elements in wire order.
        result.success = Processor.this.iface_.publisherPropertiesChanged(args.publisher, args.properties, args.device);
        oprot.writeMessageBegin(new TMessage("publisherPropertiesChanged", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Handler for "deregisterAllProperties". Its args struct holds only publisher and device.
     */
    private class deregisterAllProperties implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final deregisterAllProperties_args args = new deregisterAllProperties_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("deregisterAllProperties", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final deregisterAllProperties_result result = new deregisterAllProperties_result();
        // Only two arguments reach iface_. The ResultCode returned goes into field 0 of the reply
        // just as for the other calls.
        result.success = Processor.this.iface_.deregisterAllProperties(args.publisher, args.device);
        oprot.writeMessageBegin(new TMessage("deregisterAllProperties", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Per-method handler contract. It receives the seqid that Processor.process already read from
     * the header and must read the rest of the message and write the full reply.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Request body for registerProperties with three optional fields: publisher at id 1, a list of
   * Property structs at id 2, and device at id 3. Presence of each is simply non-null.
   */
  public static class registerProperties_args implements TBase, Serializable {
    /**
     * The struct name handed to writeStructBegin. The read path never checks it, and only field
     * ids and types steer decoding.
     */
    private static final TStruct STRUCT_DESC = new TStruct("registerProperties_args");

    /**
     * Name, wire type and id of each field. read matches on both id and type, so changing either
     * breaks agreement with peers that use the existing layout.
     */
    private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", TType.STRUCT, (short) 1);

    private static final TField PROPERTIES_FIELD_DESC = new TField("properties", TType.LIST, (short) 2);

    private static final TField DEVICE_FIELD_DESC = new TField("device", TType.STRUCT, (short) 3);

    /**
     * Public fields. Client fills them through the setters, and Processor reads them directly when
     * calling iface_.
     */
    public Description publisher;

    public List<Property> properties;

    public Device device;

    public registerProperties_args() {
    }

    /**
     * Keeps the three references as given. The list is shared with the caller, not copied.
     */
    public registerProperties_args(final Description publisher, final List<Property> properties, final Device device) {
      this();
      this.publisher = publisher;
      this.properties = properties;
      this.device = device;
    }

    /**
     * Each set field is rebuilt through the Description, Property and Device copy constructors,
     * and a fresh ArrayList keeps element order. Adding or removing elements on either list then
     * leaves the other untouched, and unset fields stay null.
     */
    public registerProperties_args(final registerProperties_args other) {
      if (other.isSetPublisher()) {
        this.publisher = new Description(other.publisher);
      }
      if (other.isSetProperties()) {
        final List<Property> __this__properties = new ArrayList<Property>();
        for (final Property other_element : other.properties) {
          __this__properties.add(new Property(other_element));
        }
        this.properties = __this__properties;
      }
      if (other.isSetDevice()) {
        this.device = new Device(other.device);
      }
    }

    /**
     * Returns a separate instance through the copy constructor, so the result holds no reference
     * to this object's lists or nested structs.
     */
    public registerProperties_args deepCopy() {
      return new registerProperties_args(this);
    }

    /**
     * Leaves every field unset. A struct cleared this way writes as nothing but the stop marker.
     */
    public void clear() {
      this.publisher = null;
      this.properties = null;
      this.device = null;
    }

    public Description getPublisher() {
      return this.publisher;
    }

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
     * Presence is nothing more than non-null here, so passing true changes nothing; only false
     * clears the field.
     */
    public void setPublisherIsSet(final boolean value) {
      if (!value) {
        this.publisher = null;
      }
    }

    /**
     * Returns the live list; changes made through it show up in the next write.
     */
    public List<Property> getProperties() {
      return this.properties;
    }

    public void setProperties(final List<Property> properties) {
      this.properties = properties;
    }

    public void unsetProperties() {
      this.properties = null;
    }

    // Returns true if field properties is set (has been assigned a value) and false
    // otherwise
    public boolean isSetProperties() {
      return this.properties != null;
    }

    /**
     * Only false has an effect; there is no separate flag to switch on, and a list becomes present
     * only by assigning one.
     */
    public void setPropertiesIsSet(final boolean value) {
      if (!value) {
        this.properties = null;
      }
    }

    public Device getDevice() {
      return this.device;
    }

    public void setDevice(final Device device) {
      this.device = device;
    }

    public void unsetDevice() {
      this.device = null;
    }

    // Returns true if field device is set (has been assigned a value) and false
    // otherwise
    public boolean isSetDevice() {
      return this.device != null;
    }

    public void setDeviceIsSet(final boolean value) {
      if (!value) {
        this.device = null;
      }
    }

    /**
     * Non-null objects of this type, subclasses included, go to the typed equals; anything else,
     * null included, is unequal.
     */
    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerProperties_args) {
        return this.equals((registerProperties_args) that);
      }
      return false;
    }

    /**
     * Compares field by field. Both unset counts as equal, one set and one unset is unequal, and
     * both set defers to the value's own equals; for example two instances with only device set
     * are equal exactly when their devices are.
     */
    public boolean equals(final registerProperties_args that) {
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

      final boolean this_present_properties = this.isSetProperties();
      final boolean that_present_properties = that.isSetProperties();
      if (this_present_properties || that_present_properties) {
        if (!(this_present_properties && that_present_properties)) {
          return false;
        }
        // List.equals needs the same size and pairwise equal elements in the same order. The same
        // properties in a different order therefore make the args unequal.
        if (!this.properties.equals(that.properties)) {
          return false;
        }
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
     * Hashes a list of presence flags, each followed by its value when set, so objects that are
     * equal under equals hash alike. With all three fields unset the hash is that of [false,
     * false, false].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_publisher = this.isSetPublisher();
      list.add(present_publisher);
      if (present_publisher) {
        list.add(this.publisher);
      }

      final boolean present_properties = this.isSetProperties();
      list.add(present_properties);
      if (present_properties) {
        list.add(this.properties);
      }

      final boolean present_device = this.isSetDevice();
      list.add(present_device);
      if (present_device) {
        list.add(this.device);
      }

      return list.hashCode();
    }

    /**
     * Instances of different classes are ordered by class name. Otherwise fields are compared in
     * id order, and the first difference decides. A null argument fails at getClass().
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final registerProperties_args other = (registerProperties_args) otherObject;

      // Since false orders before true, an instance with publisher unset sorts ahead of one where
      // it is set, before any values are looked at.
      lastComparison = TBaseHelper.compareTo(this.isSetPublisher(), other.isSetPublisher());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetPublisher()) {
        lastComparison = this.publisher.compareTo(other.publisher);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetProperties(), other.isSetProperties());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetProperties()) {
        // The list comparison in TBaseHelper looks at size first and then at elements in order. A
        // list of two properties therefore sorts before one of three whatever they contain.
        lastComparison = TBaseHelper.compareTo(this.properties, other.properties);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
     * Reads fields until the STOP marker and dispatches on field id. Fields are not cleared first,
     * so reading into a reused instance keeps any field the message omits.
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
          // A field with the right id but an unexpected type is skipped, not misread. In that case
          // publisher keeps its previous value.
          if (field.type == TType.STRUCT) {
            this.publisher = new Description();
            this.publisher.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.LIST) {
            // The list header supplies the element count, which also sizes the ArrayList. Each
            // element is then read as a Property struct; a count of 0 yields an empty, non-null
            // list, which counts as set.
            final TList _list1 = iprot.readListBegin();
            this.properties = new ArrayList<Property>(_list1.size);
            for (int _i1 = 0; _i1 < _list1.size; ++_i1) {
              Property _elem1 = new Property();
              _elem1.read(iprot);
              this.properties.add(_elem1);
            }
            iprot.readListEnd();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRUCT) {
            this.device = new Device();
            this.device.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Ids this struct does not know are skipped whole, so messages from peers that send extra
        // fields still decode.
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
     * Writes the non-null fields in id order, publisher then properties then device, and ends with
     * a stop marker that read's loop relies on.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.publisher != null) {
        oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.properties != null) {
        oprot.writeFieldBegin(PROPERTIES_FIELD_DESC);
        // The header announces STRUCT elements and the list's current size. The number of elements
        // written must match it, so the list must not change during the write.
        oprot.writeListBegin(new TList(TType.STRUCT, this.properties.size()));
        for (final Property _iter2 : this.properties) {
          _iter2.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      if (this.device != null) {
        oprot.writeFieldBegin(DEVICE_FIELD_DESC);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Produces, for an instance with only an empty list set,
     * "registerProperties_args(publisher:null, properties:[], device:null)". Nested values are
     * printed through their own toString.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerProperties_args(");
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
      sb.append("properties:");
      if (this.properties == null) {
        sb.append("null");
      } else {
        sb.append(this.properties);
      }
      first = false;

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
   * Reply body for registerProperties: one optional field, success, at id 0, carried on the wire
   * as an i32 code for a ResultCode.
   */
  public static class registerProperties_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerProperties_result");

    /**
     * Field id 0 holds the call's return value. Client reads success from it, and Processor's
     * handler fills it.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.I32, (short) 0);

    public ResultCode success;

    public registerProperties_result() {
    }

    public registerProperties_result(final ResultCode success) {
      this();
      this.success = success;
    }

    /**
     * Copies the enum reference; enum constants are single shared instances, so this is already a
     * full copy.
     */
    public registerProperties_result(final registerProperties_result other) {
      if (other.isSetSuccess()) {
        this.success = other.success;
      }
    }

    public registerProperties_result deepCopy() {
      return new registerProperties_result(this);
    }

    /**
     * Leaves success unset. A cleared result writes as an empty struct, which a client turns into
     * MISSING_RESULT.
     */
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
      if (that instanceof registerProperties_result) {
        return this.equals((registerProperties_result) that);
      }
      return false;
    }

    public boolean equals(final registerProperties_result that) {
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
        // Hashes the integer code, not the enum object. Enum.hashCode is based on identity and can
        // vary between JVM runs, while the code stays the same.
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
      final registerProperties_result other = (registerProperties_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Orders by the numeric code from getValue, not by the order in which the enum constants
        // are declared.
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
            // The i32 from the wire is mapped back to a ResultCode through findByValue.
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
        // Only the numeric code goes on the wire, so both ends must assign the same numbers to the
        // same ResultCode constants.
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerProperties_result(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        // Prints the integer code, not the constant's name; a result holding no code prints
        // "success:null".
        sb.append(this.success.getValue());
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Request body for registerExtendedProperties, laid out like registerProperties_args: publisher
   * at id 1, the property list at id 2, device at id 3.
   */
  public static class registerExtendedProperties_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerExtendedProperties_args");

    private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", TType.STRUCT, (short) 1);

    private static final TField PROPERTIES_FIELD_DESC = new TField("properties", TType.LIST, (short) 2);

    private static final TField DEVICE_FIELD_DESC = new TField("device", TType.STRUCT, (short) 3);

    public Description publisher;

    public List<Property> properties;

    public Device device;

    public registerExtendedProperties_args() {
    }

    /**
     * Stores the given references as they are. Later edits to the caller's list reach this struct.
     */
    public registerExtendedProperties_args(final Description publisher, final List<Property> properties, final Device device) {
      this();
      this.publisher = publisher;
      this.properties = properties;
      this.device = device;
    }

    /**
     * Builds new Description, Property and Device objects through their copy constructors and
     * keeps element order. Fields unset in other stay null.
     */
    public registerExtendedProperties_args(final registerExtendedProperties_args other) {
      if (other.isSetPublisher()) {
        this.publisher = new Description(other.publisher);
      }
      if (other.isSetProperties()) {
        final List<Property> __this__properties = new ArrayList<Property>();
        for (final Property other_element : other.properties) {
          __this__properties.add(new Property(other_element));
        }
        this.properties = __this__properties;
      }
      if (other.isSetDevice()) {
        this.device = new Device(other.device);
      }
    }

    public registerExtendedProperties_args deepCopy() {
      return new registerExtendedProperties_args(this);
    }

    /**
     * Unsets all three fields, so a following write emits only the stop marker.
     */
    public void clear() {
      this.publisher = null;
      this.properties = null;
      this.device = null;
    }

    public Description getPublisher() {
      return this.publisher;
    }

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
     * Presence comes from non-null alone, so only a false argument does anything: it nulls the
     * publisher.
     */
    public void setPublisherIsSet(final boolean value) {
      if (!value) {
        this.publisher = null;
      }
    }

    public List<Property> getProperties() {
      return this.properties;
    }

    public void setProperties(final List<Property> properties) {
      this.properties = properties;
    }

    public void unsetProperties() {
      this.properties = null;
    }

    // Returns true if field properties is set (has been assigned a value) and false
    // otherwise
    public boolean isSetProperties() {
      return this.properties != null;
    }

    public void setPropertiesIsSet(final boolean value) {
      if (!value) {
        this.properties = null;
      }
    }

    public Device getDevice() {
      return this.device;
    }

    public void setDevice(final Device device) {
      this.device = device;
    }

    public void unsetDevice() {
      this.device = null;
    }

    // Returns true if field device is set (has been assigned a value) and false
    // otherwise
    public boolean isSetDevice() {
      return this.device != null;
    }

    public void setDeviceIsSet(final boolean value) {
      if (!value) {
        this.device = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof registerExtendedProperties_args) {
        return this.equals((registerExtendedProperties_args) that);
      }
      return false;
    }

    /**
     * Two instances are equal when each field is unset in both, or set in both with equal values.
     * The property lists must also match element by element in order.
     */
    public boolean equals(final registerExtendedProperties_args that) {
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

      final boolean this_present_properties = this.isSetProperties();
      final boolean that_present_properties = that.isSetProperties();
      if (this_present_properties || that_present_properties) {
        if (!(this_present_properties && that_present_properties)) {
          return false;
        }
        if (!this.properties.equals(that.properties)) {
          return false;
        }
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
     * Mixes in a presence flag before each set value. This keeps an unset field distinct from a
     * set one and matches equals.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_publisher = this.isSetPublisher();
      list.add(present_publisher);
      if (present_publisher) {
        list.add(this.publisher);
      }

      final boolean present_properties = this.isSetProperties();
      list.add(present_properties);
      if (present_properties) {
        list.add(this.properties);
      }

      final boolean present_device = this.isSetDevice();
      list.add(present_device);
      if (present_device) {
        list.add(this.device);
      }

      return list.hashCode();
    }

    /**
     * Unset fields order before set ones; the property lists compare by size first, then element
     * by element.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final registerExtendedProperties_args other = (registerExtendedProperties_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetPublisher(), other.isSetPublisher());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetPublisher()) {
        lastComparison = this.publisher.compareTo(other.publisher);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetProperties(), other.isSetProperties());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetProperties()) {
        lastComparison = TBaseHelper.compareTo(this.properties, other.properties);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
     * Keeps reading until STOP. Wrong-typed or unknown fields are skipped, and fields the message
     * lacks keep their current values.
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
            this.publisher = new Description();
            this.publisher.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          // Only a LIST at id 2 is decoded, into an ArrayList sized from the header, with each
          // element read as a Property struct.
          if (field.type == TType.LIST) {
            final TList _list3 = iprot.readListBegin();
            this.properties = new ArrayList<Property>(_list3.size);
            for (int _i3 = 0; _i3 < _list3.size; ++_i3) {
              Property _elem3 = new Property();
              _elem3.read(iprot);
              this.properties.add(_elem3);
            }
            iprot.readListEnd();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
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
     * Omits null fields and writes the rest in id order, followed by the stop marker.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.publisher != null) {
        oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.properties != null) {
        oprot.writeFieldBegin(PROPERTIES_FIELD_DESC);
        // The size in the header is taken from the list when the header is written, and exactly
        // that many elements follow.
        oprot.writeListBegin(new TList(TType.STRUCT, this.properties.size()));
        for (final Property _iter4 : this.properties) {
          _iter4.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      if (this.device != null) {
        oprot.writeFieldBegin(DEVICE_FIELD_DESC);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Renders all three fields in id order, printing "null" for unset ones.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerExtendedProperties_args(");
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
      sb.append("properties:");
      if (this.properties == null) {
        sb.append("null");
      } else {
        sb.append(this.properties);
      }
      first = false;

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
   * Reply body for registerExtendedProperties. Its single success field sits at id 0 as an i32.
   */
  public static class registerExtendedProperties_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("registerExtendedProperties_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.I32, (short) 0);

    public ResultCode success;

    public registerExtendedProperties_result() {
    }

    /**
     * Holds the given ResultCode. A null leaves the result unset, and a client reading it would
     * throw MISSING_RESULT.
     */
    public registerExtendedProperties_result(final ResultCode success) {
      this();
      this.success = success;
    }

    public registerExtendedProperties_result(final registerExtendedProperties_result other) {
      if (other.isSetSuccess()) {
        this.success = other.success;
      }
    }

    public registerExtendedProperties_result deepCopy() {
      return new registerExtendedProperties_result(this);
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
      if (that instanceof registerExtendedProperties_result) {
        return this.equals((registerExtendedProperties_result) that);
      }
      return false;
    }

    public boolean equals(final registerExtendedProperties_result that) {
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
     * Uses getValue so the hash depends on the stable numeric code, not on the enum object's
     * identity.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_success = this.isSetSuccess();
      list.add(present_success);
      if (present_success) {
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
      final registerExtendedProperties_result other = (registerExtendedProperties_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Two set results are ordered by their numeric codes.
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
            // An i32 at id 0 becomes the ResultCode; any other type at id 0 is skipped and leaves
            // success as it was.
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
        // Writes the code from getValue. Leaving success null omits field 0 entirely.
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("registerExtendedProperties_result(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        // Shows the numeric code, so the log output matches the value on the wire.
        sb.append(this.success.getValue());
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Request body for publisherPropertiesChanged, with the same three-field layout as the
   * registration args: publisher 1, properties 2, device 3.
   */
  public static class publisherPropertiesChanged_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("publisherPropertiesChanged_args");

    private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", TType.STRUCT, (short) 1);

    private static final TField PROPERTIES_FIELD_DESC = new TField("properties", TType.LIST, (short) 2);

    private static final TField DEVICE_FIELD_DESC = new TField("device", TType.STRUCT, (short) 3);

    public Description publisher;

    public List<Property> properties;

    public Device device;

    public publisherPropertiesChanged_args() {
    }

    /**
     * Keeps the caller's references, including the live property list.
     */
    public publisherPropertiesChanged_args(final Description publisher, final List<Property> properties, final Device device) {
      this();
      this.publisher = publisher;
      this.properties = properties;
      this.device = device;
    }

    /**
     * Gives the copy its own ArrayList of new Property objects plus new publisher and device
     * objects, so later edits to the source's list do not reach it.
     */
    public publisherPropertiesChanged_args(final publisherPropertiesChanged_args other) {
      if (other.isSetPublisher()) {
        this.publisher = new Description(other.publisher);
      }
      if (other.isSetProperties()) {
        final List<Property> __this__properties = new ArrayList<Property>();
        for (final Property other_element : other.properties) {
          __this__properties.add(new Property(other_element));
        }
        this.properties = __this__properties;
      }
      if (other.isSetDevice()) {
        this.device = new Device(other.device);
      }
    }

    public publisherPropertiesChanged_args deepCopy() {
      return new publisherPropertiesChanged_args(this);
    }

    /**
     * After clearing, every isSet method returns false and write emits an empty struct.
     */
    public void clear() {
      this.publisher = null;
      this.properties = null;
      this.device = null;
    }

    public Description getPublisher() {
      return this.publisher;
    }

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

    public void setPublisherIsSet(final boolean value) {
      if (!value) {
        this.publisher = null;
      }
    }

    public List<Property> getProperties() {
      return this.properties;
    }

    /**
     * The list is adopted, not copied, so the caller should not change it until the request has
     * been written.
     */
    public void setProperties(final List<Property> properties) {
      this.properties = properties;
    }

    public void unsetProperties() {
      this.properties = null;
    }

    // Returns true if field properties is set (has been assigned a value) and false
    // otherwise
    public boolean isSetProperties() {
      return this.properties != null;
    }

    /**
     * Only false clears the list; true is a no-op because presence means non-null.
     */
    public void setPropertiesIsSet(final boolean value) {
      if (!value) {
        this.properties = null;
      }
    }

    public Device getDevice() {
      return this.device;
    }

    public void setDevice(final Device device) {
      this.device = device;
    }

    public void unsetDevice() {
      this.device = null;
    }

    // Returns true if field device is set (has been assigned a value) and false
    // otherwise
    public boolean isSetDevice() {
      return this.device != null;
    }

    public void setDeviceIsSet(final boolean value) {
      if (!value) {
        this.device = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof publisherPropertiesChanged_args) {
        return this.equals((publisherPropertiesChanged_args) that);
      }
      return false;
    }

    /**
     * Presence must agree field by field before values are compared; an empty list and an unset
     * list are therefore unequal.
     */
    public boolean equals(final publisherPropertiesChanged_args that) {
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

      final boolean this_present_properties = this.isSetProperties();
      final boolean that_present_properties = that.isSetProperties();
      if (this_present_properties || that_present_properties) {
        if (!(this_present_properties && that_present_properties)) {
          return false;
        }
        if (!this.properties.equals(that.properties)) {
          return false;
        }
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
     * Because of the presence flags, an instance with only properties set to an empty list hashes
     * as [false, true, [], false], distinct from all-unset.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_publisher = this.isSetPublisher();
      list.add(present_publisher);
      if (present_publisher) {
        list.add(this.publisher);
      }

      final boolean present_properties = this.isSetProperties();
      list.add(present_properties);
      if (present_properties) {
        list.add(this.properties);
      }

      final boolean present_device = this.isSetDevice();
      list.add(present_device);
      if (present_device) {
        list.add(this.device);
      }

      return list.hashCode();
    }

    /**
     * Orders by class name across types, then by publisher, the property lists (size first) and
     * device, stopping at the first difference.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final publisherPropertiesChanged_args other = (publisherPropertiesChanged_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetPublisher(), other.isSetPublisher());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetPublisher()) {
        lastComparison = this.publisher.compareTo(other.publisher);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetProperties(), other.isSetProperties());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetProperties()) {
        lastComparison = TBaseHelper.compareTo(this.properties, other.properties);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
     * Reads until STOP; any field id other than 1, 2 or 3 is skipped.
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
            this.publisher = new Description();
            this.publisher.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          // Accepts only a LIST at id 2. The ArrayList is sized from the header count, and an
          // empty list is kept as set.
          if (field.type == TType.LIST) {
            final TList _list5 = iprot.readListBegin();
            this.properties = new ArrayList<Property>(_list5.size);
            for (int _i5 = 0; _i5 < _list5.size; ++_i5) {
              Property _elem5 = new Property();
              _elem5.read(iprot);
              this.properties.add(_elem5);
            }
            iprot.readListEnd();
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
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
     * Writes publisher, properties and device in id order, skipping nulls, then the stop marker.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.publisher != null) {
        oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.properties != null) {
        oprot.writeFieldBegin(PROPERTIES_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, this.properties.size()));
        for (final Property _iter6 : this.properties) {
          _iter6.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      if (this.device != null) {
        oprot.writeFieldBegin(DEVICE_FIELD_DESC);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Lists every field, with nested structs and the property list shown through their own
     * toString.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("publisherPropertiesChanged_args(");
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
      sb.append("properties:");
      if (this.properties == null) {
        sb.append("null");
      } else {
        sb.append(this.properties);
      }
      first = false;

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
   * Reply body for publisherPropertiesChanged: one optional ResultCode at id 0, encoded as an i32.
   */
  public static class publisherPropertiesChanged_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("publisherPropertiesChanged_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.I32, (short) 0);

    public ResultCode success;

    public publisherPropertiesChanged_result() {
    }

    public publisherPropertiesChanged_result(final ResultCode success) {
      this();
      this.success = success;
    }

    /**
     * The ResultCode reference is copied directly; enum constants need no cloning.
     */
    public publisherPropertiesChanged_result(final publisherPropertiesChanged_result other) {
      if (other.isSetSuccess()) {
        this.success = other.success;
      }
    }

    public publisherPropertiesChanged_result deepCopy() {
      return new publisherPropertiesChanged_result(this);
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
      if (that instanceof publisherPropertiesChanged_result) {
        return this.equals((publisherPropertiesChanged_result) that);
      }
      return false;
    }

    public boolean equals(final publisherPropertiesChanged_result that) {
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
     * Hashes the numeric code so the value stays the same across JVM runs.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_success = this.isSetSuccess();
      list.add(present_success);
      if (present_success) {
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
      final publisherPropertiesChanged_result other = (publisherPropertiesChanged_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Compares numeric codes once both results are known to hold a value.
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
            // Turns the wire integer back into a ResultCode through findByValue.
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
        // Emits the numeric code of success; an unset success writes no field 0.
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("publisherPropertiesChanged_result(");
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

    public void validate() throws TException {
    }

  }

  /**
   * Request body for deregisterAllProperties with two optional fields: publisher at id 1 and
   * device at id 2. Unlike the other args structs, id 2 here holds a struct, not a list.
   */
  public static class deregisterAllProperties_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterAllProperties_args");

    private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", TType.STRUCT, (short) 1);

    /**
     * Device uses id 2 here, not 3 as in the other args structs. Sender and receiver must both use
     * this struct for the ids to line up.
     */
    private static final TField DEVICE_FIELD_DESC = new TField("device", TType.STRUCT, (short) 2);

    public Description publisher;

    public Device device;

    public deregisterAllProperties_args() {
    }

    /**
     * Stores the two references as given.
     */
    public deregisterAllProperties_args(final Description publisher, final Device device) {
      this();
      this.publisher = publisher;
      this.device = device;
    }

    /**
     * Rebuilds publisher and device through their copy constructors; unset fields stay null.
     */
    public deregisterAllProperties_args(final deregisterAllProperties_args other) {
      if (other.isSetPublisher()) {
        this.publisher = new Description(other.publisher);
      }
      if (other.isSetDevice()) {
        this.device = new Device(other.device);
      }
    }

    public deregisterAllProperties_args deepCopy() {
      return new deregisterAllProperties_args(this);
    }

    /**
     * Unsets both fields, so the written struct holds only the stop marker.
     */
    public void clear() {
      this.publisher = null;
      this.device = null;
    }

    public Description getPublisher() {
      return this.publisher;
    }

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

    public void setPublisherIsSet(final boolean value) {
      if (!value) {
        this.publisher = null;
      }
    }

    public Device getDevice() {
      return this.device;
    }

    public void setDevice(final Device device) {
      this.device = device;
    }

    public void unsetDevice() {
      this.device = null;
    }

    // Returns true if field device is set (has been assigned a value) and false
    // otherwise
    public boolean isSetDevice() {
      return this.device != null;
    }

    public void setDeviceIsSet(final boolean value) {
      if (!value) {
        this.device = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof deregisterAllProperties_args) {
        return this.equals((deregisterAllProperties_args) that);
      }
      return false;
    }

    /**
     * Equal when publisher and device each agree in presence and, where set, in value.
     */
    public boolean equals(final deregisterAllProperties_args that) {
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
     * Builds the hash from two presence flags, each followed by its value when set; with both
     * unset it is the hash of [false, false].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_publisher = this.isSetPublisher();
      list.add(present_publisher);
      if (present_publisher) {
        list.add(this.publisher);
      }

      final boolean present_device = this.isSetDevice();
      list.add(present_device);
      if (present_device) {
        list.add(this.device);
      }

      return list.hashCode();
    }

    /**
     * Compares by class name first, then publisher and device in that order, with unset sorting
     * before set.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final deregisterAllProperties_args other = (deregisterAllProperties_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetPublisher(), other.isSetPublisher());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetPublisher()) {
        lastComparison = this.publisher.compareTo(other.publisher);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
     * Decodes id 1 and id 2 as structs. A LIST arriving at id 2, shaped like the other args
     * structs, is skipped, not read.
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
            this.publisher = new Description();
            this.publisher.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          // Only a STRUCT at id 2 fills device; any other type there is skipped.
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
     * Writes publisher then device, skipping nulls, and ends with the stop marker.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (this.publisher != null) {
        oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.device != null) {
        oprot.writeFieldBegin(DEVICE_FIELD_DESC);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints both fields, for example "deregisterAllProperties_args(publisher:null, device:null)"
     * when nothing is set.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("deregisterAllProperties_args(");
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
   * Reply body for deregisterAllProperties: a single ResultCode at id 0, sent as an i32.
   */
  public static class deregisterAllProperties_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("deregisterAllProperties_result");

    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.I32, (short) 0);

    public ResultCode success;

    public deregisterAllProperties_result() {
    }

    public deregisterAllProperties_result(final ResultCode success) {
      this();
      this.success = success;
    }

    /**
     * Shares the enum constant, which is enough for a full copy.
     */
    public deregisterAllProperties_result(final deregisterAllProperties_result other) {
      if (other.isSetSuccess()) {
        this.success = other.success;
      }
    }

    public deregisterAllProperties_result deepCopy() {
      return new deregisterAllProperties_result(this);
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
      if (that instanceof deregisterAllProperties_result) {
        return this.equals((deregisterAllProperties_result) that);
      }
      return false;
    }

    public boolean equals(final deregisterAllProperties_result that) {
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
     * Hashes the presence flag plus the numeric code, so the hash does not depend on the enum
     * object's identity.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_success = this.isSetSuccess();
      list.add(present_success);
      if (present_success) {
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
      final deregisterAllProperties_result other = (deregisterAllProperties_result) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetSuccess(), other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetSuccess()) {
        // Orders two set results by their integer codes.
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
            // Maps an i32 at id 0 to a ResultCode; other types or ids are skipped.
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
        // Writes success as its numeric code; a null success leaves the reply without field 0,
        // which the client reports as MISSING_RESULT.
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("deregisterAllProperties_result(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        // Prints the integer code of success, or "null" when it is unset.
        sb.append(this.success.getValue());
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }
}
