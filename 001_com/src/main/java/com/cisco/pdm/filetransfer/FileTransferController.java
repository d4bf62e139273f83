/*
 * Drives the copy dialog: it validates a source form and a destination form and builds a device
 * copy command from their paths. The command runs on a worker thread while a progress dialog
 * blocks, and the result is then reported from the captured output. Picking a source type enables
 * only the matching destination types. runTransfer and TransferThread share transferCommand and
 * transferOutput: the command is set before the thread starts, and the output is read only after
 * the thread hides the progress dialog.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.client.images.ImageLoader;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.DefaultDialog;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.UploadDialog;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileTransferController implements ItemListener, ReorderableItems
{
	private TransferDialogPanel dialogView;
	private FileTransferPanel sourceSelector;
	private FileTransferPanel destinationSelector;
	private FlashFileBrowser transferHelper = null;
	/**
	 * Built by runTransfer and read by TransferThread, so it must be set before the thread starts.
	 */
	private String transferCommand = "";
	/**
	 * Written by TransferThread and read after the progress dialog closes. isActive clears it
	 * before each run so an earlier result is not reported again.
	 */
	private String transferOutput = "";

    public FileTransferController(TransferDialogPanel dialogView,
                                  ManagerApplet applet)
    {
        this.dialogView = dialogView;

        // FlashFileBrowser instance using dialogView parent
        transferHelper  = new FlashFileBrowser(this.dialogView, applet);

		// Source file transfer panel
        sourceSelector =
            new FileTransferPanel(this.dialogView.sourcePanel, transferHelper,
                                  0);

		// Destination file transfer panel
		destinationSelector
			= new FileTransferPanel(this.dialogView.destinationPanel, transferHelper,
									1)
				{
					@Override
					public boolean validateInput()
					{
						boolean isValid = super.validateInput();

						// Only a flash destination gets the extra check, and only after the base
						// validation passes: the trimmed path goes to
						// UploadDialog.confirmSystemFileName, whose answer decides.
						if (isValid && form.flashRadio.isSelected())
                            isValid = UploadDialog.confirmSystemFileName(
                                form.flashPathField.getText().trim(),
                                FileTransferController.this.dialogView.destinationPanel.flashPathField);
						return isValid;
					}
				};

		// Disable local computer source radio buttons
		sourceSelector.setLocalSourceEnabled(false);
		// The local-computer option starts off on both forms; itemStateChanged enables the
		// destination's local radio again once flash is the source.
		destinationSelector.setLocalSourceEnabled(false);

        // listen for source radio button state changes
		registerItemListeners();

        // Initialize the forms by selecting Remote server
        this.dialogView.sourcePanel.remoteRadio.setSelected(true);
	}

    /**
     * Only the source's remote and flash radios are watched. They must be registered before the
     * constructor selects remote, so that selection reaches itemStateChanged and sets up the
     * destination.
     */
    private void registerItemListeners()
    {
        dialogView.sourcePanel.remoteRadio.addItemListener(this);
        dialogView.sourcePanel.flashRadio.addItemListener(this);
    }

    // Destination choices depend on the selected source
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Each switch also fires a DESELECTED event for the old button; only the SELECTED one is
        // acted on.
        if (e.getStateChange() != ItemEvent.SELECTED)
            return;

        Object source = e.getSource();
        // Remote source: flash becomes the only enabled destination and is selected, which blocks
        // remote-to-remote and remote-to-local.
        if (source == dialogView.sourcePanel.remoteRadio) {
            dialogView.destinationPanel.remoteRadio.setEnabled(false);
            dialogView.destinationPanel.flashRadio.setEnabled(true);
            dialogView.destinationPanel.localRadio.setEnabled(false);
			dialogView.destinationPanel.flashRadio.setSelected(true);
        }
        else if (source == dialogView.sourcePanel.flashRadio) {
            // Flash source: remote and local destinations are enabled, flash is disabled, and
            // remote is selected by default.
            dialogView.destinationPanel.remoteRadio.setEnabled(true);
            dialogView.destinationPanel.flashRadio.setEnabled(false);
            dialogView.destinationPanel.localRadio.setEnabled(true);
			dialogView.destinationPanel.remoteRadio.setSelected(true);
		}
	}

	/**
	 * Executes when clicked. Validates fields and performs transfer.
	 */
    @Override
    public boolean isActive()
    {
        // The && means the destination is validated only after the source passes. Both branches
        // return false; success is reported by runTransfer in its own message dialog.
        if (sourceSelector.okPressed() && destinationSelector.okPressed())
        {
    		transferOutput = "";

        	// Run the transfer
            runTransfer();
            // Keep the dialog open
            return false;
        }
        else
        {
	        // Keep the dialog open
    	    return false;
        }
	}

	/**
	 * Executes when clicked. Allows the dialog to close.
	 */
    @Override
    public boolean isCancelAllowed()
    {
		return true;
	}

	/**
	 * Executes when clicked. Returns null for help page.
	 */
    @Override
    public String getCaption()
    {
    	return null;
    }

    private void runTransfer()
    {
		// getSourcePath is called on both forms, and on the destination form it yields the
		// destination path. A null from either stops the transfer without a message.
		String src = sourceSelector.getSourcePath();
		String dst = destinationSelector.getSourcePath();

		if (src == null || dst == null)
			return;

		transferCommand = "copy /noconfirm " + src + " " + dst;

		// If interface list present
		if (MainFrameController.currentDevice().supportsFeature(296))
		{
			// Get interface name from combo box
			String interfaceName = "-- None --";

			// The interface is read from the source form when the source is remote, and otherwise
			// from the destination form.
			if (sourceSelector.getForm().remoteRadio.isSelected())
			{
				interfaceName =
						sourceSelector.getForm().interfaceCombo.getSelectedItem().toString();
			}
			else
			{
				interfaceName =
						destinationSelector.getForm().interfaceCombo.getSelectedItem().toString();
			}
	
			// Only use interface name if not None.
			if (!interfaceName.equals("-- None --"))
			{
				// For example, interface inside, source srcFile and destination dstFile give copy
				// /noconfirm inside srcFile dstFile; with -- None -- the interface word is left
				// out.
				transferCommand = "copy /noconfirm " + interfaceName + " " + src + " " + dst;
			}
		}

		// Reject commands with unsupported characters
		String unsupportedChar = AsdmDeviceUtils.findUnsupportedLine(transferCommand);

		// A non-null result stops the transfer here, before the progress dialog or thread is
		// created.
		if (unsupportedChar != null)
		{
			MessageDialog.showLevelOwned(DeviceContext.sessionLabel(), "The source and/or destination paths contain unsupported characters.  Please remove the unsupported characters.", 2);
			return;
		}

		// Launch progress dialog
        StatusDialog   fileTransferProgress = StatusDialog.getInstance(
            DeviceContext.sessionLabel());
        fileTransferProgress.getProgressBar().setIndeterminate(
            true);
        fileTransferProgress.setStatusText("");
		fileTransferProgress.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is performing file transfer.");

		(new TransferThread(fileTransferProgress)).start();

		// Modally display dialog until transfer complete
		fileTransferProgress.setVisible(true);

		// Get transfer output for check after thread complete
		if (transferOutput != null && transferOutput.length() != 0)
		{
			// Exclamation marks are stripped before matching; the thread has already turned
			// newlines and percent signs into spaces.
			transferOutput = transferOutput.replaceAll("!","");
			// A case-insensitive bytes copied marks success, and the flash browser is reloaded so
			// the new file appears.
			if (transferOutput.toLowerCase().indexOf("bytes copied") != -1)
			{
				transferHelper.reload();
				MessageDialog.showLevelOwned(dialogView, "File copied successfully", 0);
			}
			else if (transferOutput.toLowerCase().indexOf("scp") >= 0)
			{
				if (transferOutput.toUpperCase().indexOf("RSA") >= 0)
				{
					// The fingerprint is the text between the first < and the next >, and the host
					// is the text between the first @ and the next /. For output user@host1/f key
					// <aa:bb> these are host1 and aa:bb. SHA256 must appear in exactly that case
					// to pick SHA-256; otherwise MD5 is named.
					String fingerPrint = transferOutput.split("<")[1].split(">")[0];
					String hashAlg = transferOutput.indexOf("SHA256")>=0 ? "SHA-256":"MD5";
					String host = transferOutput.split("@")[1].split("/")[0];
					HostKeyDialog.showFingerprint(dialogView, host, hashAlg, fingerPrint);
				}
				else
					MessageDialog.showLevelOwned(dialogView, transferOutput, 2);
			}
			else
			{
				MessageDialog.showLevelOwned(dialogView, transferOutput, 2);
			}
		}
	}

	/*
	 * This thread runs the file copy operation.
	 */
	class TransferThread extends Thread
	{
		StatusDialog progressDialog = null;

		public TransferThread(StatusDialog progressDialog)
		{
			this.progressDialog = progressDialog;
		}

		/**
		 * Runs the shared transferCommand through the config helper, then flattens the output to
		 * one trimmed line for the checks in runTransfer.
		 */
		@Override
		public void run()
		{
			// Run the command
			transferOutput = MainFrameController.getConfigHelper().executeTimed(null, transferCommand, false, null, true, 300, true);

			// Remove line breaks
			transferOutput = transferOutput.replace('\n', ' ');

			// Remove percent signs
			transferOutput = transferOutput.replace('%', ' ');

			// Remove white space
			transferOutput = transferOutput.trim();

			// Hiding the progress dialog returns control to runTransfer, which then reads
			// transferOutput. This must stay the last step so the output is complete by then.
			progressDialog.setVisible(false);
		}
	}

	public void setSourcePath(String path)
	{
		dialogView.sourcePanel.flashPathField.setText(path);
	}
	
	public void setDestinationPath(String path)
	{
		dialogView.destinationPanel.flashPathField.setText(path);
	}


	/**
	 * Shows a host fingerprint in a read-only text field so the user can copy it by hand.
	 */
	private static class HostKeyDialog extends DefaultDialog implements ActionListener
	{
		public static final String OK_ACTION_COMMAND = "OK_BUTTON";

		public static void showFingerprint(Object ownerIdentity, String host, String algorithm, String fingerprint)
		{
			// Any resolved owner that is not a Frame is cast to Dialog, and the matching
			// constructor is used.
			Window owner = DefaultDialog.resolveWindowFor(ownerIdentity, 1);
			HostKeyDialog dialog;
			if(owner instanceof Frame)
				dialog = new HostKeyDialog((Frame) owner, host, algorithm, fingerprint);
			else
				dialog = new HostKeyDialog((Dialog) owner, host, algorithm, fingerprint);
			dialog.setVisible(true);
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Only the OK button's action command closes the dialog; a failure while disposing is
			// printed.
			if(event.getActionCommand().equals(OK_ACTION_COMMAND))
			{
				try
				{
					this.dispose();
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
			}
		}

		private HostKeyDialog(Frame owner, String host, String algorithm, String fingerprint)
		{
			super(owner);
			// Host details must be stored before buildDialog, which reads them into the message
			// and the text field.
			setHostInfo(host, algorithm, fingerprint);

			try
			{
				buildDialog();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}

		private HostKeyDialog(Dialog owner, String host, String algorithm, String fingerprint)
		{
			super(owner);
			setHostInfo(host, algorithm, fingerprint);

			try
			{
				buildDialog();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}

		private void setHostInfo(String host, String algorithm, String fingerprint)
		{
			hashAlgorithm = algorithm;
			this.fingerprint = fingerprint;
			this.host = host;
		}

		private void buildDialog() throws Exception
		{
			JPanel panel = (JPanel) this.getContentPane();
			this.setTitle("Information");
			EnterKeyButton button = new EnterKeyButton();
			button.setText("OK");
			button.setActionCommand(OK_ACTION_COMMAND);
			button.addActionListener(this);


			JTextField textField = new JTextField(60);
			textField.setText(fingerprint);
			textField.setEditable(false);

			JLabel icon = new JLabel();
			icon.setIcon(new ImageIcon(ImageLoader.getImage("informational32.gif")));

			JPanel buttonPanel = new JPanel();
			buttonPanel.add(button);

			// Three columns: the icon sits in the first and the message in the third, and rows
			// spanning 3 stretch across both.
			ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", panel, true);
			formBuilder.appendParagraphGap();
			formBuilder.append(icon);
			formBuilder.appendLine(new WrappingLabel("The authenticity of host " + host + " can't be established. This may be a new host or a host whose fingerprint has been changed. If you trust the host, you must manually copy the fingerprint provided below and add it in your list of trusted hosts. The fingerprint is " + hashAlgorithm + " encoded."));
			formBuilder.appendParagraphGap();
			formBuilder.appendLineWithSpan(textField, 3);
			formBuilder.appendLineGap();
			formBuilder.appendLineWithSpan(new WrappingLabel("You can add the fingerprint in Configuration > Device Management > Management Access > File Access > Secure Copy (SCP) Server"), 3);
			formBuilder.appendParagraphGap();
			formBuilder.appendLineWithSpan(buttonPanel, 3);
			formBuilder.appendParagraphGap();

			pack();
		}

		private String hashAlgorithm;
		private String fingerprint;
		private String host;
		private HostKeyDialog dialogInstance;
	}
}

