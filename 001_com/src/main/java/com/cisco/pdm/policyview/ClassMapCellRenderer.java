/*
 * Renders a class map's match criteria as a stack of icon-and-text labels in a table cell.
 * buildLabels turns one ClassMap into an array of ListItem entries. The cell renderer hands that
 * array to a StackedLabelRenderer delegate, and firstLabel gives callers just the first entry. The
 * static expandValues flag is shared by every caller and decides whether multi-valued DSCP and
 * precedence criteria appear as one summary label or as one label per value.
 */
package com.cisco.pdm.policyview;

import com.cisco.dnd.ListItem;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ClassMapCellRenderer implements TableCellRenderer {
	StackedLabelRenderer delegate;
	/**
	 * When false, a DSCP or precedence list with more than one value collapses to a single count
	 * label; a list of exactly one value is shown in full either way.
	 */
	public static boolean expandValues = false;

	public ClassMapCellRenderer() {
		delegate = new StackedLabelRenderer();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ClassMap data = (ClassMap) value;
		ListItem array[] = buildLabels(data);
		return delegate.getTableCellRendererComponent(table, (Object)array, isSelected, hasFocus, row, column);
	}

	public static ListItem firstLabel(ClassMap data) {
		ListItem array[] = buildLabels(data);
		if (array.length > 0) return array[0];
		return null;
	}

	/**
	 * Labels are appended in a fixed order: default inspection, tunnel group, flow destination,
	 * port, RTP range, DSCP, precedence, any, class-default. If none apply, a single "no match
	 * criteria" label is added, so the result always holds at least one entry.
	 */
	private static ListItem[] buildLabels(ClassMap data) {
		Vector labels = new Vector();
		if (data.getDefaultInspection()) {
			labels.add(new ListItem(ImageResources.tableInspectionImage, "default-inspections"));
		}
		if (data.getTunnelGroup() != null) {
			labels.add(new ListItem(ImageResources.tableTunnelGroupImage, "tunnel-group " + data.getTunnelGroup()));
		}
		if (data.getFlowIpDestination()) {
			labels.add(new ListItem(ImageResources.tableTunnelGroupImage, "flow destination ip address "));
		}
		if (data.getMatchPort() != null) {
			PortMatch port = data.getMatchPort();
			labels.add(new ListItem(ServiceCellRenderer.getIcon(port), ServiceCellRenderer.getLabel(port)));
		}
		if (data.getRtpMinPort() != -1 ) {
			int min = data.getRtpMinPort();
			// The upper bound is the start port plus the range, so a start of 16384 with a range
			// of 100 shows "16384-16484"; a start port of -1 means there is no RTP criterion.
			int max = min + data.getRtpRange() ;
			labels.add(new ListItem(ImageResources.tableRtpImage, String.valueOf(min) + "-" + String.valueOf(max)));
		}
		if ( data.getDscpValues().size() > 0 ) {
			addDscpLabels(labels, data);
		}
		if ( data.getPrecedences().size() > 0 ) {
			addPrecLabels(labels, data);
		}
		if ( data.getMatchAny() == true ) {
			labels.add(new ListItem(ImageResources.tableAnyImage, "any traffic"));
		}
		if ( data.getClassName().equals("class-default") == true ) {
			labels.add(new ListItem(ImageResources.tableAnyImage, "class-default"));
		}
		if ( labels.size() == 0 ) {
			labels.add(new ListItem(ImageResources.tableAnyImage, "no match criteria"));
		}
		ListItem array[] = new ListItem[labels.size()];
		labels.toArray(array);
		return array;
	}

	private static void addPrecLabels(Vector labels, ClassMap data) {
		Vector values = data.getPrecedences();
		// Follows the same collapse rule as addDscpLabels; a precedence value with no name falls
		// back to its numeric text.
		if ( !expandValues && values.size() > 1) {
			labels.add(new ListItem(ImageResources.tableIpPrecedenceImage, "ip prec (" + values.size() + " values)"));
		} else for (int i = 0; i < values.size(); ++i) {
			Integer value = (Integer) values.elementAt(i);
			String name = ClassMap.precedenceNameOf(value);
			if ( name == null) name = value.toString();
			labels.add(new ListItem(ImageResources.tableIpPrecedenceImage, "ip prec " + name));
		}
	}

	private static void addDscpLabels(Vector labels, ClassMap data) {
		Vector values = data.getDscpValues();
		// For example, three values with expandValues false give one label, "dscp (3 values)".
		// Otherwise each value gets its own label, named by dscpNameOf or, when that returns null,
		// by the number itself.
		if ( !expandValues && values.size() > 1) {
			labels.add(new ListItem(ImageResources.tableDscpImage, "dscp (" + values.size() + " values)"));
		} else for (int i = 0; i < values.size(); ++i) {
			Integer value = (Integer) values.elementAt(i);
			String name = ClassMap.dscpNameOf(value);
			if ( name == null) name = value.toString();
			labels.add(new ListItem(ImageResources.tableDscpImage, "dscp " + name));
		}
	}
}
