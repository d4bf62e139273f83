/*
 * Edits the IS-IS metrics of one interface for level 1 and level 2. Each level has its own
 * MetricsPanel section with a default metric, three optional extra metrics and an IPv6 default
 * metric. Ticking useLevel1Checkbox makes level 2 reuse level 1: the level-2 form is disabled,
 * skipped by validation and filled from the level-1 controls on save. load must run before save,
 * because populateFields sets the interfaceConfig that storeFields writes into. The checkbox
 * listeners call updateEnabledState so that field states follow the max-metric and reuse choices.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisMetric;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IsisMetricsPage implements ConfigPage, ActionListener, ItemListener {

	private final LevelMetricsPanel metricsPanel = new LevelMetricsPanel();
	private final BaseDialog owner;
	private IsisInterface interfaceConfig;

	public IsisMetricsPage(BaseDialog owner) {
		metricsPanel.setName("Metrics");
		metricsPanel.setBorder(Borders.DIALOG_BORDER);
		this.owner = owner;
		metricsPanel.level1Metrics.maxMetricCheckBox.addActionListener(this);
		metricsPanel.level1Metrics.ipv6MaxMetricCheckBox.addActionListener(this);
		metricsPanel.level2Metrics.maxMetricCheckBox.addActionListener(this);
		metricsPanel.level2Metrics.ipv6MaxMetricCheckBox.addActionListener(this);
		metricsPanel.useLevel1Checkbox.addItemListener(this);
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
		return validateAll();
	}

	@Override
	public String getHelpKey() {
		return null;
	}

	@Override
	public Component getComponent() {
		return metricsPanel;
	}

	@Override
	public ChildPage[] getChildPages() {
		return null;
	}

	public ManagerApplet getHelpPage() {
		return null;
	}

	private IsisInterface getInterfaceConfig() {
		return (IsisInterface) owner.getData();
	}

	/**
	 * The level-2 default field is set last, so its state overrides whatever the container call
	 * applied. It is enabled only when neither its max-metric box nor the reuse box is ticked.
	 */
	private void updateEnabledState() {
		FormBuilder.setFieldEnabled(metricsPanel.level1Metrics.defaultMetricField,
				!metricsPanel.level1Metrics.maxMetricCheckBox.isSelected());
		InputValidator.setContainerEnabled(metricsPanel.level2Metrics.metricsForm.getPanel(),
				!metricsPanel.useLevel1Checkbox.isSelected());
		FormBuilder.setFieldEnabled(metricsPanel.level2Metrics.defaultMetricField,
				!metricsPanel.level2Metrics.maxMetricCheckBox.isSelected()
						&& !metricsPanel.useLevel1Checkbox.isSelected());
	}

	private boolean validateAll() {
		// Level 1 is always checked, and checked first. Level 2 is checked only when it is not
		// reused, so errors in a disabled level-2 form never block the page.
		return validateSection(metricsPanel.level1Metrics) && (metricsPanel.useLevel1Checkbox.isSelected()
				|| validateSection(metricsPanel.level2Metrics));
	}

	private boolean validateSection(MetricsPanel metrics) {
		// The default metric is range-checked only when max metric is off.
		if (!metrics.maxMetricCheckBox.isSelected() && !InputValidator.validateLongRangeEditor(metrics,
				metrics.defaultMetricField, IsisValueRanges.LongRange1To16777214.MIN.getValue(),
				IsisValueRanges.LongRange1To16777214.MAX.getValue()))
			return false;

		// Extra metrics must be filled in order: a value in the second field needs the first, and
		// a value in the third needs the second. For example, an empty first field with "5" in the
		// second focuses the first field and fails.
		if (metrics.extraMetricField1.getText().isEmpty() && !metrics.extraMetricField2.getText().isEmpty()) {
			InputValidator.showErrorAndFocus(metrics, metrics.extraMetricField1, "");
			return false;
		}

		if (metrics.extraMetricField2.getText().isEmpty() && !metrics.extraMetricField3.getText().isEmpty()) {
			InputValidator.showErrorAndFocus(metrics, metrics.extraMetricField2, "");
			return false;
		}

		// Because && binds tighter than ||, each clause means "field non-empty and out of range".
		// Empty extras pass, and evaluation stops at the first field that fails.
		if (!metrics.extraMetricField1.getText().isEmpty()
				&& !InputValidator.validateLongRangeEditor(metrics, metrics.extraMetricField1,
						IsisValueRanges.LongRange1To16777214.MIN.getValue(),
						IsisValueRanges.LongRange1To16777214.MAX.getValue())
				|| !metrics.extraMetricField2.getText().isEmpty() && !InputValidator.validateLongRangeEditor(metrics,
						metrics.extraMetricField2, IsisValueRanges.LongRange1To16777214.MIN.getValue(),
						IsisValueRanges.LongRange1To16777214.MAX.getValue())
				|| !metrics.extraMetricField3.getText().isEmpty() && !InputValidator.validateLongRangeEditor(
						metrics, metrics.extraMetricField3, IsisValueRanges.LongRange1To16777214.MIN.getValue(),
						IsisValueRanges.LongRange1To16777214.MAX.getValue())) {
			return false;
		}

		// The IPv6 default metric is optional. It is range-checked only when a value has been
		// typed and max metric is off.
		if (!metrics.ipv6MaxMetricCheckBox.isSelected() && !metrics.ipv6DefaultMetricField.getText().isEmpty()) {
			if (!InputValidator.validateLongRangeEditor(metrics, metrics.ipv6DefaultMetricField,
					IsisValueRanges.LongRange1To16777214.MIN.getValue(),
					IsisValueRanges.LongRange1To16777214.MAX.getValue()))
				return false;
		}
		return true;
	}

	private void populateFields() {
		interfaceConfig = getInterfaceConfig();

		if (interfaceConfig != null) {
			loadSection(metricsPanel.level1Metrics, interfaceConfig.getMetricLevel1(),
					interfaceConfig.getIpv6MetricLevel1());
			// Reuse is ticked when all level-1 and level-2 metrics are equal, including both defaults
			// being 0 (max metric). It is never cleared here, so unequal values leave the checkbox as it was.
			if (interfaceConfig.getMetricLevel1().equals(interfaceConfig.getMetricLevel2())
					&& interfaceConfig.getIpv6MetricLevel1() == interfaceConfig.getIpv6MetricLevel2()) {
				metricsPanel.useLevel1Checkbox.setSelected(true);
			}
			loadSection(metricsPanel.level2Metrics, interfaceConfig.getMetricLevel2(),
					interfaceConfig.getIpv6MetricLevel2());
		}
		// This runs even when there is no interface data, so enabled states still match the
		// checkboxes.
		updateEnabledState();
	}

	/**
	 * A stored default of 0 ticks max metric. Only positive values are written into fields, and
	 * zero leaves a field untouched; 0 is what storeSection writes for an empty extra field. For
	 * example, a delay of 0 leaves extraMetricField1 as it is, while a delay of 10 shows 10.
	 */
	private void loadSection(MetricsPanel metrics, IsisMetric source, long ipv6Val) {
		metrics.maxMetricCheckBox.setSelected(source.getDefaultMetric() == 0L);
		if (source.getDefaultMetric() > 0L) {
			metrics.defaultMetricField.setLongValue(source.getDefaultMetric());
		}
		if (source.getDelayMetric() > 0L) {
			metrics.extraMetricField1.setLongValue(source.getDelayMetric());
		}
		if (source.getExpenseMetric() > 0L) {
			metrics.extraMetricField2.setLongValue(source.getExpenseMetric());
		}
		if (source.getErrorMetric() > 0L) {
			metrics.extraMetricField3.setLongValue(source.getErrorMetric());
		}
		metrics.ipv6MaxMetricCheckBox.setSelected(ipv6Val == 0L);
		if (ipv6Val > 0L) {
			metrics.ipv6DefaultMetricField.setLongValue(ipv6Val);
		}
	}

	private void storeSection(MetricsPanel metrics, IsisInterface target, int level) {
		// Each call builds a fresh IsisMetric and hands it to the target together with the level
		// number. Max metric and empty fields become 0, which is the form loadSection decodes. For
		// example, max off, default 20 and all extras empty gives default 20 and delay, expense
		// and error 0.
		IsisMetric metric = new IsisMetric();
		metric.setDefaultMetric(
				metrics.maxMetricCheckBox.isSelected() ? 0L : metrics.defaultMetricField.getLongValue());
		metric.setDelayMetric(
				metrics.extraMetricField1.getText().isEmpty() ? 0L : metrics.extraMetricField1.getLongValue());
		metric.setExpenseMetric(
				metrics.extraMetricField2.getText().isEmpty() ? 0L : metrics.extraMetricField2.getLongValue());
		metric.setErrorMetric(
				metrics.extraMetricField3.getText().isEmpty() ? 0L : metrics.extraMetricField3.getLongValue());
		target.setMetrics(metric, level);

		// The IPv6 value takes one of three forms: KEYWORD_MAXIMUM when max is ticked, NOT_SET
		// when the field is empty, and otherwise the parsed number.
		long ipv6Val;
		if (metrics.ipv6MaxMetricCheckBox.isSelected()) {
			ipv6Val = IsisValueRanges.LongRange1To16777214.KEYWORD_MAXIMUM.getValue();
		} else if (metrics.ipv6DefaultMetricField.getText().isEmpty()) {
			ipv6Val = IsisValueRanges.LongRange1To16777214.NOT_SET.getValue();
		} else {
			ipv6Val = Long.parseLong(metrics.ipv6DefaultMetricField.getText());
		}
		target.setIpv6Metrics(ipv6Val, level);
	}

	private void storeFields() {
		// With reuse on, level 2 is written from the level-1 section, so both levels receive the
		// same values. That is the case populateFields tests when deciding whether to tick the
		// reuse box on the next load.
		boolean useLevel2FromLevel1 = metricsPanel.useLevel1Checkbox.isSelected();

		storeSection(metricsPanel.level1Metrics, interfaceConfig, 1);
		storeSection(useLevel2FromLevel1 ? metricsPanel.level1Metrics : metricsPanel.level2Metrics, interfaceConfig, 2);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		updateEnabledState();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		updateEnabledState();
	}
}
