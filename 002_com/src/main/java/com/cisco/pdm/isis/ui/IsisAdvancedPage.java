/*
 * Configuration page for IS-IS LSP settings, held in the object returned by
 * RouterIsis.getAuthentication() on the current device. loadSettings copies those values into an
 * LspParametersPanel, validateSettings checks each numeric field against its range, and
 * saveSettings writes the fields back. saveSettings reads the fields with getIntValue and does no
 * checking of its own, so validateSettings must pass first. Listeners keep dependent fields
 * enabled or disabled to match their check boxes and enable the action buttons on any change,
 * which marks the page as edited.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisLspSettings;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IsisAdvancedPage extends ConfigPanel implements ActionListener, ItemListener {

	/**
	 * Created once in the constructor and returned by getPanel; every load, validate and save call
	 * reads or writes these controls.
	 */
	private LspParametersPanel controls;

	public IsisAdvancedPage(PageHost host, ManagerApplet context) {
		super(host, context);
		controls = new LspParametersPanel();
		// controls must be assigned before this point because both helpers dereference it.
		registerListeners();
		attachFieldButtons();
	}

	/**
	 * The first three check boxes get action listeners because actionPerformed toggles fields that
	 * depend on them; the last three get item listeners that only enable the action buttons.
	 */
	private void registerListeners() {
		controls.floodBeforeSpfCheck.addActionListener(this);
		controls.suppressPrefixesCheck.addActionListener(this);
		controls.level1ParamsForLevel2Check.addActionListener(this);
		controls.ignoreLspErrorsCheck.addItemListener(this);
		controls.noAdvertiseOtherLevelCheck.addItemListener(this);
		controls.noAdvertiseOtherProtocolsCheck.addItemListener(this);
	}

	/**
	 * Attaches the page's action buttons to the same ten numeric fields that validateSettings
	 * checks.
	 */
	private void attachFieldButtons() {
		EnterKeyButton buttons = getActionButtons();

		controls.floodCountField.attachButtons(buttons);

		controls.level1CalcIntervalField.attachButtons(buttons);
		controls.level1InitialWaitField.attachButtons(buttons);
		controls.level1MinWaitField.attachButtons(buttons);

		controls.level2CalcIntervalField.attachButtons(buttons);
		controls.level2InitialWaitField.attachButtons(buttons);
		controls.level2MinWaitField.attachButtons(buttons);

		controls.maxLspSizeField.attachButtons(buttons);
		controls.refreshIntervalField.attachButtons(buttons);
		controls.lifetimeField.attachButtons(buttons);
	}

	/**
	 * With IS-IS enabled, the summary panel is hidden and the LSP panel enabled; with it disabled,
	 * the summary shows and the whole LSP panel is disabled. For example, enabled with
	 * level1ParamsForLevel2Check ticked leaves the three level-2 fields disabled.
	 */
	private void setSuppressEnabled(boolean enabled) {
		boolean enable = enabled;
		FormBuilder.setComponentVisible(controls.summaryPanel, !enable);
		InputValidator.setContainerEnabled(controls.lspPanel, enable);
		// setContainerEnabled has just turned every field on, so the fields that depend on check
		// boxes are disabled again where their check box says so.
		if (enable == true) {
            enable = !controls.level1ParamsForLevel2Check.isSelected();
			FormBuilder.setComponentEnabled(controls.level2CalcIntervalField, enable);
			FormBuilder.setComponentEnabled(controls.level2MinWaitField, enable);
			FormBuilder.setComponentEnabled(controls.level2InitialWaitField, enable);

			enable = controls.floodBeforeSpfCheck.isSelected();
			FormBuilder.setComponentEnabled(controls.floodCountField, enable);
		}
	}
	@Override
	public Container getPanel() {
		return controls;
	}

	@Override
	public void loadSettings() {
		RouterIsis isis = MainFrameController.currentDevice().getRouterIsis();
		IsisLspSettings lspSettings = isis.getAuthentication();
		// A fast flood value of 0 means off. For example, 0 gives an unchecked box and a count of
		// 5, while 7 gives a checked box and a count of 7.
		int fd = lspSettings.getFastFlood();
		controls.floodBeforeSpfCheck.setSelected(fd != 0);
		controls.floodCountField.setText((fd == 0) ? Integer.toString(5) : Integer.toString(fd));
		controls.ignoreLspErrorsCheck.setSelected(lspSettings.isIgnoreLspErrors());
		// For example, 3 clears all three boxes, 2 ticks both sub-options, and 1 or 0 ticks only
		// one. Any other value ticks only the suppress box, which validateSettings then rejects.
		int suppressionLevel = lspSettings.getLspFullSuppress();
		controls.suppressPrefixesCheck.setSelected(suppressionLevel != 3);
		controls.noAdvertiseOtherLevelCheck.setSelected(suppressionLevel == 1 || suppressionLevel == 2);
		controls.noAdvertiseOtherProtocolsCheck.setSelected(
				suppressionLevel == 0 || suppressionLevel == 2);
		controls.level1CalcIntervalField.setIntValue(lspSettings.getLevel1GenInterval());
		controls.level1InitialWaitField.setIntValue(lspSettings.getLevel1GenInitialWait());
		controls.level1MinWaitField.setIntValue(lspSettings.getLevel1GenMaxWait());
		controls.level2CalcIntervalField.setIntValue(lspSettings.getLevel2GenInterval());
		controls.level2InitialWaitField.setIntValue(lspSettings.getLevel2GenInitialWait());
		controls.level2MinWaitField.setIntValue(lspSettings.getLevel2GenMaxWait());
		// The stored level-2 timers are loaded even when the same-timers box is ticked; saving
		// then overwrites them with the level-1 values.
		controls.level1ParamsForLevel2Check.setSelected(lspSettings.isSameLevelGenTimers());
		controls.maxLspSizeField.setIntValue(lspSettings.getLspMtu());
		controls.refreshIntervalField.setIntValue(lspSettings.getLspRefreshInterval());
		controls.lifetimeField.setIntValue(lspSettings.getMaxLspLifetime());

		boolean enabled = isis.isEnabled();
		// Runs last so the enabling logic sees the check box states that were just loaded.
		setSuppressEnabled(enabled);
	}

	@Override
	public boolean validateSettings() {
		// The flood count is checked only when flooding is ticked, and must be between 1 and 15.
		if (controls.floodBeforeSpfCheck.isSelected()) {
			if (!InputValidator.validateIntRequired(controls, controls.floodCountField, 1, 15))
				return false;
		}

		// Without this check, saveSettings would reach its final branch and store 0, "other
		// protocols only", when neither sub-option is ticked.
		if (controls.suppressPrefixesCheck.isSelected() && (!controls.noAdvertiseOtherLevelCheck.isSelected()
				&& !controls.noAdvertiseOtherProtocolsCheck.isSelected())) {
			InputValidator.showErrorAndFocus(controls, controls.suppressPrefixesCheck,
					"Select a valid level for suppress IP prefixes.");
			return false;
		}

		// All six timer fields are checked even when level-2 copies level-1. The &&
		// short-circuits, so only the first failing field reports an error.
		if (!(InputValidator.validateIntRequired(controls, controls.level1CalcIntervalField, 1, 120)
				&& InputValidator.validateIntRequired(controls, controls.level1InitialWaitField, 1, 120000)
				&& InputValidator.validateIntRequired(controls, controls.level1MinWaitField, 1, 120000)
				&& InputValidator.validateIntRequired(controls, controls.level2CalcIntervalField, 1, 120)
				&& InputValidator.validateIntRequired(controls, controls.level2InitialWaitField, 1, 120000)
				&& InputValidator.validateIntRequired(controls, controls.level2MinWaitField, 1, 120000))) {
            return false;
        }

        // Maximum LSP size must be 128 to 4352; the refresh interval and lifetime must each be 1
        // to 65535.
        return (InputValidator.validateIntRequired(controls, controls.maxLspSizeField, 128, 4352)
                && InputValidator.validateIntRequired(controls, controls.refreshIntervalField, 1, 65535)
                && InputValidator.validateIntRequired(controls, controls.lifetimeField, 1, 65535));
	}

	@Override
	public void saveSettings() {
		RouterIsis isis = MainFrameController.currentDevice().getRouterIsis();
		IsisLspSettings lspSettings = isis.getAuthentication();

        // An unticked box saves 0, which loadSettings reads back as off.
        int fd = (!controls.floodBeforeSpfCheck.isSelected()) ? 0 : controls.floodCountField.getIntValue();
		lspSettings.setFastFlood(fd);
		lspSettings.setIgnoreLspErrors(controls.ignoreLspErrorsCheck.isSelected());

		// 3: no suppression, 2: both, 1: other level only, 0: other protocols only
		if(!controls.suppressPrefixesCheck.isSelected())
			lspSettings.setLspFullSuppress(3);
		else if (controls.noAdvertiseOtherLevelCheck.isSelected()
				&& controls.noAdvertiseOtherProtocolsCheck.isSelected()) {
			lspSettings.setLspFullSuppress(2);
		} else if (controls.noAdvertiseOtherLevelCheck.isSelected()) {
			lspSettings.setLspFullSuppress(1);
		} else {
			// Reached with the suppress box ticked and only the protocols option ticked, because
			// validateSettings rejects the case where neither is ticked.
			lspSettings.setLspFullSuppress(0);
		}

		lspSettings.setLevel1GenInterval(controls.level1CalcIntervalField.getIntValue());
		lspSettings.setLevel1GenInitialWait(controls.level1InitialWaitField.getIntValue());
		lspSettings.setLevel1GenMaxWait(controls.level1MinWaitField.getIntValue());

		// When level-2 copies level-1, whatever is in the three level-2 fields is ignored.
		if (controls.level1ParamsForLevel2Check.isSelected()) {
			lspSettings.setLevel2GenInterval(controls.level1CalcIntervalField.getIntValue());
			lspSettings.setLevel2GenInitialWait(controls.level1InitialWaitField.getIntValue());
			lspSettings.setLevel2GenMaxWait(controls.level1MinWaitField.getIntValue());
		} else {
			lspSettings.setLevel2GenInterval(controls.level2CalcIntervalField.getIntValue());
			lspSettings.setLevel2GenInitialWait(controls.level2InitialWaitField.getIntValue());
			lspSettings.setLevel2GenMaxWait(controls.level2MinWaitField.getIntValue());
		}

		lspSettings.setLspMtu(controls.maxLspSizeField.getIntValue());
		lspSettings.setLspRefreshInterval(controls.refreshIntervalField.getIntValue());
		lspSettings.setMaxLspLifetime(controls.lifetimeField.getIntValue());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Any item change enables the action buttons so the edit can be applied.
		getActionButtons().setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == controls.suppressPrefixesCheck) {
			boolean enabled = controls.suppressPrefixesCheck.isSelected();
			FormBuilder.setComponentEnabled(controls.noAdvertiseOtherLevelCheck, enabled);
			FormBuilder.setComponentEnabled(controls.noAdvertiseOtherProtocolsCheck, enabled);
		} else if (source == controls.level1ParamsForLevel2Check) {
			boolean enabled = !controls.level1ParamsForLevel2Check.isSelected();
			FormBuilder.setComponentEnabled(controls.level2CalcIntervalField, enabled);
			FormBuilder.setComponentEnabled(controls.level2MinWaitField, enabled);
			FormBuilder.setComponentEnabled(controls.level2InitialWaitField, enabled);
		} else if (source == controls.floodBeforeSpfCheck) {
			boolean enabled = controls.floodBeforeSpfCheck.isSelected();
			FormBuilder.setComponentEnabled(controls.floodCountField, enabled);
		}
		getActionButtons().setEnabled(true);
	}
}
