/*
 * Finds where a network object, service, time range or given set of rules is referenced, and shows
 * the results as one expandable dialog. Each add*Table method fills a specific table model with
 * the referencing items. When that model has rows, the method appends a titled section through
 * addSection, which keeps the title in rows and the table in childTables at the same index.
 * showUsagesDialog turns those parallel lists into a HierarchicalTable whose title rows expand
 * into their tables. The public check methods return whether nothing blocks the operation. rows,
 * childTables and the two usage flags are only ever added to, so results from earlier calls on the
 * same instance remain.
 */
package com.cisco.pdm.nat;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.acl.AaaRule;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PerSessionXlate;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.policyview.ServiceCellRenderer;
import com.jidesoft.grid.HierarchicalPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class UsagePanel extends JPanel
{
    public UsagePanel(Component comp, ManagerApplet mgrapp)
    {
        super(new BorderLayout(0, 8));
        parentComponent = comp;
        context = mgrapp;
    }

    /**
     * Gathers rule usages, then network-group, NAT-reference, user-group, security-group and
     * threat-detection usages. When flag is set the "cannot be deleted" wording is used; otherwise
     * the "is used in" wording. Without flag and with no sections, it reports the object as unused
     * and returns true. Otherwise the result of showUsagesDialog is returned, which is true only
     * when there are no sections. When the device allows forward references and every found usage
     * is access-type, the object is marked dirty and true is returned even though the dialog was
     * shown.
     */
    public boolean checkObjectUsage(AbstractNetworkObject obj, boolean flag)
    {
        collectUsages(obj, flag);
        addNetworkObjectTable(obj);
        addNetworkObjectRefTable(obj);
        addUserGroupTable(obj);
        addSecurityGroupTable(obj);
        addThreatDetectionTable(obj);
        String s = RuleTableCellRenderer.displayName(obj, true);
        String s1 = flag ? cannotDeleteMessage(s) : usedInMessage(s);
        if(!flag && rows.size() == 0)
        {
            StandardDialog2.showTitledMessage(parentComponent, "Usages", s + " is not used anywhere.", 0);
            return true;
        }
        boolean flag1 = showUsagesDialog(s1);
        if(MainFrameController.currentDevice().isForwardReferenceEnabled() && hasAccessUsage && !hasOtherUsage)
        {
            obj.setDirty(true);
            flag1 = true;
        }
        return flag1;
    }

    /**
     * Runs the rule collection plus the network-object, NAT-reference and threat-detection lookups
     * without showing anything. It returns true only when none of them added a section; user-group
     * and security-group usages are not consulted here.
     */
    public boolean isObjectUnused(AbstractNetworkObject obj, boolean flag)
    {
        collectUsages(obj, flag);
        addNetworkObjectTable(obj);
        addNetworkObjectRefTable(obj);
        addThreatDetectionTable(obj);
        return rows.size() == 0;
    }

    /**
     * Same flow as checkObjectUsage, but for services: rule usages plus service groups, an
     * information-type JOptionPane for the unused case, and no forward-reference override.
     */
    public boolean checkServiceUsage(NetworkService service, boolean flag)
    {
        collectUsages(service, flag);
        addServiceGroupTable(service);
        String s = ServiceCellRenderer.getLabel(service);
        String s1 = flag ? cannotDeleteMessage(s) : usedInMessage(s);
        if(!flag && rows.size() == 0)
        {
            JOptionPane.showMessageDialog(parentComponent, s + " is not used anywhere.", "Usages", 1);
            return true;
        }
        else
        {
            return showUsagesDialog(s1);
        }
    }

    /**
     * Always uses the "cannot be deleted" wording. Returns true only when no rule, NAT, policy,
     * AAA, crypto-map or ACL-manager section was found for the time range.
     */
    public boolean checkInterfaceUsage(TimeRange3 timeRange)
    {
        collectInterfaceUsages(timeRange);
        return showUsagesDialog(cannotDeleteMessage(timeRange.getName()));
    }

    /**
     * Each of these three methods shows a dialog for rules the caller already has and ignores the
     * returned flag. If their table has no rows, showUsagesDialog returns without showing
     * anything.
     */
    public void addAaaUsage(AaaRule aaarule, String s)
    {
        Set set = new HashSet();
        set.add(aaarule);
        addAaaTable(set, null);
        showUsagesDialog(s);
    }

    public void addFilterUsage(Ipv4AccessRule rules[], String s)
    {
        addFilterRuleTable(rules);
        showUsagesDialog(s);
    }

    public void addNatUsage(PerSessionXlate xlates[], String s)
    {
        addPerSessionNatTable(xlates);
        showUsagesDialog(s);
    }

    /**
     * Asks the target for its referencing instances of each rule class and passes each set to the
     * matching table builder, so sections appear in this order. The ExtendedAccessRule set is used
     * twice: first reduced to distinct access lists for crypto maps, then reduced to distinct
     * lists not in objects for the ACL manager. obj1 is turned into an array only after both
     * reductions, because uniqueRules needs the Set.
     */
    private void collectUsages(ValidatedModel validatedmodel, boolean flag)
    {
        Object obj = validatedmodel.collectInstances(com.cisco.pdm.pdmdata.acl.AccessGroup.class);
        addAccessRuleTable(((Collection) (obj)).toArray(), validatedmodel);
        obj = validatedmodel.collectInstances(com.cisco.pdm.pdmdata.acl.NatRule4.class);
        addNatRuleTable(((Collection) (obj)).toArray(), validatedmodel);
        obj = validatedmodel.collectInstances(com.cisco.pdm.pdmdata.acl.ManualNatRule.class);
        addNatPolicyTable((Set) (obj), validatedmodel, flag);
        obj = validatedmodel.collectInstances(com.cisco.pdm.pdmdata.policy.ClassMap.class);
        addServicePolicyTable(((Collection) (obj)).toArray(), validatedmodel);
        obj = validatedmodel.collectInstances(com.cisco.pdm.pdmdata.acl.AaaRule.class);
        addAaaTable(((Set) (obj)), validatedmodel);
        obj = validatedmodel.collectInstances(com.cisco.pdm.pdmdata.acl.Ipv4AccessRule.class);
        addFilterRuleTable(((Collection) (obj)).toArray());
        Object obj1 = validatedmodel.collectInstances(com.cisco.pdm.pdmdata.acl.ExtendedAccessRule.class);
        obj = uniqueRules(((Set) (obj1)), null);
        addCryptoMapTable(((Collection) (obj)).toArray(), validatedmodel);
        obj = uniqueRules(((Set) (obj1)), objects);
        obj1 = ((Set) (obj1)).toArray();
        addAclManagerTable(((Collection) (obj)).toArray(), ((Object []) (obj1)), validatedmodel);
    }

    /**
     * Starts from the extended rules that name the time range, then lifts them to their owning
     * access groups, NAT rules, class maps and AAA rules through collectChildren. The same
     * distinct-list result feeds both the crypto-map and ACL-manager sections.
     */
    private void collectInterfaceUsages(TimeRange3 timeRange)
    {
        Set set = findPolicyObjects(timeRange);
        List list = uniqueRules(set, null);
        Object obj = collectChildren(set, com.cisco.pdm.pdmdata.acl.AccessGroup.class);
        addAccessRuleTable(((Collection) (obj)).toArray(), timeRange);
        obj = collectChildren(set, com.cisco.pdm.pdmdata.acl.NatRule4.class);
        addNatRuleTable(((Collection) (obj)).toArray(), timeRange);
        obj = collectChildren(set, com.cisco.pdm.pdmdata.policy.ClassMap.class);
        addServicePolicyTable(((Collection) (obj)).toArray(), timeRange);
        obj = collectChildren(set, com.cisco.pdm.pdmdata.acl.AaaRule.class);
        addAaaTable(((Set) (obj)), timeRange);
        addCryptoMapTable(list.toArray(), timeRange);
        addAclManagerTable(list.toArray(), set.toArray(), timeRange);
    }

    /**
     * Access-rule and ACL-manager sections, like the network-object ones, set hasAccessUsage. Most
     * other sections set hasOtherUsage; per-session NAT, crypto-map and service-group sections set
     * neither. checkObjectUsage relies on this split for the forward-reference case.
     */
    private void addAccessRuleTable(Object aobj[], Object obj)
    {
        UsageTable usagetable = new UsageTable(context);
        RuleTableModel3 ruletablemodel3 = new RuleTableModel3();
        usagetable.setModel(ruletablemodel3);
        ruletablemodel3.configureTable(usagetable);
        ruletablemodel3.loadReferencingRules(aobj, obj, objects);
        if(ruletablemodel3.getRowCount() > 0)
        {
            hasAccessUsage = true;
            addSection("Configuration > Firewall > Access Rules", usagetable);
        }
    }

    private void addNatRuleTable(Object aobj[], Object obj)
    {
        UsageTable usagetable = new UsageTable(context);
        NatTableModel nattablemodel = new NatTableModel(true, context);
        usagetable.setModel(nattablemodel);
        nattablemodel.installColumnGroups(usagetable);
        nattablemodel.loadSelectedRules(aobj, obj, objects);
        if(nattablemodel.getRowCount() > 0)
        {
            hasOtherUsage = true;
            addSection("Configuration > Firewall > NAT Rules", usagetable);
        }
    }

    /**
     * Unlike most builders, the table is created only after the model is known to have rows. It
     * uses InterfaceUsageTable so that rows can supply their own cell renderers.
     */
    private void addNatPolicyTable(Set set, ValidatedModel validatedmodel, boolean flag)
    {
        AclRuleTableModel aclruletablemodel = new AclRuleTableModel();
        aclruletablemodel.refreshRows(set, validatedmodel, flag);
        if(aclruletablemodel.getRowCount() > 0)
        {
            hasOtherUsage = true;
            UsageTable usagetable = new InterfaceUsageTable(context);
            usagetable.setModel(aclruletablemodel);
            aclruletablemodel.configureTable(usagetable);
            addSection("Configuration > Firewall > NAT Rules", usagetable);
        }
    }

    private void addServicePolicyTable(Object aobj[], Object obj)
    {
        AccessRuleTableModel2 accessruletablemodel2 = new AccessRuleTableModel2();
        accessruletablemodel2.rebuildRows(aobj, obj, objects);
        if(accessruletablemodel2.getRowCount() > 0)
        {
            hasOtherUsage = true;
            UsageTable usagetable = new UsageTable(context);
            usagetable.setModel(accessruletablemodel2);
            accessruletablemodel2.configureTable(usagetable);
            addSection("Configuration > Firewall > Service Policy Rules", usagetable);
        }
    }

    private void addAaaTable(Set set, Object obj)
    {
        UsageTable usagetable = new UsageTable(context);
        AccessRuleTreeModel2 accessruletreemodel2 = new AccessRuleTreeModel2();
        usagetable.setModel(accessruletreemodel2);
        accessruletreemodel2.configureTable(usagetable);
        accessruletreemodel2.rebuildRows(set, obj, objects);
        if(accessruletreemodel2.getRowCount() > 0)
        {
            hasOtherUsage = true;
            addSection("Configuration > Firewall > AAA Rules", usagetable);
        }
    }

    private void addFilterRuleTable(Object aobj[])
    {
        UsageTable usagetable = new UsageTable(context);
        RuleTableModel5 ruletablemodel5 = new RuleTableModel5();
        usagetable.setModel(ruletablemodel5);
        ruletablemodel5.configureTable(usagetable);
        ruletablemodel5.loadRules(MainFrameController.currentDevice(), aobj);
        if(ruletablemodel5.getRowCount() > 0)
        {
            hasOtherUsage = true;
            addSection("Configuration > Firewall > Filter Rules", usagetable);
        }
    }

    private void addPerSessionNatTable(Object aobj[])
    {
        UsageTable usagetable = new UsageTable(context);
        RuleTableModel7 ruletablemodel7 = new RuleTableModel7();
        usagetable.setModel(ruletablemodel7);
        ruletablemodel7.configureTable(usagetable);
        ruletablemodel7.loadRules(MainFrameController.currentDevice(), aobj);
        if(ruletablemodel7.getRowCount() > 0)
            addSection("Configuration > Firewall > Advanced > Per-Session NAT Rules", usagetable);
    }

    /**
     * The crypto-map model is given the table at construction, so the table is configured by the
     * model rather than through setModel here.
     */
    private void addCryptoMapTable(Object aobj[], Object obj)
    {
        UsageTable usagetable = new UsageTable(context);
        CryptoMapTableModel cryptomaptablemodel = new CryptoMapTableModel(usagetable);
        cryptomaptablemodel.loadRows(MainFrameController.currentDevice(), aobj, obj, objects);
        if(cryptomaptablemodel.getRowCount() > 0)
            addSection("Configuration > Site-to-Site VPN > Advanced > Crypto Maps", usagetable);
    }

    private void addAclManagerTable(Object aobj[], Object aobj1[], Object obj)
    {
        UsageTable usagetable = new UsageTable(context);
        NatRuleTableModel3 natruletablemodel3 = new NatRuleTableModel3();
        usagetable.setModel(natruletablemodel3);
        natruletablemodel3.setupTable(usagetable);
        natruletablemodel3.setGroupedRows(aobj, aobj1, obj);
        if(natruletablemodel3.getRowCount() > 0)
        {
            hasAccessUsage = true;
            addSection("Configuration > Firewall > Advanced > ACL Manager", usagetable);
        }
    }

    private void addNetworkObjectTable(AbstractNetworkObject networkObject)
    {
        ObjectTreeTableModel objecttreetablemodel = new ObjectTreeTableModel(false, true);
        objecttreetablemodel.setRowsForGroups(networkObject);
        if(objecttreetablemodel.getRowCount() > 0)
        {
            hasAccessUsage = true;
            UsageTable usagetable = new UsageTable(context);
            usagetable.setModel(objecttreetablemodel);
            objecttreetablemodel.configureAddressTable(usagetable);
            addSection("Configuration > Firewall > Objects > Network Objects/Groups", usagetable);
        }
    }

    private void addNetworkObjectRefTable(AbstractNetworkObject networkObject)
    {
        UsageTable usagetable = new UsageTable(context);
        ObjectTreeTableModel objecttreetablemodel = new ObjectTreeTableModel(false, true);
        usagetable.setModel(objecttreetablemodel);
        objecttreetablemodel.configureAddressTable(usagetable);
        objecttreetablemodel.setNatUsageRows(networkObject);
        if(objecttreetablemodel.getRowCount() > 0)
        {
            hasAccessUsage = true;
            addSection("Configuration > Firewall > Objects > Network Objects/Groups", usagetable);
        }
    }

    private void addServiceGroupTable(NetworkService service)
    {
        UsageTable usagetable = new UsageTable(context);
        ServiceTreeModel servicetreemodel = new ServiceTreeModel(false);
        usagetable.setModel(servicetreemodel);
        usagetable.setColumnWidths(ServiceTreeModel.columnWidths);
        servicetreemodel.loadRowsMatching(service);
        if(servicetreemodel.getRowCount() > 0)
            addSection("Service Groups", usagetable);
    }

    /**
     * The model is built only when the object belongs to at least one user group. The table is a
     * RuleUsageTable so that each ItemRow can choose its own renderer.
     */
    private void addUserGroupTable(AbstractNetworkObject networkObject)
    {
        Set set = networkObject.collectInstances(UserGroup.class);
        if(!set.isEmpty())
        {
            ServiceObjectTableModel serviceobjecttablemodel = new ServiceObjectTableModel();
            serviceobjecttablemodel.loadFiltered(set, networkObject);
            if(serviceobjecttablemodel.getRowCount() > 0)
            {
                hasOtherUsage = true;
                UsageTable usagetable = new RuleUsageTable(context);
                usagetable.setModel(serviceobjecttablemodel);
                addSection("Configuration > Firewall > Objects > User Groups", usagetable);
            }
        }
    }

    private void addSecurityGroupTable(AbstractNetworkObject networkObject)
    {
        SecurityGroupTreeTableModel securitygrouptreetablemodel = new SecurityGroupTreeTableModel(false);
        securitygrouptreetablemodel.loadRowsFor(networkObject);
        if(securitygrouptreetablemodel.getRowCount() > 0)
        {
            hasOtherUsage = true;
            UsageTable usagetable = new UsageTable(context);
            usagetable.setModel(securitygrouptreetablemodel);
            securitygrouptreetablemodel.configureTable(usagetable);
            addSection("Configuration > Firewall > Objects > Security Group Object Groups", usagetable);
        }
    }

    /**
     * Security tags are looked up by getName2 and other objects by toString. Any match adds a
     * section whose table has no rows loaded, so only the section title marks the usage.
     */
    private void addThreatDetectionTable(AbstractNetworkObject networkObject)
    {
        Vector vector = new Vector();
        MainFrameController.currentDevice().getPbrConfig().dispatch(43, networkObject.isSecurityTag() ? networkObject.getName2() : networkObject.toString(), vector);
        if(vector.size() > 0)
        {
            hasOtherUsage = true;
            addSection("Configuration > Firewall > Threat Detection", new UsageTable(context));
        }
    }

    /**
     * Converts each Assignment returned by the extended access lists into its ExtendedAccessRule.
     * A HashSet collapses repeats of the same rule.
     */
    private static Set findPolicyObjects(TimeRange3 timeRange)
    {
        Vector vector = new Vector();
        MainFrameController.currentDevice().getExtendedAccessLists().dispatch(21, timeRange.getName(), vector);
        Set set = new HashSet(vector.size());
        int i = vector.size();
        for(int j = 0; j < i; j++)
            set.add((ExtendedAccessRule)((Assignment)vector.get(j)).getType());

        return set;
    }

    /**
     * Keeps the owning access list of each rule once, in first-seen order, and skips lists
     * contained in the exclusion list when one is given. For example, rules r1 and r2 in list A
     * and r3 in list B, with exclusion [B], give [A]; with a null exclusion list they give [A, B]
     * in iteration order.
     */
    public static List uniqueRules(Set set, List list)
    {
        ArrayList arraylist = new ArrayList();
        for(Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            ExtendedAccessRule rule = (ExtendedAccessRule)iterator.next();
            ExtendedAccessList accessList = rule.getAccessList();
            if(list != null && list.contains(accessList) || arraylist.contains(accessList))
                continue;
            arraylist.add(accessList);
        }

        return arraylist;
    }

    /**
     * Unions what each rule's collectInstances returns for the given class. The add happens in the
     * loop's update step, after each rule is read.
     */
    private static Set collectChildren(Set set, Class class1)
    {
        HashSet hashset = new HashSet();
        ExtendedAccessRule rule;
        for(Iterator iterator = set.iterator(); iterator.hasNext(); hashset.addAll(rule.collectInstances(class1)))
            rule = (ExtendedAccessRule)iterator.next();

        return hashset;
    }

    /**
     * The title row and its table must be added together, because UsageTreeModel matches row i
     * with childTables entry i.
     */
    private void addSection(String s, UsageTable usagetable)
    {
        Vector vector = new Vector();
        vector.add(s);
        rows.add(vector);
        childTables.add(usagetable);
    }

    /**
     * Returns true without a dialog when no section was added. Otherwise it builds a single-column
     * table of section titles, with the header hidden and every row expanded, and shows it
     * modally. It returns false once the dialog closes. The "Usages" column is added before the
     * model is built because DefaultTableModel takes the rows and columnNames vectors as given.
     */
    private boolean showUsagesDialog(String s)
    {
        if(rows.size() == 0)
            return true;
        columnNames.add("Usages");
        UsageTreeModel usagetreemodel = new UsageTreeModel();
        HierarchicalTable hierarchicaltable = new HierarchicalTable();
        hierarchicaltable.setModel(usagetreemodel);
        hierarchicaltable.setBackground(UIManager.getColor("Label.background"));
        hierarchicaltable.setSelectionMode(0);
        // Puts the outer table's selection model and each child table's selection model into one
        // ListSelectionModelGroup. Each child is added as it is created and removed, by row index,
        // when it is destroyed.
        final ListSelectionModelGroup group = new ListSelectionModelGroup();
        hierarchicaltable.setComponentFactory(new HierarchicalTableComponentFactory() {

            public Component createChildComponent(HierarchicalTable hierarchicaltable1, Object obj, int i)
            {
                // A row with no child value gets an empty panel instead of a table.
                if(obj == null)
                {
                    return new JPanel();
                }
                else
                {
                    UsageTable usagetable1 = (UsageTable)obj;
                    group.add(usagetable1.getSelectionModel());
                    return new HierarchicalPanel(new WheelFreeScrollPane(usagetable1));
                }
            }

            public void destroyChildComponent(HierarchicalTable hierarchicaltable1, Component component, int i)
            {
                group.remove(((UsageTable)childTables.get(i)).getSelectionModel());
            }
        });
        // A zero-size header hides the single "Usages" column header.
        hierarchicaltable.getTableHeader().setPreferredSize(new Dimension(0, 0));
        group.add(hierarchicaltable.getSelectionModel());
        hierarchicaltable.expandAllRows();
        JScrollPane jscrollpane = new JScrollPane(hierarchicaltable);
        // This client property marks the viewport that scrollRectToVisibleInTable stops at.
        // Without it, scroll requests from nested tables would climb past this pane.
        jscrollpane.getViewport().putClientProperty("HierarchicalTable.mainViewport", Boolean.TRUE);
        jscrollpane.setPreferredSize(new Dimension(800, 300));
        add(new JLabel(s), "North");
        add(jscrollpane, "Center");
        FrameDialog.showResultSimple(parentComponent, "Usages", true, this, "OK", null, null, null);
        return false;
    }

    private static String usedInMessage(String s)
    {
        return s + " is used in the following:";
    }

    private static String cannotDeleteMessage(String s)
    {
        return s + " cannot be deleted because it is used in the following:";
    }

    private final Component parentComponent;
    private final ManagerApplet context;
    private final Vector columnNames = new Vector();
    private final Vector rows = new Vector();
    private final Vector childTables = new Vector();
    private final List objects = new ArrayList();
    private boolean hasAccessUsage;
    private boolean hasOtherUsage;











    /**
     * Read-only nested table. It forwards scroll requests to the outer viewport, so moving inside
     * a child table scrolls the whole report rather than the child's own pane.
     */
    static class UsageTable extends NatRuleTreeTable
    {

        public boolean isCellEditable(int i, int j)
        {
            return false;
        }

        public void scrollRectToVisible(Rectangle rectangle)
        {
            UsagePanel.scrollRectToVisibleInTable(this, rectangle);
        }

        public UsageTable(ManagerApplet mgrapp)
        {
            super(mgrapp);
        }
    }


    static class InterfaceUsageTable extends UsageTable
    {

        /**
         * Uses the row's own renderer for the column when it has one, and falls back to the table
         * default.
         */
        public TableCellRenderer getCellRenderer(int i, int j)
        {
            TableCellRenderer tablecellrenderer = getRowAt(i).getCellRenderer(j);
            return tablecellrenderer != null ? tablecellrenderer : super.getCellRenderer(i, j);
        }

        public PolicyTableRow getRowAt(int i)
        {
            return (PolicyTableRow)super.getRowAt(i);
        }

        public InterfaceUsageTable(ManagerApplet mgrapp)
        {
            super(mgrapp);
        }
    }


    static class RuleUsageTable extends UsageTable
    {

        public TableCellRenderer getCellRenderer(int i, int j)
        {
            TableCellRenderer tablecellrenderer = getRowAt(i).rendererAt(j);
            return tablecellrenderer != null ? tablecellrenderer : super.getCellRenderer(i, j);
        }

        public ItemRow getRowAt(int i)
        {
            return (ItemRow)super.getRowAt(i);
        }

        public RuleUsageTable(ManagerApplet mgrapp)
        {
            super(mgrapp);
            // Mode 2 is JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS.
            setAutoResizeMode(2);
        }
    }


    /**
     * Adapts the title rows into a hierarchical model in which every row is expandable. The child
     * of row i is childTables entry i.
     */
    class UsageTreeModel extends DefaultTableModel
        implements HierarchicalTableModel
    {

        public boolean hasChild(int i)
        {
            return true;
        }

        public Object getChildValueAt(int i)
        {
            return childTables.get(i);
        }

        public boolean isCellEditable(int i, int j)
        {
            return false;
        }

        public boolean isExpandable(int i)
        {
            return true;
        }

        public boolean isHierarchical(int i)
        {
            return true;
        }

        public UsageTreeModel()
        {
            super(rows, columnNames);
        }
    }


    /**
     * Scroll pane for a child table. It has no scrollbars and no wheel listeners, so wheel events
     * go to the enclosing scroll pane and the table is shown at full height.
     */
    static class WheelFreeScrollPane extends JScrollPane
    {

        private void removeWheelListeners()
        {
            MouseWheelListener amousewheellistener[] = getMouseWheelListeners();
            for(int i = 0; i < amousewheellistener.length; i++)
                removeMouseWheelListener(amousewheellistener[i]);

        }

        private void initScrollPane()
        {
            setBorder(BorderFactory.createLineBorder(Color.GRAY));
            setHorizontalScrollBarPolicy(31);
            setVerticalScrollBarPolicy(21);
            removeWheelListeners();
        }

        /**
         * Installing a look and feel can add a wheel listener again, so the listeners are removed
         * after every UI update as well as at construction.
         */
        public void updateUI()
        {
            super.updateUI();
            removeWheelListeners();
        }

        /**
         * Sizes the viewport to the whole view before measuring, so the pane asks for enough room
         * to show every row without scrolling. Policies 31 and 21 above are the "never" settings
         * for the horizontal and vertical scrollbars.
         */
        public Dimension getPreferredSize()
        {
            getViewport().setPreferredSize(getViewport().getView().getPreferredSize());
            return super.getPreferredSize();
        }

        public WheelFreeScrollPane()
        {
            initScrollPane();
        }

        public WheelFreeScrollPane(Component component)
        {
            super(component);
            initScrollPane();
        }

        public WheelFreeScrollPane(Component component, int i, int j)
        {
            super(component, i, j);
            initScrollPane();
        }

        public WheelFreeScrollPane(int i, int j)
        {
            super(i, j);
            initScrollPane();
        }
    }


    // Scrolls the main hierarchical viewport so that the given rectangle of a child component becomes visible.
    public static void scrollRectToVisibleInTable(Component component, Rectangle rectangle)
    {
        // Starts from the component's own offset and adds each ancestor's position up to, but not
        // including, the viewport marked as the main one. The rectangle is shifted into that
        // viewport's coordinates, scrolled to, and shifted back so the caller's rectangle is
        // unchanged. For example, a component at (5, 10) inside a panel at (20, 100) turns a
        // rectangle at (0, 0) into (25, 110) for the scroll. If no marked viewport is found,
        // nothing happens.
        int i = component.getX();
        int j = component.getY();
        Container container;
        for(container = component.getParent(); container != null && (!(container instanceof JViewport) || ((JViewport)container).getClientProperty("HierarchicalTable.mainViewport") == null); container = container.getParent())
        {
            Rectangle rectangle1 = container.getBounds();
            i += rectangle1.x;
            j += rectangle1.y;
        }

        if(container != null)
        {
            rectangle.x += i;
            rectangle.y += j;
            ((JComponent)container).scrollRectToVisible(rectangle);
            rectangle.x -= i;
            rectangle.y -= j;
        }
    }
}
