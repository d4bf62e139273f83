/*
 * Tab panel for hardware-bypass settings of two GigabitEthernet port pairs, 1/1-1/2 and 1/3-1/4.
 * On construction and on each open, readBypassStatus runs "show hardware-bypass" on a worker
 * thread behind a status dialog, updating the status labels and the manual-bypass flags in both
 * the current device's HardwareBypassConfig and its backup's. onOpen copies the current config
 * into the checkboxes, onUpdate writes them back, and actionPerformed ties each pair's
 * stay-in-bypass box to its power-down box.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.HardwareBypassConfig;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.StringTokenizer;

public class HardwareBypassPanel extends PanelController implements ActionListener{

	/**
	 * Built once with the panel; createContent returns this same instance.
	 */
	private BypassPanel view = new BypassPanel();




	public HardwareBypassPanel(TabPage tabPage, ManagerApplet applet) {
		super(tabPage, applet);
		readBypassStatus();
		addListeners();
	}


	public Container createContent() {
		return view;
	}

	/**
	 * All seven controls share this listener, so any click enables Apply.
	 */
	void addListeners(){
       view.enableBypassPowerDown1.addActionListener(this);
       view.stayInBypass1.addActionListener(this);
       view.bypassNow1.addActionListener(this);
       view.enableBypassPowerDown2.addActionListener(this);
       view.stayInBypass2.addActionListener(this);
       view.bypassNow2.addActionListener(this);
       view.bootDelayCheck.addActionListener(this);
 	}

	/**
	 * Also toggles the reset button along with the controls.
	 */
	void setControlsEnabled(boolean flag) {
		view.enableBypassPowerDown1.setEnabled(flag);
		view.stayInBypass1.setEnabled(flag);
		view.bypassNow1.setEnabled(flag);
		view.enableBypassPowerDown2.setEnabled(flag);
		view.stayInBypass2.setEnabled(flag);
		view.bypassNow2.setEnabled(flag);
		view.bootDelayCheck.setEnabled(flag);
		getResetButton().setEnabled(flag);
	}

	public void onOpen(){
		readBypassStatus();
		HardwareBypassConfig userConfig = MainFrameController.currentDevice().getCertStore();
		view.enableBypassPowerDown1.setSelected(userConfig.getPowerDown12());
		view.stayInBypass1.setSelected(userConfig.getPowerUp12());
		view.bypassNow1.setSelected(userConfig.getManual12());

		// The second pair is loaded only for a traffic appliance; otherwise those boxes keep their
		// current state.
		if(MainFrameController.currentDevice().isTrafficAppliance()) {
			view.enableBypassPowerDown2.setSelected(userConfig.getPowerDown34());
			view.stayInBypass2.setSelected(userConfig.getPowerUp34());
			view.bypassNow2.setSelected(userConfig.isManual34());
		}
		view.bootDelayCheck.setSelected(userConfig.getBootDelay());
		// Each stay-in-bypass box is enabled only while its power-down box is checked, the same
		// rule actionPerformed applies.
		view.stayInBypass1.setEnabled(view.enableBypassPowerDown1.isSelected());
		view.stayInBypass2.setEnabled(view.enableBypassPowerDown2.isSelected());
	}

	public void onItemChanged(ItemEvent e){

		getApplyButton().setEnabled(true);
	}

	public boolean isValid(){

		return true;
	}
	
	public void readBypassStatus(){

		StatusDialog progressDialog = StatusDialog.getInstance(view);
		progressDialog.progressBar.setIndeterminate(true);
		progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		progressDialog.setStatusText("");
		progressDialog.setPhaseText("Please wait while reading hardware bypass data from the device");
		// The thread starts before the dialog is shown, so reading goes on while it is visible;
		// the thread hides it when done.
		Thread t = new ReadBypassThread(progressDialog);
		t.start();
		progressDialog.setVisible(true);

	}

	class ReadBypassThread extends Thread {
		StatusDialog dialog;

		public ReadBypassThread(StatusDialog dialog) {
			setName("BypassCtrl.SendCommandThread");
			this.dialog = dialog;
		}

		public void run() {
			HardwareBypassConfig userConfig = MainFrameController.currentDevice().getCertStore();
			
			// The backup device's config receives the same flags as the current one from the same
			// report.
			HardwareBypassConfig primaryUserConfig = MainFrameController.currentDevice().getBackup().getCertStore();
			String result = MainFrameController.getConfigHelper().handle("show hardware-bypass");
			// Each output line is checked on its own, so a line naming both ranges can set both
			// pairs.
			StringTokenizer stringTokenizer = new StringTokenizer(result , "\n");
			String line="";
			while(stringTokenizer.hasMoreTokens()){
				line = stringTokenizer.nextToken();
				if(line.contains("GigabitEthernet")){
					// Matching is by exact substring, with two spaces before Enable or Disable; a
					// line in any other form changes nothing, leaving the label and flags as they
					// were.
					if(line.contains("GigabitEthernet 1/1-1/2  Enable")){
						// Passes false as the second argument here, while onUpdate passes true.
						userConfig.setManual12(true, false);
						primaryUserConfig.setManual12(true, false);
						view.bypassStatusValue1.setText("Enabled");
					}else if(line.contains("GigabitEthernet 1/1-1/2  Disable")){
						userConfig.setManual12(false, false);
						primaryUserConfig.setManual12(false, false);
						view.bypassStatusValue1.setText("Disabled");
					}
					if(line.contains("GigabitEthernet 1/3-1/4  Enable")){
						userConfig.setManual34Flagged(true, false);
						primaryUserConfig.setManual34Flagged(true, false);
						view.bypassStatusValue2.setText("Enabled");
					}else if(line.contains("GigabitEthernet 1/3-1/4  Disable")){
						userConfig.setManual34Flagged(false, false);
						primaryUserConfig.setManual34Flagged(false, false);
						view.bypassStatusValue2.setText("Disabled");
					}
				}
			}
			dialog.setVisible(false);
		}
	}

	public void onUpdate() {
		HardwareBypassConfig userConfig = MainFrameController.currentDevice().getCertStore();
		userConfig.setPowerDown12(view.enableBypassPowerDown1.isSelected());
		userConfig.setPowerUp12(view.stayInBypass1.isSelected());
		userConfig.setManual12(view.bypassNow1.isSelected(), true);
		// The second-pair values are written even on devices where onOpen skipped loading them.
		userConfig.setPowerDown34(view.enableBypassPowerDown2.isSelected());
		userConfig.setPowerUp34(view.stayInBypass2.isSelected());
		userConfig.setManual34Flagged(view.bypassNow2.isSelected(), true);
		userConfig.setBootDelay(view.bootDelayCheck.isSelected());
	}

	public void actionPerformed(ActionEvent e){

		Object source= e.getSource();
		// Example: unchecking power-down 1 also clears and disables stay-in-bypass 1; checking it
		// again re-enables that box but leaves it unchecked.
		if((source == view.enableBypassPowerDown1) && (!view.enableBypassPowerDown1.isSelected()))
    		view.stayInBypass1.setSelected(false);
		if((source == view.enableBypassPowerDown2) && (!view.enableBypassPowerDown2.isSelected()))
    		view.stayInBypass2.setSelected(false);
		view.stayInBypass1.setEnabled(view.enableBypassPowerDown1.isSelected());
		view.stayInBypass2.setEnabled(view.enableBypassPowerDown2.isSelected());
		getApplyButton().setEnabled(true);

	}

}
