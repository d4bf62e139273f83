/*
 * Manages the peer address list of a crypto map panel on top of ReorderListPanel's add, remove and
 * move buttons. Text typed in the owner's peer field becomes the new item. checkAddable adds
 * address and connection-type rules on top of the base duplicate and size checks. The owner's
 * connection type combo decides how many peers are allowed and whether address families may be
 * mixed.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.ui.db.ReorderListPanel;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.vpn.sitetosite.TunnelGroupUtil;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class PeerAddressValidator extends ReorderListPanel implements CaretListener
{
    private CryptoMapBasicPanel owner;
    private static final String alreadyConfiguredMessage = " is already configured as a peer.";
    private static final String tooManyPeersMessage = "You can only specify up to 10 peers.";
    /**
     * Package-visible, unlike the first two messages, so code outside this class can show the same
     * text.
     */
    static final String multiplePeersMessage = "Only originate-only or bidirectional connection type can have multiple peers.";
    static final String mixedAddressMessage = "You cannot mix peers with IPv4 and IPv6 addresses for connection type originate-only";
    
    PeerAddressValidator(final CryptoMapBasicPanel owner) {
        super(owner.peerAddButton, owner.peerRemoveButton, owner.peerUpButton, owner.peerDownButton, owner.peerList);
        this.owner = owner;
        // Pressing enter in the field triggers the same add action as the Add button.
        owner.peerField.setAction(this.addAction);
        owner.peerField.setEnabled(true);
        owner.peerField.addCaretListener(this);
    }
    
    boolean hasMultiplePeers() {
        return this.model != null && this.model.size() > 1;
    }
    
    /**
     * Needs at least two entries. Any entry that is not recognised as IPv6 counts as IPv4, so one
     * of each makes this return true.
     */
    boolean hasMixedAddressFamilies() {
        if (this.model != null && this.model.size() >= 2) {
            boolean hasIpv4 = false;
            boolean hasIpv6 = false;
            for (final Object next : this.model.toArray()) {
                if (IPv6Utils.isIPv6Address(next.toString())) {
                    hasIpv6 = true;
                }
                else {
                    hasIpv4 = true;
                }
            }
            return hasIpv4 && hasIpv6;
        }
        return false;
    }
    
    @Override
    protected Object createItem() {
        return this.owner.peerField.getText();
    }
    
    @Override
    protected void onChanged(final Object item) {
        // A null selection clears the field so the user can type a new peer.
        this.owner.peerField.setText((item == null) ? "" : item.toString());
        this.owner.peerField.requestFocus();
    }
    
    @Override
    protected int checkAddable(final Object item) {
        int ret = super.checkAddable(item);
        String reason = null;
        // Base code 1 means a duplicate and 2 means the list is full. Any other base code falls
        // through to the address and connection-type checks, which return their own negative
        // codes.
        switch (ret) {
            case 1: {
                reason = item + " is already configured as a peer.";
                break;
            }
            case 2: {
                reason = "You can only specify up to 10 peers.";
                break;
            }
            default: {
                if (!TunnelGroupUtil.isValidAddress(item.toString())) {
                    reason = "Cannot interpret the IP address: " + item;
                    ret = -1;
                    break;
                }
                // A disabled connection type combo allows only one peer, so any existing entry
                // rejects the new one with -2.
                if (!this.owner.connectionTypeCombo.isEnabled()) {
                    if (!this.model.isEmpty()) {
                        reason = "Only originate-only or bidirectional connection type can have multiple peers.";
                        ret = -2;
                        break;
                    }
                    break;
                }
                else if ("originate-only".equals(this.owner.connectionTypeCombo.getSelectedItem()) && this.mixesAddressFamily(item)) {
                    reason = "You cannot mix peers with IPv4 and IPv6 addresses for connection type originate-only";
                    ret = -3;
                    break;
                }
                else if ("answer-only".equals(this.owner.connectionTypeCombo.getSelectedItem()) && !this.model.isEmpty()) {
                    reason = "Only originate-only or bidirectional connection type can have multiple peers.";
                    ret = -4;
                    break;
                }
                break;
            }
        }
        // On any rejection the message is shown and the field text is selected, so the user can
        // retype over it.
        if (reason != null) {
            StandardDialog.showMessage(this.owner, reason, 2);
            this.owner.peerField.selectAll();
            this.owner.peerField.requestFocus();
        }
        return ret;
    }
    
    private boolean mixesAddressFamily(final Object item) {
        if (this.model.isEmpty()) {
            return false;
        }
        // Compares the new item's family to each existing entry and stops at the first difference;
        // an empty list never mixes.
        final boolean isIpv6 = IPv6Utils.isIPv6Address(item.toString());
        for (final Object e : this.model.toArray()) {
            if (isIpv6 != IPv6Utils.isIPv6Address(e.toString())) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void caretUpdate(final CaretEvent e) {
        // Add is enabled only while the field holds text, and every caret move rechecks it.
        this.addAction.setEnabled(this.owner.peerField.getText().length() != 0);
        this.owner.peerField.setEnabled(true);
        this.owner.peerField.requestFocus();
    }
}
