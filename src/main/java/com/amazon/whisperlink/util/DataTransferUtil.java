/*
 * Fetches a named data item from a data exporter service into a local file. getFile first decodes
 * the service id of the source. It then asks the source device's device manager for that service's
 * exporter callback through getRemoteDataExporter. Finally it hands the callback to getFileFrom,
 * which runs a local callback server that receives the data and reports completion.
 * getDataExporterFor performs the same exporter lookup through a device-manager connection that
 * names no device. Each lookup closes its connection in finally and returns null instead of
 * throwing when a caught exception occurs.
 */
package com.amazon.whisperlink.util;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.service.Description;
import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.service.DeviceCallback;
import com.amazon.whisperlink.service.DeviceManager;
import com.amazon.whisperlink.service.data.DataExporter;
import com.amazon.whisperlink.service.data.Session;
import com.amazon.whisperlink.services.WPProcessor;
import com.amazon.whisperlink.services.WPServer;
import com.amazon.whisperlink.services.datatransfer.DataRequesterService;
import com.amazon.whisperlink.services.datatransfer.DefaultFileWriterFactory;
import com.amazon.whisperlink.services.datatransfer.TransferCompleteHandler;

import java.io.IOException;

import org.apache.thrift.TException;

public class DataTransferUtil {
    private static final String TAG = "DataTransferUtil";

    public static void getFile(Description dataSource, Device sourceDevice, String dataKey,
                               String filePath, TransferCompleteHandler transferCompleteHandler) {
        // Overwrites the sid of the caller's Description in place, so the caller sees the decoded
        // service id after this call.
        dataSource.sid = WhisperLinkUtil.getActivityKeyFromWPENId(dataSource.sid).serviceId;
        Log.debug(TAG, "getData: Source service :" + dataSource + ": source device :"
                + WhisperLinkUtil.printDeviceUuid(sourceDevice) + ": data key :" + dataKey + ": output file :" + filePath);
        // If the lookup returns null, getFileFrom rejects it with IllegalArgumentException.
        getFileFrom(dataSource, dataKey, getRemoteDataExporter(sourceDevice, dataSource.sid), filePath, transferCompleteHandler);

    }

    public static DeviceCallback getDataExporterFor(Description publisher) {
        Connection<DeviceManager.Iface, DeviceManager.Client> conn = null;
        try {
            conn = new Connection<>(WhisperLinkUtil.getDeviceManagerServiceDescription(), new DeviceManager.Client.Factory());
            DeviceManager.Iface dev = conn.connect();
            // Works on a copy so the caller's publisher keeps its original sid.
            Description dataProvider = new Description(publisher);
            dataProvider.sid = WhisperLinkUtil.getActivityKeyFromWPENId(publisher.sid).serviceId;
            Log.debug(TAG, "New desc after decomposing :" + dataProvider + ": old  :" + publisher);
            DeviceCallback dataSoruce = dev.getDataExporterFor(dataProvider.sid);
            Log.debug(TAG, "dataSoruce :" + WhisperLinkUtil.printDeviceCallback(dataSoruce));
            return dataSoruce;
        } catch (WPTException wpte) {
            Log.error(TAG, "Connection failed when notifying subscribers, reason="
                  + wpte.getReason());
        } catch (TException te) {
            Log.error(TAG, "TException when calling back subscribers to notify properties changed.", te);
        } catch (Exception e) {
            Log.error(TAG, "Exception when calling back subscribers to notify properties changed.");
        } finally {
            // conn stays null if the Connection constructor threw, so closing is skipped.
            if (conn != null) {
                conn.close();
            }
        }
        return null;
    }

    public static DeviceCallback getRemoteDataExporter(Device sourceDevice, String dataProviderSID) {
        Connection<DeviceManager.Iface, DeviceManager.Client> conn = null;
        try {
            // Unlike getDataExporterFor, this connection targets the given device, so the lookup
            // happens on the source device's manager.
            conn = new Connection<>(sourceDevice, WhisperLinkUtil.getDeviceManagerServiceDescription(), new DeviceManager.Client.Factory());
            DeviceManager.Iface dev = conn.connect();
            DeviceCallback callback = dev.getDataExporterFor(dataProviderSID);
            Log.debug(TAG, "Callback obtained for data source is :" + WhisperLinkUtil.printDeviceCallback(callback));
            return callback;
        } catch (TException e) {
            Log.error(TAG, "Exception when connecting to Device Manager", e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return null;
    }

    public static void getFileFrom(Description dataSource, String dataKey, DeviceCallback dataExporter,
                                   final String filePath, final TransferCompleteHandler transferCompleteHandler) {
        DefaultFileWriterFactory factory = new DefaultFileWriterFactory();
        Log.debug(TAG, "Getting extended info : source :" + dataSource + ": key :" + dataKey + ": exporter :"
                + WhisperLinkUtil.printDeviceCallback(dataExporter) + ": file path :" + filePath);
        // The exporter needs both a device and a callback service, because both are used to open
        // the DataExporter connection below.
        if (dataExporter == null || dataExporter.device == null || dataExporter.callbackService == null) {
            throw new IllegalArgumentException("Data Exporter is not valid :"
                    + WhisperLinkUtil.printDeviceCallback(dataExporter));
        }

        final DataRequesterService DRS;
        try {
            // If the file writer cannot be created, the method returns before any server starts,
            // and the caller's handler is never called.
            DRS = new DataRequesterService(factory.getInstance(filePath));
        } catch (IOException e) {
            Log.error(TAG, "Exception when instantiating data writer", e);
            return;
        }
        // This server hosts DRS, which is where the exporter delivers the data.
        final WPServer callbackHandler = WhisperLinkUtil.createDefaultServer(new WPProcessor[]{DRS});

        // When DRS reports completion, the caller is told the file path and the callback server is
        // stopped. The server therefore lives only for one transfer.
        DRS.setTransferCompleteHandler(new DataRequesterService.DRSTransferCompleteHandler() {
                                           @Override
                                           public void transferComplete(Session session) {
                                               Log.debug(TAG, "Transfer complete for session :" + session);
                                               transferCompleteHandler.transferComplete(filePath);
                                               callbackHandler.stop();
                                           }
                                       }
        );
        try {
            // The server is started before initiateTransfer so that it is already running when the
            // exporter is given its callback. If starting fails, the method returns and the caller
            // is never notified.
            callbackHandler.start();
            Log.debug(TAG, "Started callback handler");
        } catch (TException e) {
            Log.error(TAG, "Exception when starting the callback handler", e);
            return;
        }

        Connection<DataExporter.Iface, DataExporter.Client> conn = new Connection<>(dataExporter.device,
                dataExporter.callbackService, new DataExporter.Client.Factory());


        try {
            DataExporter.Iface exporter = conn.connect();
            // The exporter is handed DRS's registered callback as the destination. The returned
            // session is stored on DRS so it can match the transfer.
            Session session = exporter.initiateTransfer(dataSource, dataKey, DRS.getRegisteredCallback());
            Log.debug(TAG, "Initiated data transfer. Session :" + session);
            DRS.setSession(session);
        } catch (TException e) {
            Log.error(TAG,"Exception when connecting to data exporter", e);
            // On failure the callback server is stopped here, since the completion handler will
            // not run, and the caller's handler is not called.
            callbackHandler.stop();
        } finally {
            // Only the request connection is closed; the data keeps arriving through the callback
            // server until completion.
            conn.close();
        }
    }

}
