/*
 * Edits the authentication settings of one OSPF interface as an edit-only config page. initialize
 * clones the interface it is given and fills the password, key chain and MD5 key widgets of an
 * OspfAuthPanel from the clone. It then selects the radio button for the clone's auth type. Each
 * later radio selection runs setAuthMode, which enables only the widgets that mode uses.
 * validateAndApply checks the entered values and reports problems in one message dialog. Only when
 * the checks pass does it write the changes into the clone, which getResult returns and isModified
 * reports on.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.PasswordEncryption;
import com.cisco.pdm.pdmdata.ospf.InterfaceMd5Key;
import com.cisco.pdm.pdmdata.ospf2.Md5KeyList;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;
import com.cisco.pdm.ospf.OspfAuthPanel;
import com.cisco.pdm.routemap.MetricPanel;

/**
 * Acts both as the page content and as the ItemListener for its own radio buttons, so all per-edit
 * state lives in the fields below.
 */
class OspfInterfaceAuthEditor implements ConfigPage, ItemListener
{
     /**
      * Passed to the MetricPanel that initialize builds.
      */
     ManagerApplet host;
    /**
     * Holds every widget this page reads and writes, and is returned as the page component.
     */
    OspfAuthPanel panel = new OspfAuthPanel();

    /**
     * Set only by validateAndApply and reported by isModified, so it stays false until a
     * successful apply finds a difference.
     */
    private boolean authChanged = false;
    private boolean ready = false;
     /**
      * Clone of the edited interface that receives every change and is returned by getResult; null
      * until initialize runs.
      */
     OspfInterface workingAuth;
     /**
      * The interface passed to initialize; it is only cloned, never written by this page.
      */
     OspfInterface originalAuth;

      /**
       * Static initializers run in declaration order, so this counter gives KEY_ID_INDEX = 0 and
       * then KEY_INDEX = 1, matching the positions of the two entries in COLUMN_NAMES and
       * DEFAULT_VALUES.
       */
      static int constantCounter = 0;
    public static final int KEY_ID_INDEX = constantCounter++;
	public static final int KEY_INDEX = constantCounter++;
    static final String[] COLUMN_NAMES =
    {
        "Key ID",
		"Key"
    };
    static final String[] DEFAULT_VALUES =
    {
        "99",
        "99"
    };
    static final String EMPTY = "";

    /**
     * Listeners are attached here, before initialize loads any data, so a radio event can reach
     * setAuthMode while workingAuth is still null.
     */
    OspfInterfaceAuthEditor(ManagerApplet host)
    {
        this.host = host;
        addListeners();
    }

    @Override
    public Component getPageComponent()
    {
        return panel;
    }

    @Override
    public String getPageTitle()
    {
        return "Edit OSPF Interface Authentication";
    }

    /**
     * The interface name field is disabled, so the name shown is read-only; all five auth radios
     * report to itemStateChanged.
     */
    protected void addListeners()
    {
        panel.interfaceField.setEnabled(false);
        panel.noAuthButton.addItemListener(this);
        panel.passwordAuthButton.addItemListener(this);
        panel.areaAuthButton.addItemListener(this);
        panel.md5AuthButton.addItemListener(this);
        panel.keyChainAuthRadio.addItemListener(this);
    }

    /**
     * Any action other than edit throws IllegalArgumentException, so this page never creates a new
     * entry.
     */
    @Override
    public void initialize(int action, Object data, Object parent)
    {
        // 2 is the edit action
        if (action != 2)
            throw new IllegalArgumentException("Only editing allowed!");

        // data must be an OspfInterface; all edits go to the clone, so nothing this page writes
        // touches originalAuth.
        originalAuth = (OspfInterface)data;
        workingAuth = (OspfInterface)originalAuth.clone();
        workingAuth.setOwner(null);

        panel.interfaceField.setText(workingAuth.getInterfaceName());
        String password = workingAuth.getAuthKey();
		// The key type digit parsed from the stored key is given to both password fields along
		// with the text, keeping the entry and confirmation fields in step.
		int type = PasswordEncryption.parseKeyTypeDigit(password);
		panel.enterPasswordField.setText(password);
		panel.enterPasswordField.setKeyType(type);
		panel.reenterPasswordField.setText(password);
		panel.reenterPasswordField.setKeyType(type);
		String keyChain = workingAuth.getAuthKeyChain();
		panel.keyChainNameField.setText(keyChain);
		int authType = workingAuth.getAuthType();
		// When the matching radio was not already selected, setSelected also fires
		// itemStateChanged, which runs setAuthMode again for the same code.
		setAuthMode(authType);
        // MetricPanel is given extraPanel and the clone's MD5 keys; validateAndApply later reads
        // the rows of extraPanel's keyTable as the entered key set.
        new MetricPanel(panel.extraPanel, host, panel.interfaceField.getText().trim()).showKeys(workingAuth.getMd5Keys());
    }

    // Auth types: 0 = use area, 1 = password, 2 = MD5, 3 = none, 4 = key chain
    void setAuthMode(int authType)
    {
        // Each case marks its own radio as selected and enables only the widgets that mode uses;
        // any code outside 1 to 4, including 0, falls through to the area default.
        switch (authType)
        {
            case 1:
                panel.passwordAuthButton.setSelected(true);
                panel.extraPanel.editButton.setEnabled(false);
                panel.extraPanel.deleteButton.setEnabled(false);
				panel.keyChainNameField.setEnabled(false);
                panel.enterPasswordField.setEnabled(true);
                panel.reenterPasswordField.setEnabled(true);
                panel.extraPanel.addButton.setEnabled(false);
                panel.extraPanel.insertButton.setEnabled(false);
                panel.extraPanel.keyTable.setEnabled(false);
                // Reloading from workingAuth replaces any text typed earlier with the stored key
                // and its type digit; the null check covers radio events that arrive before
                // initialize.
                if (workingAuth != null)
                {
                    String password = workingAuth.getAuthKey();
					int type = PasswordEncryption.parseKeyTypeDigit(password);
                    panel.enterPasswordField.setText(password);
					panel.enterPasswordField.setKeyType(type);
                    panel.reenterPasswordField.setText(password);
					panel.reenterPasswordField.setKeyType(type);
                }
                break;
            case 4:
                panel.keyChainAuthRadio.setSelected(true);
                panel.extraPanel.editButton.setEnabled(false);
                panel.extraPanel.deleteButton.setEnabled(false);
				panel.keyChainNameField.setEnabled(true);
                panel.enterPasswordField.setEnabled(false);
                panel.reenterPasswordField.setEnabled(false);
                panel.extraPanel.addButton.setEnabled(false);
                panel.extraPanel.insertButton.setEnabled(false);
                panel.extraPanel.keyTable.setEnabled(false);
                // The key chain name is likewise reset to the stored value each time key chain
                // mode is chosen.
                if (workingAuth != null)
                {
					String keyChain = workingAuth.getAuthKeyChain();
					panel.keyChainNameField.setText(keyChain);
                }
                break;
            case 3:
                panel.noAuthButton.setSelected(true);
                panel.extraPanel.editButton.setEnabled(false);
                panel.extraPanel.deleteButton.setEnabled(false);
				panel.keyChainNameField.setEnabled(false);
                panel.enterPasswordField.setEnabled(false);
                panel.reenterPasswordField.setEnabled(false);
                panel.extraPanel.addButton.setEnabled(false);
                panel.extraPanel.insertButton.setEnabled(false);
                panel.extraPanel.keyTable.setEnabled(false);
                break;
            // MD5 is the only mode that enables the key table and its add, insert and edit
            // buttons; the delete button is left in whatever state it had.
            case 2:
                panel.md5AuthButton.setSelected(true);
				panel.keyChainNameField.setEnabled(false);
                panel.enterPasswordField.setEnabled(false);
                panel.reenterPasswordField.setEnabled(false);
                panel.extraPanel.addButton.setEnabled(true);
                panel.extraPanel.insertButton.setEnabled(true);
                panel.extraPanel.editButton.setEnabled(true);
                panel.extraPanel.keyTable.setEnabled(true);
                break;
            default:
                panel.areaAuthButton.setSelected(true);
                panel.extraPanel.editButton.setEnabled(false);
                panel.extraPanel.deleteButton.setEnabled(false);
				panel.keyChainNameField.setEnabled(false);
                panel.enterPasswordField.setEnabled(false);
                panel.reenterPasswordField.setEnabled(false);
                panel.extraPanel.addButton.setEnabled(false);
                panel.extraPanel.insertButton.setEnabled(false);
                panel.extraPanel.keyTable.setEnabled(false);
        }
    }

    @Override
    public boolean isModified()
    {
        return authChanged;
    }

    @Override
    public Object getResult()
    {
        return workingAuth;
    }

    @Override
    public void cleanup()
    {
    }


    /**
     * Returns false and writes nothing when any check fails; on success it updates workingAuth and
     * authChanged.
     */
    @Override
    public boolean validateAndApply()
    {
        String error = "";
        // These rows are used only to decide whether anything changed, through keysMatch.
        Vector newMd5Keys = panel.extraPanel.keyTable.getRowModel().getRows();
        // Stays 0, the area mode, if none of the radios is selected.
        int authType = 0;
        String password = new String(panel.enterPasswordField.getPassword()).trim();
        String reenteredPassword = new String(panel.reenterPasswordField.getPassword()).trim();
		String keyChainName = new String(panel.keyChainNameField.getText()).trim();
		// The type digit read from the trimmed entry decides below whether the length rule
		// applies.
		int type = PasswordEncryption.parseKeyTypeDigit(password);
        int tableRows = panel.extraPanel.keyTable.getRowCount();

        if (panel.noAuthButton.isSelected())
        {
            authType = 3;
        }
        else if (panel.passwordAuthButton.isSelected())
        {
            authType = 1;
        }
        else if (panel.areaAuthButton.isSelected())
        {
            authType = 0;
        }
        else if (panel.md5AuthButton.isSelected())
        {
            authType = 2;
        }
        else if (panel.keyChainAuthRadio.isSelected())
		{
			authType = 4;
		}

        // The match check runs whenever either field has text, whatever mode is selected; the
        // length check applies only when the type digit is 0.
        if ((password.length() > 0) || (reenteredPassword.length() > 0))
        {
            if (!password.equals(reenteredPassword))
                error = "The Authentication passwords do not match.  Please reenter the passwords\n";
            else if (type == 0)
            {
				if (OspfInterface.validateAuthKey(password) != 0)
				{
					error = "The Authentication password should not have more than 8 characters.  Please reenter the passwords\n";
				}
            }
        }
        // Leading spaces were trimmed above, so any space after the first character fails here;
        // for example, "0 pass" has its space at index 1, and "1" has length 1.
        if (password.indexOf(' ') > 0 || password.length() == 1) {
            error = " Single-digit passwords and those starting with a digit followed by a whitespace are not allowed. Eg: '0 pass' and '1' are invalid\n ";
        }
		// The key chain name is checked whenever it is non-empty, even when another mode is
		// selected.
		if(keyChainName.length() > 0)
		{
			if (OspfInterface.validateKeyChainName(keyChainName) != 0)
			{
				error = "The Authentication Key Chain Name should not have more than 63 characters.  Please reenter the Key Chain Name\n";
			}
		}
        // The mode-specific checks append to error, so more than one of them can appear in the
        // same dialog.
        if (authType == 1 && password.length() == 0)
        {
            error += "You selected Password Authentication, but did not provide any passwords. "
                + "Please enter passwords\n";
        }
		if (authType == 4 && keyChainName.length() == 0)
		{
			error += "You selected Key Chain Authentication, but did not provide any Key Chain Name. "
				+ "Please enter Key Chain Name\n";
		}
		if (authType == 4 && keyChainName.contains(" "))
        {
            error += "key Authentication  should not contain spaces. "+ "Please remove spaces";
        }
        // MD5 mode needs at least one row in the key table.
        if (authType == 2 && tableRows < 1)
        {
            error += "You selected MD5 Authentication, but did not provide any MD5 Keys. "
                + "Please specify at least one MD5 Key ID and Key\n";
        }
        if (error.length() > 0)
        {
            MessageDialogs.showMessage(panel, error, 2);
            return false;
        }
        // Reached only when initialize has not set workingAuth; the new interface takes its name
        // from the read-only field.
        if (workingAuth == null)
            workingAuth = new OspfInterface(panel.interfaceField.getText().trim());

        // Both comparisons read the auth type still stored in workingAuth, so setAuthType must run
        // last. For example, switching from password (1) to none (3) with an unchanged key is
        // detected only because 1 != 3 at this point.
        authChanged = isPasswordChanged(authType, password, newMd5Keys);
        // The typed password, even an empty one, is stored whenever a change is found, whatever
        // mode is chosen.
        if(authChanged) workingAuth.setAuthKey(password);
		boolean keyChainChanged = isKeyChainChanged(authType, keyChainName, newMd5Keys);
		if(keyChainChanged) workingAuth.setAuthKeyChain(keyChainName);
		// The page counts as modified if either comparison found a difference.
		authChanged = authChanged || keyChainChanged;
		workingAuth.setAuthType(authType);
        return true;
    }

    @Override
    public boolean canFinish()
    {
        return true;
    }

    @Override
    public String getHelpId()
    {
        return "edit_ospf_interface_authentication";
    }

    /**
     * True when the mode, the stored key or the MD5 key set differs from what was entered.
     */
    private boolean isPasswordChanged(int authType, String password, Vector newMd5Keys)
    {
        return (workingAuth.getAuthType() != authType
            || !workingAuth.getAuthKey().equals(password) || !keysMatch(newMd5Keys));
    }

	/**
	 * True when the mode, the stored key chain name or the MD5 key set differs from what was
	 * entered.
	 */
	private boolean isKeyChainChanged(int authType, String keyChainName, Vector newMd5Keys)
	{
		return (workingAuth.getAuthType() != authType
			|| !workingAuth.getAuthKeyChain().equals(keyChainName) || !keysMatch(newMd5Keys));
	}

    /**
     * Compares the counts first, then requires each table row to equal some stored key. Only
     * membership is tested, so order does not matter: rows {1,a},{2,b} match stored keys
     * {2,b},{1,a}.
     */
    private boolean keysMatch(Vector newMd5Keys)
    {
        if (workingAuth.getMd5Keys().entryCount() != newMd5Keys.size())
            return false;

        boolean mismatched = false;

        for (int i=0; i < newMd5Keys.size(); i++)
        {
            InterfaceMd5Key nextKey = (InterfaceMd5Key)newMd5Keys.elementAt(i);
            Md5KeyList workingKeys = workingAuth.getMd5Keys();
            boolean found = false;
            for (Enumeration e = workingKeys.getKeyEnumeration(); e.hasMoreElements(); /* nothing */)
            {
                String k = (String)e.nextElement();
                InterfaceMd5Key key = (InterfaceMd5Key)workingKeys.get(k);
                if (nextKey.equals(key))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
                mismatched = true;

        }

        return !mismatched;
    }

    /**
     * Deselection events are ignored, so one radio change runs setAuthMode once, for the newly
     * selected button and its auth code.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == panel.noAuthButton && e.getStateChange() == ItemEvent.SELECTED)
            setAuthMode(3);
        else if (e.getSource() == panel.passwordAuthButton && e.getStateChange() == ItemEvent.SELECTED)
            setAuthMode(1);
		else if (e.getSource() == panel.keyChainAuthRadio && e.getStateChange() == ItemEvent.SELECTED)
			setAuthMode(4);
        else if (e.getSource() == panel.areaAuthButton && e.getStateChange() == ItemEvent.SELECTED)
            setAuthMode(0);
        else if (e.getSource() == panel.md5AuthButton && e.getStateChange() == ItemEvent.SELECTED)
            setAuthMode(2);
    }
}
