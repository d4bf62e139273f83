package com.cisco.ui.forms;

import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Container;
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
public class ExtendedFormBuilder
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
		builder = new DefaultFormBuilder(new FormLayout(parseColumnSpecs(layoutSpecs), new RowSpec[0]), panel);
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
		builder.append(comp, span);
	}


	/**
	 * Overrides DefaultFormBuilder#append(Component, Component)
	 * {@inheritDoc}
	 */
	public void append(Component comp1, Component comp2)
	{
		builder.append(comp1, comp2);
		if (comp1 instanceof JLabel)
			linkLabel((JLabel) comp1, comp2);
	}


	/**
	 * Overrides DefaultFormBuilder#append(Component, Component, Component)
	 * {@inheritDoc}
	 */
	public void append(Component comp1, Component comp2, Component comp3)
	{
		builder.append(comp1, comp2, comp3);
		if (comp1 instanceof JLabel)
			linkLabel((JLabel) comp1, comp2);
	}


	/**
	 * Overrides DefaultFormBuilder#append(String, Component, int)
	 * {@inheritDoc}
	 */
	public JLabel append(String text, Component comp, int colSpan)
	{
		JLabel label = builder.append(text, comp, colSpan);
		linkLabel(label, comp);
		return label;
	}


	/**
	 * Overrides DefaultFormBuilder#setLeadingColumnOffset()
	 * {@inheritDoc}
	 */
	public void setLeadingColumnOffset(int offset)
	{
		builder.setLeadingColumnOffset(offset);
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


	public static void linkLabel(JLabel label, Component comp)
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
		return appendSeparatorAt(text, column, getColumnCount() - column + (this.gapColumnAdded ? -1 : 1));
	}


	public JComponent appendSeparatorAt(String text, int columnSpecNum, int columnSpan)
	{
		// Callers count columns without the left margin; this shift maps them onto the layout.
		if (this.gapColumnAdded)
			columnSpecNum++;
		JComponent sep = builder.appendSeparator(text);
		FormLayout layout = this.getLayout();
		// The row is read from the separator's own constraints, because appendSeparator may add
		// a gap row first and moves the cursor on afterwards.
		int line = layout.getConstraints(sep).gridY;
		// The superclass places the separator at the cursor, and its constraints are then replaced
		// with the requested column and span on that same row.
		layout.setConstraints(sep, new CellConstraints(columnSpecNum, line, columnSpan, 1));
		return sep;
	}


	/**
	 * The JGoodies builder that lays out the rows: DefaultFormBuilder is final in the forms
	 * library, so this class forwards to it instead of extending it.
	 */
	private final DefaultFormBuilder	builder;


	public JPanel getPanel()
	{
		return builder.getPanel();
	}


	public Container getContainer()
	{
		return builder.getContainer();
	}


	public FormLayout getLayout()
	{
		return builder.getLayout();
	}


	public int getColumnCount()
	{
		return builder.getColumnCount();
	}


	public int getRowCount()
	{
		return builder.getRowCount();
	}


	public int getRow()
	{
		return builder.getRow();
	}


	public void setRow(int row)
	{
		builder.setRow(row);
	}


	public int getColumn()
	{
		return builder.getColumn();
	}


	public void setColumn(int column)
	{
		builder.setColumn(column);
	}


	/**
	 * Goes to the start of the next line. A line left empty (the cursor already past the last
	 * row, as after appendLine or a gap) gets its empty row first, as nextRow does, so the cursor
	 * never passes a row that doesn't exist and the next append lands on a row of its own.
	 */
	public void nextLine()
	{
		if (getRow() > getRowCount())
			appendRow(builder.getDefaultRowSpec());
		builder.nextLine();
	}


	public void nextLine(int lines)
	{
		builder.nextLine(lines);
	}


	/**
	 * Starts the next row, as the screens call it (after a line, or to leave one empty): the
	 * cursor goes to the start of the next line, and an empty line not laid out yet gets its
	 * (empty) row first, so the cursor never passes a row that doesn't exist.
	 */
	public void nextRow()
	{
		if (getRow() > getRowCount())
			appendRow(builder.getDefaultRowSpec());
		nextLine();
	}


	public void nextRow(int rows)
	{
		builder.nextRow(rows);
	}


	public void nextColumn()
	{
		builder.nextColumn();
	}


	public void nextColumn(int columns)
	{
		builder.nextColumn(columns);
	}


	public void appendRow(RowSpec rowSpec)
	{
		builder.appendRow(rowSpec);
	}


	public void appendRow(String encodedRowSpec)
	{
		builder.appendRow(encodedRowSpec);
	}


	public void appendGlueRow()
	{
		builder.appendGlueRow();
	}


	public void appendRelatedComponentsGapRow()
	{
		builder.appendRelatedComponentsGapRow();
	}


	public void appendUnrelatedComponentsGapRow()
	{
		builder.appendUnrelatedComponentsGapRow();
	}


	public void appendParagraphGapRow()
	{
		builder.appendParagraphGapRow();
	}


	public Component add(Component comp, CellConstraints cellConstraints)
	{
		return builder.add(comp, cellConstraints);
	}


	public Component add(Component comp)
	{
		appendLine(comp);
		return comp;
	}


	public JComponent addSeparator(String text)
	{
		return builder.addSeparator(text);
	}


	public JLabel addTitle(String text)
	{
		return appendTitle(text);
	}


	public void setBorder(Border border)
	{
		builder.setBorder(border);
	}


	public void setDefaultDialogBorder()
	{
		builder.setDefaultDialogBorder();
	}


	public ComponentFactory getComponentFactory()
	{
		return builder.getComponentFactory();
	}


	public int getLeadingColumnOffset()
	{
		return builder.getLeadingColumnOffset();
	}


	/**
	 * The column where lines start: the first column shifted by the leading column offset.
	 */
	protected int getLeadingColumn()
	{
		return builder.isLeftToRight() ? 1 + getLeadingColumnOffset() : getColumnCount() - getLeadingColumnOffset();
	}


	public void setLineGapSize(ConstantSize lineGapSize)
	{
		builder.setLineGapSize(lineGapSize);
	}


	public void setDefaultRowSpec(RowSpec defaultRowSpec)
	{
		builder.setDefaultRowSpec(defaultRowSpec);
	}


	public void append(Component comp)
	{
		append(comp, 1);
	}


	public JLabel append(String textWithMnemonic)
	{
		return builder.append(textWithMnemonic);
	}


	public JLabel append(String text, Component c1, Component c2)
	{
		JLabel label = builder.append(text, c1, c2);
		linkLabel(label, c1);
		return label;
	}


	public JLabel append(String text, Component c1, Component c2, int colSpan)
	{
		JLabel label = builder.append(text, c1, c2, colSpan);
		linkLabel(label, c1);
		return label;
	}


	public JLabel append(String text, Component c1, Component c2, Component c3)
	{
		JLabel label = builder.append(text, c1, c2, c3);
		linkLabel(label, c1);
		return label;
	}


	public JLabel append(String text, Component c1, Component c2, Component c3, Component c4)
	{
		JLabel label = builder.append(text, c1, c2, c3, c4);
		linkLabel(label, c1);
		return label;
	}


	public JLabel appendTitle(String textWithMnemonic)
	{
		return builder.appendTitle(textWithMnemonic);
	}


	public JComponent appendSeparator()
	{
		return builder.appendSeparator();
	}


	public JComponent appendSeparator(String text)
	{
		return builder.appendSeparator(text);
	}


	/*
	 * The names the screens call the line, label, gap, indent and row-state helpers by.
	 *
	 * Line methods append their components to the current line and go on to the next line; a
	 * component given alone spans the rest of the line, one given with a count spans that many
	 * columns. Labelled methods put a label made from the text first, link it to the component
	 * after it and return it. Text methods add a wrapping label. Gap methods add a line gap row,
	 * section gaps a paragraph gap row. Alignment methods set the spec of the row last laid out.
	 * The static methods change the enabled or visible state of a component's whole form row, or
	 * of the component itself when it does not sit in a form.
	 */


	/**
	 * Appends a component spanning from the current column to the last one (a right margin
	 * column stays free) and goes on to the next line.
	 */
	public void appendFullLine(Component comp)
	{
		int column = lineColumn();
		int last = getColumnCount();
		if (last > column && getLayout().getColumnSpec(last) == FormSpecs.smallGapColumn)
			last--;
		appendLineWithSpan(comp, Math.max(1, last - column + 1));
	}


	/**
	 * The column the next component goes to: the current one, or the leading one when the
	 * current line is full (appending then starts a new line).
	 */
	private int lineColumn()
	{
		return (getColumn() > getColumnCount()) ? getLeadingColumn() : getColumn();
	}


	/**
	 * The span, cut to the columns left on the line, so a count of all the columns given on an
	 * indented line or beside a margin still fits.
	 */
	private int fitSpan(int span)
	{
		return Math.max(1, Math.min(span, getColumnCount() - lineColumn() + 1));
	}


	/**
	 * Appends a label made from the text, then the components, and goes on to the next line.
	 */
	private JLabel labelledLine(String text, Component... comps)
	{
		JLabel label = getComponentFactory().createLabel(text);
		Component[] line = new Component[comps.length + 1];
		line[0] = label;
		System.arraycopy(comps, 0, line, 1, comps.length);
		appendLineAll(line);
		return label;
	}


	/**
	 * Appends a wrapping label with the text, over the given number of columns (0 for the rest
	 * of the line), and goes on to the next line.
	 */
	private JLabel textLine(String text, int span)
	{
		WrappingLabel label = new WrappingLabel(text);
		if (span > 0)
			appendLineWithSpan(label, span);
		else
			appendFullLine(label);
		return label;
	}


	/**
	 * Goes on to the next line unless the current one is still empty.
	 */
	private void endLine()
	{
		if (getColumn() != getLeadingColumn())
			nextLine();
	}


	/**
	 * Sets the spec of the row last laid out: the current one, or the one before it when the
	 * current line is not laid out yet.
	 */
	public void setLastRowSpec(RowSpec rowSpec)
	{
		int row = Math.min(getRow(), getRowCount());
		if (row > 0)
			getLayout().setRowSpec(row, rowSpec);
	}


	private static void setRowEnabledOf(Component comp, boolean enabled)
	{
		if (comp.getParent() != null && comp.getParent().getLayout() instanceof FormLayout)
			setRowEnabled(comp, enabled);
		else
			comp.setEnabled(enabled);
	}


	private static void setRowVisibleOf(Component comp, boolean visible)
	{
		if (comp.getParent() != null && comp.getParent().getLayout() instanceof FormLayout)
			setRowVisible(comp, visible);
		else
			comp.setVisible(visible);
	}


	private static void setEnabledWithChildren(Component comp, boolean enabled)
	{
		comp.setEnabled(enabled);
		if (comp instanceof Container)
			for (Component child : ((Container) comp).getComponents())
				setEnabledWithChildren(child, enabled);
	}


	private static void setVisibleWithChildren(Component comp, boolean visible)
	{
		comp.setVisible(visible);
		if (comp instanceof Container)
			for (Component child : ((Container) comp).getComponents())
				setVisibleWithChildren(child, visible);
	}


	public static Border createIndentBorder()
	{
		return indentBorder();
	}


	public void appendRow()
	{
		endLine();
	}


	public JLabel appendTitle(String text, int span)
	{
		JLabel title = getComponentFactory().createTitle(text);
		appendLineWithSpan(title, span);
		return title;
	}


	public JLabel addTitle(String text, int span)
	{
		return appendTitle(text, span);
	}


	public JLabel appendLabel(String text)
	{
		return appendLabelLine(text);
	}


	public JLabel addLabel(String text)
	{
		return append(text);
	}


	public void addLabel(Component label)
	{
		append(label);
	}


	public JLabel createLabel(String text)
	{
		return getComponentFactory().createLabel(text);
	}


	public JComponent addSeparator()
	{
		return appendSeparator();
	}


	public void nextIndentedLine()
	{
		endLine();
		// The gap row above a new line is added here, as the first append would add it (moving
		// back to the line's first column), so the indent holds.
		if (getRow() > 1 && getRow() > getRowCount())
		{
			appendRow(builder.getLineGapSpec());
			builder.nextLine();
			appendRow(builder.getDefaultRowSpec());
		}
		nextColumn();
	}


	public void appendAtColumn(Component comp, int column)
	{
		setColumn(column);
		append(comp);
	}


	public void appendIndented(Component comp)
	{
		endLine();
		nextColumn();
		appendFullLine(comp);
	}


	public void appendGrowing(Component comp)
	{
		appendFullLine(comp);
		setRowSpecOf(comp, FormSpecs.growDefaultRow);
	}


	public void setColumnOffset(int offset)
	{
		setLeadingColumnOffset(offset);
	}


	public void setIndentLevel(int level)
	{
		setLeadingColumnOffset(level);
	}


	public void resetIndent()
	{
		setLeadingColumnOffset(0);
	}


	public void skipRow()
	{
		nextLine();
	}


	public void setDefaultAlignment(RowSpec rowSpec)
	{
		setDefaultRowSpec(rowSpec);
	}


	public void appendFiller(RowSpec rowSpec)
	{
		appendRow(rowSpec);
		nextLine();
	}


	public JLabel appendFieldLine(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendUnitLabel(String text)
	{
		JLabel label = getComponentFactory().createLabel(text);
		appendLine(label);
		return label;
	}


	public JLabel appendUnit(String text)
	{
		return appendUnitLabel(text);
	}


	public void appendPanel(Component comp)
	{
		appendFullLine(comp);
	}


	public void appendFields(Component... comps)
	{
		appendLineAll(comps);
	}


	public JLabel appendLabelledLineWithButton(String text, Component comp, Component button)
	{
		return labelledLine(text, comp, button);
	}


	public void alignLabels(int column)
	{
		equalizeColumnWidth(column);
	}


	public JLabel createLabel2(String text, int span)
	{
		return appendLabelSpan(text, span);
	}


	public JLabel appendLabelCell(String text, int span)
	{
		return appendLabelSpan(text, span);
	}


	public JLabel appendLabelWithSpan(String text, int span)
	{
		return appendLabel(text, span);
	}


	public JLabel appendLabelLine(String text, int span)
	{
		return appendLabel(text, span);
	}


	public JLabel appendLabelStr(String text)
	{
		return appendLabelLine(text);
	}


	public JLabel appendLabelNone(String text)
	{
		return appendLabelLine(text);
	}


	public void startIndentedRow()
	{
		nextIndentedLine();
	}


	public void appendLabelledLineTriple(Component comp1, Component comp2, Component comp3)
	{
		appendLineTriple(comp1, comp2, comp3);
	}


	public JLabel appendLabelledLineQuad(String label, Component comp1, Component comp2, Component comp3)
	{
		return appendLabelledLineTriple(label, comp1, comp2, comp3);
	}


	public void addRow(Component c1)
	{
		appendLine(c1);
	}


	public void addRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addRow(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public JLabel addRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void appendPair(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendComponent(Component c1)
	{
		appendLine(c1);
	}


	public void appendComponent(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void addComponent(Component c1)
	{
		appendLine(c1);
	}


	public void addComponent(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void appendTriple(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addPair(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendComponents(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendThree(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendWithLabel(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendTwo(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addComponents(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendQuad(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addLabelRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLabelPair(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendGroup(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendAndWrap(Component c1)
	{
		appendLine(c1);
	}


	public void appendPairLine(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendCheckedCombo(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLabelFor(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addTriple(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addComponentRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLabeledField(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendWithButton(Component... comps)
	{
		appendLineAll(comps);
	}


	public JLabel appendWithButton(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void addCells(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLabelFieldButton(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLabeledComboRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLabeledAreaRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addButtonRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendFieldRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addLabelledComponent(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendSix(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addQuad(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addGroupRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addRowComponents(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLine(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLine(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public JLabel appendLine(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void appendRow(Component c1)
	{
		appendLine(c1);
	}


	public JLabel appendRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void addField(Component c1)
	{
		appendLine(c1);
	}


	public JLabel addField(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void appendFullRow(Component c1)
	{
		appendFullLine(c1);
	}


	public void appendSpanning(Component c1)
	{
		appendFullLine(c1);
	}


	public void appendSpanning(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void appendSpan(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void appendSpanned(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public JLabel appendSpanned(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public void appendFullWidth(Component c1)
	{
		appendFullLine(c1);
	}


	public void addSpanning(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void appendFull(Component c1)
	{
		appendFullLine(c1);
	}


	public void addFullRow(Component c1)
	{
		appendFullLine(c1);
	}


	public void addSpanned(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void appendWide(Component c1)
	{
		appendFullLine(c1);
	}


	public void appendWide(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void addFullWidth(Component c1)
	{
		appendFullLine(c1);
	}


	public void appendSpannedLine(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void addSpan(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void appendFill(Component c1)
	{
		appendFullLine(c1);
	}


	public void addLast(Component c1)
	{
		appendFullLine(c1);
	}


	public void addPanel(Component c1)
	{
		appendFullLine(c1);
	}


	public void addPanel(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void addFieldSpan(Component c1, int span)
	{
		appendLineWithSpan(c1, fitSpan(span));
	}


	public void appendOnNewLine(Component c1)
	{
		endLine();
		appendFullLine(c1);
	}


	public void appendLabeled(Component... comps)
	{
		appendLineAll(comps);
	}


	public JLabel appendLabeled(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeled(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public JLabel appendLabeledPair(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabeled(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void addLabeledRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public JLabel addLabeledRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendField(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addRowWithButton(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledSpan(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public JLabel addLabeledField(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledSpanned(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public JLabel appendLabeledWithButton(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledLine(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addRowSpanned(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public JLabel appendLineAligned(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public JLabel addLabeledComponent(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledSpanning(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public void appendInline(Component c1)
	{
		appendLine(c1);
	}


	public void appendInline(Component... comps)
	{
		appendLineAll(comps);
	}


	public JLabel appendInline(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addCaptionedRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabeledPair(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendTitleRow(String text)
	{
		return appendLabelLine(text);
	}


	public JLabel appendTitleRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void appendLast(Component c1)
	{
		appendLine(c1);
	}


	public JLabel appendLast(String text)
	{
		return appendLabelLine(text);
	}


	public JLabel appendLast(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledTriple(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledGroup(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addFieldRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendRadioPair(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabeledWithButton(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addFieldWithUnit(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabeledComponents(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledPairSpan(String text, Component c1, Component c2, int span)
	{
		return appendLabelledLinePairWithSpan(text, c1, c2, span);
	}


	public JLabel appendLabeledWithButtons(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendComboRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendRowWithHint(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addCaptionedRowWithNote(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendButtonRow(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendRowWithTrailing(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendFieldWithTrailing(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendWithButtons(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendFieldPair(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendRadioGroup(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addFieldWithButton(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addSpanningRow(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public JLabel appendLabeledWithSuffix(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabeledGroup(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void addSingle(Component c1)
	{
		append(c1);
	}


	public void appendCell(Component c1)
	{
		append(c1);
	}


	public void appendLeading(Component c1)
	{
		append(c1);
	}


	public void appendGap()
	{
		appendLineGap();
	}


	public void addGap()
	{
		appendLineGap();
	}


	/**
	 * A gap line, or a line of text when one is given.
	 */
	public void addGap(String text)
	{
		if (text == null || text.trim().length() == 0)
			appendLineGap();
		else
			textLine(text, 0);
	}


	public void addGap(int count)
	{
		for (int i = 0; i < count; i++)
			appendLineGap();
	}


	public void appendGapRow()
	{
		appendLineGap();
	}


	public void appendRelatedGap()
	{
		appendLineGap();
	}


	public void appendRowGap()
	{
		appendLineGap();
	}


	public void appendBlankRow()
	{
		appendLineGap();
	}


	public void appendVerticalGap()
	{
		appendLineGap();
	}


	public void addSpacing()
	{
		appendLineGap();
	}


	public void addSpacing(String text)
	{
		textLine(text, 0);
	}


	public void addSpacer()
	{
		appendLineGap();
	}


	public void appendSpace()
	{
		appendLineGap();
	}


	public void addGapRow()
	{
		appendLineGap();
	}


	public void addSpace()
	{
		appendLineGap();
	}


	public void addSmallGapRow()
	{
		appendLineGap();
	}


	public void appendEmptyRow()
	{
		appendLineGap();
	}


	public void addVerticalGap()
	{
		appendLineGap();
	}


	public void appendEmptyLine()
	{
		appendLineGap();
	}


	public void appendGapRows(int span)
	{
		for (int i = 0; i < span; i++)
			appendLineGap();
	}


	public void appendBorderGap()
	{
		appendParagraphGap();
	}


	public void appendSectionGap()
	{
		appendParagraphGap();
	}


	public void appendUnrelatedGap()
	{
		appendParagraphGap();
	}


	public void appendGroupGap()
	{
		appendParagraphGap();
	}


	public void nextParagraph()
	{
		appendParagraphGap();
	}


	public void addTopGap()
	{
		appendParagraphGap();
	}


	public void addSectionGap()
	{
		appendParagraphGap();
	}


	public void addBottomGap(int count)
	{
		for (int i = 0; i < count; i++)
			appendParagraphGap();
	}


	public void appendMarginRow()
	{
		appendParagraphGap();
	}


	public void newParagraph()
	{
		appendParagraphGap();
	}


	public void nextGroup()
	{
		appendParagraphGap();
	}


	public void addParagraphGap()
	{
		appendParagraphGap();
	}


	public JLabel appendText(String text)
	{
		return textLine(text, 0);
	}


	public JLabel appendText(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendNote(String text)
	{
		return textLine(text, 0);
	}


	public JLabel appendNote(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel addText(String text)
	{
		return textLine(text, 0);
	}


	public JLabel addText(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel addNote(String text)
	{
		return textLine(text, 0);
	}


	public JLabel addNote(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel addLine(String text)
	{
		return textLine(text, 0);
	}


	public JLabel appendHint(String text)
	{
		return textLine(text, 0);
	}


	public JLabel addTextRow(String text)
	{
		return textLine(text, 0);
	}


	public JLabel addDescription(String text)
	{
		return textLine(text, 0);
	}


	public JLabel addDescription(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendSpanningText(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendDescription(String text)
	{
		return textLine(text, 0);
	}


	public JLabel addParagraph(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendWrappedText(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendSpannedLabel(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendTextRow(String text)
	{
		return textLine(text, 0);
	}


	public JLabel appendSpanningLabel(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendLabelSpanning(String text, int span)
	{
		return textLine(text, span);
	}


	public JLabel appendParagraph(String text, int span)
	{
		return textLine(text, span);
	}


	public void startIndent()
	{
		indent();
	}


	public void beginIndent()
	{
		indent();
	}


	public void useIndent()
	{
		indent();
	}


	public void enableIndent()
	{
		indent();
	}


	public void indentRows()
	{
		indent();
	}


	public void useLeadingIndent()
	{
		indent();
	}


	public void startIndented()
	{
		indent();
	}


	public void setIndented()
	{
		indent();
	}


	public void indentNext()
	{
		indent();
	}


	public void indentRow()
	{
		indent();
	}


	public void beginGroup()
	{
		indent();
	}


	public void startGroup()
	{
		indent();
	}


	public void outdent()
	{
		unindent();
	}


	public void outdent(int span)
	{
		unindent(span);
	}


	public void endIndent()
	{
		unindent();
	}


	public void endGroup()
	{
		unindent();
	}


	public void newRow()
	{
		endLine();
	}


	public void startNewRow()
	{
		endLine();
	}


	public void finishRow()
	{
		endLine();
	}


	public void endRow()
	{
		endLine();
	}


	public void startRow()
	{
		endLine();
	}


	public void newLine()
	{
		endLine();
	}


	public void lineBreak()
	{
		endLine();
	}


	public void completeRow()
	{
		endLine();
	}


	public void beginRow()
	{
		endLine();
	}


	public void beginRows()
	{
		endLine();
	}


	public void skipColumn()
	{
		nextColumn();
	}


	public void skipIndent()
	{
		nextColumn();
	}


	public void skipColumns(int span)
	{
		nextColumn(span);
	}


	public void advanceColumn()
	{
		nextColumn();
	}


	public void pad()
	{
		appendGlueRow();
		nextLine();
	}


	public void addFiller()
	{
		appendGlueRow();
		nextLine();
	}


	public void addFiller(int span)
	{
		appendGlueRow();
		nextLine();
	}


	public void appendGrowingRow()
	{
		appendRow(FormSpecs.growDefaultRow);
	}


	public void growNextRow()
	{
		appendRow(FormSpecs.growDefaultRow);
	}


	public void setDefaultBorder()
	{
		setDefaultDialogBorder();
	}


	public void addBorder()
	{
		setDefaultDialogBorder();
	}


	public void applyDefaultBorder()
	{
		setDefaultDialogBorder();
	}


	public void useDialogBorder()
	{
		setDefaultDialogBorder();
	}


	public void setBorderStyle(int span)
	{
		setDefaultDialogBorder();
	}


	public void start()
	{
		setDefaultDialogBorder();
	}


	public void prepare()
	{
		setDefaultDialogBorder();
	}


	public void addDefaults()
	{
		setDefaultDialogBorder();
	}


	public JPanel finish()
	{
		return getPanel();
	}


	public JPanel build()
	{
		return getPanel();
	}


	public JPanel complete()
	{
		return getPanel();
	}


	public JPanel finishLayout()
	{
		return getPanel();
	}


	public JComponent appendSectionTitle(String text, int span)
	{
		return appendSeparatorAt(text, 1, span);
	}


	public JComponent appendSpanningTitle(String text, int span)
	{
		return appendSeparatorAt(text, 1, span);
	}


	public JComponent appendTitleSpanning(String text, int span)
	{
		return appendSeparatorAt(text, 1, span);
	}


	public JComponent setTitle(String text)
	{
		return appendSeparator(text);
	}


	public JComponent appendHeading(String text)
	{
		return appendSeparator(text);
	}


	public JComponent appendHeading(String text, int span)
	{
		return appendSeparatorAt(text, 1, span);
	}


	public JComponent addHeader(String text)
	{
		return appendSeparator(text);
	}


	public JComponent addSectionTitle(String text)
	{
		return appendSeparator(text);
	}


	public JComponent appendSection(String text, int column, int span)
	{
		return appendSeparatorAt(text, column, span);
	}


	public JComponent appendTitledSeparator(String text, int column, int span)
	{
		return appendSeparatorAt(text, column, span);
	}


	public void setRowAlignment(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void setAlignment(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void alignRow(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void alignLastRow(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void setLastRowAlignment(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void applyAlignment(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void setRowSpec(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	/**
	 * A gap spec (a constant height) appends a gap line, as appendLineGap does: callers give it
	 * after a line of components, which a gap row would squeeze. Other specs go to the current
	 * line's row.
	 */
	public void appendRowSpec(RowSpec rowSpec)
	{
		if (rowSpec.getSize() instanceof ConstantSize)
		{
			appendRow(rowSpec);
			nextLine();
		}
		else
			setLastRowSpec(rowSpec);
	}


	public void addRowSpec(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void setCellStyle(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void setRowStyle(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public void setRowGrowth(RowSpec rowSpec)
	{
		setLastRowSpec(rowSpec);
	}


	public static void setComponentEnabled(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setEnabled(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setFieldEnabled(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setEnabledState(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setActive(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setSelectedState(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void enableComponent(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setEnabledWithLabel(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setValidationEnabled(Component c1, boolean flag)
	{
		setRowEnabledOf(c1, flag);
	}


	public static void setEnabledDeep(Component c1, boolean flag)
	{
		setEnabledWithChildren(c1, flag);
	}


	public static void setEnabledRecursive(Component c1, boolean flag)
	{
		setEnabledWithChildren(c1, flag);
	}


	public static void setEnabledTree(Component c1, boolean flag)
	{
		setEnabledWithChildren(c1, flag);
	}


	public static void setEnabledRecursively(Component c1, boolean flag)
	{
		setEnabledWithChildren(c1, flag);
	}


	public static void setPanelEnabled(Component c1, boolean flag)
	{
		setEnabledWithChildren(c1, flag);
	}


	public static void setComponentsEnabled(Component c1, boolean flag)
	{
		setEnabledWithChildren(c1, flag);
	}


	public static void setVisible(Component c1, boolean flag)
	{
		setRowVisibleOf(c1, flag);
	}


	public static void setComponentVisible(Component c1, boolean flag)
	{
		setRowVisibleOf(c1, flag);
	}


	public static void setShown(Component c1, boolean flag)
	{
		setRowVisibleOf(c1, flag);
	}


	public static void setVisibleInLayout(Component c1, boolean flag)
	{
		setRowVisibleOf(c1, flag);
	}


	public static void showComponent(Component c1, boolean flag)
	{
		setRowVisibleOf(c1, flag);
	}


	public static void setFieldVisible(Component c1, boolean flag)
	{
		setRowVisibleOf(c1, flag);
	}


	public static void setSupported(Component c1, boolean flag)
	{
		setRowVisibleOf(c1, flag);
	}


	public static void setVisibleRecursively(Component c1, boolean flag)
	{
		setVisibleWithChildren(c1, flag);
	}


	public void addEmptyRow()
	{
		appendLineGap();
	}


	public void addRowGap()
	{
		appendLineGap();
	}


	public void indentBy(int span)
	{
		indent(span);
	}


	public void indentColumns(int span)
	{
		indent(span);
	}


	public void unindentBy(int span)
	{
		unindent(span);
	}


	public JLabel addLabeledSpanning(String text, Component c1, int span)
	{
		return appendLabelledLineWithSpan(text, c1, span);
	}


	public JLabel appendLabeledWithTrailer(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabelledComponents(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledLinePair(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendTextLine(String text)
	{
		return textLine(text, 0);
	}


	public void appendComponentLine(Component c1)
	{
		appendLine(c1);
	}


	public void appendOnNewLine(Component... comps)
	{
		appendLineAll(comps);
	}


	public JLabel appendLabeledWithHint(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabeledWithSuffix(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledWithUnit(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendLabeledWith(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public void addRowWithHint(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendFieldWithUnit(Component... comps)
	{
		appendLineAll(comps);
	}


	public JLabel addRowLabeled(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel appendFieldWithButton(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabelledTriple(String text, Component... comps)
	{
		return labelledLine(text, comps);
	}


	public JLabel addLabeledSpanned(String text, Component c1, Component c2, int span)
	{
		return appendLabelledLinePairWithSpan(text, c1, c2, span);
	}


	public void appendRowAndWrap(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendLabelAndField(Component... comps)
	{
		appendLineAll(comps);
	}


	public void appendColumns(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addThreeColumnRow(Component... comps)
	{
		appendLineAll(comps);
	}


	public void addQuintuple(Component... comps)
	{
		appendLineAll(comps);
	}


}
