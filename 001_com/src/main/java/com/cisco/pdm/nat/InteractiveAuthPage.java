/*
 * Backs the add and edit dialog for an interactive authentication listener. initialize fills an
 * AuthProxyPanel form from the mode and the shared collection. isActive validates the form and
 * creates a new AaaAuthListener in entry, reset copies the form values into that entry, and
 * getEditedValue returns it. Mode 0 adds an entry, while mode 2 loads an existing one and locks
 * its type and interface. Entries in the KeyedCollection are keyed by listener type followed by
 * interface name, which is how duplicates are found; listeners added at construction keep the port
 * combo and default-port label in step with the HTTP/HTTPS choice.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.AaaAuthListener;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

public class InteractiveAuthPage implements EditableItem
    {
    /**
     * 0 for add and 2 for edit, as handled in initialize; getTitle treats any non-zero value as
     * edit.
     */
    int mode;
    /**
     * Port text for the new entry, set by isActive: the TCP service name when tcpServiceName finds
     * one, else the plain number as digits.
     */
    String portName;
    AaaAuthListener originalEntry = null;
    /**
     * Created fresh on each isActive call and filled by reset; set back to null when an add is
     * rejected as a duplicate.
     */
    AaaAuthListener entry = null;
    /**
     * Existing entries keyed by listener type plus interface name, read here only for the
     * duplicate checks in isActive.
     */
    KeyedCollection authEntries = null;
    AuthProxyPanel form = new AuthProxyPanel();

    public InteractiveAuthPage()
        {
        addListeners();
        }

    @Override
    public boolean isActive()
        {
        entry = new AaaAuthListener();
        String interfaceName = null;
        interfaceName =
                form.interfaceField.getValue().toString();
        String port = form.portField.getSelectedItem().toString();
        // 6 = TCP
        int portNum =
                PortMatch.parsePort(6,port);
        // A parse result of -1 is treated as unusable, and any other value outside
        // MIN_PORT..MAX_PORT is rejected with the same message.
        if((portNum == -1) || (portNum < AaaAuthListener.MIN_PORT
                || portNum > AaaAuthListener.MAX_PORT))
            {
            StandardDialog2.showMessage(
                    this,
                    "Port must be known port or must be in the range of "
                    +AaaAuthListener.MIN_PORT+" to "+AaaAuthListener.MAX_PORT+".",
                            2);
            return false;
            }

        portName = PortMatch.tcpServiceName(portNum);
        // A number with no service name is kept as digits, e.g. 8080 is stored as "8080" when
        // tcpServiceName returns null for it.
        if(portName == null) portName = String.valueOf(portNum);
        String listenerType =
                (form.httpButton.isSelected()? AaaAuthListener.HTTP_SCHEME:
                    AaaAuthListener.HTTPS_SCHEME);
        // Same key format as authEntries, e.g. the HTTP_SCHEME constant followed by the interface
        // name "inside".
        String hashKey = listenerType+interfaceName;
       
       // key of the entry with the other listener type on the same interface
       String hashKeyPort = 
              (listenerType.equals(AaaAuthListener.HTTP_SCHEME)? 
                  AaaAuthListener.HTTPS_SCHEME+interfaceName:
                      AaaAuthListener.HTTP_SCHEME+interfaceName);
       AaaAuthListener entry2 = 
            (AaaAuthListener)authEntries.getEntry(hashKeyPort);
       // The HTTP and HTTPS listeners on one interface may not use the same port; this check runs
       // in both add and edit mode.
       if(entry2 != null && (portName.equals(entry2.getPort())))
        {
        StandardDialog2.showMessage(
                     this,
                    "Interactive authentication entry for the interface "+
                     interfaceName+" is already defined for the port "+port+".",
                       2);
                       return false;
       }
       // Only an add checks for its own key, because in edit mode the type and interface are
       // locked, so the key is the edited entry's own.
       if(mode == 0)
            {
            if(authEntries.containsKey(hashKey))
                {
                StandardDialog2.showMessage(
                    this,
                    "Interactive authentication entry for "+
                    listenerType+" is already defined for interface "+interfaceName+".",
                   2);
                // Clearing entry makes getEditedValue return null after a rejected add.
                entry = null;
                return false;
                }
            }

        return true;
        }

    @Override
    public boolean isCancelAllowed()
        { return true; }

    @Override
    public String getCaption()
        {
        return "advanced_aaa_rule_interactive_auth";
        }

    @Override
    public String getTitle()
        {
        String text = "Interactive Authentication Entry";
        return mode == 0 ? "Add " + text : "Edit " + text;
        }

    @Override
    public Component getComponent2()
        { return form; }

    @Override
    public void initialize(int mode, Object entry, Object keyedCollection) 
        {
        this.mode = mode;
        originalEntry = (AaaAuthListener)entry;
        authEntries = (KeyedCollection)keyedCollection;
        // The interface combo and port list are filled before the mode-specific selections below
        // are applied.
        AsdmDeviceUtils.populateInterfaceComboFiltered(
                     MainFrameController.getCurrentDevice(),
                     form.interfaceField.getComboBox(),true);
        populatePorts();
        if(mode == 0)
            {
            form.httpButton.setSelected(true);
            // A new entry starts as HTTP with HTTP_PORT selected.
            form.portField.setSelectedItem(AaaAuthListener.HTTP_PORT); 
            }
        else if(mode == 2)
            {
            if(originalEntry.getListenerType().equals(AaaAuthListener.HTTP_SCHEME))
               form.httpButton.setSelected(true);
            else form.httpsButton.setSelected(true);
            // Type and interface make up the collection key, so they are locked while editing;
            // port and redirect stay editable.
            form.httpsButton.setEnabled(false);
            form.httpButton.setEnabled(false);
            form.interfaceField.setValue(originalEntry.getListenerName());
            form.interfaceField.setEnabled(false);
            form.portField.setSelectedItem(originalEntry.getPort());
            if(originalEntry.isRedirect())
                form.redirectCheckBox.setSelected(true);
            }
        }

    @Override
    public void reset()
        {
        // Needs the entry created by a successful isActive call, and portName comes from that same
        // call.
        entry.setListenerName(form.interfaceField.getValue().toString());
        entry.setPort(portName);
        if(form.httpButton.isSelected())
            entry.setListenerType(AaaAuthListener.HTTP_SCHEME);
        else 
            entry.setListenerType(AaaAuthListener.HTTPS_SCHEME);
        // Redirect is only ever turned on here; an unchecked box leaves the new entry's default
        // value.
        if(form.redirectCheckBox.isSelected())
            entry.setRedirect(true);
        }

    @Override
    public Object getEditedValue()
        {
        return entry;
        }
    
    @Override
    public boolean isModified3()
        {
        return  !originalEntry.equals(entry);
        }

    private void addListeners()
        {
        // Every port change refreshes the default-port label.
        form.portField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            updateFieldVisibility();
            }});

        // Choosing HTTP selects HTTP_PORT and choosing HTTPS selects the HTTPS_SCHEME value, which
        // in turn fires the port listener above.
        form.httpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                form.portField.setSelectedItem(AaaAuthListener.HTTP_PORT);
                } });         
        form.httpsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                form.portField.setSelectedItem(AaaAuthListener.HTTPS_SCHEME);
                }});
        }
    /**
     * Shows defaultPortLabel only when the selected port equals one of the values listed for the
     * chosen scheme: the HTTPS_SCHEME value for HTTPS, or HTTP_PORT, HTTP_SCHEME or WWW_PREFIX for
     * HTTP. With neither button selected the label keeps its state.
     */
    private void updateFieldVisibility() 
        {
        String port = null;
        if (form.httpsButton.isSelected())
            {
            port = form.portField.getSelectedItem().toString();
            if(port.equals(AaaAuthListener.HTTPS_SCHEME))
                form.defaultPortLabel.setVisible(true);
            else form.defaultPortLabel.setVisible(false);
            }
        else if(form.httpButton.isSelected())
            {
            port = form.portField.getSelectedItem().toString();
            if( port.equals(AaaAuthListener.HTTP_PORT) 
                || port.equals(AaaAuthListener.HTTP_SCHEME) || port.equals(AaaAuthListener.WWW_PREFIX))
                form.defaultPortLabel.setVisible(true);
            else form.defaultPortLabel.setVisible(false);
            }
        }
    /**
     * Appends the key of each TCP port entry from PortMatch to whatever the combo already holds; a
     * null table adds nothing.
     */
    public void populatePorts()
        {
        Map.Entry[] ports = PortMatch.getTcpPortEntries();
        for(int i = 0; ports != null && i < ports.length; i++) 
            form.portField.addItem(ports[i].getKey());
        
        }
  }
