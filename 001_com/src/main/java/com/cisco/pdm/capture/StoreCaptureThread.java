/*
 * Downloads a packet capture from the device over HTTP on its own thread and writes it to a local
 * file. It then opens the file in the analyzer, or tells the user the buffer was empty. Callers
 * set the file name, interface name and capture type before starting the thread; the interface and
 * type have defaults. Any failure is reported in a notice with the exception message, and the
 * streams are closed in the finally block.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StoreCaptureThread extends Thread {

	/**
	 * Maximum number of bytes copied per read while saving the response.
	 */
	private static final int BUFFER_SIZE = 4096;
	
	private DataInputStream input             = null;
	private DataOutputStream output           = null;
	private String fileName                   = "";
	private String interfaceName              = "asdm_cap_inside";
	private String captureType                = "pcap";
	public  boolean active                    = true;
	
	/**
	 * sets fileName
	 * @param fileName
	 */
	void setFileName(String fileName) {
		this.fileName = fileName;	
	}
	
	/**
	 * sets interfaceName
	 * @param interfaceName
	 */
	void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;	
	}
	
	/**
	 * sets captureType to pcap or text
	 * @param captureType
	 */
	void setCaptureType(String captureType) {
		this.captureType = captureType;
	}
	
	/**
	 * Downloads the capture from the device, stores it in the file
	 * and opens it, or reports an empty buffer.
	 */
	@Override
	public void run() {
		FileOutputStream fos = null;
		try {

			DeviceContext.log("StoreCaptureThread:run:env:" + DeviceContext.getCodeBase());
			// Example: with interface "inside" and type "pcap" the path ends in
			// capture/inside/pcap/, and the active context is inserted after capture/ when
			// isPhaseTwo is true.
			String url = DeviceContext.getCodeBase()+"capture/";
			if (MainFrameController.currentDevice().isPhaseTwo()) {
				url += (MainFrameController.getInstance2().getActiveContextRaw()) + "/";
			}
			url += interfaceName+ "/"+captureType+ "/";			
			DeviceContext.logInfo("StoreCaptureThread:run:" + url);
			
			HttpURLConnection urlConn = (HttpURLConnection)(new URL(url)).openConnection();
			urlConn.setDoOutput( true );
			urlConn.setDoInput( true );
			urlConn.setAllowUserInteraction( true );
			urlConn.setUseCaches( false );
			urlConn.setRequestMethod("GET");
			// The Authorization header is sent only when DeviceContext has a basic auth value.
			if(DeviceContext.getBasicAuthHeader() != null)
		    	urlConn.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
			
			input = new DataInputStream(urlConn.getInputStream());
			
			
			byte data[] = new byte[BUFFER_SIZE];
			int iBefore = 0;
			int iAfter = 0;
			
			File file = new File(fileName);
			
			fos = new FileOutputStream(file);
			output = new DataOutputStream(fos);
			
			// read returns how many bytes it actually filled, up to 4096, so only that many are
			// written each pass.
			while (( iAfter = input.read(data, 0, BUFFER_SIZE)) != -1) {
				output.write(data, 0, iAfter);
			}
			// The output is closed before the size check so every written byte is flushed to the
			// file first.
			output.close();
			// A zero-length file means the device sent no capture data.
			if (file.length() > 0 ) {
				CaptureWizRunCtl.launchAnalyzer(fileName);
			}
			else {
				StandardDialog2.showOwnedNotice(MainFrameController.instance,
						"This capture buffer is empty.", 0);	
			}			
		}
		catch (Exception e) {
			e.printStackTrace();
			StandardDialog2.showOwnedNotice(MainFrameController.instance,
					"Unable to save the capture: " + e.getMessage(), 0);
		}
		finally {
			// Each close is guarded by a null check because an earlier step may have failed before
			// that stream existed.
			try {
				if (input != null) {
					input.close(); 
				}
				if(output != null){
					output.close();
				}
				if(fos != null)
					fos.close();
			}
			catch (Exception ex) {ex.printStackTrace();}
			input = null;
		}
	}
}
