/*
 * Lays out a two-sided file browser for moving files by drag and drop. A local-computer section
 * and a disk section are each a titled panel with a six-button toolbar over a scrolled tree. A
 * stack of send and receive arrow buttons sits between them, and a description runs across the
 * top. The class only builds components and layout and attaches no listeners, so other code
 * reaches the trees and buttons through the package-private fields.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.InterfaceTree;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.beans.Beans;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FileBrowserPanel extends JPanel
{

    WrappingLabel			descriptionLabel= new WrappingLabel("Drag and drop files between your local computer and flash to upload or download them.");

    /**
     * Must stay declared before diskScroll, whose initializer wraps this tree; field initializers
     * run in order.
     */
    InterfaceTree		diskList = new InterfaceTree();
    TitledPanel		diskTitle = new TitledPanel("Disk(s)");

    JScrollPane			diskScroll = new JScrollPane(diskList);
    TitledPanel		localTitle = new TitledPanel("Local Computer");
    /**
     * Must stay declared before localScroll, whose initializer wraps it.
     */
    FileTree			localFileList = new FileTree();
    JScrollPane			localScroll = new JScrollPane(localFileList);

	// Toolbar buttons
    JButton				diskBackButton = new JideButton("Back",
                                                   ImageResources.smtbBackIcon);
    JButton				diskForwardButton = new JideButton("Fwd",
                                                    ImageResources.smtbForwardIcon);
    JButton				diskUpButton = new JideButton("Up",
                                                 ImageResources.smtbUpIcon);
    JButton				diskRefreshButton = new JideButton("Refresh",
                                                      ImageResources.refresh16Icon);
    JButton				diskNewButton = new JideButton("New",
                                                   ImageResources.smtbNewDirectoryIcon);
    JButton				diskDeleteButton = new JideButton("Delete",
                                                      new ImageIcon(ImageResources.deleteImage));
    JButton				localBackButton = new JideButton("Back",
                                                   ImageResources.smtbBackIcon);
    JButton				localForwardButton = new JideButton("Fwd",
                                                    ImageResources.smtbForwardIcon);
    JButton				localUpButton = new JideButton("Up",
                                                 ImageResources.smtbUpIcon);
    JButton				localRefreshButton = new JideButton("Refresh",
                                                      ImageResources.refresh16Icon);
    JButton				localNewButton = new JideButton("New",
                                                   ImageResources.smtbNewDirectoryIcon);
    JButton				localDeleteButton = new JideButton("Delete",
                                                      new ImageIcon(ImageResources.deleteImage));
    /**
     * The arrow buttons go into a gridded stack, so both get the same size.
     */
    JButton				sendButton = new JButton("---->");
    JButton				receiveButton = new JButton("<----");

	public FileBrowserPanel()
	{
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private javax.swing.JToolBar createDiskToolBar()
	{
		javax.swing.JToolBar diskToolbar;
		// At design time the toolbar is made non-floatable; at run time its floatability is left
		// as the toolbar class sets it.
		if (Beans.isDesignTime())
		{
			diskToolbar = new ButtonToolBar(diskBackButton, diskForwardButton,
                                     diskUpButton, diskRefreshButton, diskNewButton, diskDeleteButton);
			diskToolbar.setFloatable(false);
		}
		else
		{
			diskToolbar = new ButtonToolBar(diskBackButton, diskForwardButton,
                                     diskUpButton, diskRefreshButton, diskNewButton, diskDeleteButton);
		}
		return diskToolbar;
	}

	private javax.swing.JToolBar createLocalToolBar()
	{
		javax.swing.JToolBar localToolbar;
		// Same rule as the disk toolbar: floating is turned off only at design time.
		if (Beans.isDesignTime())
		{
			localToolbar = new ButtonToolBar(localBackButton, localForwardButton,
                                      localUpButton, localRefreshButton, localNewButton, localDeleteButton);
			localToolbar.setFloatable(false);
		}
		else
		{
			localToolbar = new ButtonToolBar(localBackButton, localForwardButton,
                                      localUpButton, localRefreshButton, localNewButton, localDeleteButton);
		}
		return localToolbar;
	}

	private void buildLayout() throws Exception
	{
		// Both scroll panes get the same preferred size, 300 by 350, so the two sides start out
		// equal.
		localScroll.setPreferredSize(new Dimension(300, 350));
		diskScroll.setPreferredSize(new Dimension(300, 350));

        // Each side is a single growing column, with the toolbar on its first line and the tree on
        // its second.
        ExtendedFormBuilder localBuilder = new ExtendedFormBuilder("pref:grow",
                                                                 localTitle);
		localBuilder.appendLine(createLocalToolBar());
		localBuilder.appendLine(localScroll);

		ExtendedFormBuilder diskBuilder = new ExtendedFormBuilder("pref:grow",
                                                                 diskTitle);
		diskBuilder.appendLine(createDiskToolBar());
		diskBuilder.appendLine(diskScroll);

		ButtonStackBuilder builder = new ButtonStackBuilder();
		builder.addGridded(sendButton);
		builder.addRelatedGap();
		builder.addGridded(receiveButton);

		// Five columns: the two outer ones grow and hold the sections, the middle one holds the
		// arrow stack, and related gaps separate them.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow, rgap,default,rgap,default:grow",
                                                                 this, true);
        // Spanning all five columns puts the description above the whole row.
        mainBuilder.appendLineWithSpan(descriptionLabel, 5);
        mainBuilder.appendParagraphGap();
        // The local section and the arrow stack are added first, and appendLine ends that row with
        // the disk section, giving local, arrows and disk from left to right.
        mainBuilder.append(localBuilder.getPanel(), builder.getPanel());
        mainBuilder.appendLine(diskBuilder.getPanel());
    }
}
