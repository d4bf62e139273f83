/*
 * Edits the general IS-IS settings of one interface in a Swing form and writes them back to the
 * IsisInterface that the owning dialog holds as its data. load must run first: populateFields
 * fetches that IsisInterface into interfaceConfig, and validateInput and storeFields both read it.
 * Each optional setting is a checkbox paired with a field and a range label, and the checkbox
 * enables or disables them through dependentsByCheckBox. validateInput stops at the first bad
 * entry, shows its message and focuses that control, so save should run only after validation
 * returns true.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

public class IsisGeneralPage implements ConfigPage, ActionListener {

	private final IsisGeneralPanel2 panel = new IsisGeneralPanel2();
	private final BaseDialog owner;
	private IsisInterface interfaceConfig;
	/**
	 * Maps each optional-setting checkbox to the components it switches on and off. Checkboxes
	 * missing from the map, such as enableCheck, have no dependents. matchAreaCheck depends on
	 * adjacencyFilterCheck, so match-all can only be changed while a filter is in use.
	 */
	private Map<JCheckBox, Component[]> dependentsByCheckBox;

	public IsisGeneralPage(BaseDialog owner) {
		panel.setName("General");
		panel.setBorder(Borders.DIALOG_BORDER);
		this.owner = owner;

		dependentsByCheckBox = new HashMap<JCheckBox, Component[]>();
		dependentsByCheckBox.put(panel.tagCheck, new Component[] { panel.tagField, panel.tagRangeLabel });
		dependentsByCheckBox.put(panel.level1PriorityCheck,
				new Component[] { panel.level1PriorityField, panel.level1PriorityRangeLabel });
		dependentsByCheckBox.put(panel.level2PriorityCheck,
				new Component[] { panel.level2PriorityField, panel.level2PriorityRangeLabel });
		dependentsByCheckBox.put(panel.csnpLevel1Check,
				new Component[] { panel.csnpLevel1Field, panel.csnpLevel1RangeLabel });
		dependentsByCheckBox.put(panel.csnpLevel2Check,
				new Component[] { panel.csnpLevel2Field, panel.csnpLevel2RangeLabel });
		dependentsByCheckBox.put(panel.adjacencyFilterCheck,
				new Component[] { panel.adjacencyFilterField, panel.matchAreaCheck });

		// Each mapped checkbox listens to this page and starts with its dependents disabled.
		// populateFields enables them again for settings that already hold a value.
		for (JCheckBox cb : dependentsByCheckBox.keySet()) {
			cb.addActionListener(this);
			setDependentsEnabled(cb, false);
		}
	}

	@Override
	public void load() {
		populateFields();
	}

	@Override
	public void save() {
		storeFields();
	}

	@Override
	public boolean isSkippable() {
		return true;
	}

	@Override
	public boolean validate() {
		return validateInput();
	}

	@Override
	public String getHelpKey() {
		return null;
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public ChildPage[] getChildPages() {
		return null;
	}

	@Override
	public ManagerApplet getContext() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// The listener is registered on the mapped checkboxes in the constructor, and this test
		// ignores any other source. Unticking a box greys out its field but keeps the text.
		if (ev.getSource() instanceof JCheckBox) {
			JCheckBox checkBox = (JCheckBox) ev.getSource();
			setDependentsEnabled(checkBox, checkBox.isSelected());
		}
	}

	private IsisInterface getInterfaceConfig() {
		// The cast means the dialog must hold an IsisInterface. A null result is treated by
		// populateFields as nothing to load.
		return (IsisInterface) owner.getData();
	}

	public boolean validateInput() {
		// Both address checks read the live network interface and are skipped in offline mode.
		// They dereference interfaceConfig, so load must have run before validate.
		boolean offline = MainFrameController.getInstance2().getConfigModel().isOffline();
		if (!offline && panel.enableCheck.isSelected()
				&& interfaceConfig.findNetworkInterface().getIpAddress() == null) {
			String msg = "IPAddress must be configured for the interface " + panel.interfaceNameLabel.getText()
					+ " before enabling ISIS.";
			InputValidator.showErrorAndFocus(panel, panel.enableCheck, msg);
			return false;
		}

		if (!offline && panel.ipv6Check.isSelected()
				&& interfaceConfig.findNetworkInterface().ipv6Config.getAddresses().size() == 0) {
			String msg = "IPv6 must be enabled and an IPv6 Address must be configured for the interface "
					+ panel.interfaceNameLabel.getText() + " before enabling the IPv6 ISIS routing";
			InputValidator.showErrorAndFocus(panel, panel.ipv6Check, msg);
			return false;
		}

		// The blank check comes before the parse so that a ticked but empty field gets this
		// message. Without it, the value would stay -1 and fail the range test with a less clear
		// message.
		if (panel.level1PriorityCheck.isSelected() && panel.level1PriorityField.isBlank()) {
			InputValidator.showErrorAndFocus(panel, panel.level1PriorityField, "Priority for level-1 cannot be empty.");
			return false;
		}

		// -1 stands for an empty field. The range check below runs only while the checkbox is
		// selected. populateFields pre-fills 64 when no priority is stored.
		int level1Priority = -1;
		if (!panel.level1PriorityField.getText().isEmpty()) {
			level1Priority = Integer.parseInt(panel.level1PriorityField.getText());
		}

		// A ticked box with a value outside IntRange0To127 fails here. An unticked box skips the
		// test, so a stale number in a disabled field never blocks the page.
		if (panel.level1PriorityCheck.isSelected() && !IsisValueRanges.IntRange0To127.isInRange(level1Priority)) {
			String msg = MessageFormat.format("Priority for level-1 must be between {0} and {1}",
					IsisValueRanges.IntRange0To127.MIN, IsisValueRanges.IntRange0To127.MAX);
			InputValidator.showErrorAndFocus(panel, panel.level1PriorityField, msg);
			return false;
		}

		if (panel.level2PriorityCheck.isSelected() && panel.level2PriorityField.isBlank()) {
			InputValidator.showErrorAndFocus(panel, panel.level2PriorityField, "Priority for level-2 cannot be empty.");
			return false;
		}

		// Level 2 runs the same blank, parse and range sequence as level 1.
		int level2Priority = -1;
		if (!panel.level2PriorityField.getText().isEmpty()) {
			level2Priority = Integer.parseInt(panel.level2PriorityField.getText());
		}

		if (panel.level2PriorityCheck.isSelected() && !IsisValueRanges.IntRange0To127.isInRange(level2Priority)) {
			String msg = MessageFormat.format("Priority for level-2 must be between {0} and {1}",
					IsisValueRanges.IntRange0To127.MIN, IsisValueRanges.IntRange0To127.MAX);
			InputValidator.showErrorAndFocus(panel, panel.level2PriorityField, msg);
			return false;
		}

		// The tag is checked only while its box is ticked. A blank field fails first; otherwise
		// the text, parsed as a long, must fall inside LongRange1To4G.
		if (panel.tagCheck.isSelected()) {
			if (panel.tagField.isBlank()) {
				InputValidator.showErrorAndFocus(panel, panel.tagField, "Tag cannot be empty");
				return false;
			} else if (!IsisValueRanges.LongRange1To4G.isInRange(Long.parseLong(panel.tagField.getText()))) {
				String msg = MessageFormat.format("Tag must be between {0} and {1}",
						IsisValueRanges.LongRange1To4G.MIN, IsisValueRanges.LongRange1To4G.MAX);
				InputValidator.showErrorAndFocus(panel, panel.tagField, msg);
				return false;
			}
		}

		// The CSNP intervals follow the same pattern as the tag, using LongRange0To65535. For an
		// unticked box, storeFields writes -1, which populateFields reads back as unset.
		if (panel.csnpLevel1Check.isSelected()) {
			if (panel.csnpLevel1Field.isBlank()) {
				InputValidator.showErrorAndFocus(panel, panel.csnpLevel1Field,
						"CSNP Interval for level-1 cannot be empty");
				return false;
			} else if (!IsisValueRanges.LongRange0To65535.isInRange(Long.parseLong(panel.csnpLevel1Field.getText()))) {
				String msg = MessageFormat.format("CSNP Interval for level-1 must be between {0} and {1}",
						IsisValueRanges.LongRange0To65535.MIN, IsisValueRanges.LongRange0To65535.MAX);
				InputValidator.showErrorAndFocus(panel, panel.csnpLevel1Field, msg);
				return false;
			}
		}

		if (panel.csnpLevel2Check.isSelected()) {
			if (panel.csnpLevel2Field.isBlank()) {
				InputValidator.showErrorAndFocus(panel, panel.csnpLevel2Field,
						"CSNP Interval for level-2 cannot be empty");
				return false;
			} else if (!IsisValueRanges.LongRange0To65535.isInRange(Long.parseLong(panel.csnpLevel2Field.getText()))) {
				String msg = MessageFormat.format("CSNP Interval for level-2 must be between {0} and {1}",
						IsisValueRanges.LongRange0To65535.MIN, IsisValueRanges.LongRange0To65535.MAX);
				InputValidator.showErrorAndFocus(panel, panel.csnpLevel2Field, msg);
				return false;
			}
		}

		// The filter is free text, so it is refused only when the box is ticked and the value is
		// all whitespace. Its content is not checked any further here.
		if (panel.adjacencyFilterCheck.isSelected() && panel.adjacencyFilterField.getText().trim().equals("")) {
			InputValidator.showErrorAndFocus(panel, panel.adjacencyFilterField, "Adjacency filter cannot be empty");
			return false;
		}

		return true;
	}

	private void populateFields() {
		// interfaceConfig is assigned only here. A null result leaves every control as it was.
		interfaceConfig = getInterfaceConfig();
		if (interfaceConfig != null) {
			panel.interfaceNameLabel.setText(interfaceConfig.getObjectKey());
			// A priority equal to the NOT_SET sentinel means unset. In that case the box is
			// cleared and the field is pre-filled with 64, so validateInput's parse still reads a
			// number. refreshDependents runs only in the set branch, so on the unset path the
			// dependents keep their current enabled state.
			if (interfaceConfig.getLevel1Priority() != IsisValueRanges.IntRange0To127.NOT_SET.getValue()) {
				panel.level1PriorityCheck.setSelected(true);
				panel.level1PriorityField.setText(Integer.toString(interfaceConfig.getLevel1Priority()));
				refreshDependents(panel.level1PriorityCheck);
			} else {
				panel.level1PriorityCheck.setSelected(false);
				panel.level1PriorityField.setText(Integer.toString(64));
			}

			if (interfaceConfig.getLevel2Priority() != IsisValueRanges.IntRange0To127.NOT_SET.getValue()) {
				panel.level2PriorityCheck.setSelected(true);
				panel.level2PriorityField.setText(Integer.toString(interfaceConfig.getLevel2Priority()));
				refreshDependents(panel.level2PriorityCheck);
			} else {
				panel.level2PriorityCheck.setSelected(false);
				panel.level2PriorityField.setText(Integer.toString(64));
			}
			// These three flags are copied every time, unlike the optional settings around them.
			panel.shutdownCheck.setSelected(interfaceConfig.isProtocolShutdown());
			panel.enableCheck.setSelected(interfaceConfig.isIsisEnabled());
			panel.ipv6Check.setSelected(interfaceConfig.isIpv6Enabled());
			// The tag, adjacency filter and CSNP intervals change their controls only when a value
			// is stored. When a setting is unset, its checkbox, field and dependents are left as
			// they are rather than cleared.
			if (interfaceConfig.getTag() != IsisValueRanges.LongRange1To4G.NOT_SET.getValue()) {
				panel.tagCheck.setSelected(true);
				panel.tagField.setText(Long.toString(interfaceConfig.getTag()));
				refreshDependents(panel.tagCheck);
			}
			if (interfaceConfig.getAdjacencyFilter() != null) {
				panel.adjacencyFilterCheck.setSelected(true);
				panel.adjacencyFilterField.setText(interfaceConfig.getAdjacencyFilter());
				panel.matchAreaCheck.setSelected(interfaceConfig.isMatchAll());
				refreshDependents(panel.adjacencyFilterCheck);
			}
			// A null or negative interval counts as unset. Because storeFields writes -1 for an
			// unticked box, a round trip keeps the box clear. For example, an interval of 30 ticks
			// the box and shows "30", while -1 skips this block.
			if (interfaceConfig.getCsnpIntervalLevel1() != null && interfaceConfig.getCsnpIntervalLevel1() > -1L) {
				panel.csnpLevel1Check.setSelected(true);
				panel.csnpLevel1Field.setText(Long.toString(interfaceConfig.getCsnpIntervalLevel1().longValue()));
				refreshDependents(panel.csnpLevel1Check);
			}
			if (interfaceConfig.getCsnpIntervalLevel2() != null && interfaceConfig.getCsnpIntervalLevel2() > -1L) {
				panel.csnpLevel2Check.setSelected(true);
				panel.csnpLevel2Field.setText(Long.toString(interfaceConfig.getCsnpIntervalLevel2().longValue()));
				refreshDependents(panel.csnpLevel2Check);
			}
		}
	}

	/**
	 * Each value starts at its unset sentinel (NOT_SET or -1) and is replaced only when its box is
	 * ticked, so unticking a box clears that setting on the interface. Ticked fields are parsed
	 * directly, so validateInput must already have accepted them.
	 */
	private void storeFields() {

		int level1Priority = IsisValueRanges.IntRange0To127.NOT_SET.getValue();
		int level2Priority = IsisValueRanges.IntRange0To127.NOT_SET.getValue();
		boolean shutDown = panel.shutdownCheck.isSelected();
		long tag = IsisValueRanges.LongRange1To4G.NOT_SET.getValue();
		Long level1Interval = -1L;
		Long level2Interval = -1L;

		if (panel.tagCheck.isSelected())
			tag = Long.parseLong(panel.tagField.getText());

		if (panel.level1PriorityCheck.isSelected())
			level1Priority = Integer.parseInt(panel.level1PriorityField.getText());

		if (panel.level2PriorityCheck.isSelected())
			level2Priority = Integer.parseInt(panel.level2PriorityField.getText());

		if (panel.csnpLevel1Check.isSelected())
			level1Interval = Long.parseLong(panel.csnpLevel1Field.getText());

		if (panel.csnpLevel2Check.isSelected())
			level2Interval = Long.parseLong(panel.csnpLevel2Field.getText());

		// matchAll is written as false whenever the filter box is unticked, whatever
		// matchAreaCheck shows.
		String adjFilter = null;
		boolean matchAll = false;
		if (panel.adjacencyFilterCheck.isSelected()) {
			adjFilter = panel.adjacencyFilterField.getText();
			matchAll = panel.matchAreaCheck.isSelected();
		}

		// All setters run together at the end. If a parse above throws NumberFormatException, the
		// interface is left completely unchanged.
		interfaceConfig.setLevel1Priority(level1Priority);
		interfaceConfig.setLevel2Priority(level2Priority);
		interfaceConfig.setProtocolShutdown(shutDown);
		interfaceConfig.setIsisEnabled(panel.enableCheck.isSelected());
		interfaceConfig.setIpv6Enabled(panel.ipv6Check.isSelected());
		interfaceConfig.setTag(tag);
		interfaceConfig.setCsnpIntervalLevel1(level1Interval);
		interfaceConfig.setCsnpIntervalLevel2(level2Interval);
		interfaceConfig.setAdjacencyFilter(adjFilter);
		interfaceConfig.setMatchAll(matchAll);
	}

	/**
	 * setSelected does not fire action events. populateFields therefore calls this after ticking a
	 * box, so the dependents match the new state.
	 */
	private void refreshDependents(JCheckBox cb) {
		setDependentsEnabled(cb, cb.isSelected());
	}

	private void setDependentsEnabled(JCheckBox cb, boolean enabled) {
		// The null test lets any checkbox be passed in; unmapped ones are ignored.
		if (dependentsByCheckBox.get(cb) != null) {
			for (Component c : dependentsByCheckBox.get(cb)) {
				c.setEnabled(enabled);
			}
		}
	}

}
