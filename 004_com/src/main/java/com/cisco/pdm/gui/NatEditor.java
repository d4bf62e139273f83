package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.PoolGroup;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the NAT controller object for the NatPanel dialog.
 * It is used to present and edit the address translation of a
 * network object on each interface.
 */

public class NatEditor implements ItemListener, ActionListener {

    /**
     * The current address translation object being edited.
     */

    NetworkObjectNode natObject;

    /**
     * A related network object whose static translations are taken
     * into account when the rows are refreshed. May be null.
     */

    NetworkObjectNode otherObject;

    /**
     * The controlling dialog
     */

    NatPanel dialog;

    /**
     * The data model being managed by the GUI
     */

    FirewallConfig dataModel;

    /**
     * The NAT identifier for the parent if present, -1 otherwise
     */

    int parentNatId;

    /**
     * True if the NAT configuration has been modified
     */

    boolean changed;

    /**
     * Label to display when the dynamic NAT is disabled
     */

    static final String NO_NAT_LABEL = "No NAT";

    /**
     * Label to display when the same address is used
     */

    static final String SAME_ADDRESS_LABEL = "same address";

    /**
     * Create a new NatEditor manager for the dialog.
     */

    public NatEditor(FirewallConfig dataModel, NetworkObjectNode natObject, NatPanel dialog) {
        this.dataModel = dataModel;
        this.natObject = natObject;
        this.dialog = dialog;
        // Zero until rebuildRows sets it from the parent. While it is not -1, populateNatChoice
        // offers no "No NAT" entry.
        this.parentNatId = 0;
        this.changed = false;
    }

    /**
     * Set up the related object.
     */

    public void setOtherObject(NetworkObjectNode otherObject) {
        this.otherObject = otherObject;
    }

    /**
     * Change the NAT object to be viewed.
     */

    public void setNatObject(NetworkObjectNode natObject) {
        this.natObject = natObject;
        // Switching objects clears the flag, so isChanged reports only changes made while this
        // object is shown.
        changed = false;
    }

    /**
     * Return true if changes have been applied.
     */

    public boolean isChanged() {
        return changed;
    }

    /**
     * Add an entry to a vector. Enter the entry so that the list is sorted.
     * If the entry already exists, don't enter it.
     */

    void addSortedUnique(Vector v, int entry) {
        int i;
        // Linear scan over an ascending list of Integer elements; any other element type fails the
        // cast.
        for (i = 0; i < v.size(); i++) {
            int test;

            test = ((Integer) v.elementAt(i)).intValue();
            if (test == entry) {
                return;
            }
            if (test > entry) {
                break;
            }
        }

        // i is the first larger entry, or the size when none is larger, so order is kept. Example:
        // 5 into [2, 7] stops at i=1, giving [2, 5, 7]; 7 returns early and leaves the list as is.
        v.insertElementAt(new Integer(entry), i);
    }

    /**
     * Build the choice menu of address pools for dynamic NAT
     */

    void populateNatChoice(Choice c) {

        /*
         * Get a global list of address pools and combine all the address
         * pools on any less secure interfaces. The output is to be a
         * vector of integers sorted with no duplicate entries. Each
         * integer is a pool ID.
         *
         * If the choice item is non-null, the new list must have the same
         * entry selected as the old list.
         */

        Interface[] interfaces;
        int i;

        interfaces = dataModel.copyInterfaces();
        String previous;
        Vector v;

        /*
         * If there was a previous selection to preserve,
         * save it.
         */

        previous = null;
        // An empty choice has no selection to keep.
        if (c.getItemCount() > 0) {
            previous = c.getSelectedItem();
        }
        c.removeAll();

        /*
         * Enumerate all the interfaces the owner is more secure
         * than and collect their pool IDs.
         */

        v = new Vector();

        for (i = 0; i < interfaces.length; i++) {
            Interface target;

            target = interfaces[i];
            // Only pools of interfaces the owner is more secure than are offered.
            if ( ! natObject.getOwner().isMoreSecureThan(target)) {
                continue;
            }
            Enumeration e = target.getNatConfig().valueEnumerator();
            while (e.hasMoreElements()) {
                PoolGroup g;

                g = (PoolGroup) e.nextElement();
                // A pool ID defined on several interfaces appears only once.
                addSortedUnique(v, g.getIndex());
            }
        }

        // Always the first entry here; applyPoolSelection and validateInput map it to pool 0.
        c.addItem(SAME_ADDRESS_LABEL);

        for (i = 0; i < v.size(); i++) {
            String s;

            s = v.elementAt(i).toString();
            c.addItem(s);
        }

        if (parentNatId == -1) {
            // Only when the object has no parent is "No NAT" offered, placed at index 0 of the
            // dialog's pool choice.
            dialog.poolChoice.insert(NO_NAT_LABEL, 0);
        }

        /*
         * If the previous item is still in the list, select it.
         */

        if (previous != null) {
            // A previous pool that is no longer listed is not selected again.
            c.select(previous);
        }

        /*
         * Make the row labels showing pool status consistent
         * with the choice box.
         */

        applyPoolSelection();
    }

    /**
     * Tests if the given pool ID is the label of an entry
     * in the choice menu of pools.
     */

    private boolean hasChoiceItem(int poolId) {

	// Pool IDs are compared as text, so 5 matches "5" but not "05".
	String label = String.valueOf(poolId);

	for (int t = 0; t < dialog.poolChoice.getItemCount(); t++) {
	    if (dialog.poolChoice.getItem(t).equals(label)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Build the rows for each network interface. They appear in
     * the order in which the interfaces appear in the interface
     * table.
     */

    public void rebuildRows() {

        Panel poolHolder;
        Interface[] interfaces;
        int i;
        int maxWidth, y;

        poolHolder = dialog.poolHolder;
        y = 0;
        maxWidth = 0;

        /*
         * Clean out any rows leftover from the last time
         * we displayed the set.
         */

        poolHolder.removeAll();

        /*
         * Initialize the choice box. If this is a dynamic pool,
         * include its pool ID in the choice list and select it.
         */

        int usePort = natObject.getEffectivePort(true);
        // Must be set before populateNatChoice, which reads it to decide whether "No NAT" is
        // offered. Without a parent it is -1, otherwise the parent's effective port.
        parentNatId = (natObject.getParent() == null) ? -1
                                                      : natObject.getParentNode2().getEffectivePort(true);

        populateNatChoice(dialog.poolChoice);

        if (usePort > 0) {
	    // The object's own pool may be defined on no less secure interface; adding it keeps the
	    // current setting selectable.
	    if ( ! hasChoiceItem(usePort)) {
		dialog.poolChoice.addItem(String.valueOf(usePort));
	    }

            // A positive port selects that pool, zero selects "same address", and a negative port
            // keeps the selection populateNatChoice left.
            dialog.poolChoice.select(String.valueOf(usePort));
        } else if (usePort == 0) {
            dialog.poolChoice.select("same address");
        }

        /*
         * Scan all the interfaces. Every interface which is not
         * the owner of this NAT rule will be presented.
         */

        interfaces = AppContext.getDevice().copyInterfaces();
        for (i = 0; i < interfaces.length; i++) {
            AddressTypePanel row;
            IpAddress ip;
            Interface test;

            test = interfaces[i];
            // The owner interface gets no row.
            if (natObject.getOwner().equals(test)) {
                continue;
            }

            /*
             * Initialize the row for the interface.
             */

            row = new AddressTypePanel();
            row.settings = test;
            // refreshRows and validateInput find the interface again from this text, so it must
            // stay the interface name.
            row.outsideLabel.setText(test.getNameIf());

            /*
             * If there is a policy NAT for this object on the
             * interface, it isn't supported here.
             */

            if (dataModel.getAclList().hasPolicyFor(natObject, test)
                || natObject.getOwner().getAccessRules().matchesAny(natObject, test)) {
                StringBuffer sb = new StringBuffer();

                sb.append("policy NAT configured; please see translation rules for more info");
                // Policy NAT rows can't be edited here: both checkboxes are cleared and disabled.
                setRowLabel(sb.toString(), row);
                row.dynamicCheckbox.setState(false);
                row.staticCheckbox.setState(false);
                row.dynamicCheckbox.setEnabled(false);
                row.staticCheckbox.setEnabled(false);
                // Every branch fills these fields because the static options dialog reads them
                // from the row.
                row.selectedIndex = 0;
                row.mode = 0;
                row.dynamicSelected = true;

            } else if ((ip = natObject.translatedAddress(test, 0, 0)) != null
                       && natObject.isTranslationStatic(test, 0, 0)) {

                // Active static translation: static is selected and the translated address goes
                // into the editable field.
                row.addressTypeGroup.setSelectedCheckbox(row.staticCheckbox);
                row.detailField.setText(ip.toString());
                row.placeholderLabel.setVisible(true);
                setPoolStatus(usePort, row);
                // The options dialog starts from the existing translation's values.
                row.enabled = natObject.isTranslationStatic(test, 0, 0);
                row.selectedIndex = natObject.getEmbryonicLimit(test, 0, 0);
                row.mode = natObject.getMaxConns(test, 0, 0);
                row.dynamicSelected = natObject.isRandomSeq(test, 0, 0);
            } else if ((ip = natObject.translateSource(test, 0, 0)) != null) {
                // Here the address is only shown as information and dynamic NAT is disabled for
                // the row.
                row.addressTypeGroup.setSelectedCheckbox(row.staticCheckbox);
                row.dynamicCheckbox.setEnabled(false);
                row.infoLabel.setVisible(true);
                row.infoLabel.setText(ip.toString());
                row.selectedIndex = 0;
                row.mode = 0;
                row.dynamicSelected = true;
            } else if (natObject.getOwner().isSameSecurityLevel(test)) {
                String s = "";
                // The message depends on whether NAT control is on; both checkboxes are disabled
                // either way.
                if ( ! dataModel.isNatControlOn()) {
                    s = "no communication is allowed between same security level interfaces";
                } else {
                    s = "no translation required; same security level communication is enabled";
                }
                setRowLabel(s, row);
                row.dynamicCheckbox.setState(false);
                row.staticCheckbox.setState(false);
                row.dynamicCheckbox.setEnabled(false);
                row.staticCheckbox.setEnabled(false);
                row.selectedIndex = 0;
                row.mode = 0;
                row.dynamicSelected = true;
            } else {

                /*
                 * Since there is no static mapping, show the source
                 * address and the status of the selected pool.
                 */

                row.detailField.setText(natObject.getSourceAddress().toString());
                // No static mapping: the source address is prefilled and the selected pool's
                // status is shown.
                row.placeholderLabel.setVisible(true);
                setPoolStatus(usePort, row);
                row.selectedIndex = 0;
                row.mode = 0;
                row.dynamicSelected = true;
            }

            row.staticCheckbox.addItemListener(this);
            row.dynamicCheckbox.addItemListener(this);
            row.advancedButton.addActionListener(new StaticNatOptionsListener(row));

            poolHolder.add(row);
            Dimension size = row.getSize();
            // Rows are stacked top to bottom; the holder takes the widest row's width and the
            // summed height.
            row.setBounds(0, y, size.width, size.height);
            if (size.width > maxWidth) {
                maxWidth = size.width;
            }
            y += size.height;
        }

        /*
         * All the rows have been created for each interface. Adjust
         * the size of the holder panel.
         */

        poolHolder.setSize(maxWidth, y);

        /*
         * Add in the listeners for the user level GUI operations.
         */

        dialog.manageButton.addActionListener(this);
        dialog.poolChoice.addItemListener(this);

        // True only for an owner at security level 0; layoutRows then hides the dynamic NAT
        // controls.
        boolean southEnabled = natObject.getOwner().getSecurityLevel() == 0;
        layoutRows(southEnabled);
    }

    /**
     * Set the status label for an address pool on an interface.
     * @param poolId is the ID of the address translation. Negative
     *    values mean "no NAT", zero means "use same address"
     * @param row is the row to display the label in
     */

    public void setPoolStatus(int poolId, AddressTypePanel row) {
        String text;
        PoolGroup pd;

        text = null;
        // Negative means no NAT, zero the same address, a positive value a pool ID.
        if (poolId < 0) {
            text = "no access";
        } else if (poolId == 0) {
            text = "use same address";
        } else {
            // The pool is looked up on the row's interface. Example: pool 3 missing there reads
            // "no access, pool 3 not defined".
            pd = row.settings.getNatConfig().getRuleByIndex(poolId);
            if (pd == null) {
                StringBuffer sb;

                sb = new StringBuffer();
                sb.append("no access, pool ");
                sb.append(String.valueOf(poolId));
                sb.append(" not defined");
                text = sb.toString();
            } else {
                text = pd.toString();
            }
        }

        setRowLabel(text, row);
    }

    /**
     * Set the label for a row.
     */

    public void setRowLabel(String text, AddressTypePanel row) {

        Label dlabel;
        int width;
        Font f;

        dlabel = row.placeholderLabel;
        dlabel.setText(text);
        f = AppContext.getInstance().getFont();
        // Without a font the text is set but the label and row keep their sizes.
        if (f == null) {
            return;
        }

        width = dlabel.getFontMetrics(f).stringWidth(text);
        // Ten pixels of padding; the height is fixed at 24.
        width += 10;
        dlabel.setSize(width, 24);
        // The row ends at the label's right edge. Example: label at x=120 with 200 pixels of text
        // gives a row 330 wide.
        if (row.placeholderLabel.isVisible()) {
            row.setSize(width + dlabel.getLocation().x, row.getSize().height);
        }
    }

    /**
     * Refresh the state and size of the row components.
     */

    public void refreshRows() {

        Panel poolHolder;
        int maxWidth, i;
        IpAddress ip;
        boolean southEnabled;
        int usePort;
        boolean bound;

        poolHolder = dialog.poolHolder;
        maxWidth = 0;
        usePort = natObject.getEffectivePort(true);

        /*
         * True if the related object is another object disjoint
         * from this one.
         */
        bound = otherObject != null && otherObject != natObject && otherObject.isDisjointFrom(natObject);

        for (i = 0; i < poolHolder.getComponentCount(); i++) {
            AddressTypePanel row;
            Interface which;
            boolean enableDynamic;

            row = (AddressTypePanel) poolHolder.getComponent(i);
            // The interface is found from the row's label text.
            which = dataModel.findInterfaceByNameliteral(row.outsideLabel.getText());

            /*
             * Check if the related object has an active static
             * address translation on this interface.
             */
            enableDynamic = otherObject != null && otherObject.translatedAddress(which, 0, 0) != null && otherObject.isTranslationStatic(which, 0, 0);
            // && binds tighter than ||: the object's own active translation, or a disjoint related
            // object with an active translation here.
            if ((ip = natObject.translatedAddress(which, 0, 0)) != null && natObject.isTranslationStatic(which, 0, 0) || bound && enableDynamic) {
                row.dynamicCheckbox.setEnabled(true);
                // The status label shows only while dynamic is checked.
                row.placeholderLabel.setVisible(row.dynamicCheckbox.getState());
                row.infoLabel.setVisible(false);
                setPoolStatus(usePort, row);
            } else if ((ip = natObject.translateSource(which, 0, 0)) != null) {
                row.addressTypeGroup.setSelectedCheckbox(row.staticCheckbox);
                row.placeholderLabel.setVisible(false);
                row.dynamicCheckbox.setEnabled(false);
                row.infoLabel.setVisible(true);
                row.infoLabel.setText(ip.toString());
            } else {
                row.placeholderLabel.setVisible(true);
                row.dynamicCheckbox.setEnabled(true);
                row.infoLabel.setVisible(false);
                setPoolStatus(usePort, row);
            }
            Dimension size = row.getSize();
            if (size.width > maxWidth) {
                maxWidth = size.width;
            }
        }

        southEnabled = natObject.getOwner().getSecurityLevel() == 0;
        // Only the width changes here; layoutRows then sets both width and height.
        poolHolder.setSize(maxWidth, poolHolder.getSize().height);
        layoutRows(southEnabled);
    }

    /**
     * Called when the user hits the Manage button. Map to the dialog
     * for global address pool management.
     */

    public void actionPerformed(ActionEvent e) {

        GlobalPoolsPanel panel;

        GlobalPoolPanel controller;

        panel = new GlobalPoolsPanel();
        controller = new GlobalPoolPanel(dataModel, panel);

        FrameDialog.showDialog(dialog,
                               "Manage Global Address Pools", true,
                               panel,
                               "OK",
                               "Cancel",
                               "Help",
                               controller,
                               "Hosts_Networks/h_ac_manage_pools.htm");

        // The flag is only ever set here, so a later Cancel keeps an earlier change.
        if (controller.isModified()) {
            changed = true;
        }

        /*
         * Rebuild the choice box.
         */

        populateNatChoice(dialog.poolChoice);
    }

    /**
     * Implementation of interface for item state changes. These
     * can come from the pool choicebox or the checkboxes of the
     * row components.
     */

    public void itemStateChanged(ItemEvent e) {

        Object source;

        source = e.getSource();
        // Anything that is not the pool choice is taken as a row checkbox.
        if (source instanceof Choice) {
            applyPoolSelection();
        } else {
            onRowCheckChanged();
        }
    }

    /**
     * Redo the row layout when a checkbox in a row changes.
     */

    void onRowCheckChanged() {

        /*
         * force layout changed
         */

        layoutRows(natObject.getOwner().getSecurityLevel() == 0);
    }

    /**
     * Set the layout of rows. Rows with static NAT show the detail
     * field and options button, the others show the status label.
     * When the flag is set, the dynamic NAT controls are hidden.
     */

    void layoutRows(boolean preferNoScroll) {

        /*
         * Manage the visibility of the detail fields, placeholder
         * fields and the dynamic NAT controls.
         */

        Panel poolHolder;
        int i;
        int maxWidth;
        int totalHeight;
        boolean showStaticNat;

        poolHolder = dialog.poolHolder;
        totalHeight = 0;
        maxWidth = 0;

        // Any row without static NAT clears this. With no rows it stays true and the dynamic
        // controls are hidden.
        showStaticNat = true;
        for (i = 0; i < poolHolder.getComponentCount(); i++) {
            AddressTypePanel row;
            Panel consider;
            Label dlabel;
            TextField field;

            row = (AddressTypePanel) poolHolder.getComponent(i);
            consider = row;

            dlabel = row.placeholderLabel;
            field = row.detailField;
            if ( ! row.staticCheckbox.getState()) {
                // Rows already showing the label are not resized again.
                if ( ! dlabel.isVisible()) {
                    field.setVisible(false);
                    row.advancedButton.setVisible(false);
                    dlabel.setVisible(true);
                    // Width ends at the label's right edge.
                    row.setSize(dlabel.getSize().width + dlabel.getLocation().x, consider.getSize().height);
                }
                showStaticNat = false;
            } else if (dlabel.isVisible()) {
                field.setVisible(true);
                row.advancedButton.setVisible(true);
                dlabel.setVisible(false);
                // Width ends at the options button's right edge.
                row.setSize(row.advancedButton.getSize().width + row.advancedButton.getLocation().x, consider.getSize().height);
            }
            // Read after any setSize above, so the holder fits the new widths.
            Dimension size = consider.getSize();
            if (size.width > maxWidth) {
                maxWidth = size.width;
            }
            totalHeight += size.height;
        }

        /*
         * The dynamic NAT section of the layout is hidden if every
         * row uses static NAT, or when the flag is set.
         */

        if (showStaticNat || preferNoScroll) {
            dialog.poolIdLabel.setVisible(false);
            dialog.poolChoice.setVisible(false);
            dialog.manageButton.setVisible(false);
        } else {
            dialog.poolIdLabel.setVisible(true);
            dialog.poolChoice.setVisible(true);
            dialog.manageButton.setVisible(true);
        }
        poolHolder.setSize(maxWidth, totalHeight);
    }

    /**
     * Set the entry in the dynamic pool choice box into each row.
     */

    void applyPoolSelection() {

        /*
         * Get the current state of the pool id choice box and apply
         * it to all the rows with dynamic NAT enabled. Also remember
         * the width and height of all rows to size the holder panel.
         */

        int i, poolId;

        Panel poolHolder;
        int maxWidth, totalHeight;
        String poolText;

        poolHolder = dialog.poolHolder;
        poolText = dialog.poolChoice.getSelectedItem();

        poolId = 0;
        // Same text as NO_NAT_LABEL and SAME_ADDRESS_LABEL. Examples: "No NAT" gives -1, "same
        // address" 0, "7" 7; unparseable text stays 0.
        if (poolText.equals("No NAT")) {
            poolId = -1;
        } else if (poolText.equals("same address")) {
            poolId = 0;
        } else {
            try {
                poolId = Integer.parseInt(poolText);
            } catch (NumberFormatException ex) {
                // keep the default of 0
            }
        }

        totalHeight = 0;
        maxWidth = 0;
        poolHolder.setEnabled(true);
        for (i = 0; i < poolHolder.getComponentCount(); i++) {
            AddressTypePanel row;
            Dimension size;

            row = (AddressTypePanel) poolHolder.getComponent(i);
            // Rows with dynamic disabled (policy NAT, same security level, source-only) keep their
            // own text.
            if (row.dynamicCheckbox.isEnabled()) {
                setPoolStatus(poolId, row);
            }

            size = row.getSize();
            if (size.width > maxWidth) {
                maxWidth = size.width;
            }
            totalHeight += size.height;
        }

        poolHolder.setSize(maxWidth, totalHeight);
    }

    /**
     * Validate the rows and the pool choice. Returns false after
     * reporting the first problem found.
     */

    public boolean validateInput() {
        IpAddress ip;
        Panel poolHolder;
        int i;

        poolHolder = dialog.poolHolder;
        for (i = 0; i < poolHolder.getComponentCount(); i++) {
            AddressTypePanel row;
            Interface which;

            row = (AddressTypePanel) poolHolder.getComponent(i);
            which = dataModel.findInterfaceByNameliteral(row.outsideLabel.getText());

            /*
             * Validate the static address of each row that has
             * static NAT selected.
             */

            if (row.dynamicCheckbox.isEnabled() && row.staticCheckbox.getState()) {
                // Static NAT is refused outright for such an object; only dynamic NAT applies.
                if (natObject.isSymmetric()) {
                    String s = "You cannot specify static Network Address Translation (NAT) for network 0.0.0.0/0.0.0.0. Only dynamic NAT is allowed.";
                    PromptDialog.displayMessage(dialog, s, 2);
                    return false;
                }
                try {
                    // Surrounding spaces are trimmed; unparseable text is reported and stops
                    // validation.
                    ip = new IpAddress(row.detailField.getText().trim());
                } catch (NumberFormatException ne) {
                    String msg;
                    msg = new StringBuffer().append("Cannot interpret the IP address: ").append(row.detailField.getText().trim()).toString();
                    PromptDialog.displayMessage(dialog, msg, 2);
                    return false;
                }

                /*
                 * Reject the any-address as a static address.
                 */

                if (ip.equalsAddress(IpAddress.ANY)) {
                    StringBuffer sb;

                    sb = new StringBuffer();
                    sb.append("Error when validating static NAT. ");
                    sb.append("Please specify an IP address for interface ");
                    sb.append(which.getNameIf());
                    sb.append(".");
                    PromptDialog.displayMessage(dialog, sb.toString(), 2);
                    return false;
                }

                /*
                 * Validate that the network part of the Static NAT IP
                 * address matches the netmask of the original host or
                 * network IP
                 */
                if ( ! ip.equalsAddress(ip.and(natObject.getRuleKey()))) {
                    String s1 = "Static NAT address, " + ip + ", does not match the address mask of this" +
                                " host/network, " + natObject.getRuleKey() + ". You may want to try " + ip.and(natObject.getRuleKey());
                    PromptDialog.displayMessage(dialog, s1, 2);
                    return false;
                }

                //
                // Ask before proceeding if the Static NAT address overlaps
                // with the IP address of this interface.
                //
                if (which.matchesAddress(ip, natObject.getRuleKey())) {
                    String s1 = "Static NAT " + natObject.getSourceAddress() + "->" + ip + " with netmask " + natObject.getRuleKey() + " on " + which.getNameIf() + " interface " + "overlaps with interface IP address" + which.ipAddress + ". Do you want to proceed ?";
                    int prompt = FrameDialog.showLevelMessageWithButtons(dialog, "Static NAT overlap", s1, 1, "Stop", "Proceed", null, null, null);
                    // Only a result of 0 lets validation continue; any other result returns false.
                    if (prompt != FrameDialog.RESULT_CANCEL) {
                        return false;
                    }
                }

                /*
                 * Look up the related object's NAT rule on this
                 * interface and check the static NAT for conflicts.
                 */

                NATRule checkFinal;

                // Null when there is no related object.
                checkFinal = otherObject == null ? null
                             : dataModel.mgmtConfig.findStaticRule(otherObject, which, 3, 0, 0);

                if ( ! NatRuleEditor.checkOverlaps(-1, natObject, natObject.getOwner(), which, ip, 0, 0, 0, checkFinal, dialog, dataModel.isNatControlOn())) {
                    return false;
                }
            }
        }

        /*
         * If the dynamic NAT section is enabled, validate it too.
         */

        if (dialog.poolChoice.isVisible()) {
            int poolId;
            String sval;

            sval = dialog.poolChoice.getSelectedItem();
            poolId = -1;
            if (sval.equals(NO_NAT_LABEL)) {
                poolId = -1;
            } else if (sval.equals(SAME_ADDRESS_LABEL)) {
                poolId = 0;
            } else {
                try {
                    poolId = Integer.parseInt(sval);
                } catch (NumberFormatException ex) {
                    // Here unparseable text counts as no pool (-1), whereas applyPoolSelection
                    // maps it to 0.
                    poolId = -1;
                }
            }

            /*
             * A pool equal to the parent's pool is treated as no pool.
             */

            int parentPool = natObject.getParent() == null ? -1
                             : natObject.getParentNode2().getEffectivePort(true);
            // A pool equal to the parent's adds nothing. Example: parent pool 2 and selection 2
            // give -1, so the overlap check is skipped.
            if (poolId == parentPool) {
                poolId = -1;
            }

            /*
             * Check that the dynamic pool does not conflict with
             * static NAT entries.
             */

            if (poolId >= 0 && ! NatRuleEditor.checkStaticOverlap(natObject, poolId, dialog)) {
                return false;
            }
        }
        // Reached only when every static row and the dynamic pool passed.
        return true;
    }

    /**
     * Listener for the static NAT options button of a row. Shows the
     * dialog and applies its contents to the values stored with the
     * row panel.
     */

    class StaticNatOptionsListener implements ActionListener {

        AddressTypePanel row;

        StaticNatOptionsListener(AddressTypePanel row) {
            this.row = row;
        }

        public void actionPerformed(ActionEvent e) {

            StaticTranslationOptionsPanel tp;
            AdvancedNatOptions controller;
            int prompt;

            tp = new StaticTranslationOptionsPanel();
            // The row fields hold these options under other names: enabled is DNS rewrite, mode
            // the maximum TCP connections, selectedIndex the maximum embryonic connections,
            // dynamicSelected the embryonic limit.
            controller = new AdvancedNatOptions(tp, row.enabled, row.mode, row.selectedIndex, row.type, row.dynamicSelected);
            prompt = FrameDialog.showDialog(row, "Static NAT Options", true, tp, "OK", "Cancel", "Help", controller, null);

            // Only a result of 1 writes back; any other result leaves the row values unchanged.
            if (prompt == FrameDialog.RESULT_OK) {
                row.enabled = controller.isDnsRewriteEnabled();
                row.mode = controller.getMaxTcpConnections();
                row.selectedIndex = controller.getMaxEmbryonicConnections();
                row.dynamicSelected = controller.isEmbryonicLimitEnabled();
            }
        }
    }

}
