/*
 * Builds JGoodies button bars as JPanels, and shows or hides a button inside an existing
 * FormLayout bar while keeping its neighbouring gap column in step. The convenience entry points
 * all funnel into buildCenteredBar or buildRightAlignedBar. platformDialogBar either lays out an
 * Aqua-style bar itself or orders the buttons and hands them to buildCenteredBar with gridding.
 * The two visibility helpers need the button's parent to use a FormLayout. They recognise gap
 * columns only by identity with FormFactory.RELATED_GAP_COLSPEC or FormSpecs.zeroWidthColumn.
 */
package com.cisco.ui.forms;

import com.cisco.ui.widgets.HelpButton;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ButtonBarUtils
{


	/**
	 * Adds 10dlu at the top only, as the encoded order is top, left, bottom, right. One shared
	 * instance is set on every gridded or dialog bar.
	 */
	public static final Border	topGapBorder	= Borders.createEmptyBorder("10dlu, 0dlu, 0dlu, 0dlu");


	public static JPanel centeredTwoBar(JButton button1, JButton button2, boolean ltrOrder)
	{
		return centeredBar(new JButton[] { button1, button2 }, ltrOrder);
	}


	public static JPanel centeredThreeBar(JButton button1, JButton button2, JButton button3, boolean ltrOrder)
	{
		return centeredBar(new JButton[] { button1, button2, button3 }, ltrOrder);
	}


	public static JPanel centeredBar(JButton[] buttons, boolean ltrOrder)
	{
		return buildCenteredBar(buttons, ltrOrder, false);
	}


	public static JPanel buildCenteredBar(JButton[] buttons, boolean ltrOrder, boolean useGridding)
	{
		// The factory cannot reverse the button order or take a border, so a builder is used
		// whenever either is asked for. Glue on both sides centers the gridded buttons.
		if (ltrOrder || useGridding)
		{
			ButtonBarBuilder builder = new ButtonBarBuilder();
			if (ltrOrder)
				builder.setLeftToRightButtonOrder(true);
			builder.addGlue();
			builder.addGriddedButtons(buttons);
			builder.addGlue();
			if (useGridding)
				builder.setBorder(topGapBorder);
			return builder.getPanel();
		}
		return ButtonBarFactory.buildCenteredBar(buttons);
	}


	public static JPanel rightAlignedBar(JButton[] buttons, boolean ltrOrder)
	{
		return buildRightAlignedBar(buttons, ltrOrder, false);
	}


	public static JPanel buildRightAlignedBar(JButton[] buttons, boolean ltrOrder, boolean useGridding)
	{
		if (ltrOrder || useGridding)
		{
			ButtonBarBuilder builder = new ButtonBarBuilder();
			if (ltrOrder)
				builder.setLeftToRightButtonOrder(true);
			// Glue only before the buttons pushes them to the right edge.
			builder.addGlue();
			builder.addGriddedButtons(buttons);
			if (useGridding)
				builder.setBorder(topGapBorder);
			return builder.getPanel();
		}
		return ButtonBarFactory.buildRightAlignedBar(buttons);
	}


	public static JPanel dialogBar(JButton[] buttons, HelpButton helpButton)
	{
		return dialogBarWithExtras(buttons, new JButton[] {}, helpButton);
	}


	public static JPanel dialogBarWithExtras(JButton[] buttons, JButton[] extras, HelpButton helpButton)
	{
		return platformDialogBar(buttons, extras, helpButton, false);
	}


	/**
	 * Builds a button bar suitable for a dialog.
	 *
	 * @param buttons
	 *            push buttons to be added
	 * @param extras
	 *            additional action buttons
	 * @param helpButton
	 *            the help button
	 * @param extrasFirst
	 *            true to place extras to the left of the buttons, false for the
	 *            right; ignored for the Aqua look and feel
	 */
	public static JPanel platformDialogBar(JButton[] buttons, JButton[] extras, HelpButton helpButton,
			boolean extrasFirst)
	{
		// Matches any look and feel whose name contains "aqua" in any case. The help button goes
		// far left, then any extras, then glue and the main buttons at the right, so extrasFirst
		// has no effect here.
		if (UIManager.getLookAndFeel().getName().toLowerCase().indexOf("aqua") != -1)
		{
			ButtonBarBuilder builder = new ButtonBarBuilder();
			builder.setBorder(topGapBorder);
			builder.addGridded(helpButton);
			builder.addRelatedGap();
			if (extras.length > 0)
			{
				builder.addGriddedButtons(extras);
				builder.addRelatedGap();
			}
			builder.addGlue();
			builder.addGriddedButtons(buttons);
			return builder.getPanel();
		}
		// The extra slot holds the help button, which is always last. For example, 2 buttons and 1
		// extra with extrasFirst false give [b0, b1, e0, help].
		JButton[] orderedButtons = new JButton[buttons.length + extras.length + 1];
		if (extrasFirst)
		{
			System.arraycopy(extras, 0, orderedButtons, 0, extras.length);
			System.arraycopy(buttons, 0, orderedButtons, extras.length, buttons.length);
			orderedButtons[orderedButtons.length - 1] = helpButton;
		}
		else
		{
			System.arraycopy(buttons, 0, orderedButtons, 0, buttons.length);
			System.arraycopy(extras, 0, orderedButtons, buttons.length, extras.length);
			orderedButtons[orderedButtons.length - 1] = helpButton;
		}
		// Gridding set to true sends this through the builder path, which adds topGapBorder.
		return buildCenteredBar(orderedButtons, false, true);
	}


	public static void setVisibleWithGap(JButton button, boolean visible)
	{
		// get the layout and the layout grid column
		FormLayout layout = (FormLayout) button.getParent().getLayout();
		int col = layout.getConstraints(button).gridX;

		// keep visibility and gap in sync
		if (button.isVisible() != visible)
			button.setVisible(visible);
		// The column right after the button is taken as its gap column. It is changed only when it
		// exists, collapsing to zero width while the button is hidden.
		col++;
		if (col <= layout.getColumnCount())
		{
			if (visible)
				layout.setColumnSpec(col, FormFactory.RELATED_GAP_COLSPEC);
			else
				layout.setColumnSpec(col, FormSpecs.zeroWidthColumn);
		}
	}


	public static void setVisibleWithGroup(JButton button, boolean visible)
	{
		// get the layout and the layout grid column
		FormLayout layout = (FormLayout) button.getParent().getLayout();
		int col = layout.getConstraints(button).gridX;

		// keep visibility and group membership in sync
		if (button.isVisible() != visible)
			button.setVisible(visible);
		int[] groups;
		// Only the first column group is read and rewritten, so the layout must already have at
		// least one group.
		groups = layout.getColumnGroups()[0];
		if (!visible)
		{
			if (groups.length == 0)
				return;
			int i = 0;
			// When col is absent, the shorter array fills before the loop ends, and the original
			// groups are kept. For example, {1,3,5} without 3 becomes {1,5}, while col 4 leaves
			// {1,3,5}.
			int[] newGroups = new int[groups.length - 1];
			for (int j = 0; j < groups.length; j++)
				if (groups[j] != col)
				{
					if (i == newGroups.length)
					{
						newGroups = groups;
						break;
					}
					newGroups[i++] = groups[j];
				}
			groups = newGroups;

			// Zero width keeps the hidden button's column from taking space.
			layout.setColumnSpec(col, FormSpecs.zeroWidthColumn);
		}
		else
		{
			int i = 0;
			while (i < groups.length)
				if (groups[i] != col)
					i++;
				else
					break;
			// The column is appended only if it is not already grouped. For example, {1,5} with
			// col 3 becomes {1,5,3}.
			if (i == groups.length)
			{
				int[] newGroups = new int[groups.length + 1];
				System.arraycopy(groups, 0, newGroups, 0, groups.length);
				newGroups[groups.length] = col;
				groups = newGroups;
			}
			layout.setColumnSpec(col, FormFactory.BUTTON_COLSPEC);
		}
		layout.setColumnGroups(new int[][] { groups });

		// look for a gap column after, or before, this button
		boolean hasGap = false;
		// The gap is searched after the button first. If none is found, col -= 2 checks the column
		// before it, and col ends on whichever gap was found.
		col++;
		if (col <= layout.getColumnCount())
		{
			if (layout.getColumnSpec(col) == FormFactory.RELATED_GAP_COLSPEC)
				hasGap = true;
			else if (layout.getColumnSpec(col) == FormSpecs.zeroWidthColumn)
				hasGap = true;
		}
		if (!hasGap)
		{
			col -= 2;
			if (col > 0)
			{
				if (layout.getColumnSpec(col) == FormFactory.RELATED_GAP_COLSPEC)
					hasGap = true;
				else if (layout.getColumnSpec(col) == FormSpecs.zeroWidthColumn)
					hasGap = true;
			}
		}

		// keep visibility and gap in sync
		if (hasGap)
		{
			if (visible)
				layout.setColumnSpec(col, FormFactory.RELATED_GAP_COLSPEC);
			else
				layout.setColumnSpec(col, FormSpecs.zeroWidthColumn);
		}
	}

}
