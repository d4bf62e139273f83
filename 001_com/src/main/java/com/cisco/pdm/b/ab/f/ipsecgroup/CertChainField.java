/*
 * Binds the "send certificate chain" check box to a tunnel group's IPsec chain flag, copying the
 * flag in on read and out on write. The three-argument constructor also ties the box to a peer-ID
 * combo, so choosing "-- None --" there disables and clears the box.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class CertChainField extends AbstractComponentRowEditor {
    private JCheckBox chainCheckBox;

    public CertChainField(JCheckBox chainCheckBox, ManagerApplet context) {
        super(context);
        this.chainCheckBox = chainCheckBox;
    }

    public CertChainField(final JCheckBox chainCheckBox, JComboBox peerIdCombo,
                          ManagerApplet context) {
        this(chainCheckBox, context);
        peerIdCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are acted on, so the DESELECTED event for the previous item
                // is ignored and each change is handled once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Any item other than the exact string "-- None --" counts as having a trust
                    // point and enables the box.
                    boolean hasTrust = !"-- None --".equals(e.getItem());
                    chainCheckBox.setEnabled(hasTrust);
                    if (!hasTrust) chainCheckBox.setSelected(false);
                }
            }
        });
    }

    @Override
    public void readFromPolicy(TunnelGroup conn) {
        chainCheckBox.setSelected(conn.getIpsecAttributes().isChain());
        // The enabled state here follows whether an IKEv1 trust point is set, independently of the
        // combo listener; whichever runs last decides it.
        chainCheckBox.setEnabled(conn.getIpsecAttributes().getIkev1TrustPoint() != null);
    }

    @Override
    public void writeToPolicy(TunnelGroup conn) {
        // The box state is written whether or not the box is enabled; a box disabled through the
        // listener was also cleared, so false is stored.
        conn.getIpsecAttributes().setChain(chainCheckBox.isSelected());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"chain", chainCheckBox.getName()};
    }

    @Override
    protected JComponent getAnchor() {
        return chainCheckBox;
    }

}
