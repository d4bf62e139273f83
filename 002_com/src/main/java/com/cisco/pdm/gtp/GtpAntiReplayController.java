/*
 * Keeps the GTP anti-replay settings and their Swing panel in step. load takes the policy map,
 * casts it to a GtpInspectMap and, on devices that report feature 420, copies the anti-replay flag
 * and window size into the check box and combo. save writes them back to the same map object.
 * While the user edits, a listener enables or disables the window label and combo to follow the
 * check box. load or setSettings must run before save, because save dereferences settings.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.inspect.common.EditablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public final class GtpAntiReplayController  implements EditablePanel {
	/**
	 * Creates a new GtpAntiReplayController.
	 */	
	GtpAntiReplayController() {
		// The listener acts only on events whose source is the check box. Field initializers run
		// before this body, so replayPanel is already built here.
		ActionListener replayListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				
				if(evt.getSource() == replayPanel.replayCheck) {
					if(replayPanel.replayCheck.isSelected()) {
						replayPanel.windowLabel.setEnabled(true);
						replayPanel.sizeCombo.setEnabled(true);
					} else {
						replayPanel.sizeCombo.setEnabled(false);
						replayPanel.windowLabel.setEnabled(false);
					}
				}
			}
		};
		replayPanel.replayCheck.addActionListener(replayListener);
		replayPanel.sizeCombo.addActionListener(replayListener);
		replayPanel.setEnabled(false);
		
	}
	
	
	ReplayWindowPanel replayPanel = new ReplayWindowPanel();   
	 
	/**
	 * a setSettings(GtpInspectMap) call will wire a
	 * GtpInspectMap into this panel.
	 */
	GtpInspectMap settings;
	
	@Override
	public void save() {
		// The flag is always written back, but the window is written only when anti-replay is on.
		// When it is off, the map keeps its earlier window value.
		settings.setAntiReplay(replayPanel.replayCheck.isSelected());
		if(settings.getAntiReplay()) {
			Integer selectedItem = (Integer)replayPanel.sizeCombo.getSelectedItem();
			System.out.println("Selected item:" + selectedItem);
			settings.setAntiReplayWindow(selectedItem);
		}
	}
	

	public String getTitle() {
		return "";
	}
	
	@Override
	public boolean isValid() {
		return true;
	}

	
	
	@Override
	public JComponent getComponent() {
		return replayPanel;
	}

	
	public void setSettings(GtpInspectMap settings) {
		this.settings = settings;
	}
	
	
	@Override
	public void load(InspectPolicyMap inspMap) {
		this.settings = (GtpInspectMap)inspMap;
		// On devices without feature 420 the panel is left untouched, and settings is still
		// replaced.
		if (MainFrameController.currentDevice().supports(420)) {
			
			replayPanel.replayCheck.setSelected(settings.getAntiReplay());
			if(settings.getAntiReplay()) {
				InputValidator.setContainerEnabled(replayPanel.windowLabel, true);
				InputValidator.setContainerEnabled(replayPanel.sizeCombo,true);
				// A stored window of 0 or less selects the first combo entry instead. For example,
				// a window of 0 shows item 0.
				if(settings.getAntiReplayWindow() > 0) {
					replayPanel.sizeCombo.setSelectedItem(settings.getAntiReplayWindow());
				}
				else {
					replayPanel.sizeCombo.setSelectedIndex(0);
				}
			}
			else {
				InputValidator.setContainerEnabled(replayPanel.windowLabel, false);
				InputValidator.setContainerEnabled(replayPanel.sizeCombo,false);
			}
		}
	}
	
}
