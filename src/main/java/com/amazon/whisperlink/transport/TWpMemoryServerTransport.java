package com.amazon.whisperlink.transport;

import java.util.Hashtable;
import java.util.LinkedList;

import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Test server transport that accepts in-memory transports.
 * 
 */
public class TWpMemoryServerTransport extends TServerTransport {
	
	private static final Hashtable<String,TWpMemoryServerTransport> listeningServices =
		new Hashtable<String,TWpMemoryServerTransport>();
	private String service;
	private boolean running;
	private LinkedList<TWpMemoryTransport> pendingConnections;
	
	
	/**
	 * Called by connecting client.  Finds the appropriate server and lets
	 * it know a client is trying to connect.
	 * @param trans The trans to connect
	 */
	public static void connect(TWpMemoryTransport trans) throws TTransportException {
		TWpMemoryServerTransport serverTrans = listeningServices.get(trans.getService());
		if (serverTrans == null)
			throw new TTransportException("Service not running");
			
		serverTrans.doConnect(trans);
	}
	
    public TWpMemoryServerTransport(String service) {
    	this.service = service;
    	running = false;
    	pendingConnections = new LinkedList<TWpMemoryTransport>();
    }
    
    /**
     * Starts listening for clients on the service
     */
    public synchronized void listen() throws TTransportException {
    	// see if a service is already listening to this one
    	if (listeningServices.get(service) != null)
    		throw new TTransportException("Service already listening!");
    	
    	// ok, we're good.  Let's stop other folks from listening to this service
    	listeningServices.put(service, this);
    	running = true;
    }

    /**
     * Stops the listening service.
     */
    public synchronized void close() {
    	listeningServices.remove(service);
    	running = false;
    	notifyAll();
    }

    /**
     * Called by the connectee.  Actually performs the connection.
     */
    private synchronized void doConnect(TWpMemoryTransport trans) {
		pendingConnections.addLast(trans);
    	notifyAll();
    }
    
    /* (non-Javadoc)
	 * @see org.apache.thrift.transport.TServerTransport#interrupt()
	 */
	@Override
	public synchronized void interrupt() {
		close();
	}

	/* (non-Javadoc)
	 * @see org.apache.thrift.transport.TServerTransport#acceptImpl()
	 */
	@Override
	protected TTransport acceptImpl() throws TTransportException {
        synchronized (this) {
        	// lets look for someone trying to connect
        	while (running) {
        		if (pendingConnections.size() != 0) {
        			return pendingConnections.removeFirst();
            	}
        		
                try {
                    this.wait(0);
                }
                catch (InterruptedException ix) {
                	Thread.currentThread().interrupt();
                	throw new TTransportException("Interrupted while waiting for connection.", ix);
                }
            }
        }
		
		// if we get here, we got bad news
        throw new TTransportException("Server transport closed.");
	}
}
