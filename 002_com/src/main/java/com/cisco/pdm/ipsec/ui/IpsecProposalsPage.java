package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.ipsec.IpsecProposalTable;
import com.cisco.pdm.ipsec.TransformSetPanel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IpsecProposalsPage extends PanelController {

    private IpsecProposalsPanel proposalsPanel = new IpsecProposalsPanel();
    private TransformSetPanel transformSetPanel;
    private IpsecProposalTable ikev2Panel;
    private IpsecProposalPanel2 profilePanel;
    /**
     * Evaluated once during field initialisation, before the constructor body runs. profilePanel
     * is created only when this is true, so onOpen must check the same flag before using it.
     */
    private boolean profilesEnabled = MainFrameController.currentDevice().hasFeature( 375 ) || MainFrameController.currentDevice().hasFeature( 419 );

    public IpsecProposalsPage( TabPage pageHost, ManagerApplet configContext ) {
        this( pageHost, configContext, false );
    }

    public IpsecProposalsPage( TabPage pageHost, ManagerApplet configContext, boolean readOnly ) {
        super( pageHost, configContext );
        // proposalsPanel serves as the ToolbarButtons, and its getters return the IKEv1 list's
        // table and buttons, so this controller drives the IKEv1 list.
        transformSetPanel = new TransformSetPanel( proposalsPanel, configContext, getApplyButton() );
        if ( profilesEnabled ) {
            profilePanel = new IpsecProposalPanel2( proposalsPanel, configContext, getApplyButton() );
        }
        // The IKEv2 controls are read straight from proposalsPanel.ikev2Panel, because the
        // ToolbarButtons getters return the IKEv1 ones.
        ActionButtonSet inspectRequest =
            new ActionButtonSet( proposalsPanel.ikev2Panel.table, proposalsPanel.ikev2Panel.addButton, proposalsPanel.ikev2Panel.editButton, proposalsPanel.ikev2Panel.deleteButton );

        ikev2Panel = new IpsecProposalTable( inspectRequest, configContext, readOnly );

        // Swing also fires ItemEvent when setSelected changes the state, so the load in onOpen
        // can enable Apply as well.
        proposalsPanel.strengthCheckBox.addItemListener( new ItemListener() {

            public void itemStateChanged( ItemEvent e ) {
                getApplyButton().setEnabled( true );
            }
        } );
        enableOnCompletion();
    }

    /**
     * @see com.cisco.pdm.panel.PanelController#createContent()
     */
    public Container createContent() {
        return proposalsPanel;
    }

    /**
     * Stores the SA strength enforcement setting in the configuration.
     * 
     * @see com.cisco.pdm.panel.PanelController#onUpdate()
     */
    public void onUpdate() {
        // Only the strength flag is written here. The checkbox value is stored as it stands, even
        // when loadValues skipped loading it.
        MainFrameController.currentDevice().getVpnOptions().getIkev2StrengthSetting().setValue( proposalsPanel.strengthCheckBox.isSelected() );
    }

    public void onOpen() {
        VpnSystemOption options = MainFrameController.currentDevice().getVpnOptions();
        transformSetPanel.showEntry( options.getIkePolicyList() );
        // IKEv2 proposals and the strength flag are loaded only when the device supports IKEv2.
        // Otherwise the checkbox keeps its current state.
        if ( TunnelGroup.supportsFeature( MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2 ) ) {
            ikev2Panel.setModel( options.getCryptoOptions() );
            proposalsPanel.strengthCheckBox.setSelected( options.getIkev2StrengthSetting().getValue().booleanValue() );
        }
        if ( profilesEnabled ) {
            profilePanel.setModel( options.getIpsecProfiles() );
        }
    }

    /**
     * This page never rejects input.
     */
    public boolean isValid() {
        return true;
    }

}
