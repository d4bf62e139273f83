/*
 * Saves packet capture buffers from the device to local files. The constructor binds the panel's
 * ingress and egress save buttons to saveCapture, each with its own capture name. saveCapture
 * reads the chosen format and asks for a destination through a modal save dialog. It then hands
 * the name, path and format to a CaptureDownloadThread. That thread builds a URL under the device
 * code base, fetches it with an HTTP GET and streams the body into the file. The panel shows a
 * wait cursor during the transfer, and failures are reported in a message dialog.
 */
package com.cisco.pdm.capture;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CaptureSaveCtrl implements ReorderableItems
{
    private final CaptureFormatPanel panel;
    
    /**
     * Each listener keeps the capture name passed in here, so the button-to-capture binding is
     * fixed for the life of the controller.
     */
    public CaptureSaveCtrl(final CaptureFormatPanel panel, final String ingress, final String egress)
    {
        this.panel = panel;
        panel.getEgressSaveButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                saveCapture(egress);
            }
        });

        panel.getIngressSaveButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                saveCapture(ingress);
            }
        });
    }
    
    /**
     * Runs on the caller's thread up to the point of choosing a file; the network transfer itself
     * runs on a separate thread started at the end.
     */
    public void saveCapture(final String captureName)
    {
        //Save button was pressed
        final String fileTypeStr = panel.getSelectedFormat();
        
        DeviceContext.logInfo("CaptureSaveCtrl:sendCommand:fileTypeStr:" + fileTypeStr);
        
        //File save dialog box
        final FileDialog saveFile = new FileDialog(DeviceContext.getParentFrame(),
                "Save capture file", FileDialog.SAVE);
        // Because the dialog is modal, setVisible blocks until the user confirms or cancels, so
        // getFile can be read right after; the dialog opens in the user's home directory.
        saveFile.setModal(true);
        saveFile.setDirectory(System.getProperty("user.home"));
        saveFile.setVisible(true);
        DeviceContext.logInfo("CaptureSaveCtrl:sendCommand:" + saveFile.getDirectory());
        // the dialog was cancelled
        if(saveFile.getFile() == null)
        {
            return;
        }
        new CaptureDownloadThread(captureName, saveFile.getDirectory() + File.separator + saveFile.getFile(), fileTypeStr).start();        
    }
    
    /**
     * Performs one download; each save starts a new instance whose name, path and format are fixed
     * at construction.
     */
    private final class CaptureDownloadThread extends Thread
    {
        /**
         * Maximum number of bytes requested from the HTTP body on each read.
         */
        private static final int BUFFER_SIZE = 4096;
        
        private final String captureName;
        private final String fileType;
        private final String filePath;
        
        public CaptureDownloadThread(final String captureName, final String filePath, final String fileType)
        {
            this.captureName = captureName;
            this.filePath = filePath;
            this.fileType = fileType;
        }
        
        public void run()
        {
            String overviewUrl = null;            
            DataOutputStream output = null;
            FileOutputStream fos = null;            
            DataInputStream input = null;
            
            final MainFrameController mfc = MainFrameController.getInstance2();
            // The wait cursor set here is reset to the default only after the try/finally block,
            // whether the download succeeded or failed.
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
            
            try
            {
                final StringBuilder buf = new StringBuilder();
                
                buf.append(DeviceContext.getCodeBase());
                buf.append("capture/");                
                // Example URL: with base "B", context "c1", capture "cap1" and format pcap, the
                // result is "Bcapture/c1/cap1/pcap/". The context segment is added only in context
                // mode while the system frame is not shown (isSystemFrame() false).
                if(MainFrameController.isContextMode() && !mfc.isSystemFrame())
                {
                    buf.append(mfc.getActiveContextRaw());
                    buf.append('/');
                }
                buf.append(captureName);
                buf.append('/');
                if(fileType.equalsIgnoreCase("pcap"))
                {
                    buf.append(fileType);
                    buf.append('/');
                }
                overviewUrl = buf.toString();
                DeviceContext.logInfo("ReadCaptureThread:run:" + overviewUrl);
                                
                // Caching is disabled so each save fetches the current buffer contents. The
                // Authorization header is sent only when DeviceContext provides a basic auth
                // value.
                final HttpURLConnection conn = (HttpURLConnection)(new URL(overviewUrl)).openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setAllowUserInteraction(true);
                
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                if(DeviceContext.getBasicAuthHeader() != null)
                {
                    conn.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
                }

                // Opening the input stream sends the request. The local file is created only after
                // this succeeds, so a failed request leaves no file on disk.
                input = new DataInputStream(conn.getInputStream());
                
                final File file = new File(filePath);
                  
                fos = new FileOutputStream(file);

                //Chained output stream
                output = new DataOutputStream(fos);

                //Get the file chunk by chunk
                int buff_limit = BUFFER_SIZE;
                final byte buffer[] = new byte[BUFFER_SIZE];
                int totalBytesRead = 0;
                int bytesRead = 0;
                // Copies until read returns -1 at end of stream. Each pass writes exactly the
                // bytesRead bytes received, which may be fewer than 4096.
                while((bytesRead=input.read(buffer,0,buff_limit)) != -1)
                {
                    //Write the file to disk
                    output.write(buffer,0,bytesRead);
                }                  
            }
            catch(final FileNotFoundException ex)
            {
                // The standard HttpURLConnection raises FileNotFoundException when the server
                // reports the resource as missing, for example HTTP 404; that case is shown as a
                // missing capture.
                MessageDialog.showMessage("Error", "No capture file was found on the " + com.cisco.pdm.pdmdata.AsdmDeviceUtils.getDeviceName() + ".", 2);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // Any other failure shows the exception message; bytes already written before a
                // mid-transfer error remain in the file.
                MessageDialog.showMessage("Error", "The capture file could not be saved: " + ex.getMessage(), 2);
            }
            finally
            {
                // A failure while closing is only printed, so the method still reaches the cursor
                // reset below.
                try
                {
                    if (input != null)
                    {
                        input.close();  
                    }
                    if (output != null)
                    {
                        output.close();   
                    }
                    if (fos != null)
                    {
                        fos.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * ReorderableItems hooks: this controller always reports itself as active and cancellable,
     * under the caption "capture_save".
     */
    @Override
    public boolean isActive()
    {
        return true;
    }
    
    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }
    
    @Override
    public String getCaption()
    {
        return "capture_save";
    }
}

