/*
 * Downloads a capture buffer from the device over HTTP GET and saves it to a local file, then
 * opens the analyzer for a non-empty file or reports an empty buffer. Callers set the file path,
 * capture name and remote path before start; the URL is the code base, "capture/", the active
 * context in multiple context mode, then name and remote path. Errors are printed and shown in a
 * message dialog, and streams are closed in finally.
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

class StoreCaptureClusterThread
    extends Thread {
    private static final int BUFFER_SIZE = 4096;
    private DataInputStream input = null;
    private DataOutputStream output = null;
    private String filePath = "";
    private String captureName = "asdm_cap_inside";
    private String remotePath = "pcap";
    public boolean running = true;

    public StoreCaptureClusterThread() {
    }

    void setFilePath(String filePath){
        this.filePath = filePath;
    }

    void setCaptureName(String capName){
        this.captureName = capName;
    }

    void setRemotePath(String rPath){
        this.remotePath = rPath;
    }

    @Override
    public void run() {
        String sURL = "";
        FileOutputStream fileOutput = null;
        HttpURLConnection con = null;
        try {
            DeviceContext.trace("StoreCaptureClusterThread:run:env:"+DeviceContext.getCodeBase());
            sURL = DeviceContext.getCodeBase()+"capture/";
            // In multiple context mode the capture lives under the active context.
            if(MainFrameController.currentDevice().isMultipleContextMode()){
                sURL+=MainFrameController.getInstance2().getActiveContextRaw()+"/";
            }
            // With the defaults and single context mode, this ends in
            // "capture/asdm_cap_inside/pcap/" after the code base.
            sURL += this.captureName + "/" + this.remotePath + "/";
            DeviceContext.trace("StoreCaptureClusterThread:run:" + sURL);
            con = (HttpURLConnection) new URL(sURL).openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setAllowUserInteraction(true);
            con.setUseCaches(false);
            con.setRequestMethod("GET");
            // The basic auth header is sent only when the device context holds one.
            if(DeviceContext.getBasicAuthHeader() != null){
                con.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
            }
            // HTTP error statuses make getInputStream throw, sending control to the catch before
            // any file is created.
            this.input = new DataInputStream(con.getInputStream());
            byte[] b = new byte[BUFFER_SIZE];
            File fileOut = new File(this.filePath);
            fileOutput = new FileOutputStream(fileOut);
            this.output = new DataOutputStream(fileOutput);
            int charsRead = 0;
            // Copies 4096-byte chunks until read returns -1; each write uses the count actually
            // read, so a short final chunk is written exactly.
            while ((charsRead = this.input.read(b, 0, BUFFER_SIZE)) != -1) {
                this.output.write(b, 0, charsRead);
            }
            // Closing first flushes the data so the length check below sees the full file; the
            // second close in finally has no further effect.
            this.output.close();
            if(fileOut.length() > 0)
                ClusterCaptureController.launchAnalyzer(filePath);
            else
            	StandardDialog2.showMessage(MainFrameController.instance, "This capture buffer is empty.", 0);
        }
        catch (Exception e) {
            // Failures, including HTTP errors from getInputStream(), are printed and shown to the
            // user.
            e.printStackTrace();
            StandardDialog2.showMessage(MainFrameController.instance, "The capture could not be saved to " + this.filePath + ": " + e.getMessage(), 0);
        }
        finally {
            try {
                if (this.input != null) {
                    this.input.close();
                }
                if (this.output != null) {
                    this.output.close();
                }
                if (fileOutput != null) {
                    fileOutput.close();
                }
            }
            catch (Exception ignoringIt) {
                ignoringIt.printStackTrace();
            }
            this.input = null;
        }
    }
 }
