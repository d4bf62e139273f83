/*
 * Lays out a Swing form with two tables side by side, each in a scroll pane with its own buttons,
 * an instruction line across the top and two read-only prompt previews underneath. Only layout
 * happens here: no listeners, table data or preview text are set, and all components are
 * package-private fields.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CliPromptPanel extends JPanel {
	EnhancedTable contextList = new EnhancedTable();
	JScrollPane contextScroll = new JScrollPane(contextList);

	EnhancedTable systemList = new EnhancedTable();
	JScrollPane systemScroll = new JScrollPane(systemList);

	JButton addButton = new JButton("Add >>");
	JButton deleteButton = new JButton("<< Delete");

	JButton moveUpButton = new JButton("Move Up");
	JButton moveDownButton = new JButton("Move Down");

	JLabel contextPreviewLabel = new JLabel("CLI Prompt Preview:");
	TypedTextField contextPreview = new TypedTextField();
	JLabel contextLabel = new JLabel("(Context)");

	JLabel systemPreviewLabel = new JLabel("CLI Prompt Preview:");
	TypedTextField systemPreview = new TypedTextField();
	JLabel systemLabel = new JLabel("(System Mode)");

	public CliPromptPanel() {
		// Any exception from layout is printed and swallowed, so the panel can come out partly
		// built rather than failing to construct.
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void layoutComponents() throws Exception {
		// Both previews get the same width, and they are display-only, so the user cannot type
		// into them.
		contextPreview.setColumns(56);
		systemPreview.setColumns(56);
		contextPreview.setEditable(false);
		systemPreview.setEditable(false);

		systemScroll.setPreferredSize(new Dimension(190, 200));
		// The Add and Delete buttons go beside the system table, and Move Up and Move Down go
		// beside the context table.
		ScrollPaneFormBuilder systemBuilder = new ScrollPaneFormBuilder(systemScroll, new JButton[] { addButton,
				deleteButton });
		systemBuilder.setGrowRow();

		contextScroll.setPreferredSize(new Dimension(190, 200));
		ScrollPaneFormBuilder contextBuilder = new ScrollPaneFormBuilder(contextScroll, new JButton[] { moveUpButton,
				moveDownButton });
		contextBuilder.setGrowRow();

		ExtendedFormBuilder previewBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler", false);
		previewBuilder.appendLinePair(contextPreviewLabel, contextPreview);
		previewBuilder.appendLinePair(systemPreviewLabel, systemPreview);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, urgap, pref, filler", this, true);

		// The span of 4 covers all four entries of the column spec, so the text runs across the
		// full width.
		builder.appendLabelWithSpan("Configure the CLI prompt by selecting the information to be shown and the order in which "
				+ "it will appear.", 4);
		builder.appendParagraphGap();

		// The system table's panel goes in the first cell and the context table's panel goes in
		// the second.
		builder.append(systemBuilder.getPanel(), contextBuilder.getPanel());
		builder.setCurrentRowSpec(FormSpecs.growDefaultRow);

		builder.nextLine();
		// The preview block also spans all four columns, below the two tables.
		builder.appendLineWithSpan(previewBuilder.getPanel(), 4);
	}
}
