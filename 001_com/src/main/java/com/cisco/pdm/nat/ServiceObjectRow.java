/*
 * Represents one row of a service-object tree table. A row is either a header with a fixed label
 * chosen by group type, or a wrapper around a NetworkService. The service's integer flags drive
 * both getValueAt and findInsertionIndex. getValueAt uses them to cast the object to its concrete
 * service type and pick a value for each of six columns. findInsertionIndex uses them to choose
 * the sort key that places a new child among its siblings.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.IcmpServiceObject;
import com.cisco.pdm.pdmdata.acl.NetworkProtocolObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;
import com.jidesoft.grid.DefaultExpandableRow;

/**
 *  Used to display service objects, and group headers in a tabular format.
 */
public class ServiceObjectRow extends DefaultExpandableRow {

	/**
	 * Fixed column indexes used by getValueAt and getCellClassAt.
	 */
	public static final int COLUMN_NAME 		= 0;
	public static final int COLUMN_PROTOCOL     = 1;
	public static final int COLUMN_START_PORT   = 2;
	public static final int COLUMN_END_PORT     = 3;
	public static final int COLUMN_PORT		    = 4;
	public static final int COLUMN_DESCRIPTION 	= 5;
	
	/**
	 * Non-null only for rows built with the group-type constructor, and it marks a header row.
	 * serviceObject stays null on those rows.
	 */
	String groupLabel;
	int groupType;
	NetworkService serviceObject;

	/**
	 * Constructs a service row with a service object.
	 * @param serviceObject the source service object
	 */
	public ServiceObjectRow(NetworkService serviceObject) {
		this.serviceObject = serviceObject;
	}

	/**
	 * Constructs an header row.
	 * @param groupType the group type
	 */
	public ServiceObjectRow(int groupType) {
		this.groupType = groupType;
		// Each known type value maps to a fixed label; any other value, including 0, is labelled
		// "Other".
		switch(groupType) {
			case 1024:
				groupLabel = "Service Objects";
				break;
			case -1:
				groupLabel = "Predefined";
				break;
			case 8:
				groupLabel = "Service Groups";
				break;
			case 16:
				groupLabel = "TCP Service Groups";
				break;
			case 32:
				groupLabel = "UDP Service Groups";
				break;
			case 64:
				groupLabel = "TCP-UDP Service Groups";
				break;
			case 128:
				groupLabel = "ICMP Groups";
				break;
			case 256:
				groupLabel = "Protocol Groups";
				break;
			case -2:
				groupLabel = "Predefined Service Objects";
				break;
			default:
				groupLabel = "Other";
				break;
		}
	}
	
	public boolean isGroup() {
		return groupLabel != null;
	}

	/**
	 * Returns either the service object, or the group label, depending on the value of column.  
	 */
	@Override
	public Object getValueAt(int column) {
		
		// A header row shows its label in every column, so header rows never reach the
		// serviceObject code below.
		if (groupLabel != null) {
			return groupLabel;
		}
		
		int flags = serviceObject.getFlags();
		
		if (column == COLUMN_NAME) {
			return serviceObject;
		}
		else if (column == COLUMN_PROTOCOL) {
			// A flags value outside these cases falls out of the switch and yields an empty
			// string.
			switch(flags) {
				case 1:
                case 2:    
					return ((ProtocolObject)serviceObject).getProtocolName();	
				case 4:
					return "icmp";
                case 512:    
					return "icmp6";
				case 128:
					return "icmp";
				case 256:
				case 8:
				case 1024:
					return "";
				case 16:
					return "tcp";
				case 32:
					return "udp";
				case 64:
					return "tcp-udp";
			}
		}
		else if (column == COLUMN_START_PORT && flags == 2) {
			// Start and end port values exist only for services with flags 2; all other services
			// leave these columns empty.
			return ((PortMatch)serviceObject).getSourceSpec();
		}
		else if (column == COLUMN_END_PORT && flags == 2) {
			return ((PortMatch)serviceObject).getDisplayString();
		}
		else if (column == COLUMN_PORT && flags == 4) {
			String code = ((IcmpService)serviceObject).getCodeString();
			// Joins type and code with a slash. For example, type 8 with code "0" gives "8/0", and
			// an empty code gives just "8".
			return ((IcmpService)serviceObject).getTypeNumber() + (code.length() > 0 ? "/" + code : "");
		}
        else if (column == COLUMN_PORT && flags == 512) {
            String code = ((IcmpMessage)serviceObject).getCodeString();
            return ((IcmpMessage)serviceObject).getTypeNumber() + (code.length() > 0 ? "/" + code : "");
        }
		else if (column == COLUMN_DESCRIPTION && serviceObject.hasTransportFlags()) {
			// Services with transport flags are read as ServiceGroup for their description.
			return ((ServiceGroup)serviceObject).getDescription(); 
		}
		else if (
			column == COLUMN_DESCRIPTION && 
			(
				(serviceObject instanceof IcmpServiceObject) ||
				(serviceObject instanceof ICMP6ServiceObject) || 
				(serviceObject instanceof TcpUdpServiceObject)  || 
				(serviceObject instanceof NetworkProtocolObject)
			)) {
			// Individual service objects of these four kinds are read as ProtocolObject for their
			// description; everything else shows an empty string.
			return ((ProtocolObject)serviceObject).getDescription(); 
		}
		return "";
	}

	@Override
	public Class<?> getCellClassAt(int column) {
		// Only the name cell of a service row reports NetworkService, so a service-specific
		// renderer or editor can be chosen for it. Header rows report String in every column.
		if (serviceObject!= null && column == COLUMN_NAME) {
			return NetworkService.class;
		} 
		return String.class;
	}

	/**
	 * Return the child index at which a row for the given service object should be inserted.
	 * @param newNode the service object to insert
	 * @return the insertion index, or -1 if no matching position was found
	 */
	public int findInsertionIndex(NetworkService newNode) {

		int flags = newNode.getFlags();

		int insertIndex = -1;
		// Scans children in order and stops at the first child whose flags differ, which gives -1
		// from that point on. Within the leading run of matching flags, it returns the index of
		// the first child whose key sorts after the new one. For example, with children "ftp" and
		// "http" and a new "dns", the result is 0; a new "zz" gives -1. Every child scanned is
		// expected to wrap a service object.
		for(int ii = 0; ii < getChildrenCount(); ii++) {
			ServiceObjectRow nextChild = (ServiceObjectRow)getChildAt(ii);
			if (flags != nextChild.serviceObject.getFlags()) {
				break;
			}
			// Keys stay empty when no branch applies, so they compare equal and the scan moves on
			// to the next child.
			String key1 = "";
			String key2 = "";
			if (newNode.hasTransportFlags()) {
				key1 = ((ServiceGroup)nextChild.serviceObject).getGroupName();
				key2 = ((ServiceGroup)newNode).getGroupName();
			}
			else if (flags == 2) {
				if (newNode instanceof TcpUdpServiceObject) {
					key1 = ((TcpUdpServiceObject)nextChild.serviceObject).getName();
					key2 = ((TcpUdpServiceObject)newNode).getName();
				}
				else {
					key1 = ((PortMatch)nextChild.serviceObject).getPortLabel();
					key2 = ((PortMatch)newNode).getPortLabel();
				}
			}
			else if (flags == 4) {
				if (newNode instanceof IcmpServiceObject) {
					key1 = ((IcmpService)nextChild.serviceObject).getName();
					key2 = ((IcmpService)newNode).getName();
				}
				else {
					key1 = ((IcmpService)nextChild.serviceObject).getTypeName();
					key2 = ((IcmpService)newNode).getTypeName();
				}
			}
            else if (flags == 512) {
                if (newNode instanceof ICMP6ServiceObject) {
                    key1 = ((ICMP6ServiceObject)nextChild.serviceObject).getName();
                    key2 = ((ICMP6ServiceObject)newNode).getName();
                }
                else {
                    key1 = ((IcmpMessage)nextChild.serviceObject).getTypeName();
                    key2 = ((IcmpMessage)newNode).getTypeName();
                }
            }
			else if (flags == 1) {
				if (newNode instanceof NetworkProtocolObject) {
					key1 = ((NetworkProtocolObject)nextChild.serviceObject).getName();
					key2 = ((NetworkProtocolObject)newNode).getName();
				}
				else {
					key1 = ((ProtocolObject)nextChild.serviceObject).getProtocolName();
					key2 = ((ProtocolObject)newNode).getProtocolName();
				}
			}

			// Uses the plain String ordering, which is case-sensitive: "Zeta" sorts before
			// "alpha".
			if (key1.compareTo(key2) > 0) {
				insertIndex = ii;
				break;
			}
		}
		return insertIndex;
		
	}
	
}
