/*
 * Builds a flash file browser panel from three nested forms. The inner form puts a scrolling
 * FlashFileList above a "Flash Space:" block with Total and Available labels, inside a "Folders"
 * titled border. A button bar holding only the Refresh button sits in a second column beside it,
 * and both columns grow.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.FlashHelper;
import com.cisco.pdm.widgets.ClearButton;
import com.cisco.pdm.ui.widgets.FlashFileList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FlashFileBrowserPanel extends JPanel
{
	FlashHelper flashHelper = new FlashHelper();
	/**
	 * Set only after buildLayout returns normally, so it stays null if layout throws.
	 */
	FlashFileBrowserPanel self = null;
	JLabel totalLabel = new JLabel();
	JLabel availableLabel = new JLabel();
	FlashFileList fileList = new FlashFileList();
	JScrollPane scrollPane = new JScrollPane(fileList);
	ClearButton refreshButton = new ClearButton("Refresh");
	ClearButton newDirectoryButton = new ClearButton("New Directory...");

	public FlashFileBrowserPanel()
	{
		super();
		try
		{
			buildLayout();
			self = this;
		} catch (Exception ex)
		{
			// Layout failures are printed and swallowed, so the constructor still returns a panel
			// that may be only partly laid out.
			ex.printStackTrace();
		}
	}

	private void buildLayout()
	{
		FormBuilder formbuilder1 = new FormBuilder("indent, pref, lgap, pref");
		formbuilder1.appendTitle("Flash Space:", 4);
		formbuilder1.indent();
		formbuilder1.appendLabeled("Total:", totalLabel);
		formbuilder1.appendLabeled("Available:", availableLabel);
		formbuilder1.resetIndent();
		ButtonBar2 buttonBar = new ButtonBar2(scrollPane, new JButton[]{
				refreshButton
		});
		buttonBar.layoutButtons();
		// The column takes the larger of 120dlu and the preferred width, then grows with spare
		// space; the second argument is passed through to FormBuilder.
		FormBuilder energybuilder2 = new FormBuilder("max(120dlu;pref):grow", true);
		energybuilder2.append(scrollPane);
		energybuilder2.alignRow(FormAlignment.FILL);
		energybuilder2.nextLine();
		energybuilder2.resetIndent();
		energybuilder2.appendFullWidth(formbuilder1.getPanel());
		energybuilder2.setBorder(BorderFactory.createTitledBorder("Folders"));
		// Passing this makes the outermost builder lay its two columns out directly on the panel.
		FormBuilder energybuilder3 = new FormBuilder("default:grow, urgap, default:grow", this);
		energybuilder3.append(energybuilder2.getPanel(), buttonBar.getPanel());
		energybuilder3.alignRow(FormAlignment.FILL);
	}
}
