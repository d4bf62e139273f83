package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.dmcommon.util.FileSaver;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jdom.Document;
import org.jdom.Element;

import java.util.Base64;

/**
 * Task panel that updates the sensor license either from the licensing server or from a local key
 * file, and can save the sensor's current key locally. Every action that changes the license first
 * checks hasUpdateRight.
 */
public class LicenseUpdatePanel extends ConfigDeliveryTask
       implements ActionListener, ItemListener, TextListener {

    private static final String msgInsufficientRights = "You do not have sufficient rights to update the license.";
    private static final String msgGetLicenseFailed = "Failed to get license information from sensor.";
    private static final String msgDecodeLicenseFailed = "Failed to decode license information from sensor.";
    private static final String msgFilePathNotFound = "Local File Path not found.";
    private static final String msgFilePathNotFile = "Local File Path must refer to a file, not a directory.";
    private static final String msgFilePathBlank = "Local File Path cannot be left blank.";
    private static final String titleUpdateLicense = "Update License";
    private static final String titleLicensing = "Licensing";
    private static final String msgConfirmUpdate = "This will update the license on your sensor.  Do you want to continue?";
    private static final String msgSendingRequest = "Sending license request to CCO.  Please wait...";
    private static final String msgKeyFileOpenFailed = "Failed to open license key file.\n";
    private static final String msgUpdateSucceeded = "License has been successfully updated.";
    private static final String msgUpdateFailed = "Failed to update license on sensor.\n";
    private static final String msgUnknownHost = "Unknown host - ";
    private static final String msgSeparator = ": ";
    private static final String msgInternalError = "Internal error.  Failed to send license request.\n";
    private static final String msgServerError = "Licensing server error.  Failed to receive license.\n";
    private static final String msgRequestError = "License request error.  Unable to obtain a valid license.\n";
    private static final String msgAskTrialLicense = "\n\nWould you like to request a trial license?";

    private LicensePanel licensePanel;
    private FileDialog fileDialog;

    private static final String titleSelectLicenseFile = "Select License File Path";

    // url information for sending request to the licensing server

    private static final String
    urlLicenseHost = "https://licensing.example",
    urlLicenseServlet = urlLicenseHost + "/SWIFT/Licensing/LicenseRequestServlet";

    /**
     * MessageFormat fills the numbered placeholders from the array built in sendLicenseRequest. A
     * single quote added to this text would start a quoted section and suppress placeholders, so
     * any literal quote must be doubled.
     */
    private static final String licenseRequestTemplate =
        "<?xml version=\"1.0\"?>"
        + "<!DOCTYPE SWIFTLicenseRequest SYSTEM \""
        + urlLicenseHost + "/SWIFT/Licensing/DTD/SWIFTLicenseRequest.dtd\">"
        + "<SWIFTLicenseRequest>"
        + "<LicenseRequest>"
        + "<Entitlement>"
        + "<ProductSubgroup>{2}</ProductSubgroup>"
        + "<ProductSku>{3}</ProductSku>"
        + "</Entitlement>"
        + "<LicensingParameters>"
        + "<HostId>{0}</HostId>"
        + "<LicenseType>{1}</LicenseType>"
        + "</LicensingParameters>"
        + "<RequestParameters>"
        + "<EmailRequired>False</EmailRequired>"
        + "<RequestingSystem>idm_for_ids</RequestingSystem>"
        + "</RequestParameters>"
        + "</LicenseRequest>"
        + "</SWIFTLicenseRequest>";

    /**
     * Values for the first request, sent when sendLicenseRequest gets true.
     */
    private static final String
        typeStandard = "Standard",
        skuFeature = "IDSFEAT",
        subgroupSubscription = "IPS-Subscription";

    /**
     * Values for the trial request, sent when sendLicenseRequest gets false after the user accepts
     * the retry prompt.
     */
    private static final String
        typeEvaluation = "Evaluation",
        skuDemo = "IDSDEMO",
        subgroupTrial = "IPS-Trial";

    // (update right checking information)
    // action controls under certain group:
    public static final String controlGroupLicensing = "licensing";
    // ... update button
    private static final String controlUpdateButton = "updateBtn";
    // flag indicates whether current user's role has right to update the license
    private boolean hasUpdateRight;

    private static final boolean FLAG_ENABLED = true;

    //code returned by checkLicenseResult():
    private static final int CODE_OK = 0;//licence OK
    /**
     * These codes serve both as StatusHolder types set by sendLicenseRequest and as return values
     * of checkLicenseResult. Type -4 is also used for a send failure that carries a message.
     */
    private static final int CODE_ERROR_URL = -1;//request failed
    private static final int CODE_RETRY = -2;//retry with a trial license
    private static final int CODE_CANCELLED = -3;//user declined the retry

    /**
     * Passed to fetchLicenseInfo on the next prepare() only, then cleared.
     */
    private boolean licenseJustUpdated = false;//set after a successful update, passed on the next license info fetch

    private static final boolean FLAG_DISABLED = false;

    public LicenseUpdatePanel(GuiContext context) {
        super(context);

        licensePanel = new LicensePanel();

        registerListeners();
    }

    public Panel getView() {
        return licensePanel;
    }

    public void prepare() {
        IDMSetup setup = IDSHost.getScreenSetup();

        // get role of current user
        String currentUserRole = IDSHost.getUserRole();

        // load control access role (as String) for updating the license
        String accessRole = setup.getControlAccessRole(0, controlGroupLicensing, controlUpdateButton);
        // This is recomputed on every prepare(). It gates the update button, the browse button,
        // the local file checkbox and typing in the path field.
        hasUpdateRight = setup.userHasAccessPrivilege(accessRole, currentUserRole);

        IDSHost.getSensor();

        //load current license info:
        StringBuffer licFeatures = new StringBuffer();
        StringBuffer serialNumber = new StringBuffer();
        StringBuffer status = new StringBuffer();
        StringBuffer expiration = new StringBuffer();
        StringBuffer errorMessage = new StringBuffer();

        boolean success = IDSHost.getSensorCTLib().fetchLicenseInfo(licFeatures, serialNumber, status,
                                                                    expiration, errorMessage,
                                                                    licenseJustUpdated, FLAG_ENABLED);
        // Cleared right after the fetch so that only the fetch following an update passes true.
        licenseJustUpdated = false;//reset the flag

        // The labels below are still filled from whatever the buffers hold, possibly empty.
        if (!success)
            MessageDialog.displayMessage(IDSHost.getFrame(), msgGetLicenseFailed, 2);

        licensePanel.statusValueLabel.setText(status.toString());

        try {
            //convert to milliseconds (from nanoseconds) for converting to Date:
            long tmpLong = Long.parseLong(expiration.toString());
            // Nanoseconds to milliseconds, e.g. 1500000000000000000 / 1000000 = 1500000000000 ms.
            tmpLong /= 1000000L;

            Date date = new Date(tmpLong);
            // The default pattern is locale dependent. The zone is forced to GMT so the shown time
            // matches the " UTC" suffix.
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            licensePanel.expirationValueLabel.setText(sdf.format(date) + " UTC");

            //enable the download license key button:
            licensePanel.downloadButton.enable(true);

        } catch (NumberFormatException nfe) {
            //no expiration available
            licensePanel.expirationValueLabel.setText("");

            //disable the download license key button:
            licensePanel.downloadButton.enable(false);
        }

        // The serial number shown here is later sent as the HostId of an online request.
        licensePanel.serialNumberValueLabel.setText(serialNumber.toString());
        // Each prepare() returns to online mode with an empty path. AWT setState does not fire
        // item events, so updateControlStates must be called explicitly below.
        licensePanel.connectionOnlineCheckbox.setState(FLAG_ENABLED);
        licensePanel.licenseFileCheckbox.setState(FLAG_DISABLED);
        licensePanel.localPathField.setText("");

        //enable the controls as appropriate:
        updateControlStates();
        //set initial focus at the online checkbox:
        licensePanel.connectionOnlineCheckbox.requestFocus();
    }

    public void onEnter() {
        getSecondaryButton().setVisible(false);
        getTertiaryButton().setVisible(false);
        Button okBtn = getPrimaryButton();
        okBtn.setLabel(titleUpdateLicense);
        okBtn.setVisible(true);
        okBtn.setEnabled(true);
        okBtn.addActionListener(this);
    }

    /**
     * Returns true when the input is usable and false after showing an error. In online mode it
     * always returns true. A blank path gets no selectAll because there is nothing to select.
     */
    public boolean isBusy() {
		// Validate the path when the local file option is selected
		if (!licensePanel.connectionOnlineCheckbox.getState()) {
			//local file is selected

			String path = licensePanel.localPathField.getTrimmedText();
			if (path.length() > 0) {
				File f = new File(path);
				if (!f.exists()) {
					MessageDialog.displayMessage(
									IDSHost.getFrame(), msgFilePathNotFound, 2);
					licensePanel.localPathField.requestFocus();
					licensePanel.localPathField.selectAll();
					return false;
				} else if (!f.isFile()) {
					MessageDialog.displayMessage(
									IDSHost.getFrame(), msgFilePathNotFile, 2);
					licensePanel.localPathField.requestFocus();
					licensePanel.localPathField.selectAll();
					return false;
				}
			} else {
				MessageDialog.displayMessage(
								IDSHost.getFrame(), msgFilePathBlank, 2);
				licensePanel.localPathField.requestFocus();
				return false;
			}
		}
		return true;
    }

    public void reset() {}

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Order: right check, path validation, confirmation, obtaining the key, sensor update. No
        // sensor call happens before the user confirms.
        if( source == getPrimaryButton()) {
            //check update right:
            if (!hasUpdateRight) {
                MessageDialog.displayMessage(
                    IDSHost.getFrame(), msgInsufficientRights, 2);
                return;
            }
            if (!isBusy()) return;//do not update license if the path is invalid

            //confirm the request before updating:
            int answer = ConfirmDialog.showLevelMessageWithButtons(
                IDSHost.getFrame(), titleLicensing, msgConfirmUpdate,
                0, "Yes",
                "No", null,
                null, null);

            // Only answer 1 continues; any other answer stops here.
            if (answer != ConfirmDialog.RESULT_OK) return;//do not update if cancelled

            String licenseString;//buffer for storing license
            if (licensePanel.connectionOnlineCheckbox.getState()) {
                //get the license data from the licensing server:
                String hostId = licensePanel.serialNumberValueLabel.getText();
                StatusHolder status = null;

                //first request a standard license; if that fails and the user agrees,
                //request a trial license.
                //this flag tells whether we retried the request or not:
                boolean retried = false;
                // At most two passes: the first requests a standard license, the second a trial.
                // The second pass can only end in OK or a stop, because checkLicenseResult never
                // returns CODE_RETRY when its flag is false.
                for (int i = 0; i < 2; i++) {//try two times

                    //init progress dialog (before the request):
                    ProgressDialog pd = ProgressDialog.create(IDSHost.getFrame());
                    pd.setHeader(msgSendingRequest);

                    //start the request:
                    SensorLoadThread slt = new SensorLoadThread(hostId, !retried, pd);
                    slt.start();
                    IDSHost.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    // getResult is read only after setVisible returns, once the progress dialog
                    // has closed.
                    pd.setVisible(true);
                    IDSHost.getFrame().setCursor(Cursor.getDefaultCursor());
                    status = slt.getResult();

                    int result = checkLicenseResult(status, !retried);

                    if (result == CODE_RETRY) {
                        //retry:
                        retried = true;
                    } else if (result == CODE_OK) {
                        //complete the update:
                        break;
                    } else {//exit / do nothing in this case:
                        return;
                    }
                }
                // Reached only through the break, so status is an OK result and its community
                // holds the base64 key.
                licenseString = status.getCommunity();
            } else {
                //read from local file:
                String path = licensePanel.localPathField.getTrimmedText();
                StringBuffer buff = null;
                try {
                    buff = readStreamToBuffer(new FileInputStream(path));
                } catch(Exception exc) {
                    MessageDialog.displayMessage(IDSHost.getFrame(), msgKeyFileOpenFailed + exc.getMessage(), 2);
                    return;
                }
                //encode the same way as a license received from the server:
                Base64.Encoder enc = Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
                // getBytes uses the platform default charset. readStreamToBuffer has already
                // turned every line ending into '\n' and added one after the last line.
                licenseString = enc.encodeToString(buff.toString().getBytes());
            }

            //update the license on the associated sensor:
            try {
                String errorMessage = IDSHost.getSensorCTLib().updateLicense(
                    licenseString, FLAG_ENABLED);

                // A null result means success. Otherwise the library's message is shown as is.
                if (errorMessage == null) {//success
                    MessageDialog.displayMessage(IDSHost.getFrame(), msgUpdateSucceeded, 0);
                    // Set before prepare() so that its fetch receives true.
                    licenseJustUpdated = true;
                    //refresh the current license info:
                    prepare();
                } else {//error message returned from ct lib:
                    MessageDialog.displayMessage(IDSHost.getFrame(), errorMessage, 0);
                }

            } catch (Exception exc) {
                MessageDialog.displayMessage(IDSHost.getFrame(), msgUpdateFailed + exc.getMessage(), 2);
            }

        } else  if( source == licensePanel.browseLocalButton) {
            //check update right:
            if (!hasUpdateRight) {
                MessageDialog.displayMessage(
                    IDSHost.getFrame(), msgInsufficientRights, 2);
                return;
            }
            // Created once and reused, so later openings keep the same dialog.
            if( null == fileDialog) {
                fileDialog = new FileDialog(IDSHost.getFrame(), titleSelectLicenseFile);//title
            }
            //Add centering of the FileDialog:
            ModalDialog.centerOnScreen(fileDialog);

            fileDialog.setModal(FLAG_ENABLED);
            String lastDir = System.getProperty("user.home");//user's home directory
            String path = licensePanel.localPathField.getText().trim();
            if(path.length()>0) {
                File f = new File(path);
                String dir = f.getParent();
                String fileName = f.getName();
                // An existing path reopens at that file. Otherwise the dialog starts in the user's
                // home directory with no file name.
                if(f.exists()) {
                    fileDialog.setDirectory(dir);
                    fileDialog.setFile(fileName);
                } else {//non-existent file name
                    fileDialog.setDirectory(lastDir);
                    fileDialog.setFile("");
                }
            } else {//file name not specified
                fileDialog.setDirectory(lastDir);
                fileDialog.setFile("");
            }
            fileDialog.setVisible(true);
            // getFile is null when the dialog is cancelled, and the path field is then left
            // unchanged.
            if(null != fileDialog.getFile()) {
                licensePanel.localPathField.setText(fileDialog.getDirectory() + fileDialog.getFile());
            }
        } else if (source == licensePanel.downloadButton) {
            //save the current license key locally:
            String licenseDataToEncode;
            try {
                // The exported key arrives base64 encoded and is decoded before saving, so the
                // saved file holds the raw key bytes.
                licenseDataToEncode = IDSHost.getSensorCTLib().exportLicense(FLAG_ENABLED);
            } catch(Exception exc) {
                IDSHost.print(exc.getMessage());
                MessageDialog.displayMessage(IDSHost.getFrame(), msgGetLicenseFailed + "  " + exc.getMessage(), 2);
                return;
            }

            //base 64 decode the string, and then pass this to FileSaver:
            byte[] licenseDataBytes;
            try {
                Base64.Decoder dec = Base64.getMimeDecoder();
                licenseDataBytes = dec.decode(licenseDataToEncode);
                FileSaver.saveBytes(licenseDataBytes, IDSHost.getFrame());
            } catch(Exception exc) {
                IDSHost.print(exc.getMessage());
                MessageDialog.displayMessage(IDSHost.getFrame(), msgDecodeLicenseFailed + "  " + exc.getMessage(), 2);
                return;
            }
        }
    }

	//--- Implement the ItemListener
	public void itemStateChanged(ItemEvent ie)
	{
		//check for update rights before doin' this:
		if (!hasUpdateRight && !licensePanel.connectionOnlineCheckbox.getState()) {
			//the 'local file' checkbox has been pressed and current role doesn't have update right;
			//revert back to the normal (online) state, and display an error message:
        	MessageDialog.displayMessage(
            	IDSHost.getFrame(), msgInsufficientRights, 2);
            licensePanel.connectionOnlineCheckbox.setState(FLAG_ENABLED);
            licensePanel.licenseFileCheckbox.setState(FLAG_DISABLED);
            return;
        }
		updateControlStates();
	}

    /**
     * Call this whenever there's a change in the text in the localFile path TextField.
     */
    public void textValueChanged(TextEvent e) {
        //update right checking on each change of the path
        if (!hasUpdateRight) {
            // Clearing the field can raise another text event. The non-empty test keeps that event
            // from showing the message again.
            if (licensePanel.localPathField.getText().length() != 0) {
                MessageDialog.displayMessage(
                    IDSHost.getFrame(), msgInsufficientRights, 2);
                licensePanel.localPathField.setText("");
                return;
            }
        }
    }

    protected void registerListeners() {
		licensePanel.connectionOnlineCheckbox.addItemListener(this);
		licensePanel.licenseFileCheckbox.addItemListener(this);
		licensePanel.localPathField.addTextListener(this);
		licensePanel.browseLocalButton.addActionListener(this);
		licensePanel.downloadButton.addActionListener(this);
    }

	/**
	 * The path label, field and browse button are usable only in local file mode.
	 */
	private void updateControlStates() {
		//the local file controls are enabled only when the local file option is selected:
		boolean flag = licensePanel.licenseFileCheckbox.getState();
		licensePanel.localFilePathLabel.setEnabled(flag);
		licensePanel.localPathField.setEnabled(flag);
		licensePanel.localPathField.setEditable(flag);
		licensePanel.browseLocalButton.setEnabled(flag);
	}

    /**
     * true sends Standard/IDSFEAT/IPS-Subscription and false sends Evaluation/IDSDEMO/IPS-Trial.
     * Failures map to types -1 (bad URL), -2 (open connection), -3 (request method) and -4 (send
     * or receive, with message).
     */
    public static StatusHolder sendLicenseRequest(String hostID,
                                           final boolean startWithEvaluationLicense) {
                String licenseType = (startWithEvaluationLicense) ? typeStandard : typeEvaluation;
                String productSKU = (startWithEvaluationLicense) ? skuFeature : skuDemo;
                String productSubgroup = (startWithEvaluationLicense) ? subgroupSubscription : subgroupTrial;
                String licenseRequest =
                    MessageFormat.format(LicenseUpdatePanel.licenseRequestTemplate,
                        new String[] {hostID, licenseType, productSKU, productSubgroup});
                // The full request XML, including the host id, is printed to the log.
                IDSHost.print("license request XML [" + licenseRequest + "]\n");

        //send request:
        URL url;
        try {
            url = new URL(LicenseUpdatePanel.urlLicenseServlet);
        } catch (Exception exc) {
            StatusHolder result = new StatusHolder();
            result.setType(CODE_ERROR_URL);
            return result;
        }

        //open the connection:
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (Exception exc) {
            StatusHolder result = new StatusHolder();
            result.setType(CODE_RETRY);
            return result;
        }
        try {
            conn.setRequestMethod("POST");
        } catch (Exception exc) {//should be ProtocolException
            StatusHolder result = new StatusHolder();
            result.setType(CODE_CANCELLED);
            return result;
        }
        conn.setDoOutput(FLAG_ENABLED);

        //setup the connection and get a reply:
        Document reply;
        try {
            //set up stream for xml:
            OutputStream out = conn.getOutputStream();
            // getBytes uses the platform default charset, and the XML declaration names no
            // encoding.
            byte[] bytes = licenseRequest.getBytes();
            out.write(bytes, 0, bytes.length);
            out.flush();
            // The request body is closed before the reply is read.
            out.close();

            //receive the reply:
            reply = SensorCtLib.readDocument(conn.getInputStream());

        } catch (UnknownHostException ex){
            StatusHolder result = new StatusHolder();
            result.setType(-4);
            result.setCommunity(LicenseUpdatePanel.msgUnknownHost + ex.getMessage());
            return result;
        } catch (Exception exc) {
            StatusHolder result = new StatusHolder();
            result.setType(-4);
            result.setCommunity(exc.getMessage());
            return result;
        }

        // Exceptions from parsing the reply are not caught here.
        return LicenseUpdatePanel.parseLicenseResponse(reply);
    }

    /**
     * Shows the outcome of a license request.  Returns CODE_OK to go on with the update,
     * CODE_RETRY if the user wants to request a trial license, and another code to stop.
     */
    private static int checkLicenseResult(StatusHolder status, boolean startWithEvaluationLicense) {
        // Checks are applied in order: transport type, then system status (port), then request
        // status (retries). Only the first nonzero one is reported.
        if (status.getType() != CODE_OK) {
            //this would include UnknownHostException
            if (status.getType() == -4) {//send failure with a message
                MessageDialog.displayMessage(
                    IDSHost.getFrame(),
                    LicenseUpdatePanel.msgInternalError + status.getType() + ": " + status.getCommunity() + "", 2);
            } else {
                MessageDialog.displayMessage(
                    IDSHost.getFrame(),
                    LicenseUpdatePanel.msgInternalError + status.getType() + "", 2);
            }
            return CODE_ERROR_URL;
        }
        if (status.getPort() != CODE_OK) {
            //display the server error code from the response:
            MessageDialog.displayMessage(
                IDSHost.getFrame(),
                LicenseUpdatePanel.msgServerError + status.getPort() + ": " + status.getCommunity() + "", 2);
            return CODE_ERROR_URL;
        }
        if (status.getRetries() != CODE_OK) {//0 == OK
            // The trial prompt appears only after the first, standard request. A trial failure is
            // final.
            if (startWithEvaluationLicense) {//prompt the user to retry
                int answer = ConfirmDialog.showLevelMessageWithButtons(
                    IDSHost.getFrame(), titleLicensing,
                    LicenseUpdatePanel.msgRequestError + status.getRetries() + ": " + status.getCommunity()
                        + LicenseUpdatePanel.msgAskTrialLicense,
                    2, "Yes",
                    "No", null,
                    null, null);
                if (answer != ConfirmDialog.RESULT_OK) return CODE_CANCELLED;
                return CODE_RETRY;//try the request again
            } else {
                //already tried twice, notify that this is the final failure:
                MessageDialog.displayMessage(
                    IDSHost.getFrame(),
                    LicenseUpdatePanel.msgRequestError + status.getRetries() + ": " + status.getCommunity(), 2);
                return CODE_ERROR_URL;//don't retry, and no need to prompt the user
            }
        }
        return CODE_OK;
    }

    /**
     * Read port (SystemStatus), retries (RequestStatus),
       and community (LicenseKey, or ProcessingInformation/Message) from the license response.
     */
    private static StatusHolder parseLicenseResponse(Document reply) {
        // A missing element leads to a NullPointerException, and a non-numeric status to a
        // NumberFormatException. Neither is caught in this method.
        StatusHolder result = new StatusHolder();
        Element swiftLicenseResponse = reply.getRootElement();

        Element licenseResponse = swiftLicenseResponse.getChild("LicenseResponse");
        Element procInfo = licenseResponse.getChild("ProcessingInformation");

        //get the system status and request status values from the response:
        Element systemStatus = procInfo.getChild("SystemStatus");
        Element requestStatus = procInfo.getChild("RequestStatus");
        result.setPort(Integer.parseInt(systemStatus.getText()));
        result.setRetries(Integer.parseInt(requestStatus.getText()));
        if (result.getPort() != CODE_OK
                || result.getRetries() != CODE_OK) {
            //error occurred; return the message:
            Element message = procInfo.getChild("Message");
            // On any error the community holds the server message instead of a key.
            result.setCommunity(message.getText());

        } else {
            //get the license key from the response:
            Element license = licenseResponse.getChild("License");
            Element licenseKey = license.getChild("LicenseKey");
            Element encoded = license.getChild("Encoded");
            //determine whether the key is encoded:
            boolean isEncoded = encoded.getText().equalsIgnoreCase("true");
            IDSHost.print("license key received\n");
            //base 64 encode the key if the server sent it plain:
            result.setCommunity(isEncoded ? licenseKey.getText()
                            : (Base64.getMimeEncoder(76, System.lineSeparator().getBytes())).encodeToString(licenseKey.getText().getBytes()));
        }
        return result;
    }

    public static StringBuffer readStreamToBuffer(InputStream inStream) throws Exception{
         InputStreamReader isr = new InputStreamReader(inStream);
         BufferedReader br = new BufferedReader(isr);
         StringBuffer sb = new StringBuffer();
         String ln=null;
         // Every line gets '\n', so "a\r\nb" becomes "a\nb\n". An empty stream yields an empty
         // buffer.
         while((ln = br.readLine()) != null) {
             sb.append(ln).append('\n');
         }
         return sb;
    }

}//class LicenseUpdatePanel
