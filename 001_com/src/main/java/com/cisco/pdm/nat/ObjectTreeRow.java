package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.jidesoft.grid.DefaultExpandableRow;

/**
 * Row of the address object tree (ObjectTreeTableModel, NetworkObjectTableModel). A label row
 * heads one kind of entry, for one address family or, in flat mode, for both; an object row holds a
 * network object and gets one child row per member; an address row holds a named IP address.
 */
public class ObjectTreeRow extends DefaultExpandableRow {

	/**
	 * Column indexes used by getValueAt and getCellClassAt, in the order of the model's extended
	 * layout.
	 */
	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_ADDRESS = 1;
	public static final int COLUMN_NETMASK = 2;
	public static final int COLUMN_DESCRIPTION = 3;
	public static final int COLUMN_NAT_ADDRESS = 4;

	/**
	 * The kinds of label rows, as the type masks ObjectTreeTableModel builds them with. The masks
	 * share no bit, so any object type belongs to at most one kind.
	 */
	static final int KIND_NETWORKS = 0xc0007;
	static final int KIND_OBJECTS = 0x201070;
	static final int KIND_GROUPS = 0x80;
	static final int KIND_INTERFACES = 8;
	static final int KIND_ADDRESSES = 0x100;

	/** Only label rows have a label. */
	String label;
	/** Kind of a label row; 0 on other rows. */
	int type;
	/** Address family of a label row (512 IPv4, 1024 IPv6), 0 in flat mode and on other rows. */
	int objectType;
	AbstractNetworkObject object;
	IpAddress item;

	/**
	 * Constructs a label row covering both address families.
	 * @param type the type flags of the entries under it
	 */
	public ObjectTreeRow(int type) {
		this(type, 0);
	}

	/**
	 * Constructs a label row for one address family.
	 * @param type the type flags of the entries under it
	 * @param family 512 for IPv4, 1024 for IPv6
	 */
	public ObjectTreeRow(int type, int family) {
		this.type = normalizeType(type);
		this.objectType = family;
		this.label = labelFor(this.type, family);
	}

	/**
	 * Constructs an object row. The members of a group become child rows, nested groups
	 * included.
	 */
	public ObjectTreeRow(AbstractNetworkObject object) {
		this.object = object;
		for (AbstractNetworkObject member : object.getMembers()) {
			addChild(new ObjectTreeRow(member));
		}
	}

	/**
	 * Constructs an address row.
	 */
	public ObjectTreeRow(IpAddress item) {
		this.item = item;
	}

	/**
	 * Maps object type flags to the kind of label row they belong under. Flags of no kind are
	 * returned unchanged.
	 */
	public static int normalizeType(int type) {
		int[] kinds = { KIND_NETWORKS, KIND_OBJECTS, KIND_GROUPS, KIND_INTERFACES, KIND_ADDRESSES };
		for (int kind : kinds) {
			if ((type & kind) != 0) {
				return kind;
			}
		}
		return type;
	}

	private static String labelFor(int kind, int family) {
		String name;
		switch (kind) {
			case KIND_NETWORKS:
				name = "Networks";
				break;
			case KIND_OBJECTS:
				name = "Network Objects";
				break;
			case KIND_GROUPS:
				name = "Network Object Groups";
				break;
			case KIND_INTERFACES:
				name = "Interfaces";
				break;
			case KIND_ADDRESSES:
				name = "IP Names";
				break;
			default:
				name = "Other";
				break;
		}
		// The family prefix keeps the IPv4 and IPv6 rows of one kind apart, since rows are matched
		// by label.
		if (family == 512) {
			return "IPv4 " + name;
		}
		if (family == 1024) {
			return "IPv6 " + name;
		}
		return name;
	}

	public boolean hasLabel() {
		return label != null;
	}

	/**
	 * A label row shows its label in every column. An address row shows its name, address and
	 * description; an object row the object, its address and mask, description and NAT mapping,
	 * where it has them.
	 */
	@Override
	public Object getValueAt(int column) {
		if (label != null) {
			return label;
		}
		if (item != null) {
			switch (column) {
				case COLUMN_NAME:
					return item.getName();
				case COLUMN_ADDRESS:
					return item;
				case COLUMN_DESCRIPTION:
					return item.getDescription();
				default:
					return null;
			}
		}
		switch (column) {
			case COLUMN_NAME:
				return object;
			case COLUMN_ADDRESS:
				return (object instanceof NetworkObject) ? ((NetworkObject) object).getHost() : null;
			case COLUMN_NETMASK:
				return (object instanceof NetworkObject) ? ((NetworkObject) object).getMask() : null;
			case COLUMN_DESCRIPTION:
				// A network object keeps its own description (its "description" line), as its
				// editor reads it.
				if (object instanceof NetworkObject2) {
					return ((NetworkObject2) object).getDescription3();
				}
				if (object instanceof NetworkObject) {
					return ((NetworkObject) object).getDescription();
				}
				if (object instanceof NetworkObjectGroup2) {
					return ((NetworkObjectGroup2) object).getDescription();
				}
				return null;
			case COLUMN_NAT_ADDRESS:
				// The address the object's NAT rule translates it to.
				if (object instanceof NetworkObject2 && ((NetworkObject2) object).getNatRule() != null) {
					return ((NetworkObject2) object).getNatRule().getTranslatedObject();
				}
				return null;
			default:
				return null;
		}
	}

	@Override
	public Class<?> getCellClassAt(int column) {
		if (label != null) {
			return String.class;
		}
		switch (column) {
			case COLUMN_NAME:
				return (object != null) ? AbstractNetworkObject.class : String.class;
			case COLUMN_ADDRESS:
			case COLUMN_NETMASK:
				// A group row has no address or mask: its empty cell takes the plain renderer.
				if (getValueAt(column) == null) {
					return Object.class;
				}
				return (column == COLUMN_ADDRESS) ? IpAddress.class : Netmask.class;
			default:
				return Object.class;
		}
	}

	/**
	 * Returns the index of the first child object whose key sorts after the given object's, as an
	 * insertion point, or -1 to append.
	 */
	public int indexOfChild(AbstractNetworkObject newObject) {
		String key = newObject.getObjectKey();
		for (int i = 0; i < getChildrenCount(); i++) {
			ObjectTreeRow row = (ObjectTreeRow) getChildAt(i);
			if (row.object != null && SortedCollection.compareTokens(row.object.getObjectKey(), key, -1) > 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the first child address whose name sorts after the given address's,
	 * as an insertion point, or -1 to append.
	 */
	public int indexOfChildByName(IpAddress newItem) {
		String name = (newItem.getName() != null) ? newItem.getName() : "";
		for (int i = 0; i < getChildrenCount(); i++) {
			ObjectTreeRow row = (ObjectTreeRow) getChildAt(i);
			if (row.item != null) {
				String other = (row.item.getName() != null) ? row.item.getName() : "";
				if (SortedCollection.compareTokens(other, name, -1) > 0) {
					return i;
				}
			}
		}
		return -1;
	}
}
