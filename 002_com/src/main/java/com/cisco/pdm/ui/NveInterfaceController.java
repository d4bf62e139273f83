/*
 * Controls the VXLAN endpoint settings page. It creates a VxlanPanel view, binds it to the
 * device's NveInterface model and implements the load, validate and save cycle of a config page.
 * loadFromModel pushes model values into the widgets, validateInput checks the port and the peer
 * or multicast address, and saveToModel writes back while clearing values the chosen options make
 * irrelevant. Checkbox, radio and combo events all enable Apply, and actions rerun
 * updateFieldStates. Widget enablement cascades from the encapsulation checkbox to the recipient
 * checkbox to the selected radio.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AddressFormat;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.NveInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class NveInterfaceController extends ConfigPanel implements ItemListener, ActionListener {

    private VxlanPanel view = null;
    /**
     * Fetched once in the constructor from the device for the current mode. Every load and save
     * afterwards reads and writes this same object.
     */
    NveInterface model;

    public NveInterfaceController(PageHost host, ManagerApplet context) {
        super(host, context);

        view = new VxlanPanel();

        model=AsdmMainWindow.getMainWindow().getDeviceForCurrentMode().getNveConfig();

        // The combo is filled before listeners are registered, so the item events fired while
        // filling it never reach itemStateChanged and never enable Apply.
        populateInterfaceBox(AsdmMainWindow.getFirePowerDevice(), view.tunnelCombo);

        registerListeners();
    }

    private void registerListeners() {
        view.panelBuilder.bindApplyButton(getApplyButton());
        view.multicastField.bindApplyButton(getApplyButton());
        view.peerField.bindApplyButton(getApplyButton());
        view.enableNveCheck.addActionListener(this);
        view.recipientCheck.addActionListener(this);
        view.tunnelCombo.addItemListener(this);
        view.peerRadio.addActionListener(this);
        view.multicastRadio.addActionListener(this);

        // On multi-context devices the admin context shows the port label but hides the
        // encapsulation, tunnel and recipient controls. Other contexts do the reverse, and the
        // multicast option is hidden there too.
        if(AsdmMainWindow.getFirePowerDevice().isMultiContext()){
            if (AsdmMainWindow.getMainWindow().isAdminContext()) {
                FormBuilder.setComponentVisible(view.portLabel, true);
                FormBuilder.setComponentVisible(view.enableNveCheck, false);
                FormBuilder.setComponentVisible(view.tunnelLabel, false);
                FormBuilder.setComponentVisible(view.peerRadio, false);
                FormBuilder.setComponentVisible(view.multicastRadio, false);
                FormBuilder.setComponentVisible(view.recipientCheck, false);
                FormBuilder.setComponentVisible(view.peerHintLabel, false);
            } else {
                FormBuilder.setComponentVisible(view.portLabel, false);
                FormBuilder.setComponentVisible(view.enableNveCheck, true);
                FormBuilder.setComponentVisible(view.tunnelLabel, true);
                FormBuilder.setComponentVisible(view.recipientCheck, true);
                FormBuilder.setComponentVisible(view.peerRadio, true);
                FormBuilder.setComponentVisible(view.multicastRadio, false);
            }
        }
    }

    @Override
    public void loadFromModel() {

        view.panelBuilder.setIntValue(model.getPort());
        view.enableNveCheck.setSelected(model.isEncapsulation());

        // The recipient box is checked when either a peer IP or a default multicast group is
        // configured.
        boolean recepientCheckState=( model.getPeerIp() != null || model.getDefaultMcastGroup() != null);
        view.recipientCheck.setSelected(recepientCheckState);

         // select the configured source interface, or the "None" entry
         if (model.getSourceInterface() != null)
              view.tunnelCombo.setSelectedItem(model.getSourceInterface());
         else
              view.tunnelCombo.setSelectedIndex(0);

         // Peer is selected first as the default. If neither address is set, the peer option stays
         // chosen, and if both are set, only the peer branch below runs.
         view.peerRadio.setSelected(true);

         if(model.getPeerIp() != null){
             view.peerRadio.setSelected(true);
             view.peerField.setText(model.getPeerIp());
         } else if(model.getDefaultMcastGroup() != null) {
             view.multicastRadio.setSelected(true);
             view.multicastField.setText(model.getDefaultMcastGroup());
         }

         // Each address field is editable only when its radio is both selected and enabled.
         view.peerField.setEnabled( view.peerRadio.isSelected() && view.peerRadio.isEnabled() );
         view.multicastField.setEnabled( view.multicastRadio.isSelected() && view.multicastRadio.isEnabled() );

         // Called last so that the encapsulation flag can override the field states set above,
         // disabling the whole chain when encapsulation is off.
         updateFieldStates(model.isEncapsulation());
    }

    /**
     * Checks run in order, and the first failure shows a message and returns false, so later
     * checks are skipped.
     */
    @Override
    public boolean validateInput() {
        // validate source port. Blank active value is accepted
        if(view.panelBuilder.getText().trim().length()>0)
            if(!InputValidator.validateTextIntRequired(this, view.panelBuilder, NveInterface.minPort, NveInterface.maxPort))
                return false;

        // if recipient: validate multicast ip address and peer IP address
        FirewallInterface iface = null;
        // The empty-field checks apply only when the recipient box is selected and enabled and the
        // field itself is enabled, so a disabled field may stay empty.
        if(view.recipientCheck.isSelected() && view.recipientCheck.isEnabled()) {
             if(view.multicastField.isEmpty() && view.multicastField.isEnabled()) {
                  MessageDialogs.showMessage(this, " The Multicast group ip address cannot be empty." , 2);
                  return false;
             }

             if(view.peerField.isEmpty() && view.peerField.isEnabled()) {
                  MessageDialogs.showMessage(this, "The Peer VTEP ip address cannot be empty.", 2);
                  return false;
             }
        }

        if ((iface != null) && (1554 > iface.getMtu())) {
             MessageDialogs.showTitledMessage(view, "Information", "Interfaec MTU will be changed to the " +
                                                          "standard VTEP MTU value of 1554.", 0);

             iface.setMtu(1554);
        }


        // A peer address must be valid IPv4, must lie below MULTICAST_MIN, and is refused while
        // any VNI interface still has a multicast group.
        String val = view.peerField.getText();
        String err = null;
        if(val.length() != 0 && view.peerRadio.isEnabled() && view.peerRadio.isSelected()) {
            err = "The Peer VTEP ip address should not be in the range of "+ FirewallInterface.MULTICAST_MIN+" to 255.255.255";
            if (!AddressFormat.isValidIPv4Format(val)) {
                MessageDialogs.showMessage(this, "The Peer VTEP ip address is not valid.", 2);
                view.peerField.requestFocus();
                return false;
            }
            IpAddress ip = new IpAddress(val);
            // isGreaterOrEqual rejects MULTICAST_MIN itself and everything above it, so only
            // addresses strictly below it pass.
            if(ip.isGreaterOrEqual(FirewallInterface.MULTICAST_MIN)) {
                MessageDialogs.showMessage(this, err, 2);
                view.peerField.requestFocus();
                return false;
            }

            if (!noVniMulticastConfigured()) {
              MessageDialogs.showMessage(view, "One or more VNI interfaces configured with Multicast Group IP Address. Please remove Multicast Group IP Address configuration from all VNI interfaces of this NVE to configure VTEP peer ip address.", 2);
              view.peerField.requestFocus();
              return false;
            }
        }

        // A multicast address passes only if it is within MULTICAST_MIN to MULTICAST_MAX
        // inclusive, because the check rejects strictly less or strictly greater.
        val = view.multicastField.getText();
        if(val.length() != 0 && view.multicastRadio.isEnabled() && view.multicastRadio.isSelected()) {
            err = "Multicast Group IP Address is not valid. It should be in the range of "+ FirewallInterface.MULTICAST_MIN+" to "+ FirewallInterface.MULTICAST_MAX+".";
            String dmerr = "Multicast Group IP Address should be in the range of " + FirewallInterface.MULTICAST_MIN + " to " + FirewallInterface.MULTICAST_MAX+".";
            if (!AddressFormat.isValidIPv4Format(val)) {
                MessageDialogs.showMessage(this, err, 2);
                view.multicastField.requestFocus();
                return false;
            }

            IpAddress ip = new IpAddress(val);
            if(ip.isLessThan(FirewallInterface.MULTICAST_MIN) || ip.isGreaterThan(FirewallInterface.MULTICAST_MAX ) ) {
                 MessageDialogs.showMessage(this, dmerr, 2);
                 view.multicastField.requestFocus();
                 return false;
            }
        }

        return true;
    }

    @Override
    public void saveToModel() {
        // A value of -1 from getIntValue leads to setVxlanPort(0); any other value is stored with
        // setPort.
        if(view.panelBuilder.getIntValue()==-1)
            model.setVxlanPort(0);
        else
        model.setPort(view.panelBuilder.getIntValue());

        model.setEncapsulationEnabled(view.enableNveCheck.isSelected());

        // Index 0 is the None entry that populateInterfaceBox always inserts first, so choosing it
        // saves a null source interface.
        if(view.enableNveCheck.isSelected()) {
             if( view.tunnelCombo.getSelectedIndex() != 0)
                model.setSourceInterface( (String) view.tunnelCombo.getSelectedItem() );
             else
                model.setSourceInterface(null);

             // Peer IP and multicast group are mutually exclusive in the model: saving one clears
             // the other, and blank text saves null.
             if(view.recipientCheck.isSelected()) {
                 if( view.peerRadio.isSelected() ) {
                    if(view.peerField.getText().trim().length()>=1)
                     model.setPeerIp( view.peerField.getText() );
                    else
                     model.setPeerIp(null);
                     model.setDefaultMcastGroup(null);
                 } else if( view.multicastRadio.isSelected() ){
                    if(view.multicastField.getText().trim().length()>=1)
                     model.setDefaultMcastGroup( view.multicastField.getText() );
                    else
                     model.setDefaultMcastGroup(null);

                     model.setPeerIp(null);
                 }
             } else {
                 model.setDefaultMcastGroup(null);
                 model.setPeerIp(null);
             }

        } else {
            // delete all data contained inside
            model.setDefaultMcastGroup(null);
            // The port and encapsulation flag were already saved above; only the dependent values
            // are wiped here.
            model.setPeerIp(null);
            model.setSourceInterface(null);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any combo selection change enables Apply.
        if(!getApplyButton().isEnabled())
            getApplyButton().setEnabled(true);
    }

    /**
     * The enabled states cascade. The encapsulation flag sets the tunnel and recipient controls.
     * The recipient box then counts only if it is selected and still enabled after that step, and
     * each address field needs its radio selected and enabled. For example, turning encapsulation
     * off disables the recipient box, which in turn disables both radios and both fields.
     */
    public void updateFieldStates(boolean selected) {
        FormBuilder.setComponentEnabled(view.tunnelLabel, selected);
        FormBuilder.setComponentEnabled(view.tunnelCombo, selected);
        FormBuilder.setComponentEnabled(view.recipientCheck, selected);

        boolean flag = view.recipientCheck.isSelected() && view.recipientCheck.isEnabled();

        FormBuilder.setComponentEnabled(view.peerRadio, flag);
        FormBuilder.setComponentEnabled(view.multicastRadio, flag );
    FormBuilder.setComponentEnabled(view.peerHintLabel, flag);
        flag =  view.multicastRadio.isSelected() && view.multicastRadio.isEnabled();
        view.multicastField.setEnabled( flag );

        flag = view.peerRadio.isSelected() && view.peerRadio.isEnabled();
        view.peerField.setEnabled( flag );
    }

    /**
     * Clears the box and adds the None entry at index 0, so repeated calls do not duplicate
     * entries. It then lists named interfaces that are not management-only, NVE, VNI, tunnel,
     * loopback or bridge group, and are of one of the listed physical or logical kinds. In
     * failover mode an interface must also be mode-eligible. Entries are the interface names as
     * strings, which saveToModel later casts back to String.
     */
    public static void populateInterfaceBox(Firewall device, JComboBox box) {
        FirewallInterface iface[] = device.copyPorts();
        box.removeAllItems();
        box.addItem("--- None ---");
        for (int i = 0 ; i < iface.length; i++){
            if ((iface[i].getNameIf() != null) &&
                (!iface[i].isManagementOnly()) &&
                (!iface[i].isNve()) &&
                (!iface[i].isVni()) && // Make sure that VNI don't appear in list
                (!iface[i].isTunnel()) &&
                (!iface[i].isLoopback()) &&
                (!iface[i].isBridgeGroup()) &&
                (iface[i].isPhysical() ||
                 iface[i].isSubinterface() ||
                 iface[i].isVlan() ||
                 iface[i].isRedundant() ||
                 iface[i].isSwitchPort() ||
                 iface[i].isLogicalDevice() ||
                 iface[i].isPortChannel() ||
                 iface[i].isVirtual()) &&
				 (device.getMode()!=Firewall.MODE_FAILOVER || iface[i].isModeEligible())){
                box.addItem(iface[i].getNameIf());
            }
        }
    }

    /**
     * Returns true when no VNI interface has a multicast group, including when the device has no
     * VNI interfaces at all; the first VNI with a group returns false.
     */
    private boolean noVniMulticastConfigured() {
        FirewallInterface[] ports = AsdmMainWindow.getFirePowerDevice().copyPorts();

        for (FirewallInterface f: ports) {
            if (!f.isVni()) {
                continue;
            }

            if (f.getMulticastGroup() != null) {
              return false;
            }
        }

        return true;
    }

    /**
     * Every checkbox or radio action recomputes the field states from the encapsulation box and
     * enables Apply.
     */
    public void actionPerformed(ActionEvent e) {
        updateFieldStates(view.enableNveCheck.isSelected());

        view.peerField.setEnabled( view.peerRadio.isSelected() && view.peerRadio.isEnabled());
        view.multicastField.setEnabled( view.multicastRadio.isSelected() && view.multicastRadio.isEnabled());

        getApplyButton().setEnabled(true);
    }

    public Container getView() {
        return view;
    }
}
