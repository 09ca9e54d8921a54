/*
 * Defines a Thrift RPC service with seven calls that share an int session value:
 * startWifiCredshare returns an int, and every later call takes an int sessionID. Client turns
 * each Java call into a CALL message built from a method-specific args struct, then reads the
 * matching result struct and turns it back into a return value or an exception. Processor does the
 * reverse on the serving side. It reads the message header, looks up a handler by method name,
 * decodes the args, invokes an Iface implementation and writes a REPLY or EXCEPTION message with
 * the same sequence id. Each args and result class is a TBase struct that reads and writes its
 * fields by numeric id and type tag, so both ends must agree on those ids and tags.
 */
package com.amazon.whisperlink.prv.service.wifi;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

/**
 * Outer holder for the service's client, processor, interface and wire structs; it has no state of
 * its own, and every nested type is static.
 */
public class WifiCredSharingMagic
{

    /**
     * Blocking client that serves each Iface method by calling send_X and then recv_X on the same
     * thread. The sequence counter seqid_ is shared by all calls on this instance. The check in
     * every recv_X compares the reply against the latest value of that counter, so a call's recv
     * must finish before the next send begins on the same client.
     */
    public static class Client
        implements TServiceClient, Iface
    {

        /**
         * Blocks until the server answers. Returns the int from the result's success field, or
         * rethrows the WifiCredSharingMagicException carried in field e. A TApplicationException
         * is thrown when the server replied with an EXCEPTION message or the reply had neither
         * field set.
         */
        public int startWifiCredshare(String transport, AuthMethod method)
            throws WifiCredSharingMagicException, TException
        {
            send_startWifiCredshare(transport, method);
            return recv_startWifiCredshare();
        }

        /**
         * Writes one complete CALL message (type 1) whose body is a startWifiCredshare_args
         * struct. A null transport or method is not sent, because the args writer omits null
         * fields.
         */
        public void send_startWifiCredshare(String transport, AuthMethod method)
            throws TException
        {
            // Pre-increment, so a fresh client (seqid_ 0) sends 1 on its first call, 2 on the
            // next, and so on. recv_startWifiCredshare later compares the reply against this same
            // stored value.
            oprot_.writeMessageBegin(new TMessage("startWifiCredshare", (byte)1, ++seqid_));
            startWifiCredshare_args args = new startWifiCredshare_args();
            args.setTransport(transport);
            args.setMethod(method);
            args.write(oprot_);
            oprot_.writeMessageEnd();
            // Flushing pushes the buffered bytes to the peer. Without it, a buffered transport
            // could hold the request while recv_startWifiCredshare waits forever for a reply.
            oprot_.getTransport().flush();
        }

        /**
         * Reads one reply message and maps it onto a return value or exception. The order is:
         * server-side exception message, sequence check, success field, declared exception, and
         * finally "unknown result".
         */
        public int recv_startWifiCredshare()
            throws WifiCredSharingMagicException, TException
        {
            TMessage msg = iprot_.readMessageBegin();
            // Type 3 is Thrift's EXCEPTION message, written by the processor for unknown methods,
            // undecodable arguments or undeclared errors. The body is a TApplicationException
            // struct. readMessageEnd is called before throwing so the input protocol is left at a
            // message boundary.
            if (msg.type == 3)
            {
                TApplicationException x = TApplicationException.read(iprot_);
                iprot_.readMessageEnd();
                throw x;
            }
            // Example: after the third call seqid_ is 3. A reply tagged 2 (a late answer to an
            // earlier call) fails here with code 4, Thrift's bad-sequence-id error, and its body
            // stays unread.
            if (msg.seqid != seqid_)
                throw new TApplicationException(4, "startWifiCredshare failed: out of sequence response");
            startWifiCredshare_result result = new startWifiCredshare_result();
            result.read(iprot_);
            iprot_.readMessageEnd();
            // success is checked before e, so if both were somehow decoded the int value wins. The
            // processor's writer only ever sends one of the two.
            if (result.isSetSuccess())
                return result.success;
            // Code 5 is Thrift's missing-result error. It is raised when the reply struct was
            // empty or held only fields this reader skips.
            if (result.e != null)
                throw result.e;
            else
                throw new TApplicationException(5, "startWifiCredshare failed: unknown result");
        }

        /**
         * Has no return value. It completes normally when the reply carries no exception field,
         * and throws when it does.
         */
        public void startChallenge(int sessionID, ChallengeParams params)
            throws WifiCredSharingMagicException, TException
        {
            send_startChallenge(sessionID, params);
            recv_startChallenge();
        }

        /**
         * Sends the session int and the ChallengeParams struct as a CALL message. If params is
         * null, only the session field is written.
         */
        public void send_startChallenge(int sessionID, ChallengeParams params)
            throws TException
        {
            // Uses the next sequence number, shared with all other calls on this client.
            oprot_.writeMessageBegin(new TMessage("startChallenge", (byte)1, ++seqid_));
            startChallenge_args args = new startChallenge_args();
            args.setSessionID(sessionID);
            args.setParams(params);
            args.write(oprot_);
            oprot_.writeMessageEnd();
            oprot_.getTransport().flush();
        }

        /**
         * startChallenge_result has no success field, so a reply with an empty struct counts as
         * success. For that reason no missing-result exception is raised here, unlike the calls
         * that return values.
         */
        public void recv_startChallenge()
            throws WifiCredSharingMagicException, TException
        {
            TMessage msg = iprot_.readMessageBegin();
            if (msg.type == 3)
            {
                TApplicationException x = TApplicationException.read(iprot_);
                iprot_.readMessageEnd();
                throw x;
            }
            // Same out-of-order guard as the other receivers: the reply must carry the value
            // seqid_ got in send_startChallenge.
            if (msg.seqid != seqid_)
                throw new TApplicationException(4, "startChallenge failed: out of sequence response");
            startChallenge_result result = new startChallenge_result();
            result.read(iprot_);
            iprot_.readMessageEnd();
            // A decoded exception field is rethrown as is. Otherwise the method simply returns.
            if (result.e != null)
                throw result.e;
        }

        /**
         * Returns the ChallengeFromServer struct the server produced for the given session int. A
         * reply with no struct and no exception becomes a TApplicationException with the
         * missing-result code.
         */
        public ChallengeFromServer getChallenge(int sessionID)
            throws WifiCredSharingMagicException, TException
        {
            send_getChallenge(sessionID);
            return recv_getChallenge();
        }

        /**
         * The args struct always carries the session int, even when it is 0, because the writer
         * does not consult its is-set bit.
         */
        public void send_getChallenge(int sessionID)
            throws TException
        {
            oprot_.writeMessageBegin(new TMessage("getChallenge", (byte)1, ++seqid_));
            getChallenge_args args = new getChallenge_args();
            args.setSessionID(sessionID);
            args.write(oprot_);
            oprot_.writeMessageEnd();
            oprot_.getTransport().flush();
        }

        /**
         * Success is detected by a non-null struct, so the server's handler must return a non-null
         * ChallengeFromServer. Otherwise the client sees "unknown result".
         */
        public ChallengeFromServer recv_getChallenge()
            throws WifiCredSharingMagicException, TException
        {
            TMessage msg = iprot_.readMessageBegin();
            if (msg.type == 3)
            {
                TApplicationException x = TApplicationException.read(iprot_);
                iprot_.readMessageEnd();
                throw x;
            }
            // A reply whose sequence id differs from the one just sent is rejected before the body
            // is read.
            if (msg.seqid != seqid_)
                throw new TApplicationException(4, "getChallenge failed: out of sequence response");
            getChallenge_result result = new getChallenge_result();
            result.read(iprot_);
            iprot_.readMessageEnd();
            if (result.isSetSuccess())
                return result.success;
            if (result.e != null)
                throw result.e;
            else
                throw new TApplicationException(5, "getChallenge failed: unknown result");
        }

        /**
         * Returns the boolean answer for the session. Because the result reader sets an is-set bit
         * on decode, a false answer is still told apart from an absent one.
         */
        public boolean isUserInputDone(int sessionID)
            throws WifiCredSharingMagicException, TException
        {
            send_isUserInputDone(sessionID);
            return recv_isUserInputDone();
        }

        /**
         * Encodes the session int into an isUserInputDone_args struct and flushes it as one CALL
         * message.
         */
        public void send_isUserInputDone(int sessionID)
            throws TException
        {
            oprot_.writeMessageBegin(new TMessage("isUserInputDone", (byte)1, ++seqid_));
            isUserInputDone_args args = new isUserInputDone_args();
            args.setSessionID(sessionID);
            args.write(oprot_);
            oprot_.writeMessageEnd();
            oprot_.getTransport().flush();
        }

        /**
         * Success here depends on the result's is-set bit, which the reader sets only when field 0
         * arrives with the BOOL tag. A reply carrying just the exception field therefore takes the
         * throw branch.
         */
        public boolean recv_isUserInputDone()
            throws WifiCredSharingMagicException, TException
        {
            TMessage msg = iprot_.readMessageBegin();
            if (msg.type == 3)
            {
                TApplicationException x = TApplicationException.read(iprot_);
                iprot_.readMessageEnd();
                throw x;
            }
            if (msg.seqid != seqid_)
                throw new TApplicationException(4, "isUserInputDone failed: out of sequence response");
            isUserInputDone_result result = new isUserInputDone_result();
            result.read(iprot_);
            iprot_.readMessageEnd();
            // Returns the decoded boolean, whether true or false.
            if (result.isSetSuccess())
                return result.success;
            if (result.e != null)
                throw result.e;
            else
                throw new TApplicationException(5, "isUserInputDone failed: unknown result");
        }

        /**
         * Sends the session int together with a string (resultFromChallenge) and returns the
         * Credentials struct from the reply. A null string is simply left out of the request.
         */
        public Credentials getCredentials(int sessionID, String resultFromChallenge)
            throws WifiCredSharingMagicException, TException
        {
            send_getCredentials(sessionID, resultFromChallenge);
            return recv_getCredentials();
        }

        /**
         * The string goes into field 2 of getCredentials_args only when it is non-null. On the
         * server a missing field reads back as null.
         */
        public void send_getCredentials(int sessionID, String resultFromChallenge)
            throws TException
        {
            oprot_.writeMessageBegin(new TMessage("getCredentials", (byte)1, ++seqid_));
            getCredentials_args args = new getCredentials_args();
            args.setSessionID(sessionID);
            args.setResultFromChallenge(resultFromChallenge);
            args.write(oprot_);
            oprot_.writeMessageEnd();
            oprot_.getTransport().flush();
        }

        /**
         * Maps the reply to Credentials, the declared exception, or a TApplicationException, in
         * the same order as the other receivers.
         */
        public Credentials recv_getCredentials()
            throws WifiCredSharingMagicException, TException
        {
            TMessage msg = iprot_.readMessageBegin();
            if (msg.type == 3)
            {
                TApplicationException x = TApplicationException.read(iprot_);
                iprot_.readMessageEnd();
                throw x;
            }
            if (msg.seqid != seqid_)
                throw new TApplicationException(4, "getCredentials failed: out of sequence response");
            getCredentials_result result = new getCredentials_result();
            result.read(iprot_);
            iprot_.readMessageEnd();
            // A non-null Credentials means success. A server handler returning null would surface
            // here as the missing-result error.
            if (result.isSetSuccess())
                return result.success;
            if (result.e != null)
                throw result.e;
            else
                throw new TApplicationException(5, "getCredentials failed: unknown result");
        }

        /**
         * Takes only the session int and returns the EncryptedCredentials struct, or throws the
         * declared exception sent back by the server.
         */
        public EncryptedCredentials getEncryptedCredentials(int sessionID)
            throws WifiCredSharingMagicException, TException
        {
            send_getEncryptedCredentials(sessionID);
            return recv_getEncryptedCredentials();
        }

        /**
         * Same single-field request shape as getChallenge and isUserInputDone, differing only in
         * the method name in the header.
         */
        public void send_getEncryptedCredentials(int sessionID)
            throws TException
        {
            oprot_.writeMessageBegin(new TMessage("getEncryptedCredentials", (byte)1, ++seqid_));
            getEncryptedCredentials_args args = new getEncryptedCredentials_args();
            args.setSessionID(sessionID);
            args.write(oprot_);
            oprot_.writeMessageEnd();
            oprot_.getTransport().flush();
        }

        /**
         * Reads EncryptedCredentials from field 0 or the exception from field 1. Neither present
         * leads to code 5.
         */
        public EncryptedCredentials recv_getEncryptedCredentials()
            throws WifiCredSharingMagicException, TException
        {
            TMessage msg = iprot_.readMessageBegin();
            if (msg.type == 3)
            {
                TApplicationException x = TApplicationException.read(iprot_);
                iprot_.readMessageEnd();
                throw x;
            }
            if (msg.seqid != seqid_)
                throw new TApplicationException(4, "getEncryptedCredentials failed: out of sequence response");
            getEncryptedCredentials_result result = new getEncryptedCredentials_result();
            result.read(iprot_);
            iprot_.readMessageEnd();
            if (result.isSetSuccess())
                return result.success;
            if (result.e != null)
                throw result.e;
            else
                throw new TApplicationException(5, "getEncryptedCredentials failed: unknown result");
        }

        /**
         * The only call that declares no service exception. Failures reach the caller as
         * TException, either decoded from an EXCEPTION message or raised while reading.
         */
        public boolean stopWifiCredshare(int sessionID)
            throws TException
        {
            send_stopWifiCredshare(sessionID);
            return recv_stopWifiCredshare();
        }

        /**
         * Encodes the session int into stopWifiCredshare_args and flushes one CALL message.
         */
        public void send_stopWifiCredshare(int sessionID)
            throws TException
        {
            oprot_.writeMessageBegin(new TMessage("stopWifiCredshare", (byte)1, ++seqid_));
            stopWifiCredshare_args args = new stopWifiCredshare_args();
            args.setSessionID(sessionID);
            args.write(oprot_);
            oprot_.writeMessageEnd();
            oprot_.getTransport().flush();
        }

        /**
         * stopWifiCredshare_result has no exception field. The reply either carries the boolean
         * (is-set bit on) or yields code 5.
         */
        public boolean recv_stopWifiCredshare()
            throws TException
        {
            TMessage msg = iprot_.readMessageBegin();
            if (msg.type == 3)
            {
                TApplicationException x = TApplicationException.read(iprot_);
                iprot_.readMessageEnd();
                throw x;
            }
            if (msg.seqid != seqid_)
                throw new TApplicationException(4, "stopWifiCredshare failed: out of sequence response");
            stopWifiCredshare_result result = new stopWifiCredshare_result();
            result.read(iprot_);
            iprot_.readMessageEnd();
            // Uses the is-set bit, so a false reply returns false rather than failing.
            if (result.isSetSuccess())
                return result.success;
            else
                throw new TApplicationException(5, "stopWifiCredshare failed: unknown result");
        }

        /**
         * Last sequence number sent, starting at 0. Each send pre-increments it and each recv
         * compares the reply against it. After 2^31-1 calls it wraps to negative values, which
         * still match, since the server only echoes the number back.
         */
        protected int seqid_;
        /**
         * Protocol replies are read from; it is the same object as oprot_ when the one-argument
         * constructor is used.
         */
        protected TProtocol iprot_;
        /**
         * Protocol requests are written to; every send ends by flushing its transport.
         */
        protected TProtocol oprot_;

        public TProtocol getInputProtocol()
        {
            return iprot_;
        }

        public TProtocol getOutputProtocol()
        {
            return oprot_;
        }

        /**
         * Uses one protocol object for both directions, which suits a single bidirectional
         * transport such as a socket.
         */
        public Client(TProtocol prot)
        {
            this(prot, prot);
        }

        /**
         * Keeps the two protocols as given. seqid_ starts at the default 0, so the first request
         * is numbered 1.
         */
        public Client(TProtocol iprot, TProtocol oprot)
        {
            iprot_ = iprot;
            oprot_ = oprot;
        }

        /**
         * TServiceClientFactory implementation whose two methods mirror the two Client
         * constructors; each call returns a new, independent Client with its own counter.
         */
        public static class Factory
            implements TServiceClientFactory<Client>
        {

            public Client getClient(TProtocol prot)
            {
                return new Client(prot);
            }

            public Client getClient(TProtocol iprot, TProtocol oprot)
            {
                return new Client(iprot, oprot);
            }

            public Factory()
            {
            }
        }
    }

    /**
     * Server-side dispatcher. One instance holds an Iface implementation and a name-to-handler map
     * filled in the constructor. process reads one message header per call and hands the rest of
     * the message to the handler, which must consume the body and write exactly one reply.
     */
    public static class Processor<I extends Iface>
        implements TProcessor
    {
        /**
         * Handler for getChallenge. It decodes the args, calls the implementation and writes a
         * REPLY holding either the returned struct or the declared exception. Any other Throwable
         * becomes an EXCEPTION message with the internal-error code.
         */
        private class getChallenge
            implements ProcessFunction
        {

            public void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException
            {
                getChallenge_args args = new getChallenge_args();
                try
                {
                    // A TProtocolException while decoding arguments is answered rather than
                    // propagated. The reply is an EXCEPTION message with code 7, Thrift's protocol
                    // error, carrying the decoder's message. Other TExceptions from reading leave
                    // process without a reply.
                    args.read(iprot);
                }
                catch (TProtocolException protocolException)
                {
                    // Finishes the incoming message before writing, so the input side stays
                    // positioned for the next request.
                    iprot.readMessageEnd();
                    TApplicationException x = new TApplicationException(7, protocolException.getMessage());
                    // The reply reuses the caller's seqid so the client's sequence check accepts
                    // it. Message type 3 makes the client read a TApplicationException.
                    oprot.writeMessageBegin(new TMessage("getChallenge", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                getChallenge_result result = new getChallenge_result();
                try
                {
                    // No is-set call is needed because the result's success presence is just
                    // non-null. A null return from the implementation therefore produces an empty
                    // result, which the client reports as missing.
                    result.success = iface_.getChallenge(args.sessionID);
                }
                catch (WifiCredSharingMagicException e)
                {
                    // The service's declared exception travels inside the normal REPLY as field 1
                    // of the result, so the client rethrows it with its own type.
                    result.e = e;
                }
                catch (Throwable th)
                {
                    // Code 6 is Thrift's internal error. The text names only the method, so the
                    // original Throwable's details are not sent to the caller.
                    TApplicationException x = new TApplicationException(6, "Internal error processing getChallenge");
                    oprot.writeMessageBegin(new TMessage("getChallenge", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                // Message type 2 is REPLY. The result struct is written with its single set field,
                // or empty.
                oprot.writeMessageBegin(new TMessage("getChallenge", (byte)2, seqid));
                result.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }

            private getChallenge()
            {
            }

        }

        /**
         * Handler for startChallenge. The implementation returns nothing, so a normal call writes
         * an empty result struct, and the declared exception is the only field that can ever be
         * written.
         */
        private class startChallenge
            implements ProcessFunction
        {

            public void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException
            {
                startChallenge_args args = new startChallenge_args();
                try
                {
                    // Undecodable arguments get the protocol-error EXCEPTION reply, as in the
                    // other handlers.
                    args.read(iprot);
                }
                catch (TProtocolException protocolException)
                {
                    iprot.readMessageEnd();
                    TApplicationException x = new TApplicationException(7, protocolException.getMessage());
                    oprot.writeMessageBegin(new TMessage("startChallenge", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                startChallenge_result result = new startChallenge_result();
                try
                {
                    // Passes the decoded session int and params. params is null when the request
                    // omitted field 2 or sent it with a wrong type tag.
                    iface_.startChallenge(args.sessionID, args.params);
                }
                catch (WifiCredSharingMagicException e)
                {
                    // Stored in field 1 and sent in a REPLY. The client then throws it from
                    // recv_startChallenge.
                    result.e = e;
                }
                catch (Throwable th)
                {
                    // Any other failure becomes the internal-error EXCEPTION reply, and nothing
                    // from the result is written.
                    TApplicationException x = new TApplicationException(6, "Internal error processing startChallenge");
                    oprot.writeMessageBegin(new TMessage("startChallenge", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                oprot.writeMessageBegin(new TMessage("startChallenge", (byte)2, seqid));
                result.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }

            private startChallenge()
            {
            }

        }

        /**
         * Handler for startWifiCredshare. It forwards the decoded transport string and AuthMethod
         * to the implementation and sends back the int result or the declared exception.
         */
        private class startWifiCredshare
            implements ProcessFunction
        {

            public void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException
            {
                startWifiCredshare_args args = new startWifiCredshare_args();
                try
                {
                    // Argument decoding. Field ids 1 and 3 are the only ones this struct reads,
                    // and others are skipped.
                    args.read(iprot);
                }
                catch (TProtocolException protocolException)
                {
                    iprot.readMessageEnd();
                    TApplicationException x = new TApplicationException(7, protocolException.getMessage());
                    oprot.writeMessageBegin(new TMessage("startWifiCredshare", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                startWifiCredshare_result result = new startWifiCredshare_result();
                try
                {
                    // The implementation sees null for any argument the client left out.
                    result.success = iface_.startWifiCredshare(args.transport, args.method);
                    // The int result needs its is-set bit turned on explicitly, since 0 is a valid
                    // value. Without this line the result writer would omit the field and the
                    // client would report a missing result.
                    result.setSuccessIsSet(true);
                }
                catch (WifiCredSharingMagicException e)
                {
                    // Here success is never assigned and its bit stays off, so the writer falls
                    // through to the exception field.
                    result.e = e;
                }
                catch (Throwable th)
                {
                    // Undeclared throwables become the internal-error EXCEPTION message with the
                    // caller's seqid.
                    TApplicationException x = new TApplicationException(6, "Internal error processing startWifiCredshare");
                    oprot.writeMessageBegin(new TMessage("startWifiCredshare", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                oprot.writeMessageBegin(new TMessage("startWifiCredshare", (byte)2, seqid));
                result.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }

            private startWifiCredshare()
            {
            }

        }

        /**
         * Handler for stopWifiCredshare. Its Iface method declares no service exception, and the
         * call is not wrapped in a try. Anything the implementation throws therefore leaves
         * process before any reply is written for this seqid.
         */
        private class stopWifiCredshare
            implements ProcessFunction
        {

            public void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException
            {
                stopWifiCredshare_args args = new stopWifiCredshare_args();
                try
                {
                    // Bad argument encoding is still answered with the protocol-error EXCEPTION
                    // message.
                    args.read(iprot);
                }
                catch (TProtocolException protocolException)
                {
                    iprot.readMessageEnd();
                    TApplicationException x = new TApplicationException(7, protocolException.getMessage());
                    oprot.writeMessageBegin(new TMessage("stopWifiCredshare", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                stopWifiCredshare_result result = new stopWifiCredshare_result();
                // The boolean answer is stored and its is-set bit turned on on the next line, so
                // even false is written and decoded as a real value.
                result.success = iface_.stopWifiCredshare(args.sessionID);
                result.setSuccessIsSet(true);
                oprot.writeMessageBegin(new TMessage("stopWifiCredshare", (byte)2, seqid));
                result.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }

            private stopWifiCredshare()
            {
            }

        }

        /**
         * Handler for getEncryptedCredentials. It has the same structure as getChallenge: the
         * struct result is present when non-null, the declared exception is returned in the reply,
         * and other throwables become internal errors.
         */
        private class getEncryptedCredentials
            implements ProcessFunction
        {

            public void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException
            {
                getEncryptedCredentials_args args = new getEncryptedCredentials_args();
                try
                {
                    args.read(iprot);
                }
                catch (TProtocolException protocolException)
                {
                    iprot.readMessageEnd();
                    TApplicationException x = new TApplicationException(7, protocolException.getMessage());
                    oprot.writeMessageBegin(new TMessage("getEncryptedCredentials", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                getEncryptedCredentials_result result = new getEncryptedCredentials_result();
                try
                {
                    // As with getChallenge, a null return leaves the result empty, and the client
                    // then reports "unknown result".
                    result.success = iface_.getEncryptedCredentials(args.sessionID);
                }
                catch (WifiCredSharingMagicException e)
                {
                    result.e = e;
                }
                catch (Throwable th)
                {
                    TApplicationException x = new TApplicationException(6, "Internal error processing getEncryptedCredentials");
                    oprot.writeMessageBegin(new TMessage("getEncryptedCredentials", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                oprot.writeMessageBegin(new TMessage("getEncryptedCredentials", (byte)2, seqid));
                result.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }

            private getEncryptedCredentials()
            {
            }

        }

        /**
         * Handler for getCredentials. It forwards the session int and the optional string from the
         * request to the implementation.
         */
        private class getCredentials
            implements ProcessFunction
        {

            public void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException
            {
                getCredentials_args args = new getCredentials_args();
                try
                {
                    args.read(iprot);
                }
                catch (TProtocolException protocolException)
                {
                    iprot.readMessageEnd();
                    TApplicationException x = new TApplicationException(7, protocolException.getMessage());
                    oprot.writeMessageBegin(new TMessage("getCredentials", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                getCredentials_result result = new getCredentials_result();
                try
                {
                    // resultFromChallenge is null when the client omitted it, since the args
                    // reader only assigns it from a STRING-tagged field 2.
                    result.success = iface_.getCredentials(args.sessionID, args.resultFromChallenge);
                }
                catch (WifiCredSharingMagicException e)
                {
                    // The declared exception is carried in field 1 of the result inside an
                    // ordinary REPLY.
                    result.e = e;
                }
                catch (Throwable th)
                {
                    TApplicationException x = new TApplicationException(6, "Internal error processing getCredentials");
                    oprot.writeMessageBegin(new TMessage("getCredentials", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                oprot.writeMessageBegin(new TMessage("getCredentials", (byte)2, seqid));
                result.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }

            private getCredentials()
            {
            }

        }

        /**
         * Handler for isUserInputDone. It returns a boolean, so, like startWifiCredshare, it must
         * mark success as set by hand.
         */
        private class isUserInputDone
            implements ProcessFunction
        {

            public void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException
            {
                isUserInputDone_args args = new isUserInputDone_args();
                try
                {
                    args.read(iprot);
                }
                catch (TProtocolException protocolException)
                {
                    iprot.readMessageEnd();
                    TApplicationException x = new TApplicationException(7, protocolException.getMessage());
                    oprot.writeMessageBegin(new TMessage("isUserInputDone", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                iprot.readMessageEnd();
                isUserInputDone_result result = new isUserInputDone_result();
                try
                {
                    // Both the value and the is-set bit are assigned. If the implementation
                    // throws, neither line completes and only e ends up written.
                    result.success = iface_.isUserInputDone(args.sessionID);
                    result.setSuccessIsSet(true);
                }
                catch (WifiCredSharingMagicException e)
                {
                    // The bit stays off here, so isUserInputDone_result.write falls through to the
                    // exception field.
                    result.e = e;
                }
                catch (Throwable th)
                {
                    TApplicationException x = new TApplicationException(6, "Internal error processing isUserInputDone");
                    oprot.writeMessageBegin(new TMessage("isUserInputDone", (byte)3, seqid));
                    x.write(oprot);
                    oprot.writeMessageEnd();
                    oprot.getTransport().flush();
                    return;
                }
                oprot.writeMessageBegin(new TMessage("isUserInputDone", (byte)2, seqid));
                result.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            }

            private isUserInputDone()
            {
            }

        }


        /**
         * Reads one message header and routes the body by method name. Known names go to their
         * handler, which writes the reply. Unknown names are answered here with an EXCEPTION
         * message. The processor does not check the message type, so the header's name alone picks
         * the handler.
         */
        public boolean process(TProtocol iprot, TProtocol oprot)
            throws TException
        {
            TMessage msg = iprot.readMessageBegin();
            // A missing key yields null, covering both unknown and misspelled method names. Lookup
            // is by exact, case-sensitive string.
            ProcessFunction fn = (ProcessFunction)processMap_.get(msg.name);
            if (fn == null)
            {
                // Unknown method: skip its arguments and answer with an error
                TProtocolUtil.skip(iprot, (byte)12);
                iprot.readMessageEnd();
                // Code 1 is Thrift's unknown-method error. The caller's name and seqid are echoed
                // so its receiver can match the reply.
                TApplicationException x = new TApplicationException(1, (new StringBuilder()).append("Invalid method name: '").append(msg.name).append("'").toString());
                oprot.writeMessageBegin(new TMessage(msg.name, (byte)3, msg.seqid));
                x.write(oprot);
                oprot.writeMessageEnd();
                oprot.getTransport().flush();
            } else
            {
                fn.process(msg.seqid, iprot, oprot);
            }
            // Returns true whether or not the method was known. Failures during the handler
            // surface as thrown TExceptions instead.
            return true;
        }

        /**
         * Maps each method name to its handler. It is filled only in the constructor, and handlers
         * keep no per-call state, so one instance serves request after request.
         */
        protected final HashMap processMap_ = new HashMap();
        /**
         * The service implementation every handler calls into. It is set once in the constructor
         * and is not checked for null.
         */
        private Iface iface_;

        /**
         * Stores the implementation and registers all seven handlers under the exact names the
         * client writes into its message headers. A name mismatch on either side would produce the
         * unknown-method error.
         */
        public Processor(Iface iface)
        {
            iface_ = iface;
            processMap_.put("startWifiCredshare", new startWifiCredshare());
            processMap_.put("startChallenge", new startChallenge());
            processMap_.put("getChallenge", new getChallenge());
            processMap_.put("isUserInputDone", new isUserInputDone());
            processMap_.put("getCredentials", new getCredentials());
            processMap_.put("getEncryptedCredentials", new getEncryptedCredentials());
            processMap_.put("stopWifiCredshare", new stopWifiCredshare());
        }

        /**
         * Contract for one method's handler: consume the rest of the current request message from
         * iprot and write one complete reply with the given seqid to oprot.
         */
        protected interface ProcessFunction
        {

            void process(int seqid, TProtocol iprot, TProtocol oprot)
                throws TException;
        }
    }

    /**
     * The service contract that Client implements and Processor dispatches to. Six methods may
     * throw WifiCredSharingMagicException, and stopWifiCredshare declares only TException. On the
     * server, undeclared failures reach the client as internal-error TApplicationExceptions,
     * except in stopWifiCredshare's handler, which catches nothing.
     */
    public static interface Iface
    {

        /**
         * The returned int is sent back as the result's success field. The other six methods all
         * take an int session value as their first argument.
         */
        public abstract int startWifiCredshare(String transport, AuthMethod method)
            throws WifiCredSharingMagicException, TException;

        public abstract void startChallenge(int sessionID, ChallengeParams params)
            throws WifiCredSharingMagicException, TException;

        public abstract boolean isUserInputDone(int sessionID)
            throws WifiCredSharingMagicException, TException;

        public abstract ChallengeFromServer getChallenge(int sessionID)
            throws WifiCredSharingMagicException, TException;

        public abstract Credentials getCredentials(int sessionID, String resultFromChallenge)
            throws WifiCredSharingMagicException, TException;

        public abstract EncryptedCredentials getEncryptedCredentials(int sessionID)
            throws WifiCredSharingMagicException, TException;

        /**
         * Has no declared service exception. What the implementation throws propagates out of the
         * processor's handler.
         */
        public abstract boolean stopWifiCredshare(int sessionID)
            throws TException;
    }

    /**
     * Reply body for stopWifiCredshare: a single BOOL field with id 0. Because a boolean can't be
     * null, presence is tracked in a one-element is-set array, and only a set value is written.
     */
    public static class stopWifiCredshare_result
        implements TBase, Serializable
    {

        /**
         * Returns the stored value even when unset; in that case it is the default false.
         */
        public boolean isSuccess()
        {
            return success;
        }

        public void setSuccess(boolean success)
        {
            // Setting a value always marks it present, which is what lets write emit a false
            // answer.
            this.success = success;
            setSuccessIsSet(true);
        }

        public boolean isSetSuccess()
        {
            return __isset_vector[0];
        }

        /**
         * A null argument gives false, and so does any object of another class. Same-class objects
         * go to the typed overload.
         */
        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof stopWifiCredshare_result)
                    return equals((stopWifiCredshare_result)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Both presence flags are constant true, so only the boolean values are compared and the
         * is-set bits are ignored. An unset result with default false equals a set result holding
         * false.
         */
        public boolean equals(stopWifiCredshare_result that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_success = true;
                boolean that_present_success = true;
                if (!this_present_success && !that_present_success
                        || this_present_success && that_present_success && success == that.success)
                    equal = true;
            }
            return equal;
        }

        /**
         * Returns the same constant for every instance. This agrees with equals, since equal
         * objects get equal codes, but every instance lands in the same hash bucket.
         */
        public int hashCode()
        {
            return 0;
        }

        /**
         * Different classes are ordered by class name. Otherwise ordering is by presence, where an
         * unset value sorts before a set one because false compares below true, and then by value.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            stopWifiCredshare_result other = (stopWifiCredshare_result)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSuccess(), other.isSetSuccess());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSuccess())
            {
                lastComparison = TBaseHelper.compareTo(success, other.success);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Reads fields until the STOP marker (type 0). Field 0 is accepted only with the BOOL tag
         * (2). A mismatched tag or an unknown id is skipped, so a newer peer's extra fields do not
         * break decoding.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 0:
                        if (field.type == 2)
                        {
                            success = iprot.readBool();
                            // The bit is set only after a successful read, which
                            // recv_stopWifiCredshare relies on to tell a real answer from an empty
                            // reply.
                            setSuccessIsSet(true);
                        } else
                        {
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
            // validate has an empty body, so no required-field check follows the read.
            validate();
        }

        /**
         * Writes the boolean only when its bit is set. An unset result goes out as an empty
         * struct, which the client reports as a missing result.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            oprot.writeStructBegin(STRUCT_DESC);
            if (isSetSuccess())
            {
                oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                oprot.writeBool(success);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * Prints the stored value whether or not it is set, for example
         * "stopWifiCredshare_result(success:false)" for a new instance.
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("stopWifiCredshare_result(");
            stringbuffer.append("success:");
            stringbuffer.append(success);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Only clears the bit. The stored boolean keeps its value and still shows in toString.
         */
        public void unsetSuccess()
        {
            __isset_vector[0] = false;
        }

        public void setSuccessIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        /**
         * Resets both the bit and the value, leaving the state of a newly built instance.
         */
        public void clear()
        {
            setSuccessIsSet(false);
            success = false;
        }

        /**
         * Relies on the copy constructor, so the copy's bit array is separate from the original's.
         */
        public stopWifiCredshare_result deepCopy()
        {
            return new stopWifiCredshare_result(this);
        }

        private static final int __SUCCESS_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("stopWifiCredshare_result");
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)2, (short)0);
        private boolean __isset_vector[];
        public boolean success;

        /**
         * Allocates the one-slot is-set array; slot 0 belongs to success and starts false.
         */
        public stopWifiCredshare_result()
        {
            __isset_vector = new boolean[1];
        }

        /**
         * Marks the value set, so write will include it even when it is false.
         */
        public stopWifiCredshare_result(boolean success)
        {
            this();
            this.success = success;
            setSuccessIsSet(true);
        }

        /**
         * Copies the bit array element by element rather than sharing it, so changing one
         * instance's presence does not affect the other.
         */
        public stopWifiCredshare_result(stopWifiCredshare_result other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            success = other.success;
        }
    }

    /**
     * Request body for stopWifiCredshare: one I32 field with id 1 carrying the session int, with
     * presence kept in a one-slot is-set array.
     */
    public static class stopWifiCredshare_args
        implements TBase, Serializable
    {

        public int getSessionID()
        {
            return sessionID;
        }

        /**
         * Assigning through the setter marks the field present. Assigning the public field
         * directly does not.
         */
        public void setSessionID(int sessionID)
        {
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        public void unsetSessionID()
        {
            __isset_vector[0] = false;
        }

        public boolean isSetSessionID()
        {
            return __isset_vector[0];
        }

        public void setSessionIDIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof stopWifiCredshare_args)
                    return equals((stopWifiCredshare_args)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Presence flags are constant true, so two args with the same int are equal even if only
         * one had the field set.
         */
        public boolean equals(stopWifiCredshare_args that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_sessionID = true;
                boolean that_present_sessionID = true;
                if (!this_present_sessionID && !that_present_sessionID
                        || this_present_sessionID && that_present_sessionID && sessionID == that.sessionID)
                    equal = true;
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name for other classes, then by presence, then by the int. For example,
         * 3 sorts before 7, and an unset field sorts before any set one.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            stopWifiCredshare_args other = (stopWifiCredshare_args)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSessionID(), other.isSetSessionID());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSessionID())
            {
                lastComparison = TBaseHelper.compareTo(sessionID, other.sessionID);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Accepts field 1 only with the I32 tag (8). If the field never arrives, sessionID stays 0
         * and its bit stays off, so the handler is called with 0.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 8)
                        {
                            sessionID = iprot.readI32();
                            setSessionIDIsSet(true);
                        } else
                        {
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
            validate();
        }

        /**
         * The session int is written unconditionally, with no check of its bit. An args object
         * whose setter was never called therefore sends 0.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
            oprot.writeI32(sessionID);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * For example, an args set to 42 prints "stopWifiCredshare_args(sessionID:42)".
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("stopWifiCredshare_args(");
            stringbuffer.append("sessionID:");
            stringbuffer.append(sessionID);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Clears the bit and zeroes the int. write would still send that 0.
         */
        public void clear()
        {
            setSessionIDIsSet(false);
            sessionID = 0;
        }

        public stopWifiCredshare_args deepCopy()
        {
            return new stopWifiCredshare_args(this);
        }

        private static final int __SESSIONID_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("stopWifiCredshare_args");
        private static final TField SESSION_ID_FIELD_DESC = new TField("sessionID", (byte)8, (short)1);
        private boolean __isset_vector[];
        public int sessionID;

        public stopWifiCredshare_args()
        {
            __isset_vector = new boolean[1];
        }

        /**
         * Convenience constructor that sets the int and marks it present in one step.
         */
        public stopWifiCredshare_args(int sessionID)
        {
            this();
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        /**
         * Gets its own bit array, copied from the source, plus the int value.
         */
        public stopWifiCredshare_args(stopWifiCredshare_args other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            sessionID = other.sessionID;
        }
    }

    /**
     * Reply body for getEncryptedCredentials: a struct result in field 0 and the declared
     * exception in field 1. Both are references, so presence means non-null and no is-set array is
     * needed.
     */
    public static class getEncryptedCredentials_result
        implements TBase, Serializable
    {

        public EncryptedCredentials getSuccess()
        {
            return success;
        }

        /**
         * No is-set bookkeeping is needed, since a non-null argument makes isSetSuccess true by
         * itself.
         */
        public void setSuccess(EncryptedCredentials success)
        {
            this.success = success;
        }

        public void unsetSuccess()
        {
            success = null;
        }

        public boolean isSetSuccess()
        {
            return success != null;
        }

        /**
         * Passing true does nothing, because presence can't be forced without a value. Only false
         * has an effect, and it drops the reference.
         */
        public void setSuccessIsSet(boolean value)
        {
            if (!value)
                success = null;
        }

        public WifiCredSharingMagicException getE()
        {
            return e;
        }

        public void setE(WifiCredSharingMagicException e)
        {
            this.e = e;
        }

        public void unsetE()
        {
            e = null;
        }

        public boolean isSetE()
        {
            return e != null;
        }

        public void setEIsSet(boolean value)
        {
            if (!value)
                e = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof getEncryptedCredentials_result)
                    return equals((getEncryptedCredentials_result)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Fields are compared pairwise: both absent counts as a match, both present requires
         * equals on the value, and one present with the other absent makes the result false. The
         * exception field is checked only after the success field matched.
         */
        public boolean equals(getEncryptedCredentials_result that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_success = isSetSuccess();
                boolean that_present_success = that.isSetSuccess();
                if (!this_present_success && !that_present_success
                        || this_present_success && that_present_success && success.equals(that.success))
                {
                    boolean this_present_e = isSetE();
                    boolean that_present_e = that.isSetE();
                    if (!this_present_e && !that_present_e || this_present_e && that_present_e && e.equals(that.e))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Class name first, then presence and value of success, then presence and value of e. The
         * first non-zero step decides.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            getEncryptedCredentials_result other = (getEncryptedCredentials_result)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSuccess(), other.isSetSuccess());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSuccess())
            {
                lastComparison = success.compareTo(other.success);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetE(), other.isSetE());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetE())
            {
                lastComparison = e.compareTo(other.e);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Both known fields must carry the STRUCT tag (12). A new EncryptedCredentials or
         * exception object is built and filled from the stream, while other tags and ids are
         * skipped.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 0:
                        if (field.type == 12)
                        {
                            success = new EncryptedCredentials();
                            success.read(iprot);
                        } else
                        {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 1:
                        if (field.type == 12)
                        {
                            e = new WifiCredSharingMagicException();
                            e.read(iprot);
                        } else
                        {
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
            validate();
        }

        /**
         * At most one field is written. success wins when both are non-null, and an object with
         * neither set is written as an empty struct.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            oprot.writeStructBegin(STRUCT_DESC);
            if (isSetSuccess())
            {
                oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                success.write(oprot);
                oprot.writeFieldEnd();
            } else
            if (isSetE())
            {
                oprot.writeFieldBegin(E_FIELD_DESC);
                e.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * Prints "null" for absent fields. For example, a new instance gives
         * "getEncryptedCredentials_result(success:null, e:null)".
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("getEncryptedCredentials_result(");
            stringbuffer.append("success:");
            if (success == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(success);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("e:");
            if (e == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(e);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Drops both references, returning to the empty state that write sends as an empty struct.
         */
        public void clear()
        {
            success = null;
            e = null;
        }

        public getEncryptedCredentials_result deepCopy()
        {
            return new getEncryptedCredentials_result(this);
        }

        private static final TStruct STRUCT_DESC = new TStruct("getEncryptedCredentials_result");
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)12, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        public EncryptedCredentials success;
        public WifiCredSharingMagicException e;

        public getEncryptedCredentials_result()
        {
        }

        /**
         * Stores both references as given; either may be null.
         */
        public getEncryptedCredentials_result(EncryptedCredentials success, WifiCredSharingMagicException e)
        {
            this();
            this.success = success;
            this.e = e;
        }

        /**
         * Builds new field objects through the copy constructors of the field types, and copies
         * only fields that are present. An absent field stays null.
         */
        public getEncryptedCredentials_result(getEncryptedCredentials_result other)
        {
            if (other.isSetSuccess())
                success = new EncryptedCredentials(other.success);
            if (other.isSetE())
                e = new WifiCredSharingMagicException(other.e);
        }
    }

    /**
     * Request body for getEncryptedCredentials: the session int in field 1 (I32), with presence
     * kept in a one-slot is-set array.
     */
    public static class getEncryptedCredentials_args
        implements TBase, Serializable
    {

        public int getSessionID()
        {
            return sessionID;
        }

        public void setSessionID(int sessionID)
        {
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        public void unsetSessionID()
        {
            __isset_vector[0] = false;
        }

        public boolean isSetSessionID()
        {
            return __isset_vector[0];
        }

        public void setSessionIDIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof getEncryptedCredentials_args)
                    return equals((getEncryptedCredentials_args)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Only the int values are compared, since the presence flags here are fixed at true.
         */
        public boolean equals(getEncryptedCredentials_args that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_sessionID = true;
                boolean that_present_sessionID = true;
                if (!this_present_sessionID && !that_present_sessionID
                        || this_present_sessionID && that_present_sessionID && sessionID == that.sessionID)
                    equal = true;
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            getEncryptedCredentials_args other = (getEncryptedCredentials_args)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSessionID(), other.isSetSessionID());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSessionID())
            {
                lastComparison = TBaseHelper.compareTo(sessionID, other.sessionID);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Field 1 must arrive with the I32 tag. Anything else is skipped, leaving the default 0
         * with its bit off.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 8)
                        {
                            sessionID = iprot.readI32();
                            setSessionIDIsSet(true);
                        } else
                        {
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
            validate();
        }

        /**
         * Always writes the int, whatever its is-set bit says.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
            oprot.writeI32(sessionID);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("getEncryptedCredentials_args(");
            stringbuffer.append("sessionID:");
            stringbuffer.append(sessionID);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Clears the bit and resets the int to 0.
         */
        public void clear()
        {
            setSessionIDIsSet(false);
            sessionID = 0;
        }

        public getEncryptedCredentials_args deepCopy()
        {
            return new getEncryptedCredentials_args(this);
        }

        private static final int __SESSIONID_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("getEncryptedCredentials_args");
        private static final TField SESSION_ID_FIELD_DESC = new TField("sessionID", (byte)8, (short)1);
        private boolean __isset_vector[];
        public int sessionID;

        public getEncryptedCredentials_args()
        {
            __isset_vector = new boolean[1];
        }

        public getEncryptedCredentials_args(int sessionID)
        {
            this();
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        /**
         * Copies the bit array by value and then the int.
         */
        public getEncryptedCredentials_args(getEncryptedCredentials_args other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            sessionID = other.sessionID;
        }
    }

    /**
     * Reply body for getCredentials: a Credentials struct in field 0 or the declared exception in
     * field 1, each present when non-null.
     */
    public static class getCredentials_result
        implements TBase, Serializable
    {

        public Credentials getSuccess()
        {
            return success;
        }

        public void setSuccess(Credentials success)
        {
            this.success = success;
        }

        public void unsetSuccess()
        {
            success = null;
        }

        public boolean isSetSuccess()
        {
            return success != null;
        }

        /**
         * true has no effect here; only false clears the reference.
         */
        public void setSuccessIsSet(boolean value)
        {
            if (!value)
                success = null;
        }

        public WifiCredSharingMagicException getE()
        {
            return e;
        }

        public void setE(WifiCredSharingMagicException e)
        {
            this.e = e;
        }

        public void unsetE()
        {
            e = null;
        }

        public boolean isSetE()
        {
            return e != null;
        }

        public void setEIsSet(boolean value)
        {
            if (!value)
                e = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof getCredentials_result)
                    return equals((getCredentials_result)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Nested presence and value comparison: success first, and e is examined only after
         * success matched.
         */
        public boolean equals(getCredentials_result that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_success = isSetSuccess();
                boolean that_present_success = that.isSetSuccess();
                if (!this_present_success && !that_present_success
                        || this_present_success && that_present_success && success.equals(that.success))
                {
                    boolean this_present_e = isSetE();
                    boolean that_present_e = that.isSetE();
                    if (!this_present_e && !that_present_e || this_present_e && that_present_e && e.equals(that.e))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then success presence and value, then e presence and value.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            getCredentials_result other = (getCredentials_result)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSuccess(), other.isSetSuccess());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSuccess())
            {
                lastComparison = success.compareTo(other.success);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetE(), other.isSetE());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetE())
            {
                lastComparison = e.compareTo(other.e);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Builds a new Credentials for field 0 or a new exception object for field 1 when the
         * STRUCT tag matches. Everything else is skipped until STOP.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 0:
                        if (field.type == 12)
                        {
                            success = new Credentials();
                            success.read(iprot);
                        } else
                        {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 1:
                        if (field.type == 12)
                        {
                            e = new WifiCredSharingMagicException();
                            e.read(iprot);
                        } else
                        {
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
            validate();
        }

        /**
         * Writes success if present, otherwise e if present, otherwise nothing between the struct
         * markers.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            oprot.writeStructBegin(STRUCT_DESC);
            if (isSetSuccess())
            {
                oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                success.write(oprot);
                oprot.writeFieldEnd();
            } else
            if (isSetE())
            {
                oprot.writeFieldBegin(E_FIELD_DESC);
                e.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("getCredentials_result(");
            stringbuffer.append("success:");
            if (success == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(success);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("e:");
            if (e == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(e);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Sets both fields to null.
         */
        public void clear()
        {
            success = null;
            e = null;
        }

        public getCredentials_result deepCopy()
        {
            return new getCredentials_result(this);
        }

        private static final TStruct STRUCT_DESC = new TStruct("getCredentials_result");
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)12, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        public Credentials success;
        public WifiCredSharingMagicException e;

        public getCredentials_result()
        {
        }

        public getCredentials_result(Credentials success, WifiCredSharingMagicException e)
        {
            this();
            this.success = success;
            this.e = e;
        }

        /**
         * Copies present fields through the field types' copy constructors; absent ones stay null.
         */
        public getCredentials_result(getCredentials_result other)
        {
            if (other.isSetSuccess())
                success = new Credentials(other.success);
            if (other.isSetE())
                e = new WifiCredSharingMagicException(other.e);
        }
    }

    /**
     * Request body for getCredentials. The session int is field 1 (I32) with an is-set bit, and
     * the string resultFromChallenge is field 2 (STRING), present when non-null.
     */
    public static class getCredentials_args
        implements TBase, Serializable
    {

        public int getSessionID()
        {
            return sessionID;
        }

        /**
         * Marks the int present; the string field has no bit and counts as present by being
         * non-null.
         */
        public void setSessionID(int sessionID)
        {
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        public void unsetSessionID()
        {
            __isset_vector[0] = false;
        }

        public boolean isSetSessionID()
        {
            return __isset_vector[0];
        }

        public void setSessionIDIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        public String getResultFromChallenge()
        {
            return resultFromChallenge;
        }

        public void setResultFromChallenge(String resultFromChallenge)
        {
            this.resultFromChallenge = resultFromChallenge;
        }

        public void unsetResultFromChallenge()
        {
            resultFromChallenge = null;
        }

        public boolean isSetResultFromChallenge()
        {
            return resultFromChallenge != null;
        }

        /**
         * true has no effect; false drops the string.
         */
        public void setResultFromChallengeIsSet(boolean value)
        {
            if (!value)
                resultFromChallenge = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof getCredentials_args)
                    return equals((getCredentials_args)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Compares the ints directly, then the strings by presence and String.equals. Example: (5,
         * "abc") equals (5, "abc") but not (5, null).
         */
        public boolean equals(getCredentials_args that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_sessionID = true;
                boolean that_present_sessionID = true;
                if (!this_present_sessionID && !that_present_sessionID
                        || this_present_sessionID && that_present_sessionID && sessionID == that.sessionID)
                {
                    boolean this_present_resultFromChallenge = isSetResultFromChallenge();
                    boolean that_present_resultFromChallenge = that.isSetResultFromChallenge();
                    if (!this_present_resultFromChallenge && !that_present_resultFromChallenge
                            || this_present_resultFromChallenge && that_present_resultFromChallenge
                            && resultFromChallenge.equals(that.resultFromChallenge))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then int presence and value, then string presence and value. Two
         * non-null strings are compared through TBaseHelper.compareTo.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            getCredentials_args other = (getCredentials_args)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSessionID(), other.isSetSessionID());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSessionID())
            {
                lastComparison = TBaseHelper.compareTo(sessionID, other.sessionID);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetResultFromChallenge(), other.isSetResultFromChallenge());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetResultFromChallenge())
            {
                lastComparison = TBaseHelper.compareTo(resultFromChallenge, other.resultFromChallenge);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Field 1 needs the I32 tag and field 2 the STRING tag (11). A wrong tag skips that field,
         * leaving its default of 0 or null.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 8)
                        {
                            sessionID = iprot.readI32();
                            setSessionIDIsSet(true);
                        } else
                        {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 2:
                        if (field.type == 11)
                            resultFromChallenge = iprot.readString();
                        else
                            TProtocolUtil.skip(iprot, field.type);
                        break;
                    default:
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            validate();
        }

        /**
         * The int is always written. The string is written only when non-null, so the receiver
         * sees null for a string the sender left unset.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
            oprot.writeI32(sessionID);
            oprot.writeFieldEnd();
            if (resultFromChallenge != null)
            {
                oprot.writeFieldBegin(RESULT_FROM_CHALLENGE_FIELD_DESC);
                oprot.writeString(resultFromChallenge);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * Example output: "getCredentials_args(sessionID:9, resultFromChallenge:null)".
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("getCredentials_args(");
            stringbuffer.append("sessionID:");
            stringbuffer.append(sessionID);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("resultFromChallenge:");
            if (resultFromChallenge == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(resultFromChallenge);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Resets the int and its bit and drops the string reference.
         */
        public void clear()
        {
            setSessionIDIsSet(false);
            sessionID = 0;
            resultFromChallenge = null;
        }

        public getCredentials_args deepCopy()
        {
            return new getCredentials_args(this);
        }

        private static final int __SESSIONID_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("getCredentials_args");
        private static final TField SESSION_ID_FIELD_DESC = new TField("sessionID", (byte)8, (short)1);
        private static final TField RESULT_FROM_CHALLENGE_FIELD_DESC = new TField("resultFromChallenge", (byte)11, (short)2);
        private boolean __isset_vector[];
        public int sessionID;
        public String resultFromChallenge;

        public getCredentials_args()
        {
            __isset_vector = new boolean[1];
        }

        /**
         * Sets and marks the int and stores the string reference, which may be null.
         */
        public getCredentials_args(int sessionID, String resultFromChallenge)
        {
            this();
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
            this.resultFromChallenge = resultFromChallenge;
        }

        /**
         * The string reference is shared with the source, which is enough for an immutable String.
         * The int and its bit are copied.
         */
        public getCredentials_args(getCredentials_args other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            sessionID = other.sessionID;
            if (other.isSetResultFromChallenge())
                resultFromChallenge = other.resultFromChallenge;
        }
    }

    /**
     * Reply body for isUserInputDone: a BOOL success with a one-slot is-set array and a struct
     * exception field e that is present when non-null. The two kinds of presence are tracked
     * differently.
     */
    public static class isUserInputDone_result
        implements TBase, Serializable
    {

        public boolean isSuccess()
        {
            return success;
        }

        /**
         * Marks success as present, so even false is written and reaches the client.
         */
        public void setSuccess(boolean success)
        {
            this.success = success;
            setSuccessIsSet(true);
        }

        public boolean isSetSuccess()
        {
            return __isset_vector[0];
        }

        public WifiCredSharingMagicException getE()
        {
            return e;
        }

        public void setE(WifiCredSharingMagicException e)
        {
            this.e = e;
        }

        public void unsetE()
        {
            e = null;
        }

        public boolean isSetE()
        {
            return e != null;
        }

        public void setEIsSet(boolean value)
        {
            if (!value)
                e = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof isUserInputDone_result)
                    return equals((isUserInputDone_result)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Presence flags for success are fixed at true, so the boolean values decide the first
         * step. The exception field then needs matching presence and equal values.
         */
        public boolean equals(isUserInputDone_result that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_success = true;
                boolean that_present_success = true;
                if (!this_present_success && !that_present_success
                        || this_present_success && that_present_success && success == that.success)
                {
                    boolean this_present_e = isSetE();
                    boolean that_present_e = that.isSetE();
                    if (!this_present_e && !that_present_e || this_present_e && that_present_e && e.equals(that.e))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then success bit and value, then e presence and value.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            isUserInputDone_result other = (isUserInputDone_result)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSuccess(), other.isSetSuccess());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSuccess())
            {
                lastComparison = TBaseHelper.compareTo(success, other.success);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetE(), other.isSetE());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetE())
            {
                lastComparison = e.compareTo(other.e);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Field 0 must be BOOL (2) and turns the bit on. Field 1 must be STRUCT (12) and builds a
         * new exception. Others are skipped.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 0:
                        if (field.type == 2)
                        {
                            success = iprot.readBool();
                            setSuccessIsSet(true);
                        } else
                        {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 1:
                        if (field.type == 12)
                        {
                            e = new WifiCredSharingMagicException();
                            e.read(iprot);
                        } else
                        {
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
            validate();
        }

        /**
         * The success bit takes priority: when it is set, e is not written even if non-null.
         * Otherwise e is written if present, and if neither is present the struct is empty.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            oprot.writeStructBegin(STRUCT_DESC);
            if (isSetSuccess())
            {
                oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                oprot.writeBool(success);
                oprot.writeFieldEnd();
            } else
            if (isSetE())
            {
                oprot.writeFieldBegin(E_FIELD_DESC);
                e.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * Prints the stored boolean even when its bit is off, for example
         * "isUserInputDone_result(success:false, e:null)".
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("isUserInputDone_result(");
            stringbuffer.append("success:");
            stringbuffer.append(success);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("e:");
            if (e == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(e);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Turns off only the bit; the stored boolean keeps its value.
         */
        public void unsetSuccess()
        {
            __isset_vector[0] = false;
        }

        public void setSuccessIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        /**
         * Resets the bit, the boolean and the exception reference.
         */
        public void clear()
        {
            setSuccessIsSet(false);
            success = false;
            e = null;
        }

        public isUserInputDone_result deepCopy()
        {
            return new isUserInputDone_result(this);
        }

        private static final int __SUCCESS_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("isUserInputDone_result");
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)2, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        private boolean __isset_vector[];
        public boolean success;
        public WifiCredSharingMagicException e;

        /**
         * Allocates the one-slot bit array for success; e starts null.
         */
        public isUserInputDone_result()
        {
            __isset_vector = new boolean[1];
        }

        /**
         * Copies the bit array and the boolean, and builds a new exception object through its copy
         * constructor when one is present.
         */
        public isUserInputDone_result(isUserInputDone_result other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            success = other.success;
            if (other.isSetE())
                e = new WifiCredSharingMagicException(other.e);
        }

        /**
         * Marks success present even if e is also given. write would then send only success.
         */
        public isUserInputDone_result(boolean success, WifiCredSharingMagicException e)
        {
            this();
            this.success = success;
            setSuccessIsSet(true);
            this.e = e;
        }
    }

    /**
     * Request body for isUserInputDone: the session int in field 1 with its is-set bit.
     */
    public static class isUserInputDone_args
        implements TBase, Serializable
    {

        public int getSessionID()
        {
            return sessionID;
        }

        public void setSessionID(int sessionID)
        {
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        public void unsetSessionID()
        {
            __isset_vector[0] = false;
        }

        public boolean isSetSessionID()
        {
            return __isset_vector[0];
        }

        public void setSessionIDIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof isUserInputDone_args)
                    return equals((isUserInputDone_args)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Compares only the int values; presence is not consulted.
         */
        public boolean equals(isUserInputDone_args that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_sessionID = true;
                boolean that_present_sessionID = true;
                if (!this_present_sessionID && !that_present_sessionID
                        || this_present_sessionID && that_present_sessionID && sessionID == that.sessionID)
                    equal = true;
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            isUserInputDone_args other = (isUserInputDone_args)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSessionID(), other.isSetSessionID());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSessionID())
            {
                lastComparison = TBaseHelper.compareTo(sessionID, other.sessionID);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Reads field 1 as I32 and sets the bit; anything else is skipped until the STOP marker.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 8)
                        {
                            sessionID = iprot.readI32();
                            setSessionIDIsSet(true);
                        } else
                        {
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
            validate();
        }

        /**
         * Always writes the int, so an unset value goes out as 0.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
            oprot.writeI32(sessionID);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("isUserInputDone_args(");
            stringbuffer.append("sessionID:");
            stringbuffer.append(sessionID);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Clears the bit and zeroes the int.
         */
        public void clear()
        {
            setSessionIDIsSet(false);
            sessionID = 0;
        }

        public isUserInputDone_args deepCopy()
        {
            return new isUserInputDone_args(this);
        }

        private static final int __SESSIONID_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("isUserInputDone_args");
        private static final TField SESSION_ID_FIELD_DESC = new TField("sessionID", (byte)8, (short)1);
        private boolean __isset_vector[];
        public int sessionID;

        public isUserInputDone_args()
        {
            __isset_vector = new boolean[1];
        }

        public isUserInputDone_args(int sessionID)
        {
            this();
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        /**
         * Copies the bit array by value and then the int.
         */
        public isUserInputDone_args(isUserInputDone_args other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            sessionID = other.sessionID;
        }
    }

    /**
     * Reply body for getChallenge: a ChallengeFromServer in field 0 or the declared exception in
     * field 1, each present when non-null.
     */
    public static class getChallenge_result
        implements TBase, Serializable
    {

        public ChallengeFromServer getSuccess()
        {
            return success;
        }

        public void setSuccess(ChallengeFromServer success)
        {
            this.success = success;
        }

        public void unsetSuccess()
        {
            success = null;
        }

        public boolean isSetSuccess()
        {
            return success != null;
        }

        /**
         * true has no effect; only false clears success.
         */
        public void setSuccessIsSet(boolean value)
        {
            if (!value)
                success = null;
        }

        public WifiCredSharingMagicException getE()
        {
            return e;
        }

        public void setE(WifiCredSharingMagicException e)
        {
            this.e = e;
        }

        public void unsetE()
        {
            e = null;
        }

        public boolean isSetE()
        {
            return e != null;
        }

        public void setEIsSet(boolean value)
        {
            if (!value)
                e = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof getChallenge_result)
                    return equals((getChallenge_result)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Success must match on presence and value before the exception field is compared.
         */
        public boolean equals(getChallenge_result that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_success = isSetSuccess();
                boolean that_present_success = that.isSetSuccess();
                if (!this_present_success && !that_present_success
                        || this_present_success && that_present_success && success.equals(that.success))
                {
                    boolean this_present_e = isSetE();
                    boolean that_present_e = that.isSetE();
                    if (!this_present_e && !that_present_e || this_present_e && that_present_e && e.equals(that.e))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then success, then e, each by presence first and value second.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            getChallenge_result other = (getChallenge_result)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSuccess(), other.isSetSuccess());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSuccess())
            {
                lastComparison = success.compareTo(other.success);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetE(), other.isSetE());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetE())
            {
                lastComparison = e.compareTo(other.e);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * A STRUCT-tagged field 0 builds a new ChallengeFromServer and reads it. A STRUCT-tagged
         * field 1 builds a new exception object. Other fields are skipped.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 0:
                        if (field.type == 12)
                        {
                            success = new ChallengeFromServer();
                            success.read(iprot);
                        } else
                        {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 1:
                        if (field.type == 12)
                        {
                            e = new WifiCredSharingMagicException();
                            e.read(iprot);
                        } else
                        {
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
            validate();
        }

        /**
         * Writes at most one field, preferring success. An instance with neither field is sent
         * empty, and recv_getChallenge reports it as a missing result.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            oprot.writeStructBegin(STRUCT_DESC);
            if (isSetSuccess())
            {
                oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                success.write(oprot);
                oprot.writeFieldEnd();
            } else
            if (isSetE())
            {
                oprot.writeFieldBegin(E_FIELD_DESC);
                e.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("getChallenge_result(");
            stringbuffer.append("success:");
            if (success == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(success);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("e:");
            if (e == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(e);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Drops both references.
         */
        public void clear()
        {
            success = null;
            e = null;
        }

        public getChallenge_result deepCopy()
        {
            return new getChallenge_result(this);
        }

        private static final TStruct STRUCT_DESC = new TStruct("getChallenge_result");
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)12, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        public ChallengeFromServer success;
        public WifiCredSharingMagicException e;

        public getChallenge_result()
        {
        }

        public getChallenge_result(ChallengeFromServer success, WifiCredSharingMagicException e)
        {
            this();
            this.success = success;
            this.e = e;
        }

        /**
         * Uses the field types' copy constructors for the present fields; absent fields stay null.
         */
        public getChallenge_result(getChallenge_result other)
        {
            if (other.isSetSuccess())
                success = new ChallengeFromServer(other.success);
            if (other.isSetE())
                e = new WifiCredSharingMagicException(other.e);
        }
    }

    /**
     * Request body for getChallenge: the session int in field 1 with its is-set bit.
     */
    public static class getChallenge_args
        implements TBase, Serializable
    {

        public int getSessionID()
        {
            return sessionID;
        }

        public void setSessionID(int sessionID)
        {
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        public void unsetSessionID()
        {
            __isset_vector[0] = false;
        }

        public boolean isSetSessionID()
        {
            return __isset_vector[0];
        }

        public void setSessionIDIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof getChallenge_args)
                    return equals((getChallenge_args)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Equality rests only on the int values.
         */
        public boolean equals(getChallenge_args that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_sessionID = true;
                boolean that_present_sessionID = true;
                if (!this_present_sessionID && !that_present_sessionID
                        || this_present_sessionID && that_present_sessionID && sessionID == that.sessionID)
                    equal = true;
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            getChallenge_args other = (getChallenge_args)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSessionID(), other.isSetSessionID());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSessionID())
            {
                lastComparison = TBaseHelper.compareTo(sessionID, other.sessionID);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Reads field 1 as I32 and skips everything else until the STOP marker.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 8)
                        {
                            sessionID = iprot.readI32();
                            setSessionIDIsSet(true);
                        } else
                        {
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
            validate();
        }

        /**
         * Writes the int without consulting its bit.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
            oprot.writeI32(sessionID);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("getChallenge_args(");
            stringbuffer.append("sessionID:");
            stringbuffer.append(sessionID);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Clears the bit and zeroes the int.
         */
        public void clear()
        {
            setSessionIDIsSet(false);
            sessionID = 0;
        }

        public getChallenge_args deepCopy()
        {
            return new getChallenge_args(this);
        }

        private static final int __SESSIONID_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("getChallenge_args");
        private static final TField SESSION_ID_FIELD_DESC = new TField("sessionID", (byte)8, (short)1);
        private boolean __isset_vector[];
        public int sessionID;

        public getChallenge_args()
        {
            __isset_vector = new boolean[1];
        }

        public getChallenge_args(int sessionID)
        {
            this();
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        /**
         * Copies the bit array by value and then the int.
         */
        public getChallenge_args(getChallenge_args other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            sessionID = other.sessionID;
        }
    }

    /**
     * Reply body for startChallenge. Its only field is the declared exception with id 1, so an
     * empty struct means the call succeeded.
     */
    public static class startChallenge_result
        implements TBase, Serializable
    {

        public WifiCredSharingMagicException getE()
        {
            return e;
        }

        public void setE(WifiCredSharingMagicException e)
        {
            this.e = e;
        }

        public void unsetE()
        {
            e = null;
        }

        public boolean isSetE()
        {
            return e != null;
        }

        /**
         * true has no effect; only false clears e.
         */
        public void setEIsSet(boolean value)
        {
            if (!value)
                e = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof startChallenge_result)
                    return equals((startChallenge_result)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Equal when neither holds an exception, or when both hold equal ones.
         */
        public boolean equals(startChallenge_result that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_e = isSetE();
                boolean that_present_e = that.isSetE();
                if (!this_present_e && !that_present_e || this_present_e && that_present_e && e.equals(that.e))
                    equal = true;
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then by exception presence, then by the exception's own compareTo.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            startChallenge_result other = (startChallenge_result)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetE(), other.isSetE());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetE())
            {
                lastComparison = e.compareTo(other.e);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Only field 1 with the STRUCT tag is read. Any field 0 is skipped, because this call has
         * no return value.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 12)
                        {
                            e = new WifiCredSharingMagicException();
                            e.read(iprot);
                        } else
                        {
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
            validate();
        }

        /**
         * With no exception the struct is empty, and recv_startChallenge treats that as normal
         * completion.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            oprot.writeStructBegin(STRUCT_DESC);
            if (isSetE())
            {
                oprot.writeFieldBegin(E_FIELD_DESC);
                e.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("startChallenge_result(");
            stringbuffer.append("e:");
            if (e == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(e);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Dropping e returns the result to the success state.
         */
        public void clear()
        {
            e = null;
        }

        public startChallenge_result deepCopy()
        {
            return new startChallenge_result(this);
        }

        private static final TStruct STRUCT_DESC = new TStruct("startChallenge_result");
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        public WifiCredSharingMagicException e;

        public startChallenge_result()
        {
        }

        /**
         * A null argument gives the same empty result as the no-argument constructor.
         */
        public startChallenge_result(WifiCredSharingMagicException e)
        {
            this();
            this.e = e;
        }

        /**
         * Builds a new exception object through its copy constructor when the source has one.
         */
        public startChallenge_result(startChallenge_result other)
        {
            if (other.isSetE())
                e = new WifiCredSharingMagicException(other.e);
        }
    }

    /**
     * Request body for startChallenge. The session int is field 1 (I32) with an is-set bit, and
     * the ChallengeParams struct is field 2 (STRUCT), present when non-null.
     */
    public static class startChallenge_args
        implements TBase, Serializable
    {

        public int getSessionID()
        {
            return sessionID;
        }

        public void setSessionID(int sessionID)
        {
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
        }

        public void unsetSessionID()
        {
            __isset_vector[0] = false;
        }

        public boolean isSetSessionID()
        {
            return __isset_vector[0];
        }

        public void setSessionIDIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        public ChallengeParams getParams()
        {
            return params;
        }

        /**
         * No bit to maintain; a non-null params counts as present.
         */
        public void setParams(ChallengeParams params)
        {
            this.params = params;
        }

        public void unsetParams()
        {
            params = null;
        }

        public boolean isSetParams()
        {
            return params != null;
        }

        /**
         * true has no effect; false drops params.
         */
        public void setParamsIsSet(boolean value)
        {
            if (!value)
                params = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof startChallenge_args)
                    return equals((startChallenge_args)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * The ints are compared first, then params by presence and ChallengeParams.equals.
         */
        public boolean equals(startChallenge_args that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_sessionID = true;
                boolean that_present_sessionID = true;
                if (!this_present_sessionID && !that_present_sessionID
                        || this_present_sessionID && that_present_sessionID && sessionID == that.sessionID)
                {
                    boolean this_present_params = isSetParams();
                    boolean that_present_params = that.isSetParams();
                    if (!this_present_params && !that_present_params
                            || this_present_params && that_present_params && params.equals(that.params))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then int presence and value, then params presence and params' own
         * compareTo.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            startChallenge_args other = (startChallenge_args)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSessionID(), other.isSetSessionID());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSessionID())
            {
                lastComparison = TBaseHelper.compareTo(sessionID, other.sessionID);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetParams(), other.isSetParams());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetParams())
            {
                lastComparison = params.compareTo(other.params);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Field 1 must be I32. Field 2 must be STRUCT, in which case a new ChallengeParams is
         * built and filled from the stream. Wrong tags and unknown ids are skipped.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 8)
                        {
                            sessionID = iprot.readI32();
                            setSessionIDIsSet(true);
                        } else
                        {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 2:
                        if (field.type == 12)
                        {
                            params = new ChallengeParams();
                            params.read(iprot);
                        } else
                        {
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
            validate();
        }

        /**
         * The int is always written, while params is written only when non-null. The handler then
         * receives null for omitted params.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SESSION_ID_FIELD_DESC);
            oprot.writeI32(sessionID);
            oprot.writeFieldEnd();
            if (params != null)
            {
                oprot.writeFieldBegin(PARAMS_FIELD_DESC);
                params.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * Example output for an empty instance: "startChallenge_args(sessionID:0, params:null)".
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("startChallenge_args(");
            stringbuffer.append("sessionID:");
            stringbuffer.append(sessionID);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("params:");
            if (params == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(params);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Resets the int and its bit and drops params.
         */
        public void clear()
        {
            setSessionIDIsSet(false);
            sessionID = 0;
            params = null;
        }

        public startChallenge_args deepCopy()
        {
            return new startChallenge_args(this);
        }

        private static final int __SESSIONID_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("startChallenge_args");
        private static final TField SESSION_ID_FIELD_DESC = new TField("sessionID", (byte)8, (short)1);
        private static final TField PARAMS_FIELD_DESC = new TField("params", (byte)12, (short)2);
        private boolean __isset_vector[];
        public int sessionID;
        public ChallengeParams params;

        public startChallenge_args()
        {
            __isset_vector = new boolean[1];
        }

        /**
         * Sets and marks the int and keeps the given params reference without copying it.
         */
        public startChallenge_args(int sessionID, ChallengeParams params)
        {
            this();
            this.sessionID = sessionID;
            setSessionIDIsSet(true);
            this.params = params;
        }

        /**
         * Copies the int and its bit array, and builds a new ChallengeParams through its copy
         * constructor when one is present.
         */
        public startChallenge_args(startChallenge_args other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            sessionID = other.sessionID;
            if (other.isSetParams())
                params = new ChallengeParams(other.params);
        }
    }

    /**
     * Reply body for startWifiCredshare. The int success is field 0 (I32), tracked by a one-slot
     * is-set array so that 0 can be a real answer; field 1 is the declared exception.
     */
    public static class startWifiCredshare_result
        implements TBase, Serializable
    {

        public int getSuccess()
        {
            return success;
        }

        /**
         * Marks success as present, so the value is written even when it is 0.
         */
        public void setSuccess(int success)
        {
            this.success = success;
            setSuccessIsSet(true);
        }

        public void unsetSuccess()
        {
            __isset_vector[0] = false;
        }

        public boolean isSetSuccess()
        {
            return __isset_vector[0];
        }

        /**
         * Controls only the bit; the stored int is left as it is.
         */
        public void setSuccessIsSet(boolean value)
        {
            __isset_vector[0] = value;
        }

        public WifiCredSharingMagicException getE()
        {
            return e;
        }

        public void setE(WifiCredSharingMagicException e)
        {
            this.e = e;
        }

        public void unsetE()
        {
            e = null;
        }

        public boolean isSetE()
        {
            return e != null;
        }

        /**
         * true has no effect; only false clears e.
         */
        public void setEIsSet(boolean value)
        {
            if (!value)
                e = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof startWifiCredshare_result)
                    return equals((startWifiCredshare_result)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Presence flags for success are fixed at true, so the ints are compared directly, then
         * the exception fields by presence and value.
         */
        public boolean equals(startWifiCredshare_result that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_success = true;
                boolean that_present_success = true;
                if (!this_present_success && !that_present_success
                        || this_present_success && that_present_success && success == that.success)
                {
                    boolean this_present_e = isSetE();
                    boolean that_present_e = that.isSetE();
                    if (!this_present_e && !that_present_e || this_present_e && that_present_e && e.equals(that.e))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then success bit and value, then e presence and value. For
         * example, a set success of 2 sorts after a set success of 1.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            startWifiCredshare_result other = (startWifiCredshare_result)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetSuccess(), other.isSetSuccess());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetSuccess())
            {
                lastComparison = TBaseHelper.compareTo(success, other.success);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetE(), other.isSetE());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetE())
            {
                lastComparison = e.compareTo(other.e);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Field 0 must be I32 and turns the bit on. Field 1 must be STRUCT and builds a new
         * exception object. Others are skipped.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 0:
                        if (field.type == 8)
                        {
                            success = iprot.readI32();
                            setSuccessIsSet(true);
                        } else
                        {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case 1:
                        if (field.type == 12)
                        {
                            e = new WifiCredSharingMagicException();
                            e.read(iprot);
                        } else
                        {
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
            validate();
        }

        /**
         * The bit decides, not the value: a set 0 is written, an unset result with an exception
         * writes only the exception, and a result with neither is written empty.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            oprot.writeStructBegin(STRUCT_DESC);
            if (isSetSuccess())
            {
                oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
                oprot.writeI32(success);
                oprot.writeFieldEnd();
            } else
            if (isSetE())
            {
                oprot.writeFieldBegin(E_FIELD_DESC);
                e.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * Prints the stored int even when unset, for example "startWifiCredshare_result(success:0,
         * e:null)".
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("startWifiCredshare_result(");
            stringbuffer.append("success:");
            stringbuffer.append(success);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("e:");
            if (e == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(e);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Resets the bit, zeroes the int and drops the exception.
         */
        public void clear()
        {
            setSuccessIsSet(false);
            success = 0;
            e = null;
        }

        public startWifiCredshare_result deepCopy()
        {
            return new startWifiCredshare_result(this);
        }

        private static final int __SUCCESS_ISSET_ID = 0;
        private static final TStruct STRUCT_DESC = new TStruct("startWifiCredshare_result");
        private static final TField SUCCESS_FIELD_DESC = new TField("success", (byte)8, (short)0);
        private static final TField E_FIELD_DESC = new TField("e", (byte)12, (short)1);
        private boolean __isset_vector[];
        public int success;
        public WifiCredSharingMagicException e;

        /**
         * Allocates the one-slot bit array; success starts unset at 0.
         */
        public startWifiCredshare_result()
        {
            __isset_vector = new boolean[1];
        }

        /**
         * Copies the bit array and the int, and builds a new exception object through its copy
         * constructor when one is present.
         */
        public startWifiCredshare_result(startWifiCredshare_result other)
        {
            __isset_vector = new boolean[1];
            System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
            success = other.success;
            if (other.isSetE())
                e = new WifiCredSharingMagicException(other.e);
        }

        /**
         * Marks success present even when an exception is also given, so write would send only the
         * int.
         */
        public startWifiCredshare_result(int success, WifiCredSharingMagicException e)
        {
            this();
            this.success = success;
            setSuccessIsSet(true);
            this.e = e;
        }
    }

    /**
     * Request body for startWifiCredshare. The transport string is field 1 (STRING) and the
     * AuthMethod enum is field 3 (I32). Both are references, present when non-null. Id 2 is not
     * used, so the peer must send the enum under id 3.
     */
    public static class startWifiCredshare_args
        implements TBase, Serializable
    {

        public String getTransport()
        {
            return transport;
        }

        /**
         * No bit to maintain; a non-null string counts as present.
         */
        public void setTransport(String transport)
        {
            this.transport = transport;
        }

        public void unsetTransport()
        {
            transport = null;
        }

        public boolean isSetTransport()
        {
            return transport != null;
        }

        /**
         * true has no effect; false drops transport.
         */
        public void setTransportIsSet(boolean value)
        {
            if (!value)
                transport = null;
        }

        public AuthMethod getMethod()
        {
            return method;
        }

        /**
         * Stores the enum reference; presence is just non-null.
         */
        public void setMethod(AuthMethod method)
        {
            this.method = method;
        }

        public void unsetMethod()
        {
            method = null;
        }

        public boolean isSetMethod()
        {
            return method != null;
        }

        /**
         * true has no effect; false drops method.
         */
        public void setMethodIsSet(boolean value)
        {
            if (!value)
                method = null;
        }

        public boolean equals(Object that)
        {
            boolean equal = false;
            if (that != null)
            {
                if (that instanceof startWifiCredshare_args)
                    return equals((startWifiCredshare_args)that);
            } else
            {
                return false;
            }
            return equal;
        }

        /**
         * Compares transport by presence and String.equals, then method by presence and equals.
         * Example: ("ble", m) differs from (null, m).
         */
        public boolean equals(startWifiCredshare_args that)
        {
            boolean equal = false;
            if (that != null)
            {
                boolean this_present_transport = isSetTransport();
                boolean that_present_transport = that.isSetTransport();
                if (!this_present_transport && !that_present_transport
                        || this_present_transport && that_present_transport && transport.equals(that.transport))
                {
                    boolean this_present_method = isSetMethod();
                    boolean that_present_method = that.isSetMethod();
                    if (!this_present_method && !that_present_method
                            || this_present_method && that_present_method && method.equals(that.method))
                        equal = true;
                }
            }
            return equal;
        }

        public int hashCode()
        {
            return 0;
        }

        /**
         * Orders by class name, then transport presence and value, then method presence and value
         * through TBaseHelper.compareTo.
         */
        public int compareTo(Object otherObject)
        {
            if (!getClass().equals(otherObject.getClass()))
                return getClass().getName().compareTo(otherObject.getClass().getName());
            startWifiCredshare_args other = (startWifiCredshare_args)otherObject;
            int lastComparison = TBaseHelper.compareTo(isSetTransport(), other.isSetTransport());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetTransport())
            {
                lastComparison = TBaseHelper.compareTo(transport, other.transport);
                if (lastComparison != 0)
                    return lastComparison;
            }
            lastComparison = TBaseHelper.compareTo(isSetMethod(), other.isSetMethod());
            if (lastComparison != 0)
                return lastComparison;
            if (isSetMethod())
            {
                lastComparison = TBaseHelper.compareTo(method, other.method);
                if (lastComparison != 0)
                    return lastComparison;
            }
            return 0;
        }

        /**
         * Field 1 must be STRING. Field 3 must be I32, and its int is turned into an AuthMethod by
         * findByValue. Other ids, including 2, are skipped.
         */
        public void read(TProtocol iprot)
            throws TException
        {
            iprot.readStructBegin();
            while (true)
            {
                TField field = iprot.readFieldBegin();
                if (field.type == 0)
                    break;
                switch (field.id)
                {
                    case 1:
                        if (field.type == 11)
                            transport = iprot.readString();
                        else
                            TProtocolUtil.skip(iprot, field.type);
                        break;
                    case 3:
                        if (field.type == 8)
                            method = AuthMethod.findByValue(iprot.readI32());
                        else
                            TProtocolUtil.skip(iprot, field.type);
                        break;
                    default:
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            validate();
        }

        /**
         * Writes each field only when non-null; the enum is sent as the int from getValue. With
         * both fields null, only the struct markers go out.
         */
        public void write(TProtocol oprot)
            throws TException
        {
            validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (transport != null)
            {
                oprot.writeFieldBegin(TRANSPORT_FIELD_DESC);
                oprot.writeString(transport);
                oprot.writeFieldEnd();
            }
            if (method != null)
            {
                oprot.writeFieldBegin(METHOD_FIELD_DESC);
                oprot.writeI32(method.getValue());
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

        public void validate()
            throws TException
        {
        }

        /**
         * Example output for an empty instance: "startWifiCredshare_args(transport:null,
         * method:null)".
         */
        public String toString()
        {
            StringBuffer stringbuffer = new StringBuffer("startWifiCredshare_args(");
            stringbuffer.append("transport:");
            if (transport == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(transport);
            boolean first = false;
            if (!first)
                stringbuffer.append(", ");
            stringbuffer.append("method:");
            if (method == null)
                stringbuffer.append("null");
            else
                stringbuffer.append(method);
            stringbuffer.append(")");
            return stringbuffer.toString();
        }

        /**
         * Drops both references, so nothing but the struct markers would be written.
         */
        public void clear()
        {
            transport = null;
            method = null;
        }

        public startWifiCredshare_args deepCopy()
        {
            return new startWifiCredshare_args(this);
        }

        private static final TStruct STRUCT_DESC = new TStruct("startWifiCredshare_args");
        private static final TField TRANSPORT_FIELD_DESC = new TField("transport", (byte)11, (short)1);
        private static final TField METHOD_FIELD_DESC = new TField("method", (byte)8, (short)3);
        public String transport;
        public AuthMethod method;

        public startWifiCredshare_args()
        {
        }

        /**
         * Stores both references as given; either may be null.
         */
        public startWifiCredshare_args(String transport, AuthMethod method)
        {
            this();
            this.transport = transport;
            this.method = method;
        }

        /**
         * Shares both references with the source: the String is immutable, and the enum constant
         * is a single shared instance.
         */
        public startWifiCredshare_args(startWifiCredshare_args other)
        {
            if (other.isSetTransport())
                transport = other.transport;
            if (other.isSetMethod())
                method = other.method;
        }
    }

}
