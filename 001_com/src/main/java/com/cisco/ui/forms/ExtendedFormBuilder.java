package com.cisco.ui.forms;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * DefaultFormBuilder that accepts column aliases, can add margin columns on both sides, names
 * components after their labels and links labels to them.
 */
public class ExtendedFormBuilder extends DefaultFormBuilder
{


	/**
	 * Column spec aliases usable in the column specification string.
	 */
	private static TreeMap<String, ColumnSpec>	columnAliases;

	static
	{
		// This runs at class initialization, so the aliases exist before any constructor parses
		// specs.
		initColumnAliases();
	}

	/**
	 * Whether the gap columns at the left and right side were added.
	 */
	private boolean								gapColumnAdded;


	public ExtendedFormBuilder(String layoutSpecs)
	{
		this(layoutSpecs, false);
	}


	public ExtendedFormBuilder(String layoutSpecs, boolean addLeftGapColumn)
	{
		this(layoutSpecs, new JPanel(null), addLeftGapColumn);
	}


	public ExtendedFormBuilder(String layoutSpecs, JPanel panel)
	{
		this(layoutSpecs, panel, false);
	}


	public ExtendedFormBuilder(String layoutSpecs, JPanel panel, boolean addLeftGapColumn)
	{
		// The layout starts with no rows; rows are appended as lines are built.
		super(new FormLayout(parseColumnSpecs(layoutSpecs), new RowSpec[0]), panel);
		if (addLeftGapColumn)
			addGapColumn();
	}


	/**
	 * Adds small gap columns at the left and right side if not already present.
	 */
	public void addGapColumn()
	{
		// The flag ensures a second call adds no further margins. The left margin inserted at
		// column 1 shifts every column right, and raising the leading offset keeps appends
		// starting after it.
		if (!gapColumnAdded)
		{
			gapColumnAdded = true;
			FormLayout layout = getLayout();
			layout.insertColumn(1, FormSpecs.smallGapColumn);
			setLeadingColumnOffset(getLeadingColumnOffset() + 1);
			layout.appendColumn(FormSpecs.smallGapColumn);
		}
	}


	/**
	 * Increase the leading column by one.
	 */
	public void indent()

	{
		indent(1);
	}


	/**
	 * Increase the leading column by a specified number of columns.
	 *
	 * @param columns
	 *            the number of columns to indent by
	 */
	public void indent(int columns)
	{
		shiftLeadingColumn(true, columns);
	}


	/**
	 * Reduce the leading column by one column.
	 */
	public void unindent()
	{
		unindent(1);
	}


	/**
	 * Reduce the leading column by a specified number of columns.
	 *
	 * @param columns
	 *            the number of columns to un-indent by
	 */
	public void unindent(int columns)
	{
		shiftLeadingColumn(false, columns);
	}


	private void shiftLeadingColumn(boolean positive, int columns)
	{
		// Through the overridden setLeadingColumnOffset, this also moves the current column.
		setLeadingColumnOffset(getLeadingColumnOffset() + columns * (positive ? 1 : -1));
	}


	public static Border indentBorder()
	{
		// left=12dlu; top, bottom and right=0dlu
		return Borders.createEmptyBorder("0dlu, 12dlu, 0dlu, 0dlu");
	}


	/**
	 * Appends to the current line and then increments the line counter.
	 *
	 * @param comp
	 *            the component
	 */
	public void appendLine(Component comp)
	{
		append(comp);
		nextLine();
	}


	/**
	 * Appends a component with a column span and then increments the line
	 * counter.
	 */
	public void appendLineWithSpan(Component comp, int span)
	{
		append(comp, span);
		nextLine();
	}


	/**
	 * Appends a component pair to the current line and then increments the line
	 * counter.
	 *
	 * @param comp1
	 *            the first component
	 * @param comp2
	 *            the second component
	 */
	public void appendLinePair(Component comp1, Component comp2)
	{
		append(comp1, comp2);
		nextLine();
	}


	/**
	 * Appends a component triple to the current line and then increments the
	 * line counter.
	 *
	 * @param comp1
	 *            the first component
	 * @param comp2
	 *            the second component
	 * @param comp3
	 *            the third component
	 */
	public void appendLineTriple(Component comp1, Component comp2, Component comp3)
	{
		append(comp1, comp2, comp3);
		nextLine();
	}


	/**
	 * Appends a variable-length component sequence to the current line and then
	 * increments the line counter. A leading label gets its <tt>labelFor</tt>
	 * property set to the following component.
	 *
	 * @param comps
	 *            the components
	 */
	public void appendLineAll(Component... comps)
	{
		for (int i = 0; i < comps.length; ++i)
			this.append(comps[i]);
		// Only the first label is linked, and only to the component directly after it.
		if (comps.length > 1 && comps[0] instanceof JLabel)
			linkLabel((JLabel) comps[0], comps[1]);
		nextLine();
	}


	/**
	 * Appends a label to the current line and then increments the line counter.
	 *
	 * @param label
	 *            the label text
	 * @return the label component
	 */
	public JLabel appendLabelLine(String label)
	{
		JLabel jLabel = append(label);
		nextLine();
		return jLabel;
	}


	/**
	 * Creates and appends a label with a column span without incrementing the
	 * line counter.
	 */
	public JLabel appendLabelSpan(String text, int span)
	{
		JLabel label = getComponentFactory().createLabel(text);
		this.append(label, span);
		return label;
	}


	/**
	 * Appends a label with an explicit column span to the current line and then
	 * increments the line counter.
	 *
	 * @param label
	 *            the label text
	 * @param span
	 *            the horizontal span column count parameter
	 * @return the label component
	 */
	public JLabel appendLabel(String label, int span)
	{
		JLabel labelComp = appendLabelSpan(label, span);
		this.nextLine();
		return labelComp;
	}


	/**
	 * Overrides parent method to assign a <tt>labelFor</tt> component property,
	 * for use in resolving label names to component names.
	 */
	@Override
	public JLabel append(String str, Component c)
	{
		return append(str, c, 1);
	}


	/**
	 * Appends a very common type of component pair to the current line, and
	 * increments the line number. The label components get their
	 * <tt>labelFor</tt> property set for accessibility.
	 */
	public JLabel appendLabelledLine(String label, Component comp)
	{
		JLabel labelComp = this.append(label, comp, 1);
		nextLine();
		return labelComp;
	}


	/**
	 * Appends a very common type of component pair to the current line, and
	 * increments the line number. The label components get their
	 * <tt>labelFor</tt> property set for accessibility.
	 */
	public JLabel appendLabelledLineWithSpan(String label, Component comp, int span)
	{
		JLabel labelComp = this.append(label, comp, span);
		nextLine();
		return labelComp;
	}


	/**
	 * Appends a very common type of component triple to the current line, and
	 * increments the line number. The label components get their
	 * <tt>labelFor</tt> property set for accessibility.
	 */
	public JLabel appendLabelledLinePair(String label, Component comp1, Component comp2)
	{
		JLabel labelComp = this.append(label, comp1, comp2);
		nextLine();
		return labelComp;
	}


	/**
	 * Appends a very common type of component triple to the current line, and
	 * increments the line number. The label components get their
	 * <tt>labelFor</tt> property set for accessibility.
	 */
	public JLabel appendLabelledLinePairWithSpan(String label, Component comp1, Component comp2, int span)
	{
		JLabel labelComp = append(label, comp1, comp2, span);
		nextLine();
		return labelComp;
	}


	/**
	 * Appends a label and three components to the current line, and
	 * increments the line number. The label components get their
	 * <tt>labelFor</tt> property set for accessibility.
	 */
	public JLabel appendLabelledLineTriple(String label, Component comp1, Component comp2, Component comp3)
	{
		JLabel labelComp = append(label, comp1, comp2, comp3);
		nextLine();
		return labelComp;
	}


	/**
	 * Appends a label and four components to the current line, and
	 * increments the line number. The label components get their
	 * <tt>labelFor</tt> property set for accessibility.
	 */
	public JLabel appendLabelledLineQuad(String label, Component comp1, Component comp2, Component comp3,
			Component comp4)
	{
		JLabel labelComp = append(label, comp1, comp2, comp3, comp4);
		nextLine();
		return labelComp;
	}


	/**
	 * Appends a paragraph gap row and then increments the line counter.
	 *
	 * @see FormFactory#PARAGRAPH_GAP_ROWSPEC
	 */
	public void appendParagraphGap()
	{
		appendParagraphGapRow();
		nextLine();
	}


	/**
	 * Appends a line gap the same way as
	 * {@link FormFactory#LINE_GAP_ROWSPEC} does it.
	 *
	 * @see FormFactory#LINE_GAP_ROWSPEC
	 */
	public void appendLineGap()
	{
		appendRow(FormFactory.LINE_GAP_ROWSPEC);
		nextLine();
	}


	/**
	 * Appends a narrow line gap the same way as
	 * {@link FormFactory#NARROW_LINE_GAP_ROWSPEC} does it.
	 *
	 * @see FormFactory#NARROW_LINE_GAP_ROWSPEC
	 */
	public void appendNarrowLineGap()
	{
		appendRow(FormFactory.NARROW_LINE_GAP_ROWSPEC);
		nextLine();
	}


	/**
	 * Sets the row spec of the current row.
	 */
	public void setCurrentRowSpec(RowSpec rowSpec)
	{
		FormLayout layout = getLayout();
		layout.setRowSpec(getRow(), rowSpec);
	}


	public static void setRowSpecOf(Component comp, RowSpec rowSpec)
	{
		FormLayout layout = (FormLayout) comp.getParent().getLayout();
		layout.setRowSpec(layout.getConstraints(comp).gridY, rowSpec);
	}


	/**
	 * Change enabled state of components in the same row as the specified.
	 *
	 * @param comp
	 *            any component in the row
	 * @param enabled
	 *            true to enable, false otherwise
	 */
	public static void setRowEnabled(Component comp, boolean enabled)
	{
		FormLayout layout = (FormLayout) comp.getParent().getLayout();
		// Row membership is decided by gridY alone.
		int gridY = layout.getConstraints(comp).gridY;
		Component[] comps = comp.getParent().getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (layout.getConstraints(comps[i]).gridY != gridY)
				continue;
			comps[i].setEnabled(enabled);
			if (comps[i] instanceof JTextComponent)
				((JTextComponent) comps[i]).setEditable(enabled);
		}
	}


	public static void setRowVisible(Component comp, boolean visible)
	{
		setRowVisibleWithGap(comp, visible, false);
	}


	/**
	 * Change visibility state of components in the same row as the specified and
	 * show or collapse the adjacent line gap row, unless it holds components.
	 *
	 * @param comp
	 *            any component in the row
	 * @param visible
	 *            true to show, false to hide
	 * @param beforeRow
	 *            true to use the gap row before the row, otherwise false for
	 *            the one after
	 */
	public static void setRowVisibleWithGap(Component comp, boolean visible, boolean beforeRow)
	{
		// Components not yet in a container are ignored.
		if (comp == null || comp.getParent() == null)
			return;
		FormLayout layout = (FormLayout) comp.getParent().getLayout();
		int gridY = layout.getConstraints(comp).gridY;
		int gapRow = gridY + (beforeRow ? -1 : 1);
		// A row outside the layout, or a glue row, is never treated as a gap.
		boolean hasGap = gapRow > 0 && gapRow <= layout.getRowCount()
				&& layout.getRowSpec(gapRow) != FormFactory.GLUE_ROWSPEC;

		// toggle the row's components; a gap row holding components is left alone
		Component[] comps = comp.getParent().getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			CellConstraints constraints = layout.getConstraints(comps[i]);
			if (constraints.gridY == gridY)
				comps[i].setVisible(visible);
			else if (hasGap && constraints.gridY == gapRow)
				hasGap = false;
		}
		if (hasGap)
		{
			if (visible)
				layout.setRowSpec(gapRow, FormFactory.LINE_GAP_ROWSPEC);
			else
				layout.setRowSpec(gapRow, FormSpecs.zeroHeightRow);
		}
	}


	/**
	 * Updates a label in place.
	 *
	 * @param comp
	 *            the container whose first child is the label
	 * @param text
	 *            label text
	 */
	public static void setLabelText(JComponent comp, String text)
	{
		// Only the first child is checked; if it is not a JLabel, nothing changes.
		if (comp.getComponentCount() > 0)
		{
			Component c = comp.getComponent(0);
			if (c instanceof JLabel)
				((JLabel) c).setText(text);
		}
	}


	/**
	 * Makes components in a column all the same width.
	 */
	public void equalizeColumnWidth(int column)
	{
		// The first pass finds the widest preferred width in the column, and the second gives it
		// to every component there. Matching is by starting column, so components spanning from
		// this column count too, and all of them must be JComponents. A pinned preferred size no
		// longer follows later content changes.
		FormLayout layout = (FormLayout) getPanel().getLayout();
		Component[] comps = getPanel().getComponents();
		int width = 0;
		for (int i = 0; i < comps.length; i++)
		{
			if (layout.getConstraints(comps[i]).gridX == column)
				width = Math.max(width, comps[i].getPreferredSize().width);
		}
		for (int i = 0; i < comps.length; i++)
		{
			if (layout.getConstraints(comps[i]).gridX == column)
			{
				Dimension prefSize = comps[i].getPreferredSize();
				prefSize.width = width;
				((JComponent) comps[i]).setPreferredSize(prefSize);
			}
		}
	}


	/**
	 * Overrides DefaultFormBuilder#append(Component, int)
	 * {@inheritDoc}
	 */
	@Override
	public void append(Component comp, int span)
	{
		// Zeroing the left margin lines up the box of check boxes and radio buttons with the left
		// edge of other components in the column.
		if (comp instanceof JCheckBox || comp instanceof JRadioButton)
		{
			AbstractButton button = (AbstractButton) comp;
			Insets insets = button.getMargin();
			insets.left = 0;
			button.setMargin(insets);
		}
		super.append(comp, span);
	}


	/**
	 * Overrides DefaultFormBuilder#append(Component, Component)
	 * {@inheritDoc}
	 */
	@Override
	public void append(Component comp1, Component comp2)
	{
		super.append(comp1, comp2);
		if (comp1 instanceof JLabel)
			linkLabel((JLabel) comp1, comp2);
	}


	/**
	 * Overrides DefaultFormBuilder#append(Component, Component, Component)
	 * {@inheritDoc}
	 */
	@Override
	public void append(Component comp1, Component comp2, Component comp3)
	{
		super.append(comp1, comp2, comp3);
		if (comp1 instanceof JLabel)
			linkLabel((JLabel) comp1, comp2);
	}


	/**
	 * Overrides DefaultFormBuilder#append(String, Component, int)
	 * {@inheritDoc}
	 */
	@Override
	public JLabel append(String text, Component comp, int colSpan)
	{
		JLabel label = super.append(text, comp, colSpan);
		linkLabel(label, comp);
		return label;
	}


	/**
	 * Overrides DefaultFormBuilder#setLeadingColumnOffset()
	 * {@inheritDoc}
	 */
	@Override
	public void setLeadingColumnOffset(int offset)
	{
		super.setLeadingColumnOffset(offset);
		// Moving the cursor to the new leading column makes indent and unindent apply to the
		// current line at once.
		setColumn(getLeadingColumn());
	}


	private static ColumnSpec[] parseColumnSpecs(String encodedColumnSpecs)
	{
		if (encodedColumnSpecs == null)
			throw new NullPointerException("The column specification must not be null.");
		// Commas and spaces both split tokens and empty tokens are skipped, so "default:grow,
		// rgap, pref" gives three specs. A single spec therefore cannot contain spaces.
		StringTokenizer tokenizer = new StringTokenizer(encodedColumnSpecs, ", ");
		int count = tokenizer.countTokens();
		ColumnSpec[] colSpecs = new ColumnSpec[count];
		for (int i = 0; i < count; i++)
		{
			String token = tokenizer.nextToken();
			// Aliases match exactly and case-sensitively; any other token is parsed by ColumnSpec.
			colSpecs[i] = lookupColumnAlias(token);
			if (colSpecs[i] == null)
				colSpecs[i] = new ColumnSpec(token);
		}
		return colSpecs;
	}


	private static void initColumnAliases()
	{
		columnAliases = new TreeMap<>();
		columnAliases.put("indent", FormSpecs.largeGapColumn);
		columnAliases.put("margin", FormSpecs.smallGapColumn);
		columnAliases.put("lgap", FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnAliases.put("rgap", FormFactory.RELATED_GAP_COLSPEC);
		columnAliases.put("urgap", FormFactory.UNRELATED_GAP_COLSPEC);
		columnAliases.put("filler", FormFactory.GLUE_COLSPEC);
	}


	private static ColumnSpec lookupColumnAlias(String s)
	{
		return columnAliases.get(s);
	}


	private static void linkLabel(JLabel label, Component comp)
	{
		// set component name if empty/null; otherwise trust the user
		if (comp.getName() == null || comp.getName().length() == 0)
		{
			String text = label.getText();
			if (text.endsWith(":"))
				text = text.substring(0, text.length() - 1);
			comp.setName(text);
		}
		label.setLabelFor(comp);
	}


	/**
	 * Appends a separator starting at the given column and spanning the
	 * remaining columns; see {@link #appendSeparatorAt(String, int, int)}.
	 */
	public JComponent appendSeparator(String text, int column)
	{
		return appendSeparatorAt(text, column, getColumnCount() - column);
	}


	public JComponent appendSeparatorAt(String text, int columnSpecNum, int columnSpan)
	{
		// Callers count columns without the left margin; this shift maps them onto the layout.
		if (this.gapColumnAdded)
			columnSpecNum++;
		// The row is read before appending, because appendSeparator advances to the next line.
		int line = this.getRow();
		JComponent sep = super.appendSeparator(text);
		FormLayout layout = this.getLayout();
		// The superclass places the separator at the cursor, and its constraints are then replaced
		// with the requested column and span on that same row.
		layout.setConstraints(sep, new CellConstraints(columnSpecNum, line, columnSpan, 1));
		return sep;
	}


}
