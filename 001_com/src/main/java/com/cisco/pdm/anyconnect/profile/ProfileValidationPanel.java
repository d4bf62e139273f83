/*
 * Form that checks one profile XML file, from local disk or device flash, with the validator in
 * the AnyConnect package. The constructor obtains the AnyConnectInterface, either from the
 * controller's static field or by loadProfileEditor when the cached package version is 2.5 or
 * later. It keeps the interface in the static ACintf shared by every instance, then copies name
 * and file columns from the controller's type map. Radio buttons choose which path row is enabled,
 * and updateFieldStates clears the other so only one path is set. isActive downloads a flash file
 * to a temporary file if needed, runs the validator and shows the result in a message box. It
 * returns false on every path.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Panel for validating an AnyConnect profile on local file system or device.
 * 
 */
public class ProfileValidationPanel extends JPanel implements ActionListener, Captioned {
	/**
	 * Filled from column 1 of the controller's type map.
	 */
	String[] profileNames;

	/**
	 * Filled from column 2 of the same type map.
	 */
	String[] profileFiles;

	JRadioButton localRadio = new JRadioButton("Local File System");

	JRadioButton deviceRadio = new JRadioButton("Device File System");

	JTextField localPathField = new JTextField(15);

	JTextField devicePathField = new JTextField(15);

	JLabel localPathLabel = new JLabel("Local File Path:");

	JLabel devicePathLabel = new JLabel("Device File Path:");

	JButton browseLocalButton = new JButton("Browse Local...");

	JButton browseFlashButton = new JButton("Browse Flash...");

	JComboBox profileCombo;

	String[][] profileTable = null;

	WrappingLabel messageLabel = new WrappingLabel();

	FlashFileBrowser flashBrowser;

	ManagerApplet deviceContext;

	AnyConnectProfileController profileHost;

	JFileChooser fileChooser;

	/**
	 * Static, so it is shared by all panels; if loading fails, a value set by an earlier panel
	 * stays in place.
	 */
	static AnyConnectInterface ACintf = null;

	String profileUsage = "unknown";

	/**
	 * Builds a panel for validating an AnyConnect profile on local disk or
	 * device.
	 */
	public ProfileValidationPanel(AnyConnectProfileController profileHost) {
		this.profileHost = profileHost;
		this.deviceContext = profileHost.asdmHost;
		// A controller that already holds an interface is reused; only otherwise does the panel
		// try to create one.
		if (AnyConnectProfileController.acInterface != null) {
			ACintf = AnyConnectProfileController.acInterface;
		} else {
			loadProfileEditor();
		}
		// Called after ACintf is settled, which may still be null if loading failed.
		profileTable = AnyConnectProfileController.getTypeMap(this, ACintf);
		profileNames = new String[profileTable.length];
		for (int i = 0; i < profileTable.length; i++) {
			profileNames[i] = profileTable[i][1];
		}
		profileFiles = new String[profileTable.length];
		for (int i = 0; i < profileTable.length; i++) {
			profileFiles[i] = profileTable[i][2];
		}
		fileChooser = MessageDialogs.getFileChooser();
		flashBrowser = new FlashFileBrowser(this, deviceContext);
		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildUi() throws Exception {

		// The group makes the two location choices mutually exclusive.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(localRadio);
		bgroup.add(deviceRadio);

		localPathField.setText("");
		devicePathField.setText("");

		browseLocalButton.setActionCommand("Browse Local");
		browseLocalButton.setDefaultCapable(false);
		browseLocalButton.addActionListener(this);
		browseFlashButton.setActionCommand("Browse Flash");
		browseFlashButton.setDefaultCapable(false);
		browseFlashButton.addActionListener(this);
		localRadio.addActionListener(this);
		deviceRadio.addActionListener(this);

		WrappingLabel typeLabel = new WrappingLabel(
				"This panel is used to validate AnyConnect client profiles on the local machine or on the ASA device.");
		FormBuilder builder = new FormBuilder("pref, rgap, pref:grow, rgap, pref, rgap", this, // panel
				true);

		builder.addSpanned(typeLabel, 6);
		builder.addSeparator();

		JPanel modePanel = new JPanel();
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.X_AXIS));
		modePanel.add(localRadio);
		modePanel.add(deviceRadio);
		builder.addLabeledRow("Profile Location:", modePanel);
		builder.addRow(localPathLabel, localPathField, browseLocalButton);
		builder.addRow(devicePathLabel, devicePathField, browseFlashButton);
		builder.addSeparator();

		// Sets the message text before the label is added to the form.
		updateSchemaInfo();
		builder.addSpanned(messageLabel, 6);
		builder.addSeparator();

		setPreferredSize(new Dimension(550, 240));
		// Local is the default, and updateFieldStates then disables and clears the device row.
		localRadio.setSelected(true);
		updateFieldStates();
	}

	/**
	 * Clearing the field of the unselected mode is what keeps isActive's "only one path" check
	 * from failing after the user switches modes.
	 */
	void updateFieldStates() {
		boolean localStatus = localRadio.isSelected();
		localPathField.setEnabled(localStatus);
		localPathLabel.setEnabled(localStatus);
		browseLocalButton.setEnabled(localStatus);
		if (!localStatus) {
			localPathField.setText("");
		}
		boolean deviceStatus = deviceRadio.isSelected();
		devicePathField.setEnabled(deviceStatus);
		devicePathLabel.setEnabled(deviceStatus);
		browseFlashButton.setEnabled(deviceStatus);
		if (!deviceStatus) {
			devicePathField.setText("");
		}
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == browseLocalButton) {
			int r = fileChooser.showDialog(this, "Select Local File");
			if (r == JFileChooser.APPROVE_OPTION) {
				File f = fileChooser.getSelectedFile();
				String path = f.getPath();
				String filename = f.getName();
				if (filename.indexOf(' ') > 0) {
					MessageDialogs.showErrorAndFocus(this, localPathField, "Local file name can not contain spaces");
					return;
				}
				localPathField.setText(path);
				localPathField.setCaretPosition(0);
			}
		} else if (source == browseFlashButton) {
			// The flash browser is reset to disk0:/ on each click; only a return of 1 copies its
			// selected path into the field.
			flashBrowser.setSelectedPath("disk0:/");
			flashBrowser.setMode(0);
			int ret = flashBrowser.showDialog(this);
			if (ret == 1) {
				devicePathField.setText(flashBrowser.getSelectedPath());
			}
		} else if (source == localRadio || source == deviceRadio) {
			// Either radio button re-runs the enable and clear logic.
			updateFieldStates();
		}
	}

	/**
	 * Fetches the device file into memory and writes it to a temporary local file that is deleted
	 * when the JVM exits, returning its absolute path; every failure shows an error and returns
	 * null.
	 */
	private String downloadToTemp(String fileRefPath) {
		String xmlFilePath = null;
		StringBuffer bufout = new StringBuffer();
		boolean ok = SvcProfilesUtil.fetchFileImpl(fileRefPath, bufout, false);
		if (ok) {
			PrintWriter writer = null;
			File tempFile = null;
			int firstSlash = fileRefPath.lastIndexOf('/');
			int lastDot = fileRefPath.lastIndexOf('.');
			String prefix = null;
			String suffix = null;
			try {
				// For "disk0:/a/b.xml" the prefix is "b_acprof" and the suffix ".xml". The added
				// text also keeps the prefix at the three characters createTempFile requires. A
				// path without a '.' makes substring throw, which lands in the error branch below.
				prefix = fileRefPath.substring(firstSlash + 1, lastDot) + "_acprof";
				suffix = fileRefPath.substring(lastDot);
				tempFile = File.createTempFile(prefix, suffix);
				tempFile.deleteOnExit();
				xmlFilePath = tempFile.getAbsolutePath();
			} catch (Exception cre) {
				String errMsg = "Fail to create temporary file " + prefix + "_acprof" + suffix + " on local machine.";
				MessageDialogs.showErrorAndFocus(this, devicePathField, errMsg);
				return null;
			}
			try {
				writer = new PrintWriter(new FileWriter(tempFile));
				String content = bufout.toString();
				// println adds a line separator after the fetched content.
				writer.println(content);
				writer.close();
				writer = null;
			} catch (Exception ex) {
				MessageDialogs.showErrorAndFocus(this, devicePathField, "Unable to download the profile file "
						+ devicePathField.getText() + " on device flash for validation.");
				return null;
			} finally {
				// Closes the writer only if the write failed before it was closed and set to null.
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception ee) {
					}
				}
			}
		} else {
			MessageDialogs.showErrorAndFocus(this, devicePathField, "Unable to access the profile file "
					+ devicePathField.getText() + " on device flash for validation.");
			return null;
		}
		return xmlFilePath;
	}

	/**
	 * Parses the first two dot-separated numbers of the cached package version and creates the
	 * interface only for 2.5 or later. For example, "3.0" or "2.5" qualify while "2.4" does not. A
	 * version with fewer than two parts or a non-numeric part throws and is reported by the outer
	 * handler.
	 */
	void loadProfileEditor() {
		try {

			String ver = SvcProfilesUtil.getCachedHighestVersion();
			// With no cached version, guidance is shown and ACintf is left as it was.
			if (ver == null) {
				MessageDialogs
						.showException(
								"Check that you have a proper AnyConnect package installed in the AnyConnect Client Software menu."
										+ " Also check that your ASDM username have enough privilege"
										+ " (Go to the tree menu Device Management-Users/AAA-User Accounts to see if you"
										+ " have the 'admin' privilege level 15).", null);
				return;
			}
			StringTokenizer verTok = new StringTokenizer(ver, ".");
			String major = verTok.nextToken();
			String minor = verTok.nextToken();
			int majorNum = Integer.parseInt(major);
			int minorNum = Integer.parseInt(minor);
			boolean hasInterface = false;
			if (majorNum >= 3 || (majorNum == 2 && minorNum >= 5)) {
				hasInterface = true;
			}

			if (hasInterface) {
				try {
					ACintf = this.profileHost.createAcInterface();
				} catch (RuntimeException ex) {
					MessageDialogs
							.showException(
									"Error in opening the profile editor. Please look in the Tools menu - ASDM java console for more details.",
									ex);
					ex.printStackTrace();
				}
			}

		} catch (Exception ex) {
			MessageDialogs.showException(
					"Error in opening the profile editor. Please look in the Tools menu - ASDM java console for more details.",
					ex);
			ex.printStackTrace();
		}
	}

	@Override
	public boolean isActive() {
		final String localPath = localPathField.getText().trim();
		final String devicePath = devicePathField.getText().trim();
		// Exactly one of the two paths must be filled.
		if (localPath.length() == 0 && devicePath.length() == 0) {
			MessageDialogs.showErrorAndFocus(this, localPathField,
					"Local file path and flash file path can not both be blank");
			return false;
		}
		if (localPath.length() != 0 && devicePath.length() != 0) {
			MessageDialogs.showErrorAndFocus(this, localPathField,
					"Please enter only either a local file path or a flash file path but not both.");
			return false;
		}

		try {
			String xmlFilePath = localPath;
			// A local path is validated in place; only a flash path needs the download.
			if (xmlFilePath.length() == 0) {
				// must be a flash file path, download it to a temporary local file
				String fileRefPath = devicePath;
				xmlFilePath = downloadToTemp(fileRefPath);
				if (xmlFilePath == null) {
					DeviceContext.log("xmlFilePath == null");
					return false;
				}
			}

			/// Some sanity checking before calling into the interface.

			if (ACintf == null) {
				DeviceContext.log("ACintf == null");
				return false;
			}
			try {
				if (ACintf.validateProfile(xmlFilePath)) {
					JOptionPane.showMessageDialog(this, "The profile file has valid content.", "Profile Validation",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this, "The profile file has invalid content.", "Profile Validation",
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (Throwable thr) {
				JOptionPane
						.showMessageDialog(
								this,
								"Unable to invoke the profile validator in the AnyConnect package.\n"
										+ "Please make sure that you have a recent AnyConnect package version 3.0 or later installed on the device.",
								"Profile Validation", JOptionPane.ERROR_MESSAGE);
				thr.printStackTrace();
			}
			// Refreshes the label from SchemaLoader's current values after the validator has run.
			updateSchemaInfo();
		} catch (Exception e) {
			MessageDialogs
					.showErrorAndFocus(
							this,
							localPathField,
							"Unexpected error in validating the AnyConnect client profile.\n"
									+ "Please check the Java console under the Tools menu for more teachnical detail.");
			e.printStackTrace();
			return false;
		}
		// Returns false even after a successful check.
		return false;
	}

	private void updateSchemaInfo() {
		// When anyConnectVersion is null the label keeps its earlier text.
		if (SchemaLoader.anyConnectVersion != null) {
			StringBuffer buf = new StringBuffer(
					"<HTML>The profile XML schema is retrieved from the latest version of the installed packages:<BR><BR>");
			// versions and osNames are read at the same index as pairs, e.g. entry i gives
			// "AnyConnect <version i> <os i>"; an empty list leaves the label blank.
			for (int i = 0; i < SchemaLoader.versions.size(); i++) {
				buf.append("&nbsp;&nbsp;&nbsp;AnyConnect " + SchemaLoader.versions.get(i) + " "
						+ SchemaLoader.osNames.get(i) + "<BR>");
			}
			buf.append("</HTML>");
			messageLabel.setText(SchemaLoader.versions.size() > 0 ? buf.toString() : "");
		}
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "anyconnect_profile_import";
	}

	/**
	 * Same filter as in the import panel: directories and files with an "xml" extension in any
	 * case.
	 */
	static class XmlFileFilter extends FileFilter {

		public XmlFileFilter() {

		}

		// Accept all directories and .xml files.
		@Override
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}

			String extension = getExtension(f);
			if (extension != null) {
				if (extension.equalsIgnoreCase("xml")) {
					return true;
				} else {
					return false;
				}
			}

			return false;
		}

		public String getExtension(File f) {
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');

			// ".xml" and "a." give null, while "a.XML" gives "xml".
			if (i > 0 && i < s.length() - 1) {
				ext = s.substring(i + 1).toLowerCase();
			}
			return ext;
		}

		// The description of this filter
		@Override
		public String getDescription() {
			return "XML file";
		}
	}

}
