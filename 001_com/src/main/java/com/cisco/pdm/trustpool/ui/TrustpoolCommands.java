/*
 * Static helpers for the device's certificate pool. One shows a wait dialog while a worker task
 * fetches the pool details. One parses the device's text output into one trustpoint per
 * certificate in the current device's registry. Two move pool files between the local computer and
 * device flash through a temporary flash file. Parsing reads and writes the configuration of
 * MainFrameController.currentDevice(), so a device must be current. Import and export work out
 * success by scanning the command output for error text.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointRegistry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.applet.support.WorkerTask;

import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JPanel;

public class TrustpoolCommands extends CertTrustPoints {
    
    /**
     * The worker task is started before the dialog is shown, and the wait cursor is cleared only
     * after setVisible returns.
     */
    public static void retrieveCertificates() {
        String phase = "Please wait while the certificate information is being retrieved...";
        StatusDialog dialog = StatusDialog.getInstance(DeviceContext.sessionLabel());
        dialog.setTitle("Please wait...");
        dialog.setPhaseText(phase);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.getProgressBar().setIndeterminate(true);
        WorkerTask.start(new TrustPoolDetailCallback(dialog), null);
        dialog.setVisible(true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
    }
    
    /**
     * Consumes data one certificate section at a time. getAssociatedSection clips the leading
     * entry, and its Fingerprint line names a new trustpoint. populateEntry fills an enrollment,
     * and the clipped text is cut off the front before the next pass. The loop stops when one
     * character or fewer remains, or when a section comes back null or empty.
     */
    public static void parseCertificateData2(String data) {
        
        // A busy reply aborts before the registry is touched, so the existing entries stay as they
        // were.
        if (data.indexOf("database busy") != -1) {
            DeviceContext.log("Failed to get certificate data. " + data);
            StandardDialog2.showGlobalMessage("Certificate database busy, please " +
            "try again later", 2);
            return;
        }
        
        TrustPoolConfig config = MainFrameController.currentDevice().getTrustPoolConfig();
        refreshOwners(config.getCertificates().elements());
        
        TrustpointRegistry registry = config.getCertificates();
        
        // each certificate entry gets its own trustpoint
        
        
        try {
            String oneCertificate;
            while (data.length() > 1) {
                
                oneCertificate = getAssociatedSection(data);
                
                // in case we didn't be able to clip this entry properly
                if (oneCertificate == null || "".equals(oneCertificate))
                    break;
                
                // The fingerprint is the text after "Fingerprint:" up to the end of that line, and
                // it becomes the new trustpoint's name.
                String fingerprint = CertTrustPoints.extractBetween(oneCertificate, "Fingerprint:", "\n");
                
                // create a trustpoint and attach certificate to it
                Trustpoint point = new Trustpoint(registry, fingerprint);
                registry.addTrustpoint(point);
                CertificateEnrollment enrollment = new CertificateEnrollment(point);
                populateEntry(oneCertificate, enrollment);
                
                point.getCertificates().addEntry(enrollment);
                
                // Assumes the clipped section is the prefix of data. For example, a 300-character
                // section is removed and the surrounding whitespace trimmed, which leaves the next
                // entry at the front.
                data = data.substring(oneCertificate.length()).trim();
            }
            
            // Reached only when every section was parsed without an exception.
            config.getCertificates().setBulkMode(true);
        }
        catch (Exception e) {
            DeviceContext.log("Failed to parse certificate data. " + data);
            e.printStackTrace();
        }
        // Runs even after a parse failure, so any entries added before the exception still go
        // through this step.
        try {
            MainFrameController.currentDevice().copyRouteSet();
        }
        catch (Exception e) {
            DeviceContext.log("Failed to save certificate data. " + data);
        }
    }
    
    /**
     * Uploads the local file to a free temporary flash name. It then passes two commands to one
     * FilePicker in order: the prototype with {0} replaced by that flash path, and a delete of the
     * temporary file. Returns false if the upload fails, or if the output contains the
     * import-failure text, "error" in any case, or "copy instruction failed".
     */
    public static boolean importTrustpoolFile(JPanel parent, String prototype, String path, ManagerApplet parentContext) {
        boolean status = true;
        
        String flashPath = UrlListManager.findFreeTempFile(parentContext);

        if (!UrlListManager.uploadFile(parent, flashPath, path)) {
            return false;
        }
        
        
        Vector v = new Vector();
        v.add(MessageFormat.format(prototype, flashPath));
        v.add("delete /noconfirm " + flashPath);
        
       
        FilePicker picker = new FilePicker(v);
        picker.pickFile();
        
        String data = picker.getSelectedFile();
        
        // The import-failure text is matched case-sensitively. The generic checks lowercase the
        // output first, so "ERROR" and "Error" also count as failures.
        if (data.indexOf("Unable to import trustpool file") >= 0) {
            status = false;
        }
        else if (data.toLowerCase().indexOf("error") != -1 || data.toLowerCase().indexOf("copy instruction failed") != -1) {
            status = false;
        }
        
        return status;
    }
    
    /**
     * Runs the prototype to write the pool to a temporary flash file, downloads that file to path,
     * then deletes it with a second command. The download and delete run even when the first
     * command reported an error, and failure text from either command makes the result false.
     */
    public static boolean exportTrustpoolFile(JPanel parent, String prototype, String path, ManagerApplet parentContext) {
        boolean status = true;
        String flashPath = UrlListManager.findFreeTempFile(parentContext);
        
        FilePicker picker = new FilePicker(MessageFormat.format(prototype, flashPath));
        picker.pickFile();
        
        String data = picker.getSelectedFile();
        
        if (data.toLowerCase().indexOf("error") != -1 || data.toLowerCase().indexOf("copy instruction failed") != -1) {
            status = false;
        }
        
        UrlListManager.downloadFromFlash(flashPath, path);
        
        picker = new FilePicker("delete /noconfirm " + flashPath);
        picker.pickFile();
        
        data = picker.getSelectedFile();
        if (data.toLowerCase().indexOf("error") != -1 || data.toLowerCase().indexOf("copy instruction failed") != -1) {
            status = false;
        }
        return status;
    }
    
}
