/*
 * Edits one PIM filter rule through a FilterRulePanel form. loadEntry copies an existing rule into
 * the form, or resets the form to defaults, and records the list the rule belongs to. isActive
 * checks the typed source and destination address/mask pairs, builds a PIM rule from them and
 * rejects it if the list already holds a similar one. getEntry returns that built rule. The three
 * methods share filterList, entry and newEntry, so loadEntry must run first: it sets the list used
 * for the duplicate check and clears any rule left from an earlier edit.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.text.MessageFormat;

public class PimFilterEntryEditor implements ReorderableItems {
    private FilterRulePanel form = null;
    /**
     * List the new rule is checked against for duplicates; when it is null, containsSimilar
     * reports no duplicate.
     */
    ExtendedAccessList filterList = null;
    ExtendedAccessRule entry = null;
    /**
     * Rule built by the last isActive call that got past every field check; loadEntry resets it to
     * null.
     */
    ExtendedAccessRule newEntry = null;

    public PimFilterEntryEditor(FilterRulePanel form) {
        this.form = form;
        // Runs only from the constructor; calling it again would add a second "permit" and "deny"
        // pair to the combo.
        populateActions();
    }

    private void populateActions() {
        form.actionCombo.addItem("permit");
        form.actionCombo.addItem("deny");
    }


    /**
     * With a null entry the form is reset to permit, empty addresses and the first mask item. With
     * a rule, a source or destination that is not a NetworkObject leaves its fields as they were,
     * so text from a previous load can remain.
     */
    public void loadEntry(ExtendedAccessList filterList, ExtendedAccessRule entry) {
        this.filterList = filterList;
        this.entry = entry;
        // Cleared so getEntry cannot hand back a rule built while editing a previous entry.
        this.newEntry = null;

        if (entry != null) {
            form.actionCombo.setSelectedItem((entry.isPermit()) ? "permit" : "deny");

            if (entry.getSource() instanceof NetworkObject) {
                NetworkObject no = (NetworkObject)entry.getSource();
                form.sourceIpField.setText(no.getHost().toString());
                form.sourceMaskCombo.setMaskText(no.getMask().toString());
            }

            if (entry.getDestination() instanceof NetworkObject) {
                NetworkObject no = (NetworkObject)entry.getDestination();
                form.destinationIpField.setText(no.getHost().toString());
                form.destinationMaskCombo.setMaskText(no.getMask().toString());
            }
        } else {
            form.actionCombo.setSelectedItem("permit");
            form.sourceIpField.setText("");
            form.sourceMaskCombo.setSelectedIndex(0);
            form.destinationIpField.setText("");
            form.destinationMaskCombo.setSelectedIndex(0);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message and focuses
     * the bad field: source address, source mask, source address against mask, destination
     * address, multicast range, destination mask, destination address against mask, then
     * duplicates. Only a pass through every check returns true.
     */
    @Override
    public boolean isActive() {
        String srcIpStr = form.sourceIpField.getText().trim();
        String srcMaskStr = form.sourceMaskCombo.getMaskText().trim();

        String dstIpStr = form.destinationIpField.getText().trim();
        String dstMaskStr = form.destinationMaskCombo.getMaskText().trim();

		String multicastRangeMessage = "must be either 0.0.0.0 or a multicast address in the range " +
                "of 224.x.x.x to 239.x.x.x.";

        IpAddress ip1 = null;
        IpAddress ip2 = null;
        Netmask msk1 = null;
        Netmask msk2 = null;

        // Empty or unparsable text leaves ip1 null because the NumberFormatException is swallowed;
        // the final else branch reports it.
        if (srcIpStr.length() > 0) {
            try {
                ip1 = new IpAddress(srcIpStr);
            } catch (NumberFormatException e) {
            }
        }
        if (! (ip1 == null || srcIpStr == null || srcIpStr.length() == 0)) {
            if (srcMaskStr.length() > 0) {
                try {
                    msk1 = new Netmask(srcMaskStr);
                } catch (NumberFormatException e) {
                }
            }
            // A missing or unparsable source mask falls through to the "Source The Netmask"
            // message in the else branch.
            if (msk1 != null && srcMaskStr != null && srcMaskStr.length() != 0)  {
                if (! com.cisco.pdm.pdmdata.IpAddress.isInSubnet(srcIpStr, srcMaskStr)) {
                    StandardDialog2.showMessage(this,
                            MessageFormat.format("The {0} does not match the {1}. \nTo specify a host, use address mask 255.255.255.255. To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.",
                                    new String[]{"source netmask",  "source ip address"}),
                            2);
                    form.sourceMaskCombo.requestFocus();
                    return false;
                }

                if (dstIpStr.length() > 0) {
                    try {
                        ip2 = new IpAddress(dstIpStr);
                    } catch (NumberFormatException e) {
                    }
                }

                // The destination address is required; empty or unparsable text fails here.
                if (ip2 == null || dstIpStr == null || dstIpStr.length() == 0) {
                    StandardDialog2.showMessage(this, "Destination IP Address is not valid. It " + multicastRangeMessage,  2);
                    form.destinationIpField.selectAll();
                    form.destinationIpField.requestFocus();
                    return false;
                }
				// The any-address constant skips the range test; any other address below
				// MULTICAST_BASE or at or above RESERVED_RANGE_START is rejected.
				if (! ip2.sameAddress(IpAddress.ANY_IPV4)) {
					// test if in range 224.x.x.x - 239.x.x.x
					if (ip2.isLessThan(MulticastRoutingConfig.MULTICAST_BASE)
						|| ip2.isGreaterOrEqual(MulticastRoutingConfig.RESERVED_RANGE_START)) {
						StandardDialog2.showMessage(this, "Destination IP Address " + multicastRangeMessage,  2);
						form.destinationIpField.selectAll();
						form.destinationIpField.requestFocus();
						return false;
					}
				}

                // Unlike the source mask, this is parsed even when the text is empty; the
                // empty-string test below then rejects it.
                try {
                    msk2 = new Netmask(dstMaskStr);
                } catch (NumberFormatException e) {
                }
                if (msk2 == null || dstMaskStr == null || dstMaskStr.length() == 0) {
                    StandardDialog2.showMessage(this, "Destination The Netmask is not valid. ",  2);
                    form.destinationMaskCombo.requestFocus();
                    return false;
                }

                if (! com.cisco.pdm.pdmdata.IpAddress.isInSubnet(dstIpStr, dstMaskStr)) {
                    StandardDialog2.showMessage(this,
                            MessageFormat.format("The {0} does not match the {1}. \nTo specify a host, use address mask 255.255.255.255. To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.",
                                    new String[]{"destination netmask",  "destination ip address"}),
                            2);
                    form.destinationMaskCombo.requestFocus();
                    return false;
                }

                // The combo holds only the two strings added in populateActions, so anything other
                // than "permit" means deny.
                boolean isPermit = ((String) form.actionCombo.getSelectedItem()).equals("permit");
                // Both protocol arguments are the PIM protocol, so every rule built here is
                // PIM-only.
                newEntry = new ExtendedAccessRule(isPermit,
                                new NetworkObject(ip1, msk1),
                                new NetworkObject(ip2, msk2),
                                ProtocolObject.PIM_PROTOCOL,
                                ProtocolObject.PIM_PROTOCOL);

                // is entry in filterList ?
                if (containsSimilar(filterList, newEntry)) {
                    StandardDialog2.showMessage(this,  "A similar entry already exists.",  2);
                    return false;
                }

                return true;
            } else {
                StandardDialog2.showMessage(this, "Source The Netmask is not valid. ",  2);
                form.sourceMaskCombo.requestFocus();
                return false;
            }
        } else {
            StandardDialog2.showMessage(this, "Source The IP Address is not valid. ",  2);
            form.sourceIpField.selectAll();
            form.sourceIpField.requestFocus();
            return false;
        }
    }


    /**
     * A null list or a null rule counts as no duplicate. Otherwise the answer rests on findEntry,
     * which decides what counts as similar.
     */
    private static boolean containsSimilar(ExtendedAccessList acl, ExtendedAccessRule newEntry) {
        if (acl == null || newEntry == null) {
            return false;
        } else {
            return acl.findEntry(newEntry) != null;
        }
    }

    /**
     * Null until isActive has built a rule since the last loadEntry.
     */
    public ExtendedAccessRule getEntry() {
        return newEntry;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return ("ae_pim_filter_req");
    }

}

