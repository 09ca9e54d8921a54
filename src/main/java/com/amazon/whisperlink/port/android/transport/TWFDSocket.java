package com.amazon.whisperlink.port.android.transport;

import android.annotation.TargetApi;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import com.amazon.whisperlink.platform.PasswordProvider;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.TransportUtil;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * TWFDSocket uses Wi-Fi Direct channel to build up the socket connection
 * Therefore although the socket API is the normal socket API, the return value of {@ref isOpen} call is enfluenced
 * by the networking condition.
 * 
 * This class build up a TWFDSocket connection via Wi-Fi Direct channel:
 * First it will call connectionManager to build up Wi-Fi direct channel (group owner)
 * Then it based on the response from connectionManager to find the target IP address like 192.168.49.1
 * Final, it will use that address to build up the TSocket connection.
 * 
 * If something went wrong it may not establish a Wi-Fi Direct channel, which would not create Socket as well. In this case 
 * the {@ref isOpen()} returns false.
 * 
 * Checkout the setup process in {@ref open()} 
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TWFDSocket extends TTransport {
        private static final String TAG = "TWFDSocket";

        private static final int CONNECT_TIMEOUT = 20 * 1000;

        protected TSocket socket;
        
        private String macAddress = null;
        private int port;
        private int timeout;
        private PasswordProvider passProvider;
                
        private TWFDSocketFactory.ConnListener connectionListener;
        private TWFDSocketFactory factory;

        private WifiDirectConnectionManager mManager;
        
        public TWFDSocket() throws TTransportException {
        }

        public TWFDSocket(String macAddress, int port, TWFDSocketFactory factory, int timeout)
                        throws TTransportException {
                this.port = port;
                this.timeout = timeout;
                this.macAddress = macAddress;
                this.factory = factory;
                this.mManager = factory.getCommunicationManager();
        }

        /**
         * With a password provider the socket speaks TLS, as the secure server port does.
         */
        public TWFDSocket(String macAddress, int port, TWFDSocketFactory factory, int timeout,
                        PasswordProvider passProvider) throws TTransportException {
                this(macAddress, port, factory, timeout);
                this.passProvider = passProvider;
        }

        public void setTimeout(int timeout) {
                if (socket != null) {
                        socket.setTimeout(timeout);
                }
        }

        @Override
        public boolean isOpen() {
                return socket != null && socket.isOpen();
        }
        
        /**
         * close the client socket if it's not closed
         * remove the client connection from Wi-Fi Direct (group)
         * remove the current listener if connectionListener is not null
         */
        @Override
        public void close() {
                if (socket != null) {
                        socket.close();
                        socket = null;
                }
                
                tearDownSocket();
        }
         
        /**
         * remove wifi direct channel
         */
        protected void tearDownSocket(){
                WifiP2pManager manager;
                WifiP2pManager.Channel channel;
                synchronized(mManager) {
                                channel = mManager.getChannel();
                                manager = mManager.getManager();
                }

                manager.removeGroup(channel, new WifiP2pManager.ActionListener(){
                        public void    onFailure(int reason) {
                            Log.debug(TAG, "removing group failed");
                         }
                        public void    onSuccess(){
                            Log.debug(TAG, "removing group success");
                        }
                });
                if (connectionListener != null) {
                        factory.removeConnectedListenner(connectionListener);
                }
        }
       
        /**
         * setup a Wi-Fi Direct channel first (ask the service in another device to create a group and build up connection with macAddress)
         * use the response to find the target Ip Address and build up the {@code TSocket} with the target IP address
         * 
         */
        @Override
        public void open() throws TTransportException {
                if(!mManager.isEnabled())
                {
                        throw new TTransportException("Wifi Direct is not enabled.");
                }
                
                // create a connectionListener listens for connection in this process
                connectionListener = new TWFDSocketFactory.ConnListener(macAddress, factory.mManager);
                factory.addConnectedListener(connectionListener);
                
                WifiP2pManager manager;
                WifiP2pManager.Channel channel;
                synchronized(mManager) {
                        channel = mManager.getChannel();
                        manager = mManager.getManager();
                }
                
                if (mManager.isConnected()) {
                    Log.debug(TAG, "is connected already");
                    manager.requestConnectionInfo(channel, connectionListener);
                } else {
                        // connect the Wi-Fi Direct connection with remote owner's mac address
                        // the WfdConnectionListener will be notified when the Process is connected
                    Log.debug(TAG, "not conencted, need to make a connection");
                        manager.connect(channel, WifiDirectConnectionManager.getConfig(macAddress), connectionListener);
                      }

                // if Wi-Fi Direct connection is not built up, connectionListener will not be notified and will be invalid
                synchronized (connectionListener) {
                  // 20 seconds to timeout
                  long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT;
                  while (!connectionListener.isConnected()) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                      break;
                    }
                    try {
                       // Block at most 20 seconds
                      connectionListener.wait(remaining);
                    } catch (InterruptedException e) {
                      Log.error(TAG, "Interrupted waiting for connect", e);
                      Thread.currentThread().interrupt();
                      break;
                    }
                  }
                } 
                
                if (!connectionListener.isConnected()) {
                    tearDownSocket();
                    throw new TTransportException("Failed to connect to remote Wifi Direct device!");
                }
                
                String targetIpAddr = connectionListener.getTargetIpAddr();
                Log.debug(TAG, "target Ip address to connect to=" + targetIpAddr);
                
                if (!StringUtil.isEmpty(targetIpAddr)) {
                        try {
                                if (passProvider == null) {
                                        socket = new TSocket(targetIpAddr, port, timeout);
                                        socket.open();
                                } else {
                                        socket = TransportUtil.createTCPSocketClient(TransportUtil.createSSLContext(
                                                passProvider).getSocketFactory(), targetIpAddr, port, timeout);
                                }
                        } catch (TTransportException e) {
                                close();
                                throw e;
                        }
                }
        }
        
        @Override
        public int read(byte[] buf, int off, int len) throws TTransportException {
                return socket != null ? socket.read(buf, off, len) : -1;
        }

        @Override
        public void write(byte[] buf, int off, int len) throws TTransportException {
                if(socket != null) {
                        socket.write(buf, off, len);
                }
        }
        
        @Override
        public void flush() throws TTransportException {
                if(socket != null) {
                        socket.flush();
                }
        }

            
}
