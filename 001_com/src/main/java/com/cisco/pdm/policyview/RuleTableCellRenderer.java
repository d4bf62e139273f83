/*
 * Chooses how a rule table cell shows its value. Strings go to a plain renderer. A security-tag
 * object goes to a member list renderer when the preference shows group members or its name starts
 * with one of the inline name prefixes. Every other value goes to a ValueListRenderer. The static
 * helpers iconFor, displayName, displayNameWithFilter and tooltipText map an object's type flags
 * to an icon, a label and a tooltip, and the list and value renderers in this package call them
 * too. Preferences are read when the class loads. Several results depend on whether the current
 * device has feature 169 enabled.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders network objects in rule table cells; security groups may be
 * shown together with their members.
 */
public final class RuleTableCellRenderer implements TableCellRenderer, Disposable
{
    /**
     * Read once at class load; the renderer reads this field on every paint, so assigning it takes
     * effect on the next repaint.
     */
    public static boolean showGroupMembers =
	UserPreferences.getBoolean("ruletable.showgroupmemeber");
    
    public static int memberLimit = UserPreferences.getInt("ruletable.limitmembers");
    /**
     * Caps the member names in a security tag tooltip; for example, 30 members show 21 names and
     * then "(9 more members)".
     */
    public static int maxMembersShown = 21;

    public static Icon defaultIcon;
    public static Icon networkIcon;
    public static Icon serviceIcon;
    public static Icon secureNetworkIcon;
    public static Icon ipIcon;
    public static Icon fqdnIcon;
    public static Icon serviceAltIcon;
    public static Icon dummyIcon;
    public static Icon userIcon;
    public static Icon groupIcon;
    public static Icon idIcon;
    public static Icon ipGroupIcon;
    public static Icon nameIcon;

    /**
     * Each renderer instance owns its three delegates, and dispose detaches two of them.
     */
    ValueCellRenderer plainRenderer = new ValueCellRenderer();
    ValueListRenderer objectRenderer = new ValueListRenderer(true);
    MemberListRenderer groupRenderer = new MemberListRenderer();
    
    static
    {
	// Runs before the first paint, because matchesInlineName iterates the list that this call
	// builds.
	setInlineNames(UserPreferences.getValue("ruletable.inline"));
	
	defaultIcon = new ImageIcon(ImageResources.networkCloudImage);
	networkIcon = new ImageIcon(ImageResources.hostImage);
	serviceIcon = new ImageIcon(ImageResources.networkImage);
	secureNetworkIcon = new ImageIcon(ImageResources.hostObjImage);
	ipIcon = new ImageIcon(ImageResources.networkObjImage);
	fqdnIcon = new ImageIcon(ImageResources.hostImage);
	serviceAltIcon = new ImageIcon(ImageResources.networkImage);
	dummyIcon = new ImageIcon(ImageResources.systemImage);
	userIcon = new ImageIcon(ImageResources.interfaceUpImage);
	groupIcon = new ImageIcon(ImageResources.networkGroupImage);
	idIcon = ImageResources.userIcon;
	nameIcon = ImageResources.securityIdIcon;
	ipGroupIcon = ImageResources.userGroupIcon;
    }
    
    public RuleTableCellRenderer()
    {
    }

    /**
     * Returns the appropriate renderer component.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column)
    {
	// String values bypass the object renderers and are drawn as plain text.
	if (value instanceof String)
	{
	    return plainRenderer.getTableCellRendererComponent(table, value, isSelected,
		    hasFocus, row, column);
	}
	
	// Any other value must be an AbstractNetworkObject or null; null skips the group branch and
	// goes to objectRenderer.
	AbstractNetworkObject obj = (AbstractNetworkObject) value;
	boolean inline = false;
	// Only security tags are tested against the inline prefixes.
	if (obj != null && obj.isSecurityTag()) inline = matchesInlineName(obj.getName2());
	if (obj != null && obj.isSecurityTag() && (showGroupMembers || inline))
	{
	    // Set on every call because one group renderer serves all cells; a tag that is shown only
	    // because showGroupMembers is on gets flat mode off.
	    groupRenderer.setFlatMode(inline);
	    return groupRenderer.getTableCellRendererComponent(table, value, isSelected,
		hasFocus, row, column);
	}

	return objectRenderer.getTableCellRendererComponent(table, value, isSelected,
	    hasFocus, row, column);
    }

    /**
     * Returns null for a null object. The icon depends on the object's type flags and, for types 2
     * and 4, on whether feature 169 is enabled on the current device.
     */
    public static Icon iconFor(AbstractNetworkObject obj)
    {
	if (obj == null) return null;
	Firewall cfg = MainFrameController.currentDevice();
	boolean ngip = cfg != null && cfg.isFeatureEnabled(169);
	// Matches the exact flags value. A value with two bits set, such as 6, hits no case and
	// returns null, as does any unlisted type.
	switch (obj.getTypeFlags())
	{
	case 1:
	case 262144:
	case 524288: return defaultIcon;
	case 2: return ngip ? secureNetworkIcon : networkIcon;
	case 4: return ngip ? ipIcon : serviceIcon;
	case 8: return userIcon;
	case 16:
	case 4096: return fqdnIcon;
	case 32:
	case 64: return serviceAltIcon;
	case 128: return groupIcon;
	case 8192: return idIcon;
	case 16384:
	case 32768:
	case 131072: return ipGroupIcon;
	case 65536:
	    // The cast assumes that type 65536 objects are SecurityGroups.
	    if (((SecurityGroup) obj).isTag()) return nameIcon; // ID
	    else return idIcon; // name
	case 2097152: return dummyIcon;
	}
	return null;
    }
    
    /**
     * With no filter, resolveName takes the first non-null name candidate.
     */
    public static String displayName(AbstractNetworkObject obj, boolean fullNetworkName)
    {
	return displayNameWithFilter(obj, null, fullNetworkName);
    }
    
    /**
     * Returns the string shown in the table for the object.
     * Returns "" if the object is of unknown type.
     */
    public static String displayNameWithFilter(AbstractNetworkObject obj, String filter,
	boolean fullNetworkName)
    {
	if (obj == null) return "";
	int flags = obj.getTypeFlags();
	// Any-objects are cast to NetworkObject and named by getName6 before their type flags are
	// checked.
	if (obj.isAny()) return ((NetworkObject)obj).getName6();
	// The mask 0xc0007 covers the bits 1, 2, 4, 262144 and 524288; objects with any of these bits
	// are treated as NetworkObjects and named by resolveName.
	if ((flags & 0xc0007) != 0)
	{
	    NetworkObject hobj = (NetworkObject) obj;
	    String name = resolveName(hobj, filter);
	    // Only an exact type of 4 with fullNetworkName gets a mask suffix. A contiguous mask adds
	    // its prefix length, as in name/24, and a non-contiguous mask adds the mask's string form.
	    if (fullNetworkName && flags == 4)
	    {
		Netmask netmask = hobj.getMask();
		name += "/";
		if (Netmask.isContiguous(netmask))
		    name += String.valueOf(netmask.getPrefixLength());
		else
		    name += netmask;
	    }
	    return name;
	}
	// The mask 0x201070 covers the bits 16, 32, 64, 4096 and 2097152. Any of those bits, or one of
	// the exact values listed, selects getName2.
	if ((flags & 0x201070) != 0 ||
		flags == 128 ||
		flags == 2048 ||
		flags == 4096 ||
		flags == 8192 ||
		flags == 16384 ||
		flags == 32768 ||
		flags == 65536 ||
		flags == 131072 ||
		flags == 2097152)
	{
	    return obj.getName2();
	}
	// Type 8 is shown by its ServiceObject interface name; types that match nothing above give an
	// empty string.
	if (flags == 8) return ((ServiceObject)obj).getInterfaceName();
	return "";
    }
    
    /**
     * Returns the first candidate that starts with the filter, ignoring case; with a null filter,
     * the first non-null candidate wins. The host address string is the last resort even when it
     * does not match the filter. For example, filter "web" with host name "db1" and name "web-srv"
     * gives "web-srv".
     */
    private static String resolveName(NetworkObject hobj, String filter)
    {
	Firewall cfg = MainFrameController.currentDevice();
	// With feature 169 on, the host name is not a candidate at all.
	if (cfg != null && cfg.isFeatureEnabled(169))
	{
	    // name takes priority over the host name
	    String name = hobj.getName6();
	    if (name != null && (filter == null ||
		    filter.regionMatches(true, 0, name, 0, filter.length())))
	    {
		return name;
	    }
	    return hobj.getHost().toString();
	}
	else
	{
	    // host name takes priority over the name
	    String alias = hobj.getHostName();
	    if (alias != null && (filter == null ||
		    filter.regionMatches(true, 0, alias, 0, filter.length())))
	    {
		return alias;
	    }
	    String name = hobj.getName6();
	    if (name != null && (filter == null ||
		    filter.regionMatches(true, 0, name, 0, filter.length())))
	    {
		return name;
	    }
	    return hobj.getHost().toString();
	}
    }
    
    public static String tooltipText(AbstractNetworkObject obj)
    {
	if (obj == null) return null;
	int flags = obj.getTypeFlags();
	// For network types, the tooltip is the host name, or failing that the name, followed by the
	// host address; when both are null it is just the address.
	if ((flags & 0xc0007) != 0)
	{
	    NetworkObject hobj = (NetworkObject) obj;
	    String tip = hobj.getHostName();
	    if (tip == null) tip = hobj.getName6();
	    if (tip == null) tip = hobj.getHost().toString();
	    else tip += " " + hobj.getHost().toString();
	    if ((flags & 4) != 0)
		tip = tip + " / " + hobj.getMask().getPrefixLength();
	    return tip;
	}
	// Checked before the 0x201070 branch, so a security tag always gets the member list tooltip.
	if (obj.isSecurityTag())
	{
	    AbstractNetworkObject[] members = obj.getMembers();
	    StringBuffer buf = new StringBuffer("<html>");
	    // The loop stops at the cap, and the remainder is reported as a count.
	    int more = Math.min(members.length, maxMembersShown);
	    buf.append("Size: " + members.length + "<br>");
	    for (int i = 0; i < more; i++)
	    {
		if (i > 0) buf.append("<br>");
		buf.append(displayName(members[i], true));
	    }
	    if (more < members.length) buf.append("<br>(" +
		(members.length - more) + " more members)");
	    // An empty tag still shows "Size: 0" before the word "empty".
	    if (members.length == 0) buf.append("empty");
	    buf.append("</html>");
	    return buf.toString();
	}
	if ((flags & 0x201070) != 0)
	{
	    // These types provide their own HTML tooltip through NetworkObject2.
	    return ((NetworkObject2) obj).getHtmlTooltip();
	}
	if (flags == 8) return ((ServiceObject)obj).getInterfaceName();
	if (flags == 4096) return "FQDN: " + obj.getName2();
	if (flags == 2097152) return "Dummy: " + obj.getName2();
	if (flags == 2048 ||
		flags == 8192 ||
		flags == 16384)
	    return obj.getName2();
	if (flags == 65536)
	    return obj.getName2() +
		(((SecurityGroup) obj).isTag() ? " (ID)" : " (Name)");
	// Other types, such as 128, have no tooltip.
	return null;
    }

    /**
     * Case-insensitive name prefixes whose security tags are always drawn as member lists.
     * setInlineNames replaces the whole list.
     */
    private static List<String> inlineNames;
    
    /**
     * Rebuilds comma-separated text that setInlineNames can parse back; for example, [dmz, lab]
     * gives "dmz,lab".
     */
    public static String joinInlineNames()
    {
	StringBuffer buf = new StringBuffer();
	for (String name : inlineNames)
	{
	    if (buf.length() > 0) buf.append(',');
	    buf.append(name);
	}
	return buf.toString();
    }

    public static void setInlineNames(String text)
    {
	inlineNames = new ArrayList<String>();
	// Commas, spaces and semicolons all separate tokens, and runs of them create no empty entries:
	// "a, b;;c" gives a, b and c.
	StringTokenizer st = new StringTokenizer(text, ", ;");
	while (st.hasMoreTokens()) inlineNames.add(st.nextToken());
    }

    /**
     * True when the name starts with any entry, ignoring case; for example, the entry "dmz"
     * matches "DMZ-hosts". An empty list matches nothing.
     */
    public static boolean matchesInlineName(String name)
    {
	for (String target : inlineNames)
	{
	    if (name.regionMatches(true, 0, target, 0, target.length())) return true;
	}
	return false;
    }

    /**
     * Clears the held values of the two object renderers and removes them from any container they
     * were added to during painting, such as a table's CellRendererPane.
     */
    @Override
    public void dispose()
    {
	objectRenderer.dispose();
	groupRenderer.dispose();
	if (objectRenderer.getParent() != null)
	    objectRenderer.getParent().remove(objectRenderer);
	if (groupRenderer.getParent() != null)
	    groupRenderer.getParent().remove(groupRenderer);
    }
}
