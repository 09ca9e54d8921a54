/*
 * Defines a one-way callback with two calls: one carries a single changed property, the other a
 * list of them, and both carry the publishing device and its description. Client turns each call
 * into a CALL message: it writes an args struct to the output protocol, flushes, and never reads a
 * reply. Processor reads the message name and looks up a handler that decodes the matching args
 * struct and passes its fields to the Iface implementation. The two args classes are the wire
 * structs, with fields 1, 2 and 3, and a null field counts as unset.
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
 * Callback service a subscriber hosts to hear property changes; ExtendedPropertyChangeCallback
 * extends it. Its own one-way methods deliver plain updates and mirror the extended pair
 * without the dataSource: the tree calls neither, and their names are this project's choice.
 * Argument ids are numbered 1..n in parameter order: the tree does not tell the original ids.
 */
public class PropertyChangeCallback {

  /**
   * Contract shared by both sides: Client implements it to send, and Processor calls the
   * implementation passed to its constructor once for each decoded message.
   */
  public interface Iface {

    public void propertyUpdated(Device publishingDevice, Description publisher, Property changedProperty) throws TException;

    public void propertiesUpdated(Device publishingDevice, Description publisher, List<Property> changedProperties) throws TException;

  }

  /**
   * Sending stub with no receive step, so each method returns once the message is flushed, whether
   * or not the peer has processed it. The sequence counter and the protocols are instance state
   * shared by every call on one Client.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Builds clients for code that works through TServiceClientFactory; each getClient call
     * returns a new Client with its own sequence counter, starting at zero.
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
     * Uses the same protocol object for input and output, so getInputProtocol and
     * getOutputProtocol return the same instance.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Last sequence id sent; it is pre-incremented on each send, so the first message carries 1.
     * Past Integer.MAX_VALUE it wraps to Integer.MIN_VALUE under Java int arithmetic.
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
     * Only sends; because no reply is read, an error in the receiver's handler never reaches this
     * caller.
     */
    @Override
    public void propertyUpdated(final Device publishingDevice, final Description publisher, final Property changedProperty) throws TException {
      this.send_propertyUpdated(publishingDevice, publisher, changedProperty);
    }

    /**
     * Order matters: message header, then the args struct, then the message end, then a transport
     * flush. Without the flush the bytes can stay in a buffered transport and the peer would not
     * see the call.
     */
    public void send_propertyUpdated(final Device publishingDevice, final Description publisher, final Property changedProperty) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("propertyUpdated", TMessageType.CALL, ++this.seqid_));
      final propertyUpdated_args args = new propertyUpdated_args();
      args.setPublishingDevice(publishingDevice);
      args.setPublisher(publisher);
      args.setChangedProperty(changedProperty);
      // Null arguments are allowed; write leaves out any null field instead of failing, and the
      // receiver then sees that field as null.
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    @Override
    public void propertiesUpdated(final Device publishingDevice, final Description publisher, final List<Property> changedProperties) throws TException {
      this.send_propertiesUpdated(publishingDevice, publisher, changedProperties);
    }

    public void send_propertiesUpdated(final Device publishingDevice, final Description publisher, final List<Property> changedProperties) throws TException {
      // Same framing as send_propertyUpdated under the other method name. The list is stored by
      // reference in the args struct and serialized with the contents it has when write runs.
      this.oprot_.writeMessageBegin(new TMessage("propertiesUpdated", TMessageType.CALL, ++this.seqid_));
      final propertiesUpdated_args args = new propertiesUpdated_args();
      args.setPublishingDevice(publishingDevice);
      args.setPublisher(publisher);
      args.setChangedProperties(changedProperties);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

  }

  /**
   * Server-side dispatcher. It handles one message per process call, and the caller drives the
   * loop over the connection.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    private Iface iface_;

    /**
     * Maps a wire method name to its handler. A name absent here is answered with an
     * UNKNOWN_METHOD exception, so any new call has to be registered in the constructor.
     */
    protected final HashMap processMap_ = new HashMap();

    /**
     * Handlers are inner classes, so each one reaches iface_ through Processor.this.
     */
    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("propertyUpdated", new propertyUpdated());
      this.processMap_.put("propertiesUpdated", new propertiesUpdated());
    }

    /**
     * Reads only the message header here; the named handler reads the argument struct and the
     * message end.
     */
    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // The unknown call's argument struct is skipped whole and the message end is read, so the
        // input stays aligned with the next message before the error reply goes out.
        TProtocolUtil.skip(iprot, TType.STRUCT);
        iprot.readMessageEnd();
        final TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
        // The exception reply reuses the incoming seqid, so the sender can match it to its call.
        oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      } else {
        fn.process(msg.seqid, iprot, oprot);
      }
      // Returns true on both branches; failures reach the caller only as a thrown TException.
      return true;
    }

    /**
     * Decodes propertyUpdated_args and calls the implementation; a successful call writes nothing
     * back.
     */
    private class propertyUpdated implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final propertyUpdated_args args = new propertyUpdated_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("propertyUpdated", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        // The message end is consumed before the implementation runs, so the input is already at
        // the next message whatever the handler does.
        iprot.readMessageEnd();
        // Fields missing from the message arrive as null. Anything the implementation throws
        // propagates out of process, and no reply is written.
        Processor.this.iface_.propertyUpdated(args.publishingDevice, args.publisher, args.changedProperty);
      }
    }

    /**
     * Same steps as the propertyUpdated handler, but for the list form of the call.
     */
    private class propertiesUpdated implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final propertiesUpdated_args args = new propertiesUpdated_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("propertiesUpdated", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        // The list passed on is the one built by read, so the implementation receives a new
        // ArrayList per message.
        Processor.this.iface_.propertiesUpdated(args.publishingDevice, args.publisher, args.changedProperties);
      }
    }

    /**
     * One handler per method name: it gets the incoming seqid and both protocols, and it must
     * consume the rest of the message from iprot.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Wire struct for the single-property call. Each field is a struct, and presence is judged only
   * by whether the field is non-null.
   */
  public static class propertyUpdated_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("propertyUpdated_args");

    /**
     * The field ids here must match the case labels in read, or fields would be skipped on input.
     */
    private static final TField PUBLISHING_DEVICE_FIELD_DESC = new TField("publishingDevice", TType.STRUCT, (short) 1);

    private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", TType.STRUCT, (short) 2);

    private static final TField CHANGED_PROPERTY_FIELD_DESC = new TField("changedProperty", TType.STRUCT, (short) 3);

    public Device publishingDevice;

    public Description publisher;

    public Property changedProperty;

    public propertyUpdated_args() {
    }

    /**
     * Stores the given references as they are; no copies are made.
     */
    public propertyUpdated_args(final Device publishingDevice, final Description publisher, final Property changedProperty) {
      this();
      this.publishingDevice = publishingDevice;
      this.publisher = publisher;
      this.changedProperty = changedProperty;
    }

    /**
     * Deep copy: each set field is rebuilt through its type's copy constructor, and unset fields
     * stay null.
     */
    public propertyUpdated_args(final propertyUpdated_args other) {
      if (other.isSetPublishingDevice()) {
        this.publishingDevice = new Device(other.publishingDevice);
      }
      if (other.isSetPublisher()) {
        this.publisher = new Description(other.publisher);
      }
      if (other.isSetChangedProperty()) {
        this.changedProperty = new Property(other.changedProperty);
      }
    }

    public propertyUpdated_args deepCopy() {
      return new propertyUpdated_args(this);
    }

    /**
     * Resets every field to null, which makes all three unset.
     */
    public void clear() {
      this.publishingDevice = null;
      this.publisher = null;
      this.changedProperty = null;
    }

    public Device getPublishingDevice() {
      return this.publishingDevice;
    }

    public void setPublishingDevice(final Device publishingDevice) {
      this.publishingDevice = publishingDevice;
    }

    public void unsetPublishingDevice() {
      this.publishingDevice = null;
    }

    // Returns true if field publishingDevice is set (has been assigned a value) and false
    // otherwise
    public boolean isSetPublishingDevice() {
      return this.publishingDevice != null;
    }

    /**
     * Passing true changes nothing, because a field counts as set only when it holds a non-null
     * value.
     */
    public void setPublishingDeviceIsSet(final boolean value) {
      if (!value) {
        this.publishingDevice = null;
      }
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

    public Property getChangedProperty() {
      return this.changedProperty;
    }

    public void setChangedProperty(final Property changedProperty) {
      this.changedProperty = changedProperty;
    }

    public void unsetChangedProperty() {
      this.changedProperty = null;
    }

    // Returns true if field changedProperty is set (has been assigned a value) and false
    // otherwise
    public boolean isSetChangedProperty() {
      return this.changedProperty != null;
    }

    public void setChangedPropertyIsSet(final boolean value) {
      if (!value) {
        this.changedProperty = null;
      }
    }

    /**
     * Anything not of this exact struct type, including null, is unequal; a matching object goes
     * to the typed overload.
     */
    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof propertyUpdated_args) {
        return this.equals((propertyUpdated_args) that);
      }
      return false;
    }

    /**
     * Field by field: two unset values match, one set and one unset do not, and two set values are
     * compared with their own equals.
     */
    public boolean equals(final propertyUpdated_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_publishingDevice = this.isSetPublishingDevice();
      final boolean that_present_publishingDevice = that.isSetPublishingDevice();
      if (this_present_publishingDevice || that_present_publishingDevice) {
        if (!(this_present_publishingDevice && that_present_publishingDevice)) {
          return false;
        }
        if (!this.publishingDevice.equals(that.publishingDevice)) {
          return false;
        }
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

      final boolean this_present_changedProperty = this.isSetChangedProperty();
      final boolean that_present_changedProperty = that.isSetChangedProperty();
      if (this_present_changedProperty || that_present_changedProperty) {
        if (!(this_present_changedProperty && that_present_changedProperty)) {
          return false;
        }
        if (!this.changedProperty.equals(that.changedProperty)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes a presence flag before each set value. For example, a struct with only publisher set
     * hashes the list [false, true, publisher, false], so unset fields still affect the result.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_publishingDevice = this.isSetPublishingDevice();
      list.add(present_publishingDevice);
      if (present_publishingDevice) {
        list.add(this.publishingDevice);
      }

      final boolean present_publisher = this.isSetPublisher();
      list.add(present_publisher);
      if (present_publisher) {
        list.add(this.publisher);
      }

      final boolean present_changedProperty = this.isSetChangedProperty();
      list.add(present_changedProperty);
      if (present_changedProperty) {
        list.add(this.changedProperty);
      }

      return list.hashCode();
    }

    /**
     * Orders first by class name when the classes differ, then field by field in id order, and
     * stops at the first difference. A null argument throws NullPointerException at getClass.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final propertyUpdated_args other = (propertyUpdated_args) otherObject;

      // An unset field sorts before a set one, since the presence flags are compared as booleans
      // where false comes before true.
      lastComparison = TBaseHelper.compareTo(this.isSetPublishingDevice(), other.isSetPublishingDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetPublishingDevice()) {
        lastComparison = this.publishingDevice.compareTo(other.publishingDevice);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
      lastComparison = TBaseHelper.compareTo(this.isSetChangedProperty(), other.isSetChangedProperty());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetChangedProperty()) {
        lastComparison = this.changedProperty.compareTo(other.changedProperty);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Reads fields until the STOP marker. Fields absent from the input keep whatever values this
     * object already had, so a reused instance should be cleared first; Processor always reads
     * into a new one.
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
        // A known id with an unexpected wire type is skipped rather than rejected, so that field
        // stays unset.
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            this.publishingDevice = new Device();
            this.publishingDevice.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.publisher = new Description();
            this.publisher.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRUCT) {
            this.changedProperty = new Property();
            this.changedProperty.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Ids this struct does not define are skipped, so a sender with extra fields can still be
        // read.
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct is consumed, so a failed check leaves the protocol positioned
      // after this struct.
      this.validate();
    }

    @Override
    public void write(final TProtocol oprot) throws TException {
      // Checked before anything is written, so a failed check emits no partial struct.
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null fields are left out entirely rather than written as empty values.
      if (this.publishingDevice != null) {
        oprot.writeFieldBegin(PUBLISHING_DEVICE_FIELD_DESC);
        this.publishingDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.publisher != null) {
        oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.changedProperty != null) {
        oprot.writeFieldBegin(CHANGED_PROPERTY_FIELD_DESC);
        this.changedProperty.write(oprot);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the read loop on the receiving side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * With nothing set this returns "propertyUpdated_args(publishingDevice:null, publisher:null,
     * changedProperty:null)"; set fields are shown through their own toString.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("propertyUpdated_args(");
      boolean first = true;

      // first is still true at this point, so no separator comes before the first field; each
      // later field gets ", " because first is cleared after every field.
      if (!first) {
        sb.append(", ");
      }
      sb.append("publishingDevice:");
      if (this.publishingDevice == null) {
        sb.append("null");
      } else {
        sb.append(this.publishingDevice);
      }
      first = false;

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
      sb.append("changedProperty:");
      if (this.changedProperty == null) {
        sb.append("null");
      } else {
        sb.append(this.changedProperty);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Has no checks, so neither read nor write rejects a struct with missing fields.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Wire struct for the list call. It matches propertyUpdated_args except that field 3 is a list
   * of Property structs.
   */
  public static class propertiesUpdated_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("propertiesUpdated_args");

    private static final TField PUBLISHING_DEVICE_FIELD_DESC = new TField("publishingDevice", TType.STRUCT, (short) 1);

    private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", TType.STRUCT, (short) 2);

    /**
     * Declared with type LIST; the element type STRUCT is written separately in the list header by
     * write.
     */
    private static final TField CHANGED_PROPERTIES_FIELD_DESC = new TField("changedProperties", TType.LIST, (short) 3);

    public Device publishingDevice;

    public Description publisher;

    /**
     * Null means unset. An empty list counts as set and is sent as a list of length zero.
     */
    public List<Property> changedProperties;

    public propertiesUpdated_args() {
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in this struct.
     */
    public propertiesUpdated_args(final Device publishingDevice, final Description publisher, final List<Property> changedProperties) {
      this();
      this.publishingDevice = publishingDevice;
      this.publisher = publisher;
      this.changedProperties = changedProperties;
    }

    /**
     * The list is copied along with each element, through Property's copy constructor, so changes
     * to the copy never reach other's list or its elements.
     */
    public propertiesUpdated_args(final propertiesUpdated_args other) {
      if (other.isSetPublishingDevice()) {
        this.publishingDevice = new Device(other.publishingDevice);
      }
      if (other.isSetPublisher()) {
        this.publisher = new Description(other.publisher);
      }
      if (other.isSetChangedProperties()) {
        final List<Property> __this__changedProperties = new ArrayList<Property>();
        for (final Property other_element : other.changedProperties) {
          __this__changedProperties.add(new Property(other_element));
        }
        this.changedProperties = __this__changedProperties;
      }
    }

    public propertiesUpdated_args deepCopy() {
      return new propertiesUpdated_args(this);
    }

    public void clear() {
      this.publishingDevice = null;
      this.publisher = null;
      this.changedProperties = null;
    }

    public Device getPublishingDevice() {
      return this.publishingDevice;
    }

    public void setPublishingDevice(final Device publishingDevice) {
      this.publishingDevice = publishingDevice;
    }

    public void unsetPublishingDevice() {
      this.publishingDevice = null;
    }

    // Returns true if field publishingDevice is set (has been assigned a value) and false
    // otherwise
    public boolean isSetPublishingDevice() {
      return this.publishingDevice != null;
    }

    public void setPublishingDeviceIsSet(final boolean value) {
      if (!value) {
        this.publishingDevice = null;
      }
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

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Property> getChangedProperties() {
      return this.changedProperties;
    }

    public void setChangedProperties(final List<Property> changedProperties) {
      this.changedProperties = changedProperties;
    }

    public void unsetChangedProperties() {
      this.changedProperties = null;
    }

    // Returns true if field changedProperties is set (has been assigned a value) and false
    // otherwise
    public boolean isSetChangedProperties() {
      return this.changedProperties != null;
    }

    public void setChangedPropertiesIsSet(final boolean value) {
      if (!value) {
        this.changedProperties = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof propertiesUpdated_args) {
        return this.equals((propertiesUpdated_args) that);
      }
      return false;
    }

    /**
     * Same presence rules as propertyUpdated_args. The lists are compared with List.equals, so
     * order counts: [a, b] does not equal [b, a].
     */
    public boolean equals(final propertiesUpdated_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_publishingDevice = this.isSetPublishingDevice();
      final boolean that_present_publishingDevice = that.isSetPublishingDevice();
      if (this_present_publishingDevice || that_present_publishingDevice) {
        if (!(this_present_publishingDevice && that_present_publishingDevice)) {
          return false;
        }
        if (!this.publishingDevice.equals(that.publishingDevice)) {
          return false;
        }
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

      final boolean this_present_changedProperties = this.isSetChangedProperties();
      final boolean that_present_changedProperties = that.isSetChangedProperties();
      if (this_present_changedProperties || that_present_changedProperties) {
        if (!(this_present_changedProperties && that_present_changedProperties)) {
          return false;
        }
        if (!this.changedProperties.equals(that.changedProperties)) {
          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      final boolean present_publishingDevice = this.isSetPublishingDevice();
      list.add(present_publishingDevice);
      if (present_publishingDevice) {
        list.add(this.publishingDevice);
      }

      final boolean present_publisher = this.isSetPublisher();
      list.add(present_publisher);
      if (present_publisher) {
        list.add(this.publisher);
      }

      // The list's own hashCode depends on element order, matching the equals above.
      final boolean present_changedProperties = this.isSetChangedProperties();
      list.add(present_changedProperties);
      if (present_changedProperties) {
        list.add(this.changedProperties);
      }

      return list.hashCode();
    }

    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final propertiesUpdated_args other = (propertiesUpdated_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetPublishingDevice(), other.isSetPublishingDevice());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetPublishingDevice()) {
        lastComparison = this.publishingDevice.compareTo(other.publishingDevice);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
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
      lastComparison = TBaseHelper.compareTo(this.isSetChangedProperties(), other.isSetChangedProperties());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetChangedProperties()) {
        // TBaseHelper compares list sizes first and then the elements in order, so a shorter list
        // sorts first whatever its contents.
        lastComparison = TBaseHelper.compareTo(this.changedProperties, other.changedProperties);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * The same read loop as propertyUpdated_args, except that field 3 is decoded as a list.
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
            this.publishingDevice = new Device();
            this.publishingDevice.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.publisher = new Description();
            this.publisher.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3:
          if (field.type == TType.LIST) {
            // Reads the list header; the count it gives sets how many Property structs are read
            // next.
            final TList _list1 = iprot.readListBegin();
            // Sized from the declared count. A count of 0 yields an empty list, not null, so the
            // field reads as set.
            this.changedProperties = new ArrayList<Property>(_list1.size);
            for (int _i1 = 0; _i1 < _list1.size; ++_i1) {
              // Each element is a new Property read in place; the elements must be read one after
              // another to stay aligned with the stream.
              Property _elem1 = new Property();
              _elem1.read(iprot);
              this.changedProperties.add(_elem1);
            }
            // Closes the list before the field end; leaving this out would misalign the protocol
            // state.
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
      if (this.publishingDevice != null) {
        oprot.writeFieldBegin(PUBLISHING_DEVICE_FIELD_DESC);
        this.publishingDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.publisher != null) {
        oprot.writeFieldBegin(PUBLISHER_FIELD_DESC);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.changedProperties != null) {
        oprot.writeFieldBegin(CHANGED_PROPERTIES_FIELD_DESC);
        // The header gives the element type and count; a two-element list is written as (STRUCT,
        // 2), followed by the two structs in list order.
        oprot.writeListBegin(new TList(TType.STRUCT, this.changedProperties.size()));
        for (final Property _iter2 : this.changedProperties) {
          _iter2.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Same layout as the other args toString; the list is shown through List.toString, so two
     * elements appear as "[p1, p2]".
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("propertiesUpdated_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("publishingDevice:");
      if (this.publishingDevice == null) {
        sb.append("null");
      } else {
        sb.append(this.publishingDevice);
      }
      first = false;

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
      sb.append("changedProperties:");
      if (this.changedProperties == null) {
        sb.append("null");
      } else {
        sb.append(this.changedProperties);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Has no checks, so both the single and list calls accept structs whose fields are all unset.
     */
    public void validate() throws TException {
    }

  }
}
