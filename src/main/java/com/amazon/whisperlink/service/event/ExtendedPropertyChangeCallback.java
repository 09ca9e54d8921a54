/*
 * Defines a Thrift service that extends the property-change callback with two calls: one reports a
 * single changed Property, the other a list of them, and each also carries the publishing Device,
 * the publisher's Description and a DeviceCallback. Client packs a call into an args struct,
 * writes it as a Thrift CALL message with the next sequence id and flushes, and it never reads a
 * reply. Processor reads the message header, finds a handler by method name in the inherited
 * processMap_, lets that handler decode the matching args struct and then calls the Iface
 * implementation. Only failures produce a response: an EXCEPTION message that echoes the request's
 * sequence id. Both args structs use field ids 1 to 4 on the wire and treat a null reference as an
 * unset field.
 */
package com.amazon.whisperlink.service.event;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Groups this service's interface, client, processor and wire structs as nested types, and holds
 * no state of its own.
 */
public class ExtendedPropertyChangeCallback {
    /**
     * Adds the two extended callbacks to the inherited PropertyChangeCallback.Iface methods, so a
     * concrete implementation must provide both sets. Each method may throw TException, which ends
     * the processing of that message.
     */
    public interface Iface extends PropertyChangeCallback.Iface {
        /**
         * Processor passes the decoded args fields straight through, so any field the sender left
         * out arrives here as null.
         */
        void extendedPropertyUpdated(Device publishingDevice, Description publisher, Property changedProperty, DeviceCallback dataSource) throws TException;

        /**
         * The list keeps the sender's order, and it is null rather than empty when the sender left
         * out field 3.
         */
        void extendedPropertiesUpdated(Device publishingDevice, Description publisher, List<Property> changedProperties, DeviceCallback dataSource) throws TException;
    }

    /**
     * Sends the extended calls over the inherited output protocol oprot_ and sequence counter
     * seqid_. No method here reads a response, so a call finishes once its bytes are flushed.
     */
    public static class Client extends PropertyChangeCallback.Client implements TServiceClient, Iface {
        public Client(TProtocol prot) {
            // The same protocol object serves as both input and output.
            this(prot, prot);
        }

        public Client(TProtocol iprot, TProtocol oprot) {
            // The parent constructor takes both protocols. The send methods below then use the
            // inherited oprot_ and seqid_.
            super(iprot, oprot);
        }

        @Override // com.amazon.whisperlink.service.event.ExtendedPropertyChangeCallback.Iface
        public void extendedPropertyUpdated(Device publishingDevice, Description publisher, Property changedProperty, DeviceCallback dataSource) throws TException {
            // Returns right after sending. Nothing in this class reads the EXCEPTION message a
            // Processor may write back for a bad request.
            send_extendedPropertyUpdated(publishingDevice, publisher, changedProperty, dataSource);
        }

        public void send_extendedPropertyUpdated(Device publishingDevice, Description publisher, Property changedProperty, DeviceCallback dataSource) throws TException {
            // Message type 1 is Thrift's CALL. The counter is pre-incremented, so a client whose
            // seqid_ is 0 sends sequence id 1 on its first call and 2 on the next.
            this.oprot_.writeMessageBegin(new TMessage("extendedPropertyUpdated", (byte) 1, ++this.seqid_));
            extendedPropertyUpdated_args args = new extendedPropertyUpdated_args();
            // A null passed in leaves the matching field unset, and write then leaves that field
            // out of the struct.
            args.setPublishingDevice(publishingDevice);
            args.setPublisher(publisher);
            args.setChangedProperty(changedProperty);
            args.setDataSource(dataSource);
            // The args struct is written between writeMessageBegin and writeMessageEnd, the order
            // the receiving process method reads them back in.
            args.write(this.oprot_);
            this.oprot_.writeMessageEnd();
            // Flushing hands the buffered message to the transport. Without it the call could sit
            // in a buffer and never reach the receiver.
            this.oprot_.getTransport().flush();
        }

        @Override // com.amazon.whisperlink.service.event.ExtendedPropertyChangeCallback.Iface
        public void extendedPropertiesUpdated(Device publishingDevice, Description publisher, List<Property> changedProperties, DeviceCallback dataSource) throws TException {
            // Forwards in the same way as extendedPropertyUpdated, again with no receive step.
            send_extendedPropertiesUpdated(publishingDevice, publisher, changedProperties, dataSource);
        }

        public void send_extendedPropertiesUpdated(Device publishingDevice, Description publisher, List<Property> changedProperties, DeviceCallback dataSource) throws TException {
            // The name written here must equal the key Processor registers, or the receiving side
            // answers with an unknown-method exception.
            this.oprot_.writeMessageBegin(new TMessage("extendedPropertiesUpdated", (byte) 1, ++this.seqid_));
            extendedPropertiesUpdated_args args = new extendedPropertiesUpdated_args();
            args.setPublishingDevice(publishingDevice);
            args.setPublisher(publisher);
            // The caller's list is stored by reference and iterated during write, so no other
            // thread should change it until this method returns.
            args.setChangedProperties(changedProperties);
            args.setDataSource(dataSource);
            args.write(this.oprot_);
            this.oprot_.writeMessageEnd();
            this.oprot_.getTransport().flush();
        }

        /**
         * Implements Thrift's client factory interface so generic code can create Clients from one
         * protocol or from an input and output pair.
         */
        public static class Factory implements TServiceClientFactory<Client> {
            public Client getClient(TProtocol prot) {
                return new Client(prot);
            }

            public Client getClient(TProtocol iprot, TProtocol oprot) {
                return new Client(iprot, oprot);
            }
        }
    }

    /**
     * Serves the inherited methods and the two extended ones through a single name-to-handler map.
     */
    public static class Processor<I extends Iface> extends PropertyChangeCallback.Processor implements TProcessor {
        /**
         * Typed as the extended Iface so the nested handlers can call the two extended methods on
         * it.
         */
        private Iface iface_;

        public Processor(Iface iface) {
            // The parent constructor gets the same implementation. The two puts then add this
            // service's handlers to the inherited processMap_ that process consults.
            super(iface);
            this.iface_ = iface;
            // Keys must match the method names Client writes into its message headers exactly.
            this.processMap_.put("extendedPropertyUpdated", new extendedPropertyUpdated());
            this.processMap_.put("extendedPropertiesUpdated", new extendedPropertiesUpdated());
        }

        @Override // com.amazon.whisperlink.service.event.PropertyChangeCallback.Processor, org.apache.thrift.TProcessor
        public boolean process(TProtocol iprot, TProtocol oprot) throws TException {
            TMessage msg = iprot.readMessageBegin();
            // Lookup uses only the name. The message type is not checked here, and the sequence id
            // is only handed on to the handler or echoed in an error reply.
            PropertyChangeCallback.Processor.ProcessFunction fn = (PropertyChangeCallback.Processor.ProcessFunction) this.processMap_.get(msg.name);
            if (fn == null) {
                // Type 12 is Thrift's struct type. The unread argument struct is skipped so the
                // input stays in step for the next message.
                TProtocolUtil.skip(iprot, (byte) 12);
                iprot.readMessageEnd();
                // Code 1 is Thrift's UNKNOWN_METHOD. For example, a message named fooUpdated gets
                // the text Invalid method name: 'fooUpdated'.
                TApplicationException x = new TApplicationException(1, "Invalid method name: '" + msg.name + "'");
                // Message type 3 is EXCEPTION. Echoing the request's seqid lets the sender match
                // this reply to its call.
                oprot.writeMessageBegin(new TMessage(msg.name, (byte) 3, msg.seqid));
                x.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
                return true;
            }
            // The handler reads the rest of the message itself, including readMessageEnd.
            fn.process(msg.seqid, iprot, oprot);
            return true;
        }

        /**
         * Decodes extendedPropertyUpdated_args and calls the implementation. It writes nothing to
         * oprot when decoding succeeds.
         */
        private class extendedPropertyUpdated implements PropertyChangeCallback.Processor.ProcessFunction {
            private extendedPropertyUpdated() {
            }

            public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException {
                extendedPropertyUpdated_args args = new extendedPropertyUpdated_args();
                try {
                    // Only TProtocolException is caught. Any other TException thrown while reading
                    // leaves process without a reply.
                    args.read(iprot);
                } catch (TProtocolException e) {
                    // Ends the request message before the error reply is written, the same order
                    // the unknown-method path uses.
                    iprot.readMessageEnd();
                    // Code 7 is Thrift's PROTOCOL_ERROR. The decoding exception's message text
                    // goes back to the sender as is.
                    TApplicationException x = new TApplicationException(7, e.getMessage());
                    oprot.writeMessageBegin(new TMessage("extendedPropertyUpdated", (byte) 3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                // The request must be ended before the implementation runs, so the input side is
                // finished with it by then.
                iprot.readMessageEnd();
                // Unset fields reach the implementation as null. No response is written after it
                // returns, and an exception it throws propagates out of process.
                Processor.this.iface_.extendedPropertyUpdated(args.publishingDevice, args.publisher, args.changedProperty, args.dataSource);
            }
        }

        /**
         * Follows the same flow as the single-property handler, but decodes the list form.
         */
        private class extendedPropertiesUpdated implements PropertyChangeCallback.Processor.ProcessFunction {
            private extendedPropertiesUpdated() {
            }

            public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException {
                extendedPropertiesUpdated_args args = new extendedPropertiesUpdated_args();
                try {
                    args.read(iprot);
                } catch (TProtocolException e) {
                    iprot.readMessageEnd();
                    // Uses PROTOCOL_ERROR (code 7) under this method's name and the request's
                    // seqid, as the single-property handler does.
                    TApplicationException x = new TApplicationException(7, e.getMessage());
                    oprot.writeMessageBegin(new TMessage("extendedPropertiesUpdated", (byte) 3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                // changedProperties is null when the sender left field 3 out, and an empty list
                // when the sender sent a list with no elements.
                Processor.this.iface_.extendedPropertiesUpdated(args.publishingDevice, args.publisher, args.changedProperties, args.dataSource);
            }
        }
    }

    /**
     * Wire struct for extendedPropertyUpdated: four struct-typed fields, each counted as present
     * only when its reference is non-null.
     */
    public static class extendedPropertyUpdated_args implements TBase, Serializable {
        /**
         * Type 12 marks each field as a nested struct. read matches incoming fields by the ids 1
         * to 4, so changing an id breaks decoding with peers that use the current ids.
         */
        private static final TField CHANGED_PROPERTY_FIELD_DESC = new TField("changedProperty", (byte) 12, (short) 3);
        private static final TField DATA_SOURCE_FIELD_DESC = new TField("dataSource", (byte) 12, (short) 4);
        private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", (byte) 12, (short) 2);
        private static final TField PUBLISHING_DEVICE_FIELD_DESC = new TField("publishingDevice", (byte) 12, (short) 1);
        private static final TStruct STRUCT_DESC = new TStruct("extendedPropertyUpdated_args");
        /**
         * Public so Processor can read it directly; null means the field is unset.
         */
        public Property changedProperty;
        public DeviceCallback dataSource;
        public Description publisher;
        public Device publishingDevice;

        public extendedPropertyUpdated_args() {
        }

        /**
         * Stores the four references as given, and any null leaves that field unset.
         */
        public extendedPropertyUpdated_args(Device publishingDevice, Description publisher, Property changedProperty, DeviceCallback dataSource) {
            this();
            this.publishingDevice = publishingDevice;
            this.publisher = publisher;
            this.changedProperty = changedProperty;
            this.dataSource = dataSource;
        }

        /**
         * Builds new Device, Description, Property and DeviceCallback objects from other's values
         * through their copy constructors. Unset fields stay null, and other must not be null.
         */
        public extendedPropertyUpdated_args(extendedPropertyUpdated_args other) {
            if (other.isSetPublishingDevice()) {
                this.publishingDevice = new Device(other.publishingDevice);
            }
            if (other.isSetPublisher()) {
                this.publisher = new Description(other.publisher);
            }
            if (other.isSetChangedProperty()) {
                this.changedProperty = new Property(other.changedProperty);
            }
            if (other.isSetDataSource()) {
                this.dataSource = new DeviceCallback(other.dataSource);
            }
        }

        public extendedPropertyUpdated_args deepCopy() {
            // Delegates to the copy constructor, so it has the same per-field rules.
            return new extendedPropertyUpdated_args(this);
        }

        public void clear() {
            // Sets every field back to unset, which matches a struct built with the no-argument
            // constructor.
            this.publishingDevice = null;
            this.publisher = null;
            this.changedProperty = null;
            this.dataSource = null;
        }

        public Device getPublishingDevice() {
            return this.publishingDevice;
        }

        public void setPublishingDevice(Device publishingDevice) {
            this.publishingDevice = publishingDevice;
        }

        public void unsetPublishingDevice() {
            this.publishingDevice = null;
        }

        /**
         * Presence is simply a non-null reference; there is no separate bit vector for it.
         */
        public boolean isSetPublishingDevice() {
            return this.publishingDevice != null;
        }

        public void setPublishingDeviceIsSet(boolean value) {
            // Passing true has no effect, because only a value can make a field present. Passing
            // false clears the field.
            if (!value) {
                this.publishingDevice = null;
            }
        }

        public Description getPublisher() {
            return this.publisher;
        }

        public void setPublisher(Description publisher) {
            this.publisher = publisher;
        }

        public void unsetPublisher() {
            this.publisher = null;
        }

        public boolean isSetPublisher() {
            return this.publisher != null;
        }

        public void setPublisherIsSet(boolean value) {
            if (!value) {
                this.publisher = null;
            }
        }

        public Property getChangedProperty() {
            return this.changedProperty;
        }

        public void setChangedProperty(Property changedProperty) {
            this.changedProperty = changedProperty;
        }

        public void unsetChangedProperty() {
            this.changedProperty = null;
        }

        public boolean isSetChangedProperty() {
            return this.changedProperty != null;
        }

        public void setChangedPropertyIsSet(boolean value) {
            if (!value) {
                this.changedProperty = null;
            }
        }

        public DeviceCallback getDataSource() {
            return this.dataSource;
        }

        public void setDataSource(DeviceCallback dataSource) {
            this.dataSource = dataSource;
        }

        public void unsetDataSource() {
            this.dataSource = null;
        }

        public boolean isSetDataSource() {
            return this.dataSource != null;
        }

        public void setDataSourceIsSet(boolean value) {
            if (!value) {
                this.dataSource = null;
            }
        }

        @Override // java.lang.Object
        public boolean equals(Object that) {
            // instanceof also accepts subclasses. null and objects of other types are never equal
            // to this struct.
            if (that == null || !(that instanceof extendedPropertyUpdated_args)) {
                return false;
            }
            return equals((extendedPropertyUpdated_args) that);
        }

        /**
         * A field is compared only when at least one side has it set. Both unset counts as equal,
         * one set and one unset as unequal, and both set defers to the field's own equals. For
         * example, args with only publisher set never equal args with publisher and dataSource
         * set.
         */
        public boolean equals(extendedPropertyUpdated_args that) {
            if (that == null) {
                return false;
            }
            boolean this_present_publishingDevice = isSetPublishingDevice();
            boolean that_present_publishingDevice = that.isSetPublishingDevice();
            if (this_present_publishingDevice || that_present_publishingDevice) {
                if (!this_present_publishingDevice || !that_present_publishingDevice || !this.publishingDevice.equals(that.publishingDevice)) {
                    return false;
                }
            }
            boolean this_present_publisher = isSetPublisher();
            boolean that_present_publisher = that.isSetPublisher();
            if (this_present_publisher || that_present_publisher) {
                if (!this_present_publisher || !that_present_publisher || !this.publisher.equals(that.publisher)) {
                    return false;
                }
            }
            boolean this_present_changedProperty = isSetChangedProperty();
            boolean that_present_changedProperty = that.isSetChangedProperty();
            if (this_present_changedProperty || that_present_changedProperty) {
                if (!this_present_changedProperty || !that_present_changedProperty || !this.changedProperty.equals(that.changedProperty)) {
                    return false;
                }
            }
            boolean this_present_dataSource = isSetDataSource();
            boolean that_present_dataSource = that.isSetDataSource();
            if (this_present_dataSource || that_present_dataSource) {
                if (!this_present_dataSource || !that_present_dataSource || !this.dataSource.equals(that.dataSource)) {
                    return false;
                }
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Every instance returns 0, so equal instances always share a hash code.
            return 0;
        }

        @Override // java.lang.Comparable
        public int compareTo(Object otherObject) {
            int lastComparison;
            // Objects of different classes are ordered by class name. otherObject must not be
            // null.
            if (!getClass().equals(otherObject.getClass())) {
                return getClass().getName().compareTo(otherObject.getClass().getName());
            }
            extendedPropertyUpdated_args other = (extendedPropertyUpdated_args) otherObject;
            // Fields are compared in id order. Presence is compared first, and TBaseHelper orders
            // unset before set; values are compared only when both are set. The first nonzero
            // result is returned.
            int lastComparison2 = TBaseHelper.compareTo(isSetPublishingDevice(), other.isSetPublishingDevice());
            if (lastComparison2 != 0) {
                return lastComparison2;
            }
            if (isSetPublishingDevice() && (lastComparison = this.publishingDevice.compareTo(other.publishingDevice)) != 0) {
                return lastComparison;
            }
            int lastComparison3 = TBaseHelper.compareTo(isSetPublisher(), other.isSetPublisher());
            if (lastComparison3 != 0) {
                return lastComparison3;
            }
            if (isSetPublisher() && (lastComparison3 = this.publisher.compareTo(other.publisher)) != 0) {
                return lastComparison3;
            }
            int lastComparison4 = TBaseHelper.compareTo(isSetChangedProperty(), other.isSetChangedProperty());
            if (lastComparison4 != 0) {
                return lastComparison4;
            }
            if (isSetChangedProperty() && (lastComparison4 = this.changedProperty.compareTo(other.changedProperty)) != 0) {
                return lastComparison4;
            }
            int lastComparison5 = TBaseHelper.compareTo(isSetDataSource(), other.isSetDataSource());
            if (lastComparison5 != 0) {
                return lastComparison5;
            }
            // Last field: returns 0 when dataSource is unset on both sides or the two values
            // compare equal.
            if (!isSetDataSource() || (lastComparison5 = this.dataSource.compareTo(other.dataSource)) == 0) {
                return 0;
            }
            return lastComparison5;
        }

        @Override // org.apache.thrift.TBase
        public void read(TProtocol iprot) throws TException {
            // Reads fields in whatever order they arrive until the STOP marker (type 0). A
            // repeated id replaces the earlier value.
            iprot.readStructBegin();
            while (true) {
                TField field = iprot.readFieldBegin();
                if (field.type == 0) {
                    iprot.readStructEnd();
                    // validate runs after the whole struct has been read. It checks nothing, so
                    // any mix of missing fields is accepted.
                    validate();
                    return;
                }
                switch (field.id) {
                    case 1:
                        // A field with a known id but a type other than struct is skipped, not
                        // rejected.
                        if (field.type != 12) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            // A new object is created for each field that arrives. Fields missing
                            // from the stream keep whatever this instance held before read, so
                            // reusing an instance calls for clear first.
                            this.publishingDevice = new Device();
                            this.publishingDevice.read(iprot);
                            break;
                        }
                    case 2:
                        if (field.type != 12) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.publisher = new Description();
                            this.publisher.read(iprot);
                            break;
                        }
                    case 3:
                        if (field.type != 12) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.changedProperty = new Property();
                            this.changedProperty.read(iprot);
                            break;
                        }
                    case 4:
                        if (field.type != 12) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.dataSource = new DeviceCallback();
                            this.dataSource.read(iprot);
                            break;
                        }
                    default:
                        // Unknown ids are skipped whole, so extra fields from a peer do not break
                        // decoding.
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                iprot.readFieldEnd();
            }
        }

        @Override // org.apache.thrift.TBase
        public void write(TProtocol oprot) throws TException {
            // validate is called first but checks nothing. Null fields are left out, and the
            // reader then sees them as unset.
            validate();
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
            if (this.changedProperty != null) {
                oprot.writeFieldBegin(CHANGED_PROPERTY_FIELD_DESC);
                this.changedProperty.write(oprot);
                oprot.writeFieldEnd();
            }
            if (this.dataSource != null) {
                oprot.writeFieldBegin(DATA_SOURCE_FIELD_DESC);
                this.dataSource.write(oprot);
                oprot.writeFieldEnd();
            }
            // The STOP field ends the struct; read's loop waits for it.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        @Override // java.lang.Object
        public String toString() {
            // The first flags are always false, so a comma follows every field but the last. For
            // example, an empty struct prints extendedPropertyUpdated_args(publishingDevice:null,
            // publisher:null, changedProperty:null, dataSource:null).
            StringBuffer sb = new StringBuffer("extendedPropertyUpdated_args(");
            sb.append("publishingDevice:");
            if (this.publishingDevice == null) {
                sb.append("null");
            } else {
                sb.append(this.publishingDevice);
            }
            boolean first = false;
            if (!first) {
                sb.append(", ");
            }
            sb.append("publisher:");
            if (this.publisher == null) {
                sb.append("null");
            } else {
                sb.append(this.publisher);
            }
            boolean first2 = false;
            if (!first2) {
                sb.append(", ");
            }
            sb.append("changedProperty:");
            if (this.changedProperty == null) {
                sb.append("null");
            } else {
                sb.append(this.changedProperty);
            }
            boolean first3 = false;
            if (!first3) {
                sb.append(", ");
            }
            sb.append("dataSource:");
            if (this.dataSource == null) {
                sb.append("null");
            } else {
                sb.append(this.dataSource);
            }
            sb.append(")");
            return sb.toString();
        }

        /**
         * Performs no checks. read and write both call it, so any check added here would apply in
         * both directions.
         */
        public void validate() throws TException {
        }
    }

    /**
     * Wire struct for extendedPropertiesUpdated. Its layout matches the single-property args,
     * except that field 3 holds a list of Property structs.
     */
    public static class extendedPropertiesUpdated_args implements TBase, Serializable {
        /**
         * Type 15 is Thrift's list type. write labels its elements as structs (type 12).
         */
        private static final TField CHANGED_PROPERTIES_FIELD_DESC = new TField("changedProperties", (byte) 15, (short) 3);
        private static final TField DATA_SOURCE_FIELD_DESC = new TField("dataSource", (byte) 12, (short) 4);
        private static final TField PUBLISHER_FIELD_DESC = new TField("publisher", (byte) 12, (short) 2);
        private static final TField PUBLISHING_DEVICE_FIELD_DESC = new TField("publishingDevice", (byte) 12, (short) 1);
        private static final TStruct STRUCT_DESC = new TStruct("extendedPropertiesUpdated_args");
        /**
         * A null list means unset, while an empty list is set and is written as a list with zero
         * elements.
         */
        public List<Property> changedProperties;
        public DeviceCallback dataSource;
        public Description publisher;
        public Device publishingDevice;

        public extendedPropertiesUpdated_args() {
        }

        public extendedPropertiesUpdated_args(Device publishingDevice, Description publisher, List<Property> changedProperties, DeviceCallback dataSource) {
            this();
            this.publishingDevice = publishingDevice;
            this.publisher = publisher;
            this.changedProperties = changedProperties;
            this.dataSource = dataSource;
        }

        public extendedPropertiesUpdated_args(extendedPropertiesUpdated_args other) {
            if (other.isSetPublishingDevice()) {
                this.publishingDevice = new Device(other.publishingDevice);
            }
            if (other.isSetPublisher()) {
                this.publisher = new Description(other.publisher);
            }
            if (other.isSetChangedProperties()) {
                // Copies into a new ArrayList with a new Property for each element. The copy keeps
                // size and order and does not share the list object with other.
                List<Property> __this__changedProperties = new ArrayList<>();
                Iterator<Property> it = other.changedProperties.iterator();
                while (it.hasNext()) {
                    __this__changedProperties.add(new Property(it.next()));
                }
                this.changedProperties = __this__changedProperties;
            }
            if (other.isSetDataSource()) {
                this.dataSource = new DeviceCallback(other.dataSource);
            }
        }

        public extendedPropertiesUpdated_args deepCopy() {
            // Delegates to the copy constructor, so the list and its elements are rebuilt rather
            // than shared.
            return new extendedPropertiesUpdated_args(this);
        }

        public void clear() {
            this.publishingDevice = null;
            this.publisher = null;
            // Clearing drops the list reference itself; it does not empty a list that another
            // holder may still use.
            this.changedProperties = null;
            this.dataSource = null;
        }

        public Device getPublishingDevice() {
            return this.publishingDevice;
        }

        public void setPublishingDevice(Device publishingDevice) {
            this.publishingDevice = publishingDevice;
        }

        public void unsetPublishingDevice() {
            this.publishingDevice = null;
        }

        public boolean isSetPublishingDevice() {
            return this.publishingDevice != null;
        }

        public void setPublishingDeviceIsSet(boolean value) {
            if (!value) {
                this.publishingDevice = null;
            }
        }

        public Description getPublisher() {
            return this.publisher;
        }

        public void setPublisher(Description publisher) {
            this.publisher = publisher;
        }

        public void unsetPublisher() {
            this.publisher = null;
        }

        public boolean isSetPublisher() {
            return this.publisher != null;
        }

        public void setPublisherIsSet(boolean value) {
            if (!value) {
                this.publisher = null;
            }
        }

        public int getChangedPropertiesSize() {
            // An unset list counts as size 0, so size alone cannot tell an unset list from an
            // empty one.
            return this.changedProperties == null ? 0 : this.changedProperties.size();
        }

        public Iterator<Property> getChangedPropertiesIterator() {
            // Returns null, not an empty iterator, when the list is unset, so callers must check
            // before iterating.
            if (this.changedProperties == null) {
                return null;
            }
            return this.changedProperties.iterator();
        }

        public void addToChangedProperties(Property elem) {
            // Creates the list on first use, which also marks field 3 as set. On an unset args,
            // one call leaves size 1.
            if (this.changedProperties == null) {
                this.changedProperties = new ArrayList<>();
            }
            this.changedProperties.add(elem);
        }

        public List<Property> getChangedProperties() {
            return this.changedProperties;
        }

        public void setChangedProperties(List<Property> changedProperties) {
            // Keeps the caller's list object itself. Later changes to it show up in this struct
            // and in anything written from it.
            this.changedProperties = changedProperties;
        }

        public void unsetChangedProperties() {
            this.changedProperties = null;
        }

        public boolean isSetChangedProperties() {
            return this.changedProperties != null;
        }

        public void setChangedPropertiesIsSet(boolean value) {
            // As with the other fields, true cannot create a list; only false changes anything, by
            // clearing it.
            if (!value) {
                this.changedProperties = null;
            }
        }

        public DeviceCallback getDataSource() {
            return this.dataSource;
        }

        public void setDataSource(DeviceCallback dataSource) {
            this.dataSource = dataSource;
        }

        public void unsetDataSource() {
            this.dataSource = null;
        }

        public boolean isSetDataSource() {
            return this.dataSource != null;
        }

        public void setDataSourceIsSet(boolean value) {
            if (!value) {
                this.dataSource = null;
            }
        }

        @Override // java.lang.Object
        public boolean equals(Object that) {
            if (that == null || !(that instanceof extendedPropertiesUpdated_args)) {
                return false;
            }
            return equals((extendedPropertiesUpdated_args) that);
        }

        public boolean equals(extendedPropertiesUpdated_args that) {
            if (that == null) {
                return false;
            }
            boolean this_present_publishingDevice = isSetPublishingDevice();
            boolean that_present_publishingDevice = that.isSetPublishingDevice();
            if (this_present_publishingDevice || that_present_publishingDevice) {
                if (!this_present_publishingDevice || !that_present_publishingDevice || !this.publishingDevice.equals(that.publishingDevice)) {
                    return false;
                }
            }
            boolean this_present_publisher = isSetPublisher();
            boolean that_present_publisher = that.isSetPublisher();
            if (this_present_publisher || that_present_publisher) {
                if (!this_present_publisher || !that_present_publisher || !this.publisher.equals(that.publisher)) {
                    return false;
                }
            }
            boolean this_present_changedProperties = isSetChangedProperties();
            boolean that_present_changedProperties = that.isSetChangedProperties();
            if (this_present_changedProperties || that_present_changedProperties) {
                // List equals compares size and then elements pairwise in order, so the same
                // properties in a different order are unequal.
                if (!this_present_changedProperties || !that_present_changedProperties || !this.changedProperties.equals(that.changedProperties)) {
                    return false;
                }
            }
            boolean this_present_dataSource = isSetDataSource();
            boolean that_present_dataSource = that.isSetDataSource();
            if (this_present_dataSource || that_present_dataSource) {
                if (!this_present_dataSource || !that_present_dataSource || !this.dataSource.equals(that.dataSource)) {
                    return false;
                }
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return 0;
        }

        @Override // java.lang.Comparable
        public int compareTo(Object otherObject) {
            if (!getClass().equals(otherObject.getClass())) {
                return getClass().getName().compareTo(otherObject.getClass().getName());
            }
            extendedPropertiesUpdated_args other = (extendedPropertiesUpdated_args) otherObject;
            int lastComparison2 = TBaseHelper.compareTo(isSetPublishingDevice(), other.isSetPublishingDevice());
            if (lastComparison2 != 0) {
                return lastComparison2;
            }
            // The same presence-then-value order applies as in the single-property args, field by
            // field.
            if (isSetPublishingDevice() && (lastComparison2 = this.publishingDevice.compareTo(other.publishingDevice)) != 0) {
                return lastComparison2;
            }
            int lastComparison3 = TBaseHelper.compareTo(isSetPublisher(), other.isSetPublisher());
            if (lastComparison3 != 0) {
                return lastComparison3;
            }
            if (isSetPublisher() && (lastComparison3 = this.publisher.compareTo(other.publisher)) != 0) {
                return lastComparison3;
            }
            int lastComparison4 = TBaseHelper.compareTo(isSetChangedProperties(), other.isSetChangedProperties());
            if (lastComparison4 != 0) {
                return lastComparison4;
            }
            // TBaseHelper compares list sizes first and then elements in order, so a shorter list
            // sorts first whatever it contains.
            if (isSetChangedProperties() && (lastComparison4 = TBaseHelper.compareTo(this.changedProperties, other.changedProperties)) != 0) {
                return lastComparison4;
            }
            int lastComparison5 = TBaseHelper.compareTo(isSetDataSource(), other.isSetDataSource());
            if (lastComparison5 != 0) {
                return lastComparison5;
            }
            // Last field: returns 0 when dataSource is unset on both sides or the two values
            // compare equal.
            if (!isSetDataSource() || (lastComparison5 = this.dataSource.compareTo(other.dataSource)) == 0) {
                return 0;
            }
            return lastComparison5;
        }

        @Override // org.apache.thrift.TBase
        public void read(TProtocol iprot) throws TException {
            // Reads fields until STOP in the same way as the single-property args. Only field 3 is
            // decoded differently.
            iprot.readStructBegin();
            while (true) {
                TField field = iprot.readFieldBegin();
                if (field.type == 0) {
                    iprot.readStructEnd();
                    validate();
                    return;
                }
                switch (field.id) {
                    case 1:
                        if (field.type != 12) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.publishingDevice = new Device();
                            this.publishingDevice.read(iprot);
                            break;
                        }
                    case 2:
                        if (field.type != 12) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.publisher = new Description();
                            this.publisher.read(iprot);
                            break;
                        }
                    case 3:
                        if (field.type != 15) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            // Reads the list header, then exactly that many Property structs. A
                            // list with zero elements still gives a set, empty list, not an unset
                            // field.
                            TList _list8 = iprot.readListBegin();
                            // Capacity comes from the element count declared in the header.
                            this.changedProperties = new ArrayList<>(_list8.size);
                            for (int _i9 = 0; _i9 < _list8.size; _i9++) {
                                Property _elem10 = new Property();
                                _elem10.read(iprot);
                                this.changedProperties.add(_elem10);
                            }
                            // readListEnd must follow the elements so the next readFieldEnd
                            // matches the protocol's nesting.
                            iprot.readListEnd();
                            break;
                        }
                    case 4:
                        if (field.type != 12) {
                            TProtocolUtil.skip(iprot, field.type);
                            break;
                        } else {
                            this.dataSource = new DeviceCallback();
                            this.dataSource.read(iprot);
                            break;
                        }
                    // Unknown ids are skipped whole here too, so extra fields from a peer do not
                    // stop decoding.
                    default:
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                iprot.readFieldEnd();
            }
        }

        @Override // org.apache.thrift.TBase
        public void write(TProtocol oprot) throws TException {
            validate();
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
                // The header declares struct elements and the current size, and exactly that many
                // elements follow. The list must not change in between, or the header and body
                // would disagree.
                oprot.writeListBegin(new TList((byte) 12, this.changedProperties.size()));
                Iterator<Property> it = this.changedProperties.iterator();
                while (it.hasNext()) {
                    // A null element in the list would throw here, in the middle of the message.
                    it.next().write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            if (this.dataSource != null) {
                oprot.writeFieldBegin(DATA_SOURCE_FIELD_DESC);
                this.dataSource.write(oprot);
                oprot.writeFieldEnd();
            }
            // Ends with STOP, as the other args struct does, and that ends read's loop on the
            // receiving side.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        @Override // java.lang.Object
        public String toString() {
            // Uses the same comma layout as the single-property args. For example, with only an
            // empty list set it prints extendedPropertiesUpdated_args(publishingDevice:null,
            // publisher:null, changedProperties:[], dataSource:null).
            StringBuffer sb = new StringBuffer("extendedPropertiesUpdated_args(");
            sb.append("publishingDevice:");
            if (this.publishingDevice == null) {
                sb.append("null");
            } else {
                sb.append(this.publishingDevice);
            }
            boolean first = false;
            if (!first) {
                sb.append(", ");
            }
            sb.append("publisher:");
            if (this.publisher == null) {
                sb.append("null");
            } else {
                sb.append(this.publisher);
            }
            boolean first2 = false;
            if (!first2) {
                sb.append(", ");
            }
            sb.append("changedProperties:");
            if (this.changedProperties == null) {
                sb.append("null");
            } else {
                // The list is appended through its own toString. For the ArrayList that read
                // builds, that is the elements in brackets, separated by commas.
                sb.append(this.changedProperties);
            }
            boolean first3 = false;
            if (!first3) {
                sb.append(", ");
            }
            sb.append("dataSource:");
            if (this.dataSource == null) {
                sb.append("null");
            } else {
                sb.append(this.dataSource);
            }
            sb.append(")");
            return sb.toString();
        }

        /**
         * Performs no checks, as in the single-property args. read and write still call it.
         */
        public void validate() throws TException {
        }
    }
}
