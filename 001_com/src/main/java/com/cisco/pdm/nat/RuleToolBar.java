/*
 * Builds the toolbar for a rule table from an integer table type and a RuleMenus action set. When
 * context.isRestricted() is true, it adds an Add split button whose menu depends on the type,
 * renames the view button to Edit, and adds delete, move, cut, copy and paste buttons; otherwise
 * only the View button and the later items appear. Find and diagram toggles, and the export,
 * clear-hits, show-log and packet-trace buttons, follow, each gated by a RuleMenus capability
 * test, the type, or the firewall type.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideToggleButton;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Toolbar for a rule table.
 */
public final class RuleToolBar extends JToolBar {
    /**
     * Created only when context.isRestricted() is true and the type matches one of the branches
     * below; otherwise it stays null.
     */
    JideSplitButton addSplitButton;

    /**
     * Bound to menus.findAction and created only when RuleMenus.isIpv6Capable(type) is true.
     */
    AbstractButton hitsToggle;

    /**
     * Bound to menus.diagramAction and created only when RuleMenus.isTraceCapable(type) is true.
     */
    AbstractButton logToggle;

    /** Button to view rule properties. */
    JideButton viewButton;
    /**
     * Holds the button built from menus.deleteAction; it is set only when context.isRestricted()
     * is true.
     */
    JideButton editButton;

    /** Constructs a toolbar. */
    public RuleToolBar(int type, RuleMenus menus, ManagerApplet context) {
        // Rollover borders on, and the bar cannot be dragged out of its container.
        setRollover(true);
        setFloatable(false);

        // Every Add menu and the editing buttons further down are built only under this same
        // condition.
        if (context.isRestricted()) {
            if (type == 1) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                // With always-dropdown set, pressing any part of the button opens the menu instead
                // of running a default action.
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addAccessRuleAction);
                addSplitButton.add(menus.addIpv6AccessRuleAction);
            } else if (type == 2) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addManagementAccessRuleAction);
                addSplitButton.add(menus.addIpv6ManagementAccessRuleAction);
            } else if (type == 3) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addAuthenticationRuleAction);
                addSplitButton.add(menus.addAuthorizationRuleAction);
                addSplitButton.add(menus.addAccountingRuleAction);
                addSplitButton.addSeparator();
                addSplitButton.add(menus.addMacExemptRuleAction);
            } else if (type == 5) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);

                addSplitButton.add(menus.addFilterActiveXRuleAction);
                addSplitButton.add(menus.addFilterJavaRuleAction);
                addSplitButton.add(menus.addFilterHttpRuleAction);

                // The HTTPS filter item appears only when the current device has feature 125
                // enabled.
                if (MainFrameController.getCurrentDevice().isFeatureEnabled(
                            125)) {
                    addSplitButton.add(menus.addFilterHttpsRuleAction);
                }

                addSplitButton.add(menus.addFilterFtpRuleAction);
            } else if (type == 8) {
                // Types 8, 6, 12, 7 and 9 build the button from an action, so its main part runs
                // that action, and the same action is repeated as the first menu item.
                addSplitButton = new JideSplitButton(menus.addEthertypeRuleAction);
                addSplitButton.setText("Add");
                add(addSplitButton);
                addSplitButton.add(menus.addEthertypeRuleAction);
            } else if (type == 6) {
                addSplitButton = new JideSplitButton(menus.addServicePolicyRuleAction);
                addSplitButton.setText("Add");
                add(addSplitButton);
                addSplitButton.add(menus.addServicePolicyRuleAction);

                // The management service policy item is left out when the firewall type is FWSM.
                if (!"FWSM".equals(AsdmDeviceUtils
                    .getFirewallType())) {
                    addSplitButton.add(menus.addManagementServicePolicyRuleAction);
                }
            } else if (type == 4) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addStaticNatRuleAction);
                addSplitButton.add(menus.addDynamicNatRuleAction);
                addSplitButton.add(menus.addNatExemptRuleAction);
                addSplitButton.addSeparator();
                addSplitButton.add(menus.addStaticPolicyNatRuleAction);
                addSplitButton.add(menus.addDynamicPolicyNatRuleAction);
            } else if (type == 12) {
                addSplitButton = new JideSplitButton(menus.addNatRuleBeforeAction);
                // The icon is set explicitly here because the button is built from an action, not
                // from the text-and-icon constructor.
                addSplitButton.setIcon(
                    new ImageIcon(
                        ImageResources.newImage));
                addSplitButton.setText("Add");
                add(addSplitButton);
                addSplitButton.add(menus.addNatRuleBeforeAction);
                addSplitButton.add(menus.addNetworkObjectNatRuleAction);
                addSplitButton.add(menus.addNatRuleAfterAction);
            } else if (type == 7) {
                addSplitButton = new JideSplitButton(menus.addGenericItemAction);
                addSplitButton.setText("Add");
                add(addSplitButton);
                addSplitButton.add(menus.addGenericItemAction);
            } else if (type == 9) {
                addSplitButton = new JideSplitButton(menus.addStaticNatItemAction);
                addSplitButton.setText("Add");
                add(addSplitButton);
                addSplitButton.add(menus.addStaticNatItemAction);
            } else if (type == 10) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addAclAction);
                addSplitButton.add(menus.addIpv6AclAction);
                addSplitButton.add(menus.addAceAction);
            } else if (type == 11) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addAclAction);
                addSplitButton.add(menus.addAceAction);
            } else if (type == 13) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addPerSessionNatRuleAction);
            } else if (type == 14) {
                addSplitButton = new JideSplitButton("Add",
                        new ImageIcon(
                            ImageResources.newImage));
                addSplitButton.setAlwaysDropdown(true);
                add(addSplitButton);
                addSplitButton.add(menus.addPrefixListAction);
                addSplitButton.add(menus.addPrefixRuleAction);
            }

            // Every type except 5 and 14 gets insert and insert-after items below a separator.
            if (type != 5 &&
                    type != 14) {
                addSplitButton.addSeparator();
                addSplitButton.add(menus.insertAction);
                addSplitButton.add(menus.insertAfterAction);
            }
        }

        //
        // Add the view button.
        //
        viewButton = new JideButton(
                menus.editAction);
        // Always built from menus.editAction, labelled View, and relabelled Edit when editing
        // buttons are added.
        viewButton.setText("View");
        add(viewButton);

        //
        // Add the rest of the toolbar based on permissions.
        //
        if (context.isRestricted()) {
            viewButton.setText("Edit");

            editButton = new JideButton(
                    menus.deleteAction);
            add(editButton);

            //
            // All but types 5 and 14 get move buttons.
            //
            if (type != 5 &&
                    type != 14) {
                addSeparator();

                JideButton upButton =
                    new JideButton(
                        menus.moveUpAction);
                // Text is cleared so the move buttons show no label.
                upButton.setText("");
                add(upButton);

                JideButton downButton =
                    new JideButton(
                        menus.moveDownAction);

                downButton.setText("");
                add(downButton);
            }

            //
            // All but type 14 get cut, copy, paste buttons.
            //
            if (type != 14) {
                addSeparator();

                JideButton cutButton =
                    new JideButton(
                        menus.cutAction);
                cutButton.setText("");

                add(cutButton);

                JideButton copyButton =
                    new JideButton(
                        menus.copyAction);

                copyButton.setText("");
                add(copyButton);

                // Type 5 gets a plain paste button; every other type gets a split button that also
                // offers paste-after, matching the insert-after items given to those types.
                if (type != 5) {
                    JideSplitButton pasteButton =
                        new JideSplitButton(
                            menus.pasteAction);

                    pasteButton
                    .setText("");
                    pasteButton.add(new JMenuItem(
                            menus.pasteAction));

                    pasteButton.add(new JMenuItem(
                            menus.pasteAfterAction));

                    add(pasteButton);
                } else {
                    JideButton pasteButton =
                        new JideButton(
                            menus.pasteAction);

                    pasteButton.setText(
                        "");
                    add(pasteButton);
                }
            }
        }

        // Type 14 gets no separator before the toggles, having skipped the move and clipboard
        // groups.
        if (type != 14) {
            addSeparator();
        }

        // Toggle buttons for rule types that support them.
        if (RuleMenus.isIpv6Capable(type)) {
            hitsToggle = new JideToggleButton(
                    menus.findAction);

            // Each toggle starts in the state stored in the panel's preference, so a reopened
            // table keeps the earlier choice.
            hitsToggle.setSelected(menus.panel.isFindVisiblePref());
            add(hitsToggle);
        }

        if (RuleMenus.isTraceCapable(type)) {
            logToggle = new JideToggleButton(
                    menus.diagramAction);

            logToggle.setSelected(menus.panel.isDiagramVisiblePref());
            add(logToggle);
        }

        // Add the Export button.
        if (type == 1) {
            // Export, Clear Hits and Show Log are added only for type 1, in that order; export
            // offers CSV and HTML through a dropdown.
            JideSplitButton splitButton = new JideSplitButton("Export",
                    ImageResources.saveMenuIcon);
            splitButton.setAlwaysDropdown(true);
            splitButton.add(menus.csvExportAction);
            splitButton.add(menus.htmlExportAction);
            add(splitButton);
        }

        // Add the Clear Hits button.
        if (type == 1) {
            JideButton clearButton = new JideButton(
                    menus.clearHitCountAction);
            clearButton.setText("Clear Hits");
            add(clearButton);
        }

        // Add the Show Log button.
        if (type == 1) {
            JideButton showLogButton = new JideButton(
                    menus.showLogAction);
            showLogButton.setText("Show Log");
            add(showLogButton);
        }

        // Add Packet Trace button if editing is allowed, the device is not
        //   of type FWSM and the rule type supports it.
        if ((context.isRestricted()) &&
                (!"FWSM".equals(AsdmDeviceUtils
                        .getFirewallType())) &&
                RuleMenus.isFilterCapable(type)) {
            // Packet Trace needs all three tests: context.isRestricted() true, a firewall type
            // other than FWSM, and RuleMenus.isFilterCapable(type).
            JideButton showPacketTraceButton = new JideButton(
                    menus.packetTraceAction);

            showPacketTraceButton.setText("Packet Trace");
            add(showPacketTraceButton);
        }
    }
}
