/*
 * A table cell renderer that shows a value as a vertical stack of CellLabel rows. It makes one row
 * per element of a ListItem or String array, a List, a Set or a newline-split String, and one row
 * for any other non-null value. Labels stay as child components and are reused across cells:
 * populateLabels resets visibleCount, labelAt hands out the next label and adds one only when all
 * are in use, and leftover labels are hidden afterwards. Tooltip and accessible text are built
 * from the first visibleCount labels.
 */
package com.cisco.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.cisco.dnd.ListItem;

/**
 * The StackedLabelRenderer class is a component
 * that can display an array of labels in a table
 * cell.
 */
public class StackedLabelRenderer extends JPanel implements TableCellRenderer {
	Color focusForeground = UIManager.getColor("Table.focusCellForeground");
	Color focusBackground = UIManager.getColor("Table.focusCellBackground");
	Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
	BoxLayout layout = new BoxLayout(this, BoxLayout.Y_AXIS);
	/**
	 * The number of labels filled for the current cell; children at this index and above are
	 * hidden.
	 */
	protected int visibleCount;
	/**
	 * The index from which labels get the indent border; -1 turns indenting off.
	 */
	int indentIndex = -1;
	AccessiblePanel accessibleContext;

	public StackedLabelRenderer() {
		super();
		setLayout(layout);
		setBorder(emptyBorder);
	}
	
	/**
	 * Sets the array index at which items are to be indented.
	 */
	public void setIndentIndex(int index) {
		this.indentIndex = index;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			      boolean isSelected, boolean hasFocus, int row, int column) {
		// Configure the component for the cell.
		configureCell(table, isSelected, hasFocus, row, column);
		populateLabels(value);
		
		// Make sure all extra labels are invisible.
		int oldCount = visibleCount;
		int newCount = getComponentCount();
		for (int i = oldCount; i < newCount; i++) {
			getComponent(i).setVisible(false);
		}
		
		layout.invalidateLayout(this);
		return this;
	}
	
	/**
	 * Builds an HTML tooltip with one line per visible label, using the label's tooltip or else
	 * its text, e.g. "<html>A<br>B<br></html>". An empty cell gets no tooltip.
	 */
	public String getToolTipText(MouseEvent e) {
		if (visibleCount <= 0) {
			return null;
		}
		StringBuffer buf = new StringBuffer("<html>");
		for (int i = 0; i < visibleCount; i++) {
			CellLabel label = (CellLabel)getComponent(i);
			String tooltip = label.getToolTipText();
			if (tooltip != null) {
				buf.append(tooltip);
			}
			else {
				buf.append(label.getText());
			}
			buf.append("<br>");
		}
		buf.append("</html>");
		return buf.toString();
	}

	protected void configureCell(JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setFont(table.getFont());
		// Focus sets the highlight border. For editable cells only, it also sets the focus colors,
		// which override the colors chosen above.
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (table.isCellEditable(row, column)) {
				setForeground(focusForeground);
				setBackground(focusBackground);
			}
		}
		else {
			setBorder(emptyBorder);
		}
	}
	
	protected void populateLabels(Object value) {
		// Starting from zero makes each labelAt call below take the next child in order, so each
		// row of this value reuses a label left from earlier cells.
		visibleCount = 0;
		if (value instanceof ListItem[]) {
			ListItem[] values = (ListItem[])value;
			for (int i = 0; i < values.length; i++) {
				CellLabel label = labelAt(i);
				label.applyValue(values[i]);
			}
		}
		else if (value instanceof String[]) {
			String[] values = (String[])value;
			for (int i = 0; i < values.length; i++) {
				CellLabel label = labelAt(i);
				label.setPlainText(values[i]);
			}
		}
		else if (value instanceof String) {
			String[] values = ((String)value).split("\n");
			for (int i = 0; i < values.length; i++) {
				CellLabel label = labelAt(i);
				label.setPlainText(values[i]);
			}
		}
		else if (value instanceof List) {
			List list = (List)value;
			for (int i = 0; i < list.size(); i++) {
				CellLabel label = labelAt(i);
				label.setPlainText(list.get(i).toString());
			}
		}
		else if (value instanceof Set) {
			int index = 0;
			Iterator it = ((Set)value).iterator();
			while (it.hasNext()) {
				CellLabel label = labelAt(index++);
				label.setPlainText(it.next().toString());
			}
		}
		else if (value instanceof ListItem) {
			CellLabel label = labelAt(0);
			label.applyValue((ListItem)value);
		}
		else if (value != null) {
			CellLabel label = labelAt(0);
			label.setPlainText(value.toString());
		}
	}
	
	/**
	 * The slot taken is visibleCount, not i; i only decides indenting. For example, with
	 * indentIndex 2, rows 2 and up get the indented border.
	 */
	protected CellLabel labelAt(int i) {
		CellLabel label;
		// When every child is in use, a new label is added at the end; otherwise the next hidden
		// label is reused and shown again.
		if (visibleCount == getComponentCount()) {
			label = new CellLabel();
			add(label);
		}
		else {
			label = (CellLabel)getComponent(visibleCount);
			getComponent(visibleCount).setVisible(true);
		}
		
		label.setIndented(indentIndex != -1 && i >= indentIndex);

		visibleCount++;
		
		return label;
	}
	
	/**
	 * Returns the index of the first child whose vertical span contains point.y, counting hidden
	 * children too, or -1 when none does.
	 */
	protected int indexAt(Point point) {
		Component[] components = getComponents();
		int max = getComponentCount();
		for (int i = 0; i < max; i++) {
			Rectangle bounds = components[i].getBounds();
			if (point.y >= bounds.y && point.y < (bounds.y + bounds.height)) {
				return i;
			}
		}
		return -1;
	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessiblePanel();
		}
	
		return accessibleContext;
	}

	public void revalidate() {}

	public void repaint(long tm, int x, int y, int width, int height) {}

	public void repaint(Rectangle r) { }

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	}

	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}

	class AccessiblePanel extends AccessibleJPanel {

		/**
		 * Joins the names of the visible child labels, each followed by ", ".
		 */
		public String getAccessibleName() {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < visibleCount; i++) {
				buf.append(getComponent(i).getAccessibleContext().getAccessibleName());
				buf.append(", ");
			}
			return buf.toString();
		}

		/**
		 * Follows the same pattern as the name, so two labels with descriptions "a" and "b" give
		 * "a, b, ".
		 */
		public String getAccessibleDescription() {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < visibleCount; i++) {
				buf.append(getComponent(i).getAccessibleContext().getAccessibleDescription());
				buf.append(", ");
			}
			return buf.toString();
		}
	}
}
