package com.amazon.whisperlink.transport;

import java.io.IOException;

import org.apache.thrift.transport.TTransportException;

/**
 * Simple stream that does a memory transfer
 * 
 */
public class TWpMemoryTransport extends TMemoryBuffer {
	private static final int DEFAULT_BUFF_SIZE = 1024;
	
	private String service;
	private boolean isOpen;
	
    public TWpMemoryTransport(String service) {
    	super(DEFAULT_BUFF_SIZE);
    	this.service = service;
    	isOpen = false;
    }
    
    /**
     * Fulfills TTransport contract
     */
    public boolean isOpen() {
    	return isOpen;
    }
    
    /**
     * Fulfills TTransport contract
     */
    public void open() throws TTransportException {
    	// only connect if not already open
    	if (!isOpen) {
    		TWpMemoryServerTransport.connect(this);
    		isOpen = true;
    	}
    }
    
    public void close() {
    	isOpen = false;
		try {
			arr_.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    

	/**
	 * @return the service being connected
	 */
	public String getService() {
		return service;
	}
}
