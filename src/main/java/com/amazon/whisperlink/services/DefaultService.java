/*
 * Base for services that keep a Description of themselves and push notifications to registered
 * device callbacks. The constructor resolves the Description by service name and builds a
 * DeviceCallbackRegistry from the array a subclass returns from getCallbackInterfaces. Listener
 * add and remove calls go to that registry, either by interface class or by position in that same
 * array. invokeCallback takes a snapshot of the callbacks for one interface and queues one task
 * per callback on an executor that is created on first use. Each task rechecks that its callback
 * is still registered, connects with a Thrift client factory and hands the connected client to a
 * completion handler.
 */
package com.amazon.whisperlink.services;

import com.amazon.whisperlink.annotation.NotNull;
import com.amazon.whisperlink.annotation.Nullable;
import com.amazon.whisperlink.annotation.VisibleForTesting;
import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.DescriptionFilter;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.Registrar;
import com.amazon.whisperlink.util.Connection;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.transport.TTransportException;

public abstract class DefaultService extends DefaultProcessor implements WPService {
    private static final String TAG = "DefaultService";
    private static final int DEFAULT_CB_MIN_WORKING_THREADS = 5;
    private static final int DEFAULT_CB_MAX_WORKING_THREADS = 5;
    /**
     * volatile so the unlocked null check in invokeCallbackForDevice sees an executor published by
     * another thread; it stays null until setExecutor or the first callback invocation.
     */
    protected volatile ThreadExecutor executor;
    protected Description description;
    protected DeviceCallbackRegistry deviceCallbackRegistry;
    /**
     * Holds the same array given to the registry, and the index-based methods resolve positions
     * against it; it stays null when getCallbackInterfaces returns null, so every index lookup
     * then misses.
     */
    @Deprecated
    protected Class<?>[] mCallbackMap;
    @Deprecated
    protected List<List<DeviceCallback>> mCallbacks;

    protected DefaultService(String applicationName) {
        // With an empty name no lookup happens and description stays null until register assigns
        // one.
        if (!StringUtil.isEmpty(applicationName)) {
            try {
                this.description = WhisperLinkUtil.quickDescriptionLookup(new DescriptionFilter(applicationName, WhisperLinkUtil.getLocalDevice(false)));
            } catch (Exception e) {
                // The lookup can throw before the local device is available; the failure is only
                // logged and falls through to the null check below.
                Log.warning(TAG, "Attempted quickDescriptionLookup before core ready.", e);
            }
            // Fallback Description holding only the name as its sid, so a named service never ends
            // up with a null description here.
            if (this.description == null) {
                Log.error(TAG, "Failed to create Description during DefaultService creation for service " + applicationName);
                this.description = new Description();
                this.description.setSid(applicationName);
            }
        }
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and must not rely on them.
        Class<?>[] callbackInterfaces = getCallbackInterfaces();
        this.deviceCallbackRegistry = new DeviceCallbackRegistry(callbackInterfaces);
        if (callbackInterfaces != null) {
            this.mCallbackMap = callbackInterfaces;
        }
    }

    @VisibleForTesting
    @Deprecated
    void setCallbacks(List<List<DeviceCallback>> callbacks) {
        this.mCallbacks = callbacks;
    }

    @VisibleForTesting
    void setDeviceCallbackRegistry(DeviceCallbackRegistry deviceCallbackRegistry) {
        this.deviceCallbackRegistry = deviceCallbackRegistry;
    }

    /**
     * The replaced executor is shut down first; with the default one that is shutdownNow, which
     * drops queued callback tasks and interrupts running ones.
     */
    public void setExecutor(@NotNull ThreadExecutor executor) {
        if (this.executor != null) {
            this.executor.shutdown();
        }
        this.executor = executor;
    }

    protected int getDefaultCBMinWorkingThreads() {
        return 5;
    }

    protected int getDefaultCBMaxWorkingThreads() {
        return 5;
    }

    /**
     * Core and max sizes both default to 5, so the pool grows to 5 threads and further tasks wait
     * in the unbounded queue; the 60-second keep-alive only applies to threads above the core
     * size, so with equal sizes idle threads are kept.
     */
    protected void initExecutor() {
        this.executor = new ThreadExecutor() {
            private ThreadPoolExecutor mExecutor;

            {
                LinkedBlockingQueue<Runnable> executorQueue = new LinkedBlockingQueue<>();
                this.mExecutor = new ThreadPoolExecutor(DefaultService.this.getDefaultCBMinWorkingThreads(), DefaultService.this.getDefaultCBMaxWorkingThreads(), 60, TimeUnit.SECONDS, executorQueue);
            }

            @Override
            public void execute(Runnable r) {
                this.mExecutor.execute(r);
            }

            @Override
            public void shutdown() {
                // shutdownNow discards notifications still waiting in the queue instead of
                // delivering them.
                this.mExecutor.shutdownNow();
            }
        };
    }

    /**
     * Subclasses return the callback interface classes they support, and the array order fixes the
     * indices used by the deprecated index-based methods. Returning null gives a registry with no
     * keys, so every add is rejected.
     */
    protected Class<?>[] getCallbackInterfaces() {
        return null;
    }

    /**
     * Returns -1 only when no interfaces were declared or the interface array is empty. An
     * interface that is not in the array throws instead.
     */
    @Deprecated
    protected int getIndexForInterface(Class<?> intf) {
        if (this.mCallbackMap == null || this.mCallbackMap.length == 0) {
            return -1;
        }
        for (int i = 0; i < this.mCallbackMap.length; i++) {
            if (this.mCallbackMap[i].equals(intf)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Interface " + intf.getName() + " not supported");
    }

    @Deprecated
    protected void addListener(int interfaceIndex, @Nullable DeviceCallback callback) {
        // A negative or too-large index is logged and ignored here instead of throwing.
        Class<?> callbackInterface = getCallbackInterfaceByIndex(interfaceIndex);
        if (callbackInterface == null) {
            Log.debug(TAG, "Skip addListener, no callback with the matching index=" + interfaceIndex);
        } else {
            this.deviceCallbackRegistry.addDeviceCallback(callbackInterface, callback);
        }
    }

    /**
     * Returns null for a negative index, an index past the end, or when no interfaces were
     * declared; for example, with two interfaces, index 2 gives null.
     */
    private Class<?> getCallbackInterfaceByIndex(int interfaceIndex) {
        return (interfaceIndex < 0 || this.mCallbackMap == null || interfaceIndex >= this.mCallbackMap.length) ? null : this.mCallbackMap[interfaceIndex];
    }

    protected void addListener(@Nullable Class<?> callbackInterface, @Nullable DeviceCallback callback) {
        this.deviceCallbackRegistry.addDeviceCallback(callbackInterface, callback);
    }

    @Deprecated
    protected void removeListener(int interfaceIndex, @Nullable DeviceCallback callback) {
        Class<?> callbackInterface = getCallbackInterfaceByIndex(interfaceIndex);
        if (callbackInterface == null) {
            Log.debug(TAG, "No callback with the matching index=" + interfaceIndex);
        } else {
            this.deviceCallbackRegistry.removeDeviceCallback(callbackInterface, callback);
        }
    }

    protected void removeListener(@Nullable Class<?> callbackInterface, @Nullable DeviceCallback callback) {
        this.deviceCallbackRegistry.removeDeviceCallback(callbackInterface, callback);
    }

    /**
     * Matching is done in the registry as a substring test on each callback's service sid.
     */
    protected void removeListeners(String appId) {
        Log.info(TAG, "Removing all callbacks for app=" + appId);
        this.deviceCallbackRegistry.removeDeviceCallbacksByApp(appId);
    }

    /**
     * Synchronized so lazy executor creation and the snapshot loop do not interleave with another
     * invokeCallback; callbacks added after the snapshot are not notified in this round.
     */
    protected synchronized <N, T extends TServiceClient> void invokeCallback(@NotNull Class<?> callbackInterface, @NotNull TServiceClientFactory<T> factory, @NotNull Connection.ConnectCompleteHandler<N> cch) {
        if (this.executor == null) {
            initExecutor();
        }
        // The registry returns a copy, so adds and removes during the loop do not disturb
        // iteration.
        Set<DeviceCallback> callbacks = this.deviceCallbackRegistry.getDeviceCallbacks(callbackInterface);
        Log.debug(TAG, "Invoke callback, number of callbacks=" + callbacks.size());
        for (DeviceCallback cb : callbacks) {
            invokeCallbackForDevice(callbackInterface, cb, factory, cch);
        }
    }

    /**
     * Double-checked creation: the volatile read skips locking once the executor exists, and the
     * second check under the lock keeps two threads from both calling initExecutor.
     */
    protected final <N, T extends TServiceClient> void invokeCallbackForDevice(@NotNull Class<?> callbackInterface, @NotNull DeviceCallback cb, @NotNull TServiceClientFactory<T> factory, @NotNull Connection.ConnectCompleteHandler<N> cch) {
        if (this.executor == null) {
            synchronized (this) {
                if (this.executor == null) {
                    initExecutor();
                }
            }
        }
        try {
            final Class<?> cls = callbackInterface;
            final DeviceCallback deviceCallback = cb;
            final TServiceClientFactory<T> tServiceClientFactory = factory;
            final Connection.ConnectCompleteHandler<N> connectCompleteHandler = cch;
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the worker thread because the callback may have been removed
                    // between queuing and running; a removed callback is skipped without logging.
                    if (DefaultService.this.deviceCallbackRegistry.hasDeviceCallback(cls, deviceCallback)) {
                        Connection<N, T> conn = new Connection<>(deviceCallback, tServiceClientFactory);
                        try {
                            // Exceptions thrown by the handler itself land in the generic catch
                            // below and are only logged.
                            connectCompleteHandler.connectSuccess(conn.connect());
                        } catch (WPTException e) {
                            Log.error(DefaultService.TAG, "Exception, when attempting to connect to callback:" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback) + ", reason=" + e.getType() + ", message=" + e.getMessage());
                            // Only WPTException type 1006 unregisters the callback; other types
                            // and transport errors leave it registered, so the next invocation
                            // tries it again.
                            if (e.getType() == 1006) {
                                DefaultService.this.deviceCallbackRegistry.removeDeviceCallback(cls, deviceCallback);
                            }
                        } catch (TTransportException e2) {
                            Log.error(DefaultService.TAG, "Exception, when attempting to connect to callback:" + WhisperLinkUtil.getFormattedDeviceCallback(deviceCallback) + ", reason=" + e2.getType() + ", message=" + e2.getMessage());
                        } catch (Exception e22) {
                            Log.error(DefaultService.TAG, "Failed to notify listener", e22);
                        } finally {
                            // close runs on every path, including when connect or the handler
                            // fails.
                            conn.close();
                        }
                    }
                }
            });
        } catch (TTransportException e2) {
            // execute declares TTransportException for custom executors; when it is thrown, this
            // callback is not notified in this round.
            Log.error(TAG, "executor failed: " + e2.getMessage());
        }
    }

    @Deprecated
    protected synchronized <N, T extends TServiceClient> void invokeCallback(int interfaceIndex, TServiceClientFactory<T> factory, Connection.ConnectCompleteHandler<N> cch) {
        // Both this method and the one it delegates to are synchronized; the lock is reentrant, so
        // the nested call does not block.
        Class<?> callbackInterface = getCallbackInterfaceByIndex(interfaceIndex);
        if (callbackInterface == null) {
            Log.debug(TAG, "Skip invokeCallback, no callback with the matching index=" + interfaceIndex);
        } else {
            invokeCallback(callbackInterface, factory, cch);
        }
    }

    @Override
    public final Description getDescription() {
        return this.description;
    }

    @Override
    public void register(Registrar.Iface registrar, List<String> previousDeviceInfoTransportTypes) throws TException {
        // The Description returned by the registrar replaces the local one, so getDescription
        // reflects what the registrar assigned.
        this.description = registrar.registerService(this.description, previousDeviceInfoTransportTypes);
    }

    /**
     * execute may throw TTransportException, which invokeCallbackForDevice catches and logs.
     */
    public interface ThreadExecutor {
        void execute(Runnable runnable) throws TTransportException;

        void shutdown();
    }
}
