/*
 * Builds the message panel for a dialog that asks whether to send configuration to a failover unit
 * while it cannot properly accept it. showForceSendDialog creates the panel, and the panel's
 * constructor takes a timestamp from AppState and writes the text through updateMessage. The panel
 * is then shown with Force send and Cancel buttons. When the panel is first shown, a listener
 * finds its enclosing ConfirmDialog and only then hands the panel to the poller. Each later call
 * to setMode3 with Poller.KIND_NEW refreshes the time and the text, and after the dialog returns
 * the panel is passed to the poller's isCompatible.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public class FailoverStatusDialog extends Panel implements Labeled {
    private AppContext appState;
    private AlignedLabel messageArea;
    /**
     * Set once, by the show listener, to the ConfirmDialog that holds this panel; it is null until
     * then.
     */
    volatile ConfirmDialog ownerDialog;
    private volatile boolean standby;
    private static final SimpleTimeZone utcZone = new SimpleTimeZone(0, "UTC");

    /**
     * Uses a long date with a medium time. The zone is switched to UTC whenever a timestamp from
     * AppState is used.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(1, 2);
    private volatile Date lastUpdated;
	private volatile String lastUpdatedBy = null;
	
    private FailoverStatusDialog(boolean stby, int stateFlags) {
		this();
		
		standby = stby;
        
        // A zero time means AppState has no timestamp, so the current local time is shown with no
        // zone suffix. Otherwise the value is treated as seconds and multiplied by 1000 for Date;
        // for example, 1000 becomes 1000000 ms.
        long lastEventTime = AppState.getEndTime();
        if (lastEventTime == 0) {
        	lastUpdated = new Date();
        	lastUpdatedBy = null;
        } else {
        	dateFormat.setTimeZone(utcZone);
			
			lastUpdated = new Date(lastEventTime * 1000);
			lastUpdatedBy = AppState.getTimeZoneId();
			
        }
			
		updateMessage(stateFlags, lastUpdated, lastUpdatedBy);
		
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				// This runs once. The dialog ancestor is the parent, or the grandparent when the
				// panel sits inside another Panel. Once the dialog is found the listener removes
				// itself, so the poller only ever receives the panel after ownerDialog is set.
				if (ownerDialog == null) {
					Container c = getParent();
					
					// the panel may be wrapped in another Panel inside the dialog
					if (c instanceof Panel) {
						c = c.getParent();
					}
					
					if (c instanceof ConfirmDialog) {
						ownerDialog = (ConfirmDialog)c;

						ownerDialog.getCancelButton().requestFocus();
						
						removeComponentListener(this);	

						Poller.peekInstance().matches(FailoverStatusDialog.this);
					} else {
						CliContext.logErrorWithTag("FailoverStatusDialog", 
							"bad ancestor=" + c.toString() + '\n');
					}
				}
			}
		});
		
    }

	private FailoverStatusDialog() {
		appState = AppContext.getMainInstance();
        messageArea = new AlignedLabel();
        ownerDialog = null;
        standby = false;
        lastUpdatedBy = null;
		initComponents();
    }

    private void initComponents() {
        setSize(400, 250);
        setLayout(null);

        
        messageArea.setBounds(25, 25, 350, 220);

        add(messageArea);

    }

    
    public void updateMessage(int stateFlags, Date lastUpdated, String lastUpdatedBy) {
        StringBuffer sb = new StringBuffer(300);

        // showDate is true when either bit of 0x24 is set in the flags. applicable tests bit 16 on
        // a standby unit and bit 2 otherwise. For example, a standby unit with flags 16 gets the
        // standby warning ending in Continue?. An active unit with flags 4 skips the warning,
        // shrinks the panel and asks whether to send now rather than waiting.
        boolean showDate = (0 != (stateFlags & 0x24)) ? true : false;
        boolean applicable = (0 != (stateFlags & (standby ? 16 : 2)))
                ? true : false;
        
        if (!applicable) {
        	// With neither condition true there is nothing to ask, so the owner dialog is
        	// completed through onOk and the text is left unchanged.
        	if (!showDate) {
				ownerDialog.onOk();
				
				CliContext.logDebug("FailoverStatusDialog", 
					stateFlags + ", " + this.appState.getStateFlags() + ", " + standby + "\n", 4);
					
				return;

        	}
        	
			// Only the dated paragraph follows, so the panel is shortened to fit it.
			setSize(400, 150);

        } else {
        	sb.append("If ").append(FirewallUtils.getProductName()).append(" ");
			sb.append("sends configuration to this standby ").append(FirewallUtils.getPlatformName()).append(", ");
        	sb.append("the standby will not forward the configuration to the active ").append(FirewallUtils.getPlatformName()).append(", ");
        	sb.append("losing synchronization of the configuration of the failover pair.  \n  \n  \n");
			
			if (!showDate) {
				sb.append("Continue?\n");
			}
        } 
		
		
        if (showDate) {
			sb.append("At ").append(dateFormat.format(lastUpdated));
			if (lastUpdatedBy != null) {
				sb.append(' ').append(lastUpdatedBy);
			}
			
			// The subject of this sentence depends on applicability: either a standby unit
			// receiving from the active unit, or an active unit sending to the standby.
			sb.append(applicable ? ", this standby " + FirewallUtils.getPlatformName() + " was receiving configuration from the active " : 
				", this active " + FirewallUtils.getPlatformName() + " was sending its configuration to the standby ").append(FirewallUtils.getPlatformName()).append(" and would not properly accept configuration changes.");
			
			if (!applicable) {
				sb.append("  After this ").append(FirewallUtils.getPlatformName()).append(" notifies ").append(FirewallUtils.getProductName()).append(" that configuration synchronization is complete, ").append(FirewallUtils.getProductName()).append(" will send the current configuration changes.");
			}
			
			sb.append("\n\nSend configuration to the ").append(FirewallUtils.getPlatformName()).append(" now anyway");
			
			sb.append(applicable ? "?" : " rather than waiting?");
		}
		
        try {
            messageArea.setText(sb.toString());
        } catch (PropertyVetoException pve) {
            // setText on this label can throw PropertyVetoException; the veto is logged and the
            // previous text stays.
            CliContext.logError("FailoverStatusDialog.refreshDialog setText");
            pve.printStackTrace();
        }
    }

    public static int showForceSendDialog(Component parent, boolean stateFlag, int stateFlags) {
		FailoverStatusDialog dlg = new FailoverStatusDialog(stateFlag, stateFlags);
		
		try {
			// The title uses the same bit test as updateMessage's applicable flag. The finally
			// block hands the panel to isCompatible whether the dialog returns normally or throws.
			return FrameDialog.showDialogNoHelp(parent, (0 != (stateFlags & (stateFlag ? 16 : 2)))
					? "Deliver commands to standby?" : "Waiting to deliver commands", 
					true, dlg, "Force send", "Cancel", null, null);
		} finally {
			Poller.peekInstance().isCompatible(dlg);
		}
	}

	public void setMode3(int mode) {
		// Only KIND_NEW triggers a refresh. When AppState reports no time, the earlier timestamp
		// is kept. The flags are read from the app context here rather than passed in by the
		// caller.
		if (mode == Poller.KIND_NEW) {
			
			long lastEventTime = AppState.getEndTime();
			if (lastEventTime != 0) {
				dateFormat.setTimeZone(utcZone);

				lastUpdated = new Date(lastEventTime * 1000);
				lastUpdatedBy = AppState.getTimeZoneId();
			}
			
			updateMessage(this.appState.getStateFlags(), lastUpdated, lastUpdatedBy);
		}
	}
	
    public String getClientName() {
        return "failoverStatusDialog";
    }
}
