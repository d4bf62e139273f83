package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ItemEvent;

import javax.swing.JPanel;

/**
 * Editor for the nonstop forwarding (NSF) settings of one OSPF process, shown in an NsfPanel:
 * "nsf cisco [enforce global]", "nsf cisco helper", "nsf ietf [restart-interval]" and
 * "nsf ietf helper [strict-lsa-checking]". Like OspfAdvancedPropertiesEditor it loads a clone of
 * the process, checks and writes the fields in isActive and copies them to the stored process in
 * reset.
 */
public class NsfPropertiesController extends OspfOptionPanel {
	private NsfPanel panel;

	private boolean changed;

	private OspfProcess process;

	public NsfPropertiesController(JPanel panel) {
		// The panel must be an NsfPanel, or the cast throws ClassCastException.
		this.panel = (NsfPanel) panel;
		this.panel.nsfEnable.addItemListener(this);
		this.panel.ietfNsfEnable.addItemListener(this);
		this.panel.ietfHelperMode.addItemListener(this);
	}

	@Override
	void load(OspfProcess process) {
		this.process = process;
		changed = false;
		panel.nsfEnable.setSelected(process.isCiscoCompat());
		panel.nsfCancelOption.setSelected(process.isEnforceGlobal());
		panel.nsfHelperMode.setSelected(process.isNsfCiscoHelper());
		panel.ietfNsfEnable.setSelected(process.isNsfIetf());
		panel.gracePeriodField.setIntValue(process.getRestartInterval());
		panel.ietfHelperMode.setSelected(process.isHelperEnabled());
		panel.strictLsaCheck.setSelected(process.isStrictLsa());
		updateEnabledStates();
	}

	/**
	 * The cancel option follows the Cisco NSF box, the interval the IETF NSF box and strict LSA
	 * checking the IETF helper box.
	 */
	private void updateEnabledStates() {
		panel.nsfCancelOption.setEnabled(panel.nsfEnable.isSelected());
		panel.gracePeriodField.setEnabled(panel.ietfNsfEnable.isSelected());
		panel.strictLsaCheck.setEnabled(panel.ietfHelperMode.isSelected());
	}

	@Override
	public boolean isValid() {
		// Only meaningful after isActive has run. True means the process was modified.
		return changed;
	}

	/**
	 * Checks the interval (1 - 1800) while IETF NSF is on, then writes the fields to the loaded
	 * process; changed records whether anything differed.
	 */
	@Override
	public boolean isActive() {
		boolean ietf = panel.ietfNsfEnable.isSelected();
		int interval = process.getRestartInterval();
		if (ietf) {
			if (!FormValidator.validateIntegerFieldWithDefault(panel, panel.gracePeriodField, 1, 1800))
				return false;
			interval = panel.gracePeriodField.getIntValue();
		}
		boolean cisco = panel.nsfEnable.isSelected();
		boolean enforce = cisco && panel.nsfCancelOption.isSelected();
		boolean helper = panel.ietfHelperMode.isSelected();
		boolean strict = helper && panel.strictLsaCheck.isSelected();

		changed = process.isCiscoCompat() != cisco || process.isEnforceGlobal() != enforce
				|| process.isNsfCiscoHelper() != panel.nsfHelperMode.isSelected()
				|| process.isNsfIetf() != ietf || process.getRestartInterval() != interval
				|| process.isHelperEnabled() != helper || process.isStrictLsa() != strict;
		if (changed) {
			process.setCiscoCompat(cisco);
			process.setEnforceGlobal(enforce);
			process.setNsfCiscoHelper(panel.nsfHelperMode.isSelected());
			process.setNsfIetf(ietf);
			process.setRestartInterval(interval);
			process.setHelperEnabled(helper);
			process.setStrictLsa(strict);
		}
		return true;
	}

	@Override
	OspfProcess buildEntry() {
		OspfProcess edited = process;
		process = null; // forget about it
		return edited;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public String getCaption() {
		return "edit_ospf_process_nsf_properties";
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		updateEnabledStates();
	}

	/**
	 * Copies the edited NSF settings to the process stored in the device's process table.
	 */
	@Override
	void reset() {
		OspfProcessTable table = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable();
		OspfProcess edited = buildEntry();
		OspfProcess entry = table.getProcess(edited.getProcessId());
		if (entry != null) {
			entry.setCiscoCompat(edited.isCiscoCompat());
			entry.setEnforceGlobal(edited.isEnforceGlobal());
			entry.setNsfCiscoHelper(edited.isNsfCiscoHelper());
			entry.setNsfIetf(edited.isNsfIetf());
			entry.setRestartInterval(edited.getRestartInterval());
			entry.setHelperEnabled(edited.isHelperEnabled());
			entry.setStrictLsa(edited.isStrictLsa());
		}
	}

	@Override
	String getLabel() {
		return "Edit OSPF Process NSF Properties";
	}
}
