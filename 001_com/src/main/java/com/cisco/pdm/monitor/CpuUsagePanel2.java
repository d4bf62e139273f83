/*
 * Lays out a dialog titled "CPU Usage Per Process". It holds a table in a scroll pane with four
 * icon buttons beside it (auto-refresh, stop, save, colours), and a centred Refresh button
 * underneath. The constructor sizes the scroll pane and then builds the form. Any layout exception
 * is printed, and the dialog is still returned. No behaviour is wired here: the getters and
 * package-private fields hand the table and buttons to other code, which must attach every action.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class CpuUsagePanel2 extends BaseDialog
{
	final EnhancedTable cpuTable=new EnhancedTable();
	private final JScrollPane tableScrollPane=new JScrollPane(cpuTable);
	private final EnterKeyButton refreshButton=new EnterKeyButton("Refresh");
	final JButton autoRefreshButton=new JButton(ImageResources.playIcon);
	final JButton stopButton=new JButton(ImageResources.stopIcon);
	final JButton saveButton=new JButton(ImageResources.saveIcon);
	final JButton colorsButton=new JButton(ImageResources.colorPreferenceIcon);
	/**
	 * This panel holds only the Refresh button, so FlowLayout's 300-pixel horizontal gap just pads
	 * that button on its left and right.
	 */
	JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER, 300, 0));

	public CpuUsagePanel2()
	{
		super("CPU Usage Per Process", "");
		tableScrollPane.setPreferredSize(new Dimension(150, 150));
		try 
		{
			buildLayout();
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}

    void buildLayout() throws Exception
    {
    	ScrollPaneFormBuilder scrollBuilder=new ScrollPaneFormBuilder(tableScrollPane,
    				new JButton[] {autoRefreshButton, stopButton, saveButton, colorsButton});
    	scrollBuilder.setGrowRow();
        buttonPanel.add(refreshButton);
    
        ExtendedFormBuilder builder=new ExtendedFormBuilder("pref:grow", this, true);
        builder.append(scrollBuilder.getPanel());
        autoRefreshButton.setToolTipText("Auto-refresh every 30secs");
        stopButton.setToolTipText("Stop auto-refresh");
        colorsButton.setToolTipText("Configure CPU usage colors");
        saveButton.setToolTipText("Save log to local file");
        // The row spec is set before the append, so it applies to the row that receives the
        // Refresh panel rather than to the table row.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.append(buttonPanel); 
    }

	public EnterKeyButton getRefreshButton()
	{
		return this.refreshButton;
	}


	public JButton getAutoRefreshButton()
	{
		return this.autoRefreshButton;
	}

	public JButton getStopButton()
	{
		return this.stopButton;
	}

	public JButton getSaveButton()
	{
		return this.saveButton;
	}

	public JButton getColorsButton()
	{
        return colorsButton;
	}


}
