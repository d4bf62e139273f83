/*
 * Asks for a TFTP server address and file path, then saves the device's running configuration
 * there by sending a copy command through the main instance. The constructor builds the layout,
 * then either adds a hint about configuring a TFTP server or, in compact mode, moves everything up
 * by 40 pixels. It then prefills the fields from the device in non-compact mode only, and shows
 * the dialog itself. Save validates the input, sends the command with outputFilter dropping
 * success lines, and closes the dialog only if both steps succeed.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.config.TftpServer;

import symantec.itools.widgets.AlignedLabel;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SaveConfigTftpDialog extends ModalDialog implements ActionListener {

	private java.awt.Label serverLabel = new java.awt.Label();

	private java.awt.TextField serverField = new java.awt.TextField();

	private PairWidget pathField = new PairWidget("", "File Path");

	private java.awt.Label pathLabel = new java.awt.Label();

	private java.awt.Button saveButton = new java.awt.Button();

	private java.awt.Button cancelButton = new java.awt.Button();

	private java.awt.Button helpButton = new java.awt.Button();

	private AlignedLabel messageArea = new AlignedLabel();

	/**
	 * In compact mode the hint text is left out, the layout is 40 pixels shorter and the fields
	 * start empty.
	 */
	private boolean compact;

	/**
	 * Set by the first addNotify so the inset growth is applied once. Without it, a dialog that is
	 * disposed and shown again would grow each time its peer is recreated.
	 */
	private boolean sizeAdjusted = false;

	/**
	 * Drops the success lines of the copy command from its output.
	 */
	OutputFilter outputFilter = new OutputFilter() {
		// Trimmed lines come back as they are, except those ending in [OK] or containing "bytes
		// copied" after position 0, which return null. For example, "1024 bytes copied in 0.2
		// secs" is dropped, while a line that starts with that phrase has index 0 and is kept.
		public String filter(String line) {
			String copy = line.trim();
			if (copy.endsWith("[OK]") || copy.toLowerCase().indexOf("bytes copied") > 0)
				return null;
			else
				return copy;
		}
	};

	/**
	 * Create a new dialog with the given parent.
	 * 
	 * @param parent
	 *            the parent frame
	 */
	public SaveConfigTftpDialog(Frame parent, boolean compact) {
		super(parent);

		this.compact = compact;

		try {
			buildLayout();
			if (!compact) {
				messageArea.setText(messageArea.getText()
						+ FeatureFlags.formatMessage("\n\nTo configure a TFTP server on your {0}, go to Configuration > Properties > Device Administration > TFTP Server."));
			}
			else {
				shrinkLayout(40);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		loadCurrentSettings();
		setVisible(true);
	}

	void buildLayout() throws Exception {
		this.setLayout(null);
		this.setTitle("Save Running Configuration to TFTP Server");
		this.setSize(new Dimension(460, 267));
		this.serverLabel.setText("TFTP Server IP Address:");
		this.serverLabel.setBounds(new Rectangle(45, 101, 140, 28));
		this.serverField.setBounds(new Rectangle(195, 101, 132, 28));
		this.pathField.setBounds(new Rectangle(195, 147, 230, 28));
		this.pathLabel.setText("Configuration File Path:");
		this.pathLabel.setBounds(new Rectangle(45, 147, 136, 28));
		this.saveButton.setLabel("Save Configuration");
		this.saveButton.setBounds(new Rectangle(75, 203, 140, 28));
		this.cancelButton.setLabel("Cancel");
		this.cancelButton.setBounds(new Rectangle(225, 203, 80, 28));
		this.helpButton.setLabel("Help");
		this.helpButton.setBounds(new Rectangle(315, 203, 80, 28));
		this.messageArea.setBounds(new Rectangle(15, 17, 428, 77));
		this.messageArea.setText("Please provide the TFTP server IP address and the configuration file path.");

		this.add(messageArea);
		this.add(serverField);
		this.add(serverLabel);
		this.add(pathLabel);
		this.add(pathField);
		this.add(saveButton);
		this.add(cancelButton);
		this.add(helpButton);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		helpButton.addActionListener(this);
	}

	/**
	 * Grows the dialog by its insets once and moves the components inside them.
	 */
	public void addNotify() {
		// The size is read first because insets are only known once super.addNotify has created
		// the peer. For example, a 460 by 267 dialog with left, right, top and bottom insets of 4,
		// 4, 23 and 4 becomes 468 by 294.
		Dimension d = getSize();
		super.addNotify();
		if (sizeAdjusted) {
			return;
		}

		Insets ins = getInsets();
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);

		Component multicomps[] = getComponents();
		// Each child moves right and down by the left and top insets, so its null-layout position
		// is measured from inside the frame border.
		for (int i = 0; i < multicomps.length; i++) {
			Point p = multicomps[i].getLocation();
			p.translate(ins.left, ins.top);
			multicomps[i].setLocation(p);
		}

		sizeAdjusted = true;
	}

	public void setVisible(boolean b) {
		if (b) {
			// Position dialog within parent frame.
			Rectangle parentRect = getParent().getBounds();
			Rectangle myRect = getBounds();
			setLocation(parentRect.x + (parentRect.width - myRect.width) / 2, parentRect.y
					+ (parentRect.height - myRect.height) / 2);
		}

		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == saveButton) {
			onSave();
		}
		else if (source == cancelButton) {
			try {
				this.dispose();
			}
			catch (Exception ex) {
			}
		}
		else if (source == helpButton) {
			PdmCtxHelp.doHelp("save_running_config_tftp_server");
		}
	}

	private void loadCurrentSettings() {
		if (!compact) {
			TftpServer tftpServer = AppContext.getDevice().getReferences().getSshKey();
			if (tftpServer != null) {
				IpAddress address = tftpServer.getServerAddress();
				serverField.setText(address.toString());
				pathField.setText(tftpServer.getFileAlias());
			}
		}
	}

	private void onSave() {
		// saveToTftp runs only after validation passes, and a failure at either step leaves the
		// dialog open for correction.
		if (validateInput() && saveToTftp()) {
			this.dispose();
		}
	}

	private boolean saveToTftp() {
		String path = pathField.getText().trim();
		if (path != null && !path.startsWith("/")) {
			path = "/" + path;
		}
		String command = "copy /noconfirm running-config tftp://" + serverField.getText().trim() + path;

		boolean success = AppContext.getMainInstance().sendConfigCommand(outputFilter, command);
		if (success) {
			StatusBar.setStatusMessage("Running configuration successfully saved to TFTP server.");
		}

		return success;
	}

	/**
	 * Checks run in order and stop at the first failure: empty address, invalid address, then the
	 * path through FeatureFlags.validateTextInput with 64. The first two show their own message.
	 */
	private boolean validateInput() {
		String ip = serverField.getText().trim();

		if (ip.length() == 0) {
			PromptDialog.displayMessage(this, "TFTP Server IP Address cannot be empty.", 2);
			return false;
		}

		if (!IpAddress.isValidAddress(ip)) {
			PromptDialog.displayMessage(this, "IP Address is not valid. ", 2);
			return false;
		}

		if (!FeatureFlags.validateTextInput(this, pathField, 64)) {
			return false;
		}

		return true;
	}

	private void shrinkLayout(int difference) {
		// The message area loses the difference in height, every row below it moves up by the same
		// amount, and the dialog height shrinks to match. With 40, rows at 101, 147 and 203 move
		// to 61, 107 and 163, and the dialog goes from 267 to 227.
		messageArea.setBounds(new Rectangle(15, 17, 428, 77 - difference));
		serverLabel.setBounds(new Rectangle(45, 101 - difference, 140, 28));
		serverField.setBounds(new Rectangle(195, 101 - difference, 132, 28));
		pathField.setBounds(new Rectangle(195, 147 - difference, 230, 28));
		pathLabel.setBounds(new Rectangle(45, 147 - difference, 136, 28));
		saveButton.setBounds(new Rectangle(75, 203 - difference, 140, 28));
		cancelButton.setBounds(new Rectangle(225, 203 - difference, 80, 28));
		helpButton.setBounds(new Rectangle(315, 203 - difference, 80, 28));

		setSize(getSize().width, getSize().height - difference);
	}
}
