/*
 * Converts Thrift objects to and from bytes in the compact protocol, with helpers for lists of
 * service descriptions. Every method is static synchronized, so the single shared serializer and
 * deserializer serve one call at a time.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionList;

import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

public class SerializeUtil {
    private static final TSerializer SERIALIZER =
            new TSerializer(new TCompactProtocol.Factory());
    private static final TDeserializer DESERIALIZER =
            new TDeserializer(new TCompactProtocol.Factory());

    public static synchronized byte[] serializeServices(List<Description> services) throws TException {
        // Wraps the list so it is encoded as one Thrift struct, which deserializeServices reads
        // back the same way.
        DescriptionList descriptions = new DescriptionList(services);
        return SERIALIZER.serialize(descriptions);
    }

    public static synchronized List<Description> deserializeServices(byte[] servicesBytes) throws TException {
        DescriptionList services = new DescriptionList();
        DESERIALIZER.deserialize(services, servicesBytes);
        List<Description> returnServices = services.getServices();
        return returnServices;
    }

    public static synchronized byte[] serialize(TBase thriftObject) throws TException {
        return SERIALIZER.serialize(thriftObject);
    }

    /**
     * Fills the caller's object in place, so the caller must pass an instance of the encoded type.
     */
    public static synchronized void deserialize(TBase thriftObject, byte[] thriftBinary) throws TException {
        DESERIALIZER.deserialize(thriftObject, thriftBinary);
    }

}
