/*
 * Manages the ordered peer-address list of a crypto map panel, reusing the panel's list, buttons
 * and peer text field through the reorderable-list base class. Text typed in the field is the
 * candidate item. checkItem adds address and connection-type rules on top of the base checks and
 * reports any failure in a dialog. The caret listener keeps the add action enabled only while the
 * field holds text.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.ipsec.tunnel.ConfigValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.ReorderableListPanel;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

@SuppressWarnings("serial")
class PeerAddressEditor extends ReorderableListPanel implements CaretListener
{
    private CryptoMapPanel owner;
    private static final String alreadyPeerMessage = " is already configured as a peer.";
    private static final String maxPeersMessage = "You can only specify up to 10 peers.";
    static final String connectionTypeMessage = "Only originate-only or bidirectional connection type can have multiple peers.";
    static final String mixedAddressMessage = "You cannot mix peers with IPv4 and IPv6 addresses for connection type originate-only";

    PeerAddressEditor(CryptoMapPanel cryptomappanel)
    {
        super(cryptomappanel.peerList, cryptomappanel.addButton, cryptomappanel.removeButton, cryptomappanel.moveUpButton, cryptomappanel.moveDownButton);
        owner = cryptomappanel;
        // Setting the action on the text field makes Enter in the peer field fire the same add
        // action as the add button.
        cryptomappanel.peerField.setAction(addAction);
        cryptomappanel.peerField.setEnabled(true);
        cryptomappanel.peerField.addCaretListener(this);
    }

    boolean hasMultiplePeers()
    {
        return items != null && items.size() > 1;
    }

    boolean hasMixedAddressFamilies()
    {
        // Fewer than two peers can never mix families, so the scan is skipped; any address not
        // recognised as IPv6 counts as IPv4.
        if(items != null && items.size() >= 2)
        {
            boolean hasIpv4 = false;
            boolean hasIpv6 = false;
            Object peers[] = items.toArray();
            for(int i = 0; i < peers.length; i++)
                if(IPv6Utils.isIPv6Address(peers[i].toString()))
                    hasIpv6 = true;
                else
                    hasIpv4 = true;

            return hasIpv4 && hasIpv6;
        } else
        {
            return false;
        }
    }

    protected Object getInputValue()
    {
        return owner.peerField.getText();
    }

    protected void setInputValue(Object obj)
    {
        owner.peerField.setText(obj != null ? obj.toString() : "");
        owner.peerField.requestFocus();
    }

    protected int checkItem(Object obj)
    {
        // Going by the messages below, base codes 1 and 2 mean a duplicate and a full list. Any
        // other code runs the local checks, and each failing check replaces the code with a
        // negative one.
        int i = super.checkItem(obj);
        String s = null;
        switch(i)
        {
        case 1:
            s = obj + " is already configured as a peer.";
            break;

        case 2:
            s = "You can only specify up to 10 peers.";
            break;

        default:
            if(!ConfigValidator.isValidAddress(obj.toString()))
            {
                s = "Cannot interpret the IP address: " + obj;
                i = -1;
            } else
            if(!owner.connectionTypeBox.isEnabled())
            {
                if(!items.isEmpty())
                {
                    s = "Only originate-only or bidirectional connection type can have multiple peers.";
                    i = -2;
                }
            } else
            if("originate-only".equals(owner.connectionTypeBox.getSelectedItem()) && differsFromExisting(obj))
            {
                s = "You cannot mix peers with IPv4 and IPv6 addresses for connection type originate-only";
                i = -3;
            } else
            if("answer-only".equals(owner.connectionTypeBox.getSelectedItem()) && !items.isEmpty())
            {
                s = "Only originate-only or bidirectional connection type can have multiple peers.";
                i = -4;
            }
            break;
        }
        // Any failure shows a warning, then selects the field text so the user can retype it.
        if(s != null)
        {
            MessageDialogs.showMessage(owner, s, 2);
            owner.peerField.selectAll();
            owner.peerField.requestFocus();
        }
        return i;
    }

    private boolean differsFromExisting(Object obj)
    {
        // With no peers yet, any address family is accepted.
        if(items.isEmpty())
            return false;
        boolean ipv6 = IPv6Utils.isIPv6Address(obj.toString());
        Object peers[] = items.toArray();
        for(int i = 0; i < peers.length; i++)
            if(ipv6 != IPv6Utils.isIPv6Address(peers[i].toString()))
                return true;

        return false;
    }

    public void caretUpdate(CaretEvent evt)
    {
        // Runs on every caret move, so clearing the field disables the add action at once.
        addAction.setEnabled(owner.peerField.getText().length() != 0);
        owner.peerField.setEnabled(true);
        owner.peerField.requestFocus();
    }
}
