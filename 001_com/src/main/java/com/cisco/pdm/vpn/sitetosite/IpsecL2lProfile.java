/*
 * Editor for an IPsec site-to-site tunnel group that also owns the crypto map entry, its access
 * rule, the peer address and the map name the group is bound to. initialize loads these from an
 * existing group (state 2) or creates a static entry. It then picks the static or dynamic entry
 * page by whether a peer is set, and seeds IKE defaults before the base editor initializes. Page
 * rows read and write through the package accessors. reset writes the entry into the device's
 * crypto maps and access lists, applies the IKEv2 trust point and removes unused IKE defaults,
 * while isCancelAllowed only removes the defaults.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;
import com.cisco.pdm.authentication.ui.AbstractGroupEditor;
import com.cisco.pdm.vpn.wizard.NetworkObjectRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

//============================================================================
//
//
/**
 * The dialog of adding or editing IPsec Site to Site tunnel groups.
 */
//
//============================================================================
public class IpsecL2lProfile
		extends AbstractGroupEditor
{

protected NetworkObjectRegistry sessionHelper;

private DynamicCryptoMapEntry connection;
private String peerAddress;
private ExtendedAccessRule mapEntry;
private String mapName;
/**
 * False after loading an existing dynamic entry or after setPeerAddress receives an empty address.
 * It decides between the static and dynamic pages and maps.
 */
private boolean peerSpecified = true;
/**
 * Tree node whose page object is swapped between StaticCryptoPage and DynamicCryptoPage as the
 * peer changes.
 */
private TreeItem entryTabs = new TreeItem("Crypto Map Entry");
private IkeProposalManager ikeProposals = new IkeProposalManager();

// - currently if false - tfc settings not enabled.
private boolean tfcEnabled = false;

IpsecL2lProfile(ManagerApplet context)
{
	super(context, "ipsec-l2l");

	sessionHelper = new NetworkObjectRegistry(MainFrameController.getCurrentDevice());
}

///////////////////////////////////////////
// AbstractGroupEditor Methods override    //
///////////////////////////////////////////

@Override
public String getTitle()
{
	TunnelGroup tunnelGroup = (TunnelGroup) getOriginal();
	return (!this.modified)
		? "Add IPsec Site-to-Site Connection Profile"
		: "Edit IPsec Site-to-Site Connection Profile: " + tunnelGroup.getGroupName();
}

@Override
protected TreeItemNode createPanelModel()
{
	TreeItemNode root = new TreeItemNode();

	// -- basic panel
	TreeItemNode advancedMarker = new TreeItemNode(new TreeItem("Advanced"));
	root.addItem(new TreeItem("Basic", new SiteToSitePage(this)));
	root.add(advancedMarker);

	// -- The entry of the crypto map currently being edited
	advancedMarker.addItem(this.entryTabs);

	// -- tunnel group page under the advanced node
	advancedMarker.addItem(new TreeItem("Tunnel group", new Site2SiteTunnelGroupPanel(this)));

	return root;
}

@Override
public void initialize(int state, Object data, Object holder)
{
	this.state = state;
	// State 2 loads an existing group: its crypto entry, the first rule of that entry's access
	// list, the single peer of a static entry, and the first map name from the group's routes.
	if (state == 2) {
			connection = TunnelGroupUtil.findProfile((TunnelGroup) data);
			if (connection != null) {
					ExtendedAccessList mapACL = (ExtendedAccessList) connection.getOwnedObject();
					if (mapACL != null) {
							ExtendedAccessRule[] entries = mapACL.getEntries();
							if (entries.length != 0) {
									mapEntry = entries[0];
							}
					}
					if (connection.isStatic()) {
							// -- for now assume only one peer
							OrderedSet peers = ((CryptoMapStaticEntry) connection).getPeer();
							if (!peers.isEmpty()) {
									Object peer = peers.iterator().next();
									peerAddress = peer.toString();
							}
							this.entryTabs.setUserObject(new StaticCryptoPage(this));
					} else {
							peerSpecified = false;
							this.entryTabs.setUserObject(new DynamicCryptoPage(this));
					}

					// -- obtain interface-associated with tunnel rule
					Iterator interfaces = TunnelGroupUtil.getRoutes((TunnelGroup) data).iterator();
					// getRoutes must yield at least one name, since next throws
					// NoSuchElementException on an empty iterator.
					mapName = (String) interfaces.next();
			}
	} else {
			this.entryTabs.setUserObject(new StaticCryptoPage(this));
	}

	// Covers both a new group and an existing group with no crypto entry. The new entry is static
	// and takes the first free sequence of the map that findCryptoMap returns.
	if (connection == null) {
			connection = createConnection();
	}

	// Defaults added here are removed in reset or isCancelAllowed when the chosen protocols do not use
	// them.
	ikeProposals.prepareIkeState(connection);
	
	// Adding passes no data, so a new ipsec-l2l group with an empty name is built for the base
	// editor.
	if (data == null) {
			data = new TunnelGroup("dummy");
			((TunnelGroup)data).setTunnelType("ipsec-l2l");
			((TunnelGroup)data).setGroupName("");
	}
	
	super.initialize(state, data, holder);
}

@Override
public void reset()
{
	super.reset();

	// -- create or update crypto map
	if (isModified2()) {
			updateEntry();
	} else {
			createNewEntry();
	}

	// IKEv2 counts as chosen only when the group policy lists it explicitly. An inherited protocol
	// list yields an empty set here.
	final boolean ikeV2Chosen = getProposalNames().contains("ikev2");
	String trustpoint = ((TunnelGroup) getEditedValue()).getIpsecAttributes().getIkev2LocalTrustPoint();
	applyIkev2Identity(ikeV2Chosen, trustpoint, connection);

	ikeProposals.cleanupIkeOptions(isModified2(), getProposalNames(), connection);
}

@Override
public boolean isCancelAllowed()
{
	Set proposals = new HashSet();

	// A cancelled add passes an empty set, so on IKEv2 devices the defaults and proposal sets of
	// both protocols are cleared. An edit keeps those of the protocols the group policy lists.
	if (state == 2) {
			proposals = getProposalNames();
	}
	ikeProposals.cleanupIkeOptions(isModified2(), proposals, connection);

	return super.isCancelAllowed();
}

private static void applyIkev2Identity(final boolean ikev2Chosen, String trustpoint, DynamicCryptoMapEntry connection)
{
	// The trust point is applied only when IKEv2 is chosen, a name is set and the entry is static.
	// Otherwise the entry is left as is.
	if (!ikev2Chosen) {
			trustpoint = null;
	}
	if (trustpoint == null) {
			return;
	}

	if (connection instanceof CryptoMapStaticEntry) {
			((CryptoMapStaticEntry) connection).setTrustpoint(trustpoint);
	}
}

private Set<String> getProposalNames()
{
	HashSet<String> result = new HashSet<String>();
	String groupName = ((TunnelGroup) getEditedValue()).getGeneralAttributes().getGroupPolicyName();
	GroupPolicy groupPolicy = MainFrameController.getCurrentDevice().getFeatureConfig().getGroupPolicies().get3(groupName);
	// The group policy found by name must exist. An inherited protocol list counts as no
	// protocols.
	if (groupPolicy.getRequiredAttributes().getGeneralAttributes().getTunnelProtocols().isInherited()) {
			return result;
	}
	return groupPolicy.getRequiredAttributes().getGeneralAttributes().getTunnelProtocols().getCopy();
}

/////////////////////////
// IpsecL2lProfile Methods //
/////////////////////////

private CryptoMapStaticEntry createConnection()
{
	// Starts with an empty map name, which createNewEntry replaces with the real map name when the
	// entry is added.
	return new CryptoMapStaticEntry("", getSequenceNumber());
}

DynamicCryptoMapEntry getConnection()
{
	return connection;
}

ExtendedAccessRule getMapEntry()
{
	return mapEntry;
}

void setMapEntry(ExtendedAccessRule entry)
{
	this.mapEntry = entry;
}

void setMapNameFrom(FirewallInterface iface)
{
		mapName = iface.getNameIf();
}

void setMapName(String name)
{
		mapName = name;
		// For a new entry whose sequence is already used in the newly chosen map, the entry moves
		// to that map's first free sequence.
		if (!isModified2()) {
				CryptoMap map = findCryptoMap();
				if (null != map.findOrCreateBySequence(connection.getSequence2(), false)) {
						connection.setSequence(map.firstFreeSequence());
				}
		}
}

String getMapName()
{
	return mapName;
}

String getPeerAddress()
{
		return peerAddress;
}

void setPeerAddress(String address)
{
	peerAddress = address;
	// An empty address means no peer, and a null address throws here. The page is replaced only
	// when its kind no longer matches, so an unchanged kind keeps the current page and its fields.
	peerSpecified = (peerAddress.length() != 0);
	if (peerSpecified) {
			// -- a specified peer needs the static page
			if (entryTabs.getUserObject() instanceof DynamicCryptoPage) {
					entryTabs.setUserObject(new StaticCryptoPage(this));
			}
	} else {
			if (entryTabs.getUserObject() instanceof StaticCryptoPage) {
					entryTabs.setUserObject(new DynamicCryptoPage(this));
			}
	}
}

boolean hasPolicyAt(int number)
{
	return findCryptoMap().findOrCreateBySequence(number, false) != null;
}


boolean isPeerSpecified()
{
		return peerSpecified;
}

boolean isTfcEnabled()
{
		return tfcEnabled;
}

void setTfcEnabled(boolean enabled)
{
		this.tfcEnabled = enabled;
}

private int getSequenceNumber()
{
	return findCryptoMap().firstFreeSequence();
}

private CryptoMap findCryptoMap()
{
	// Prefers the map that already owns the edited group's entry. Otherwise it falls back to the
	// tunnel config's map for the interface named by mapName.
	CryptoMap map = null;
	if (isModified2()) {
			DynamicCryptoMapEntry mapEntry = TunnelGroupUtil.findProfile((TunnelGroup) getEditedValue());
			if (mapEntry != null) {
					map = TunnelGroupUtil.getOwnerGroup(mapEntry);
			}
	}
	if (map == null) {
			map = TunnelGroupUtil.getTunnelConfig().lookupInterface(mapName, true);
	}
	return map;
}

private void createNewEntry()
{
	CryptoMapStaticEntry entry = null;
	CryptoMap safeMap = findCryptoMap();

	// -- apply map on interface
	Set ifaces = safeMap.getInterfaceNames();
	ifaces.add(mapName);

	if (!isPeerSpecified()) {
			// -- without a peer the entry goes to a dynamic map
			int seq2 = connection.getSequence2();
			String peerName = ((TunnelGroup) getEditedValue()).getGroupName();
			DynamicCryptoMap dynMap = TunnelGroupUtil.getTunnelConfig().getOrCreateMap(peerName, true);
			DynamicCryptoMapEntry dynEntry = new DynamicCryptoMapEntry(peerName, seq2);
			dynEntry.copyFrom(connection);
			dynMap.addEntry(dynEntry);
			connection = dynEntry;
			// -- link dynamic entry for dynamic map with static map and current sequence.
			entry = new CryptoMapStaticEntry(safeMap.getName(), seq2);
			entry.setDynamicMapName(peerName);
			safeMap.addEntry(entry);
	} else {
			// -- with a peer the connection entry is added to the map directly
			connection.setName(safeMap.getName());
			safeMap.addEntry(connection);
			entry = (CryptoMapStaticEntry) connection;

			// -- saved connection entry - obtain peer list
			OrderedSet peerSet = ((CryptoMapStaticEntry) connection).getPeer();
			peerSet.add(peerAddress);
	}

	// -- create and fill new access list used for the connection
	if (connection.getOwnedObject() == null) {
			ExtendedAccessList acl = MainFrameController.getCurrentDevice().getExtendedAccessLists().addNewEntry(mapName); // the extended ACL registry
			if (!MainFrameController.getCurrentDevice().hasCapability(225)) {
					acl.setIpv6(mapEntry.isAnyProtocol());
			}
			connection.setOwnedObject(acl);
			acl.add(mapEntry);
	}

	// -- link the entry to the tunnel group when the peer differs from the group name
	TunnelGroup model = (TunnelGroup) getEditedValue();
	// Only a new entry with a peer is linked, and only when the peer address differs from the
	// group name. In that case, entry is the connection itself.
	if (!isModified2() && isPeerSpecified()) {
			if (!peerAddress.equals(model.getGroupName())) {
					model.getGeneralAttributes().getProxyConfig().setCryptoMap(entry.getName(), entry.getSequence2());
			}
	}
}

private void updateEntry()
{
	ExtendedAccessList acl = (ExtendedAccessList) connection.getOwnedObject();
	if (acl != null) {
			// The existing list is kept when the device reports capability 225, or when the rule's
			// any-protocol flag equals whether the list is empty. Otherwise a new list holding a
			// clone of the rule replaces it, and the rule is removed from the old list.
			if (mapEntry.isAnyProtocol() == acl.isEmpty() || MainFrameController.getCurrentDevice().hasCapability(225)) {
					// -- existing access list already fits the entry
					return;
			}
	}
	ExtendedAccessList newAcl = MainFrameController.getCurrentDevice().getExtendedAccessLists().addNewEntry(mapName); // the extended ACL registry

	if (!MainFrameController.getCurrentDevice().hasCapability(225)) {
			newAcl.setIpv6(mapEntry.isAnyProtocol());
	}
	newAcl.add(mapEntry.clone());

	connection.setOwnedObject(newAcl);
	if (acl != null) {
			acl.remove(mapEntry);
	}
}

}
