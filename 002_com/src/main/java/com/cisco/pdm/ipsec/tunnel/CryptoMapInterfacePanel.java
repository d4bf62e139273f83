/*
 * Binds an interface combo box to the crypto-map interface of an IpsecL2lProfile, and fills such
 * combos from the current device's interfaces. The static fill methods share one pattern. The
 * interface named "outside" goes to the front. Other interfaces are appended only if they have a
 * primary IPv4 address or IPv6 enabled and are not hidden. Outside is then selected if it is at
 * the front; otherwise the interface with the lowest security level is selected. The editor copies
 * the combo selection into the owner page on save and back out of it on load.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.vpn.sitetosite.IpsecL2lProfile;

import javax.swing.JComboBox;

public class CryptoMapInterfacePanel extends AbstractComponentRowEditor {

	private InterfaceComboBox interfaceCombo;
	protected IpsecL2lProfile ownerPage;

    /**
     * False for null and for any entry that is not a FirewallInterface, such as the "-- Any --"
     * string, so callers can probe an index without knowing what it holds.
     */
    private static boolean isOutside( Object item ) {
        return item instanceof FirewallInterface && "outside".equals( ((FirewallInterface)item).getNameIf() );
    }


    /**
     * Delegates with disableSelection false, so no "-- Any --" entry is added and the combo is
     * filled before ownerPage is assigned. Save and load dereference ownerPage, and only this
     * constructor sets it. The read-only check runs after filling, so a read-only page still shows
     * the device's interfaces but cannot change them.
     */
    public CryptoMapInterfacePanel(com.cisco.pdm.ui.db.InterfaceComboBox interfaceCombo, final IpsecL2lProfile p ) {
		this( interfaceCombo, p.getContext(), false);
		ownerPage = p;
		if ( ownerPage.isReadOnly() ) {
		    interfaceCombo.setEnabled( false );
		}
	}

    /**
     * Appends to whatever the combo already holds and does not clear it first. Every later entry
     * is cast to FirewallInterface, so the combo must start with no other kind of item.
     */
    public static void populateInterfaceCombo( JComboBox interfaceCombo ) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        FirewallInterface ii;
        for (int i = 0; i < interfaces.length; i++) {
            ii = interfaces[i];

            // Outside is put first whatever its address or hidden state, so it bypasses the filter
            // below.
            if ( "outside".equals( ii.getNameIf() ) ) {
                interfaceCombo.insertItemAt( ii, 0 );
            } else {
                if ( (ii.getPrimaryIp() != null
                        || ii.ipv6Config.isEnabled())
                    && !interfaces[i].isHidden()) {

                    interfaceCombo.addItem( ii );
                }
            }
        }

        // If outside is first it stays selected. Otherwise a scan keeps the earliest index with a
        // strictly lower security level. Example: levels 100, 0, 50 at indexes 0, 1 and 2 select
        // index 1, and ties keep the earlier index.
        int selectedIndex = 0;
        if ( !isOutside( interfaceCombo.getItemAt(0) ) ) {
            for (int i = 1; i < interfaceCombo.getItemCount(); i ++ ) {

                if ( ((FirewallInterface)interfaceCombo.getItemAt(i)).getSecurityLevel() <
                     ((FirewallInterface)interfaceCombo.getItemAt(selectedIndex)).getSecurityLevel()
                 ) {
                    selectedIndex = i;
                }
            }
        }
        interfaceCombo.setSelectedIndex( selectedIndex );
    }

    /**
     * Unlike the populate methods, this clears the combo first and reads getAllInterfaces. A
     * tunnel interface passes only if its destination, source and IPsec profile are all non-empty,
     * and its source and profile are not "none" in any case. Non-tunnel interfaces always reach
     * the usual outside and address checks.
     */
    public static void refreshInterfaceCombo( JComboBox interfaceCombo ) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getAllInterfaces();
        FirewallInterface ii;
        interfaceCombo.removeAllItems();
        for (int i = 0; i < interfaces.length; i++) {
            ii = interfaces[i];

            if ( !ii.isTunnelInterface()
                    || ii.getTunnelDestination() != null && !ii.getTunnelDestination().isEmpty()
                    && ii.getTunnelSource() != null && !ii.getTunnelSource().isEmpty() && !ii.getTunnelSource().equalsIgnoreCase("none")
                    && ii.getIpsecProfile() != null && !ii.getIpsecProfile().isEmpty() && !ii.getIpsecProfile().equalsIgnoreCase("none") ) {

                 if ( "outside".equals( ii.getNameIf() ) ) {
                     interfaceCombo.insertItemAt( ii, 0 );
                 } else {
                     if ( (ii.getPrimaryIp() != null
                             || ii.ipv6Config.isEnabled())
                         && !interfaces[i].isHidden()) {

                         interfaceCombo.addItem( ii );
                     }
                 }
            }
        }

        int selectedIndex = 0;
        if ( !isOutside( interfaceCombo.getItemAt(0) ) ) {
            for (int i = 1; i < interfaceCombo.getItemCount(); i ++ ) {

                if ( ((FirewallInterface)interfaceCombo.getItemAt(i)).getSecurityLevel() <
                     ((FirewallInterface)interfaceCombo.getItemAt(selectedIndex)).getSecurityLevel()
                 ) {
                    selectedIndex = i;
                }
            }
        }
        interfaceCombo.setSelectedIndex( selectedIndex );
        // Reinstalls the look-and-feel UI after the contents were replaced, so the combo is
        // redrawn.
        interfaceCombo.updateUI();

    }

    /**
     * Same filter and selection as populateInterfaceCombo; like it, this appends without clearing.
     */
    public static void populateInterfaceComboAll( JComboBox interfaceCombo ) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        FirewallInterface ii;
        for (int i = 0; i < interfaces.length; i++) {
            ii = interfaces[i];

            if ( "outside".equals( ii.getNameIf() ) ) {
                interfaceCombo.insertItemAt( ii, 0 );
            } else {
                if ( (ii.getPrimaryIp() != null
                        || ii.ipv6Config.isEnabled())
                    && !interfaces[i].isHidden()) {

                    interfaceCombo.addItem( ii );
                }
            }
        }

        int selectedIndex = 0;
        if ( !isOutside( interfaceCombo.getItemAt(0) ) ) {
            for (int i = 1; i < interfaceCombo.getItemCount(); i ++ ) {

                if ( ((FirewallInterface)interfaceCombo.getItemAt(i)).getSecurityLevel() <
                     ((FirewallInterface)interfaceCombo.getItemAt(selectedIndex)).getSecurityLevel()
                 ) {
                    selectedIndex = i;
                }
            }
        }
        interfaceCombo.setSelectedIndex( selectedIndex );
    }

    /**
     * An item already present, such as "-- Any --", stays at index 0, and "outside" is then
     * inserted at index 1. With such an item, the lowest security level is searched from index 2
     * and starts at 1; without it, the search covers index 0 onwards. A
     * combo holding one item selects index 0.
     */
    public static void populateInterfaceComboWithDefault( JComboBox interfaceCombo, boolean defaultSelection) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        // With two or more interfaces the filter and selection run. With exactly one, it may be
        // added but nothing is selected explicitly. With none, the combo is left unchanged.
        if (interfaces.length > 1) {

            for (int i = 0; i < interfaces.length; i++) {
                FirewallInterface ii = interfaces[i];

                if ( "outside".equals( ii.getNameIf() ) ) {
                    // Index 1 is used whenever the combo is non-empty. That is usually the
                    // placeholder, but it can also be an interface appended earlier in this loop.
                    // Example: with inside then outside and no placeholder, outside lands at 1 and
                    // the check below still selects it.
                    if ( interfaceCombo.getItemCount() == 0 ) {
                        interfaceCombo.insertItemAt( ii, 0 );
                    } else {
                        interfaceCombo.insertItemAt( ii, 1 );
                    }
                } else {
                    if ( (ii.getPrimaryIp() != null
                            || ii.ipv6Config.isEnabled())
                        && !interfaces[i].isHidden()) {

                        interfaceCombo.addItem( ii );
                    }
                }
            }

            // Example: a placeholder at 0, then levels 100, 0 and 50 at 1 to 3, with no outside.
            // first is 1 and selectedIndex starts at 1. The scan then visits 2 and 3 and ends on
            // 2.
            int first = interfaceCombo.getItemAt(0) instanceof FirewallInterface ? 0 : 1;
            int selectedIndex = isOutside( interfaceCombo.getItemAt(1) ) ? 1 : first;
            if ( !isOutside( interfaceCombo.getItemAt(selectedIndex) ) &&
                    interfaceCombo.getItemCount() > first ) {
                for (int i = first + 1; i < interfaceCombo.getItemCount(); i ++ ) {

                    if ( ((FirewallInterface)interfaceCombo.getItemAt(i)).getSecurityLevel() <
                         ((FirewallInterface)interfaceCombo.getItemAt(selectedIndex)).getSecurityLevel()
                     ) {
                        selectedIndex = i;
                    }
                }
            }
            // This override stops selectedIndex, which can be 1 when only a placeholder remains,
            // from pointing past a one-item list.
            if(interfaceCombo.getItemCount() == 1){
                interfaceCombo.setSelectedIndex( 0 );
            }
            else
                interfaceCombo.setSelectedIndex( selectedIndex );

        } else if (interfaces.length == 1) {
            // A single interface is also accepted when it is named outside, even if it is hidden
            // or has no address.
            FirewallInterface ii = interfaces[interfaces.length - 1];
            if ((ii.getPrimaryIp() != null
                    || ii.ipv6Config.isEnabled())
                && !interfaces[interfaces.length - 1].isHidden()
                || "outside".equals( ii.getNameIf() )) {

                interfaceCombo.addItem(ii);
            }
        }
    }

	public CryptoMapInterfacePanel(InterfaceComboBox interfaceCombo, ManagerApplet configContext,
	        boolean disableSelection) {
		super( configContext );
		this.interfaceCombo = interfaceCombo;
		// Added before filling, so the string stays at index 0 and is the one non-interface entry
		// the selection logic allows for.
		if (disableSelection) this.interfaceCombo.addItem( "-- Any --" );

        populateInterfaceComboWithDefault( interfaceCombo, true );
	}

	@Override
	public void saveToConnection( TunnelGroup connection ) {
	    // Writes the selection to the owner page, not into the connection argument.
	    ownerPage.setCryptoMapInterface( interfaceCombo.getSelectedInterface() );
	}

	@Override
	public void loadFromConnection( TunnelGroup connection ) {
		// A null stored interface leaves the default chosen during filling in place.
		if ( ownerPage.getCryptoMapInterface() != null ) {
			interfaceCombo.setSelectedInterface( ownerPage.getCryptoMapInterface() );
		}
	}

	@Override
	public boolean canProceed( TunnelGroup connection ) {
		return true;
	}

	@Override
	public String[] getFieldNames() {
		// Pairs the command text this field maps to with the combo's component name.
		return new String[] { "crypto map <map> interface",	interfaceCombo.getName() };
	}

	@Override
	protected javax.swing.JComponent getFieldComponent() {
		return interfaceCombo;
	}

	protected InterfaceComboBox getInterfaceCombo() {
		return interfaceCombo;
	}
}
