/*
 * Stand-in for libthrift's TServiceClient, in the trimmed shape this library's generated clients
 * were written for: an interface, each Client keeping its own iprot_/oprot_/seqid_.
 * libthrift 0.9.3's own TServiceClient is an abstract class; everything else comes from it.
 */
package org.apache.thrift;

import org.apache.thrift.protocol.TProtocol;

public interface TServiceClient {

  public TProtocol getInputProtocol();

  public TProtocol getOutputProtocol();
}
