/*
 * Edits the MDM proxy settings of the current device through one form: access interfaces,
 * enrollment and check-in ports, session limit and timeouts, RADIUS authentication and accounting
 * groups, a device certificate and password management. onOpen copies the stored ProxyConfig into
 * the form, isValid checks ranges and cross-field rules, and onUpdate writes the form back,
 * mapping blank numeric fields to 0. Any change to a field enables the Apply button. Nested helper
 * classes build the form, list the RADIUS groups and the eligible interfaces, and create a new
 * server group from inside the form.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.ProxyConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.authentication.ui.MultiActionButton;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MdmProxyPanel extends PanelController {
    /**
     * The form is created once in the constructor and returned unchanged by createContent.
     */
    private ProxyFieldsPanel form;

    /**
     * Settings object read by onOpen and isValid and written by onUpdate; fetched once when the
     * panel is built.
     */
    private ProxyConfig settings;

    public MdmProxyPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        form = new ProxyFieldsPanel();
        settings = MainFrameController.currentDevice().getExtraSettings().getProxyConfig();
        addListeners();
    }

    /**
     * Every interface, group, certificate, check box and text-field change only turns Apply on;
     * nothing here turns it off again.
     */
    private void addListeners() {
        ItemListener itemListener = new ItemListener() {
           @Override
           public void itemStateChanged(ItemEvent e) {
               getApplyButton().setEnabled(true);
           }
        };
        DocumentListener textBoxListener = new DocumentListener(){
           @Override
           public void removeUpdate(DocumentEvent e) {
               getApplyButton().setEnabled(true);    
           }
           @Override
           public void insertUpdate(DocumentEvent e) {
               getApplyButton().setEnabled(true);     
           }
           @Override
           public void changedUpdate(DocumentEvent e) {
               getApplyButton().setEnabled(true);      
           }            
        };
        form.serverInterfaces.addItemListener(itemListener);
        JComboBox[] combos = {form.acctGroup, form.authGroup, form.certificate };
        for(JComboBox item : combos) {
          item.addItemListener(itemListener);            
        }
        form.enableCheck.addItemListener(itemListener);
        JTextField[] textFields = {form.checkinPort, form.enrollPort, form.sessionLimit, form.checkinTimeout, form.enrollTimeout};
        for (JTextField item : textFields) {
          item.getDocument().addDocumentListener(textBoxListener);            
        }        
    }

    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public void onOpen() {
        // The stored interface list becomes the checked items of the interface combo.
        this.form.serverInterfaces.setSelectedObjects(this.settings.getEnableMode().toArray());           
        this.form.acctGroup.setGroup(this.settings.getAccountingServerGroup().getValue());
        this.form.authGroup.setGroup(this.settings.getAuthServerGroup().getValue());

        // A stored enrollment port of 0 is shown as an empty field, and onUpdate turns an empty
        // field back into 0, so 0 round-trips as blank.
        String enrollText = "" + this.settings.getPortEnrollment().getValue();
        this.form.enrollPort.setText("0".equals(enrollText) ? "" : enrollText);
        // The check-in port field is filled only for a non-zero value; for 0 it keeps whatever
        // text it already has.
        if (this.settings.getPortEnrollment().getCheckin() != 0) {
            this.form.checkinPort.setText("" + this.settings.getPortEnrollment().getCheckin());            
        }

        this.form.enableCheck.setSelected(settings.getPasswordManagement().getValue().booleanValue());  
        this.form.certificate.selectByName(settings.getTrustpoint().getValue());
        this.form.sessionLimit.setText(settings.getSessionLimit().getValue().toString());
        this.form.checkinTimeout.setText(settings.getCheckinTimeout().getValue().toString());
        this.form.enrollTimeout.setText(settings.getEnrollmentTimeout().getValue().toString());
    }

    @Override
    public void onUpdate() {
        // The checked interfaces replace the stored list; group combos yield null for "-- None
        // --".
        this.settings.getEnableMode().setFromArray(this.form.serverInterfaces.getSelectedObjects());        
        this.settings.getAccountingServerGroup().setValue(this.form.acctGroup.getSelectedGroup());
        this.settings.getAuthServerGroup().setValue(this.form.authGroup.getSelectedGroup());
        // Text is trimmed only for the emptiness test; parseInt gets the raw text, so isValid must
        // have run first to ensure it is numeric.
        if (this.form.enrollPort.getText().trim().length() != 0) {
            this.settings.getPortEnrollment().setValue(Integer.parseInt(this.form.enrollPort.getText()));        
        } else {
            this.settings.getPortEnrollment().setValue(0);    
        }
        // Unlike the other numbers, the check-in port has no blank-to-0 branch; isValid always
        // range-checks it.
        this.settings.getPortEnrollment().setCheckin(Integer.parseInt(this.form.checkinPort.getText()));

        this.settings.getPasswordManagement().setValue(this.form.enableCheck.isSelected());
        this.settings.getTrustpoint().setValue(this.form.certificate.getSelectedName());                 

        // A chosen certificate has a usage added to its key; with no certificate nothing is
        // marked.
        if (this.settings.getTrustpoint().getValue() != null){
            this.form.certificate.getSelectedKey().addUsage(4);            
        }
       
        // Session limit and both timeouts share the same pattern: blank means 0, otherwise the
        // parsed value.
        if (this.form.sessionLimit.getText().trim().length() != 0) {
            this.settings.getSessionLimit().setValue(Integer.parseInt(this.form.sessionLimit.getText()));
        } else {
            this.settings.getSessionLimit().setValue(0);
        }

        if (this.form.checkinTimeout.getText().trim().length() != 0) {
            this.settings.getCheckinTimeout().setValue(Integer.parseInt(this.form.checkinTimeout.getText()));
        } else {
            this.settings.getCheckinTimeout().setValue(0);
        }

        if (this.form.enrollTimeout.getText().trim().length() != 0) {
            this.settings.getEnrollmentTimeout().setValue(Integer.parseInt(this.form.enrollTimeout.getText()));
        } else {
            this.settings.getEnrollmentTimeout().setValue(0);
        }
    }


    @Override
    public boolean isValid() {
        // Each optional number is range-checked only when not blank: enrollment port against the
        // config's min and max, session limit 1 to 10000, both timeouts 60 to 600 (so 30 fails and
        // 600 passes).
        if (form.enrollPort.getText().trim().length() != 0){
            if(!MessageDialogs.checkRange(form, form.enrollPort, settings.getPortEnrollment().getMinValue(), settings.getPortEnrollment().getMaxValue())) {
                return false;
            }
        }

        if (form.sessionLimit.getText().trim().length() != 0){
            if(!MessageDialogs.checkRange(form, form.sessionLimit, 1, 10000)) {
                return false;
            }
        }

        if (form.checkinTimeout.getText().trim().length() != 0){
            if(!MessageDialogs.checkRange(form, form.checkinTimeout, 60, 600)) {
                return false;
            }
        }

        if (form.enrollTimeout.getText().trim().length() != 0){
            if(!MessageDialogs.checkRange(form, form.enrollTimeout, 60, 600)) {
                return false;
            }
        }

        // Evaluated left to right and stops at the first failure, so only one error is shown:
        // group contents, then the always-required check-in port range, then the interface rules.
        return  checkAaaGroup(this.form.authGroup) && 
        checkAaaGroup(this.form.acctGroup) &&
        MessageDialogs.checkRange(this.form, this.form.checkinPort, this.settings.getPortEnrollment().getMinValue(), this.settings.getPortEnrollment().getMaxValue()) &&
        checkProxyInterfaces();
    }

    /**
     * With no interface checked the proxy is off and no group or certificate is required.
     */
    private boolean checkProxyInterfaces(){
        if (form.serverInterfaces.getSelectedObjects().length == 0) {
            return true;
        }

        // True when any of the authentication group, accounting group or certificate combo is at
        // index 0, which for the group combos is "-- None --".
        boolean isNeededAND = (this.form.acctGroup.getSelectedIndex() != 0 &&
                               this.form.authGroup.getSelectedIndex() != 0 &&
                               this.form.certificate.getSelectedIndex() != 0) ? false : true;

        // The stored interface list, not the form's selection, decides the message: a proxy
        // already enabled gets a "cannot delete" error, an unconfigured one gets a "must
        // configure" error. Either way a missing field with interfaces checked fails validation.
        if (!this.settings.getEnableMode().isEmpty() && isNeededAND) {
            String message = "<HTML>MDM proxy service is enabled on some interfaces, you can not delete configuration for the following fields:<br><br>- " +
            this.form.authGroup.getName() + "<br>" +
            "- " + this.form.acctGroup.getName() + "<br>" + "- " + this.form.certificate.getName() + "</HTML>";
            MessageDialogs.showErrorAndFocus(this.form, this.form.serverInterfaces, message );  
            return false;     
        } 

        if (this.settings.getEnableMode().isEmpty() && isNeededAND) {
            String message = "<HTML>In order to enable MDM proxy service, you must configure the following fields:<br><br>- " +
            this.form.checkinPort.getName() + "<br>" +
            "- " + this.form.authGroup.getName() + "<br>" +
            "- " + this.form.acctGroup.getName() + "<br>" + 
            "- " + this.form.certificate.getName() + "</HTML>";
            MessageDialogs.showErrorAndFocus(this.form, this.form.serverInterfaces, message );  
            return false; 
        } 

        return true;   
    }

    /**
     * A selected group must contain at least one server; "-- None --" gives null and passes.
     */
    private boolean checkAaaGroup(InterfaceComboBox combo){
        String value = combo.getSelectedGroup();
        if (value != null){
            // The name comes from the device's own group list, so the lookup is expected to find
            // it.
            AaaServerGroup bean = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().findByName(value);
            if (bean.isEmpty()) {
                MessageDialogs.showErrorAndFocus(combo, 
                                                 combo, "The selected " + combo.getName() + " is empty. Please add AAA server to the group, or chose " +
                                                          "one with AAA server(s) defined.");                                   
                return false;
            }
        }
        return true;
    }

    /**
     * The form's fields are package-visible so the outer panel reads and fills them directly.
     */
    private static class ProxyFieldsPanel extends JPanel {
        AaaGroupCheckBoxCombo serverInterfaces = new AaaGroupCheckBoxCombo();
        InterfaceComboBox authGroup = new InterfaceComboBox();
        InterfaceComboBox acctGroup = new InterfaceComboBox();
        KeyTypeComboBox certificate = new KeyTypeComboBox();
        JCheckBox enableCheck = new JCheckBox("Enable");
        JTextField enrollPort = new JTextField(6);
        JTextField checkinPort = new JTextField(6);
        JTextField sessionLimit = new JTextField(6);
        JTextField checkinTimeout = new JTextField(6);
        JTextField enrollTimeout = new JTextField(6);


        private static String DESCRIPTION = "Configure MDM proxy by enabling the feature on the specified interface(s). Once defined, the ASA will listen on the specified interface for MDM specific requests from MDM clients.";

        ProxyFieldsPanel() {
            // Six layout columns; the description label spans all of them.
            ExtendedFormBuilder formlayout = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this); 
            formlayout.appendLineWithSpan(new WrappingLabel(DESCRIPTION), 6);
            formlayout.appendSeparator("Access Interface");
            formlayout.appendLabelledLine("MDM Server Access Interface(s):", serverInterfaces);
            formlayout.appendLabelledLine("Enrollment Port (optional):", enrollPort);
            formlayout.appendLabelledLine("Check-in Port:", checkinPort);
            formlayout.appendLabelledLine("Session limit:", sessionLimit);
            formlayout.appendLabelledLine("Checkin session timeout:", checkinTimeout);
            formlayout.appendLabelledLine("Enrollment session timeout:", enrollTimeout);            
            formlayout.appendSeparator("Radius Server Groups");
            formlayout.appendLabelledLinePair("Authentication Server Group:", authGroup,
                                              new JButton(new NewServerGroupAction(authGroup, acctGroup)));
            formlayout.appendLabelledLinePair("Accounting Server Group:", acctGroup,
                                              new JButton(new NewServerGroupAction(acctGroup, authGroup)));
            formlayout.appendSeparator("MDM Server Authentication");
            formlayout.appendLabelledLinePair("Device Certificate:", certificate, new MultiActionButton("Manage ...", certificate));            
            formlayout.appendLabelledLine("Password Management" , enableCheck);
            
            // set the alignment of the fields and the filter of the certificate list
            JTextField[] fields = {checkinPort, enrollPort, sessionLimit, checkinTimeout, enrollTimeout};  
            for (JTextField item : fields) {
                item.setHorizontalAlignment(JTextField.RIGHT);                
            }            
            // Restricts the certificates offered in this combo.
            certificate.setFilterType(6);               
            // These names are also the field names quoted in validation error messages.
            checkinPort.setName("Check-in Port");
            authGroup.setName("Authentication Server Group");
            acctGroup.setName("Accounting Server Group");
            certificate.setName("Device Certificate");
        }
    }

    /**
     * Despite its name, lists only the device's RADIUS server groups, preceded by a "-- None --"
     * entry.
     */
    private static class InterfaceComboBox extends JComboBox {
        static final String NONE_ITEM = "-- None --";

        InterfaceComboBox() {
            AaaServerGroup[] groups = MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().toArray();

            // The constant itself is added, so the identity comparison in getSelectedGroup detects
            // it.
            this.addItem(NONE_ITEM);
            for (int i = 0; i < groups.length; i++) {
                if (groups[i].getProtocol().equals("radius"))
                    this.addItem(groups[i].getName());
            }
        }

        /**
         * Null selects "-- None --"; a name missing from the list is passed to setSelectedItem as
         * is.
         */
        public void setGroup(String name) {
            if (name == null)
                super.setSelectedItem(NONE_ITEM);
            else
                super.setSelectedItem(name);
        }

        public String getSelectedGroup() {
            if (super.getSelectedItem() == NONE_ITEM)
                return null;
            return (String)super.getSelectedItem();
        }
    }

    /**
     * Despite its name, offers the device's interfaces as checkable items, not server groups.
     */
    private static class AaaGroupCheckBoxCombo extends CheckBoxListComboBox {
        AaaGroupCheckBoxCombo() {
            super(loadGroupNames());
            setEditable(false);
        }

        /**
         * Keeps only interfaces that have a primary IP and are not excluded, by their interface
         * names, in device order.
         */
        static String[] loadGroupNames() {
            ArrayList list = new ArrayList();            
            for (FirewallInterface interfaceItem : MainFrameController.currentDevice().getInterfaces()) {
               if (interfaceItem.getPrimaryIp() != null && !interfaceItem.isExcluded()) {
                   list.add(interfaceItem.getNameIf());                               
               } 
            }
  
            String[] names = new String[list.size()];
            list.toArray(names);
            
            return names;
        }    
    }

    /**
     * Creates a new server group from the form and makes it selectable in every combo given; the
     * first combo also selects it.
     */
    private static class NewServerGroupAction extends AbstractAction {
        private InterfaceComboBox[] targets;

        /**
         * Order matters: the first target is the combo next to the clicked button and receives the
         * selection.
         */
        NewServerGroupAction(InterfaceComboBox... targets) {
            super("New ...");
            this.targets = targets;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MdmServerGroupPage editor = new MdmServerGroupPage();

            // The editor is set up for a new entry in the device's server-group collection.
            editor.initialize(0, null, getServerService());
            // Only Cancel stops here; any other dialog result adds the group.
            if (FrameDialog.showDialog(editor.getTitle(), editor.getComponent2(), editor) == FrameDialog.RESULT_CANCEL)
                return;

            editor.reset();
            AaaServerGroup newItem = (AaaServerGroup)editor.getEditedValue();
            // The new group is stored on the device before its name is offered in the combos.
            getServerService().addEntry(newItem);
            // Each target gets the name so the authentication and accounting combos stay in step.
            for (int i = 0; i < targets.length; i++)
                targets[i].addItem(newItem.getName());

            targets[0].setSelectedItem(newItem.getName());
        }

        /**
         * Looked up on each call, so it always refers to the current device's server groups.
         */
        private KeyedCollection getServerService() {
            return MainFrameController.currentDevice().getConfiguration().getAuthServerGroups().asCollection();
        }

    }
}
