/*
 * Edits one failover MAC pair, which is an interface name plus an active and a standby address,
 * for either a failover group or another failover owner. initialize builds the form through
 * buildForm and then swaps the interface placeholder for a fixed label or a filled combo. isActive
 * parses both text fields through parseAddress and shows all errors together. reset turns the
 * fields into currentEntry, which getEditedValue and isModified3 then read.
 * findCandidateInterfaces supplies the interface names offered when a pair is created.
 */
package com.cisco.pdm.context;

import com.cisco.core.model.ModelObject;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for adding/editing an interface MAC address.
 * Works for a failover group as well as for other failover configurations.
 */
public final class InterfaceMacAddressPanel extends JPanel implements EditableItem {

    private WrappingLabel infoText = new WrappingLabel();
    private JLabel failoverGroupLabel = new JLabel();
    private JLabel physicalInterfaceLabel = new JLabel();
    private DMChoice interfaceCombo = new DMChoice(false);
    /**
     * Placeholder that buildForm lays out in the physical interface row. initialize reads its cell
     * and removes it, then puts the label or the combo in that same cell. Because it starts as
     * interfaceCombo, create mode with several candidates puts the same component back.
     */
    private JComponent interfaceComponent = interfaceCombo;
    private WrappingLabel helpText =
          new WrappingLabel("Enter MAC addresses for the active and standby interfaces in hexadecimal format (for example 0123.4567.89AB).");
    private JTextField activeAddressField = new JTextField();
    private JTextField standbyAddressField = new JTextField();
    /**
     * Null when creating. In edit mode it holds the pair passed to initialize.
     */
    private FailoverMacPair originalEntry;
    /**
     * Set only by reset, so it stays null until reset has run.
     */
    private FailoverMacPair currentEntry;
    private FailoverConfig2 owner;
    /**
     * These two strings reach findCandidateInterfaces, where they are compared with interface
     * names. An interface whose name equals either one is left out of the candidates.
     */
    private String activeMac;
    private String standbyMac;
    /**
     * Last parse results stored by isActive. A result is null when its field failed the format or
     * hex check.
     */
    private MacAddress parsedActiveMac;
    private MacAddress parsedStandbyMac;
    /**
     * Mode passed to initialize. Mode 2 selects the edit title, and mode 3 is rejected.
     */
    private int mode;
    private ExtendedFormBuilder layoutEditor;

    public InterfaceMacAddressPanel(FailoverConfig2 owner, String activeMac, String standbyMac) {
        this.owner = owner;
        this.activeMac = activeMac;
        this.standbyMac = standbyMac;
    }

    /**
     * This dialog as a single component.
     */
    @Override
    public Component getComponent2() {
        return this;
    }

    /**
     * Get edited value.
     */
    @Override
    public Object getEditedValue() {
        return currentEntry;
    }

    /**
     * Indicate if user has edited the entry.
     */
    @Override
    public boolean isModified3() {
        return !currentEntry.equals(originalEntry);
    }

    /**
     * Get title for dialog based on mode.
     */
    @Override
    public String getTitle() {
        // Any mode other than 2, including the create case, gets the add title.
        return mode == 2
              ? "Edit Interface MAC Address"
              : "Add Interface MAC Address";
    }

    /**
     * Initialize the dialog.
     * @param mode dialog mode; pasting is not supported.
     * @param originalData null when creating, otherwise pre-existing data.
     * @param clipboardData ignored.
     */
    @Override
    public void initialize(int mode, Object originalData, Object clipboardData) {
        // 3 is the paste mode
        if (mode == 3)
            throw new IllegalArgumentException("Cannot paste!");
        // Mode is stored before any layout work so that getTitle reflects it.
        this.mode = mode;
        originalEntry = (FailoverMacPair) originalData;
        if (originalData == null) {
            buildForm("Create");
            //
            // Replace interface combo with label or filled combo
            //
            CellConstraints cc = layoutEditor.getLayout().getConstraints(interfaceComponent);
            remove(interfaceComponent);
            String[] interfaceList = findCandidateInterfaces(owner, activeMac, standbyMac);
            // One candidate is shown as a fixed label. Zero or several fill the combo, so zero
            // leaves it empty. For example, {inside} gives the label "inside", while {inside, dmz}
            // gives a combo sorted as dmz, inside.
            if (interfaceList.length == 1) {
                String name = interfaceList[0];
                physicalInterfaceLabel.setText(name);
                add(physicalInterfaceLabel, cc);
            } else {
                for (int i = 0; i < interfaceList.length; i++)
                    interfaceCombo.addEntry(interfaceList[i]);
                interfaceCombo.sortItems();
                add(interfaceCombo, cc);
            }
        } else {
            //
            // Edit existing:
            //
            buildForm("Edit");
            FormLayout layout = layoutEditor.getLayout();
            // When editing, the interface of an existing pair cannot change, so only its name is
            // shown.
            physicalInterfaceLabel.setText(originalEntry.getInterfaceId());

            //
            // Replace interface combo with label
            //
            CellConstraints cc = layout.getConstraints(interfaceComponent);
            remove(interfaceComponent);
            add(physicalInterfaceLabel, cc);
            // The address fields are prefilled from the stored MacAddress values through toString.
            activeAddressField.setText(originalEntry.getActiveMacAddress().toString());
            standbyAddressField.setText(originalEntry.getStandbyMacAddress().toString());
        }
        // Components were swapped after the form was built, so the panel must be laid out again.
        revalidate();
    }

    /**
     * Builds the edited entry from the fields.
     */
    @Override
    public void reset() {
        // A non-empty label means either edit mode or a single create candidate. An empty label
        // means the name comes from the combo, which yields null if nothing is selected.
        String name = physicalInterfaceLabel.getText();
        if(name.length() == 0)
        	name = (String)interfaceCombo.getSelectedItem();
        
        // The MacAddress constructors parse the raw field text. As the catch in parseAddress
        // shows, text that fails its checks can make them throw NumberFormatException.
        currentEntry =
                new FailoverMacPair(name,
                                    new MacAddress(activeAddressField.getText()),
                                    new MacAddress(standbyAddressField.getText()));
    }

    void buildForm(String modifier) {
        // Builds a nested address form first and then the main form directly on this panel.
        // modifier ("Create" or "Edit") begins the info sentence.
        activeAddressField.setColumns(15);
        standbyAddressField.setColumns(15);
        this.interfaceCombo.setPreferredSize(new Dimension(150, 20));
        // These names are reused by parseAddress inside its error messages.
        this.activeAddressField.setName("active MAC address");
        this.standbyAddressField.setName("standby MAC address");

        ExtendedFormBuilder addressForm =
              new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", false);
        addressForm.appendLineWithSpan(helpText, 8);
        addressForm.appendParagraphGap();
        addressForm.append("Active Interface:", activeAddressField);
        addressForm.appendLabelledLine("Standby Interface:", standbyAddressField);

        // The main form has four columns, and both full-width lines span 4.
        layoutEditor = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        // Owners other than failover groups get the generic Active/Standby text and no group
        // number row.
        if (!(this.owner instanceof FailoverGroup)) {
            infoText.setText(modifier + " active and standby MAC address associations " +
                           "to a physical interface of Active/Standby failover.");
        } else {
            FailoverGroup config = (FailoverGroup) this.owner;
            infoText.setText(modifier + " active and standby MAC address associations " +
                            "to a physical interface of the failover group.");
            this.failoverGroupLabel.setText(config.getFailoverGroupNumber());
            layoutEditor.appendLabelledLine("Failover Group Number:", failoverGroupLabel);
        }
        layoutEditor.appendLineWithSpan(infoText, 4);

        // The interfaceComponent cell is the one initialize later fills with the label or the
        // combo.
        layoutEditor.appendLabelledLine("Physical Interface:", interfaceComponent);
        layoutEditor.appendSeparator("MAC Addresses");
        layoutEditor.appendLineWithSpan(addressForm.getPanel(), 4);
    }

    /**
     * Returns the parsed address or null, adding any error to v against the field. The shape check
     * runs first: "0123.4567.89AB" has 14 characters with dots at indexes 4 and 9 and passes,
     * while "0123456789AB" has 12 characters and fails without parsing.
     */
    private static MacAddress parseAddress(InputValidator v, JTextField field) {
        String name = field.getName();
        String address = field.getText().trim();
        MacAddress mac = null;
        if (address.length() != 14 || address.charAt(4) != '.' || address.charAt(9) != '.') {
            v.addErrorField(field, "The " + name + " should be XXXX.XXXX.XXXX where each X is a "
                    + "hexadecimal character [0123456789abcdefABCDEF].\n");
            return null;
        }
        // This step reached only for text of the right shape, so the parse failure caught here
        // comes from non-hex characters.
        try {
            mac = new MacAddress(address);
        } catch (NumberFormatException ex) {
            v.addErrorField(field, "Incorrect " + name + ", " + address
                    + ".  Should be XXXX.XXXX.XXXX where each X is a "
                    + "hexadecimal character [0123456789abcdefABCDEF].\n");
            return null;
        }
        // A multicast address records an error but is still returned non-null, so isActive goes on
        // to the equality check.
        if (mac.isMulticast()) {
            v.addErrorField(field, "The " + name + " " + mac.toString()
                    + " must not set the multicast bit, 0100.0000.0000.\n ");
        }
        return mac;
    }

    @Override
    public boolean isActive() {
        // One validator gathers all errors so that they are shown together, and the result of show
        // decides the method's return value.
        InputValidator v = new InputValidator();

        this.parsedActiveMac = parseAddress(v, this.activeAddressField);
        if (this.parsedActiveMac != null) {
            // The standby field is parsed only when the active one parsed, so a bad active address
            // shows only its own error.
            this.parsedStandbyMac = parseAddress(v, this.standbyAddressField);
            if (this.parsedStandbyMac != null && this.parsedActiveMac.equalsAddress(this.parsedStandbyMac)) {
                // The duplicate-address error is attached to the active field.
                v.addErrorField(this.activeAddressField, "The active and standby MAC addresses should not be the same.\n");
            }
        }
        return v.show(true);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /**
     * Returns the identifier of this panel.
     */
    @Override
    public String getCaption() {
        // The owner type chooses between two identifiers, one for failover groups and one for any
        // other owner.
        if (owner instanceof FailoverGroup)
            return "ae_interface_mac_address_group";
        else
            return "ae_interface_mac_address";
    }

    /**
     * Return the list of interfaces that have no MAC address entry yet.
     */
    public static String[] findCandidateInterfaces(FailoverConfig2 owner, String activeMac, String standbyMac) {
        // The list keeps the device's interface order, and initialize sorts the combo afterwards.
        Vector interfaceList = new Vector();
        ModelObject top = owner.getTop();
        InterfaceBase[] interfaces;
        boolean showAllInterfaces = false;
        // Non-physical interfaces are offered only under a Firewall with feature 67. A
        // SystemConfig offers physical interfaces only, and any other top throws.
        if (top instanceof Firewall) {
            interfaces = owner.getFirewall().getAllInterfaces();
            showAllInterfaces =
                  owner.getFirewall()
                    .isFeatureEnabled(67);
        } else if (top instanceof SystemConfig) {
            interfaces = owner.getSystem().getInterfaces();
        } else {
            throw new IllegalArgumentException("illegal top");
        }
        // Null slots in the interface array are skipped.
        for (int i = 0; i < interfaces.length; i++) {
            if (interfaces[i] == null) {
                continue;
            }
            String name = interfaces[i].getName();
            //
            // Don't include active AND standby interfaces
            //
            if ((showAllInterfaces || interfaces[i].isPhysical()) &&
              !name.equals(activeMac) && !name.equals(standbyMac)){
                // A non-null result means the owner already has an entry under this name, so the
                // name is not offered again.
                Object found = owner.getInterfaceByName(name);
                if (found == null) {
                    interfaceList.addElement(name);
                }
            }
        }
        // The result is an empty array when no interface qualifies.
        String[] available = new String[interfaceList.size()];
        for (int i = 0; i < interfaceList.size(); i++) {
            available[i] = (String) interfaceList.elementAt(i);
        }
        return available;
    }
}

