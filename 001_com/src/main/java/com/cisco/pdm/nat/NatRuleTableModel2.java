/*
 * Table model that lists one expanded PrefixListNode per prefix list of the device, kept in
 * case-insensitive label order. load picks the list set named by the constructor flag, builds and
 * sorts the rows, then registers the model as a MemberListener so that onAdd, onRemove and
 * onChange react to later edits. unload drops that registration and each node's own listener. Cell
 * spans and styles are delegated to the row at the index, and the six column headers pass through
 * UiUtil.wrapHtml.
 */
package com.cisco.pdm.nat;

import com.cisco.timezone.UiUtil;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class NatRuleTableModel2 extends FilteredValidatingTableModel<BaseRuleRow> implements MemberListener, SpanModel,
    StyleModel {

    /**
     * Six widths, one for each entry of columnNames, applied in dialog units by configureTable.
     */
    private static final int[] columnWidths =
        { 50, 60, 35, 30, 30, 150, };

    private static final String[] columnNames =
        { "#", "Network", "Action", "Minimum\nPrefix Length", "Maximum\nPrefix Length", "Description" };

    private boolean globalView;

    private PrefixList ruleSet;

    public NatRuleTableModel2(boolean globalView) {

        this.globalView = globalView;

    }

    public void configureTable(NatRuleTreeTable table) {

        table.setModel(this);
        table.setColumnAutoResizable(true);
        table.setColumnWidthsDlu(columnWidths);
        // Index 1 is the Network column.
        table.setColumnFlag(1, true);

    }

    protected List<BaseRuleRow> createRows() {

        return new ArrayList<BaseRuleRow>();

    }

    public PrefixListNode findRow(PrefixList2 policy) {

        // Matches by identity, not equals, and casts every row to PrefixListNode; returns null
        // when no row wraps the given list.
        for (BaseRuleRow r : getOriginalRows()) {

            PrefixListNode rn = (PrefixListNode) r;
            if (rn.getRuleObject() == policy)
                return rn;

        }

        return null;

    }

    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {

        BaseRuleRow r = getRowAt(rowIndex);
        // A missing row yields null; otherwise the row decides from the row and column index.
        return r == null ? null : r.spanAt(rowIndex, columnIndex);

    }

    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {

        BaseRuleRow r = getRowAt(rowIndex);
        return r == null ? null : r.styleAt(columnIndex);

    }

    @Override
    public int getColumnCount() {

        return columnNames.length;

    }

    @Override
    public String getColumnName(int columnIndex) {

        return UiUtil.wrapHtml(columnNames[columnIndex], true);

    }

    @Override
    public boolean isCellSpanOn() {

        return true;

    }

    @Override
    public boolean isCellStyleOn() {

        return true;

    }

    public void load(DeviceConfig config) {

        // The constructor flag picks the IPv4 (true) or the IPv6 prefix lists. unload needs this field, so it
        // must run after load.
        ruleSet = globalView ? config.getExtraSettings().getPrefixList()
            : config.getExtraSettings().getSecondPrefixList();

        List<BaseRuleRow> rules = createRows();

        for (PrefixList2 r : ruleSet.getObjects()) {

            PrefixListNode rn = new PrefixListNode(r);
            rn.setExpanded(true);
            // insert at the sorted position by label
            int index = Collections.binarySearch(rules, rn, NameComparator.getInstance());
            if (index < 0)
                index = -(index + 1);
            rules.add(index, rn);

        }

        setOriginalRows(rules);
        // Registered only after every row exists, so the callbacks work against a complete row
        // list.
        ruleSet.addListener(this);
    }

    public void unload() {

        // Requires a prior load, because ruleSet is null until then.
        ruleSet.removeListener(this);

        for (BaseRuleRow r : getOriginalRows()) {

            if (r instanceof PrefixListNode) {
                ((PrefixListNode) r).unregisterListener();
            }

        }

    }

    private final static class NameComparator implements Comparator<BaseRuleRow> {

        /**
         * Holds no state, so one shared instance serves every sort and search.
         */
        private static final NameComparator instance = new NameComparator();

        public static NameComparator getInstance() {

            return instance;

        }

        @Override
        public int compare(BaseRuleRow r1, BaseRuleRow r2) {

            return r1.getLabel().compareToIgnoreCase(r2.getLabel());

        }

    }

    @Override
    public void onAdd(ConfigObject parent, ValidatedModel obj) {

        PrefixListNode rn = new PrefixListNode((PrefixList2) obj);
        rn.setExpanded(true);
        // The position follows the same label order that load uses over getOriginalRows, and the
        // node is added under the root at that index.
        int index = Collections.binarySearch(getOriginalRows(), rn, NameComparator.getInstance());
        if (index < 0)
            index = -(index + 1);

        ((Expandable) getRoot()).addChild(index, rn);

    }

    @Override
    public void onRemove(ConfigObject parent, ValidatedModel obj) {

        // A list without a row here is ignored; a found row is only told that it was updated.
        PrefixListNode r = findRow((PrefixList2) obj);
        if (r == null)
            return;

        r.rowUpdated();

    }

    @Override
    public void onChange(ConfigObject parent, ValidatedModel obj) {

        // A change to a list that has a row removes that row from the model; unknown lists are
        // ignored.
        PrefixListNode r = findRow((PrefixList2) obj);
        if (r == null)
            return;

        removeRow(r);

    }

}
