/*
 * Manages the syslog server table together with three queue options: a queue size field, a
 * permit-hostdown checkbox and a deny-queue-full checkbox. onOpen copies the current device's
 * SyslogServerSettings into these fields before the base pane opens. Checkbox changes and typed
 * keys enable Apply. isValid accepts only an in-range queue size, and onUpdate writes the three
 * fields back to the settings. Add is limited by row count according to context mode, and new
 * entries need at least one named interface.
 */
package com.cisco.pdm.syslog.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.SyslogServerSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * Controller for syslog server list, handling editing of the queue size and 
 * the permit hostdown flag in addition to the basic table editing operations.
 */
public class SyslogQueueController extends BaseTablePane
	implements ItemListener, KeyListener
{
    /**
     * Constructor.
     */
	public SyslogQueueController(TabPage tab, ManagerApplet context)
	{
		super(tab, context, new SyslogQueuePanel());
		installPopupMenu(new TableContextMenu(this));
		((SyslogQueuePanel) container).permitHostdownBox.addItemListener(this);
		((SyslogQueuePanel) container).queueSizeField.addKeyListener(this);
        ((SyslogQueuePanel) container).denyQueueFullBox.addItemListener(this);
		// Hides the deny-queue-full checkbox when the device reports feature 53 as disabled;
		// onUpdate still writes the hidden checkbox's state.
		if (!MainFrameController.currentDevice().isFeatureEnabled(53))
		{
			((SyslogQueuePanel) container).denyQueueFullBox.setVisible(false);
		}
	}

    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BaseTablePane#getData
     */
	protected KeyedCollection getModelData()
	{
		return MainFrameController.currentDevice().getSystemSettings()
			.getSyslogServerSettings();
	}

    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BaseTablePane#createTableModel
     */
	protected BoundTableModel createBoundModel()
	{
		return new SyslogServerTableModel2();
	}

    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BaseTablePane#createEditor
     */
	protected EditableItem createEntryController()
	{
		// With no named interface an error dialog is shown and null is returned in place of an
		// editor.
		if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0)
		{
			StandardDialog2.showLevelOwned(container, "No named interface " +
					"available in the context.  Please make sure that " +
					"at least one interface is allocated and named in this " +
					"context.", 2);
			return null;
		}
		return new SyslogServerDialog();
	}
	
    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BaseTablePane#onOpen
     */
	public void onOpen()
	{
		// Assumes the collection from getModelData is a SyslogServerSettings; the cast fails
		// otherwise.
		SyslogServerSettings settings = (SyslogServerSettings) getModelData();
		((SyslogQueuePanel) container).queueSizeField.setText(
				String.valueOf(settings.getQueueSize()));
		((SyslogQueuePanel) container).permitHostdownBox.setSelected(
				settings.isPermitHostdown());
	    ((SyslogQueuePanel) container).denyQueueFullBox.setSelected(
	                    settings.isDenyQueueFull());
		// The fields are filled before the base pane opens.
		super.onOpen();
	}
	
	/**
	 * Only four destinations for a context are allowed.
	 * For the single mode device sixteen destinations are supported.
	 */       
	public void updateActionStates()
	{
		super.updateActionStates();
		// Allows 4 rows in context mode and 16 otherwise; for example, in context mode with 4
		// servers listed, Add is disabled.
		getAction("Add").setEnabled(
				table.getRowCount() < (MainFrameController.isContextMode() ? 4 : 16));
	}
	
    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BaseTablePane#isValid
     */
	
    public boolean isValid()
    {
        // Validation covers only the queue size; the server rows are not checked here.
        return isQueueSizeValid();
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.config.widgets.table.BaseTablePane#onUpdate
     */
    public void onUpdate()
    {
		SyslogServerSettings settings = (SyslogServerSettings) getModelData();
		// Parses without catching errors, so it relies on isValid having accepted the field; text
		// that is not a number would throw here.
		settings.setQueueSize(Integer.parseInt(
				((SyslogQueuePanel) container).queueSizeField.getText().trim()));
		settings.setPermitHostdown(((SyslogQueuePanel) container).permitHostdownBox.isSelected());
        // Looks the settings up again from the current device instead of reusing the local
        // settings variable.
        MainFrameController.currentDevice().
                getSystemSettings().getSyslogServerSettings().setDenyQueueFull(
                ((SyslogQueuePanel) container).denyQueueFullBox.isSelected());
    }

    /**
     * Checks that the queue size field holds a number between 0 and 8192.
     */
    public boolean isQueueSizeValid()
    {
        // Both bounds are inclusive and the text is trimmed: " 8192 " passes, while "8193", "-1"
        // and "abc" fail and show a level 1 dialog.
        String msg = "Queue size must be between 0 and 8192";
		boolean isSegIdValid = true;
        try
        {
        	int queueSize = Integer.parseInt(((SyslogQueuePanel) container).queueSizeField.getText().trim());
			if(queueSize < 0 || queueSize > 8192 )
			{
				isSegIdValid = false;
			}
        }
        catch (NumberFormatException e)
        {
			isSegIdValid = false;
        }
		if(!isSegIdValid)
		{
	        StandardDialog2.showLevelOwned(this, msg, 1);
				return false;
		}
        return true;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e)
    {
    	// Any checkbox toggle enables Apply, even one that restores the original value.
    	getApplyButton().setEnabled(true);
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e)
    {
    	// Tab only moves focus, so it does not mark the form as changed; keyTyped fires only for
    	// keys that produce characters.
    	if (e.getKeyChar() != KeyEvent.VK_TAB)
    	{
    		getApplyButton().setEnabled(true);
    	}
    }
}
