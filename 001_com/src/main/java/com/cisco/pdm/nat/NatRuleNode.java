/*
 * Groups network-object NAT rules from an XlateRuleList under one expandable table row whose label
 * spans all columns and names the covered rule numbers. Each rule becomes a
 * NetworkObjectTableModel2 child. A plain static rule also brings a companion row. indexFor maps a
 * list index to a child position that steps over those companion rows.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AutoNatRule;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;

import java.util.List;

import javax.swing.JPopupMenu;

public class NatRuleNode extends PolicyTableRow {
    private final XlateRuleList rules;
    private final CellSpan span;

    NatRuleNode(XlateRuleList rules) {
        this.rules = rules;
        // One span object starting at row 0, column 0, one row high and as wide as
        // AclRuleTableModel's column list; getCellSpan moves and returns this same instance for
        // every row.
        span = new CellSpan(0, 0, 1, AclRuleTableModel.columnNames.length);
    }

    public void addRule(AutoNatRule r) {
        NetworkObjectTableModel2 node = new NetworkObjectTableModel2(r);
        addChild(node);

        // A plain static rule gets its extra row appended right after its own row.
        if(r.isPlainStatic()) {
            PolicyTableRow pnode = node.getNextRow();
            addChild(pnode);
        }
    }

    public void insertRule(int index, AutoNatRule r) {
        NetworkObjectTableModel2 node = new NetworkObjectTableModel2(r);

        if(r.isPlainStatic()) {
            // The detail row is added by insertNode.
            node.getNextRow();
        }

        insertNode(index, node);
    }

    public void insertNode(int index, NetworkObjectTableModel2 node) {
        int pos = indexFor(index);
        addChild(pos, node);
        // Any row returned by getPreviousRow goes at pos + 1, so it sits directly below the
        // inserted node.
        PolicyTableRow pnode = node.getPreviousRow();

        if (pnode != null) {
            addChild(pos + 1, pnode);
        }
    }

    /**
     * Example: leading limit 2 and index 4 give nodeIdx 2. With children [A (hasParent), A's extra
     * row, B], step one passes A and its extra row (mapIndex 2), and step two passes B (mapIndex
     * 3), so 3 is returned. An index at or below the leading limit returns 0.
     */
    public int indexFor(int index) {
        int nodeIdx = index - rules.getLeadingLimit();
        int mapIndex = 0;
        List children = getChildren();

        if (children != null) {
            while ((nodeIdx > 0) && (mapIndex < children.size())) {
                PolicyTableRow n = (PolicyTableRow)children.get(mapIndex);
                --nodeIdx;

                if (n.hasParent()) {
                    ++mapIndex;
                }

                ++mapIndex;
            }
        }

        return mapIndex;
    }

    @Override
    public CellSpan getCellSpan(int row, int column) {
        span.setRow(row);
        return span;
    }

    @Override
    public CellStyle getCellStyle(int row) {
        return TableEditorRegistry.defaultCellStyle;
    }

    @Override
    public JPopupMenu createPopupMenu(RuleMenus m) {
        return m.rulePopupMenu;
    }

    @Override
    public Object getValueAt(int row) {
        StringBuilder nameStr = new StringBuilder("\"Network Object\" NAT (");
        int matches = rules.getWrapperCount();

        if (matches == 0) {
            nameStr.append("No rules");
        } else {
            nameStr.append("Rule");
            // Shown numbers are rule indices plus one, so rules with indices 4 to 6 give "Rules
            // 5-7".
            int start = rules.getRule(rules.getLeadingLimit())
                             .getIndex() + 1;

            if (matches == 1) {
                nameStr.append(' ');
                nameStr.append(start);
            } else {
                int end = rules.getRule(rules.getTrailingStart() - 1)
                               .getIndex() + 1;
                nameStr.append("s ");
                nameStr.append(start);
                nameStr.append('-');
                nameStr.append(end);
            }
        }

        nameStr.append(')');
        return nameStr.toString();
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
