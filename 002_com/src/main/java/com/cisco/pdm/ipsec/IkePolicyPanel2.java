/*
 * Builds a panel with a description and up to two policy tables for IKEv1 and IKEv2, each with
 * Add, Edit and Delete buttons and a search bar. Which tables are added depends on the requested
 * IKE version, on whether the current device supports the IKEv2 feature, and on device capability
 * 385. Both table panels are created as fields whether or not they are laid out. The
 * ToolbarButtons accessors always return the IKEv1 panel's controls.
 */
package com.cisco.pdm.ipsec;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ipsec.TransformSetsPanel.IkeVersion;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class IkePolicyPanel2 extends JPanel implements ToolbarButtons
{
    /**
     * Created eagerly, so the ToolbarButtons accessors below have a panel to return even when it
     * is never added to the layout.
     */
    PolicyButtonPanel ikev1Panel = new PolicyButtonPanel();

    PolicyButtonPanel ikev2Panel = new PolicyButtonPanel();

    IkePolicyPanel2()
    {
        // With no version given, both versions are requested.
        this(IkeVersion.BOTH);
    }

    IkePolicyPanel2(IkeVersion version)
    {
        String description = "Configure specific Internet Key Exchange (IKE) algorithms and parameters, "
                + "within the IPsec Internet Security Association Key Management Protocol (ISAKMP) framework, "
                + "for the AH and ESP IPsec protocols.";
        WrappedLabel wl = new WrappedLabel(description);
        FormBuilder fb = new FormBuilder("default:grow", this, true);
        fb.appendFullRow(wl);

        // When IKEv2 is not supported, the version argument is ignored and only the IKEv1 table
        // can be shown.
        if (isIkev2Supported())
        {
            switch (version)
            {
            case IKEv1:
                // The IKEv1 table is added only when a device is known and lacks capability 385;
                // with no current device only the description is shown.
                if ( (MainFrameController.currentDevice() != null) && !MainFrameController.currentDevice().hasCapability(385))
                    fb.appendFullRow(ikev1Panel);
                break;
            case IKEv2:
                fb.appendFullRow(ikev2Panel);
                break;
            case BOTH:
                // With capability 385 only the IKEv2 section appears; a null device falls to the
                // else branch and gets both sections, each under its own separator.
                if ( (MainFrameController.currentDevice() != null) && MainFrameController.currentDevice().hasCapability(385))
                {
                    fb.appendSeparator("IKEv2 Policies");
                    fb.appendFullRow(ikev2Panel);
                }
                else
                {
                    fb.appendSeparator("IKEv1 Policies");
                    fb.appendFullRow(ikev1Panel);
                    fb.appendSeparator("IKEv2 Policies");
                    fb.appendFullRow(ikev2Panel);
                }
                break;
            default:
                break;
            }
        }
        else if ( (MainFrameController.currentDevice() != null) && !MainFrameController.currentDevice().hasCapability(385))
        {
            fb.appendFullRow(ikev1Panel);
        }
    }

    private boolean isIkev2Supported()
    {
        // Passes the current device, which the constructor's other checks treat as possibly null.
        return TunnelGroup.supportsFeature(
                MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
    }

    @Override
    public AbstractButton getAddButton()
    {
        // The accessors below return IKEv1 controls even when only the IKEv2 table was laid out.
        return ikev1Panel.addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return ikev1Panel.deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return ikev1Panel.editButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return ikev1Panel.table;
    }

    /**
     * Three-column layout: the button bar and the search bar share the first row, and the table's
     * scroll pane spans all three columns below them.
     */
    static class PolicyButtonPanel extends JPanel
    {
        EnhancedTable table = new EnhancedTable();

        JideButton addButton = new JideButton("Add");

        JideButton editButton = new JideButton("Edit");

        JideButton deleteButton = new JideButton("Delete");

        PolicyButtonPanel()
        {
            FormBuilder fb = new FormBuilder("pref, lgap, default:grow", this, true);
            JScrollPane scroll = new JScrollPane(table);
            // A preferred width of 0 leaves the width to the growing layout column; the height
            // requests 150 pixels.
            scroll.setPreferredSize(new Dimension(0, 150));

            ButtonBar buttons = new ButtonBar(addButton, editButton, deleteButton);
            // The search bar is bound to this panel's own table.
            TableSearchBar list = new TableSearchBar(table);

            fb.appendPair(buttons, list);
            fb.appendSpan(scroll, 3);
        }
    }
}
