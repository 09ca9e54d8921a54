/*
 * Defines the media control calls as a Thrift service, together with both ends of it. A caller
 * uses Client, whose seven calls each write a CALL message with a new sequence id, flush it, then
 * block reading the reply and check it; the server wraps an Iface implementation in Processor,
 * which reads one message, finds its handler by method name, decodes the argument struct, calls
 * the implementation and writes an empty result under the request's seqid. The per-call args and
 * result structs carry the data: only seekTo_args (msec) and processMessage_args (type, metadata)
 * have fields, and every result is empty, so a call reports nothing but completion or an
 * exception. Both ends depend on the same method name strings and field ids.
 */
package com.amazon.whisperlink.mediaservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Media control service (media/BaseMediaService serves it).
 * Argument ids are numbered 1..n in parameter order: the tree does not tell the original ids.
 */
public class MediaService {

  /**
   * The calls that Processor forwards decoded requests to and that Client implements over the
   * wire. Each returns void and every result struct is empty, so a server implementation can
   * report back only by throwing, and the Processor handlers let any such exception propagate out
   * of process.
   */
  public interface Iface {

    public void play() throws TException;

    public void pause() throws TException;

    public void stop() throws TException;

    public void nextMedia() throws TException;

    public void previousMedia() throws TException;

    /**
     * msec goes out as i64 field 1 of seekTo_args and reaches the implementation unchanged,
     * negative values included; a request whose field 1 is missing or is not an i64 reaches it as
     * 0.
     */
    public void seekTo(long msec) throws TException;

    /**
     * type travels as i32 field 1 and metadata as a string-to-string map in field 2. A null map is
     * left out of the request and reaches the implementation as null, while an empty map is sent
     * with size 0 and arrives as an empty HashMap.
     */
    public void processMessage(int type, Map<String, String> metadata) throws TException;

  }

  /**
   * Calling side, over an input protocol for replies and an output protocol for calls. Each Iface
   * method is send_X followed by recv_X on the calling thread; they may also be called separately,
   * but each send_X has to be answered by its recv_X before the next send_X, because recv_X
   * accepts only a reply tagged with the latest seqid_. The class holds no lock, so calls run one
   * at a time only when callers keep to one thread or lock around the Client.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Builds Clients from protocols opened elsewhere; the media example hands one to its
     * Connection together with the device and the description.
     */
    public static class Factory implements TServiceClientFactory<Client> {
      public Factory() {}

      @Override
      public Client getClient(final TProtocol prot) {
        // The single protocol both writes calls and reads replies.
        return new Client(prot);
      }

      @Override
      public Client getClient(final TProtocol iprot, final TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * Reads and writes on the same protocol, as over one two-way transport; getInputProtocol and
     * getOutputProtocol then return the same object.
     */
    public Client(final TProtocol prot) {
      this(prot, prot);
    }

    public Client(final TProtocol iprot, final TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    /**
     * Sequence id of the latest call sent. It starts at 0, so the first call goes out as 1 and the
     * third as 3; send_X pre-increments it and recv_X demands that the reply carry the same value.
     * It is never reset and wraps from Integer.MAX_VALUE to Integer.MIN_VALUE, which still matches
     * because Processor echoes whatever id it receives.
     */
    protected int seqid_;

    /**
     * Protocol that every recv_X reads replies from.
     */
    protected TProtocol iprot_;

    /**
     * Protocol that every send_X writes calls to and flushes.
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
     * Blocking round trip: the reply is read on the calling thread right after the call is
     * flushed, so this returns only once the server has run play and answered, and throws if the
     * server answered with an exception or the transport failed.
     */
    @Override
    public void play() throws TException {
      this.send_play();
      this.recv_play();
    }

    /**
     * Writes the CALL header named "play" with the next seqid, then play_args, which as an empty
     * struct is only a field stop, then the message end. The flush pushes buffered bytes onto the
     * transport, so recv_play does not wait on a call still held in a buffer.
     */
    public void send_play() throws TException {
      this.oprot_.writeMessageBegin(new TMessage("play", TMessageType.CALL, ++this.seqid_));
      final play_args args = new play_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Reads one reply. An EXCEPTION message is checked first and is thrown whatever its seqid: its
     * TApplicationException is read, the message closed, then the exception thrown. Any other
     * message must carry the seqid just sent; for example, with seqid_ at 2 a reply tagged 1
     * throws BAD_SEQUENCE_ID before its body is read. The empty play_result is then read and
     * dropped, which only moves the stream to the end of the reply.
     */
    public void recv_play() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "play failed: out of sequence response");
      }
      final play_result result = new play_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Same round trip under the method name "pause"; the name written by send_pause must be a key
     * of the server's processMap_, or the reply is an UNKNOWN_METHOD exception.
     */
    @Override
    public void pause() throws TException {
      this.send_pause();
      this.recv_pause();
    }

    /**
     * The seqid is incremented while the header is built, before anything is written, so a failure
     * while writing still uses up an id and the next call takes the one after.
     */
    public void send_pause() throws TException {
      this.oprot_.writeMessageBegin(new TMessage("pause", TMessageType.CALL, ++this.seqid_));
      final pause_args args = new pause_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Its BAD_SEQUENCE_ID text names pause, so the exception message tells which call failed.
     */
    public void recv_pause() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "pause failed: out of sequence response");
      }
      final pause_result result = new pause_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Round trip for "stop"; the server's stop handler runs iface_.stop() only after it has fully
     * read the request.
     */
    @Override
    public void stop() throws TException {
      this.send_stop();
      this.recv_stop();
    }

    public void send_stop() throws TException {
      this.oprot_.writeMessageBegin(new TMessage("stop", TMessageType.CALL, ++this.seqid_));
      final stop_args args = new stop_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * readMessageEnd is called before the exception read from the reply is thrown, so this message
     * is closed on the protocol by the time the caller sees the error.
     */
    public void recv_stop() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "stop failed: out of sequence response");
      }
      final stop_result result = new stop_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Round trip for "nextMedia", served by Processor's nextMedia handler through
     * iface_.nextMedia().
     */
    @Override
    public void nextMedia() throws TException {
      this.send_nextMedia();
      this.recv_nextMedia();
    }

    /**
     * The header carries the string "nextMedia", not the Java method name send_nextMedia; only
     * that string is matched on the server.
     */
    public void send_nextMedia() throws TException {
      this.oprot_.writeMessageBegin(new TMessage("nextMedia", TMessageType.CALL, ++this.seqid_));
      final nextMedia_args args = new nextMedia_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    /**
     * Reads back an empty nextMedia_result, so no data about the media comes back.
     */
    public void recv_nextMedia() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "nextMedia failed: out of sequence response");
      }
      final nextMedia_result result = new nextMedia_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Round trip for "previousMedia"; like the other calls without arguments, it sends an empty
     * args struct.
     */
    @Override
    public void previousMedia() throws TException {
      this.send_previousMedia();
      this.recv_previousMedia();
    }

    public void send_previousMedia() throws TException {
      this.oprot_.writeMessageBegin(new TMessage("previousMedia", TMessageType.CALL, ++this.seqid_));
      final previousMedia_args args = new previousMedia_args();
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public void recv_previousMedia() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "previousMedia failed: out of sequence response");
      }
      final previousMedia_result result = new previousMedia_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Passes msec to send_seekTo; recv_seekTo reads an empty seekTo_result, so the position
     * actually reached is not reported back.
     */
    @Override
    public void seekTo(final long msec) throws TException {
      this.send_seekTo(msec);
      this.recv_seekTo();
    }

    /**
     * setMsec stores the value and marks it set before write serializes it as i64 field 1. For
     * example, seekTo(42000), as in the media example, writes field 1 = 42000, and Processor's
     * seekTo handler then calls iface_.seekTo(42000) on the server.
     */
    public void send_seekTo(final long msec) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("seekTo", TMessageType.CALL, ++this.seqid_));
      final seekTo_args args = new seekTo_args();
      args.setMsec(msec);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public void recv_seekTo() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "seekTo failed: out of sequence response");
      }
      final seekTo_result result = new seekTo_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

    /**
     * Sends type and metadata, then waits for the empty processMessage_result.
     */
    @Override
    public void processMessage(final int type, final Map<String, String> metadata) throws TException {
      this.send_processMessage(type, metadata);
      this.recv_processMessage();
    }

    /**
     * setType marks type as set; setMetadata keeps the caller's map itself rather than a copy, and
     * write walks its entries in the map's own iteration order while serializing.
     */
    public void send_processMessage(final int type, final Map<String, String> metadata) throws TException {
      this.oprot_.writeMessageBegin(new TMessage("processMessage", TMessageType.CALL, ++this.seqid_));
      final processMessage_args args = new processMessage_args();
      args.setType(type);
      args.setMetadata(metadata);
      args.write(this.oprot_);
      this.oprot_.writeMessageEnd();
      this.oprot_.getTransport().flush();
    }

    public void recv_processMessage() throws TException {
      final TMessage msg = this.iprot_.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        final TApplicationException x = TApplicationException.read(this.iprot_);
        this.iprot_.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "processMessage failed: out of sequence response");
      }
      final processMessage_result result = new processMessage_result();
      result.read(this.iprot_);
      this.iprot_.readMessageEnd();
    }

  }

  /**
   * Serving side: process reads one message at a time and routes it through processMap_ to a
   * ProcessFunction, which decodes the args, calls iface_ and writes the reply under the request's
   * seqid. The processor keeps no per-call state beyond the map, so replies pair with requests
   * only through that echoed seqid.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    /**
     * The implementation every handler calls through Processor.this; the example's media service
     * passes itself here.
     */
    private Iface iface_;

    /**
     * Maps each method name to its handler and is filled once by the constructor with seven
     * entries. Keys must match the names Client writes into each TMessage exactly, case included;
     * a name not in the map, such as "Play", gets an UNKNOWN_METHOD exception reply.
     */
    protected final HashMap processMap_ = new HashMap();

    /**
     * The handlers are inner classes, so each reaches this processor's iface_; creating them here
     * binds all seven to the given implementation.
     */
    public Processor(final Iface iface) {
      this.iface_ = iface;
      this.processMap_.put("play", new play());
      this.processMap_.put("pause", new pause());
      this.processMap_.put("stop", new stop());
      this.processMap_.put("nextMedia", new nextMedia());
      this.processMap_.put("previousMedia", new previousMedia());
      this.processMap_.put("seekTo", new seekTo());
      this.processMap_.put("processMessage", new processMessage());
    }

    /**
     * Handles exactly one message per call. For a known name, the handler reads the rest of the
     * message and writes the reply. For an unknown name, the argument struct is skipped unread,
     * the message closed, and an EXCEPTION reply of type UNKNOWN_METHOD sent with the caller's
     * name and seqid, which a Client's recv_X reads and throws. Both branches return true;
     * failures while reading or writing, and exceptions from the implementation, leave as
     * exceptions instead.
     */
    @Override
    public boolean process(final TProtocol iprot, final TProtocol oprot)
        throws TException {
      final TMessage msg = iprot.readMessageBegin();
      final ProcessFunction fn = (ProcessFunction) this.processMap_.get(msg.name);
      if (fn == null) {
        // The arguments have to be consumed so that the next message starts at the right place;
        // skipping them as a STRUCT reads past every field without knowing what the fields are.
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
      return true;
    }

    /**
     * Decodes play_args, closes the request, calls iface_.play() and answers with an empty REPLY
     * under the request's seqid. The request is fully read before the implementation runs;
     * anything play() throws propagates out of process.
     */
    private class play implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final play_args args = new play_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          // Only a TProtocolException is caught: the request is closed and a PROTOCOL_ERROR
          // exception reply carrying its message is sent instead of calling play. Transport errors
          // are not caught and propagate.
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("play", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        // play_result has no fields, so the REPLY body is only a field stop; it is created before
        // the call but written only after play() returns.
        final play_result result = new play_result();
        Processor.this.iface_.play();
        oprot.writeMessageBegin(new TMessage("play", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Same handler shape for "pause": protocol errors in the request become a PROTOCOL_ERROR reply
     * named pause; otherwise iface_.pause() runs and an empty REPLY follows.
     */
    private class pause implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final pause_args args = new pause_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("pause", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final pause_result result = new pause_result();
        Processor.this.iface_.pause();
        oprot.writeMessageBegin(new TMessage("pause", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Handler for "stop"; the reply header reuses the seqid that process read from the request
     * header and passed in.
     */
    private class stop implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final stop_args args = new stop_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("stop", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final stop_result result = new stop_result();
        Processor.this.iface_.stop();
        oprot.writeMessageBegin(new TMessage("stop", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Handler for "nextMedia"; it calls iface_.nextMedia() with nothing taken from the empty args.
     */
    private class nextMedia implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final nextMedia_args args = new nextMedia_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("nextMedia", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final nextMedia_result result = new nextMedia_result();
        Processor.this.iface_.nextMedia();
        oprot.writeMessageBegin(new TMessage("nextMedia", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Handler for "previousMedia", the last of the five calls that take no arguments.
     */
    private class previousMedia implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final previousMedia_args args = new previousMedia_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("previousMedia", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final previousMedia_result result = new previousMedia_result();
        Processor.this.iface_.previousMedia();
        oprot.writeMessageBegin(new TMessage("previousMedia", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes msec from seekTo_args before calling the implementation.
     */
    private class seekTo implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final seekTo_args args = new seekTo_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("seekTo", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final seekTo_result result = new seekTo_result();
        // args.msec is passed whether or not field 1 arrived. A request without it, or with field
        // 1 of another type such as i32, has that field skipped in read and reaches the
        // implementation as seekTo(0), the default of a fresh seekTo_args.
        Processor.this.iface_.seekTo(args.msec);
        oprot.writeMessageBegin(new TMessage("seekTo", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * Decodes type and the metadata map, then calls the implementation with both.
     */
    private class processMessage implements ProcessFunction {
      @Override
      public void process(final int seqid, final TProtocol iprot, final TProtocol oprot)
          throws TException {
        final processMessage_args args = new processMessage_args();
        try {
          args.read(iprot);
        } catch (final TProtocolException e) {
          iprot.readMessageEnd();
          final TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
              e.getMessage());
          oprot.writeMessageBegin(new TMessage("processMessage", TMessageType.EXCEPTION, seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return;
        }
        iprot.readMessageEnd();
        final processMessage_result result = new processMessage_result();
        // Missing fields fall back to their defaults, type 0 and metadata null. A request with
        // only field 2 therefore arrives as processMessage(0, map), and one with no metadata field
        // hands the implementation a null map.
        Processor.this.iface_.processMessage(args.type, args.metadata);
        oprot.writeMessageBegin(new TMessage("processMessage", TMessageType.REPLY, seqid));
        result.write(oprot);
        oprot.writeMessageEnd();
        oprot.getTransport().flush();
      }
    }

    /**
     * One handler per method name. It gets the request's seqid and both protocols after process
     * has read the message header, and must read the rest of the request and write the whole
     * reply.
     */
    protected static interface ProcessFunction {
      public void process(int seqid, TProtocol iprot, TProtocol oprot) throws TException;
    }

  }

  /**
   * Arguments of play, with no fields. On the wire the struct is a struct begin, a field stop and
   * a struct end; with TBinaryProtocol that is a single stop byte, since struct begin and end
   * write nothing there.
   */
  public static class play_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("play_args");

    public play_args() {
    }

    /**
     * Nothing to copy; other is never read, so even null is accepted.
     */
    public play_args(final play_args other) {
    }

    public play_args deepCopy() {
      return new play_args(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof play_args) {
        return this.equals((play_args) that);
      }
      return false;
    }

    /**
     * Every non-null play_args equals every other, which matches hashCode returning 0 for all of
     * them.
     */
    public boolean equals(final play_args that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Objects of another class are ordered by full class name. For example, a play_args against a
     * play_result compares "...MediaService$play_args" with "...MediaService$play_result" and is
     * negative because 'a' precedes 'r'; two play_args compare 0. A null argument throws
     * NullPointerException from getClass.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      return 0;
    }

    /**
     * Reads fields until the stop marker and skips each one whatever its id and type, since play
     * takes none, so a request carrying extra fields still decodes. validate is called last and
     * checks nothing.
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
     * validate runs before anything is written and again at the end of read, which keeps every
     * check in one place; here it checks nothing.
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
      final StringBuffer sb = new StringBuffer("play_args(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Reply body of play, and empty. The play handler writes it after iface_.play() returns and
   * recv_play reads it, which only moves the input past the reply; nothing from it reaches the
   * caller.
   */
  public static class play_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("play_result");

    public play_result() {
    }

    public play_result(final play_result other) {
    }

    public play_result deepCopy() {
      return new play_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof play_result) {
        return this.equals((play_result) that);
      }
      return false;
    }

    /**
     * Any non-null play_result equals this one, so two replies cannot be told apart by their
     * content.
     */
    public boolean equals(final play_result that) {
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
      final StringBuffer sb = new StringBuffer("play_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of pause: an empty struct, so both sides recognise the call by its name alone.
   */
  public static class pause_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("pause_args");

    public pause_args() {
    }

    public pause_args(final pause_args other) {
    }

    /**
     * Returns a new, empty instance; with no fields, the copy and the source share nothing.
     */
    public pause_args deepCopy() {
      return new pause_args(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof pause_args) {
        return this.equals((pause_args) that);
      }
      return false;
    }

    /**
     * A typed overload: equals(Object) delegates here after its instanceof test, and any non-null
     * pause_args is equal to this one.
     */
    public boolean equals(final pause_args that) {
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
      final StringBuffer sb = new StringBuffer("pause_args(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body of pause; recv_pause reads it and then discards it.
   */
  public static class pause_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("pause_result");

    public pause_result() {
    }

    public pause_result(final pause_result other) {
    }

    public pause_result deepCopy() {
      return new pause_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof pause_result) {
        return this.equals((pause_result) that);
      }
      return false;
    }

    public boolean equals(final pause_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    /**
     * Constant 0, which keeps equal instances, here all of them, on the same hash.
     */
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
      final StringBuffer sb = new StringBuffer("pause_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of stop, with no fields to set or check.
   */
  public static class stop_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("stop_args");

    public stop_args() {
    }

    public stop_args(final stop_args other) {
    }

    public stop_args deepCopy() {
      return new stop_args(this);
    }

    /**
     * There are no fields, so clearing changes nothing.
     */
    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof stop_args) {
        return this.equals((stop_args) that);
      }
      return false;
    }

    public boolean equals(final stop_args that) {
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
     * Each field in the input is skipped with TProtocolUtil.skip, which reads a whole value of the
     * given type, nested values included, so the reader stays aligned; readFieldEnd then closes
     * the field before the next readFieldBegin.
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
      final StringBuffer sb = new StringBuffer("stop_args(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body of stop, written by the stop handler after iface_.stop() returns.
   */
  public static class stop_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("stop_result");

    public stop_result() {
    }

    public stop_result(final stop_result other) {
    }

    public stop_result deepCopy() {
      return new stop_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof stop_result) {
        return this.equals((stop_result) that);
      }
      return false;
    }

    public boolean equals(final stop_result that) {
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
     * Writes a struct header named stop_result, a field stop and the struct end; whether the name
     * reaches the wire depends on the protocol in use.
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
      final StringBuffer sb = new StringBuffer("stop_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of nextMedia: an empty struct.
   */
  public static class nextMedia_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("nextMedia_args");

    public nextMedia_args() {
    }

    public nextMedia_args(final nextMedia_args other) {
    }

    public nextMedia_args deepCopy() {
      return new nextMedia_args(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof nextMedia_args) {
        return this.equals((nextMedia_args) that);
      }
      return false;
    }

    public boolean equals(final nextMedia_args that) {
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
     * The switch has only a default branch; ids are not checked because no id belongs to this
     * struct.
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
      final StringBuffer sb = new StringBuffer("nextMedia_args(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body of nextMedia.
   */
  public static class nextMedia_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("nextMedia_result");

    public nextMedia_result() {
    }

    public nextMedia_result(final nextMedia_result other) {
    }

    public nextMedia_result deepCopy() {
      return new nextMedia_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof nextMedia_result) {
        return this.equals((nextMedia_result) that);
      }
      return false;
    }

    public boolean equals(final nextMedia_result that) {
      if (that == null) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return 0;
    }

    /**
     * Against another nextMedia_result the answer is 0; against any other class it orders by class
     * name, so results of different calls sort by method name.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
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
      final StringBuffer sb = new StringBuffer("nextMedia_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of previousMedia: an empty struct.
   */
  public static class previousMedia_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("previousMedia_args");

    public previousMedia_args() {
    }

    public previousMedia_args(final previousMedia_args other) {
    }

    public previousMedia_args deepCopy() {
      return new previousMedia_args(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof previousMedia_args) {
        return this.equals((previousMedia_args) that);
      }
      return false;
    }

    public boolean equals(final previousMedia_args that) {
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

    /**
     * Prints previousMedia_args() because there are no fields to list.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("previousMedia_args(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body of previousMedia.
   */
  public static class previousMedia_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("previousMedia_result");

    public previousMedia_result() {
    }

    public previousMedia_result(final previousMedia_result other) {
    }

    public previousMedia_result deepCopy() {
      return new previousMedia_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof previousMedia_result) {
        return this.equals((previousMedia_result) that);
      }
      return false;
    }

    public boolean equals(final previousMedia_result that) {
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
      final StringBuffer sb = new StringBuffer("previousMedia_result(");
      sb.append(")");
      return sb.toString();
    }

    /**
     * There are no required fields, so there is nothing to check on read or write.
     */
    public void validate() throws TException {
    }

  }

  /**
   * Arguments of seekTo: one long, msec, sent as i64 field 1. Because a long cannot be null, an
   * isset flag records whether msec was assigned; setMsec, the value constructor and read raise
   * the flag, while clear and unsetMsec drop it.
   */
  public static class seekTo_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("seekTo_args");

    /**
     * The header written before the value; read accepts field 1 only when its type is I64, the
     * type named here.
     */
    private static final TField MSEC_FIELD_DESC = new TField("msec", TType.I64, (short) 1);

    /**
     * Public, so it can be assigned directly without raising the isset flag.
     */
    public long msec;

    /**
     * Index of msec's flag in __isset_vector; msec is the only primitive field, so this is the
     * only slot.
     */
    private static final int __MSEC_ISSET_ID = 0;

    private boolean[] __isset_vector = new boolean[1];

    public seekTo_args() {
    }

    /**
     * Sets the value and marks it set, as setMsec does.
     */
    public seekTo_args(final long msec) {
      this();
      this.msec = msec;
      this.setMsecIsSet(true);
    }

    /**
     * Copies the flag array and the value; other's array has one slot, the same length as this
     * one's, so arraycopy copies exactly one flag.
     */
    public seekTo_args(final seekTo_args other) {
      System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
      this.msec = other.msec;
    }

    public seekTo_args deepCopy() {
      return new seekTo_args(this);
    }

    /**
     * Returns to the state of a fresh object: unset and 0.
     */
    public void clear() {
      this.setMsecIsSet(false);
      this.msec = 0L;
    }

    public long getMsec() {
      return this.msec;
    }

    public void setMsec(final long msec) {
      this.msec = msec;
      this.setMsecIsSet(true);
    }

    /**
     * Clears only the flag; msec keeps its value, and write still sends it because write does not
     * look at the flag.
     */
    public void unsetMsec() {
      this.__isset_vector[__MSEC_ISSET_ID] = false;
    }

    // Returns true if field msec is set (has been assigned a value) and false
    // otherwise
    public boolean isSetMsec() {
      return this.__isset_vector[__MSEC_ISSET_ID];
    }

    public void setMsecIsSet(final boolean value) {
      this.__isset_vector[__MSEC_ISSET_ID] = value;
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof seekTo_args) {
        return this.equals((seekTo_args) that);
      }
      return false;
    }

    /**
     * Compares msec alone: both presence flags are fixed to true, so the isset flag is never
     * consulted. An args whose msec was set to 0 equals a fresh one whose msec was never set, and
     * seekTo_args(42000) equals any other with msec 42000.
     */
    public boolean equals(final seekTo_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_msec = true;
      final boolean that_present_msec = true;
      if (this_present_msec || that_present_msec) {
        if (!(this_present_msec && that_present_msec)) {
          return false;
        }
        if (this.msec != that.msec) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes the list [true, msec] and, like equals, ignores the flag; two args with msec 42000
     * give the same hash whatever their flags.
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      list.add(true);
      list.add(this.msec);

      return list.hashCode();
    }

    /**
     * Orders first by the flag, with an unset msec before a set one since false orders before
     * true, then by value only when both are set. A set 1000 against a set 42000 is negative, and
     * two unset args compare 0 whatever their msec.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final seekTo_args other = (seekTo_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetMsec(), other.isSetMsec());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetMsec()) {
        lastComparison = TBaseHelper.compareTo(this.msec, other.msec);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Field 1 of type I64 fills msec and raises the flag; field 1 of any other type, and every
     * other id, is skipped, leaving msec as it was, 0 on a fresh object. If field 1 appears
     * several times, the last one wins.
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
          if (field.type == TType.I64) {
            this.msec = iprot.readI64();
            this.setMsecIsSet(true);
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
     * Always writes field 1, set or not, so an unset args still sends msec, which is 0 unless it
     * was assigned directly.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(MSEC_FIELD_DESC);
      oprot.writeI64(this.msec);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints, for example, seekTo_args(msec:42000); first starts true, so no comma precedes the
     * only field.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("seekTo_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("msec:");
      sb.append(this.msec);
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body of seekTo; the position is not echoed back.
   */
  public static class seekTo_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("seekTo_result");

    public seekTo_result() {
    }

    public seekTo_result(final seekTo_result other) {
    }

    public seekTo_result deepCopy() {
      return new seekTo_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof seekTo_result) {
        return this.equals((seekTo_result) that);
      }
      return false;
    }

    public boolean equals(final seekTo_result that) {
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
      final StringBuffer sb = new StringBuffer("seekTo_result(");
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Arguments of processMessage: type as i32 field 1 and metadata as a string-to-string map in
   * field 2. type is primitive and so has an isset flag; metadata is an object, and its presence
   * is just whether it is non-null.
   */
  public static class processMessage_args implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("processMessage_args");

    private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short) 1);

    /**
     * Declares the field as a map; the key and value types go into the map header that write adds.
     */
    private static final TField METADATA_FIELD_DESC = new TField("metadata", TType.MAP, (short) 2);

    public int type;

    public Map<String, String> metadata;

    /**
     * type's slot in __isset_vector; metadata needs none, since it is null when absent.
     */
    private static final int __TYPE_ISSET_ID = 0;

    private boolean[] __isset_vector = new boolean[1];

    public processMessage_args() {
    }

    /**
     * metadata is stored as given, null included, and marks nothing; only type's flag is raised.
     */
    public processMessage_args(final int type, final Map<String, String> metadata) {
      this();
      this.type = type;
      this.setTypeIsSet(true);
      this.metadata = metadata;
    }

    /**
     * The map is copied into a new HashMap, so adding to or removing from the copy leaves the
     * source alone; keys and values are the same String objects. A null map stays null.
     */
    public processMessage_args(final processMessage_args other) {
      System.arraycopy(other.__isset_vector, 0, this.__isset_vector, 0, other.__isset_vector.length);
      this.type = other.type;
      if (other.isSetMetadata()) {
        this.metadata = new HashMap<String, String>(other.metadata);
      }
    }

    public processMessage_args deepCopy() {
      return new processMessage_args(this);
    }

    /**
     * Resets type to unset and 0, and drops the map.
     */
    public void clear() {
      this.setTypeIsSet(false);
      this.type = 0;
      this.metadata = null;
    }

    public int getType() {
      return this.type;
    }

    public void setType(final int type) {
      this.type = type;
      this.setTypeIsSet(true);
    }

    public void unsetType() {
      this.__isset_vector[__TYPE_ISSET_ID] = false;
    }

    // Returns true if field type is set (has been assigned a value) and false
    // otherwise
    public boolean isSetType() {
      return this.__isset_vector[__TYPE_ISSET_ID];
    }

    public void setTypeIsSet(final boolean value) {
      this.__isset_vector[__TYPE_ISSET_ID] = value;
    }

    public Map<String, String> getMetadata() {
      return this.metadata;
    }

    /**
     * Keeps the given map itself, so later changes the caller makes to it show up when the args
     * are written.
     */
    public void setMetadata(final Map<String, String> metadata) {
      this.metadata = metadata;
    }

    public void unsetMetadata() {
      this.metadata = null;
    }

    // Returns true if field metadata is set (has been assigned a value) and false
    // otherwise
    public boolean isSetMetadata() {
      // Set means non-null: an empty map counts as set and is written with size 0.
      return this.metadata != null;
    }

    /**
     * Only false does anything, by dropping the map; true leaves the field as it is.
     */
    public void setMetadataIsSet(final boolean value) {
      if (!value) {
        this.metadata = null;
      }
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof processMessage_args) {
        return this.equals((processMessage_args) that);
      }
      return false;
    }

    /**
     * type is always compared and its flag ignored. metadata is compared only if either side has
     * one: one null and one non-null are unequal, two nulls are equal, and two maps are equal when
     * Map.equals finds the same entries, whatever their order.
     */
    public boolean equals(final processMessage_args that) {
      if (that == null) {
        return false;
      }

      final boolean this_present_type = true;
      final boolean that_present_type = true;
      if (this_present_type || that_present_type) {
        if (!(this_present_type && that_present_type)) {
          return false;
        }
        if (this.type != that.type) {
          return false;
        }
      }

      final boolean this_present_metadata = this.isSetMetadata();
      final boolean that_present_metadata = that.isSetMetadata();
      if (this_present_metadata || that_present_metadata) {
        if (!(this_present_metadata && that_present_metadata)) {
          return false;
        }
        if (!this.metadata.equals(that.metadata)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Hashes [true, type, present] and appends the map when present, in step with equals: type 2
     * with no map hashes [true, 2, false], and with a map it hashes [true, 2, true, map].
     */
    @Override
    public int hashCode() {
      final List<Object> list = new ArrayList<Object>();

      list.add(true);
      list.add(this.type);

      final boolean present_metadata = this.isSetMetadata();
      list.add(present_metadata);
      if (present_metadata) {
        list.add(this.metadata);
      }

      return list.hashCode();
    }

    /**
     * Orders by type's flag, then type, then whether metadata is present, then the maps through
     * TBaseHelper, and the first difference decides; with both types set, type 1 against type 2 is
     * negative before metadata is looked at.
     */
    @Override
    public int compareTo(final Object otherObject) {
      if (!this.getClass().equals(otherObject.getClass())) {
        return this.getClass().getName().compareTo(otherObject.getClass().getName());
      }

      int lastComparison = 0;
      final processMessage_args other = (processMessage_args) otherObject;

      lastComparison = TBaseHelper.compareTo(this.isSetType(), other.isSetType());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetType()) {
        lastComparison = TBaseHelper.compareTo(this.type, other.type);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      lastComparison = TBaseHelper.compareTo(this.isSetMetadata(), other.isSetMetadata());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (this.isSetMetadata()) {
        lastComparison = TBaseHelper.compareTo(this.metadata, other.metadata);
        if (lastComparison != 0) {
          return lastComparison;
        }
      }
      return 0;
    }

    /**
     * Field 1 of type I32 sets type and its flag, field 2 of type MAP rebuilds metadata, and
     * anything else is skipped; fields missing from the input keep their current values.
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
          if (field.type == TType.I32) {
            this.type = iprot.readI32();
            this.setTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2:
          if (field.type == TType.MAP) {
            final TMap _map1 = iprot.readMapBegin();
            // Asks for room for 2 × size entries: for size 3 the HashMap requests 6, rounds its
            // table to 8 and resizes only past 6 entries, so all 3 fit without rehashing. Each
            // entry is read as key then value, and a repeated key keeps its last value.
            this.metadata = new HashMap<String, String>(2 * _map1.size);
            for (int _i1 = 0; _i1 < _map1.size; ++_i1) {
              String _key1 = iprot.readString();
              String _val1 = iprot.readString();
              this.metadata.put(_key1, _val1);
            }
            iprot.readMapEnd();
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
     * type is written as field 1 every time; metadata is written only when non-null, with a map
     * header declaring string keys and values and the entry count, then each key followed by its
     * value in the map's iteration order.
     */
    @Override
    public void write(final TProtocol oprot) throws TException {
      this.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(TYPE_FIELD_DESC);
      oprot.writeI32(this.type);
      oprot.writeFieldEnd();
      if (this.metadata != null) {
        oprot.writeFieldBegin(METADATA_FIELD_DESC);
        oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.metadata.size()));
        for (final Map.Entry<String, String> _iter2 : this.metadata.entrySet()) {
          oprot.writeString(_iter2.getKey());
          oprot.writeString(_iter2.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

    /**
     * Prints, for example, processMessage_args(type:2, metadata:{k=v}), or metadata:null; the
     * first flag puts a comma only before the second field.
     */
    @Override
    public String toString() {
      final StringBuffer sb = new StringBuffer("processMessage_args(");
      boolean first = true;

      if (!first) {
        sb.append(", ");
      }
      sb.append("type:");
      sb.append(this.type);
      first = false;

      if (!first) {
        sb.append(", ");
      }
      sb.append("metadata:");
      if (this.metadata == null) {
        sb.append("null");
      } else {
        sb.append(this.metadata);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    public void validate() throws TException {
    }

  }

  /**
   * Empty reply body of processMessage; nothing comes back from it.
   */
  public static class processMessage_result implements TBase, Serializable {
    private static final TStruct STRUCT_DESC = new TStruct("processMessage_result");

    public processMessage_result() {
    }

    public processMessage_result(final processMessage_result other) {
    }

    public processMessage_result deepCopy() {
      return new processMessage_result(this);
    }

    public void clear() {
    }

    @Override
    public boolean equals(final Object that) {
      if (that == null) {
        return false;
      }
      if (that instanceof processMessage_result) {
        return this.equals((processMessage_result) that);
      }
      return false;
    }

    public boolean equals(final processMessage_result that) {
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
     * Skips whatever the reply holds; recv_processMessage calls this only to move past the reply.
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
      final StringBuffer sb = new StringBuffer("processMessage_result(");
      sb.append(")");
      return sb.toString();
    }

    /**
     * Nothing to check, though read calls it at its end and write at its start.
     */
    public void validate() throws TException {
    }

  }
}
