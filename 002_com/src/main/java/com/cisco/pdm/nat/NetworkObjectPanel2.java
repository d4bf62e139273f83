/*
 * Provides a Swing form for creating or editing one network object of type Host, Network, Range or
 * FQDN, or the placeholder DUMMY type, with an optional collapsible NAT section below it. The
 * constructor builds the rows and wires the listeners. Choosing a type runs applyTypeLayout to
 * enable the matching rows. Toggling IPv4/IPv6 runs applyIpVersion, which stores the address, end
 * address and description typed for the old version and restores those of the new one. loadObject
 * fills the form from an existing object; apply validates every field and then inserts a new
 * NetworkObject2 into the NAT configuration, merges the edit into the loaded object, or hands
 * unnamed input to a CommitDialog, and getResult returns the resulting object. The static fields
 * ipv6Mode and selectedType are shared by every instance of the panel.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.desktop.components.CollapsiblePane2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.gui.swing.components.MaskField;
import com.cisco.gui.desktop.components.MaskLabel;
import com.cisco.gui.desktop.components.event.DocumentChangeListener;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.AutoNatRule;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.InterfaceObject;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NatRule;
import com.cisco.pdm.pdmdata.nat.NatRule2;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.NetworkObject2;
import com.cisco.pdm.pdmdata.nat.ObjectManager;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * One instance edits at most one object at a time: networkObject holds the object given to
 * loadObject or the one produced by the last successful apply, and editing records whether
 * loadObject received a non-null object.
 */
public final class NetworkObjectPanel2 extends JPanel implements OrderableListListener
{

    /**
     * Object kinds offered in the type combo. The codes of HOST, NETWORK, RANGE and FQDN equal the
     * bits buildLayout tests in allowedTypes (0x10, 0x20, 0x40, 0x1000), and fromValue maps codes
     * from NetworkObject.getType back to a constant. DUMMY is never added to the combo; apply
     * reaches it only through resolveDummyType.
     */
    public static enum ObjectType
    {
        NETWORK(Integer.valueOf(32), "Network"),
        HOST(Integer.valueOf(16), "Host"),
        RANGE(Integer.valueOf(64), "Range"),
        FQDN(Integer.valueOf(4096), "FQDN"),
        DUMMY(Integer.valueOf(2097152), "DUMMY");

        private final Integer value;
        private final String label;

        /**
         * Reverse lookup from code to constant, filled once when the enum class initializes; the
         * five codes differ, so no entry overwrites another.
         */
        private static final Map<Integer, ObjectType> BY_VALUE;
        static
        {
            BY_VALUE = new HashMap<Integer, ObjectType>();
            for (ObjectType t : values())
            {
                BY_VALUE.put(t.value, t);
            }
        }

        private ObjectType(Integer value, String label)
        {
            this.value = value;
            this.label = label;
        }

        public int getValue()
        {
            return value;
        }

        @Override
        public String toString()
        {
            return label;
        }

        /**
         * Examples: legacy 2 becomes 16 and returns HOST, legacy 4 becomes 32 and returns NETWORK,
         * 64 returns RANGE directly, and a code absent from BY_VALUE, such as 8, returns null.
         */
        public static ObjectType fromValue(int value)
        {
            // deal with legacy constants that map to the same enum value
            switch (value)
            {
                case 2:
                    value = 16;
                    break;
                case 4:
                    value = 32;
                    break;
            }
            return BY_VALUE.get(value);
        }
    }

    private static final String NAME_TEXT = "Name:";
    private static final String OPTIONAL_NAME_TEXT = "Name: (optional)";

    final JTextField nameField = new JTextField();

    final JLabel nameLabel = new JLabel(OPTIONAL_NAME_TEXT);

    final JLabel typeLabel = new JLabel("Type:");

    final JComboBox typeCombo = new JComboBox();

    private final JRadioButton ipv4Button = new JRadioButton("IPv4");

    private final JRadioButton ipv6Button = new JRadioButton("IPv6");

    private final JLabel ipVersionLabel = new JLabel("IP Version:");

    final JTextField startAddressField = new JTextField(25);

    final JLabel ipAddressLabel = new JLabel("IP Address:");

    final JTextField endAddressField = new JTextField(25);

    final JLabel endAddressLabel = new JLabel("End Address:");

    final JTextField fqdnField = new JTextField(25);
    final JLabel fqdnLabel = new JLabel("FQDN:");
    final MaskLabel addressTypeToggle = new MaskLabel();
    /**
     * addressTypeToggle and netmaskField are both told the current IP version through setIpv6 in
     * applyIpVersion; apply reads the mask text from netmaskField only for the Network type.
     */
    final MaskField netmaskField = new MaskField();
    final JLabel descriptionLabel = new JLabel("Description:");

    final JTextField descriptionField = new JTextField(25);

    /**
     * Null makes apply use firewall.getNatConfig(); any non-null value makes it use
     * getScopedNatConfig(), stamp the scope on the new object and, when an object is edited in
     * place, record change-list entries.
     */
    private String scope = null;
    /**
     * Created only by showCommitDialog and kept afterwards, so getResult can return the dialog's
     * result for objects saved without a name.
     */
    CommitDialog commitDialog = null;

    /**
     * Inner form holding the rows from name through description; FormBuilder.setRowEnabled
     * elsewhere addresses its rows by one of their components.
     */
    FormBuilder layout;

    private final ManagerApplet context;

    private final Firewall firewall;
    /**
     * Version applied to the fields right now; changed only in applyIpVersion. It starts false, so
     * selecting IPv4 in the constructor causes no swap of field texts.
     */
    private boolean ipv6;
    /**
     * Read once from firewall feature 225. When false, ranges reject IPv6 addresses, objects with
     * NAT reject IPv6, the NAT controls are disabled while IPv6 is selected, and canChangeType
     * refuses version changes for objects used by access rules or groups.
     */
    private final boolean ipv6Enabled;
    /**
     * Bit 0x400 must be set for IPv6 to stay selectable (setFlags forces IPv4 when it is clear);
     * the IP version row is enabled only when both 0x200 and 0x400 are set.
     */
    private int flags;
    /**
     * When true, natPanel exists, the NAT pane is added below the form and apply always validates
     * a name (given feature 169), which is why the name label then never says optional.
     */
    private boolean natEnabled = true;
    NetworkObject networkObject;

    // Save object type selection for consecutive editing
    private static ObjectType selectedType = ObjectType.HOST;
    // Save address type selection for consecutive editing
    private static boolean ipv6Mode = false;
    /**
     * True once loadObject got a non-null object; apply then updates or replaces networkObject
     * instead of inserting a fresh rule.
     */
    private boolean editing;

    /**
     * Bit mask deciding which types buildLayout puts into typeCombo; the exact value 96 also makes
     * the constructor start on Range.
     */
    private final int allowedTypes;

    CollapsiblePane2 natPane = new CollapsiblePane2("NAT");
    NatAdvancedOptionsPanel natPanel;
    /**
     * Per-version copies of the start address, end address and description, written when the IP
     * version is toggled so that switching back brings back what was typed for that version.
     */
    private String savedIpv4Address = "";
    private String savedIpv6Address = "";
    private String savedIpv6EndAddress = "";
    private String savedIpv4EndAddress = "";
    private String savedIpv6Description = "";
    private String savedIpv4Description = "";
    /**
     * Address and description as loaded by loadObject; setFqdnEnabled(false) falls back to them
     * when the user leaves the FQDN type. Both stay empty for a new object.
     */
    private String originalAddress = "";
    private String originalDescription = "";

    /**
     * No context and NAT disabled, so natPanel stays null and every NAT-related branch is skipped.
     */
    public NetworkObjectPanel2(int flags, Firewall firewall)
    {
        this(flags, firewall, null, false);
    }

    public NetworkObjectPanel2(int flags, Firewall firewall, ManagerApplet context,
            boolean enableNAT)
    {
        // The mask 2101360 (0x201070) has the bits 0x10, 0x20, 0x40 and 0x1000 set, so every type
        // buildLayout knows is offered whenever the firewall features allow it.
        this(flags, 2101360, firewall, context, enableNAT);
    }

    /**
     * @param flags
     *            flags dictating ipv4/ipv6 controls
     * @param enableNAT
     *            flag to enable NAT controls on the UI
     */
    public NetworkObjectPanel2(int flags, int allowedTypes, Firewall firewall,
            ManagerApplet context, boolean enableNAT)
    {
        this.flags = flags;
        this.context = context;
        this.firewall = firewall;
        natEnabled = enableNAT;
        this.allowedTypes = allowedTypes;
        ipv6Enabled = firewall.hasFeature(225);

        // natPanel must exist before buildLayout, which places it inside natPane, and before the
        // type listener, which reaches it through updateNatControls.
        if (enableNAT)
        {
            natPanel = new NatAdvancedOptionsPanel(context, firewall);
            natPanel.setSourceFields(nameField, startAddressField);
        }

        // Exceptions from building the layout are printed and swallowed, so construction continues
        // even with a partly built form.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Detect when a user changes something in the name field
        nameField.getDocument().addDocumentListener(new DocumentChangeListener()
        {
            @Override
            public void documentChanged(DocumentEvent event)
            {
                // The check below reads the static selectedType shared by all panels and only
                // touches Host and Network, whose description row needs a name; Range and FQDN
                // keep the description enabled whatever the name.
                String name = nameField.getText();

                // Disable the description field unless there is a name
                if (selectedType == ObjectType.HOST || selectedType == ObjectType.NETWORK)
                {
                    setDescriptionEnabled(!name.isEmpty());
                }
            }
        });

        // Registered after buildLayout filled the combo, so adding those items runs no layout
        // pass; the selection made below goes through this listener.
        typeCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Also updates the static selectedType that the name listener reads, then
                // re-applies row states and NAT availability for the new type.
                selectedType = (ObjectType) typeCombo.getSelectedItem();
                applyTypeLayout(selectedType);
                updateNatControls();

                refreshPanel();
            }
        });

        // 96 is exactly the RANGE bit 0x40 plus the NETWORK bit 0x20; only for that mask does the
        // panel start on Range, otherwise it starts on Host.
        if (allowedTypes == 96)
        {
            selectedType = ObjectType.RANGE;
        }
        else
        {
            selectedType = ObjectType.HOST;
        }
        typeCombo.setSelectedItem(selectedType);

        // ItemListener fires on both selection and deselection; because the two buttons share a
        // ButtonGroup, choosing IPv4 deselects IPv6 and arrives here as applyIpVersion(false).
        ipv6Button.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                applyIpVersion(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        // Select default IP version: Use IPv6 if user had selected it last time
        if (((flags & 0x200) != 0) && ((ipv6Mode == false) || ((flags & 0x400) == 0)))
        {
            // Trace: flags 0x600 with ipv6Mode false gives IPv4; flags 0x600 with ipv6Mode true
            // gives IPv6; flags 0x200 alone gives IPv4 whatever ipv6Mode holds; flags without
            // 0x200 give IPv6.
            ipv4Button.setSelected(true);
        }
        else
        {
            ipv6Button.setSelected(true);
        }

        // Example: flags 0x200 alone leaves the version row disabled with IPv4 fixed; only 0x600
        // lets the user switch.
        FormBuilder.setRowEnabled(ipVersionLabel, (flags & 0x600) == 0x600);
    }

    /**
     * Refreshes the Network Object Panel.
     */
    void refreshPanel()
    {
        // Only asks for a repaint; no revalidate is issued here.
        repaint();
    }

    private boolean hasNatConfigured()
    {
        // && binds tighter than ||: true when the NAT check box is ticked, or when the edited
        // object is a NetworkObject2 that already carries a NAT rule.
        return natPanel != null && natPanel.autoNatCheckBox.isSelected() ||
                networkObject instanceof NetworkObject2 &&
                        ((NetworkObject2) networkObject).getNat() != null;
    }

    private void updateNatControls()
    {
        // Guard needed because natPanel is null when NAT is disabled.
        if (natEnabled)
        {
            // FQDN object does not support NAT
            if (typeCombo.getSelectedItem() == ObjectType.FQDN)
            {
                // An FQDN type unticks the box before disabling it, so no stale tick survives
                // while the box cannot be changed.
                natPanel.autoNatCheckBox.setSelected(false);
            }

            // NAT controls are disabled for IPv6 addresses unless IPv6 is enabled
            boolean on = (ipv6Enabled || !ipv6) && typeCombo.getSelectedItem() != ObjectType.FQDN;
            natPanel.autoNatCheckBox.setEnabled(on);
            natPanel.advancedButton.setEnabled(on);
            natPanel.translatedAddrLabel.setEnabled(on);
            natPanel.typeLabel.setEnabled(on);
            natPanel.natTypeCombo.setEnabled(on);
        }
    }

    // Configures layout for the currently selected type
    private void applyTypeLayout(ObjectType selectedType)
    {
        // Each case sets all six row states so no row stays enabled from the previous type. The
        // parameter shadows the static field of the same name. Order matters:
        // setFqdnEnabled(false) rewrites the description from originalDescription, and the
        // setDescriptionEnabled call after it may clear it again when the name is empty.
        switch (selectedType)
        {
            case NETWORK:
                setNameLabelText(true);
                setIpVersionEnabled(true);
                setStartAddressEnabled(true);
                setNetmaskEnabled(true);
                setAddressRangeMode(false);
                setFqdnEnabled(false);
                // Enable description if name is not empty
                setDescriptionEnabled(!(nameField.getText().isEmpty()));
                break;

            case HOST:
                setNameLabelText(true);
                setIpVersionEnabled(true);
                setStartAddressEnabled(true);
                setNetmaskEnabled(false);
                setAddressRangeMode(false);
                setFqdnEnabled(false);
                setDescriptionEnabled(!(nameField.getText().isEmpty()));
                break;

            case RANGE:
                // Range and FQDN show the plain "Name:" label because apply validates a name for
                // them whenever feature 169 is present.
                setNameLabelText(false);
                setIpVersionEnabled(true);
                setStartAddressEnabled(true);
                setNetmaskEnabled(false);
                setAddressRangeMode(true);
                setFqdnEnabled(false);
                setDescriptionEnabled(true);
                break;

            case FQDN:
                setNameLabelText(false);
                setIpVersionEnabled(true);
                setStartAddressEnabled(false);
                setNetmaskEnabled(false);
                setAddressRangeMode(false);
                setFqdnEnabled(true);
                // Enable description
                setDescriptionEnabled(true);
                break;

            // DUMMY disables every address row; apply builds its object from
            // IpAddress.DUMMY_ADDRESS instead of any typed text.
            case DUMMY:
                setNameLabelText(true);
                setIpVersionEnabled(false);
                setStartAddressEnabled(false);
                setNetmaskEnabled(false);
                setAddressRangeMode(false);
                setFqdnEnabled(false);
                // Enable description if name is not empty
                setDescriptionEnabled(!(nameField.getText().isEmpty()));
                break;
        }
    }

    private void setDescriptionEnabled(boolean state)
    {
        // Disabling also wipes the text, so switching to Host or Network with an empty name
        // discards any description typed earlier.
        FormBuilder.setRowEnabled(descriptionField, state);

        // clear the field if it is disabled
        if (!state)
        {
            descriptionField.setText("");
        }
    }

    /**
     * Disabling clears the field first. The address saved for the selected IP version is then
     * written back when the field is empty and either saved value is non-empty.
     */
    private void setStartAddressEnabled(boolean state)
    {
        FormBuilder.setRowEnabled(startAddressField, state);

        // clear the field if it is disabled
        if (!state)
        {
            startAddressField.setText("");
        }

        // Restore the address saved for the selected IP version.
        if (startAddressField.getText().isEmpty() &&
                (!savedIpv6Address.isEmpty() || !savedIpv4Address.isEmpty()))
        {
            if (ipv6Button.isSelected())
            {
                startAddressField.setText(savedIpv6Address);
            }
            else
            {
                startAddressField.setText(savedIpv4Address);
            }
        }
    }

    private void setIpVersionEnabled(boolean state)
    {
        FormBuilder.setRowEnabled(ipVersionLabel, state);
    }

    private void setNetmaskEnabled(boolean state)
    {
        FormBuilder.setRowEnabled(netmaskField, state);
    }

    /**
     * Only Range relabels the first address row and enables the end row; the end field's text is
     * left as it is.
     */
    private void setAddressRangeMode(boolean enabled)
    {
        if (enabled)
        {
            ipAddressLabel.setText("Start Address:");
        }
        else
        {
            ipAddressLabel.setText("IP Address:");
        }

        FormBuilder.setRowEnabled(endAddressField, enabled);
    }

    /*
     * FQDN: Enables/disables controls accordingly.
     */
    private void setFqdnEnabled(boolean state)
    {
        // clear the field as it is disappearing
        if (!state)
        {
            fqdnField.setText("");

            // When switching away from FQDN, restore the address and
            // description shown before, so the user can continue editing.
            if (startAddressField.getText().isEmpty() &&
                    (!savedIpv6Address.isEmpty() || !savedIpv4Address.isEmpty()))
            {
                // Fallback order when leaving FQDN: the saved address of the selected version if
                // either saved value is non-empty, otherwise originalAddress from loadObject,
                // which is empty for a new object.
                if (ipv6Button.isSelected())
                {
                    startAddressField.setText(savedIpv6Address);
                }
                else
                {
                    startAddressField.setText(savedIpv4Address);
                }
            }
            else if (startAddressField.getText().isEmpty())
            {
                startAddressField.setText(originalAddress);
            }
            // Always runs when the FQDN row is disabled, so any description typed since loading is
            // replaced by the loaded one on every switch to a non-FQDN type.
            descriptionField.setText(this.originalDescription);
        }

        // The row is found through fqdnLabel; enabling by either component of a row affects the
        // whole row.
        FormBuilder.setRowEnabled(fqdnLabel, state);
    }

    private void setNameLabelText(boolean optional)
    {
        // Optional only when the caller asks for it and NAT is off, matching apply, which with NAT
        // enabled always validates the name.
        if (optional && !natEnabled)
        {
            nameLabel.setText(OPTIONAL_NAME_TEXT);
        }
        else
        {
            nameLabel.setText(NAME_TEXT);
        }
    }

    private void buildLayout() throws Exception
    {
        // Type combo

        if ((allowedTypes & 0x10) != 0)
        {
            // Items are added in the order Host, Range, Network, FQDN, and the first one added
            // becomes the initial selection. Example: allowedTypes 96 without feature 169 leaves
            // only Network in the list.
            typeCombo.addItem(ObjectType.HOST);
        }

        if (firewall.hasFeature(169) && ((allowedTypes & 0x40) != 0))
        {
            typeCombo.addItem(ObjectType.RANGE);
        }

        if ((allowedTypes & 0x20) != 0)
        {
            typeCombo.addItem(ObjectType.NETWORK);
        }

        if ((firewall != null) && (firewall.hasFeature(210)) && ((allowedTypes & 0x1000) != 0))
        {
            typeCombo.addItem(ObjectType.FQDN);
        }

        // IP version
        netmaskField.setMask("255.255.255.0");
        netmaskField.markAsDefault();
        // The group makes the two version buttons exclusive, which the ipv6Button listener relies
        // on to see IPv4 selections as deselections.
        ButtonGroup bg = new ButtonGroup();
        bg.add(ipv4Button);
        bg.add(ipv6Button);

        // Sub-form that places both radio buttons in one cell of the version row.
        FormBuilder fb = new FormBuilder("default, rgap, default");
        fb.addRow(ipv4Button, ipv6Button);

        // Main layout

        layout = new FormBuilder("pref, lgap, pref:grow", false);

        // Row order here is the on-screen order; later code reaches these rows only through
        // setRowEnabled with one of their components.
        layout.addRow(nameLabel, nameField);
        layout.addRow(typeLabel, typeCombo);
        layout.addRow(ipVersionLabel, fb.getPanel());
        layout.addRow(ipAddressLabel, startAddressField);
        layout.addRow(addressTypeToggle, netmaskField);
        layout.addRow(endAddressLabel, endAddressField);
        layout.addRow(fqdnLabel, fqdnField);
        layout.addRow(descriptionLabel, descriptionField);

        // Starts with the end-address row disabled and the "IP Address:" label until the Range
        // type is applied.
        setAddressRangeMode(false);
        layout.alignLabels(1);
        // setPreferredSize pins the form to the size measured now with every row laid out, so
        // later relabeling and row enabling do not change it.
        layout.getPanel().setPreferredSize(layout.getPanel().getPreferredSize());

        // The outer builder lays out directly into this panel: the form first, then the NAT pane
        // on its own row, starting collapsed.
        FormBuilder fb2 = new FormBuilder("pref:grow", this);
        fb2.add(layout.getPanel());

        if (natEnabled)
        {
            natPane.setContentPane(natPanel);
            fb2.nextRow();
            fb2.add(natPane);
            natPane.setCollapsed(true);
        }
    }

    void setFlags(int flags)
    {
        // Unchanged flags do nothing. Example: going from 0x600 to 0x200 selects IPv4, which
        // through the ipv6Button listener stores the IPv6 texts and restores the IPv4 ones, and
        // then disables the version row.
        if (this.flags != flags)
        {
            if ((flags & 0x400) == 0)
            {
                // If IPv6 is no longer supported, set address type to IPv4.
                ipv4Button.setSelected(true);
            }

            this.flags = flags;

            FormBuilder.setRowEnabled(ipVersionLabel, (flags & 0x600) == 0x600);
        }
    }

    private void applyIpVersion(boolean ipv6)
    {
        boolean oldIpv6 = this.ipv6;
        if (this.ipv6 != ipv6)
        {
            this.ipv6 = ipv6;

            // Save address type selection for consecutive editing
            ipv6Mode = ipv6;

            // The mask field follows the version, and NAT availability is re-evaluated because it
            // depends on ipv6.
            addressTypeToggle.setIpv6(ipv6);
            netmaskField.setIpv6(ipv6);
            updateNatControls();
        }

        // Save address for the previous ipversion selected and
        // retrieve the address if available for the current ipversion
        if (oldIpv6 != ipv6)
        {
            if (oldIpv6)
            {
                savedIpv6Address = startAddressField.getText();
                startAddressField.setText("");
                savedIpv6EndAddress = endAddressField.getText();
                endAddressField.setText("");
                savedIpv6Description = descriptionField.getText();
                descriptionField.setText("");
            }
            else
            {
                savedIpv4Address = startAddressField.getText();
                startAddressField.setText("");
                savedIpv4EndAddress = endAddressField.getText();
                endAddressField.setText("");
                savedIpv4Description = descriptionField.getText();
                descriptionField.setText("");
            }

            if (ipv6)
            {
                startAddressField.setText(savedIpv6Address);
                endAddressField.setText(savedIpv6EndAddress);
                descriptionField.setText(savedIpv6Description);
            }
            else
            {
                startAddressField.setText(savedIpv4Address);
                endAddressField.setText(savedIpv4EndAddress);
                descriptionField.setText(savedIpv4Description);
            }
        }
    }

    /**
     * Sets a scope for the Network Object created and edited using this panel. The scope selects
     * the NAT configuration the object is inserted into.
     */
    public void setScope(String scope)
    {
        // Must be set before apply runs, since apply chooses the NAT configuration and stamps the
        // new object from this value.
        this.scope = scope;
    }

    /**
     * Expands or collapses the NAT section and selects or clears its check box.
     *
     * @param expanded
     */
    public void setNatExpanded(boolean expanded)
    {
        // Does nothing when NAT is disabled. If the pane vetoes the collapse change, the exception
        // is thrown before the check box is touched, so the box keeps its state.
        if (natEnabled)
        {
            try
            {
                natPane.setCollapsed(!expanded);
                natPanel.autoNatCheckBox.setSelected(expanded);
            }
            catch (PropertyVetoException e)
            {
            }
        }
    }

    /**
     * Loads the specified NetworkObject.
     */
    public void loadObject(NetworkObject obj)
    {
        // A null object clears editing and returns early, leaving whatever the fields hold.
        networkObject = obj;
        editing = (networkObject != null);
        if (!editing)
        {
            return;
        }

        // Type
        ObjectType objType = ObjectType.fromValue(networkObject.getType());
        // Selecting the type runs the combo listener, so row states are applied before the field
        // texts are filled in below.
        typeCombo.setSelectedItem(objType);
        typeCombo.setEnabled(true);

        // IP Version
        if (networkObject.getIpVersion() == 1024)
        {
            // The version is chosen before any address text is written, because the swap in
            // applyIpVersion clears the address and description fields; filling them first would
            // move the loaded values into the saved slots.
            ipv6Button.setSelected(true);
        }
        else
        {
            ipv4Button.setSelected(true);
        }

        // IP Address
        IpAddress addr = networkObject.getAddress();
        if (addr != null)
        {
            startAddressField.setText(addr.toString());
            // Kept as shown in the field so setFqdnEnabled can restore exactly this text.
            originalAddress = startAddressField.getText();
        }

        // Netmask
        IpMask mask = networkObject.getMask();
        if (mask != null)
        {
            // The default netmask stays when the object has no mask.
            netmaskField.setMask(mask.toString());
        }

        if (networkObject instanceof NetworkObject2)
        {

            // Name
            NetworkObject2 networkObject2 = (NetworkObject2) networkObject;
            // For a NetworkObject2 the name, range end or FQDN, description and NAT rule are
            // loaded; other objects only get the description from their address below.
            nameField.setText(networkObject2.getName());

            if (networkObject2.isRange())
            {
                // Set End Address
                endAddressField.setText(networkObject2.getAddress2().toString());
            }
            else if (networkObject2.isFqdn())
            {
                // Set FQDN
                fqdnField.setText(networkObject2.getFqdn());
            }

            // Description
            descriptionField.setText(networkObject2.getDescription4());

            // NAT
            if (natEnabled)
            {
                try
                {
                    NatRule natRule = networkObject2.getNat();
                    // The NAT pane opens only when the object already has a NAT rule; a veto of
                    // that change is ignored.
                    natPanel.setNatRule(natRule);
                    natPanel.setSourceFields(nameField, startAddressField);
                    natPane.setCollapsed(natRule == null);
                }
                catch (PropertyVetoException ex)
                {
                }
            }
        }
        else
        {
            // Description
            descriptionField.setText(addr.getDescription());
        }
        // Saving the original description to restore it if FQDN is
        // disabled.
        originalDescription = descriptionField.getText();
    }

    /**
     * Validates the input and applies it, without accepting an already existing object.
     */
    @Override
    public boolean validateInput()
    {
        // Passes allowObjExist false, so a matching existing object other than the one being
        // edited is reported as an error rather than reused; main is passed on to the commit
        // dialog.
        return apply(false, true);
    }

    // Validates a network object's address
    private IpAddress parseAddress(JTextField field)
    {
        // Returns null after a validator has shown its error, so callers only propagate false. The
        // text is checked against the panel's selected version, then an equal address already in
        // the global NAT configuration is returned instead of the new instance, so objects share
        // it.
        if (!InputValidator.validateInputField(this, field, 0, 2))
        {
            return null;
        }
        else if (!InputValidator.validateIpByVersion(this, field, ipv6 ? 1024 : 512))
        {
            return null;
        }
        else
        {
            IpAddress addr = new IpAddress(field.getText().trim());
            // If such an IP address already exists, use it.
            IpAddress tmp = firewall.getNatConfig().findAddress(addr);
            return ((tmp != null) ? tmp : addr);
        }
    }

    public boolean validateName(final String name)
    {
        // NetworkObject2.validateName returns error text or null; on error the message is shown
        // and focus moves to the name field.
        String errorMsg = NetworkObject2.validateName(name);
        if (errorMsg != null)
        {
            InputValidator.showErrorAndFocus(this, nameField, errorMsg);
            return false;
        }
        else
        {
            return true;
        }
    }

    // Validates a network object's prefix length or netmask
    public boolean validatePrefix(String prefixLengthString, IpMask mask, IpAddress addr,
            JTextField startAddressFieldNoNAT)
    {
        if (ipv6)
        {
            IpAddress networkAddress = addr.applyPrefix(mask);
            if (!addr.sameAs(networkAddress))
            {

                InputValidator.showErrorAndFocus(this, startAddressFieldNoNAT,
                        "The IP Address " + startAddressFieldNoNAT.getText().trim() +
                                " does not match with prefix length " + prefixLengthString +
                                "." + "\n- To specify a network use " +
                                networkAddress.toString() + "/" +
                                prefixLengthString + ".\n- To specify a host use " +
                                startAddressFieldNoNAT.getText().trim() + "/128.");
                return false;
            }

        }
        else
        {
            IpAddress networkAddress = addr.applyNetmask(mask);
            if (!addr.sameAs(networkAddress))
            {
                InputValidator.showErrorAndFocus(this, startAddressFieldNoNAT,
                        "The IP Address " + startAddressFieldNoNAT.getText().trim() +
                                " does not match with Netmask " + prefixLengthString +
                                "." + "\n- To specify a network use " +
                                networkAddress.toString() + "/" +
                                prefixLengthString + ".\n- To specify a host use " +
                                startAddressFieldNoNAT.getText().trim() +
                                "/255.255.255.255.");
                return false;
            }
        }
        return true;
    }

    public boolean validateRange()
    {
        IpAddress addr = parseAddress(startAddressField);
        if (addr == null)
        {
            return false;
        }
        else if (addr.isIpv6() && !ipv6Enabled)
        {
            InputValidator.showErrorAndFocus(this, startAddressField,
                    "Start Address cannot be IPv6.");
            return false;
        }

        IpAddress endAddr = parseAddress(endAddressField);
        if (endAddr == null)
        {
            return false;
        }
        else if (endAddr.isIpv6() && !ipv6Enabled)
        {
            InputValidator.showErrorAndFocus(this, endAddressField, "End Address cannot be IPv6.");
            return false;
        }
        else if (addr.isIpv6() != endAddr.isIpv6())
        {
            InputValidator.showErrorAndFocus(this, endAddressField,
                    "Start and End Addresses must be the same IP type.");
            return false;
        }

        if (endAddr.isLessOrEqual(addr))
        {
            String errorMessage = "The Ending IP Address must be greater than the Starting IP Address.";
            if (endAddr.sameAs(addr))
            {
                errorMessage += "\nUse Host to specify a single address.";
            }
            InputValidator.showErrorAndFocus(this, endAddressField, errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Returns the NetworkObject added/edited through this panel.
     */
    public AddressRef getResult()
    {
        // With NAT disabled, an empty name and a type other than Range, the result is the commit
        // dialog's, or null if no dialog was shown; otherwise networkObject.
        if (!natEnabled && nameField.getText().length() == 0 &&
                typeCombo.getSelectedItem() != ObjectType.RANGE)
        {
            // No name given: the result comes from the commit dialog, if one was shown
            if (commitDialog == null)
                return null;
            else
                return commitDialog.result;
        }
        else
        {
            return networkObject;
        }
    }

    private ObjectType resolveDummyType(ObjectType type)
    {
        // Empty input becomes DUMMY: Host needs an empty start address, Range both addresses
        // empty, Network both address and mask empty, FQDN an empty FQDN. Example: Range with only
        // the end address filled stays Range.
        if (type == ObjectType.HOST)
        {
            if (startAddressField.getText().isEmpty())
                type = ObjectType.DUMMY;
        }
        else if (type == ObjectType.RANGE)
        {
            if (startAddressField.getText().isEmpty() && endAddressField.getText().isEmpty())
                type = ObjectType.DUMMY;
        }
        else if (type == ObjectType.NETWORK)
        {
            if (startAddressField.getText().isEmpty() && netmaskField.getMask().isEmpty())
                type = ObjectType.DUMMY;
        }
        else if (type == ObjectType.FQDN)
        {
            if (fqdnField.getText().isEmpty())
                type = ObjectType.DUMMY;
        }
        return type;
    }

    /**
     * Performs all necessary validation and then updates the object reference for this panel.
     */
    public boolean apply(boolean allowObjExist, boolean main)
    {
        // Errors clear ok so later checks are skipped; most return false only at the end, while
        // the description, NAT-mapping and type-change checks return at once. True means
        // networkObject now refers to the created, edited or reused object.
        boolean ok = true;

        String name = nameField.getText().trim();
        IpAddress addr = null;
        IpMask mask = null;
        ObjectType selectedType = (ObjectType) typeCombo.getSelectedItem();

        // Only when the caller accepts existing objects and the device's obs flag is set is empty
        // input turned into DUMMY.
        if (allowObjExist && AsdmMainWindow.getFirePowerDevice().getObsFlag())
        {
            selectedType = resolveDummyType(selectedType);
        }

        // The named path needs feature 169 and either NAT enabled, a typed name, or a Range or
        // FQDN type; everything else goes to the commit dialog. Example: NAT disabled, empty name,
        // Host goes to the dialog.
        if (firewall.hasFeature(169) &&
                (natEnabled || name.length() != 0 || selectedType == ObjectType.RANGE ||
                        selectedType == ObjectType.FQDN))
        {
            // A loaded object that is not a NetworkObject2 skips name validation here; an empty
            // name for it is routed to the commit dialog further down.
            if ((editing == false || networkObject instanceof NetworkObject2) &&
                    !validateName(name))
            {
                ok = false;
            }
        }
        else
        {
            return showCommitDialog(allowObjExist, main, selectedType);
        }

        // IP Address or Start Address
        if (ok && (selectedType != ObjectType.DUMMY) && (selectedType != ObjectType.FQDN))
        {
            // DUMMY and FQDN have no start address to parse, so addr stays null for them.
            addr = parseAddress(startAddressField);
            if (addr == null)
            {
                ok = false;
            }
            else if (!ipv6Enabled && addr.isIpv6() && hasNatConfigured())
            {
                // With NAT in use and ipv6Enabled false, an IPv6 address is refused even though it
                // parsed.
                ok = false;

                InputValidator.showErrorAndFocus(this, startAddressField,
                        "IP Address other than version 4 is not supported.");
            }
        }

        // End Address
        if (ok && (selectedType == ObjectType.RANGE))
        {
            ok = validateRange();
        }

        // Netmask
        if (ok && selectedType == ObjectType.NETWORK)
        {
            // Example: an IPv6 network with an empty prefix is validated as 128, with which any
            // address equals its own network address, so validatePrefix passes.
            String netmaskStr = netmaskField.getMask();
            // An empty IPv6 prefix length defaults to 128 for validation
            if (addr.isIpv6() && netmaskStr.length() == 0)
            {
                netmaskStr = "128";
            }

            if (IpMask.isValidMaskString(netmaskStr, ipv6) == false)
            {
                ok = false;
                if (addr.isIpv6())
                {
                    InputValidator.showErrorAndFocus(this, netmaskField.getField(),
                            "The Prefix Length is Invalid Prefix length.");
                }
                else
                {
                    InputValidator.showErrorAndFocus(this, netmaskField.getField(),
                            "The Netmask is Invalid Netmask");
                }
            }
            else
            {
                // The mask is built with the panel's selected version.
                mask = new IpMask(netmaskStr, ipv6);

                // Check if user wants to specify a network, but the input address is actually a
                // host address.
                if (!validatePrefix(netmaskStr, mask, addr, startAddressField))
                {
                    ok = false;
                }
            }
        }

        // FQDN: validate the input field
        if (ok && (selectedType == ObjectType.FQDN))
        {
            // The FQDN text is checked by the shared input validator before the object is built.
            ok = InputValidator.validateInputField(this, fqdnField, 127, 19);
        }

        // description
        if (ok && ((descriptionField.getText().length() < 0) ||
                (descriptionField.getText().length() > 200)))
        {
            // Text over 200 characters returns at once, unlike the earlier checks that go through
            // ok.
            InputValidator.showErrorAndFocus(this, descriptionField,
                    " Input should be less than 201 characters");
            return false;
        }

        // Summary: Don't go any further if an invalid field is found.
        if (!ok)
            return false;

        // Validate NAT
        if (ok && natEnabled)
        {
            // A false result from the NAT panel skips the name check and the building of the
            // object.
            ok = natPanel.validateInput();
        }

        // All address inputs are valid.
        final String description = descriptionField.getText().trim();

        // The same configuration is used for the name check, the existence lookup and the insert.
        NatConfig natConfig = (scope == null) ? firewall.getNatConfig() : firewall.getScopedNatConfig();

        // A new or renamed object must not use a name that is already taken.
        if (ok && name.length() > 0 &&
                !(editing && (networkObject instanceof NetworkObject2) &&
                ((NetworkObject2) networkObject).getName().equals(
                        name))) /* name exists */
        {
            // The name must be free among objects and groups of the object manager and objects of
            // the NAT configuration. The check is skipped when an edited NetworkObject2 keeps its
            // name, so it does not collide with itself.
            ObjectManager objectManager = firewall.getObjectManager();

            if (objectManager.findObject(name) != null ||
                    objectManager.findGroup(name) != null ||
                    natConfig.findObjectByName(name) != null)
            {
                ok = false;
                InputValidator.showErrorAndFocus(this, nameField, "Name " + name +
                        " is already in use in either a service object, network object," +
                        "service group or network group.  Enter a different name.");
            }
        }

        // Build the new object from the validated input.
        if (ok)
        {
            NetworkObject2 newObj = null;
            switch (selectedType)
            {
                case NETWORK:
                    newObj = new NetworkObject2(name, addr, mask);
                    break;
                case HOST:
                    newObj = new NetworkObject2(name, addr);
                    break;
                case RANGE:
                    // The end address is parsed again here; validateRange already accepted it.
                    newObj = new NetworkObject2(name, addr, parseAddress(endAddressField));
                    break;
                case FQDN:
                    newObj = new NetworkObject2(name, fqdnField.getText(),
                            (ipv6Button.isSelected() ? 1024 : 512));
                    break;
                case DUMMY:
                    IpAddress dummy = new IpAddress(IpAddress.DUMMY_ADDRESS);
                    newObj = new NetworkObject2(name, dummy, firewall.getObsFlag());
                    break;
            }
            // An empty description is stored as null.
            newObj.setDescription((description.length() > 0) ? description : null);
            newObj.setScope(scope);

            AddressRef old = null;

            // FQDN objects never get NAT. For the others setNat is called even with a null rule,
            // so the new object carries exactly what the NAT panel holds.
            if (!newObj.isFqdn() && natEnabled)
            {
                NatRule natRule = natPanel.getNatRule();
                // Validate the nat address mapping
                if (natRule != null)
                {
                    AddressRef mapped = natRule.getMappedAddress();
                    // If no address is specified interface is used to build a reference.
                    if (mapped == null && natRule.usesInterface())
                    {
                        // Create a dummy reference to interface.
                        int ipVersion = ((natRule.isIpv6()) ? 1024 : 512);
                        // The placeholder interface reference takes the rule's version: 1024 for
                        // an IPv6 rule, otherwise 512.
                        mapped = new InterfaceObject(natRule.getInterfaceName(), ipVersion);
                    }

                    NatRule2.ValidationError error = NatRule2.checkMapping((natRule.isStatic()) ?
                            NatRule2.NatType.STATIC : NatRule2.NatType.DYNAMIC, newObj, mapped,
                            natRule.getMappingOption());

                    if (error != null)
                    {
                        // Get the affected field
                        JComponent c = startAddressField;
                        switch (error.getKind())
                        {
                            case MODE:
                                c = natPanel.natTypeCombo;
                                break;
                            case MAPPED:
                                c = natPanel.translatedAddrField;
                                break;
                            case PREFIX:
                                c = netmaskField.getField();
                                break;
                        }
                        InputValidator.showErrorAndFocus(this, c, error.getMessage());
                        return false;
                    }
                }
                newObj.setNat(natRule);
            }

            // Check if the network object already exists
            old = natConfig.findByKey(newObj.getObjectKey());
            // Proceeds when the match is the edited object itself or is not a NetworkObject2,
            // which includes finding nothing; another NetworkObject2 with the same key goes to the
            // else branch.
            if ((old == networkObject) || !(old instanceof NetworkObject2))
            {
                if (editing == false)
                {
                    // insertRule's return value becomes networkObject, so getResult hands out the
                    // inserted instance.
                    networkObject = natConfig.insertRule(newObj);
                }
                else
                {
                    // An object equal to the new one needs no change, and apply returns true.
                    if (!networkObject.equals(newObj))
                    {
                        if (networkObject instanceof NetworkObject2)
                        {
                            // the object has already been created; we can simply change it
                            NetworkObject2 obj = (NetworkObject2) networkObject;
                            // Editing in place keeps the object's identity, so rules and groups
                            // that hold it see the change without being rewritten.
                            if (!obj.contentEquals(newObj))
                            {
                                // Validate the new object
                                if (!canChangeType(obj, newObj))
                                    return false;

                                // In a scope, the change entry is recorded and a clone taken
                                // before mergeFrom, so the secondary list keeps the pre-edit state
                                // under the new object's key.
                                if (scope != null)
                                {
                                    // add a change list entry
                                    natConfig.getPrimaryList().addChange(newObj);
                                    // Backup copy of the object in the change list
                                    NetworkObject2 obj2 = (NetworkObject2) networkObject.clone();
                                    natConfig.getSecondaryList().putOriginal(newObj.getObjectKey(), obj2);
                                }

                                obj.mergeFrom(newObj);
                            }
                        }
                        else if (name.length() <= 0 && selectedType != ObjectType.RANGE &&
                                !(natEnabled && natPanel.autoNatCheckBox.isSelected()))
                        {
                            // An unnamed object is edited without giving a name: let the
                            // commit dialog handle it.
                            return showCommitDialog(allowObjExist, main, selectedType);
                        }
                        else
                        {
                            // A loaded object that is not a NetworkObject2 and gets a name is
                            // replaced by an inserted named copy, and access rules and groups are
                            // pointed at that copy.
                            ok = validateName(name);
                            if (ok)
                            {
                                // Insert the named copy and point existing references to it.
                                NetworkObject2 newObj2 = natConfig.insertRule(newObj);
                                replaceObjectReferences(networkObject, newObj2);
                                networkObject = newObj2;
                            }
                        }
                    }
                }
            }
            else
            {
                // Another object with the same key exists: it is reused when the caller allows
                // that, otherwise the user gets an error.
                if (allowObjExist)
                {
                    networkObject = (NetworkObject2) old;
                    return ok;
                }
                ok = false;
                InputValidator.showErrorAndFocus(this, startAddressField,
                        "The Network object you are creating already exists.");
            }
        }
        return ok;
    }

    private boolean showCommitDialog(boolean allowObjExist, boolean main, ObjectType type)
    {
        // The dialog is seeded with the current object, address, mask and description, so
        // cancelling it leaves getResult on the previous object.
        commitDialog = new CommitDialog((ipv6 ? 1024 : 512), allowedTypes, firewall, context);
        commitDialog.result = networkObject;
        commitDialog.addressField.setText(startAddressField.getText().trim());
        if (type == ObjectType.HOST)
        {
            SubnetMask msk = null;
            if (ipv6)
            {
                // Host objects send the all-ones mask of the selected version instead of the
                // netmask field.
                msk = SubnetMask.ALL_ONES_V6;
            }
            else
            {
                msk = SubnetMask.ALL_ONES;
            }
            IpMask mask = new IpMask(msk);
            commitDialog.maskField.setMask(mask.toString());
        }
        else
        {
            commitDialog.maskField.setMask(netmaskField.getMask());
        }

        if (!firewall.hasFeature(169))
        {
            // The name is copied only when feature 169 is absent; with the feature this method is
            // reached only for empty names.
            commitDialog.nameField.setText(nameField.getText());
        }

        commitDialog.descriptionField.setText(descriptionField.getText());

        // On failure networkObject is left unchanged, but commitDialog stays set for getResult.
        boolean rc = commitDialog.commit(allowObjExist, main);

        // Update the new object, if we have a valid result
        boolean ok = rc;
        if (ok)
        {
            networkObject = commitDialog.result;
        }
        return ok;
    }

    // Helper to check if an object is used in a DynamicNAT rule
    private boolean isUsedByDynamicNat(NetworkObject2 obj)
    {
        // Scans the global NAT configuration regardless of scope, returning on the first
        // reference.
        for (NetworkObject2 dNat : firewall.getNatConfig().getDynamicNatObjects())
        {
            if (dNat.references(obj))
                return true;
        }
        return false;
    }

    // Checks if the current object can be changed accordingly.
    // returns true if "no" problems found.
    private boolean canChangeType(NetworkObject2 oldObj, NetworkObject2 newObj)
    {
        // Checks run in order and stop at the first problem, each showing its own message:
        // becoming a Network while used by dynamic NAT, then any NatRule or AutoNatRule that
        // getFailuresOfType returns and whose validateObjectChange reports text, then a version
        // change.
        if (newObj.isNetwork() && !oldObj.isNetwork())
        {
            if (isUsedByDynamicNat(oldObj))
            {
                InputValidator.showErrorAndFocus(this, startAddressField,
                        "Unable to change to Network type. This object is used in Dynamic NAT.");
                return false;
            }
        }

        // check if a NAT rule is using the old object
        for (NatRule r : oldObj.getFailuresOfType(NatRule.class))
        {
            String err = r.validateObjectChange(oldObj, newObj);
            if (err != null)
            {
                InputValidator.showErrorAndFocus(this, startAddressField,
                        "The editing operation will modify NAT of a Network Object. The modification cannot be completed because:\n" +
                                err);
                return false;
            }
        }

        // check if an AutoNAT rule is using the old object
        for (AutoNatRule a : oldObj.getFailuresOfType(AutoNatRule.class))
        {
            String err = a.validateObjectChange(oldObj, newObj);
            if (err != null)
            {
                InputValidator.showErrorAndFocus(this, startAddressField,
                        "The editing operation will modify a NAT Rule. The modification of the NAT rule cannot be completed because:\n" +
                                err);
                return false;
            }
        }

        // Can't change IP version if this object is used in an access rule,
        // or in an object group.
        if (!ipv6Enabled && newObj.getIpVersion() != oldObj.getIpVersion())
        {
            // Only enforced when ipv6Enabled is false; these messages go through Log.showMessage
            // instead of focusing a field.
            if (!oldObj.getFailuresOfType(ExtendedAce.class).isEmpty())
            {
                Log.showMessage(this,
                        "Unable to change the IP version.  This object is used by an Access Rule.",
                        2);
                return false;
            }
            if (!oldObj.getFailuresOfType(CompositeAddress.class).isEmpty())
            {
                Log.showMessage(this,
                        "Unable to change the IP version.  This object is used by a Network Object Group.",
                        2);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isApplicable()
    {
        return true;
    }

    @Override
    public String getHelpTopic()
    {
        // Key of the help topic shown for this panel.
        return "add_network_obj";
    }

    public void inputMethodTextChanged(InputMethodEvent e)
    {
        // Do nothing
    }

    /**
     * Replace the references to the old object with the new object.
     */
    private void replaceObjectReferences(NetworkObject oldObj, NetworkObject newObj)
    {
        // ACEs
        for (ExtendedAce ace : oldObj.getFailuresOfType(ExtendedAce.class))
        {
            // References are compared by identity, and source and destination are checked
            // separately since one entry can use the object on both sides.
            if (ace.getSource() == oldObj)
            {
                ace.setSource(newObj);
            }
            if (ace.getDestination() == oldObj)
            {
                ace.setDestination(newObj);
            }
        }

        // Object Group references.
        for (CompositeAddress group : firewall.getNatConfig().getObjectTable())
        {
            // Groups come from the global NAT configuration; the old member is removed before the
            // new one is added.
            if (group.containsMember(oldObj))
            {
                group.removeMember(oldObj);
                group.addMember(newObj);
            }
        }
    }
}
