/*
 * Drives the general BGP settings page. onOpen copies the device's BgpConfig into a
 * BgpGeneralPanel and wires listeners. isValid checks the form when BGP is enabled, and onUpdate
 * writes the form back into the same BgpConfig, or resets it and the form to defaults when BGP is
 * unticked. Some check boxes write straight into the config as they change, while text fields and
 * the rest only enable the apply button. Graceful-restart controls are handled only when the
 * firewall reports feature 260, and applyChanges adds a removal confirmation and context refresh
 * in the system frame.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.AddressAssignmentMode;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.DocumentUpdateListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class BgpNeighborPanel extends PanelController {
	private final BgpGeneralPanel form;
	/**
	 * Loaded in onOpen; the box listeners and onUpdate modify this object in place.
	 */
	private BgpConfig neighbor;
	/**
	 * Set true only by the dot-notation listener, onUpdate and applyChanges, and reported by
	 * hasChanges.
	 */
	private boolean changed = false;
	/**
	 * Read once at construction, so the extended controls are filled, wired and validated only if
	 * the feature was on at that point.
	 */
	private final boolean supportsExtended;

	public BgpNeighborPanel(TabPage page, ManagerApplet context) {
		super(page, context);
		supportsExtended = Firewall.getInstance().isFeatureEnabled(260);
		form = new BgpGeneralPanel(context);

		// Registered here, before onOpen, so the initial setSelected in onOpen enables or disables
		// the controls whenever it changes the box state.
		form.enableBgpBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
				setControlsEnabled(enabled);
			}
		});

		form.limitAsNumbersBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean enabled = e.getStateChange() == ItemEvent.SELECTED;
				form.asNumbersCountField.setEnabled(enabled);
				form.asNumbersRangeLabel.setEnabled(enabled);
			}
		});

		// Controls start disabled; selecting the enable box in onOpen fires the listener above to
		// turn them on.
		setControlsEnabled(false);
	}

	@Override
	public BgpGeneralPanel createContent() {
		// No content is returned for a phase-two device outside the system frame.
		if (MainFrameController.currentDevice().isPhaseTwo()
				&& !MainFrameController.getInstance2().isSystemFrame())
			return null;
		return form;
	}

	@Override
	public void onOpen() {
		neighbor = MainFrameController.currentDevice().getObjectGroups();
		form.enableBgpBox.setSelected(neighbor.hasAsn());
		form.useDotNotationBox.setSelected(neighbor.getAsDot());
		if (neighbor.hasAsn())
			form.asNumberField.setText(neighbor.getAsn());
		form.enforceFirstAsBox.setSelected(neighbor.getEnforceFirstAs());
		form.fastExternalFalloverBox.setSelected(neighbor.getFastExternalFallover());
		form.holdTimeField.setIntValue(neighbor.getHoldTime());
		form.keepaliveField.setIntValue(neighbor.getKeepaliveInterval());
		form.logNeighborChangesBox.setSelected(neighbor.getLogNeighborChanges());

		// The limit box is only ticked here, not cleared; its constructor listener then enables
		// the count field and range label.
		if (neighbor.hasMaxAsLimit()) {
			form.asNumbersCountField.setIntValue(neighbor.getMaxAsLimit());
			form.limitAsNumbersBox.setSelected(true);
		}

		if (neighbor.hasMinHoldTime())
			form.minHoldTimeField.setIntValue(neighbor.getMinHoldTime());

		form.tcpPathMtuBox.setSelected(neighbor.getPathMtuDiscovery());

		if (supportsExtended) {
			form.gracefulRestartBox.setSelected(neighbor.getGracefulRestart());
			form.restartTimeField.setIntValue(neighbor.getRestartTime());
			form.stalePathTimeField.setIntValue(neighbor.getStalepathTime());
		}
		// The router ID field shows either an address or a cluster pool; with neither, it keeps
		// its current state.
		if (neighbor.hasRouterId()) {
			form.routerIdField.setAddress(neighbor.getRouterId());
		} else if (neighbor.hasClusterPool()) {
			form.routerIdField.setPoolName(neighbor.getClusterPool());
		}

		// Listeners are added only after the form is filled, so loading the values above does not
		// set changed, push values back into the config or enable apply.
		final EnterKeyButton applyButton = getApplyButton();
		form.asNumberField.getDocument().addDocumentListener(
				new DocumentListener() {
					@Override
					public void changedUpdate(DocumentEvent e) {
						((JButton) applyButton).setEnabled(true);
					}

					@Override
					public void insertUpdate(DocumentEvent e) {
						((JButton) applyButton).setEnabled(true);
					}

					@Override
					public void removeUpdate(DocumentEvent e) {
						((JButton) applyButton).setEnabled(true);
					}
				});
		// This is the only listener that sets changed; the enforce-first-AS, fallover, log and
		// path MTU boxes below write into the config without it.
		form.useDotNotationBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				neighbor.setAsDot(e.getStateChange() == ItemEvent.SELECTED);
				changed = true;
			}
		});
		form.enableBgpBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				((JButton) applyButton).setEnabled(true);
			}
		});

		form.enforceFirstAsBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				neighbor.setEnforceFirstAs(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		form.fastExternalFalloverBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				neighbor.setFastExternalFallover(e.getStateChange() == ItemEvent.SELECTED);

			}
		});
		form.holdTimeField.attachApplyButton(applyButton);
		form.keepaliveField.attachApplyButton(applyButton);
		form.logNeighborChangesBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				neighbor.setLogNeighborChanges(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		form.asNumbersCountField.attachApplyButton(applyButton);
		form.limitAsNumbersBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				((JButton) applyButton).setEnabled(true);
			}
		});

		form.minHoldTimeField.attachApplyButton(applyButton);
		form.tcpPathMtuBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				neighbor.setPathMtuDiscovery(e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		if (supportsExtended) {
			form.gracefulRestartBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					((JButton) applyButton).setEnabled(true);
				}
			});

			form.restartTimeField.attachApplyButton(applyButton);
			form.stalePathTimeField.attachApplyButton(applyButton);
		}
		// Only the event for a newly selected router-ID type enables apply, not the deselection of
		// the previous one.
		form.routerIdField.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					((JButton) applyButton).setEnabled(true);
			}
		});
		// Edits in either the address text or the pool editor text enable apply.
		form.routerIdField.addressField.getDocument()
				.addDocumentListener(new DocumentUpdateListener() {
					@Override
					public void documentChanged(DocumentEvent e) {
						((JButton) applyButton).setEnabled(true);
					}
				});
		form.routerIdField.poolField.getEditorField().getDocument()
				.addDocumentListener(new DocumentUpdateListener() {
					@Override
					public void documentChanged(DocumentEvent e) {
						((JButton) applyButton).setEnabled(true);
					}
				});

		enableOnCompletion();
	}

	@Override
	public void onUpdate() {
		if (form.enableBgpBox.isSelected()) {
			neighbor.setAsn(form.asNumberField.getText());
			// A dotted AS number with dot notation off sets changed even if nothing else moved.
			if (!form.useDotNotationBox.isSelected()
					&& form.asNumberField.getText().contains("."))
				changed = true;
			// Negative field values are replaced by defaults and shown in the field; a keepalive
			// of -1, for example, is stored and displayed as 60.
			int value = form.holdTimeField.getIntValue();
			if (value < 0) {
				value = 180;
				form.holdTimeField.setIntValue(value);
			}
			neighbor.setHoldTime(value);

			value = form.keepaliveField.getIntValue();
			if (value < 0) {
				value = 60;
				form.keepaliveField.setIntValue(value);
			}
			neighbor.setKeepaliveInterval(value);

			// With the limit unticked, null is stored rather than the count text.
			if (form.limitAsNumbersBox.isSelected())
				neighbor.setMaxAsLimit(form.asNumbersCountField.getIntValue());
			else
				neighbor.setMaxAsLimit(null);
			// Address mode only sets the router ID object and leaves any pool value as is. Pool
			// mode clears the ID and stores the pool name. Automatic mode clears both.
			AddressAssignmentMode mode = form.routerIdField.getSelectedType();
			if (mode == AddressAssignmentMode.ADDRESS) {
				neighbor.setRouterIdObject((NetworkObject) form.routerIdField.addressField
						.parseAddress(0));
			} else if (mode == AddressAssignmentMode.CLUSTER_POOL) {
				neighbor.setRouterIdObject(null);
				neighbor.setClusterPool(form.routerIdField.getPool()
						.toString());
			} else if (mode == AddressAssignmentMode.AUTOMATIC) {
				neighbor.setRouterIdObject(null);
				neighbor.setClusterPool(null);
			}

			value = form.minHoldTimeField.getIntValue();
			// A negative min hold time clears the setting to null instead of taking a default.
			neighbor.setMinHoldTime(value < 0 ? null : Integer.valueOf(value));

			if (supportsExtended) {
				// The restart and stale-path defaults are 120 and 360; the graceful-restart flag
				// itself comes from its box.
				value = form.restartTimeField.getIntValue();
				if (value < 0) {
					value = 120;
					form.restartTimeField.setIntValue(value);
				}
				neighbor.setRestartTime(value);

				value = form.stalePathTimeField.getIntValue();
				if (value < 0) {
					value = 360;
					form.stalePathTimeField.setIntValue(value);
				}
				neighbor.setStalepathTime(value);
				neighbor.setGracefulRestart(form.gracefulRestartBox
						.isSelected());
			}
		} else {
			// With BGP disabled, the config is reset and the form is set to fixed values (hold
			// 180, keepalive 60, restart 120, stale path 360), with the two restart timer fields
			// disabled.
			neighbor.resetToDefaults();
			form.useDotNotationBox.setSelected(false);
			form.asNumberField.setText(null);
			form.enforceFirstAsBox.setSelected(true);
			form.fastExternalFalloverBox.setSelected(true);
			form.holdTimeField.setIntValue(180);
			form.keepaliveField.setIntValue(60);
			form.logNeighborChangesBox.setSelected(true);
			form.asNumbersCountField.setText(null);
			form.limitAsNumbersBox.setSelected(false);
			form.minHoldTimeField.setText(null);
			form.tcpPathMtuBox.setSelected(true);
			if (supportsExtended) {
				form.gracefulRestartBox.setSelected(false);
				form.restartTimeField.setIntValue(120);
				form.stalePathTimeField.setIntValue(360);
				form.restartTimeField.setEnabled(false);
				form.stalePathTimeField.setEnabled(false);
			}
		}
	}

	@Override
	public boolean isValid() {
		if (form.enableBgpBox.isSelected()) {
			// Versions from 9.2 up to but not including 9.3 refuse BGP when AppState.isAnyMode()
			// holds; 9.25 is refused, while 9.3 passes.
			float version = Firewall.getInstance().getVersionFloat();
			if (version >= 9.2F && version < 9.3F && AppState.isAnyMode()) {
				StandardDialog2.showTitledMessage(
						form,
						"Error",
						"BGP is not supported in Clustering environment",
						2);
				return false;
			}
		}
		// Every check below applies only when BGP is enabled.
		if (!form.enableBgpBox.isSelected())
			return true;

		RouterIdPanel p = form.routerIdField;
		// The router ID is checked by parsing it; an IllegalArgumentException's message is shown
		// and the failing field is focused, and automatic mode needs no check.
		switch (p.getSelectedType()) {
		case ADDRESS:
			try {
				p.addressField.parseAddress(0);
			} catch (IllegalArgumentException e) {
				MessageDialogs.showErrorAndFocus(form, p.addressField,
						e.getMessage());
				return false;
			}
			break;
		case CLUSTER_POOL:
			try {
				p.getPool().toString();
			} catch (IllegalArgumentException e1) {
				MessageDialogs.showErrorAndFocus(form, p.poolField,
						e1.getMessage());
				return false;
			}
			break;
		default:
			break;
		}
		// The AS number must pass the unsigned check before the dot-notation prompts read it.
		if (!MessageDialogs.validateUnsignedField(form.asNumberField.getText(),
				"Error", "AS Number"))
			return false;

		if (form.asNumberField.getText().trim().contains(".")
				&& !form.useDotNotationBox.isSelected()) {
			ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow");
			b.append(new WrappingLabel(
					"You entered a decimal AS value but did not enable the dot notation. If the dot notation is not enabled, the AS value will be converted to a integer.\n\nWould you like to enable the dot notation?"));
			int result = FrameDialog.showOptionDialog(form, "Warning", true,
					b.getPanel(), "Enable Dot Notation",
					"Proceed with Dot Notation Disabled", null, null, null,
					"Cancel", null, false);
			// Result 0 accepts as is, 1 switches dot notation on, 4 cancels. Every result except
			// cancel goes on to the remaining checks.
			if (result == 4) {
				return false;
			} else if (result == 1) {
				form.useDotNotationBox.setSelected(true);
			}
		}

		// Dot notation on with a plain number above 65535, e.g. 70000, prompts, while 65000 does
		// not. Results 0 and 1 return true at once, skipping the range and timer checks below; 4
		// cancels.
		if (!form.asNumberField.getText().trim().contains(".")
				&& form.useDotNotationBox.isSelected()
				&& Long.valueOf(form.asNumberField.getText().trim()) > 65535) {
			ExtendedFormBuilder b = new ExtendedFormBuilder("pref:grow");
			b.append(new WrappingLabel(
					"You entered a integer AS value but enabled the dot notation. If the dot notation is enabled, the AS value will be converted to a decimal value.\n\nWould you like to disable the dot notation?"));
			int result = FrameDialog.showOptionDialog(form, "Warning", true,
					b.getPanel(), "Disable Dot Notation",
					"Proceed with Dot Notation Enabled", null, null, null,
					"Cancel", null, false);
			if (result == 0) {
				return true;
			} else if (result == 4) {
				return false;
			} else if (result == 1) {
				form.useDotNotationBox.setSelected(false);
				return true;
			}
		}

		// Blank timer fields skip the range check here.
		if (!form.holdTimeField.isBlank()) {
			if (!MessageDialogs.validateIntegerFieldWithDefault(form,
					form.holdTimeField, 0, 65535)) {
				return false;
			}
		}

		if (!form.keepaliveField.isBlank()) {
			if (!MessageDialogs.validateIntegerFieldWithDefault(form,
					form.keepaliveField, 0, 65535)) {
				return false;
			}
		}
		// The AS count is checked only when the limit box is ticked, with range 1 to 254.
		if (form.limitAsNumbersBox.isSelected()) {
			if (!MessageDialogs.validateIntegerFieldWithDefault(form,
					form.asNumbersCountField, 1, 254)) {
				return false;
			}
		}

		if (!form.minHoldTimeField.isBlank()) {
			if (!MessageDialogs.validateIntegerFieldWithDefault(form,
					form.minHoldTimeField, 0, 65535)) {
				return false;
			}
		}

		// Negative values count as the defaults 60 and 180 for the cross-field checks, matching
		// what onUpdate stores.
		int keepAlive = form.keepaliveField.getIntValue();
		if (keepAlive < 0) {
			keepAlive = 60;
		}
		int holdTime = form.holdTimeField.getIntValue();
		if (holdTime < 0) {
			holdTime = 180;
		}
		// Zero keepalive is allowed only together with zero hold time.
		if (keepAlive == 0 && holdTime != 0) {
			MessageDialogs.showErrorAndFocus(
					form,
					form.keepaliveField,
					"The "
							+ form.keepaliveField.getName()
							+ " cannot be zero when than the "
							+ form.holdTimeField.getName()
							+ " is non-zero.");
			return false;
		}
		// A nonzero hold time must exceed the keepalive: keepalive 60 with hold 60 fails, but hold
		// 61 passes, and hold 0 skips this rule.
		if (holdTime != 0 && holdTime <= keepAlive) {
			MessageDialogs.showErrorAndFocus(form, form.holdTimeField,
					"The " + form.holdTimeField.getName()
							+ " must be greater than the "
							+ form.keepaliveField.getName() + ".");
			return false;
		}
		// A negative min hold time passes this check, while 200 against a hold time of 180 fails.
		int minHoldTime = form.minHoldTimeField.getIntValue();
		if (minHoldTime > holdTime) {
			MessageDialogs.showErrorAndFocus(form, form.minHoldTimeField,
					"The " + form.minHoldTimeField.getName()
							+ " must be less than or equal " + "to the "
							+ form.holdTimeField.getName() + ".");
			return false;

		}
		// Any hold time under 20, including 0, asks for confirmation; declining focuses the field
		// and rejects the form.
		if (holdTime < 20) {
			String s = form.holdTimeField.getName();
			int result = ConfirmDialog.showOptionResultButtons(form, s
					+ " Warning", "A " + s
					+ " of less than 20 seconds "
					+ "increases the chances of peer flapping.\n"
					+ "Do you want to " + "continue?", "Yes", "No",
					1);
			if (result != ConfirmDialog.RESULT_OK) {
				MessageDialogs.focusAndSelectText(form.holdTimeField);
				return false;
			}
		}

		// Restart and stale-path times, when not blank, must be 1 to 3600.
		if (supportsExtended) {
			if (!form.restartTimeField.isBlank()) {
				if (!MessageDialogs.validateIntegerFieldWithDefault(form,
						form.restartTimeField, 1, 3600)) {
					return false;
				}
			}

			if (!form.stalePathTimeField.isBlank()) {
				if (!MessageDialogs.validateIntegerFieldWithDefault(form,
						form.stalePathTimeField, 1, 3600)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The recursive call sets the whole content panel, so the AS count field and its label are
	 * then set again to follow both the overall flag and the limit box.
	 */
	private void setControlsEnabled(boolean value) {
		MessageDialogs.setEnabledRecursively(form.contentPanel, value);
		boolean box = form.limitAsNumbersBox.isSelected();
		form.asNumbersCountField.setEnabled(value && box);
		form.asNumbersRangeLabel.setEnabled(value && box);

		if (supportsExtended) {
			form.gracefulRestartBox.setEnabled(value);
		}
	}

	@Override
	public boolean hasChanges() {
		return changed;
	}

	@Override
	public boolean applyChanges() {
		// Outside the system frame, unticking BGP on a config that has an AS number marks a
		// change.
		if (!MainFrameController.getInstance2().isSystemFrame()) {
			if (neighbor.hasAsn() && !form.enableBgpBox.isSelected()) {
				changed = true;
			}
		}
		// In the system frame the same case asks for confirmation, since it removes BGP from all
		// contexts; a dialog result of 0 aborts the apply.
		if (MainFrameController.getInstance2().isSystemFrame()) {
			if (neighbor.hasAsn() && !form.enableBgpBox.isSelected()) {
				int result = FrameDialog.showConfirmDialog(
						form,
						"Remove BGP Confirmation",
						"This will remove BGP from all contexts.\n"
								+ "Are you sure you want to continue?", "Yes",
						"No", 1);
				if (result == 0)
					return false;
			}
		}
		boolean result = super.applyChanges();
		// After a successful apply in the system frame, each context is refreshed by name.
		if (MainFrameController.getInstance2().isSystemFrame() && result) {
			for (ContextConfig context : super.context.getDeviceConfig().getContexts()) {
				MainFrameController.getInstance2().refreshContext(true,
						context.getName());
			}
		}
		return result;
	}
}
