/*
 * Stand-in for libthrift's TBase, in the trimmed shape this library's generated classes were
 * written for: only read/write, Comparable (structs override compareTo(Object)) and Serializable.
 * libthrift 0.9.3's own TBase is generic over TFieldIdEnum and asks for members that the
 * generated classes of this tree don't have; everything else comes from libthrift 0.9.3.
 */
package org.apache.thrift;

import java.io.Serializable;

import org.apache.thrift.protocol.TProtocol;

@SuppressWarnings("rawtypes")
public interface TBase extends Comparable, Serializable {

  public void read(TProtocol iprot) throws TException;

  public void write(TProtocol oprot) throws TException;
}
