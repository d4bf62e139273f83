/*
 * Renders a cell that holds either an address group or a single global pool address, and blanks
 * any other value. getTableCellRendererComponent picks one of three delegates by the value's type.
 * The static iconFor, labelFor and tooltipFor helpers turn one GlobalPool into an icon, a short
 * label and a longer tooltip, and both inner renderers share them. The inner renderers keep the
 * last rendered value for their tooltips; dispose clears those values and detaches the renderers
 * from any parent container.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MixedCellRenderer implements TableCellRenderer, Disposable {
	public static Icon anyIcon = new ImageIcon(ImageResources.interfaceUpImage);
	public static Icon singleIcon = new ImageIcon(ImageResources.hostImage);
	public static Icon rangeIcon = new ImageIcon(ImageResources.networkImage);

	ValueCellRenderer plainRenderer;
	AddressRenderer addressRenderer;
	GroupRenderer groupRenderer;

	public MixedCellRenderer() {
		plainRenderer = new ValueCellRenderer();
		addressRenderer = new AddressRenderer();
		groupRenderer = new GroupRenderer();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// NetworkObjectGroup is tested before GlobalPool. Anything else, null included, is drawn
		// by the plain renderer with an empty string, so the value itself is never shown.
		if ( value instanceof NetworkObjectGroup ) {
			return groupRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else if (value instanceof GlobalPool) {
			return addressRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else {
			return plainRenderer.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Interface mode takes precedence; otherwise a missing destination means a single address and
	 * a present one means a range.
	 */
	public static Icon iconFor(GlobalPool data) {
		if (data.isInterfaceMode()) return anyIcon;
		if (data.getDestination() == null) return singleIcon;
		return rangeIcon;
	}

	/**
	 * Prefers each endpoint's name over its toString text; a range reads "source - destination".
	 */
	public static String labelFor(GlobalPool data) {
		if (data.isInterfaceMode()) return data.getIfName();
		StringBuffer sb = new StringBuffer();
		sb.append(data.getSource().getName() != null ? data.getSource().getName() : data.getSource().toString());
		if (data.getDestination() != null) {
			sb.append(" - ");
			sb.append(data.getDestination().getName() != null ? data.getDestination().getName() : data.getDestination().toString());
		}
		return sb.toString();
	}

	/**
	 * Unlike labelFor, shows the name followed by the address text, so a named source gives "name
	 * address", and a range appends " - " and the destination in the same form.
	 */
	public static String tooltipFor(GlobalPool data) {
		if (data.isInterfaceMode()) return data.getIfName();
		StringBuffer sb = new StringBuffer();
		if (data.getSource().getName() != null) {
			sb.append(data.getSource().getName());
			sb.append(' ');
		}
		sb.append(data.getSource().toString());
		if (data.getDestination() != null) {
			sb.append(" - ");
			if (data.getDestination().getName() != null) {
				sb.append(data.getDestination().getName());
				sb.append(' ');
			}
			sb.append(data.getDestination().toString());
		}		
		return sb.toString();
	}

	@Override
	public void dispose() {
		addressRenderer.dispose();
		groupRenderer.dispose();
		if (addressRenderer.getParent() != null) addressRenderer.getParent().remove(addressRenderer);
		if (groupRenderer.getParent() != null) groupRenderer.getParent().remove(groupRenderer);
	}

	static class AddressRenderer extends ValueCellRenderer implements Disposable {
		GlobalPool address;
		
		protected void setValue(Object value) {
			address = (GlobalPool) value;
			setText(labelFor(address));
			setIcon(iconFor(address));
		}
		/**
		 * JTable prepares the renderer for the cell under the pointer before asking it for a
		 * tooltip, so address holds that cell's pool.
		 */
		public String getToolTipText( MouseEvent event ) {
			return tooltipFor(address);
		}
		@Override
		public void dispose() {
			address = null;
		}
	}

	static class GroupRenderer extends StackedLabelRenderer implements Disposable {
		NetworkObjectGroup group;

		@Override
		protected void populateLabels(Object value) {
			group = (NetworkObjectGroup) value;
			visibleCount = 0;
			int size = group.getMemberCount();
			for (int i = 0; i < size; ++i) {
				GlobalPool data = group.getMember(i);
				CellLabel label = labelAt(visibleCount);
				label.setText(labelFor(data));
				label.setIcon(iconFor(data));
			}
		}

		public String getToolTipText(MouseEvent event) {
			// Lists every member, each followed by a line break, inside HTML, so two members give
			// "<html>a<br>b<br></html>".
			StringBuffer sb = new StringBuffer("<html>");
			int size = group.getMemberCount();
			for (int i = 0; i < size; ++i) {
				GlobalPool address = group.getMember(i);
				sb.append(tooltipFor(address));
				sb.append("<br>");
			}
			sb.append("</html>");
			return sb.toString();
		}

		@Override
		public void dispose() {
			group = null;
		}
	}
}
