/*
 * Edits the public authentication key of the local user held by the dialog context. The Panel
 * lifecycle drives it: activate2 calls loadKey to show the stored key in the form's label,
 * canDeactivate calls validateKey, and deactivate calls saveKey to write pasted text or a key
 * file's contents into the user's attributes. savedKey keeps the key as it was loaded, so saveKey
 * can tell a deleted key from one that never existed. Listeners are attached only when an apply
 * button is given; they enable that button on text edits and handle browsing and key removal.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FocusOverlay;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AuthKeyPanel implements Panel, ActionListener {

	private PkfKeyPanel form;
	private TreePanel dialogContext;
	private boolean canEdit;
	private JButton applyButton;
	/**
	 * Key read by the last loadKey, null before the first load; saveKey compares it with the label
	 * to detect a requested removal.
	 */
	private String savedKey;

	public AuthKeyPanel(TreePanel dialogContext, boolean canEdit, JButton applyButton) {
		this.dialogContext = dialogContext;
		this.canEdit = canEdit;
		this.applyButton = applyButton;
		// dialogContext must already be assigned here, because isModified reads it.
		form = new PkfKeyPanel(isModified());

		// With no apply button, browse, delete and text edits have no listeners at all.
		if (applyButton != null)
			addListeners();
	}

	private void addListeners() {
		form.browseButton.addActionListener(this);
		// Every kind of document change, removals included, enables apply; nothing here disables
		// it again.
		form.keyTextArea.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				applyButton.setEnabled(true);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				applyButton.setEnabled(true);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				applyButton.setEnabled(true);
			}
		});

		form.deleteKeyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An empty label means no key is shown, so no confirmation is asked. Clearing the
				// label only changes the form; saveKey later turns the empty label into a cleared
				// key.
				if (!form.currentKeyLabel.getText().isEmpty()) {
					if (JOptionPane.showConfirmDialog(form, "Are you sure you want to remove the authentication key?", "Public Key", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						form.currentKeyLabel.setText("");
					}
				}
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The chosen path is only stored in the field; the file itself is read later by saveKey.
		if (e.getSource() == form.browseButton) {
			// choose the key file and put its path INTO the file field
			JFileChooser fc = FormValidator.getFileChooser();

			// show the file chooser
			int result = fc.showDialog(form, "Import PKF key file");

			if (result == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				form.fileField.setText(file.getPath());
				// Moving the caret to 0 keeps the start of a long path visible.
				form.fileField.setCaretPosition(0);
			}
		}
	}

	@Override
	public String getHelpTopic() {
		return "user_auth_key_pkf";
	}

	public void loadKey() {
		savedKey = getConfig().getAttributes().getPublicKey();
		form.currentKeyLabel.setText(savedKey);
	}

	public void saveKey() {
		LocalUser.Attributes2 attributes = getConfig().getAttributes();
		String pasteKey = form.keyTextArea.getText();
		String fileKey = form.fileField.getText();

		// Precedence is pasted text (if non-blank), then a named file, then removal. Pasted text
		// is stored untrimmed, while file content comes back trimmed from readKeyFile. If a key
		// was loaded and the label was emptied with no new key given, the stored key is cleared;
		// in every other case the attributes stay as they were.
		if (form.pasteRadio.isSelected() && pasteKey.trim().length() > 0) {
			attributes.setPublicKeyFile(pasteKey);
		} else if (form.fileRadio.isSelected() && fileKey.length() > 0) {
			String keyText = readKeyFile(fileKey);
			if (keyText != null) {
				attributes.setPublicKeyFile(keyText);
			} else {
				// An unreadable file only shows a warning; deactivation still goes ahead and the
				// shared flag is still set.
				StandardDialog2.showMessage(this, "Authentication PKF key file to import is not valid", 2);
			}
		} else if (savedKey != null && !savedKey.isEmpty() && form.currentKeyLabel.getText().isEmpty()) {
			attributes.setPublicKey("");
		}
		// Set on every call, whether or not anything changed.
		UserAccountEditor.setSharedFlag(true);
	}

	/**
	 * Reads the file as one buffer sized by available(), decodes it with the platform default
	 * charset and trims it. Any exception, such as a missing file, returns null, which saveKey
	 * reports as invalid; an empty file returns an empty string.
	 */
	static String readKeyFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		File file = new File(fileName);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] bytes = new byte[in.available()];
			if (in.read(bytes) != -1) {
				sb.append(new String(bytes));
			}
		} catch (Exception e) {
			return null;
		} finally {
			// the stream stays null when the file could not be opened
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString().trim();
	}

	public boolean validateKey() {
		// Checks apply only while the new-key box is ticked. Blank input for the selected source
		// blocks leaving the panel; whether the file exists is not checked until saveKey.
		if (form.specifyNewKeyCheck.isSelected()) {
			if (form.pasteRadio.isSelected()) {
				if (form.keyTextArea.getText().trim().length() == 0) {
					StandardDialog2.showMessage(this, "Please paste key data in PKF format.", 2);
					return false;
				}
			} else if (form.fileRadio.isSelected()) {
				if (form.fileField.getText().trim().length() == 0) {
					StandardDialog2.showMessage(this, "Please select a file to import the key from.", 2);
					return false;
				}
			}
		}

		return true;
	}

	public boolean isSupported() {
		return true;
	}

	public Component getPanel() {
		return form;
	}

	private LocalUser getConfig() {
		// The cast expects a LocalUser; any other edited value throws ClassCastException.
		return (LocalUser) dialogContext.getEditedValue();
	}

	private boolean isModified() {
		return dialogContext.isModified2();
	}

	@Override
	public void activate2() {
		loadKey();
	}

	@Override
	public void deactivate() {
		saveKey();
	}

	@Override
	public boolean canActivate() {
		return true;
	}

	@Override
	public boolean canDeactivate() {
		return validateKey();
	}

	@Override
	public Component getComponent() {
		return getPanel();
	}

	@Override
	public Searchable2[] getSubItems() {
		// Single search entry matching three keywords; choosing it highlights the key text area.
		Searchable2 searchable = new Searchable2() {

			private FocusOverlay overlay = new FocusOverlay();

			@Override
			public String[] getKeywords() {
				return new String[] { "Authentication", "Public Key", "PKF" };
			}

			@Override
			public void activate() {
				overlay.attachToTargets(form.keyTextArea, new JComponent[] { form.keyTextArea });
			}
		};

		return new Searchable2[] { searchable };
	}

	@Override
	public ManagerApplet getContext() {
		return dialogContext.getContext2();
	}
}
