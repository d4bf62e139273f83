/*
 * Edits the IS-IS overload bit, startup overload behaviour, prefix suppression, PRC timers and
 * per-level SPF timers held in the SPF object of the level returned by getLevel(global). load
 * copies that object into the controls and then applies enable rules; the listeners keep dependent
 * fields enabled as boxes change and switch on the action buttons; validate checks ranges; save
 * writes the controls back into the same object. Enablement affects stored values: save treats
 * disabled suppression boxes as unselected and honours the startup box only while it is enabled.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisRouterConfig;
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

/**
 * Panel for IS-IS overload and SPF/PRC timer settings.
 */
public class IsisSettingsPanel extends ConfigPanel implements ActionListener,
ItemListener {

	/**
	 * All widgets read and written by this panel are fields of this one container, which getPanel
	 * returns.
	 */
	private IsisOverloadSpfPanel controls = new IsisOverloadSpfPanel();
	/**
	 * Selects the level in both load and save, and when true also hides the honour-external row.
	 */
	private final boolean global;

	//--------------------------------------------------------------------------------------------

	public IsisSettingsPanel(PageHost host, ManagerApplet context, boolean global) {
		super(host, context);
		this.global = global;
		addListeners();
		initValueFilters();
	}

	/**
	 * Boxes that gate other fields use ActionListener, which fires on user clicks, while the
	 * radios and remaining boxes use ItemListener, which also fires when setSelected changes their
	 * state.
	 */
	private void addListeners() {
		controls.ignoreHopCheck.addActionListener(this);
		controls.startupBehaviourCheck.addActionListener(this);
		controls.useLevel1ValuesCheck.addActionListener(this);
		controls.untilConvergedRadio.addItemListener(this);
		controls.afterRebootRadio.addItemListener(this);
		controls.noProtocolPrefixCheck.addItemListener(this);
		controls.noLevelPrefixCheck.addItemListener(this);
		controls.honourExternalCheck.addItemListener(this);
	}

	/**
	 * Every numeric field is bound to the same action button set.
	 */
	private void initValueFilters() {
		EnterKeyButton acts = getActionButtons();
		controls.overloadTimeField.bindActionButtons(acts);
		controls.l1SpfIntervalField.bindActionButtons(acts);
		controls.l1SpfInitialField.bindActionButtons(acts);
		controls.l1SpfMinField.bindActionButtons(acts);
		controls.l2SpfIntervalField.bindActionButtons(acts);
		controls.l2SpfInitialField.bindActionButtons(acts);
		controls.l2SpfMinField.bindActionButtons(acts);
		controls.prcIntervalField.bindActionButtons(acts);
		controls.prcInitialField.bindActionButtons(acts);
		controls.prcMinField.bindActionButtons(acts);
	}

	private void updateEnabledState(boolean enabled) {
		// This local shadows the field and means "IS-IS is enabled"; the constructor flag is read
		// below as this.global.
		boolean global = enabled;
		// The spacer row shows only while IS-IS is disabled.
		FormBuilder.setRowVisible(controls.spacer, !global);
		InputValidator.setContainerEnabled(controls.prcPanel, global);
		// Hidden whenever the panel was built with global true, whatever the enabled state.
		if (this.global)
			FormBuilder.setRowVisible(controls.honourExternalCheck, false);
		// Dependent rules run only when enabled; when disabled, only prcPanel's contents are
		// switched off here and the other fields keep their state.
		if (global) {
			// Same rules as actionPerformed applies on clicks, so the loaded state matches what
			// clicking would produce.
			boolean honoured = controls.ignoreHopCheck.isSelected();
			FormBuilder.setFieldEnabled(controls.startupBehaviourCheck, honoured);
			FormBuilder.setFieldEnabled(controls.noLevelPrefixCheck, honoured);
			FormBuilder.setFieldEnabled(controls.noProtocolPrefixCheck, honoured);
			// Example: overload on, startup on, after-reboot selected gives an enabled radio group
			// and overload time field; with overload off both are disabled regardless of the
			// startup box.
			boolean startupAfterReboot = controls.ignoreHopCheck.isSelected()
			&& controls.startupBehaviourCheck.isSelected();
			InputValidator.setContainerEnabled(controls.untilConvergedRadio.getParent(), startupAfterReboot);
			FormBuilder.setFieldEnabled(controls.overloadTimeField, controls.afterRebootRadio.isSelected()
					&& startupAfterReboot);
			// When level-1 values are shared, the three level-2 fields are disabled.
			boolean level2Values = !controls.useLevel1ValuesCheck.isSelected();
			FormBuilder.setFieldEnabled(controls.l2SpfIntervalField, level2Values);
			FormBuilder.setFieldEnabled(controls.l2SpfInitialField, level2Values);
			FormBuilder.setFieldEnabled(controls.l2SpfMinField, level2Values);
		}
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public Container getPanel() {
		return controls;
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public void load() {
		// Used only for isEnabled at the end of load.
		RouterIsis config =
			MainFrameController.currentDevice().getRouterIsis();
		IsisRouterConfig ispConfig =
			MainFrameController.currentDevice().getRouterIsis().getLevel(global).getSpf();

		// Encoding: 0 or 2 leaves the startup box untouched, 1 means until converged, and any
		// other value is the overload time. Example: 600 checks startup, selects after-reboot and
		// puts 600 in the time field.
		int startupBehaviour = ispConfig.getStartupMode();

		controls.ignoreHopCheck.setSelected(ispConfig.isOverloadBit());
		// Nothing resets the startup box or radios in this branch, so they keep their earlier
		// state.
		if (startupBehaviour == 0
				|| startupBehaviour == 2) {
			// no need to affect state of other fields
		} else {
			controls.startupBehaviourCheck.setSelected(true);
			// 1 means until converged, other values are the overload time
			if (startupBehaviour == 1) {
				controls.untilConvergedRadio.setSelected(true);
			} else {
				controls.afterRebootRadio.setSelected(true);
				controls.overloadTimeField.setIntValue(startupBehaviour);
			}
		}

		controls.noProtocolPrefixCheck.setSelected(ispConfig
				.isSuppressExternal());
		controls.noLevelPrefixCheck.setSelected(ispConfig
				.isSuppressInterlevel());

		// The mapping is not by name: prcIntervalField holds the initial wait, prcInitialField the
		// short wait and prcMinField the long wait; the SPF fields follow the same pattern for
		// each level.
		controls.prcIntervalField.setIntValue(ispConfig
				.getPrcInitialWait());
		controls.prcInitialField.setIntValue(ispConfig
				.getPrcShortWait());
		controls.prcMinField.setIntValue(ispConfig
				.getPrcLongWait());
		controls.l1SpfIntervalField.setIntValue(ispConfig
				.getSpfLevel1Initial());
		controls.l1SpfInitialField.setIntValue(ispConfig
				.getSpfLevel1Short());
		controls.l1SpfMinField.setIntValue(ispConfig
				.getSpfLevel1Long());
		controls.l2SpfIntervalField.setIntValue(ispConfig
				.getSpfLevel2Initial());
		controls.l2SpfInitialField.setIntValue(ispConfig
				.getSpfLevel2Short());
		controls.l2SpfMinField.setIntValue(ispConfig
				.getSpfLevel2Long());
		// Both level sets are filled before the shared flag is applied, so unsharing later shows
		// the stored level-2 values.
		controls.useLevel1ValuesCheck.setSelected(ispConfig
				.isSpfLevelsShared());
		controls.honourExternalCheck.setSelected(ispConfig
				.isUseExternalMetrics());

		// Runs last so enablement reflects the values just loaded.
		updateEnabledState(config.isEnabled());
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public boolean validate() {
		// Checks run in order and stop at the first failure, each showing its own error: overload
		// time 5 to 86400 when after-reboot startup is chosen; a radio choice when the startup box
		// is enabled and checked; then the PRC, level-1 and, only when level-1 values are not
		// shared, level-2 timers. Interval fields take 1 to 120 and the other two 1 to 120000.
		// Example: a level-1 interval of 121 fails there, and no later field is checked.
		if (controls.startupBehaviourCheck.isSelected()
				&& controls.afterRebootRadio.isSelected()
				&& !InputValidator.validateIntRequired(controls,
						controls.overloadTimeField, 5, 86400))
			return false;
		else if (controls.startupBehaviourCheck.isEnabled()
				&& controls.startupBehaviourCheck.isSelected()
				&& !controls.afterRebootRadio.isSelected()
				&& !controls.untilConvergedRadio.isSelected()) {
			InputValidator.showErrorAndFocus(
					controls,
					controls.startupBehaviourCheck,
			"Select a valid on startup behaviour");
			return false;
		} else if (InputValidator.validateIntRequired(controls,
				controls.prcIntervalField, 1, 120)
				&& InputValidator.validateIntRequired(controls,
						controls.prcInitialField, 1, 120000)
						&& InputValidator.validateIntRequired(controls,
								controls.prcMinField, 1, 120000)
								&& InputValidator.validateIntRequired(controls,
										controls.l1SpfIntervalField, 1, 120)
										&& InputValidator.validateIntRequired(controls,
												controls.l1SpfInitialField, 1, 120000)
												&& InputValidator.validateIntRequired(controls,
														controls.l1SpfMinField, 1, 120000)
														&& (controls.useLevel1ValuesCheck.isSelected() || InputValidator
																.validateIntRequired(controls, controls.l2SpfIntervalField,
																		1, 120))
																		&& (controls.useLevel1ValuesCheck.isSelected() || InputValidator
																				.validateIntRequired(controls, controls.l2SpfInitialField,
																						1, 120000))
																						&& (controls.useLevel1ValuesCheck.isSelected() || InputValidator
																								.validateIntRequired(controls, controls.l2SpfMinField, 1, 120000)))
																								return true;
		else
			return false;
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public void save() {
		// The same level object that load read from.
		IsisRouterConfig ctx =
			MainFrameController.currentDevice().getRouterIsis().getLevel(
					global).getSpf();

		ctx.setOverloadBit(controls.ignoreHopCheck.isSelected());
		// A disabled or unchecked startup box writes 0; until-converged writes 1; after-reboot
		// writes the field value, e.g. 600, which load reads back as after-reboot with 600.
		if (controls.startupBehaviourCheck.isEnabled() && controls.startupBehaviourCheck.isSelected()) {
			if (controls.untilConvergedRadio.isSelected()) {
				ctx.setStartupMode(1);
			} else if (controls.afterRebootRadio.isSelected()) {
				ctx.setStartupMode(controls.overloadTimeField.getIntValue());
			}
		} else {
			ctx.setStartupMode(0);
		}
		// Counts only while enabled, so turning the overload bit off stores both suppression flags
		// as false.
		ctx.setSuppressExternal(controls.noProtocolPrefixCheck.isEnabled()
				&& controls.noProtocolPrefixCheck.isSelected());
		ctx.setSuppressInterlevel(controls.noLevelPrefixCheck.isEnabled()
				&& controls.noLevelPrefixCheck.isSelected());

		// Written with the same crossed field-to-setter mapping load uses, so values round-trip.
		ctx.setPrcInitialWait(controls.prcIntervalField.getIntValue());
		ctx.setPrcShortWait(controls.prcInitialField.getIntValue());
		ctx.setPrcLongWait(controls.prcMinField.getIntValue());
		// When shared, the level-1 fields go through the combined setters with 0 as the second
		// argument and the level-2 fields are not written.
		if (controls.useLevel1ValuesCheck.isSelected()) {
			ctx.setSpfInitial(controls.l1SpfIntervalField.getIntValue(),
					0);
			ctx.setSpfShort(controls.l1SpfInitialField.getIntValue(),
					0);
			ctx.setSpfLong(controls.l1SpfMinField.getIntValue(),
					0);
		} else {
			ctx.setSpfLevel1Initial(controls.l1SpfIntervalField
					.getIntValue());
			ctx.setSpfLevel1Short(controls.l1SpfInitialField.getIntValue());
			ctx.setSpfLevel1Long(controls.l1SpfMinField.getIntValue());
			ctx.setSpfLevel2Initial(controls.l2SpfIntervalField
					.getIntValue());
			ctx.setSpfLevel2Short(controls.l2SpfInitialField.getIntValue());
			ctx.setSpfLevel2Long(controls.l2SpfMinField.getIntValue());
		}
		// Written even when its row is hidden.
		ctx.setUseExternalMetrics(controls.honourExternalCheck.isSelected());

	}

	//--------------------------------------------------------------------------------------------
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the after-reboot radio changes enablement here, and it looks only at that radio's
		// selection.
		if (e.getSource() == controls.afterRebootRadio) {
			FormBuilder.setFieldEnabled(controls.overloadTimeField, controls.afterRebootRadio.isSelected());
		}
		// Any item change enables the action buttons.
		getActionButtons().setEnabled(true);
	}

	//--------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();

		// Same cascade as updateEnabledState, run for the box that was clicked.
		if (source == controls.ignoreHopCheck) {
			boolean honoured = controls.ignoreHopCheck.isSelected();
			FormBuilder.setFieldEnabled(controls.startupBehaviourCheck, honoured);
			FormBuilder.setFieldEnabled(controls.noLevelPrefixCheck, honoured);
			FormBuilder.setFieldEnabled(controls.noProtocolPrefixCheck, honoured);
			boolean startupAfterReboot = controls.ignoreHopCheck.isSelected()
			&& controls.startupBehaviourCheck.isSelected();
			InputValidator.setContainerEnabled(controls.untilConvergedRadio.getParent(), startupAfterReboot);
			FormBuilder.setFieldEnabled(controls.overloadTimeField, controls.afterRebootRadio.isSelected()
					&& startupAfterReboot);
		} else if (source == controls.startupBehaviourCheck) {
			// Re-enables the radio group and time field from the startup box alone, without
			// checking the overload box.
			boolean startupAfterReboot = controls.startupBehaviourCheck.isSelected();
			InputValidator.setContainerEnabled(controls.untilConvergedRadio.getParent(), startupAfterReboot);
			FormBuilder.setFieldEnabled(controls.overloadTimeField, controls.afterRebootRadio.isSelected()
					&& startupAfterReboot);
		} else if (source == controls.useLevel1ValuesCheck) {
			// Checked means shared values, so the level-2 fields are disabled.
			boolean level2Values = !controls.useLevel1ValuesCheck.isSelected();
			FormBuilder.setFieldEnabled(controls.l2SpfIntervalField, level2Values);
			FormBuilder.setFieldEnabled(controls.l2SpfInitialField, level2Values);
			FormBuilder.setFieldEnabled(controls.l2SpfMinField, level2Values);
		}
		// Any gating click enables the action buttons.
		getActionButtons().setEnabled(true);

	}

}
