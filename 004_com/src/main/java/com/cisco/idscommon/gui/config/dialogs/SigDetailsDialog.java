/*
 * Edits one signature entry in a ConfigContainer through a ParamGrid of its parameters, in add,
 * edit or clone mode. Callers set the container and the mode, then call load, which produces the
 * entry to edit and a fresh grid; show then displays the dialog and clears all of this once
 * setVisible returns. OK checks the grid for undefined values, commits them, rejects a duplicate
 * key for add or clone, asks the entry to report problems, and saves through the host only if the
 * entry differs from the original.
 */
package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.data.sigConfig.ConfigContainer;
import com.cisco.idscommon.data.sigConfig.ConfigEntry;
import com.cisco.idscommon.data.sigConfig.ParamGroup;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class SigDetailsDialog implements ActionListener {
	public static final String DIALOG_KEY = "setSigDetails";
	public static final int MODE_ADD=0;
	public static final int MODE_EDIT=1;
	public static final int MODE_CLONE=2;
	
	protected int mode;
	protected ConfigContainer sigConfig;	
	protected ConfigEntry original = null;
	protected ConfigEntry edited = null;
	
	protected Dialog dialog = null;
	protected SigDetailsPanel panel = null;
	private SigDialogHost host;	

	public SigDetailsDialog(Dialog invoker,	SigDialogHost host) {
		dialog = invoker;
		this.host = host;

		// host is set first because the panel's constructor reads the setup through getSetup.
		panel = new SigDetailsPanel(this);
		layoutDialog();
		registerListeners();
	}
	
	public void setConfig(ConfigContainer config) {
		if(config == null) {
			throw new IllegalArgumentException();
		}
		sigConfig = config;
	}
	
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();

		if(source == panel.okButton) {
			onOk();
		} else if (source == panel.cancelButton) {
			onCancel();
		} else if (source == panel.helpButton) {
			onHelp();
		}
	}

	public void onOk() {
		StringBuffer sb = new StringBuffer();

		try {
			// A failed check keeps the dialog open and shows the collected messages; an exception
			// from checking or saving is shown as well and also keeps it open.
			if (validate(sb)) {
				if (isModified()) {
					host.save();
				}
				dialog.dispose();
			} else {
  			host.showError(sb.toString());
      }
		} catch(Exception e) {
	    host.showError(e);
		}
	}

	public void onCancel() {
		dialog.dispose();
	}

	public void onHelp() {
    host.showHelp(0);
  }
	
	public IDMSetup getSetup() {
		return host.getSetup();
	}

	public void show() {
		dialog.setVisible(true);

		if(panel.detailsView != null) {
			panel.detailsView.cleanupReferences();
			panel.contentPanel.remove(panel.detailsView);
			panel.detailsView = null;
		}
		sigConfig = null;
		original = null;
		edited = null;
	}

	public ConfigEntry getEdited() {
		return edited;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public boolean isModified() {
		// Add and clone leave original null, so they always count as modified and always save.
		return (original == null? 
					  true : !original.equals(edited));
	}

	public void load(ConfigEntry ce, String key) {
		// rebuild the parameter grid for the entry according to the mode
    Vector messages = new Vector();

		// The previous grid releases its references and is removed before a new one replaces it.
		if(panel.detailsView != null) {
			panel.detailsView.cleanupReferences();
			panel.contentPanel.remove(panel.detailsView);
		}
		
		panel.detailsView = new ParamGrid(host, null);
		panel.detailsView.addHeaderRow();

		try {
   		// Add looks the entry up by key; edit imports ce with flag true and keeps ce as the
   		// original for comparison; any other mode imports with flag false and shows the import
   		// messages as a warning.
   		if(mode == MODE_ADD) {
   			original = null;
   			edited = sigConfig.findEntry(key);
   		} else if (mode == MODE_EDIT) {
   			original = ce;
   			edited = sigConfig.importEntry(ce, true, messages);
   		} else {
   		  original = null;
   			edited = sigConfig.importEntry(ce, false, messages);
        reportMessages(messages);
   		}

   		if(edited != null) {
   			ParamGroup group = edited.getValueList();

   			if (group != null) {
   				populateTable(group);
   			}
   		}
		} catch (Exception e) {
		  // The error is shown, but the grid is still added afterward, possibly holding only its
		  // header row.
		  host.showError(e);
		}

		panel.contentPanel.setSize(0, 0);
		panel.contentPanel.add(panel.detailsView);
	}

	private void reportMessages(Vector messages) {
    // Each message goes on its own line, and nothing is shown when the list is empty.
    if (messages.size() > 0) {
      StringBuffer sb = new StringBuffer();
      int n = messages.size();

      for (int i = 0; i < n; i++) {
        sb.append(messages.get(i).toString()).append("\n");
      }
      host.showWarning(sb.toString());
    }
  }
	
  public boolean validate(StringBuffer sb) throws Exception {
		// Undefined values stop validation before anything is committed to the entry.
		panel.detailsView.collectUndefined(panel.detailsView, sb);
		if (sb.length() > 0) {
			return false;
		}
		panel.detailsView.commitValues(panel.detailsView);
		
		// New entries must use a key that is not already in the container.
		if (mode == MODE_ADD || mode == MODE_CLONE) {
		  String key = edited.getObjectKey();
			
			if (sigConfig.containsKey(key)) {
        sb.append("Cannot add the signature because the key ").append(key).
           append(" already exists. Please use different ").
           append("Signature ID and SubSig ID pair.");
				return false;
			}
		}
		edited.writeDetails(sb);
		// The entry counts as valid only if writeDetails appended nothing either.
		return sb.length() == 0;
    }
	
	private void populateTable(ParamGroup group) {
		// Row 0 holds the header row added in load, so parameters start at row 1; addParamRow
		// returns how many rows it used, so a parameter that takes 3 rows puts the next one at row
		// 4.
		int row = 1;
		int col = 0;
		Enumeration en = group.elements();
		
		while (en.hasMoreElements()) {
			IDSObject obj = (IDSObject)en.nextElement();
			row += panel.detailsView.addParamRow(obj, row, false);
		}
	}

	private void layoutDialog() {
		dialog.setSize(new Dimension(850, 700));
		dialog.setLayout(new GridBagLayout());
		dialog.add(this.panel, new GridBagConstraints(0,0,1,1,1,1,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
	}

	private void registerListeners() {
		for(int i=0; i < panel.dialogButtons.length; i++) {
			panel.dialogButtons[i].addActionListener(this);
		}
	}
}
