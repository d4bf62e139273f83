/*
 * Lays out the IPsec proposal lists in one form panel, choosing the sections by the requested
 * IkeVersion and by what the current device supports. Each section is a ProposalListPanel that
 * holds a button bar, a search bar and a scrolling table. Controllers attach their models to the
 * tables and buttons handed out by the getters. The strength checkbox is placed only when a CLI
 * query shows the enforcement setting in the device's running configuration, and that query runs
 * again each time the panel is built.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.support.AppState;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The ToolbarButtons methods expose only the IKEv1 list. The profile list has its own getters,
 * and the IKEv2 list is reached through its field.
 */
class IpsecProposalsPanel extends JPanel implements ToolbarButtons {
    /**
     * All three lists are created at field initialisation, including any the layout leaves out, so
     * the getters never return null.
     */
    ProposalListPanel ikev1Panel = new ProposalListPanel();
    ProposalListPanel ikev2Panel = new ProposalListPanel();
    ProposalListPanel profilePanel = new ProposalListPanel();
    /**
     * Its label text is reused in the explanation paragraph built by buildStrengthPanel.
     */
    JCheckBox strengthCheckBox = new JCheckBox( "Security Association (SA) Strength Enforcement" );
    JCheckBox lifetimeCheckBox = new JCheckBox( "Enable security association lifetime" );

    /**
     * Selects which sections the constructor lays out; BOTH is the layout the no-argument
     * constructor uses.
     */
    enum IkeVersion {

        IKEv1, IKEv2, PROFILE, BOTH;

    }

    IpsecProposalsPanel() {
        this( IkeVersion.BOTH );

    }

    IpsecProposalsPanel( IkeVersion type ) {

        FormBuilder builder = new FormBuilder( "pref:grow", this, true );
        builder.addTitle( "Specify Transform Sets" );

        // Without IKEv2 support the requested type is ignored, and only the IKEv1 list can appear,
        // under the same gate as the IKEv1 case.
        if ( isIkev2Mode() ) {
            switch ( type ) {
                case BOTH:
                    // With feature 385 only the IKEv2 list is shown. Otherwise both lists are
                    // shown, and the profile list is added when feature 375 or 419 is present.
                    if (MainFrameController.currentDevice() != null  && MainFrameController.currentDevice().hasFeature(385)) {
                        builder.appendSeparator( "IKE v2 IPsec Proposals" );
                        builder.addRow( ikev2Panel );
                    } else {
                        builder.appendSeparator( "IKE v1 IPsec Proposals (Transform Sets)" );
                        builder.addRow( ikev1Panel );
                        builder.appendSeparator( "IKE v2 IPsec Proposals" );
                        builder.addRow( ikev2Panel );
                        if (MainFrameController.currentDevice().hasFeature(375) || MainFrameController.currentDevice().hasFeature(419)) {
                            builder.appendSeparator("IPsec Profile");
                            builder.addRow(profilePanel);
                        }
                    }
                    // The strength row goes after whichever lists were placed.
                    if ( isStrengthEnforcementOn() ) {
                        builder.addRow( buildStrengthPanel() );
                    }
                    break;

                case IKEv1:
                    // The IKEv1 list is added only when every condition holds: the device version
                    // compares at or above the given version, VPN is supported, AppState is
                    // enabled, and a log configuration exists and reports strong encryption. If
                    // any condition fails, the panel holds only its title.
                    if (MainFrameController.currentDevice() != null  && MainFrameController.currentDevice().compareVersion( 9.8F, 2, 0 ) >= 0
                            && MainFrameController.currentDevice().supportsVpn() && AppState.isEnabled() &&  MainFrameController.currentDevice().getLogConfig() != null
                              &&  MainFrameController.currentDevice().getLogConfig().isStrongEncryption()) {
                        builder.addRow( ikev1Panel );
                    }
                    break;

                case IKEv2:
                    builder.addRow( ikev2Panel );
                    if ( isStrengthEnforcementOn() ) {
                        builder.addRow( buildStrengthPanel() );
                    }
                    break;
                // Uses the same gate as the IKEv1 case, but for the profile list.
                case PROFILE:
                    if (MainFrameController.currentDevice() != null  && MainFrameController.currentDevice().compareVersion( 9.8F, 2, 0 ) >= 0
                            && MainFrameController.currentDevice().supportsVpn() && AppState.isEnabled() &&  MainFrameController.currentDevice().getLogConfig() != null
                              &&  MainFrameController.currentDevice().getLogConfig().isStrongEncryption()) {
                        builder.addRow( profilePanel );

                    }
                    break;

            }
        } else {
            if (MainFrameController.currentDevice() != null  && MainFrameController.currentDevice().compareVersion( 9.8F, 2, 0 ) >= 0
                    && MainFrameController.currentDevice().supportsVpn() && AppState.isEnabled() && MainFrameController.currentDevice().getLogConfig() != null &&
                        MainFrameController.currentDevice().getLogConfig().isStrongEncryption()) {
                builder.addRow( ikev1Panel );
            }
        }

    }

    /**
     * Returns a separate sub-panel holding the shared strengthCheckBox above a multiline
     * explanation. A Swing component has only one parent, so building this twice would move the
     * checkbox into the newer panel.
     */
    private Component buildStrengthPanel() {
        StringBuffer content = new StringBuffer();
        content.append( "By enable " );
        content.append( strengthCheckBox.getText() );
        content.append(
            ", the system will only permit connection where the IKEv2 "

                + "encryption cipher strength is at least equal to the strength "
                + "of any of its child IPsec SA's encryption ciphers. "
        );
        FormBuilder builder = new FormBuilder( "pref:grow" );
        builder.addRow( strengthCheckBox );
        builder.addRow( new MultilineLabel( content.toString() ) );
        return builder.getPanel();
    }

    /**
     * Sends one show command through the connection settings and returns true only when the output
     * contains the enforcement keyword. Null output, no match or any exception gives false, and an
     * exception is only printed.
     */
    private static boolean isStrengthEnforcementOn() {
        try {
            String results = "";
            String cmds[] = new String [] { "show run all crypto ipsec | grep ikev2 sa-strength-enforcement" };
            results = com.cisco.pdm.ui.MainFrameController.getInstance2().getConnectionSettings().executeCommands( cmds );
            if ( results == null ) {
            } else {
                if ( results.indexOf( "ikev2 sa-strength-enforcement" ) != -1 )
                    return true; }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return false;

    }

    private boolean isIkev2Mode() {
        return TunnelGroup.supportsFeature( MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2 );

    }

    /**
     * These getters return the IKEv1 list's controls whether or not that list was added to the
     * layout.
     */
    public AbstractButton getAddButton() {
        return ikev1Panel.addButton;
    }

    public AbstractButton getDeleteButton() {
        return ikev1Panel.deleteButton;
    }

    public AbstractButton getEditButton() {
        return ikev1Panel.editButton;
    }

    public EnhancedTable getTable() {
        return ikev1Panel.table;
    }

    /**
     * The profile getters likewise return controls even when profilePanel was never laid out.
     */
    public AbstractButton getProfileAddButton() {
        return profilePanel.addButton;
    }

    public AbstractButton getProfileDeleteButton() {
        return profilePanel.deleteButton;
    }

    public AbstractButton getProfileEditButton() {
        return profilePanel.editButton;
    }

    public EnhancedTable getProfileTable() {
        return profilePanel.table;
    }

    /**
     * One proposal list: the button bar and a table search bar share the first row, and the table
     * scrolls beneath them across all three columns.
     */
    static class ProposalListPanel extends JPanel {

        EnhancedTable table = new EnhancedTable();

        JideButton addButton = new JideButton( "Add" );
        JideButton editButton = new JideButton( "Edit" );
        JideButton deleteButton = new JideButton( "Delete" );

        ProposalListPanel() {

            FormBuilder b = new FormBuilder( "pref, lgap, default:grow", this, true );
            JScrollPane tablePane = new JScrollPane( table );
            // The preferred width of 0 leaves the width to the growing column, and the preferred
            // table height is capped at 96 pixels.
            tablePane.setPreferredSize( new Dimension( 0, 96 ) );

            b.addPair( new ButtonBar( addButton, editButton, deleteButton ),
                new TableSearchBar( table ) );

            // A span of 3 covers the pref, gap and grow columns of the builder's column spec.
            b.addSpanning( tablePane, 3 );

        }

    }

}
