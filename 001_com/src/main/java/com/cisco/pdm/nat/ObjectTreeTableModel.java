/*
 * Builds and maintains a tree table of firewall network objects, addresses, NAT rules, groups and
 * interface entries, grouped under labelled header rows, for JIDE tree tables. rebuildExcluding
 * reads the primary or secondary NatPolicy of a Firewall, adds one header per type (and per
 * address family unless flat mode is on), and fills it with the items that pass the type and
 * family masks. The model then registers itself as a MemberListener, so onAdd, onChange and
 * onRemove patch single rows instead of rebuilding. Masks, filters and the secondary flag must be
 * set before rebuild, because they are read while the rows are built. Static comparators
 * registered at class load sort address-like values by address and other values by
 * case-insensitive text.
 */
package com.cisco.pdm.nat;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.applet.support.comparator.IpAddressComparator;
import com.cisco.timezone.DialogConstants;
import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ObjectFilter;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

public final class ObjectTreeTableModel extends TreeTableModel<ObjectTreeRow>
    implements SpanModel, StyleModel, MemberListener
{

    /**
     * Rows inserted by the most recent onAdd call; cleared at the start of each onAdd and each
     * rebuild, so firstMatchedRow reports only the latest addition.
     */
    List<ObjectTreeRow> matchedRows;
    /**
     * Shared editor contexts and the muted style are created in the static initializer, which runs
     * before any constructor, so the constructor can configure mutedCellStyle without a null
     * check.
     */
    public static EditorContext noMaskContext;
    public static EditorContext withMaskContext;
    public static EditorContext ipAddressContext;
    private String columnNames[];
    /**
     * One CellSpan reused for every header row; its column span is set to the full column count
     * once, and only its row index changes per lookup.
     */
    private CellSpan groupSpan;
    private boolean nameOnly;
    private boolean extended;
    /**
     * Address family bits: 512 (0x200) and 1024 (0x400), matching the non-IPv6 and IPv6 cases
     * chosen by isIpv6 in onAdd. The default of 512 shows only the non-IPv6 family.
     */
    private int addressFamilyMask;
    /**
     * Bit mask of row types to build. The default 0 makes every type test in rebuildExcluding
     * fail, so the tree stays empty until setTypeMask is called.
     */
    private int typeMask;
    private ObjectFilter filter;
    private Firewall firewall;
    /**
     * Set from firewall feature 225 on each rebuild; when true, headers are keyed by type only and
     * both address families share one header.
     */
    private boolean flatMode;
    private boolean useSecondary;
    /**
     * When non-null, restricts or redirects rows to objects whose object name equals this value;
     * together with useSecondary it decides which policy blocks are read and which one the model
     * listens to.
     */
    private String objectNameFilter;
    private boolean highlightNamed;
    public static CellStyle mutedCellStyle;

    public ObjectTreeTableModel(boolean flag)
    {
        this(flag, true);
    }

    /**
     * The first flag gives a single Name column; otherwise the second flag chooses five columns
     * (with netmask and NAT address) or three. The choice also drives getValueAt, getColumnClass
     * and configureTable.
     */
    public ObjectTreeTableModel(boolean flag, boolean flag1)
    {
        groupSpan = new CellSpan(0, 0, 1, 1);
        extended = true;
        addressFamilyMask = 512;
        typeMask = 0;
        matchedRows = new ArrayList<ObjectTreeRow>();
        nameOnly = flag;
        extended = flag1;
        if(flag)
            columnNames = (new String[] {
                "Name"
            });
        else
        if(flag1)
            columnNames = (new String[] {
                "Name", "IP Address", "Netmask", "Description", "Object NAT Address"
            });
        else
            columnNames = (new String[] {
                "Name", "IP Address", "Description"
            });
        // Must follow the columnNames choice, because the header span covers getColumnCount
        // columns: 1, 5 or 3.
        groupSpan.setColumnSpan(getColumnCount());
        // mutedCellStyle is static, so every new model resets the same shared style to these
        // values.
        mutedCellStyle.setVerticalAlignment(1);
        mutedCellStyle.setBackground(UIManager.getColor("Table.background"));
        mutedCellStyle.setForeground(Color.gray);
        mutedCellStyle.setFont(DialogConstants.DEFAULT_FONT);
    }

    public void configureAddressTable(ToolTipTreeTable tooltiptreetable)
    {
        configureTable(tooltiptreetable, "addresstable");
    }

    /**
     * Width arrays and the flagged column index follow the same three layouts as the constructor:
     * index 1 for name-only, 2 for extended, 3 for the short layout.
     */
    public void configureTable(ToolTipTreeTable tooltiptreetable, String s)
    {
        tooltiptreetable.setName(s);
        int i;
        if(nameOnly)
        {
            tooltiptreetable.setColumnWidthsPixels(new int[] {
                120
            });
            i = 1;
        } else
        if(extended)
        {
            tooltiptreetable.setColumnWidthsPixels(new int[] {
                120, 120, 100, 200
            });
            i = 2;
        } else
        {
            tooltiptreetable.setColumnWidthsPixels(new int[] {
                120, 120, 200
            });
            i = 3;
        }
        tooltiptreetable.setColumnFlag(i, true);
    }

    public void setAddressFamilyMask(int i)
    {
        addressFamilyMask = i;
    }

    public void setTypeMask(int i)
    {
        typeMask = i;
    }

    /**
     * An empty string removes the filter; any other text builds an ObjectFilter that also matches
     * group members. It is compiled against the firewall from the last rebuild, and
     * rebuildExcluding compiles it again against the new config.
     */
    public void setNameFilter(String s)
    {
        if(s.length() > 0)
        {
            filter = new ObjectFilter(s);
            filter.setMatchMembers(true);
            filter.compile(firewall);
        } else
        {
            filter = null;
        }
        setFiltersApplied(filter != null);
    }

    /**
     * With no filter active, only the empty string counts as a match, mirroring how setNameFilter
     * treats "" as "no filter".
     */
    public boolean matchesNameFilter(String s)
    {
        if(filter != null)
            return filter.getPattern().equals(s);
        else
            return s.length() == 0;
    }

    public boolean hasNameFilter()
    {
        return filter != null;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int i)
    {
        return columnNames[i];
    }

    /**
     * Only header rows span; the returned shared span has its row set to i, so callers must use it
     * before asking for another cell. Other rows return null, meaning no span.
     */
    public CellSpan getCellSpanAt(int i, int j)
    {
        ObjectTreeRow objecttreerow = getRowAt(i);
        if(objecttreerow != null && objecttreerow.hasLabel())
        {
            groupSpan.setRow(i);
            return groupSpan;
        }
        return null;
    }

    public boolean isCellSpanOn()
    {
        return true;
    }

    /**
     * Order matters: header rows get the info style first; a named object is muted when
     * highlightNamed is on even if it is dynamic; only without highlighting does a named dynamic
     * object get the disabled style.
     */
    public CellStyle getCellStyleAt(int i, int j)
    {
        ObjectTreeRow objecttreerow = getRowAt(i);
        if(objecttreerow.hasLabel())
            return TableEditorRegistry.infoCellStyle;
        AbstractNetworkObject abstractnetworkobject = objecttreerow.object;
        if(abstractnetworkobject != null && abstractnetworkobject.getObjectName() != null && highlightNamed)
            return mutedCellStyle;
        if(abstractnetworkobject != null && abstractnetworkobject.getObjectName() != null && abstractnetworkobject.isDynamic())
            return LookAndFeelSetup.disabledCellStyle;
        else
            return TableEditorRegistry.defaultCellStyle;
    }

    public boolean isCellStyleOn()
    {
        return true;
    }

    /**
     * The object class for column 0 and Netmask for column 2 apply only in extended mode; column 1
     * is always IpAddress, so the static comparators sort those columns.
     */
    public Class<?> getColumnClass(int i)
    {
        if(i == 0 && extended)
            return AbstractNetworkObject.class;
        if(i == 1)
            return IpAddress.class;
        if(i == 2 && extended)
            return Netmask.class;
        else
            return super.getColumnClass(i);
    }

    /**
     * Column 0 gets an editor context only on rows that hold a network object (not headers or
     * plain items): WithMask when the model is name-only, NoMask otherwise. Column 1 always uses
     * the IP address context.
     */
    public EditorContext getEditorContextAt(int i, int j)
    {
        if(j == 0)
        {
            ObjectTreeRow objecttreerow = getRowAt(i);
            if(objecttreerow != null && objecttreerow.object != null)
                return !nameOnly ? noMaskContext : withMaskContext;
        } else
        if(j == 1)
            return ipAddressContext;
        return null;
    }

    /**
     * The short layout hides the netmask, so visible columns 0, 1, 2 read underlying columns 0, 1,
     * 3; for example visible column 2 (Description) is fetched as column 3 of the row.
     */
    public Object getValueAt(int i, int j)
    {
        if(!extended && j >= 2)
            j++;
        return super.getValueAt(i, j);
    }

    /**
     * Rebuilds with nothing excluded.
     */
    public void rebuild(Firewall firewallconfig)
    {
        rebuildExcluding(firewallconfig, new ArrayList<AbstractNetworkObject>());
    }

    /**
     * Replaces all rows in a fixed order: original-object row, address rows, NAT rule rows,
     * network object rows, group rows, interface rows. Each step is gated by typeMask bits, and
     * objects in the given list are left out.
     */
    public void rebuildExcluding(Firewall firewallconfig, List<AbstractNetworkObject> list)
    {
        firewall = firewallconfig;
        flatMode = firewallconfig.isFeatureEnabled(225);
        // flag marks the 512 family as wanted and flag1 the 1024 family; in non-flat mode each
        // wanted family gets its own pass and header.
        boolean flag = (addressFamilyMask & 0x200) != 0;
        boolean flag1 = (addressFamilyMask & 0x400) != 0;
        if(filter != null)
            filter.compile(firewallconfig);
        matchedRows.clear();
        ArrayList arraylist = new ArrayList();
        // The secondary blocks are read only when setUseSecondary(true) was called; otherwise the
        // primary blocks are read.
        NatPolicy natpolicy = useSecondary ? firewallconfig.getSecondaryBlocks() : firewallconfig.getPrimaryBlocks();
        if((typeMask & 0x800) != 0)
            arraylist.add(new ObjectTreeRow(NatPolicy.ORIGINAL_OBJECT));
        // Address rows are skipped while firewall feature 169 is on, the same test onAdd uses
        // before adding an address row.
        if(!firewallconfig.isFeatureEnabled(169) && (typeMask & 0x100) != 0)
        {
            IpAddress aipaddress[] = natpolicy.getAddressArray();
            if(flag)
                addIpAddressRows(arraylist, aipaddress, 512);
            if(flag1)
                addIpAddressRows(arraylist, aipaddress, 1024);
        }
        if((typeMask & 0x201070) != 0)
        {
            NatPolicy.NatRuleSet natruleset = natpolicy.getNatRules();
            NatPolicy.NatRuleSet natruleset1 = null;
            NatPolicy.NatRuleSet natruleset2 = null;
            // The second and third NAT rule sets are read only in secondary mode with an object
            // name filter; they are used only in flat mode below.
            if(useSecondary && objectNameFilter != null)
            {
                natruleset1 = firewallconfig.getSecondaryBlocks().getNatRules();
                natruleset2 = firewallconfig.getSecondaryBlocks().getSecondaryNatRules();
            }
            // In flat mode all families go into one pass using the full addressFamilyMask. Without
            // an object name filter that is the chosen policy's rules; with a filter it is the
            // primary rules (non-secondary mode) or both secondary rule sets.
            if(flatMode)
            {
                if(!useSecondary && objectNameFilter != null)
                    addObjectRows(arraylist, natruleset, typeMask & 0x201070, list, addressFamilyMask);
                if(natruleset1 != null)
                    addObjectRows(arraylist, natruleset1, typeMask & 0x201070, list, addressFamilyMask);
                if(natruleset2 != null)
                    addObjectRows(arraylist, natruleset2, typeMask & 0x201070, list, addressFamilyMask);
                if(objectNameFilter == null)
                    addObjectRows(arraylist, natruleset, typeMask & 0x201070, list, addressFamilyMask);
            } else
            {
                if(flag)
                    addObjectRows(arraylist, natruleset, typeMask & 0x201070, list, 512);
                if(flag1)
                    addObjectRows(arraylist, natruleset, typeMask & 0x201070, list, 1024);
            }
        }
        // Plain network objects take no secondary-specific path: in flat mode they are added once
        // with the whole family mask, otherwise once per wanted family.
        if((typeMask & 0xc0007) != 0)
        {
            SortedCollection sortedcollection = natpolicy.getNetworkObjects();
            if(flatMode)
            {
                addObjectRows(arraylist, sortedcollection, typeMask & 0xc0007, list, addressFamilyMask);
            } else
            {
                if(flag)
                    addObjectRows(arraylist, sortedcollection, typeMask & 0xc0007, list, 512);
                if(flag1)
                    addObjectRows(arraylist, sortedcollection, typeMask & 0xc0007, list, 1024);
            }
        }
        // Groups follow the same primary/secondary and flat/per-family rules as the NAT rule sets
        // above, always with type 128 as the header type.
        if((typeMask & 0x80) != 0)
        {
            NatPolicy.NetworkGroupSet networkgroupset = natpolicy.getNetworkGroups();
            NatPolicy.NetworkGroupSet networkgroupset1 = null;
            NatPolicy.NetworkGroupSet networkgroupset2 = null;
            if(useSecondary && objectNameFilter != null)
            {
                networkgroupset1 = firewallconfig.getSecondaryBlocks().getNetworkGroups();
                networkgroupset2 = firewallconfig.getSecondaryBlocks().getSecondaryNetworkGroups();
            }
            if(flatMode)
            {
                if(!useSecondary && objectNameFilter != null)
                    addObjectRows(arraylist, networkgroupset, 128, list, addressFamilyMask);
                if(networkgroupset1 != null)
                    addObjectRows(arraylist, networkgroupset1, 128, list, addressFamilyMask);
                if(networkgroupset2 != null)
                    addObjectRows(arraylist, networkgroupset2, 128, list, addressFamilyMask);
                if(objectNameFilter == null)
                    addObjectRows(arraylist, networkgroupset, 128, list, addressFamilyMask);
            } else
            {
                if(flag)
                    addObjectRows(arraylist, networkgroupset, 128, list, 512);
                if(flag1)
                    addObjectRows(arraylist, networkgroupset, 128, list, 1024);
            }
        }
        // One ServiceObject per active unit, named after its interface name, goes under a type-8
        // header; findExistingRow reuses a header with the same label if earlier steps created
        // one.
        if((typeMask & 8) != 0)
        {
            ObjectTreeRow objecttreerow = new ObjectTreeRow(8);
            ObjectTreeRow objecttreerow1 = findExistingRow(objecttreerow, arraylist);
            for(FirewallInterface firewallinterface : firewallconfig.getActiveUnits())
            {
                ServiceObject serviceobject = new ServiceObject(firewallinterface.getNameIf());
                objecttreerow1.addChild(new ObjectTreeRow(serviceobject));
            }

            // A new header is added only when it got children and was not already in the list; an
            // empty header is dropped and a reused one is already present.
            if(objecttreerow1.getChildrenCount() > 0 && objecttreerow == objecttreerow1)
            {
                arraylist.add(objecttreerow1);
                objecttreerow1.setExpanded(true);
            }
        }
        setOriginalRows(arraylist);
        // Listens to the same blocks that were read, so later edits arrive as
        // onAdd/onChange/onRemove; detach removes the model from both blocks.
        if(useSecondary && objectNameFilter != null)
            firewallconfig.getSecondaryBlocks().addListener(this);
        else
            firewallconfig.getPrimaryBlocks().addListener(this);
    }

    /**
     * Replaces the rows with one flat row per primary-block group that has the object as a member,
     * skipping security-name groups.
     */
    public void setRowsForGroups(AbstractNetworkObject abstractnetworkobject)
    {
        ArrayList arraylist = new ArrayList();
        for(NetworkObjectGroup2 networkobjectgroup2 : abstractnetworkobject.getFirewall().getPrimaryBlocks().getNetworkGroups())
        {
            if(!networkobjectgroup2.isSecurityName() && networkobjectgroup2.hasMember(abstractnetworkobject))
                arraylist.add(new ObjectTreeRow(networkobjectgroup2));
        }

        setOriginalRows(arraylist);
    }

    /**
     * Returns 1 as soon as any non-security-name primary group contains the object, else 0; the
     * 0/1 result matches the scale of the rule lookups it follows in addObjectRows.
     */
    public static int groupMembershipFlag(AbstractNetworkObject abstractnetworkobject)
    {
        int i = 0;
        for(NetworkObjectGroup2 networkobjectgroup2 : abstractnetworkobject.getFirewall().getPrimaryBlocks().getNetworkGroups())
        {
            if(!networkobjectgroup2.isSecurityName() && networkobjectgroup2.hasMember(abstractnetworkobject))
            {
                i = 1;
                break;
            }
        }

        return i;
    }

    /**
     * Replaces the rows with each primary NAT rule that isUsedBy reports as using the given
     * object.
     */
    public void setNatUsageRows(AbstractNetworkObject abstractnetworkobject)
    {
        ArrayList arraylist = new ArrayList();
        for(NetworkObject2 networkobject2 : abstractnetworkobject.getFirewall().getPrimaryBlocks().getNatRules())
        {
            if(networkobject2.isUsedBy(abstractnetworkobject))
                arraylist.add(new ObjectTreeRow(networkobject2));
        }

        setOriginalRows(arraylist);
    }

    public void detach()
    {
        firewall.getPrimaryBlocks().removeListener(this);
        firewall.getSecondaryBlocks().removeListener(this);
    }

    /**
     * Matches only on header label text, so two header rows built with equal labels merge: the
     * first matching row in the list is returned, or the candidate itself when none matches.
     * Callers compare the result with the candidate by identity to learn whether it is new.
     */
    private ObjectTreeRow findExistingRow(ObjectTreeRow objecttreerow, List<ObjectTreeRow> list)
    {
        String s = objecttreerow.label;
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ObjectTreeRow objecttreerow1 = (ObjectTreeRow)iterator.next();
            if(objecttreerow1.hasLabel() && objecttreerow1.label.equals(s))
                return objecttreerow1;
        } while(true);
        return objecttreerow;
    }

    /**
     * i is the type bits an object must share, j the address family passed to
     * NatPolicy.matchesTypeFlags and used for the header; collection holds objects to exclude.
     * Matching objects become children of a reused or new header.
     */
    private void addObjectRows(List<ObjectTreeRow> list, Iterable<? extends AbstractNetworkObject> iterable, int i, Collection<? extends AbstractNetworkObject> collection, int j)
    {
        Map map = null;
        // Only outside secondary mode, with an object name filter, are secondary-block objects for
        // that name looked up, so primary objects with the same getName2 key can be shown by their
        // secondary counterpart.
        if(!useSecondary && objectNameFilter != null)
            map = firewall.getSecondaryBlocks().getObjectsForInterface(objectNameFilter);
        ObjectTreeRow objecttreerow;
        if(flatMode)
            objecttreerow = new ObjectTreeRow(i);
        else
            objecttreerow = new ObjectTreeRow(i, j);
        ObjectTreeRow objecttreerow1 = findExistingRow(objecttreerow, list);
        Iterator iterator = iterable.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            AbstractNetworkObject abstractnetworkobject = (AbstractNetworkObject)iterator.next();
            // An object is considered only when it is not a security name, not excluded, shares a
            // bit with i and passes the family check for j.
            if(!abstractnetworkobject.isSecurityName() && !collection.contains(abstractnetworkobject) && (abstractnetworkobject.getTypeFlags() & i) != 0 && NatPolicy.matchesTypeFlags(j, abstractnetworkobject))
                if(abstractnetworkobject.getTypeFlags() == 0x200000)
                {
                    ValidatedModel validatedmodel = abstractnetworkobject;
                    int k = RuleTableModel3.containsMatch(validatedmodel.collectInstances(AccessGroup.class).toArray(), validatedmodel);
                    if(k == 0)
                        k = NatRuleTableModel3.containsObject(UsagePanel.uniqueRules(validatedmodel.collectInstances(ExtendedAccessRule.class), null).toArray(), validatedmodel);
                    if(k == 0)
                        k = groupMembershipFlag(abstractnetworkobject);
                    // In secondary mode with a name filter the reference check is not used; only
                    // an object whose name equals the filter is shown.
                    if(useSecondary && objectNameFilter != null)
                    {
                        if(abstractnetworkobject.getObjectName() != null && objectNameFilter.equals(abstractnetworkobject.getObjectName()))
                            objecttreerow1.addChild(new ObjectTreeRow(abstractnetworkobject));
                    } else
                    if(k == 1)
                        objecttreerow1.addChild(new ObjectTreeRow(abstractnetworkobject));
                } else
                if(objectNameFilter != null && useSecondary)
                {
                    if(abstractnetworkobject.getObjectName() != null && objectNameFilter.equals(abstractnetworkobject.getObjectName()))
                        objecttreerow1.addChild(new ObjectTreeRow(abstractnetworkobject));
                } else
                if(abstractnetworkobject instanceof NetworkObject2 || abstractnetworkobject instanceof NetworkObjectGroup2)
                {
                    // A primary object with a secondary counterpart is replaced by that
                    // counterpart, and left out altogether when the counterpart is dynamic.
                    if(map != null && map.containsKey(abstractnetworkobject.getName2()))
                    {
                        AbstractNetworkObject abstractnetworkobject1 = (AbstractNetworkObject)map.get(abstractnetworkobject.getName2());
                        if(!abstractnetworkobject1.isDynamic())
                            objecttreerow1.addChild(new ObjectTreeRow(abstractnetworkobject1));
                    } else
                    {
                        objecttreerow1.addChild(new ObjectTreeRow(abstractnetworkobject));
                    }
                } else
                {
                    objecttreerow1.addChild(new ObjectTreeRow(abstractnetworkobject));
                }
        } while(true);
        // Same rule as for the interface header: attach only a new header that received children.
        if(objecttreerow1.getChildrenCount() > 0 && objecttreerow == objecttreerow1)
        {
            list.add(objecttreerow1);
            objecttreerow1.setExpanded(true);
        }
    }

    /**
     * Lists the addresses whose size limit bits overlap the family bit i under a type-256 header;
     * for example with i = 1024 an address whose limit has bit 0x400 set is added, others are
     * skipped.
     */
    private void addIpAddressRows(List<ObjectTreeRow> list, IpAddress aipaddress[], int i)
    {
        ObjectTreeRow objecttreerow;
        if(flatMode)
            objecttreerow = new ObjectTreeRow(256);
        else
            objecttreerow = new ObjectTreeRow(256, i);
        ObjectTreeRow objecttreerow1 = findExistingRow(objecttreerow, list);
        int j = 0;
        for(int k = aipaddress.length; j < k; j++)
        {
            IpAddress ipaddress = aipaddress[j];
            if((ipaddress.getSizeLimit() & i) != 0)
                objecttreerow1.addChild(new ObjectTreeRow(ipaddress));
        }

        if(objecttreerow1.getChildrenCount() > 0 && objecttreerow == objecttreerow1)
        {
            list.add(objecttreerow1);
            objecttreerow1.setExpanded(true);
        }
    }

    /**
     * Returns true to hide a row. Only leaf-level rows directly under a header are tested: object
     * rows against the compiled filter and item rows by item name. Headers, rows without a header
     * parent and all rows when no filter is set stay visible.
     */
    protected boolean shouldBeFiltered(ObjectTreeRow objecttreerow)
    {
        boolean flag = true;
        if(filter != null && !objecttreerow.hasLabel() && ((ObjectTreeRow)objecttreerow.getParent()).hasLabel())
            if(objecttreerow.object != null)
                flag = filter.matches(objecttreerow.object);
            else
            if(objecttreerow.item != null)
                flag = filter.matchesName(objecttreerow.item.getName());
        return !flag;
    }

    /**
     * Searches top-level object rows and the direct children of header rows, using keyEquals
     * rather than identity; deeper rows are not searched, and null is returned when nothing
     * matches.
     */
    public ObjectTreeRow findRowFor(AbstractNetworkObject abstractnetworkobject)
    {
        Iterator iterator = getOriginalRows().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ObjectTreeRow objecttreerow = (ObjectTreeRow)iterator.next();
            if(!objecttreerow.hasLabel())
            {
                if(abstractnetworkobject.keyEquals(objecttreerow.object))
                    return objecttreerow;
            } else
            {
                Iterator iterator1 = objecttreerow.getChildren().iterator();
                while(iterator1.hasNext()) 
                {
                    ObjectTreeRow objecttreerow1 = (ObjectTreeRow)iterator1.next();
                    if(abstractnetworkobject.keyEquals(objecttreerow1.object))
                        return objecttreerow1;
                }
            }
        } while(true);
        return null;
    }

    /**
     * The type is normalized first, then the first top-level row sharing a type bit is returned;
     * outside flat mode the row's address family must also equal j.
     */
    private ObjectTreeRow findTypeRow(int i, int j)
    {
        i = ObjectTreeRow.normalizeType(i);
        Iterator iterator = getOriginalRows().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ObjectTreeRow objecttreerow = (ObjectTreeRow)iterator.next();
            if((objecttreerow.type & i) != 0 && (flatMode || objecttreerow.objectType == j))
                return objecttreerow;
        } while(true);
        return null;
    }

    /**
     * Creates and appends a header when findTypeRow finds none, building it the same way rebuild
     * does for the current flat mode.
     */
    public ObjectTreeRow getOrCreateRow(int i, int j)
    {
        ObjectTreeRow objecttreerow = findTypeRow(i, j);
        if(objecttreerow == null)
        {
            if(flatMode)
                objecttreerow = new ObjectTreeRow(i);
            else
                objecttreerow = new ObjectTreeRow(i, j);
            addRow(objecttreerow);
        }
        return objecttreerow;
    }

    /**
     * Returns the first row added by the last onAdd, or null when that call added nothing.
     */
    public ObjectTreeRow firstMatchedRow()
    {
        return matchedRows.size() > 0 ? matchedRows.get(0) : null;
    }

    public void setUseSecondary(boolean flag)
    {
        useSecondary = flag;
    }

    public void setObjectNameFilter(String s)
    {
        objectNameFilter = s;
    }

    public void setHighlightNamed(boolean flag)
    {
        highlightNamed = flag;
    }

    /**
     * Inserts rows for one added config item without a rebuild. Adding a member to a group puts a
     * row under each matching group row; a new object or address goes under its type header, which
     * is created if missing. Items outside the masks are ignored.
     */
    public void onAdd(ConfigObject configobject, ValidatedModel validatedmodel)
    {
        matchedRows.clear();
        if(configobject instanceof NetworkObjectGroup2)
        {
            NetworkObjectGroup2 networkobjectgroup2 = (NetworkObjectGroup2)configobject;
            // The group's family selects the group header, matching the per-family headers built
            // outside flat mode.
            int l = networkobjectgroup2.getAddressFamily();
            if((typeMask & 0x80) != 0)
            {
                ObjectTreeRow objecttreerow1 = findTypeRow(128, l);
                if(objecttreerow1 != null)
                    addObjectToGroups(objecttreerow1, networkobjectgroup2, (AbstractNetworkObject)validatedmodel);
            }
        } else
        if(validatedmodel instanceof AbstractNetworkObject)
        {
            AbstractNetworkObject abstractnetworkobject = (AbstractNetworkObject)validatedmodel;
            int i = abstractnetworkobject.getTypeFlags();
            // Added only when the object's family is in addressFamilyMask, its type shares a bit
            // with typeMask and it is not a security name.
            if((abstractnetworkobject.getAddressFamily() & addressFamilyMask) != 0 && (i & typeMask) != 0 && !abstractnetworkobject.isSecurityName())
            {
                ObjectTreeRow objecttreerow = getOrCreateRow(i, abstractnetworkobject.getAddressFamily());
                if(objectNameFilter != null && objectNameFilter.equals(abstractnetworkobject.getObjectName()))
                    addObjectRow(objecttreerow, abstractnetworkobject);
                else
                    addObjectRow(objecttreerow, abstractnetworkobject);
            }
        } else
        if(validatedmodel instanceof IpAddress)
        {
            IpAddress ipaddress = (IpAddress)validatedmodel;
            // The address family is taken from isIpv6 so the same header is found as in rebuild.
            int j = ipaddress.isIpv6() ? 1024 : 512;
            if((typeMask & 0x100) != 0 && (addressFamilyMask & j) != 0 && !firewall.isFeatureEnabled(169))
            {
                ObjectTreeRow objecttreerow2 = getOrCreateRow(256, j);
                addAddressRow(objecttreerow2, ipaddress);
            }
        }
    }

    /**
     * Inserts a row for the object at the position indexOfChild gives for it under the parent, and
     * records it as matched.
     */
    private ObjectTreeRow addObjectRow(ObjectTreeRow objecttreerow, AbstractNetworkObject abstractnetworkobject)
    {
        ObjectTreeRow objecttreerow1 = new ObjectTreeRow(abstractnetworkobject);
        addRow(objecttreerow, objecttreerow.indexOfChild(abstractnetworkobject), objecttreerow1);
        matchedRows.add(objecttreerow1);
        return objecttreerow1;
    }

    /**
     * Like addObjectRow, but the insert position comes from indexOfChildByName for the address.
     */
    private ObjectTreeRow addAddressRow(ObjectTreeRow objecttreerow, IpAddress ipaddress)
    {
        ObjectTreeRow objecttreerow1 = new ObjectTreeRow(ipaddress);
        addRow(objecttreerow, objecttreerow.indexOfChildByName(ipaddress), objecttreerow1);
        matchedRows.add(objecttreerow1);
        return objecttreerow1;
    }

    /**
     * Walks the children of a group header: a row holding the group gets a new member row, and a
     * child whose object is a security tag is searched recursively. Other children are left alone.
     */
    private void addObjectToGroups(ObjectTreeRow objecttreerow, NetworkObjectGroup2 networkobjectgroup2, AbstractNetworkObject abstractnetworkobject)
    {
        if(objecttreerow.getChildrenCount() > 0)
        {
            Iterator iterator = objecttreerow.getChildren().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ObjectTreeRow objecttreerow1 = (ObjectTreeRow)iterator.next();
                if(objecttreerow1.object == networkobjectgroup2)
                    addObjectRow(objecttreerow1, abstractnetworkobject);
                else
                if(objecttreerow1.object.isSecurityTag())
                    addObjectToGroups(objecttreerow1, networkobjectgroup2, abstractnetworkobject);
            } while(true);
        }
    }

    /**
     * Handles changes by removal: a changed group loses the member's row, and a changed object or
     * address row is removed from its type header.
     */
    public void onChange(ConfigObject configobject, ValidatedModel validatedmodel)
    {
        if(configobject instanceof NetworkObjectGroup2)
        {
            NetworkObjectGroup2 networkobjectgroup2 = (NetworkObjectGroup2)configobject;
            int l = networkobjectgroup2.getAddressFamily();
            ObjectTreeRow objecttreerow1 = findTypeRow(128, l);
            if(objecttreerow1 != null)
                removeObjectFromGroups(objecttreerow1, networkobjectgroup2, (AbstractNetworkObject)validatedmodel);
        } else
        if(validatedmodel instanceof AbstractNetworkObject)
        {
            AbstractNetworkObject abstractnetworkobject = (AbstractNetworkObject)validatedmodel;
            int i = abstractnetworkobject.getTypeFlags();
            int j = abstractnetworkobject.getAddressFamily();
            ObjectTreeRow objecttreerow = findTypeRow(i, j);
            if(objecttreerow != null)
                removeObjectRow(objecttreerow, abstractnetworkobject);
        } else
        if(validatedmodel instanceof IpAddress)
        {
            IpAddress ipaddress = (IpAddress)validatedmodel;
            int k = ipaddress.isIpv6() ? 1024 : 512;
            ObjectTreeRow objecttreerow2 = findTypeRow(256, k);
            if(objecttreerow2 != null)
                removeAddressRow(objecttreerow2, ipaddress);
        }
    }

    /**
     * Removes only the first child that holds this exact object instance, compared by identity.
     */
    private void removeObjectRow(ObjectTreeRow objecttreerow, AbstractNetworkObject abstractnetworkobject)
    {
        if(objecttreerow.getChildrenCount() > 0)
        {
            Iterator iterator = objecttreerow.getChildren().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ObjectTreeRow objecttreerow1 = (ObjectTreeRow)iterator.next();
                if(objecttreerow1.object != abstractnetworkobject)
                    continue;
                removeRow(objecttreerow1);
                break;
            } while(true);
        }
    }

    /**
     * Same as removeObjectRow, but compares the row's item against the address by identity.
     */
    private void removeAddressRow(ObjectTreeRow objecttreerow, IpAddress ipaddress)
    {
        if(objecttreerow.getChildrenCount() > 0)
        {
            Iterator iterator = objecttreerow.getChildren().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ObjectTreeRow objecttreerow1 = (ObjectTreeRow)iterator.next();
                if(objecttreerow1.item != ipaddress)
                    continue;
                removeRow(objecttreerow1);
                break;
            } while(true);
        }
    }

    /**
     * Starts at the group header: a row holding the group has the member removed, otherwise
     * children holding security tags are searched recursively.
     */
    private void removeObjectFromGroups(ObjectTreeRow objecttreerow, NetworkObjectGroup2 networkobjectgroup2, AbstractNetworkObject abstractnetworkobject)
    {
        if(objecttreerow.object == networkobjectgroup2)
            removeObjectRow(objecttreerow, abstractnetworkobject);
        else
        if(objecttreerow.getChildrenCount() > 0)
        {
            Iterator iterator = objecttreerow.getChildren().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ObjectTreeRow objecttreerow1 = (ObjectTreeRow)iterator.next();
                if(objecttreerow1.object.isSecurityTag())
                    removeObjectFromGroups(objecttreerow1, networkobjectgroup2, abstractnetworkobject);
            } while(true);
        }
    }

    /**
     * Rows are not removed here; each visible row still holding the removed object is repainted,
     * with i counting visible row positions from getRows. Address rows are refreshed only when
     * address rows are part of typeMask.
     */
    public void onRemove(ConfigObject configobject, ValidatedModel validatedmodel)
    {
        if(validatedmodel instanceof AbstractNetworkObject)
        {
            int i = 0;
            ObjectTreeRow objecttreerow;
            for(Iterator iterator = getRows().iterator(); iterator.hasNext(); i++)
            {
                objecttreerow = (ObjectTreeRow)iterator.next();
                if(objecttreerow.object == validatedmodel)
                    fireTableRowsUpdated(i, i);
            }

        } else
        if(validatedmodel instanceof IpAddress)
        {
            if((typeMask & 0x100) != 0)
            {
                IpAddress ipaddress = (IpAddress)validatedmodel;
                updateAddressRow(ipaddress);
            }
        }
    }

    /**
     * getRowIndex gives -1 when the address row is not currently shown, for example under a
     * collapsed or filtered parent, and then no event is fired.
     */
    private void updateAddressRow(IpAddress ipaddress)
    {
        int i = ipaddress.isIpv6() ? 1024 : 512;
        ObjectTreeRow objecttreerow = findTypeRow(256, i);
        if(objecttreerow != null)
        {
            Iterator iterator = objecttreerow.getChildren().iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ObjectTreeRow objecttreerow1 = (ObjectTreeRow)iterator.next();
                if(objecttreerow1.item != ipaddress)
                    continue;
                int j = getRowIndex(objecttreerow1);
                if(j != -1)
                    fireTableRowsUpdated(j, j);
                break;
            } while(true);
        }
    }

    /**
     * Runs once at class load and registers the comparators globally, so every JIDE table sorting
     * IpAddress or network-object columns uses them.
     */
    static 
    {
        ObjectComparatorManager.registerComparator(IpAddress.class, new Comparator<Object>() {

            public int compare(Object obj, Object obj1)
            {
                String s = obj.toString();
                String s1 = obj1.toString();
                int i = -1;
                int j = -1;
                boolean flag = IpAddress.isValidAddress(s);
                boolean flag1 = IpAddress.isValidAddress(s1);
                if(!flag && (i = s.indexOf('-')) != -1 && IpAddress.isValidAddress(s.substring(0, i)) && IpAddress.isValidAddress(s.substring(i + 1, s.length())))
                {
                    s = s.substring(0, i);
                    flag = true;
                }
                if(!flag1 && (j = s1.indexOf('-')) != -1 && IpAddress.isValidAddress(s1.substring(0, j)) && IpAddress.isValidAddress(s1.substring(j + 1, s1.length())))
                {
                    s1 = s1.substring(0, j);
                    flag1 = true;
                }
                if(flag && flag1)
                    return (new IpAddressComparator()).compare(s, s1);
                if(flag && !flag1)
                    return -1;
                if(!flag && flag1)
                    return 1;
                else
                    return s.compareToIgnoreCase(s1);
            }

        }
);
        ObjectComparatorManager.registerComparator(AbstractNetworkObject.class, new Comparator<AbstractNetworkObject>() {

            // Uses the same range handling on each object's display name, but the order is the
            // reverse of the IpAddress comparator: plain names sort before address-like names, and
            // two address-like names are compared by IpAddressComparator.
            public int compare(AbstractNetworkObject abstractnetworkobject, AbstractNetworkObject abstractnetworkobject1)
            {
                String s = RuleTableCellRenderer.displayName(abstractnetworkobject, false);
                String s1 = RuleTableCellRenderer.displayName(abstractnetworkobject1, false);
                int i = -1;
                int j = -1;
                boolean flag = IpAddress.isValidAddress(s);
                boolean flag1 = IpAddress.isValidAddress(s1);
                if(!flag && (i = s.indexOf('-')) != -1 && IpAddress.isValidAddress(s.substring(0, i)) && IpAddress.isValidAddress(s.substring(i + 1, s.length())))
                {
                    s = s.substring(0, i);
                    flag = true;
                }
                if(!flag1 && (j = s1.indexOf('-')) != -1 && IpAddress.isValidAddress(s1.substring(0, j)) && IpAddress.isValidAddress(s1.substring(j + 1, s1.length())))
                {
                    s1 = s1.substring(0, j);
                    flag1 = true;
                }
                if(!flag && !flag1)
                    return s.compareToIgnoreCase(s1);
                if(!flag && flag1)
                    return -1;
                if(flag && !flag1)
                    return 1;
                else
                    return (new IpAddressComparator()).compare(s, s1);
            }

        }
);
        noMaskContext = new EditorContext("NoMask");
        withMaskContext = new EditorContext("WithMask");
        ipAddressContext = new EditorContext("IPAddress");
        mutedCellStyle = new CellStyle();
    }
}
