/*
 * Shows a firewall configuration's address translation rules, plain and policy-based, in a grid
 * with two header rows, and drives adding, editing, cutting, copying, pasting, deleting and
 * searching them. setRuleSet registers the panel as a change listener on the configuration and
 * reloads the rows. collectRulesInto supplies the rows in a fixed order: global policies,
 * management NAT rules, then per-interface policies and per-interface NAT rules. onItemInserted
 * formats each row according to its rule class. Menu, double-click and search events pass through
 * inner listeners into the edit, delete and search methods, which share one lazily built
 * NatRuleEditor and the DataHolder clipboard, and after a change they enable Apply and refresh the
 * configuration view's NAT listener.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AddressTranslation;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.DynamicPolicyNAT;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NatResult;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.PolicyNAT;
import com.cisco.pdm.pdmdata.PolicyNATRule;
import com.cisco.pdm.pdmdata.PoolGroup;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import tea.set.SuperGrid;

/**
 * Rule-change callbacks from the attached configuration arrive through onRuleAdded, onRuleRemoved
 * and onRuleUpdated, so the grid rows follow edits made through any path.
 */
public class NatRulesPanel extends RulePanelBase implements RuleChangeListener {

    /**
     * Created on each call to showSearchDialog and closed by the search listener as soon as a
     * search runs.
     */
    protected ModalDialog searchDialog;
    /**
     * Set to null after a search completes; SearchListener treats null as no active search and
     * ignores any further events.
     */
    public SearchPanel searchPanel;
    /**
     * Shared application frame; it supplies the wait cursor and the configuration view's NAT
     * controller and listener.
     */
    public AppContext mainFrame;

    /**
     * Owning view that supplies the grid, the edit, delete and apply buttons, the interface
     * selector and the status label.
     */
    public TranslationRulesPanel mainView;
    /**
     * Kept in a field so that setRuleSet, onRuleRemoved and onLoad can refresh button state
     * directly with itemStateChanged(null).
     */
    StateListener stateListener;
    MenuListener menuListener;
    /**
     * Both the editor state panel and the editor are null until the first add or edit dialog,
     * which creates them together; later dialogs reuse them.
     */
    NatConfigPanel ruleState = null;
    NatRuleEditor ruleDialog = null;

    /**
     * Header popup attached only to the description column, holding the single edit-description
     * item.
     */
    private PopupMenu columnMenu = new PopupMenu();
    private MenuItem editDescriptionItem = new MenuItem("Edit Description...");

    // Column layout
    private static int columnCounter = 0;
    /**
     * Static initializers run in textual order, so columnCounter starts at zero and each constant
     * takes the next index: COL_RULE is 0, COL_ORIGINAL is 1 and so on up to COL_DESCRIPTION at
     * 11. That leaves columnCounter at 12, which setupGrid uses as the column count. Inserting a
     * constant here shifts every later index.
     */
    public static final int COL_RULE = columnCounter++;
    public static final int COL_ORIGINAL = columnCounter++;
    public static final int COL_SOURCE = columnCounter++;
    public static final int COL_DESTINATION = columnCounter++;
    public static final int COL_TRANSLATED = columnCounter++;
    public static final int COL_ADDRESS = columnCounter++;
    public static final int COL_DNS = columnCounter++;
    public static final int COL_MAX_TCP = columnCounter++;
    public static final int COL_EMBRYONIC = columnCounter++;
    public static final int COL_MAX_UDP = columnCounter++;
    public static final int COL_RANDOM_SEQ = columnCounter++;
    public static final int COL_DESCRIPTION = columnCounter++;

    /**
     * The grid is configured before any rule set is attached, so the rows stay empty until
     * setRuleSet is called.
     */
    public NatRulesPanel(TranslationRulesPanel mainView) {
        this.mainView = mainView;
        mainFrame = AppContext.getInstance();
        // The base class reads these filters; buildRows and refreshRows pass getRowFilter() when
        // they collect rows.
        rowFilter = new RuleTypeFilter(4);
        secondaryFilter = new RuleTypeFilter(8);
        setupGrid();
    }

    /**
     * Builds two header rows: row 0 holds the group headings and row 1 the labels for each column.
     * The spanning counts 3, 2 and 6 equal the number of row-1 labels under Original (columns 1 to
     * 3), Translated (columns 4 and 5) and Options (columns 6 to 11).
     */
    private void setupGrid() {
        SuperGrid grid = getGrid();

        grid.setHeaderRowCount(2);
        grid.setColCount(columnCounter);

        grid.setHeader(grid.headerRow(0), COL_RULE, "Rule");
        grid.setHeader(grid.headerRow(1), COL_RULE, "Type");

        grid.setHeader(grid.headerRow(0), COL_ORIGINAL, "Original");
        grid.setSpanning(grid.headerRow(0), COL_ORIGINAL, 1, 3);

        grid.setHeader(grid.headerRow(0), COL_TRANSLATED, "Translated");
        grid.setSpanning(grid.headerRow(0), COL_TRANSLATED, 1, 2);

        grid.setHeader(grid.headerRow(1), COL_ORIGINAL, "Interface");
        grid.setHeader(grid.headerRow(1), COL_SOURCE, "" +
                "Source Network");
        grid.setHeader(grid.headerRow(1), COL_DESTINATION, "" + "Destination Network");
        grid.setHeader(grid.headerRow(1), COL_TRANSLATED, "Interface");
        grid.setHeader(grid.headerRow(1), COL_ADDRESS, "Address");

        grid.setSpanning(grid.headerRow(0), COL_DNS, 1, 6);
        grid.setHeader(grid.headerRow(0), COL_DNS, "Options");

        grid.setHeader(grid.headerRow(1), COL_DNS, "DNS Rewrite");
        grid.setHeader(grid.headerRow(1), COL_MAX_TCP, "Maximum TCP\nConnections");
        grid.setHeader(grid.headerRow(1), COL_EMBRYONIC, "Embryonic\nLimit");
        grid.setHeader(grid.headerRow(1), COL_MAX_UDP, "Maximum UDP\nConnections");
        grid.setHeader(grid.headerRow(1), COL_RANDOM_SEQ, "Randomize\nSequence Number");
        grid.setHeader(grid.headerRow(1), COL_DESCRIPTION, "Description (for Policy NAT Only)");

        // Header row 1 is taller because several of its labels wrap onto two lines through
        // embedded newlines.
        grid.setMinRowHeight(grid.headerRow(0), 28);
        grid.setRowHeight(grid.headerRow(0), 28);
        grid.setMinRowHeight(grid.headerRow(1), 36);
        grid.setRowHeight(grid.headerRow(1), 36);
        
        // Data rows start at 25 pixels. The fill methods call fitRowHeight after filling a row,
        // because a cell may carry a second line such as a port or service.
        grid.setGridRowHeight(25);
        grid.setGridMinRowHeight(25);
        grid.setGridRowCharHeight(2);
        
        grid.setColWidth(COL_RULE, 50);
        grid.setColWidth(COL_ORIGINAL, 85);
        grid.setColWidth(COL_SOURCE, 150);
        grid.setColWidth(COL_DESTINATION, 130);
        grid.setColWidth(COL_TRANSLATED, 85);
        grid.setColWidth(COL_ADDRESS, 200);
        grid.setColWidth(COL_DNS, 88);
        grid.setColWidth(COL_MAX_TCP, 88);
        grid.setColWidth(COL_EMBRYONIC, 88);
        grid.setColWidth(COL_MAX_UDP, 88);
        grid.setColWidth(COL_RANDOM_SEQ, 116);
        grid.setColWidth(COL_DESCRIPTION, 300);

        // addMenuItems is inherited and fills popupMenu with the items that MenuListener compares
        // event sources against; that menu then becomes the grid's row menu.
        addMenuItems(menuListener = new MenuListener());

        grid.setRowMenu(popupMenu);
        columnMenu.add(editDescriptionItem);
        grid.setColMenu(COL_DESCRIPTION, columnMenu);
        editDescriptionItem.addActionListener(new RuleDescriptionListener(this));
        
        // Selection changes refresh button state through StateListener. Grid action events that
        // carry a row index open the editor through RowSelectListener.
        grid.addItemListener(stateListener = new StateListener());
        grid.addActionListener(new RowSelectListener());
    }

    /**
     * The listener is removed from the old configuration first, so its changes stop reaching this
     * grid. The context is then reset to null, meaning all interfaces, before the rows reload, and
     * button state is refreshed last with a null event. ruleHolder must not be null because it is
     * dereferenced at once.
     */
    public void setRuleSet(FirewallConfig ruleHolder) {
        if (this.ruleSet != null)
            this.ruleSet.removeChangeListener(this);
        this.ruleSet = ruleHolder;
        this.ruleSet.addChangeListener(this);
        context = null;
        updateInterfaceSelection();
        reloadRows();
        stateListener.itemStateChanged(null);
    }

    /**
     * A null context stands for all interfaces; otherwise the selector shows the name of the
     * context interface.
     */
    public void updateInterfaceSelection() {
        if (context == null)
            mainView.interfaceChoice.select("All Interfaces");
        else
            mainView.interfaceChoice.select(context.getNameIf());
    }

    /**
     * These accessors expose the owning view's grid and buttons to the base class: the primary
     * button is the edit button and the secondary button is the delete button.
     */
    public SuperGrid getGrid() {
        return mainView.transRulesGrid;
    }

    public Button getPrimaryButton() {
        return mainView.editButton;
    }

    public Button getSecondaryButton() {
        return mainView.deleteButton;
    }

    /**
     * No per-row cleanup is done when a row is removed.
     */
    protected void onRowRemoving(int row) {
    }

    /**
     * Prefix test that SearchFilter uses for the interface column (index 1), the source name
     * column (index 5) and the source address column (index 2). Criteria at any other index pass
     * unchecked. Matching is case-sensitive through String.startsWith, and a null node never
     * matches.
     */
    private boolean matchesSearch(String criterion, String newCriterion, NetworkObjectNode newNode) {
        if (newNode == null)
            return false;
        if (criterion.equals(SearchPanel.COLUMN_NAMES[1])
                && !newNode.getOwner().getNameIf().startsWith(newCriterion))
            return false;
        if (criterion.equals(SearchPanel.COLUMN_NAMES[5])
                && !newNode.getName().startsWith(newCriterion))
            return false;
        if (criterion.equals(SearchPanel.COLUMN_NAMES[2])
                && !newNode.getSourceAddress().toString().startsWith(newCriterion))
            return false;
        return true;
    }

    // ---- Row display ----

    protected void onItemInserted(Object item, int row) {
        // Dispatches on the rule's class; an object that is neither a NATRule nor a PolicyNATRule
        // receives only the gap setting.
        mainView.transRulesGrid.setGap(row, -99, UiConstants.DEFAULT_GAP);
        if (item instanceof NATRule)
            fillNatRow((NATRule) item, row);
        else if (item instanceof PolicyNATRule)
            fillPolicyRow((PolicyNATRule) item, row);
    }

    /**
     * Fills one row for a plain translation rule. Types 1 and 2 show the dynamic icon and types 3
     * and 4 the static icon; any other type leaves the rule cell unset. The source cell holds the
     * native object's name with its mask, and in this method the destination is always the fixed
     * text any.
     */
    void fillNatRow(NATRule rule, int row) {
        Image image = null;
        String description = null;
        NetworkObjectNode native_ = rule.getNATObject();

        mainView.transRulesGrid.setAlignment(row, COL_RULE, 18);
        switch (rule.getType()) {
        case 1:
        case 2: {
            mainView.transRulesGrid.setObject(row, COL_RULE, PDMImages.dynamicnat);
            description = "Dynamic NAT Rule";
            break;
        }
        case 3:
        case 4: {
            mainView.transRulesGrid.setObject(row, COL_RULE, PDMImages.staticnat);
            description = "Static NAT Rule";
            break;
        }
        }
        mainView.transRulesGrid.setObject(row, COL_ORIGINAL, native_.getOwner().getNameIf());
        String text = native_.getDisplayName();
        // The mask is appended unless it is absent or is the broadcast mask. A contiguous mask
        // prints as its prefix length, so a node named N with prefix 24 shows as N/24; a
        // non-contiguous mask prints in full after the slash.
        if (native_.getRuleKey() != null
                && !native_.getRuleKey().equalsMask(SubnetMask.BROADCAST)) {
            SubnetMask mask = native_.getRuleKey();
            String maskStr = SubnetMask.isContiguous(mask) ? "" + mask.getPrefixLength() : mask
                    .toString();
            text = text + '/' + maskStr;
        }

        // Static PAT rules add a second line with the original port and protocol. Protocol 6
        // prints as tcp and any other value as udp, so port 80 over protocol 6 reads Port: 80/tcp.
        if (rule.isStaticPAT())
            text += "\nPort: " + rule.getOrigPort() + "/"
                    + ((rule.getPATProtocol() == 6) ? "tcp" : "udp");

        mainView.transRulesGrid.setCellTextAndImage(row, COL_SOURCE, text,
                FeatureFlags.getAddressIcon(native_.getKind()));
        String dst = "any";
        mainView.transRulesGrid.setCellTextAndImage(row, COL_DESTINATION, dst, FeatureFlags
                .getAddressIcon(3));

        mainView.transRulesGrid.setObject(row, COL_TRANSLATED, rule.getXlatedInterface()
                .getNameIf());

        // The address column depends on the rule type: type 1 lists its pool, type 2 repeats the
        // original address, and types 3 and 4 show the mapped address.
        switch (rule.getType()) {
        case 1: {
            PoolGroup pool = rule.getAddressPool();
            // A missing pool produces a message that names the pool ID and the side searched,
            // which isInside() chooses. For an inside rule with pool 5 the message reads Pool 5
            // not found on any lower security interface.
            if (pool == null) {
                text = "Pool " + rule.getNATOption().getPoolId() + " not found on any "
                        + (rule.getNATOption().isInside() ? "lower" : "higher")
                        + "\nsecurity interface.";
                int poolSize = 2;
            } else {
                text = pool.describeAll();
                int poolSize = pool.size();
            }
            break;
        }
        case 2:
            text = "same as original address";
            break;
        case 3:
        case 4:
            // When the mapped address equals the translated interface's effective address, the
            // shared interface label is shown instead of the address. Otherwise the address is
            // shown, followed by the native mask when one applies, with spaces around the slash.
            if (rule.getNATedAddress().equalsAddress(rule.getXlatedInterface().getEffectiveAddress()))
                text = NatRuleEditor.INTERFACE_IP_LABEL;
            else {
                text = rule.getNATedAddress().toString();
                if (native_.getRuleKey() != null
                        && !native_.getRuleKey().equalsMask(SubnetMask.BROADCAST))
                    text += " / " + native_.getRuleKey().toString();
            }
            if (rule.isStaticPAT())
                text += "\nPort: " + rule.getNATedPort()
                        + "/"
                        + ((rule.getPATProtocol() == 6) ? "tcp"
                                : "udp");
            break;
        }
        mainView.transRulesGrid.setObject(row, COL_ADDRESS, text);

        AddressTranslation nat = rule.getNATOption();

        // A limit of zero or less shows as Unlimited, so a maximum of 100 TCP connections shows as
        // 100 and a maximum of 0 shows as Unlimited.
        mainView.transRulesGrid.setAlignment(row, COL_DNS, 18);
        mainView.transRulesGrid.setObject(row, COL_DNS, nat.isDns() ? "Yes" : "No");
        mainView.transRulesGrid.setAlignment(row, COL_MAX_TCP, 18);
        mainView.transRulesGrid.setObject(row, COL_MAX_TCP, nat.getMaxConns() > 0 ? "" + nat.getMaxConns()
                : "Unlimited");
        mainView.transRulesGrid.setAlignment(row, COL_MAX_UDP, 18);
        mainView.transRulesGrid.setObject(row, COL_MAX_UDP, nat.getMaxUdpConns() > 0 ? "" + nat.getMaxUdpConns()
                : "Unlimited");
        mainView.transRulesGrid.setAlignment(row, COL_EMBRYONIC, 18);
        mainView.transRulesGrid.setObject(row, COL_EMBRYONIC, nat.getEmbryonicLimit() > 0 ? "" + nat.getEmbryonicLimit()
                : "Unlimited");
        mainView.transRulesGrid.setAlignment(row, COL_RANDOM_SEQ, 18);
        mainView.transRulesGrid.setObject(row, COL_RANDOM_SEQ, nat.isRandomSeq() ? "Yes" : "No");
        
        // The row colour and height are set only after every cell has been filled.
        mainView.transRulesGrid.setColor(row, -99, UiConstants.windowColor);
        
        fitRowHeight(row);
    }
    
    /**
     * Fills one row for a policy rule. Type 2 takes its interfaces and address from the static
     * policy, and type 1 lists pool interfaces and addresses from the dynamic policy. Any other
     * type leaves those cells and the option columns unset.
     */
    void fillPolicyRow(PolicyNATRule nat, int row) {
        PolicyNAT pnat = null;
        mainView.transRulesGrid.setAlignment(row, COL_RULE, 18);
        if (nat.getType() == 2) {
            NatResult s = nat.getStaticPolicy();
            pnat = s;
            mainView.transRulesGrid.setObject(row, COL_RULE, PDMImages.staticPolicyNat);
            mainView.transRulesGrid.setObject(row, COL_ORIGINAL, s.getSrcInterface()
                    .getNameIf());
            mainView.transRulesGrid.setObject(row, COL_TRANSLATED, s.getDstInterface()
                    .getNameIf());
            String addr = "";
            // The real IP is replaced by the interface label when it equals the destination
            // interface's effective address. A port line is added only when the static policy
            // carries a protocol.
            if (s.getRealIp().equalsAddress(s.getDstIfc().getEffectiveAddress()))
                addr = NatRuleEditor.INTERFACE_IP_LABEL;
            else
                addr = s.getRealIp().toString();
            String port = "";
            if (s.hasProtocol())
                port += "\nPort: " + s.getPort() + "/"
                        + ((s.getProtocol() == 6) ? "tcp" : "udp");
            mainView.transRulesGrid.setObject(row, COL_ADDRESS, addr + port);
        } else if (nat.getType() == 1) {
            DynamicPolicyNAT dnat = nat.getDynamicPolicy();
            pnat = dnat;
            mainView.transRulesGrid.setObject(row, COL_RULE, PDMImages.dynamicPolicyNat);
            mainView.transRulesGrid.setObject(row, COL_ORIGINAL, dnat.getInterfaceName());
            StringBuffer buf = new StringBuffer();
            StringBuffer buf1 = new StringBuffer();
            // Pool entries are looked up by the dynamic policy's NAT ID against the interface
            // taken from the destination group or from the destination rule's owner.
            int pool = dnat.getNatId();
            if (nat.isDstGroup())
                collectPoolEntries(buf, buf1, pool, nat.getDstGroup().getTree());
            else
                collectPoolEntries(buf, buf1, pool, nat.getDstRule().getOwner());
            mainView.transRulesGrid.setObject(row, COL_TRANSLATED, buf.toString());
            mainView.transRulesGrid.setObject(row, COL_ADDRESS, buf1.toString());
        }

        // A group shows as Group: plus its name, with the group icon; a single object shows its
        // name and mask, with an icon chosen by its kind. If the icon lookup throws, the source
        // keeps the plain network icon and the destination keeps whatever image the source step
        // chose.
        String srcStr = "";
        Image img = PDMImages.network;
        if (nat.isSrcGroup()) {
            srcStr = describeGroupTarget("Group:" + nat.getSrcGroupName(), nat.getSrcService()
                    .toString());
            img = PDMImages.networkGroup;
        } else {
            srcStr = describeRuleTarget(nat.getSrcRule(), nat.getSrcService().toString());
            try {
                img = FeatureFlags.getAddressIcon(nat.getSrcRule().getKind());
            } catch (Exception e) {
            }
        }
        mainView.transRulesGrid.setCellTextAndImage(row, COL_SOURCE, srcStr, img);
        String dstStr = "";
        if (nat.isDstGroup()) {
            dstStr = describeGroupTarget(
                    "Group:" + nat.getDstGroupName(),
                    nat.getDstService().toString());
            img = PDMImages.networkGroup;
        } else {
            dstStr = describeRuleTarget(nat.getDstRule(), nat.getDstService().toString());
            try {
                img = FeatureFlags.getAddressIcon(nat.getDstRule().getKind());
            } catch (Exception e) {
            }
        }
        mainView.transRulesGrid.setCellTextAndImage(row, COL_DESTINATION, dstStr, img);
        mainView.transRulesGrid.setObject(row, COL_DESCRIPTION, nat.getRemark());
        fillOptionColumns(pnat, row);
    }

    /**
     * A null policy skips the option cells but still receives the row colour and height. Limit
     * values of zero or less display as Unlimited, as in fillNatRow.
     */
    private void fillOptionColumns(PolicyNAT pnat, int row) {    
        if(pnat != null) {
            mainView.transRulesGrid.setAlignment(row, COL_DNS, 18);
            mainView.transRulesGrid.setObject(row, COL_DNS, pnat.getDns() ? "Yes" : "No");
            mainView.transRulesGrid.setAlignment(row, COL_MAX_TCP, 18);
            mainView.transRulesGrid.setObject(row, COL_MAX_TCP, pnat.getMaxConn() > 0 ? "" + pnat.getMaxConn()
                    : "Unlimited");
            mainView.transRulesGrid.setAlignment(row, COL_EMBRYONIC, 18);
            mainView.transRulesGrid.setObject(row, COL_EMBRYONIC, pnat.getEmLimit() > 0 ? "" + pnat.getEmLimit()
                   : "Unlimited");
            mainView.transRulesGrid.setAlignment(row, COL_MAX_UDP, 18);
            mainView.transRulesGrid.setObject(row, COL_MAX_UDP, pnat.getUdpMaxConn() > 0 ? "" + pnat.getUdpMaxConn()
                   : "Unlimited");
            mainView.transRulesGrid.setAlignment(row, COL_RANDOM_SEQ, 18);
            mainView.transRulesGrid.setObject(row, COL_RANDOM_SEQ, pnat.getRandomSeq() ? "Yes" : "No");
        }
        mainView.transRulesGrid.setColor(row, -99, UiConstants.windowColor);
        
        fitRowHeight(row);
    }
    
    /**
     * Appends one line for each interface that both has poolId in its pool table and equals owner:
     * the pool owner's name goes to iface and the pool text to addr. Each appended line ends with
     * a newline. A null owner or an unmatched ID leaves both buffers empty.
     */
    private void collectPoolEntries(StringBuffer iface, StringBuffer addr, int poolId,
            Interface owner) {
        Interface[] interfaces = ruleSet.copyInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Interface o = interfaces[i];
            PoolGroup pool = o.getNatConfig().getRuleByIndex(poolId);
            if (pool != null && owner != null && owner.equals(o)) {
                iface.append(pool.getOwner().getNameIf() + "\n");
                addr.append(pool.toString() + "\n");
            }
        }
    }

    /**
     * Builds the cell text from the node's name and its mask suffix, using the same rules as
     * fillNatRow. A Service line is added unless the service is null or ip; for a node N with
     * prefix 16 and service S the text is N/16, then Service: S on the next line.
     */
    private String describeRuleTarget(NetworkObjectNode rule, String service) {
        String source = rule.getDisplayName();
        if (rule.getRuleKey() != null && !rule.getRuleKey().equalsMask(SubnetMask.BROADCAST)) {
            SubnetMask mask = rule.getRuleKey();
            String maskStr = SubnetMask.isContiguous(mask) ? "" + mask.getPrefixLength() : mask
                    .toString();
            source = source + '/' + maskStr;
        }
        if (service != null && !service.equals("ip"))
            source += "\nService: " + service;
        return source;
    }

    /**
     * Applies the same service rule as describeRuleTarget, but adds no mask suffix.
     */
    private String describeGroupTarget(String name, String service) {
        String source = name;
        if (service != null && !service.equals("ip"))
            source += "\nService: " + service;
        return source;
    }

    // ---- Row list building ----

    public Vector buildRows() {
        // Uses the current interface context and row filter with no placeholders, so the vector
        // holds only accepted rules.
        Vector v = new Vector();
        collectRows(ruleSet, getContext2(), getRowFilter(), v, false);
        return v;
    }

    /**
     * Delegates to the static collector, so the same ordering is also available without a panel
     * instance.
     */
    public void collectRows(FirewallConfig fc, Interface iface, RecordFilter filter, Vector v,
            boolean hidden) {
        collectRulesInto(fc, iface, filter, v, hidden);
    }

    /**
     * Appends rules in four passes: global policy rules, management NAT rules, then each
     * interface's policy rules and finally each interface's own NAT rules. A null iface takes
     * every interface; otherwise interfaces are compared by identity. When hidden is true, each
     * rejected rule in a scanned interface adds a null placeholder so indexes line up with the
     * unfiltered list; a null policy adds nothing.
     */
    public static void collectRulesInto(FirewallConfig fc, Interface iface, RecordFilter filter,
            Vector v, boolean hidden) {
        Vector natRules = fc.getAclList().getPolicies();
        for (int i = 0; i < natRules.size(); i++) {
            PolicyNAT pnat = (PolicyNAT) natRules.elementAt(i);
            if (pnat != null) {
                Vector k = pnat.getAccessList().getRules();
                for (int y = 0; y < k.size(); y++) {
                    PolicyNATRule policyrule = (PolicyNATRule) k.elementAt(y);
                    // Global policy rules are matched to the interface through their source owner.
                    // A policy rule is listed only when the filter accepts it and its policy's
                    // getEnabled() returns false.
                    if ((iface == null) || (iface == policyrule.getSrcOwner())) {
                        if ((filter.accepts(policyrule)) && (pnat.getEnabled() == false)) {
                            v.addElement(policyrule);
                        } else if (hidden)
                            v.addElement(null);
                    }
                }
            }
        }

        // Management NAT rules are matched through their original interface. Every entry here must
        // be a NATRule, or the cast throws ClassCastException.
        for (int i = 0; i < fc.mgmtConfig.getRuleCount(); i++) {
            NATRule rule = (NATRule) fc.mgmtConfig.getRule(i);
            if (iface == null || iface == rule.getOrigInterface()) {
                if (filter.accepts(rule))
                    v.addElement(rule);
                else if (hidden)
                    v.addElement(null);
            }
        }

        // The interface array is copied once and reused for both per-interface passes, so both
        // passes see the same interface order.
        Interface[] interfaces = fc.copyInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Interface o = interfaces[i];
            if (iface == null || iface == o) {
                Vector items = o.getAccessRules().getEntries();
                for (int j = 0; j < items.size(); j++) {
                    PolicyNAT item = (PolicyNAT) items.elementAt(j);
                    if (item != null) {
                        Vector k = item.getAccessList().getRules();
                        for (int y = 0; y < k.size(); y++) {
                            PolicyNATRule policyrule = (PolicyNATRule) k.elementAt(y);
                            if (filter.accepts(policyrule)
                                    && (item.getEnabled() == false)) {
                                v.addElement(policyrule);
                            } else if (hidden)
                                v.addElement(null);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < interfaces.length; i++) {
            Interface o = interfaces[i];
            if (iface == null || iface == o) {
                for (int j = 0; j < o.getAclConfig().getRuleCount(); j++) {
                    NATRule rule = (NATRule) o.getAclConfig().getRule(j);
                    if (filter.accepts(rule))
                        v.addElement(rule);
                    else if (hidden)
                        v.addElement(null);
                }
            }
        }
    }

    public void renumberRows() {
    }

    /**
     * Returns true only when the global clipboard holds a NATRule or a PolicyNATRule.
     */
    public boolean isEditable() {
        Rule r = DataHolder.getGlobalData();
        return (r != null && (r instanceof NATRule || r instanceof PolicyNATRule));
    }

    /**
     * Returns true only for a selected plain rule whose type is neither 1 nor 2, or a selected
     * policy rule whose type is not 1. Selections of those dynamic types and an empty selection
     * return false.
     */
    public boolean hasSelection() {
        Rule selected = getSelectedRule();

        if (selected != null) {
            if (selected instanceof NATRule
                    && (((NATRule) selected).getType() != 1 && ((NATRule) selected)
                            .getType() != 2))
                return true;
            if (selected instanceof PolicyNATRule
                    && (((PolicyNATRule) selected).getType() != 1))
                return true;
        }
        return false;
    }

    // ----- Actions -----

    int searchRules(String column, String newCriterion) {
        // Highlights the rows that a SearchFilter built from the chosen column and value accepts,
        // and returns the number of matches; the search listener reports that number in the status
        // label.
        int count = 0;
        Vector v = new Vector();
        return highlightMatches(null, new SearchFilter(column, newCriterion));
    }

    void refreshRows() {
        // Repaint is suspended while every row is rewritten, so the grid redraws once at the end.
        getSelectedRow2();
        getGrid().setAutoRepaint(false);
        int count = 0;
        Vector rowList = new Vector();
        // Row i of the grid is refilled with the i-th rule collected for the current context and
        // filter. Each plain rule also has the sources of its outbound access rules aligned with
        // its pool.
        collectRows(ruleSet, getContext2(), getRowFilter(), rowList, false);

        for (int i = 0; i < rowList.size(); i++) {
            Rule r = ((Rule) rowList.elementAt(i));
            onItemInserted(r, i);
            count++;
            if (r instanceof NATRule)
                updateAclForPool(r);
        }

        mainView.transRulesGrid.repaint();
        mainView.transRulesGrid.setAutoRepaint(true);
    }
    
    /**
     * For a dynamic translation rule, brings the source of each matching outbound access rule
     * in line with the rule's address pool.
     */
    public void updateAclForPool (Rule rule) {
        // Only rule types 1 and 2 are processed. NatAclFilter gathers the outbound access rules
        // under the original interface's parent whose sources overlap the NAT object. Each
        // gathered rule that sits in an access list bound to an interface is then compared by its
        // source entries.
        if (!(rule instanceof NATRule)) {
            return;
        }
        NATRule natRule = (NATRule) rule;
        if (natRule.getType() != 1 && natRule.getType() != 2) {
            return;
        }
        PoolGroup pool = natRule.getAddressPool();
        Vector rs = new Vector();
        Interface origIfc = natRule.getOrigInterface();
        NetworkObjectNode obj = natRule.getNATObject();
        NatAclFilter filter = new NatAclFilter(obj);
        AclRulesPanel.collectRules(origIfc.getParentNode(), null, filter, rs, false);
        for (int i = 0; i < rs.size(); i++) {
            Rule r = (Rule) rs.elementAt(i);
            if (r instanceof AccessControlRule) {
                RuleHolder rh = r.getRuleContainer();               
                AccessControlRule acl = (AccessControlRule) r;
                AccessControlList acc = (rh instanceof AccessControlList) ? (AccessControlList) rh
                        : null;
                Interface interfa = null;
                if (acc != null)
                    interfa = acc.getIface();
                if (interfa != null) {                  
                    if (acl.isOutAcl()) {
                        // v holds the pool's entries, or only the NAT object when there is no
                        // pool; vv holds the access rule's source, which is either one node or a
                        // group's entries.
                        boolean poolMulti = false;
                        Vector v = new Vector();
                        int poolSize = 0;
                        if (pool != null) {
                            pool.collectEntries(v);
                            poolMulti = true;
                            poolSize = v.size();
                        } else {
                            v.addElement(obj);
                            poolSize = 1;
                        }
                        Vector vv = new Vector();
                        Object nrobj = acl.getSrcRuleObj();
                        NetworkObjectGroup srcGroup = null;
                        int srcSize = 0;
                        boolean aclMulti = false;
                        if (nrobj instanceof NetworkObjectNode) {
                            aclMulti = false;
                            vv.addElement((NetworkObjectNode) nrobj);
                            srcSize = 1;
                        } else if (nrobj instanceof NetworkObjectGroup) {
                            srcGroup = (NetworkObjectGroup) nrobj;
                            srcGroup.collectEntries(vv);
                            srcSize = vv.size();
                            aclMulti = true;
                        }                     
                        // When the two sets differ, both sides have more than one entry and a
                        // source group exists, the pool entries are merged into that group; a
                        // three-address pool against a two-entry group takes this path. Otherwise,
                        // if a pool exists, the source is replaced by a newly acquired pool
                        // object: the new object's reference count is raised if it is a group, the
                        // old group's count is lowered, and the rule is flagged for update. With
                        // no pool, nothing changes.
                        if (!FirewallUtils.sameRules(v, vv)) {                                               
                            if (poolMulti && aclMulti && poolSize > 1 && srcSize > 1
                                    && srcGroup != null) {                               
                                srcGroup.mergeEntries(v);
                            } else if (pool != null) {                               
                                pool.releaseCached();
                                Object newRule = pool.acquire();                               
                                if (newRule != null && newRule instanceof NetworkObjectGroup) {
                                    ((NetworkObjectGroup) newRule).adjustRefCount(true);
                                }

                                if (newRule != null) {                                    
                                    acl.setSrcRuleObj(newRule);
                                    acl.setNeedUpdate();
                                }
                                if (srcGroup != null) {
                                    srcGroup.adjustRefCount(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Does nothing while any modal dialog is open, so search dialogs never stack; each call builds
     * a new search panel.
     */
    public void showSearchDialog() {
        if (ModalDialog.openCount > 0)
            return;
        searchPanel = new SearchPanel(new SearchListener());
        searchDialog = new ModalDialog(CliContext.getFrame(), searchPanel, "Search by Field",
                searchPanel.closeButton);
        searchDialog.setVisible(true);
    }

    /**
     * Apply is enabled only when insertRule returns a non-negative index.
     */
    public void onRuleAdded(RuleNode node) {
        if (insertRule(node.getRule(), node.getPrevious(), node.getNext()) >= 0)
            mainView.applyButton.setEnabled(true);
    }

    /**
     * A removal that matched a grid row also refreshes button state before Apply is enabled.
     */
    public void onRuleRemoved(RuleNode node) {
        if (removeRule(node.getRule()) >= 0) {
            stateListener.itemStateChanged(null);
            mainView.applyButton.setEnabled(true);
        }
    }

    /**
     * An update is shown by refocusing the changed rule, and that refocus enables Apply when the
     * rule is found.
     */
    public void onRuleUpdated(RuleNode node) {
        focusRule(node.getRule());
    }

    /**
     * Wraps the base lookup so that any successful focus, whether from editing or from a change
     * callback, enables Apply; a negative result leaves Apply as it is.
     */
    public int focusRule(Rule focus) {
        int rtn = super.focusRule(focus);
        if (rtn >= 0)
            mainView.applyButton.setEnabled(true);
        return rtn;
    }

    /**
     * The title joins the verb and the placement: paste with insert after gives Paste Address
     * Translation Rule After, while a plain add leaves the placement empty. On reuse the editor is
     * pointed at the current rule set, because setRuleSet can replace it between dialogs. Only the
     * insert modes pass the selected rule as the anchor.
     */
    void openRuleDialog(boolean paste, boolean insert, boolean before) {
        String dialogTitle = (paste ? "Paste" : (insert ? "Insert" : "Add")) + " Address Translation Rule "
                + (insert ? (before ? "Before" : "After") : "");

        if (ruleDialog == null) {
            ruleState = new NatConfigPanel();
            ruleDialog = new NatRuleEditor(ruleSet, ruleState);
        } else
            ruleDialog.setDevice(ruleSet);

        Rule focus = null;
        if (insert)
            focus = getSelectedRule();                  
        
        ruleDialog.loadRule(paste, focus, false, before);
       
        // The wait cursor stays on while the modal dialog is open. If the editor changed pools,
        // every row is rewritten, because other rules' address cells show pool contents.
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        FrameDialog.showDefaultDialogNoParentNoHelp(dialogTitle, ruleState, ruleDialog);
        if (ruleDialog.isPoolsChanged()) {
            mainView.applyButton.setEnabled(true);
            refreshRows();
        }
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // This runs whether the dialog was confirmed or cancelled.
        mainFrame.configView.natListener.itemStateChanged(null);
    }

    /**
     * Does nothing when no rule is selected. The row is refocused only when the dialog returns OK
     * and the editor reports a change. A pool change still triggers a full refresh, even after a
     * cancel.
     */
    void editRule() {
        String dialogTitle = "Edit Address Translation Rule";
        Image dialogImage = null;

        Rule rule = getSelectedRule();
        if (rule == null)
            return;

        if (ruleDialog == null) {
            ruleState = new NatConfigPanel();
            ruleDialog = new NatRuleEditor(ruleSet, ruleState);
        } else
            ruleDialog.setDevice(ruleSet);

        ruleDialog.loadRule(false, rule, true, false);
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (FrameDialog.showDefaultDialogNoParentNoHelp(dialogTitle, ruleState, ruleDialog) == FrameDialog.RESULT_OK)
            if (ruleDialog.isRuleChanged())
                focusRule(rule);
        if (ruleDialog.isPoolsChanged()) {
            mainView.applyButton.setEnabled(true);
            refreshRows();
        }
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        mainFrame.configView.natListener.itemStateChanged(null);
    }

    /**
     * Policy rules go to deleteRuleEntry. For a plain rule, a cut first clones the rule to the
     * clipboard while it is still selected, and removal then proceeds by translation mode.
     */
    void deleteSelectedRule(boolean cutting) {
        Rule r = getSelectedRule();
        if (r instanceof PolicyNATRule) {
            deleteRuleEntry(r, cutting);
            return;
        }
        NATRule rule = (NATRule) r;
        AddressTranslation nat = rule.getNATOption();
        NetworkObjectNode native_ = nat.getEnvironment();
        Interface namei = native_.getOwner();
        Interface iface = nat.getLocalInterface();

        if (cutting)
            copySelectedRule();

        switch (nat.getMode()) {
        case 1:
        case 2: {
            // Dynamic translations for one host or network are removed together: every rule
            // collected for the same native object and direction. When more than one is found, the
            // user sees the affected translated interfaces, and a RESULT_OK answer from the
            // Stop/Proceed dialog aborts with no changes.
            Vector nats = new Vector();
            Vector ifaces = new Vector();
            namei.getAclConfig().collectRules(native_, nats, rule.isOutbound());
            for (int i = 0; i < nats.size(); i++)
                ifaces.addElement(((NATRule) nats.elementAt(i)).getXlatedInterface());

            if (nats.size() > 1) {
                String warning = "Dynamic address translation rules for a particular host or network are bundled together based on the address pool ID assigned to them. As a result, other translation rules for this host or network to interface(s) "
                        + ifaces
                        + " will be deleted together with the rule currently selected for deletion. Do you wish to proceed?";
                if (FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
                        "Delete Dynamic Address Translation Rule", warning, 1,
                        "Stop", "Proceed", null, null, null) == FrameDialog.RESULT_OK)
                    return;
            }

            // The native object's translation for the inside or outside side is cleared before its
            // rules are removed. Each removed outbound rule also updates the ARP holder's first
            // rule for the native object.
            native_.clearTranslation(nat.isInside());
            for (int i = 0; i < nats.size(); i++) {
                NATRule nrule = (NATRule) nats.elementAt(i);
                nrule.getRuleContainer().removeRule(nrule);
                if (nrule.isOutbound())
                    namei.getArpConfigHolder().updateFirstRule(native_, nrule.getDstRule());
            }
            break;
        }
        case 3: {
            // A true result from the nullification check aborts before anything is removed.
            // Otherwise the rule leaves the management config, and the translation matching that
            // interface, protocol and port is dropped from the native object.
            if (FirewallUtils.checkRulesNullified(ruleSet, native_))
                return;
            ruleSet.mgmtConfig.removeRule(rule);
            native_.removeTranslation(iface, rule.getPATProtocol(), rule.getOrigPort());
            if (rule.isOutbound())
                namei.getArpConfigHolder().updateFirstRule(native_, iface.routeHolder.getRootNode());

            Vector affectedRules = new Vector();
            // Dependent rules are rewritten for the address. A cut passes the source address in
            // both address positions, while a delete passes the translated address first and the
            // source address second.
            if (cutting) {
                FirewallUtils.updateRulesForAddress(iface, native_.getSourceAddress(), native_
                        .getSourceAddress(), native_.getRuleKey(), affectedRules, cutting);
            } else
                FirewallUtils.updateRulesForAddress(iface, nat.getAddress(), native_
                        .getSourceAddress(), native_.getRuleKey(), affectedRules, true);
            affectedRules.removeAllElements();
            affectedRules = null;
            break;
        }
        }
        // Button state is refreshed after each completed deletion; the early returns skip this
        // step.
        mainFrame.configView.natListener.itemStateChanged(null);
    }

    /**
     * A shared or renamed access list needs confirmation before anything changes, and declining
     * returns with the rule intact. A renamed list completes its rename, while a shared list first
     * deactivates its other rules.
     */
    void deleteRuleEntry(Rule curRule, boolean cutting) {
        PolicyNATRule rule = (PolicyNATRule) curRule;
        NatResult xlate = null;
        DynamicPolicyNAT dxlate = null;
        Interface xlateInterface = null;
        Interface iface = null;
        PolicyNAT policy = rule.getPolicy();
        AccessControlList acl;
        if ((null != policy) && (null != (acl = policy.getAccessList()))) {
            if (acl.isRenamed()) {
                if (false == FeatureFlags.confirmSharedAccessChange(acl, 1,
                        false))
                    return;
                acl.finishRename();
            } else if (FeatureFlags.isSharedAccessList(acl))
            {
                if (false == FeatureFlags.confirmSharedAccessChange(acl,
                        1, true))
                    return;
                FeatureFlags.deactivateOtherRules(acl);
            }
        }
        // The policy and the translation interface are looked up before removal, and a cut copies
        // the rule while it is still selected.
        int ruleType = rule.getType();
        if (ruleType == 2) {
            xlate = rule.getStaticPolicy();
        } else if (ruleType == 1) {
            dxlate = rule.getDynamicPolicy();
            xlateInterface = ruleSet.findInterfaceByNameliteral(dxlate.getInterfaceName());
        }

        if (cutting)
            copySelectedRule();

        curRule.getRuleContainer().removeRule(curRule);

        // After removal, a policy whose access list is now empty is removed itself: a dynamic one
        // from the translation interface's entries and a static one from the global list.
        // Otherwise the policy is marked as modified.
        switch (ruleType) {
        case 1:
            if (dxlate.getAccessList().getRuleCount() == 0)
                xlateInterface.getAccessRules().removeEntry(dxlate);
            else
                dxlate.propagateModified();
            break;

        case 2:
            if (xlate.getAccessList().getRuleCount() == 0)
                ruleSet.getAclList().removePolicy(xlate);
            else
                xlate.propagateModified();
            break;
        }
        mainFrame.configView.natListener.itemStateChanged(null);
    }

    /**
     * Stores a clone rather than the selected rule itself, then refreshes button state. A rule
     * must be selected.
     */
    void copySelectedRule() {
        DataHolder.setGlobalData((Rule) getSelectedRule().clone());
        onLoad();
    }

    /**
     * Refreshes button state after the clipboard changes.
     */
    void onLoad() {
        stateListener.itemStateChanged(null);
    }

    /**
     * An action event that carries a row index selects that row before the editor opens; any other
     * event edits the current selection.
     */
    public void actionPerformed(ActionEvent e) {
        if (e instanceof tea.set.ActionObjectEvent) {
            int selectedRow = ((Integer) ((tea.set.ActionObjectEvent) e).getObject()).intValue();
            mainView.transRulesGrid.selectRow(selectedRow);
        }
        editRule();
    }

    /**
     * Performs the same selection step as actionPerformed, but sends the edit to the configuration
     * view's NAT controller instead of this panel.
     */
    class RowSelectListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e instanceof tea.set.ActionObjectEvent) 
            {
                int selectedRow = ((Integer) ((tea.set.ActionObjectEvent)e).getObject()).intValue();
                mainView.transRulesGrid.selectRow(selectedRow);
            }
            mainFrame.configView.natController.editRule();
        }
    }

    /**
     * Extends the inherited button-state update so the configuration view's NAT listener also sees
     * every change, including the null events sent after edits.
     */
    protected class StateListener extends RulePanelBase.ButtonStateListener {
        protected StateListener() {
            super();
        }

        public void itemStateChanged(ItemEvent e) {
            super.itemStateChanged(e);
            mainFrame.configView.natListener.itemStateChanged(e);
        }
    }

    protected class MenuListener implements ActionListener {

        /**
         * Object events whose source is a menu item are ignored; every other event is matched by
         * identity against the inherited menu items. The insert and paste variants map onto
         * openRuleDialog's paste, insert and before flags, and cut is a delete that copies first.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (e instanceof tea.set.ActionObjectEvent) 
            {
                if (e.getSource() instanceof java.awt.MenuItem)
                {
                    return;
                }
            }         
            
            if (source == addItem)
                openRuleDialog(false, false, false);
            else if (source == insertBeforeItem)
                openRuleDialog(false, true, true);
            else if (source == insertAfterItem)
                openRuleDialog(false, true, false);
            else if (source == editItem)
                editRule();
            else if (source == deleteItem)
                deleteSelectedRule(false);
            else if (source == cutItem)
                deleteSelectedRule(true);
            else if (source == copyItem)
                copySelectedRule();
            else if (source == pasteItem)
                openRuleDialog(true, false, false);
            else if (source == pasteBeforeItem)
                openRuleDialog(true, true, true);
            else if (source == pasteAfterItem)
                openRuleDialog(true, true, false);
        }
    }

    /**
     * Handles the search dialog's buttons; events that arrive when no modal dialog is open, or
     * after the panel was cleared, are dropped.
     */
    class SearchListener implements ActionListener {

        private void clearSearch() {
            searchPanel.searchField.setText("");
            searchPanel.filterChoice.select(0);
        }

        public void actionPerformed(ActionEvent e) {

            if (ModalDialog.openCount == 0 || searchPanel == null)
                return;
            Object source = e.getSource();
            // Running a search closes the dialog and clears the panel before the count is
            // reported. A veto on the label text is ignored, which leaves the old text.
            if (source == searchPanel.searchButton) {
                int numInstances = searchRules(searchPanel.filterChoice.getSelectedItem(),
                        searchPanel.searchField.getText().trim());

                searchDialog.close(null);
                searchPanel = null;
                try {
                    mainView.bottomLabel.setText("Search results: " + numInstances
                            + " matches found");
                } catch (PropertyVetoException e1) {
                }
                return;
            }

            if (source == searchPanel.resetButton) {
                clearSearch();
            } else if (source == searchPanel.browseButton) {
                // Browse opens a selection dialog bound to the search field, with the type and
                // column derived from the chosen field. A field with no type returns without
                // opening a dialog.
                String fieldName = searchPanel.filterChoice.getSelectedItem();
                int type = criterionType(fieldName);
                if (type == -1)
                    return;
                int column = criterionColumn(fieldName);
                SelectionDialog dialog = new SelectionDialog(CliContext.getFrame(), ruleSet,
                        searchPanel.searchField, type, column);
                dialog.setVisible(true);
            }
        }

        /**
         * Maps the chosen field to a selection type by its index in the column names: index 0
         * gives 12, indexes 1 and 3 give 13, indexes 2, 4 and 5 give 4, and any other index or an
         * unknown name gives -1.
         */
        private int criterionType(String fieldName) {
            for (int i = 0; i < SearchPanel.COLUMN_NAMES.length; i++) {
                if (fieldName.equals(SearchPanel.COLUMN_NAMES[i]))
                    switch (i) {
                    case 0:
                        return 12;
                    case 1:
                    case 3:
                        return 13;
                    case 2:
                    case 4:
                    case 5:
                        return 4;
                    }
            }
            return -1;
        }

        /**
         * Maps the field's index to a column for the selection dialog: 1 gives 8, 2 gives 10, 3
         * gives 9, 4 gives 11 and 5 gives 2. Indexes 0 and 6 and unknown names give -1.
         */
        private int criterionColumn(String fieldName) {
            for (int i = 0; i < SearchPanel.COLUMN_NAMES.length; i++) {
                if (fieldName.equals(SearchPanel.COLUMN_NAMES[i]))
                    switch (i) {
                    case 0:
                        return -1;
                    case 1:
                        return 8;
                    case 2:
                        return 10;
                    case 3:
                        return 9;
                    case 4:
                        return 11;
                    case 5:
                        return 2;
                    case 6:
                        return -1;
                    }
            }
            return -1;
        }
    }

    /**
     * Record filter built from a search field and value. Index 0 of the column names selects by
     * rule kind rather than by text, so its value toggles a show flag and the text criterion is
     * cleared.
     */
    class SearchFilter implements RecordFilter {
        boolean showDynamic = true;
        boolean showStatic = true;
        String criterion, criterionValue, summary;

        SearchFilter(String newCriterion, String newValue) {
            criterion = newCriterion;
            criterionValue = newValue;
            if (newCriterion != null && newValue != null) {
                // A value of Dynamic clears showDynamic and a value of Static clears showStatic;
                // any other value leaves both set. The summary then reads, for example, All Static
                // NAT and PAT Rules. If exactly one argument is null, the summary stays null.
                if (newCriterion.equals(SearchPanel.COLUMN_NAMES[0])) {
                    if (newValue.equals("Dynamic"))
                        showDynamic = false;
                    else if (newValue.equals("Static"))
                        showStatic = false;
                    summary = "All " + newValue + " NAT and PAT Rules";
                    criterion = null;
                    criterionValue = null;
                } else {
                    summary = "Search criteria: " + newCriterion + " = " + newValue;
                }
            } else if (newCriterion == null && newValue == null) {
                TranslationRulesController controller = mainFrame.configView.natController;
                summary = "Use the Rules menu, the toolbar, or the right mouse button to add, edit or delete dynamic and static address translation rules. Click the Manage Pools button to manage global address pools.";
            }
        }

        /**
         * For plain rules, showDynamic false rejects types 3 and 4 and showStatic false rejects
         * types 1 and 2. For policy rules, showDynamic false rejects type 2 and showStatic false
         * rejects type 1. Any other class is rejected.
         */
        public boolean accepts(Rule rule) {
            Object obj2 = null;
            NetworkObjectNode native_ = null;
            NetworkObjectNode xlate = null;

            if (rule instanceof NATRule) {
                NATRule nrule = (NATRule) rule;
                native_ = nrule.getNATObject();
                if ((nrule.getType() == 3 || nrule.getType() == 4)
                        && !showDynamic)
                    return false;
                if ((nrule.getType() == 2 || nrule.getType() == 1)
                        && !showStatic)
                    return false;
                // The translated interface criterion (index 3) and the translated address
                // criterion (index 4) are checked here as case-sensitive prefixes; a rule without
                // a mapped address fails an address search.
                if (!(criterion == null || criterionValue == null)) {
                    if (criterion.equals(SearchPanel.COLUMN_NAMES[3])
                            && !nrule.getXlatedInterface().getNameIf().startsWith(criterionValue))
                        return false;
                    if (criterion.equals(SearchPanel.COLUMN_NAMES[4])
                            && (nrule.getNATedAddress() == null || !nrule.getNATedAddress()
                                    .toString().startsWith(criterionValue)))
                        return false;
                }
            } else if (rule instanceof PolicyNATRule) {
                PolicyNATRule nrule = (PolicyNATRule) rule;
                String xlated = null;
                if (nrule.getType() == 2 && !showDynamic)
                    return false;
                if (nrule.getType() == 1 && !showStatic)
                    return false;
                // Only static policy rules get a translated address string, so a dynamic policy
                // rule never matches an address search.
                if (nrule.getType() == 2)
                    xlated = nrule.getStaticPolicy().getRealIp().toString();
                native_ = nrule.getSrcRule();
                xlate = nrule.getDstRule();
                System.out.println();
                if (!(criterion == null || criterionValue == null)) {
                    if (criterion.equals(SearchPanel.COLUMN_NAMES[3])
                            && !nrule.getDstRule().getOwner().getNameIf().startsWith(
                                    criterionValue))
                        return false;
                    if (criterion.equals(SearchPanel.COLUMN_NAMES[4])
                            && (xlated == null || !xlated.startsWith(criterionValue)))
                        return false;
                }
            } else
                return false;

            // The remaining checks run on the source node. For the name field (index 5) the
            // destination node also counts; for plain rules the destination is null and never
            // matches. With no criterion, or with a null source node, the rule is accepted.
            if ((criterion != null) && (criterionValue != null) && native_ != null) {
                if (criterion.equals(SearchPanel.COLUMN_NAMES[5])) {
                    return (matchesSearch(criterion, criterionValue, native_) || matchesSearch(
                            criterion, criterionValue, xlate));
                } else {
                    return matchesSearch(criterion, criterionValue, native_);
                }
            }
            return true;
        }
    }

    /**
     * Selects outbound access rules whose source covers a translation's native object;
     * updateAclForPool uses it.
     */
    class NatAclFilter implements RecordFilter {
        NetworkObjectNode natObj;

        public NatAclFilter(NetworkObjectNode obj) {
            natObj = obj;
        }

        public boolean accepts(Rule rule) {

            // Only outbound rules in root state qualify, and the detailed form is built first when
            // the rule is not yet cleaned. A rule with no source elements is judged by its next
            // rule, one step only; if that rule is missing or also has none, the rule is rejected.
            if (rule instanceof AccessControlRule && ((AccessControlRule) rule).isOutAcl()) {
                AccessControlRule acl = (AccessControlRule) rule;
                if (!acl.isRootState())
                    return false;
                if (acl.isCleaned() == false)
                    acl.buildDetailedRepresentation();                
                Rule wrule = acl;
                if (wrule != null && wrule.getSrcElements().size() == 0)
                    wrule = wrule.getNextRule();
                if (wrule == null || wrule.getSrcElements().size() == 0)
                    return false;                
                if (anyObjectMatches(wrule.getSrcElements(), natObj))
                    return true;
            }
            return false;
        }

        /**
         * Returns true if any element is a subset of obj; a null obj or an empty list gives false.
         * Every element must be a NetworkObjectNode for the cast to succeed.
         */
        private boolean anyObjectMatches(Vector nobjs, NetworkObjectNode obj) {
            if (obj == null || nobjs.size() == 0)
                return false;
            for (int i = 0; i < nobjs.size(); i++) {
                NetworkObjectNode obj2 = (NetworkObjectNode) nobjs.elementAt(i);
                if (obj2.isSubsetOf(obj))
                    return true;
            }
            return false;
        }
    }
}
