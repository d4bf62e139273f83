/*
 * Builds a Swing panel with two growing columns. The left column is a titled "Folders" block that
 * holds the scroll pane over fileTable, with a flash space summary of total and available labels
 * below it. The right column is a scroll-pane form that carries the Refresh button. The
 * constructor runs the layout and prints any layout exception instead of throwing it.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.FilesPanel;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.pdm.ui.db.InterfaceTree;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DirectoryBrowserPanel extends JPanel {
    FilesPanel directoryModel = new FilesPanel();
    /**
     * Set to this only after layoutComponents returns normally, so it stays null if the layout
     * throws.
     */
    DirectoryBrowserPanel self = null;

    /**
     * Both labels start empty and are placed under the "Flash Space:" heading by layoutComponents.
     */
    JLabel totalLabel = new JLabel();
    JLabel availableLabel = new JLabel();
    InterfaceTree fileTable = new InterfaceTree();
    JScrollPane scrollPane = new JScrollPane(fileTable);

    DbFailure refreshButton = new DbFailure("Refresh");
    DbFailure newDirectoryButton = new DbFailure("New Directory...");

    public DirectoryBrowserPanel() {
	try {
	    layoutComponents();
	    self = this;
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void layoutComponents() {
	ExtendedFormBuilder flashLayout = new ExtendedFormBuilder("indent, pref, lgap, pref");
	// The 4 matches the four column entries of the spec above.
	flashLayout.appendLabel("Flash Space:", 4);
	flashLayout.indent();
	flashLayout.appendLabelledLine("Total:", totalLabel);
	flashLayout.appendLabelledLine("Available:", availableLabel);
	flashLayout.appendParagraphGap();
	ScrollPaneFormBuilder scrollLayout = new ScrollPaneFormBuilder(scrollPane, new JButton[] { refreshButton });
	scrollLayout.setGrowRow();

	ExtendedFormBuilder folderLayout = new ExtendedFormBuilder("max(120dlu;pref):grow", true);
	folderLayout.append(scrollPane);

	// Set before nextLine so that the row holding the scroll pane gets the grow row spec rather
	// than the rows added after it.
	folderLayout.setCurrentRowSpec(FormSpecs.growDefaultRow);
	folderLayout.nextLine();
	folderLayout.appendParagraphGap();
	folderLayout.appendLine(flashLayout.getPanel());
	folderLayout.setBorder(BorderFactory.createTitledBorder("Folders"));

	// Passing this makes the builder lay out directly into this panel, with two growing columns
	// split by a gap.
	ExtendedFormBuilder mainLayout = new ExtendedFormBuilder("default:grow, urgap, default:grow", this);
	// The folders block goes in the first column and the refresh form in the second.
	mainLayout.append(folderLayout.getPanel(), scrollLayout.getPanel());
	mainLayout.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
