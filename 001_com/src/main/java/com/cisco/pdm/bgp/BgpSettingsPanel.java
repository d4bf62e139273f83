/*
 * Edits the device's BGP enable state: an enable checkbox, an AS number and, when the device
 * supports feature 266, a router ID given as an address, a cluster pool or automatic. onOpen reads
 * the AS number from the BGP config. If none is stored, it sends a help command to the device and
 * parses the reply, keeping the result in shownAsNumber. When the checkbox is selected, onUpdate
 * writes the AS number and the router-ID choice back to the config; otherwise it restores
 * defaults. isValid checks only the router-ID input.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.ui.AddressAssignmentMode;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;

public class BgpSettingsPanel extends PanelController
{

    private final BgpEnablePanel form;
    private BgpConfig bgpConfig;
    /**
     * AS number shown on the form: from the config, from detectBgpAsNumber, or null when neither
     * gives one.
     */
    private String shownAsNumber;

    public BgpSettingsPanel(TabPage tabPage, ManagerApplet context)
    {
        super(tabPage, context);

        this.form = new BgpEnablePanel(context);
        // Any toggle enables Apply, and the router-ID panel follows the checkbox state.
        this.form.enableCheckBox.addItemListener(new ItemListener()
                {

                    @Override
                    public void itemStateChanged(ItemEvent event)
                {
                    getApplyButton().setEnabled(true);
                    MessageDialogs.setEnabledRecursively(form.routerIdPanel,
                                                         event.getStateChange() == ItemEvent.SELECTED);
                }
                        });

        // The form stays disabled until onOpen runs.
        setFormEnabled(false);

    }

    /**
     * Returns the AS number parsed from the device's reply to the help command, or null on any
     * exception or any other reply shape. The trimmed reply is split into lines. With three lines
     * the second line is read. With four, the second or third line is read, whichever holds the
     * display-notation text, with the second winning if both do. Example: a three-line reply whose
     * middle line is "  abc def" gives "abc".
     */
    private String detectBgpAsNumber()
    {
        String asNumber = null;
        String[] command1 = {"router bgp ?"};
        String output = null;

        try
        {
            output = MainFrameController.getInstance2().getConnectionSettings().runCommands(command1);
        }
        catch (Exception e)
        {
            output = null;
        }


        if (output != null)
        {
            String[] lines = output.trim().split("\n");

            // The AS number is the first token of the selected help line.
            if (lines.length == 3)
            {
                asNumber = lines[1].trim().split(" ")[0].trim();
            }
            else
            {
                if (lines.length == 4)
                {
                    if (lines[1].contains("Notation used for display"))
                    {
                        asNumber = lines[1].trim().split(" ")[0].trim();
                    }
                    else if (lines[2].contains("Notation used for display"))
                    {
                        asNumber = lines[2].trim().split(" ")[0].trim();
                    }
                }
            }
        }
        return asNumber;
    }


    @Override
    public Container createContent()
    {
        return this.form;
    }

    private void setFormEnabled(boolean enabled)
    {
        ExtendedFormBuilder.setRowVisible(this.form.disabledNotice, !enabled);

        this.form.enableCheckBox.setEnabled(enabled);

        // The router-ID panel follows the checkbox selection, not the enabled argument, so an
        // unchecked box keeps it disabled even when the form is enabled.
        MessageDialogs.setEnabledRecursively(this.form.routerIdPanel,
                                             this.form.enableCheckBox.isSelected());
    }

    @Override
    public void onOpen()
    {
        // get the device
        bgpConfig = MainFrameController.getInstance2().getFirewall().getObjectGroups();
        boolean enabled = bgpConfig.hasAsn();
        // The selection comes from the stored config alone, before detection runs. A detected
        // number therefore enables the form and shows the number but leaves the checkbox
        // unselected.
        this.form.enableCheckBox.setSelected(enabled);
        if (enabled)
        {
            shownAsNumber = bgpConfig.getAsn();
            this.form.updateAsNumber(shownAsNumber);
        }
        else
        {
            String lines = detectBgpAsNumber();
            shownAsNumber = lines;
            if (lines != null)
            {
                enabled = true;
                this.form.updateAsNumber(lines);
            }
        }

        setFormEnabled(enabled);

        // The router-ID fields are loaded and watched only when feature 266 is supported and the
        // checkbox is selected at open. A stored router address takes precedence over a cluster
        // pool.
        if (MainFrameController.currentDevice().supportsFeature(266))
        {
            final EnterKeyButton applyButton = getApplyButton();
            if (this.form.enableCheckBox.isSelected())
            {
                if (bgpConfig.hasRouterId())
                {
                    this.form.routerIdField.setAddress(bgpConfig.getRouterId());
                }
                else if (bgpConfig.hasClusterPool())
                {
                    this.form.routerIdField.setPoolName(bgpConfig.getClusterPool());
                }
                // This listener and the two document listeners below enable Apply on any change to
                // the router-ID choice, the address or the pool name.
                this.form.routerIdField.addItemListener(new ItemListener()
                                                        {

                                                            @Override
                                                            public void itemStateChanged(ItemEvent event)
                            {
                                if (event.getStateChange() == ItemEvent.SELECTED)
                                {
                                    ((JButton) applyButton).setEnabled(true);
                                }
                            }
                                });
                this.form.routerIdField.addressField.getDocument().addDocumentListener(new DocumentUpdateListener()
                {
                    @Override
                    public void documentChanged(DocumentEvent e)
                    {
                        ((JButton) applyButton).setEnabled(true);
                    }
                })
                ;
                this.form.routerIdField.poolField.getEditorField().getDocument().addDocumentListener(new DocumentUpdateListener()
                {
                    @Override
                    public void documentChanged(DocumentEvent e)
                    {
                        ((JButton) applyButton).setEnabled(true);
                    }
                });
            }
        }

        enableOnCompletion();
    }

    @Override
    public void onUpdate()
    {

        if (this.form.enableCheckBox.isSelected())
        {
            // The AS number shown on the form is applied; the device is probed only when none was shown.
            bgpConfig.setAsn(shownAsNumber != null ? shownAsNumber : detectBgpAsNumber());
            if (MainFrameController.currentDevice().supportsFeature(266))
            {
                // The selected mode decides what is stored. An address replaces the router ID; a
                // cluster pool clears the router ID and stores the pool name; automatic clears
                // both.
                AddressAssignmentMode mode = this.form.routerIdField.getSelectedType();
                if (mode == AddressAssignmentMode.ADDRESS)
                {
                    bgpConfig.setRouterIdObject((NetworkObject) this.form.routerIdField.addressField.parseAddress(0));
                }
                else if (mode == AddressAssignmentMode.CLUSTER_POOL)
                {
                    bgpConfig.setRouterIdObject(null);
                    bgpConfig.setClusterPool(this.form.routerIdField.getPool().toString());
                }
                else if (mode == AddressAssignmentMode.AUTOMATIC)
                {
                    bgpConfig.setRouterIdObject(null);
                    bgpConfig.setClusterPool(null);
                }
            }
        }

        else
        {
            // With BGP unchecked, the config returns to its defaults and the router-ID panel is
            // cleared.
            bgpConfig.resetToDefaults();
            this.form.routerIdField.reset();
        }

    }

    /**
     * Checks router-ID input only when feature 266 is supported. For address and cluster-pool
     * modes it runs the same parse as onUpdate and shows any IllegalArgumentException message on
     * that field. Other modes pass unchecked.
     */
    @Override
    public boolean isValid()
    {
        if (MainFrameController.currentDevice().supportsFeature(266))
        {
            RouterIdPanel routerPanel = this.form.routerIdField;
            switch (routerPanel.getSelectedType())
            {
                case ADDRESS:
                    try
                    {
                        routerPanel.addressField.parseAddress(0);
                    }
                    catch (IllegalArgumentException e)
                    {
                        MessageDialogs.showErrorAndFocus(this.form, routerPanel.addressField, e.getMessage());
                        return false;
                    }
                    break;

                case CLUSTER_POOL:
                    try
                    {
                        // Called only for the exception an invalid pool throws; the string itself
                        // is discarded.
                        routerPanel.getPool().toString();
                    }
                    catch (IllegalArgumentException e)
                    {
                        MessageDialogs.showErrorAndFocus(this.form, routerPanel.poolField, e.getMessage());
                        return false;
                    }
                    break;
            }
        }

        return true;
    }
}
