/*
 * Holds an optional list of Description records and moves it to and from a Thrift protocol. The
 * services field is the only state, and a null list means the field is unset; every isSet, unset
 * and clear method works by testing or nulling it. read fills the list from a list-typed field
 * with id 1, and write emits that field only when the list is non-null, so a round trip keeps the
 * set or unset state. Copying, equality and ordering all follow the same null-means-unset rule.
 */
package com.amazon.whisperlink.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

public class DescriptionList implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("DescriptionList");
    /**
     * Field id 1 with Thrift type code 15, a list. read accepts id 1 only with this type, and
     * write uses this descriptor as the field header.
     */
    private static final TField SERVICES_FIELD_DESC = new TField("services", (byte) 15, (short) 1);
    /**
     * Public and may be null; every method below treats null as unset.
     */
    public List<Description> services;

    public DescriptionList() {
    }

    public DescriptionList(List<Description> services) {
        this();
        this.services = services;
    }

    /**
     * Deep copy: a new ArrayList is built and each element goes through the Description copy
     * constructor, so changing an element of the copy leaves the source alone. If the source list
     * is null, the copy's list stays null.
     */
    public DescriptionList(DescriptionList descriptionList) {
        if (descriptionList.isSetServices()) {
            ArrayList arrayList = new ArrayList();
            for (Description description : descriptionList.services) {
                arrayList.add(new Description(description));
            }
            this.services = arrayList;
        }
    }

    public DescriptionList deepCopy() {
        return new DescriptionList(this);
    }

    public void clear() {
        this.services = null;
    }

    public int getServicesSize() {
        return this.services == null ? 0 : this.services.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset, so callers must check for it;
     * getServicesSize returns 0 in that case.
     */
    public Iterator<Description> getServicesIterator() {
        return this.services == null ? null : this.services.iterator();
    }

    /**
     * Creates the list on first use, so adding to an unset instance makes it set with one element.
     */
    public void addToServices(Description description) {
        if (this.services == null) {
            this.services = new ArrayList();
        }
        this.services.add(description);
    }

    public List<Description> getServices() {
        return this.services;
    }

    public void setServices(List<Description> services) {
        this.services = services;
    }

    public void unsetServices() {
        this.services = null;
    }

    public boolean isSetServices() {
        return this.services != null;
    }

    /**
     * Passing true changes nothing, since set-ness comes only from a non-null list; only false
     * clears it.
     */
    public void setServicesIsSet(boolean value) {
        if (!value) {
            this.services = null;
        }
    }

    /**
     * Any object that is not a DescriptionList gives false. Null is passed to the typed overload,
     * which returns false.
     */
    public boolean equals(Object obj) {
        return (obj == null || (obj instanceof DescriptionList)) ? equals((DescriptionList) obj) : false;
    }

    public boolean equals(DescriptionList descriptionList) {
        if (descriptionList == null) {
            return false;
        }
        boolean thisPresent = isSetServices();
        boolean thatPresent = descriptionList.isSetServices();
        // Both unset counts as equal, while one set and one unset does not. Two set lists are
        // compared with List.equals, element by element in order.
        if (!(thisPresent || thatPresent)) {
            return true;
        }
        if (thisPresent && thatPresent) {
            return this.services.equals(descriptionList.services);
        }
        return false;
    }

    /**
     * The constant keeps equal instances hashing alike and puts every instance in the same hash
     * bucket.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * obj must be non-null. Unset sorts before set, because the helper orders false before true;
     * when both are set, the helper compares the lists. An object of another class is ordered by
     * class name.
     */
    public int compareTo(Object obj) {
        if (getClass().equals(obj.getClass())) {
            DescriptionList descriptionList = (DescriptionList) obj;
            int lastComparison = TBaseHelper.compareTo(isSetServices(), descriptionList.isSetServices());
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetServices()) {
                lastComparison = TBaseHelper.compareTo(this.services, descriptionList.services);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(obj.getClass().getName());
    }

    public void read(TProtocol tProtocol) throws TException {
        tProtocol.readStructBegin();
        while (true) {
            TField field = tProtocol.readFieldBegin();
            // Type 0 is the stop marker that ends the struct; any other type is a field to handle.
            if (field.type != (byte) 0) {
                TList list;
                switch (field.id) {
                    case 1:
                        // A field with id 1 but the wrong type is skipped rather than treated as
                        // an error, leaving services as it was.
                        if (field.type != (byte) 15) {
                            TProtocolUtil.skip(tProtocol, field.type);
                            break;
                        }
                        list = tProtocol.readListBegin();
                        // Capacity comes from the size on the wire, and each element is read in
                        // order into a fresh Description.
                        this.services = new ArrayList(list.size);
                        for (int i = 0; i < list.size; i++) {
                            Description description = new Description();
                            description.read(tProtocol);
                            this.services.add(description);
                        }
                        tProtocol.readListEnd();
                        break;
                    // Unknown field ids are skipped, so input with extra fields still reads.
                    default:
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                }
                tProtocol.readFieldEnd();
            } else {
                tProtocol.readStructEnd();
                validate();
                return;
            }
        }
    }

    public void write(TProtocol tProtocol) throws TException {
        validate();
        tProtocol.writeStructBegin(STRUCT_DESC);
        // Leaving the field out when the list is null keeps unset distinct from an empty list,
        // which is written with size 0. Element type code 12 marks structs.
        if (this.services != null) {
            tProtocol.writeFieldBegin(SERVICES_FIELD_DESC);
            tProtocol.writeListBegin(new TList((byte) 12, this.services.size()));
            for (Description description : this.services) {
                description.write(tProtocol);
            }
            tProtocol.writeListEnd();
            tProtocol.writeFieldEnd();
        }
        tProtocol.writeFieldStop();
        tProtocol.writeStructEnd();
    }

    public String toString() {
        // The list prints through its own toString; an unset instance gives
        // DescriptionList(services:null).
        StringBuffer stringBuffer = new StringBuffer("DescriptionList(");
        stringBuffer.append("services:");
        if (this.services == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(this.services);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    public void validate() throws TException {
    }
}
