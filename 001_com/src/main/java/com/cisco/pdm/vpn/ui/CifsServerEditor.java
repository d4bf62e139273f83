/*
 * Edits one FileEncodingSetting, a CIFS server name and its encoding, in a CifsServerPanel for a
 * list dialog. The expected order is setValue first, then isActive to validate the fields and copy
 * them into a working copy, then getCommittedValue to take that copy; isCancelAllowed drops both
 * values instead. committedValue holds the entry being edited, or null when adding. That null
 * switches on the duplicate check and keeps the server field editable. setValue re-reads the list
 * searched for duplicates from the current device's WebVPN configuration each time it runs.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingSettingList;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingSetting;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Editor for a CIFS server and its encoding type.
 */
public class CifsServerEditor implements ReorderableItems
{
    public static final String CIFS_LENGTH_MESSAGE = "CIFS Server must contain between {0} and {1} characters.";

    public static final String INVALID_IP_MESSAGE = "The CIFS Server is an invalid IP address.";

    public static final String DUPLICATE_SERVER_MESSAGE = "The CIFS server already exist.";

    public static final String ENCODING_LENGTH_MESSAGE = "Encoding Type must contain between {0} and {1} characters.";

    private FileEncodingSetting committedValue = null;

    /**
     * Holds a clone of committedValue, or a new FileEncodingSetting when adding. isActive writes
     * into this object, not into committedValue.
     */
    private FileEncodingSetting workingCopy = null;

    private FileEncodingSettingList serverList = null;

    private CifsServerPanel view = new CifsServerPanel();

    /**
     * Constructor.
     */
    public CifsServerEditor()
    {
        populateEncodings();
    }

    /**
     * Populate the combo box with encodings types obtained from
     * FileEncodingSetting.
     */
    protected void populateEncodings()
    {
        // The combo order follows FileEncodingSetting.ENCODINGS. setValue selects index 0 for a
        // new entry, so the first encoding listed becomes the default.
        String[] encodings = FileEncodingSetting.ENCODINGS;
        for (int i = 0; i < encodings.length; i++)
        {
            view.encodingBox.addItem(encodings[i]);
        }
    }

    /**
     * @return CifsServerPanel that is being displayed.
     */
    public CifsServerPanel getView()
    {
        return view;
    }

    /**
     * @see com.cisco.pdm.ui.db.ReorderableItems#isActive()
     */
    @Override
    public boolean isActive()
    {
        // Both values are trimmed before they are checked and stored.
        String s = view.serverField.getTrimmedText();
        String s1 = ((String) view.encodingBox.getSelectedItem()).trim();

        // Checks run in order and stop at the first failure, each showing a warning and moving
        // focus back to the control at fault. FileEncodingSetting.isValidTypeIndex judges the
        // server name's length, and the message text is built with the bounds 1 and 31.
        if (!FileEncodingSetting.isValidTypeIndex(s.length()))
        {
            StandardDialog2.showMessage(view, MessageFormat.format(CIFS_LENGTH_MESSAGE, new String[] {
                    Integer.toString(1),
                    Integer.toString(31) }), JOptionPane.WARNING_MESSAGE);
            
            view.serverField.selectAll();
            view.serverField.requestFocus();
            return false;
        }

        // Only names containing a dot are treated as IP addresses. "10.0.0" goes to
        // IpAddress.isValidAddress, while "fileserver" skips this check.
        if (s.indexOf(".") != -1 && !IpAddress.isValidAddress(s))
        {
            StandardDialog2.showMessage(view, INVALID_IP_MESSAGE, JOptionPane.WARNING_MESSAGE);
            view.serverField.selectAll();
            view.serverField.requestFocus();
            return false;
        }

        // Duplicates are checked only when adding, when committedValue is null. When editing,
        // setValue disables the server field, so the name can't change. serverList must already
        // have been set by setValue.
        if (committedValue == null && serverList.containsKey(s))
        {
            StandardDialog2.showMessage(view, DUPLICATE_SERVER_MESSAGE, JOptionPane.WARNING_MESSAGE);
            view.serverField.selectAll();
            view.serverField.requestFocus();
            return false;
        }
        if (!FileEncodingSetting.isValidEncodingIndex(s1.length()))
        {
            StandardDialog2.showMessage(view, MessageFormat.format(ENCODING_LENGTH_MESSAGE, new String[] {
                    Integer.toString(1),
                    Integer.toString(40) }), JOptionPane.WARNING_MESSAGE);
            view.encodingBox.requestFocus();
            return false;
        }

        // Reached only when every check passed. workingCopy comes from setValue, so setValue must
        // run before isActive.
        workingCopy.setFileType(s);

        workingCopy.setEncoding(s1);
        return true;
    }

    /**
     * Discards the values being edited.
     */
    @Override
    public boolean isCancelAllowed()
    {
        // Always allows cancel and clears both values, so a later getCommittedValue returns null.
        committedValue = null;
        workingCopy = null;
        return true;
    }

    /**
     * @see com.cisco.pdm.ui.db.ReorderableItems#getHelpKey()
     */
    @Override
    public String getCaption()
    {
        return "ae_cifs_server_encoding";
    }

    public FileEncodingSetting getCommittedValue()
    {
    	// Hands over the working copy and clears it, so a second call returns null.
    	committedValue = workingCopy;
    	workingCopy = null;
        return committedValue;
    }

    public void setValue(FileEncodingSetting value)
    {
        // Re-read on each call so that the duplicate check in isActive uses the current device's
        // list.
        serverList = MainFrameController.currentDevice().getWebvpnConfig().getProxyMisc();

        if (value != null)
        {
            view.serverField.setText(value.getFileType());
            // An existing entry's server name is locked; only its encoding can change.
            view.serverField.setEnabled(false);
            view.encodingBox.setSelectedItem(value.getEncoding());
            view.encodingBox.requestFocus();
        }
        else
        {
            view.serverField.setText("");
            view.serverField.setEnabled(true);
            view.encodingBox.setSelectedIndex(0);
        }

        committedValue = value;
        if (committedValue != null)
        {
        	workingCopy = (FileEncodingSetting) committedValue.clone();
        }
        else
        {
        	workingCopy = new FileEncodingSetting();
        }
    }

    public boolean isModified()
    {
        // A new entry, with committedValue null, always counts as modified. Otherwise
        // FileEncodingSetting.equals compares the working copy with the committed one.
        return committedValue == null || !committedValue.equals(workingCopy);
    }
}
