package com.cisco.ui.forms;

import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Form with a scroll pane in a growing first column and a vertical button stack in a
 * preferred-width third column, separated by a related gap.
 */
public class ScrollPaneFormBuilder extends ExtendedFormBuilder
{


	/**
	 * Constructor with a scroll pane and buttons next to it.
	 *
	 * @param scrollPane
	 *            the VERY large component
	 * @param buttons
	 *            buttons for the area next to the scroll pane
	 */
	public ScrollPaneFormBuilder(JScrollPane scrollPane, AbstractButton... buttons)
	{
		this(scrollPane, buttons, false);
	}


	/**
	 * Constructor with a scroll pane and buttons, on a new panel.
	 *
	 * @param scrollPane
	 *            the VERY large component
	 * @param buttons
	 *            buttons for the area next to the scroll pane
	 * @param addLeftGapColumn
	 *            true to add gap columns at the left and right side
	 */
	public ScrollPaneFormBuilder(JScrollPane scrollPane, AbstractButton[] buttons, boolean addLeftGapColumn)
	{
		this(scrollPane, buttons, new JPanel(null), addLeftGapColumn);
	}


	/**
	 * Constructor with existing panel.
	 *
	 * @param scrollPane
	 *            the scroll pane
	 * @param buttons
	 *            buttons for the area next to the scroll pane
	 * @param panel
	 *            the existing panel to layout
	 */
	public ScrollPaneFormBuilder(JScrollPane scrollPane, AbstractButton[] buttons, JPanel panel)
	{
		this(scrollPane, buttons, panel, false);
	}


	/**
	 * Constructor with existing panel and optional gap columns.
	 *
	 * @param scrollPane
	 *            the VERY large component
	 * @param buttons
	 *            buttons for the area next to the scroll pane
	 * @param panel
	 *            the existing panel to layout
	 * @param addLeftGapColumn
	 *            true to add gap columns at the left and right side
	 */
	public ScrollPaneFormBuilder(JScrollPane scrollPane, AbstractButton[] buttons, JPanel panel, boolean addLeftGapColumn)
	{
		super("default:grow, rgap, pref", panel, addLeftGapColumn);
		this.scrollPane = scrollPane;
		buttonStack = new ButtonStackBuilder();
		// Related gaps go only between buttons, so three buttons get two gaps.
		for (int i = 0; i < buttons.length; i++)
		{
			buttonStack.addGridded(buttons[i]);
			if (i < buttons.length - 1)
				buttonStack.addRelatedGap();
		}
		this.appendLinePair(scrollPane, buttonStack.getPanel());
		// This runs after the pair is appended, because the scroll pane's row exists only once the
		// pane is placed. The default row does not grow; see setGrowRow.
		setScrollRowSpec(FormSpecs.defaultRow);
	}


	/**
	 * Sets the panel title.
	 */
	public void setTopSeparator(String title)
	{
		// The first call inserts a separator row and a line gap at row 1, pushing existing rows
		// down. Later calls reuse those rows and only replace the separator.
		int line = 1;
		if (titleSeparator != null)
			getPanel().remove(titleSeparator);
		else
		{
			FormLayout layout = getLayout();
			layout.insertRow(line, FormFactory.PREF_ROWSPEC);
			layout.insertRow(line + 1, FormFactory.LINE_GAP_ROWSPEC);
		}
		setRow(line);
		setColumn(1);
		titleSeparator = addSeparator(title);
		// The title also becomes the accessible name of a table shown in the scroll pane.
		if (scrollPane != null && scrollPane.getViewport().getView() != null
				&& scrollPane.getViewport().getView() instanceof JTable)
		{
			JTable table = (JTable) scrollPane.getViewport().getView();
			(table.getAccessibleContext()).setAccessibleName(title);
		}
	}


	/**
	 * Sets a sub-title within the panel, for finer-grained organization after
	 * the top-separator.
	 *
	 * @param header
	 *            the sub-title text
	 */
	public void setSectionHeader(String header)
	{
		// Row 1, or row 3 when the title separator occupies rows 1 and 2.
		int line = 1 + (titleSeparator != null ? 2 : 0);
		if (sectionHeader != null)
			getPanel().remove(sectionHeader);
		else
		{
			getLayout().insertRow(line, FormFactory.PREF_ROWSPEC);
			getLayout().insertRow(line + 1, FormFactory.LINE_GAP_ROWSPEC);
		}
		setRow(line);
		setColumn(getLeadingColumn());
		sectionHeader = new WrappingLabel(header);
		append(sectionHeader, 3);
		appendParagraphGap();
	}


	/**
	 * Sets the preference to grow the scroll pane.
	 */
	public void setGrowRow()
	{
		setScrollRowSpec(FormSpecs.growDefaultRow);
	}


	/**
	 * Sets the vertical weight of the scroll pane row.
	 *
	 * @param weight
	 *            the scroll pane row's vertical weight
	 */
	public void setRowWeight(double weight)
	{
		// FormLayout shares extra height by weight: with 0.5 here and 1.0 on one other row, this
		// row gets a third of it.
		setScrollRowSpec(new RowSpec(RowSpec.FILL, Sizes.DEFAULT, weight));
	}


	private void setScrollRowSpec(RowSpec rowSpec)
	{
		FormLayout layout = getLayout();
		// The scroll pane's row is looked up on each call, so it stays correct after rows are
		// inserted above it.
		layout.setRowSpec(layout.getConstraints(scrollPane).gridY, rowSpec);
	}


	/**
	 * Exposes the builder, to allow component appending and such.
	 *
	 * @return the button stack builder
	 */
	public ButtonStackBuilder getButtonStack()
	{
		return buttonStack;
	}


	// The further names the screens call these members by. The panel is laid out when the
	// builder is made, so the build names only hand it back.


	public JPanel buildPanel()
	{
		return getPanel();
	}


	public JPanel layoutButtons()
	{
		return getPanel();
	}


	public JPanel arrangeButtons()
	{
		return getPanel();
	}


	public JPanel assemble()
	{
		return getPanel();
	}


	public JPanel layout()
	{
		return getPanel();
	}


	public JPanel layoutComponents()
	{
		return getPanel();
	}


	public JComponent setTitle(String title)
	{
		setTopSeparator(title);
		return titleSeparator;
	}


	public void setDescription(String header)
	{
		setSectionHeader(header);
	}


	/**
	 * Keeps the scroll pane at its preferred height instead of growing it.
	 */
	public void useCompactLayout()
	{
		setScrollRowSpec(FormSpecs.defaultRow);
	}


	public void setRowSpec(RowSpec rowSpec)
	{
		setScrollRowSpec(rowSpec);
	}


	ButtonStackBuilder		buttonStack;

	private JComponent		titleSeparator;

	private WrappingLabel	sectionHeader;

	private JScrollPane		scrollPane;


}
