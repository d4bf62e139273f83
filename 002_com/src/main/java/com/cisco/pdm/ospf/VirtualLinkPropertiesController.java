/*
 * Edits a virtual link's authentication settings and OSPF timers through an
 * InterfaceAuthTimersPanel. loadVirtualLink copies the link's values into the view and picks the
 * authentication radio. Radio selections come back through itemStateChanged, which calls
 * updateAuthMode to enable the matching fields. isActive validates all fields together, shows any
 * errors in one dialog, and only when none remain writes the values back into the same VirtualLink
 * object. loadVirtualLink has to run before isActive, which dereferences the stored link;
 * authentication types are coded 1 password, 2 MD5, 3 none and 4 key chain throughout.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.pdmdata.PasswordEncryption;
import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.OspfTimers;
import com.cisco.pdm.pdmdata.ospf.VirtualLink;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VirtualLinkPropertiesController implements ReorderableItems, ItemListener
{

    /**
     * Kept only to hand to each VirtualLinkNetworkEditor built in loadVirtualLink.
     */
    private ManagerApplet owner;
    private InterfaceAuthTimersPanel view = new InterfaceAuthTimersPanel();

    private VirtualLink virtualLink;
    private boolean updating = false;
    private boolean initialized = false;
    public static final int MODE_NONE = 0;
    public static final int MODE_PASSWORD = 1;
    /**
     * Listeners go on once here, since one view belongs to this controller and is reused for every
     * loadVirtualLink call.
     */
    VirtualLinkPropertiesController(ManagerApplet owner)
    {
        this.owner = owner;
        addListeners();
    }

    void addListeners()
    {
        view.noAuthRadio.addItemListener(this);
        view.passwordAuthRadio.addItemListener(this);
        view.md5AuthRadio.addItemListener(this);
        view.keyChainAuthRadio.addItemListener(this);
     }

    public Component getComponent()
    {
        return view;
    }

    public void loadVirtualLink(VirtualLink virtualLink)
    {
        // The stored key is shown in both password fields, so an unchanged link passes the match
        // check in isActive; the key type PasswordEncryption parses from it sets each field's key
        // type.
        this.virtualLink = virtualLink;
        String authPw = this.virtualLink.getAuthKey();
        int type = PasswordEncryption.parseKeyTypeDigit(authPw);
        view.enterPasswordField.setText(authPw);
        view.enterPasswordField.setKeyType(type);
        view.reenterPasswordField.setText(authPw);
        view.reenterPasswordField.setKeyType(type);
        String keyChain = this.virtualLink.getKeyChain();
        view.keyChainField.setText(keyChain);
        // Selecting a radio inside updateAuthMode fires itemStateChanged, which calls
        // updateAuthMode again with the same code; the repeated setSelected(true) on an already
        // selected radio fires no new event, so the recursion stops there.
        updateAuthMode(this.virtualLink.getAuthType());

        OspfTimers timers = this.virtualLink.getTimers();
        view.helloIntervalField.setText(""+timers.getHelloInterval());
        view.retransmitIntervalField.setText(""+timers.getRetransmitInterval());
        view.transmitDelayField.setText(""+timers.getTransmitDelay());
        view.deadIntervalField.setText(""+timers.getDeadInterval());

        // A new editor is created on view.filterPanel for every load and handed the link's MD5
        // keys as its model; it is not kept in a field.
        VirtualLinkNetworkEditor ef = new VirtualLinkNetworkEditor(view.filterPanel, owner);
        ef.setModel(this.virtualLink.getMd5Keys());

    }

    /**
     * Sets the radio and the enabled state of every authentication widget for one mode. Password
     * enables only the two password fields, and MD5 enables the key ID, key, table and Add and
     * Delete buttons. Key chain enables only the key chain field, and none disables all of them.
     * Any code other than 1, 2 or 4, such as 0, falls to the no-authentication layout.
     */
    void updateAuthMode(int authMode)
    {
        switch (authMode) {
            case 1: //Password Authentication
                view.passwordAuthRadio.setSelected(true);
                view.filterPanel.addButton.setEnabled(false);
                view.filterPanel.keyIdField.setEnabled(false);
                view.keyChainField.setEnabled(false);
                view.enterPasswordField.setEnabled(true);
                view.reenterPasswordField.setEnabled(true);

                view.filterPanel.deleteButton.setEnabled(false);
                view.filterPanel.keyField.setEnabled(false);
                view.filterPanel.md5Table.setEnabled(false);
                // Choosing password mode reloads the stored key into both fields, replacing
                // anything typed there since the load; virtualLink is null only before the first
                // load.
                if(virtualLink!=null){
                     String authPw = virtualLink.getAuthKey();
                    int type = PasswordEncryption.parseKeyTypeDigit(authPw);
                    view.enterPasswordField.setText(authPw);
                    view.enterPasswordField.setKeyType(type);
                    view.reenterPasswordField.setText(authPw);
                    view.reenterPasswordField.setKeyType(type);
                }
                break;
            case 2: //MD5 Authentication
                view.md5AuthRadio.setSelected(true);
                view.filterPanel.keyIdField.setEnabled(true);
                view.keyChainField.setEnabled(false);
                view.enterPasswordField.setEnabled(false);
                view.reenterPasswordField.setEnabled(false);

                view.filterPanel.deleteButton.setEnabled(true);
                view.filterPanel.keyField.setEnabled(true);
                view.filterPanel.addButton.setEnabled(true);
                view.filterPanel.md5Table.setEnabled(true);
                break;
            case 3://No authentication
                view.noAuthRadio.setSelected(true);
                view.filterPanel.addButton.setEnabled(false);
                view.filterPanel.keyIdField.setEnabled(false);
                view.keyChainField.setEnabled(false);
                view.enterPasswordField.setEnabled(false);
                view.reenterPasswordField.setEnabled(false);

                view.filterPanel.deleteButton.setEnabled(false);
                view.filterPanel.keyField.setEnabled(false);
                view.filterPanel.md5Table.setEnabled(false);
                break;
            case 4://Key Chain Authentication
                view.keyChainAuthRadio.setSelected(true);
                view.filterPanel.addButton.setEnabled(false);
                view.filterPanel.keyIdField.setEnabled(false);
                view.keyChainField.setEnabled(true);
                view.enterPasswordField.setEnabled(false);
                view.reenterPasswordField.setEnabled(false);

                view.filterPanel.deleteButton.setEnabled(false);
                view.filterPanel.keyField.setEnabled(false);
                view.filterPanel.md5Table.setEnabled(false);
                // Key chain mode likewise restores the stored key chain name into the field.
                if(virtualLink!=null){
                    String keyChain = virtualLink.getKeyChain();
                    view.keyChainField.setText(keyChain);
                }
                break;
            default: //No authentication
                view.noAuthRadio.setSelected(true);
                view.filterPanel.addButton.setEnabled(false);
                view.filterPanel.keyIdField.setEnabled(false);
                view.keyChainField.setEnabled(false);
                view.enterPasswordField.setEnabled(false);
                view.reenterPasswordField.setEnabled(false);

                view.filterPanel.deleteButton.setEnabled(false);
                view.filterPanel.keyField.setEnabled(false);
                view.filterPanel.md5Table.setEnabled(false);
        }
    }

    /**
     * Validates and, on success, commits. A non-empty errStr is shown once and returns false with
     * the link untouched, while an empty one lets the values be written back and returns true.
     */
    @Override
    public boolean isActive()
    {
        String errStr = "";

        String helloInterval = view.helloIntervalField.getText().trim();
        String retransmitInterval = view.retransmitIntervalField.getText().trim();
        String transmitDelay = view.transmitDelayField.getText().trim();
        String deadInterval = view.deadIntervalField.getText().trim();
        // Stays 0 if none of the four radios is selected, and 0 is then what gets stored.
        int authType = 0;
        if (view.noAuthRadio.isSelected()) {
            authType = 3;
        } else if (view.passwordAuthRadio.isSelected()) {
            authType = 1;
        } else if (view.md5AuthRadio.isSelected()) {
            authType = 2;
        } else if(view.keyChainAuthRadio.isSelected()) {
            authType = 4;
        }

        String pw1, pw2, keyChain;

        pw2 = new String(view.reenterPasswordField.getPassword()).trim();
        pw1 = new String(view.enterPasswordField.getPassword()).trim();
        keyChain = new String(view.keyChainField.getText()).trim();

        int type = PasswordEncryption.parseKeyTypeDigit(pw1);
        // The password checks run whatever mode is chosen, so mismatched text left in the password
        // fields blocks saving even with MD5 or no authentication selected.
        if (pw1.length() > 0 || pw2.length() > 0) {
            if (!pw1.equals(pw2)) {
                errStr = "The Authentication passwords do not match. Please reenter the passwords\n";
            } else {
                if(type == 0){//only validate for 0 type keys.
                    if(InterfaceConfig.validateAuthKeyLength(pw1) != 0){
                        errStr = "The Authentication password should not have more than 8 characters.  Please reenter the passwords\n";
                    }
                }
            }
        }
        // Rejects a password with a space after its first character or exactly one character long:
        // "0 pass" has its space at index 1 and "1" has length 1. Because this and the key chain
        // check assign errStr with = rather than +=, each replaces any message set above it; the
        // checks further down append.
        if(pw1.indexOf(' ') > 0 || pw1.length() == 1){
    	    errStr =" Single-digit passwords and those starting with a digit followed by a whitespace are not allowed. Eg: '0 pass' and '1' are invalid\n ";
    	}
        if (keyChain.length() > 0) {
            // The key type tested here is the one parsed from the password, not from the key
            // chain, so the key chain length limit applies only when that password type is 0.
            if (type==0) {//only validate for 0 type keys
            	if(VirtualLink.validateKeyChainName(keyChain) != 0){
                errStr = "The Authentication Key Chain Name should not have more than 63 characters.  Please reenter the Key Chain Name\n";
            }
          }
        }
        if (authType == 1 && pw1.length() == 0) {
            errStr += "You selected Password Authentication, but did not provide any passwords. Please enter passwords\n";
        }
        if (authType == 4 && keyChain.length() == 0) {
            errStr += "You selected Key Chain Authentication, but did not provide any Key Chain Name. Please enter Key Chain Name\n";
        }
        // MD5 mode needs at least one row in the key table.
        int minCountOfRows=1;
        int numRows =view.filterPanel.md5Table.getRowCount();
        if (authType == 2 && numRows < (minCountOfRows) ) {
            errStr += "You selected MD5 Authentication, but did not provide any MD5 Keys. Please specify at least one MD5 Key ID and Key\n";
        }

        
        // Each timer's range check and the maximum quoted in its message come from one
        // InterfaceConfig validate/getMax pair (as OspfTimersController). Change both together.
        if( 0 != InterfaceConfig.validateMtu(helloInterval))
            errStr += "The OSPF Hello  interval time must be between 1 and " + InterfaceConfig.getMaxValueRange()  + ".\n";

        if( 0 != InterfaceConfig.validateDelayRange(retransmitInterval))
            errStr += "The OSPF Retransmit Interval time must be between 1 and " + InterfaceConfig.getMaxDelayRange()  + ".\n";

        if( 0 != InterfaceConfig.validateCountRange(transmitDelay))
            errStr += "The OSPF Tranmit Delay time must be between 1 and " + InterfaceConfig.getMaxCountRange()  + ".\n";

        if( 0 != InterfaceConfig.validateCost(deadInterval))
            errStr += "The OSPF Dead Interval time must be between 1 and " + InterfaceConfig.getMaxCostRange()  + ".\n";

        if (errStr.length() > 0) {
            MessageDialogs.showMessage(view, errStr, 2);
            return false;
        }
        // The password and key chain are stored whatever type is chosen, so a link switched to no
        // authentication keeps the text last entered.
        virtualLink.setAuthType(authType);
        virtualLink.setAuthKey(pw1);
        virtualLink.setAuthType(authType);
        virtualLink.setKeyChain(keyChain);
        OspfTimers timers = virtualLink.getTimers();
        // Integer.parseInt runs only on timer text that every InterfaceConfig validator above
        // returned 0 for.
        timers.setHelloInterval(Integer.parseInt(helloInterval));
        timers.setRetransmitInterval(Integer.parseInt(retransmitInterval));
        timers.setTransmitDelay(Integer.parseInt(transmitDelay));
        timers.setDeadInterval(Integer.parseInt(deadInterval));

        return true;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Object obj = e.getSource();
        // Only SELECTED events act; a DESELECTED event from a radio losing its selection is
        // ignored, so one switch produces one updateAuthMode call.
        if (obj == view.noAuthRadio && e.getStateChange() == ItemEvent.SELECTED) {
            updateAuthMode(3);
        } else if (obj == view.passwordAuthRadio && e.getStateChange() == ItemEvent.SELECTED) {
            updateAuthMode(1);
        } else if (obj == view.keyChainAuthRadio && e.getStateChange() == ItemEvent.SELECTED) {
            updateAuthMode(4);
        } else if (obj == view.md5AuthRadio && e.getStateChange() == ItemEvent.SELECTED) {
            updateAuthMode(2);
        }
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "advanced_virtual_link_properties";
    }
}
