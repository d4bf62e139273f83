/*
 * Edits one Diameter AVP match criterion. Its input panel shows or hides rows according to the
 * type of the AVP named in the begin field. Each edit of that field runs loadAvp, which looks the
 * text up by code or name in DiameterAvpRegistry and then in the device dictionary. loadAvp stores
 * what it finds in selectedAvp, avpType, parentName, rangeMode and the four enabled flags. These
 * shared fields then steer setCriterion, which fills the form from an existing AvpMatcher;
 * checkMatch and its helpers, which validate the entries; and setMatch, which builds a new
 * AvpMatcher from the visible rows for getCriterion to return.
 */
package com.cisco.pdm.avp.rule.editor;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.gateway.DiameterAvp;
import com.cisco.pdm.pdmdata.gateway.TimedNamed;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.diameter.AvpMatcher;
import com.cisco.pdm.pdmdata.diameter.DiameterAvpRegistry;
import com.cisco.pdm.pdmdata.policy.inspect.diameter.DictionaryAvp;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.timezone.UiUtil;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;

/**
 * <p>
 * The AVP rule panel allows the user enter the AVP rule parameter values eg-
 * name or value, range, etc.
 * One of the AVP widget: range/ip address/ custom regex or date only be active
 * for the perticulr AVP type.
 */
class AvpRuleEditor extends MatchCriterionEditor.CriterionControl implements ActionListener {
	/**
	 * The panel that holds every input row. All methods read or toggle its fields, and
	 * getComponent returns it.
	 */
	AvpRangeConfigPanel form;
	/**
	 * Provides the regex and regex-class selection. setMatch and validateFieldCombination ask it
	 * for regex mode, the selected regex or class, and whether the selection is valid.
	 */
	MatchSelectorPanel ruleBuilder;
	/**
	 * The widget object that ruleBuilder exposes, also passed into form, so reads of regexCombo
	 * here see the combo shown in the form.
	 */
	RegexSelectorPanel regexOptions;
	/**
	 * Rebuilt on each setMatch call and null until the first one, so getCriterion returns null
	 * before that.
	 */
	AvpMatcher currentRule;
	String lookupName;
	/**
	 * Set by loadAvp. selectedAvp is the resolved AVP, or null when the begin text matches
	 * nothing. parentAvp is looked up only for a dictionary AVP.
	 */
	TimedNamed selectedAvp, parentAvp;
	/**
	 * Non-null only for a dictionary AVP whose registry counterpart has getEndTime() of 0. It then
	 * adds that type to the widget choice, makes validateFieldCombination count the filled field
	 * groups, and triggers validateCustomAvp.
	 */
	String parentName;
	/**
	 * Display name of selectedAvp, reset to null when nothing matches. setCriterion and the
	 * validators read it, so it always reflects the last begin text typed or set.
	 */
	String avpType = null;
	/**
	 * Read once, when the editor is created, from the device that is current at that moment.
	 * loadAvp falls back to it by name when the registry has no match.
	 */
	KeyedCollection dictionary = MainFrameController.currentDevice().getAvpMaps();
	/**
	 * Holds one of the constants below. loadAvp chooses it and validateRange switches on it to
	 * decide how the minimum and maximum are parsed and bounded.
	 */
	int rangeMode;
	static final int UNSIGNED_32_RANGE = 0;
	static final int SIGNED_32_RANGE = 1;
	static final int FLOAT_18_RANGE = 2;
	static final int FLOAT_34_RANGE = 3;
	static final int SIGNED_64_RANGE = 4;
	static final int UNSIGNED_64_RANGE = 5;
	/**
	 * Set together by loadAvp. setCriterion reuses them to restore row visibility without a lookup
	 * of its own.
	 */
	boolean ipEnabled, rangeEnabled, regexEnabled, dateEnabled;

	/**
	 * Initializes controls.
	 */
	AvpRuleEditor(String name, ManagerApplet app) {
		super(name);

		// The selector must exist before form, because form is built around its widgets.
		ruleBuilder = new MatchSelectorPanel(app);
		regexOptions = ruleBuilder.getWidgets();

		form = new AvpRangeConfigPanel(regexOptions);

		/*
		 * AVP range config panel have the AVP begin value field. when this
		 * field is change then call the loadAvp function for load the different
		 * avp type, or hide the dependent fields when it is empty.
		 */
		form.beginAvpField.getTextField().getDocument()
				.addDocumentListener(new DocumentUpdateListener() {
					@Override
					public void documentChanged(DocumentEvent de) {
						// Runs on every edit of the begin field, so the visible rows follow the
						// current text. Clearing the text hides every dependent row but leaves
						// selectedAvp and the flags as they were.
						String begin = form.beginAvpField.getTextField().getText();
						if (begin.length() > 0) {
							loadAvp(begin);
						} else {
							disableDependentFields();
						}
					}
				});

		// Listeners can only be attached once form exists, since addListeners uses its combos and
		// checkboxes.
		addListeners();
	}

	private void addListeners() {
		// Month changes reach actionPerformed, which keeps each day combo in step with its month.
		form.startMonthCombo.addActionListener(this);
		form.endMonthCombo.addActionListener(this);

		/*
		 * when enable date checkbox state change then call the
		 * setEnabledRecursively function for enable/disable the date time panel
		 * field.
		 */
		form.enableDateCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				MessageDialogs.setEnabledRecursively(form.dateTimePanel,
						form.enableDateCheck.isSelected());
			}
		});
		/*
		 * when enable regular express/regex/regular class checkbox state change
		 * then call the setEnabledRecursively function for enable/disable the
		 * regular expression panel fields.
		 */
		form.enableRegexCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				MessageDialogs.setEnabledRecursively(form.extraPanel,
						form.enableRegexCheck.isSelected());
			}
		});
	}

	/**
	 * When the begin value field changes, this method looks up the AVP among
	 * the known AVPs by code or name, then among the custom AVPs of the
	 * dictionary. If match is found then it shows the related widget and hides
	 * the other widget.
	 */
	private void loadAvp(String begin) {
		// Cleared first so that a parent type from an earlier dictionary AVP cannot carry over
		// into this lookup.
		parentAvp = null;
		parentName = null;
		// a begin value without letters is looked up by AVP code
		if (!MessageDialogs.containsLetters(begin)) {
			// Text too long for a long, such as twenty nines, throws and leaves no match. A
			// numeric text that is not a registry code also gives null.
			try {
				selectedAvp = DiameterAvpRegistry.getInstance()
						.getAvpsByCode().get(Long.parseLong(begin));
			} catch (NumberFormatException ne) {
				selectedAvp = null;
			}
			if (selectedAvp != null) {
				avpType = selectedAvp.getDisplayName();
			}

		} else {
			selectedAvp = DiameterAvpRegistry.getInstance()
					.getAvpsByName().get(begin);
			if (selectedAvp != null) {
				avpType = selectedAvp.getDisplayName();
			} else {
				// The cast requires every dictionary entry to be a DiameterAvp.
				selectedAvp = (DiameterAvp) dictionary.getByName(begin);
				if (selectedAvp != null) {
					avpType = selectedAvp.getDisplayName();
					/*
					 * for a custom avp look up the known avp with the same
					 * code; when it has no vendor id its type is used as the
					 * parent type.
					 */
					parentAvp = DiameterAvpRegistry.getInstance()
							.getAvpsByCode()
							.get(selectedAvp.getStartTime());

					// The parent type is kept only when the registry AVP's getEndTime() is 0.
					// Otherwise parentName stays null and only avpType decides the rows.
					if (parentAvp != null) {
						if (parentAvp.getEndTime() == 0)
							parentName = parentAvp.getDisplayName();
					}
				}
			}
		}
		// avpType is not cleared anywhere else, so this reset stops a type from an earlier match
		// from steering the decisions below.
		if (selectedAvp == null) {
			avpType = null;
		}

		// based on the avp type enable/disable the related widget.
		if (avpType != null) {
			// Fills the vendor field from selectedAvp.getEndTime(). validateFieldCombination and
			// validateCustomAvp later compare the entered value against that same getEndTime().
			form.vendorIdField.setValue(selectedAvp.getEndTime());
			// An AVP qualifies for a widget when its own display name matches one of the listed
			// entries of AVP_TYPE_NAMES or DATA_TYPES. A parent name is compared only against
			// AVP_TYPE_NAMES.
			ipEnabled = avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[4])
					|| avpType.equals(DiameterAvp.DATA_TYPES[0])
					|| (parentName != null && parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[4]));
			rangeEnabled = avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[1])
					|| avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[8])
					|| avpType.equals(DiameterAvp.DATA_TYPES[9])
					|| (parentName != null && (parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[1]) || parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[8])));

			// The first range group starts in UNSIGNED_32_RANGE. Each later block overrides
			// rangeMode and the hint text, so a name that matches several blocks ends in the last
			// block's mode.
			if (rangeEnabled) {
				rangeMode = UNSIGNED_32_RANGE;
			}
			if (avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[2])
					|| avpType.equals(DiameterAvp.DATA_TYPES[5])
					|| (parentName != null && parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[2]))) {
				rangeEnabled = true;
				rangeMode = SIGNED_32_RANGE;
				// The hint shows the full int range, the same bounds validateRange checks in this
				// mode.
				String rangeText = "(-2147483648 - 2147483647)";
				form.minRangeHint.setText(rangeText);
				form.maxRangeHint.setText(rangeText);
			}

			if (avpType.equals(DiameterAvp.DATA_TYPES[3])) {
				rangeEnabled = true;
				rangeMode = FLOAT_18_RANGE;
				// For FLOAT_18_RANGE and FLOAT_34_RANGE, validateRange checks text length, a
				// leading minus sign and numeric order rather than magnitude.
				String rangeText = "(18 char floating point values. Ex:123.456 )";
				form.minRangeHint.setText(rangeText);
				form.maxRangeHint.setText(rangeText);
			}
			if (avpType.equals(DiameterAvp.DATA_TYPES[4])) {
				rangeEnabled = true;
				rangeMode = FLOAT_34_RANGE;
				String rangeText = "(34 char floating point values. Ex:123.456 )";
				form.minRangeHint.setText(rangeText);
				form.maxRangeHint.setText(rangeText);
			}
			if (avpType.equals(DiameterAvp.DATA_TYPES[6])) {
				rangeEnabled = true;
				rangeMode = SIGNED_64_RANGE;
				String rangeText = "(-9223372036854775808 - 9223372036854775807)";
				form.minRangeHint.setText(rangeText);
				form.maxRangeHint.setText(rangeText);
			}
			if (avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[11])
					|| avpType.equals(DiameterAvp.DATA_TYPES[10])
					|| (parentName != null && parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[11]))) {
				rangeEnabled = true;
				rangeMode = UNSIGNED_64_RANGE;
				// The upper bound is 2^64 - 1, which is larger than Long.MAX_VALUE.
				String rangeText = "(0 - 18446744073709551615)";
				form.minRangeHint.setText(rangeText);
				form.maxRangeHint.setText(rangeText);
			}
			regexEnabled = avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[5])
					|| avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[6])
					|| avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[7])
					|| avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[10])
					|| avpType.equals(DiameterAvp.DATA_TYPES[1])
					|| avpType.equals(DiameterAvp.DATA_TYPES[2])
					|| avpType.equals(DiameterAvp.DATA_TYPES[7])
					|| (parentName != null && (parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[5])
							|| parentName
									.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[6])
							|| parentName
									.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[7]) || parentName
								.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[10])));

			dateEnabled = avpType.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[0])
					|| avpType.equals(DiameterAvp.DATA_TYPES[8])
					|| (parentName != null && parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[0]));

			/*
			 * based on the avp type show the ip address field or range field
			 * or regular expression field or date field.
			 */

			ExtendedFormBuilder.setRowVisible(form.ipAddressField, ipEnabled);
			ExtendedFormBuilder.setRowVisible(form.minRangeLabel, rangeEnabled);
			ExtendedFormBuilder.setRowVisible(form.maxRangeLabel, rangeEnabled);
			ExtendedFormBuilder.setRowVisible(form.minRangeField, rangeEnabled);
			ExtendedFormBuilder.setRowVisible(form.maxRangeField, rangeEnabled);
			// The regex panel is shown together with its enabling checkbox, and the date panel
			// together with its checkbox.
			ExtendedFormBuilder.setRowVisible(form.extraPanel, regexEnabled);
			ExtendedFormBuilder.setRowVisible(form.enableRegexCheck,
					regexEnabled);
			ExtendedFormBuilder.setRowVisible(form.dateTimePanel, dateEnabled);
			ExtendedFormBuilder.setRowVisible(form.enableDateCheck, dateEnabled);
			// Only one checkbox is reset, with date checked first. The newly shown group starts
			// disabled until the user ticks it.
			if (dateEnabled) {
				// if date field is shown then it starts unselected
				form.enableDateCheck.setSelected(false);
				MessageDialogs.setEnabledRecursively(form.dateTimePanel,
						form.enableDateCheck.isSelected());
			} else if (regexEnabled) {
				// if regular expression field is shown then it starts
				// unselected
				form.enableRegexCheck.setSelected(false);
				MessageDialogs.setEnabledRecursively(form.extraPanel,
						form.enableRegexCheck.isSelected());
			}

		} else if (avpType == null) {
			disableDependentFields();
		}
		// Runs on both paths, after every visibility change, so the form is refit to the rows now
		// showing.
		UiUtil.fitDialog(form);
	}

	/**
	 * Hides the IP, range label, regex and date rows. It leaves the begin, end and vendor values,
	 * the flags and avpType unchanged.
	 */
	private void disableDependentFields() {
		ExtendedFormBuilder.setRowVisible(form.ipAddressField, false);
		ExtendedFormBuilder.setRowVisible(form.minRangeLabel, false);
		ExtendedFormBuilder.setRowVisible(form.maxRangeLabel, false);
		ExtendedFormBuilder.setRowVisible(form.extraPanel, false);
		ExtendedFormBuilder.setRowVisible(form.enableRegexCheck, false);
		ExtendedFormBuilder.setRowVisible(form.dateTimePanel, false);
		ExtendedFormBuilder.setRowVisible(form.enableDateCheck, false);
	}

	/**
	 * Configures controls appropriately for the given rule.
	 */
	@Override
	public void setCriterion(InspectMatch rule) {
		// A null rule clears the begin, end and vendor fields and hides every dependent row.
		if (rule == null) {
			form.beginAvpField.getTextField().setText("");
			disableDependentFields();
			form.endValueField.setText("");
			form.vendorIdField.setText("");
			return;
		}
		AvpMatcher avpRule = (AvpMatcher) rule;
		String val = avpRule.getAvpName();
		// Setting the begin text fires the document listener added in the constructor, so loadAvp
		// has already updated avpType and the enabled flags before they are read below. The
		// avpType check must therefore stay after this line.
		form.beginAvpField.getTextField().setText(val);
		form.endValueField.setValue(avpRule.getAvpCode());
		form.vendorIdField.setValue(avpRule.getVendorId());

		if (avpType == null) {
			disableDependentFields();

		} else {
			ExtendedFormBuilder.setRowVisible(form.ipAddressField, ipEnabled);
			ExtendedFormBuilder.setRowVisible(form.minRangeLabel, rangeEnabled);
			ExtendedFormBuilder.setRowVisible(form.maxRangeLabel, rangeEnabled);
			ExtendedFormBuilder.setRowVisible(form.extraPanel, regexEnabled);
			ExtendedFormBuilder.setRowVisible(form.enableRegexCheck,
					regexEnabled);
			ExtendedFormBuilder.setRowVisible(form.dateTimePanel, dateEnabled);
			// A checkbox is cleared only when the rule does not use that group. A rule with
			// isNegated2 or isOptional set gets its checkbox ticked again below.
			if (dateEnabled && !avpRule.isNegated2()) {
				form.enableDateCheck.setSelected(false);
			} else if (regexEnabled && !avpRule.isOptional()) {
				form.enableRegexCheck.setSelected(false);
			}
			form.ipAddressField.setText(avpRule.getValue());
			// Dates are restored only when isNegated2 is set and the start year is nonzero. Months
			// are selected by the ordinal of Month.fromShortName; setMatch writes them back
			// through Month.fromOrdinal on the selected index.
			if (avpRule.isNegated2() && (avpRule.getStartYear() != 0)) {
				form.enableDateCheck.setSelected(true);
				form.startYearCombo
						.setSelectedItem(avpRule.getStartYear());
				form.startMonthCombo.setSelectedIndex(MessageDialogs.Month.fromShortName(
						avpRule.getStartMonth()).ordinal());
				form.startDayCombo
						.setSelectedItem(avpRule.getStartDay());
				form.startTimeField.setText(avpRule.getStartTime());

				form.endYearCombo.setSelectedItem(avpRule
						.getEndYear());
				form.endMonthCombo.setSelectedIndex(MessageDialogs.Month.fromShortName(
						avpRule.getEndMonth()).ordinal());
				form.endDayCombo.setSelectedItem(avpRule.getEndDay());
				form.endTimeField.setText(avpRule.getEndTime());

			}
			// A stored regex object takes precedence. The regex class is selected only when the
			// rule has no regex object.
			if (avpRule.isOptional()) {
				form.enableRegexCheck.setSelected(true);
				if (avpRule.getRegexObject() != null) {
					form.extraPanel.regexCombo.setSelectedItem(avpRule
							.getRegexObject().getName());

				} else if (avpRule.getRegexClassChecked() != null) {
					form.extraPanel.regexClassCombo.setSelectedItem(avpRule
							.getRegexClassChecked().getClassName());
				}
			}
			// The range texts come from toString, so getRangeStart and getRangeEnd must not return
			// null here.
			form.minRangeField.setText(avpRule.getRangeStart().toString());
			form.maxRangeField.setText(avpRule.getRangeEnd().toString());
		}

	}

	@Override
	public void setMatch(boolean inclusive) {
		String avpName = form.beginAvpField.getTextField().getText();
		// A fresh matcher is built on every call. Each group below is written only when its row or
		// checkbox is visible and is otherwise reset to empty or false, so values left in hidden
		// rows are dropped.
		currentRule = new AvpMatcher(avpName, inclusive);
		currentRule.setAvpCode(form.endValueField.getValue());
		// A vendor value of -1 is skipped, so the new matcher keeps its own default vendor id.
		if (form.vendorIdField.getValue() != -1) {
			currentRule.setVendorId(form.vendorIdField.getValue());
		}
		if (form.ipAddressField.isVisible()) {
			currentRule.setValue(form.ipAddressField.getText());
		} else {
			currentRule.setValue("");
		}
		// Visibility is tested on minRangeLabel, which both loadAvp and setCriterion toggle. A
		// blank minimum clears both ends of the range.
		if (form.minRangeLabel.isVisible()
				&& form.minRangeField.getText().trim().length() > 0) {
			currentRule.setRangeStart(form.minRangeField.getText());
			currentRule.setRangeEnd(form.maxRangeField.getText());
		} else {
			currentRule.setRangeStart("");
			currentRule.setRangeEnd("");
		}
		if (form.enableRegexCheck.isVisible()) {
			currentRule.setOptional(form.enableRegexCheck.isSelected());
			if (form.enableRegexCheck.isSelected()) {
				/*
				 * if regex mode then set only selected regular expression
				 * otherwise set the selected regular expression class.
				 */
				if (ruleBuilder.isRegexMode()) {
					if (!regexOptions.regexCombo.getSelectedItem().toString()
							.equals("-- None --")) {
						RegularExpression regex = ruleBuilder
								.getSelectedRegex();
						currentRule.setRegexObject(regex);
					}
				} else {
					RegexClass regexClass = ruleBuilder.getSelectedClass();
					currentRule.setRegexClass(regexClass);
				}
			}
		} else {
			currentRule.setOptional(false);
		}
		if (form.enableDateCheck.isVisible()) {
			// The date checkbox state goes into setNegated, the flag that setCriterion reads back
			// through isNegated2.
			currentRule.setNegated(form.enableDateCheck.isSelected());
			if (form.enableDateCheck.isSelected()) {
				// Year and day combos must hold numeric items, because parseInt on their toString
				// throws NumberFormatException otherwise and nothing here catches it.
				currentRule.setStartYear(Integer
						.parseInt(form.startYearCombo.getSelectedItem()
								.toString()));
				currentRule.setStartMonth(MessageDialogs.Month.fromOrdinal(
						form.startMonthCombo.getSelectedIndex()).toString());
				currentRule.setStartDay(Integer.parseInt(form.startDayCombo
						.getSelectedItem().toString()));
				currentRule.setStartTime(form.startTimeField.getText());

				currentRule.setEndYear(Integer.parseInt(form.endYearCombo
						.getSelectedItem().toString()));
				currentRule.setEndMonth(MessageDialogs.Month.fromOrdinal(
						form.endMonthCombo.getSelectedIndex()).toString());
				currentRule.setEndDay(Integer.parseInt(form.endDayCombo
						.getSelectedItem().toString()));
				currentRule.setEndTime(form.endTimeField.getText());
			}
		} else {
			currentRule.setNegated(false);
		}
	}

	@Override
	public boolean checkMatch(boolean inclusive) {
		// Validation runs in this order: begin value, end value, field combinations, then vendor
		// id. The first failure shows its message and returns false.
		String begin = form.beginAvpField.getTextField().getText().trim();
		if (begin.length() == 0) {
			StandardDialog2.showMessage(form,
					"AVP Begin value cannot be empty.",
					2);
			form.beginAvpField.getTextField().requestFocus();
			return false;
		}
		// if no avp matched then the begin value must be a valid avp code.
		if (selectedAvp == null) {
			try {
				long beginR = Long.parseLong(begin);
				if (beginR < 1 || beginR > 4294967295L) {
					StandardDialog2.showMessage(form,
							"The begin value must be between 1 and 4294967295.",
							2);
					return false;
				}
			} catch (NumberFormatException ne) {
				StandardDialog2.showMessage(form,
						"please enter valid begin value.",
						2);
				return false;
			}
		}
		// An end value of -1 skips this block. Otherwise the value must lie in 1..4294967295 and,
		// for a matched AVP, be strictly above selectedAvp.getStartTime(). With 100 there, an end
		// value of 100 is rejected and 101 passes.
		if (form.endValueField.getValue() != -1) {
			if (!MessageDialogs.checkFieldRange(form, form.endValueField, 1, 4294967295L)) {
				form.endValueField.requestFocus();
				return false;
			}
			if (selectedAvp != null) {
				if (selectedAvp.getStartTime() >= form.endValueField.getValue()) {
					StandardDialog2.showMessage(form,
							"AVP end value cannot be less than equal begin value.",
							2);
					return false;
				}
			}
		}

		// check the parameter combinations
		if (!validateFieldCombination()) {
			return false;
		}
		// Vendor id also accepts 0, unlike the begin and end values.
		if (form.vendorIdField.getValue() != -1) {

			if (!MessageDialogs.checkFieldRange(form, form.vendorIdField, 0, 4294967295L)) {
				form.vendorIdField.requestFocus();
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks the IP, regex, range and date groups in that order. For an AVP with a parent type,
	 * avpList counts the filled groups so that a second one is rejected. For an AVP without one,
	 * the first IP or regex group that passes returns true.
	 */
	private boolean validateFieldCombination() {
		// A non-empty end value conflicts with every filled group below.
		int endValueTextLength = form.endValueField.getText().trim().length();
		int avpList = 0;
		boolean validateVendorId = true;
		// For a DictionaryAvp, && binds before ||, so the vendor id is acceptable either when
		// getEndTime() is 0 and the field is 0 or -1, or when the field is 10415. For example,
		// getEndTime() 0 with field 7 fails. Any other selectedAvp always passes.
		if (selectedAvp != null) {
			if (selectedAvp instanceof DictionaryAvp) {
				if (!((selectedAvp.getEndTime() == 0)
						&& (form.vendorIdField.getValue() == 0 || form.vendorIdField
								.getValue() == -1) || form.vendorIdField.getValue() == 10415)) {
					validateVendorId = false;
				}
			}
		}
		// Only a non-empty address is checked; an empty but visible IP row skips this whole group.
		if (form.ipAddressField.isVisible()
				&& form.ipAddressField.getText().trim().length() > 0) {
			if (endValueTextLength > 0) {
				StandardDialog2.showMessage(
								form,
								"The AVP end value and ip address have the value. please remove the value from either end value or ip address for configure the AVP rule.",
								2);

				return false;
			}
			if (!IpAddress.isValidAddress(form.ipAddressField.getText().trim())) {
				StandardDialog2
						.showMessage(this,
								"The IP Address is not valid. ",
								2);
				form.ipAddressField.requestFocus();
				return false;
			}
			if (!validateVendorId) {
				String message = "The Vendor ID value should be "
						+ selectedAvp.getEndTime()
						+ " or please remove the value from ip address for configure the avp rule.";
				StandardDialog2.showMessage(form, message,
						2);

				return false;
			}
			// Without a parent type, validation ends here as successful, and the later groups are
			// not examined.
			if (parentName == null) {
				return true;
			}
			avpList++;
		}
		if (form.enableRegexCheck.isVisible() && form.enableRegexCheck.isSelected()) {
			if (endValueTextLength > 0) {
				StandardDialog2
						.showMessage(form,
								"The AVP end value have the value and regular expression is selected. please remove the value from end value field or unselect the enable regular expression configuration field for configure the AVP rule.",
								2);
				return false;
			}
			if (!ruleBuilder.validateSelection()) {
				return false;
			}
			if (!validateVendorId) {
				String message = "The Vendor ID value should be "
						+ selectedAvp.getEndTime()
						+ " or please unselect the enable regular expression configuration field for configure the avp rule.";
				StandardDialog2.showMessage(form, message,
						2);
				return false;
			}
			if (parentName == null) {
				return true;
			}
			avpList++;
			// A count of 2 here means both the IP and regex groups are filled.
			if (avpList == 2) {
				return rejectMultipleTypes();
			}
		}

		if (form.minRangeField.isVisible()
				&& (form.minRangeField.getText().trim().length() > 0
						|| form.maxRangeField.getText().trim().length() > 0)) {

			if (endValueTextLength > 0) {
				StandardDialog2
						.showMessage(form,
								"The AVP end value and Range fields have the value. please remove the value from either end value or range for configure the AVP rule.",
								2);
				return false;
			}
			String minRange = form.minRangeField.getText().trim();
			String maxRange = form.maxRangeField.getText().trim();
			// Exactly one filled bound is rejected. When both are filled, validateRange can rely
			// on neither being empty.
			if (minRange.length() > 0 && maxRange.length() == 0) {
				StandardDialog2.showMessage(form,
						"Maximum Range cannot be empty.",
						2);
				form.maxRangeField.requestFocus();
				return false;
			} else if (minRange.length() == 0 && maxRange.length() > 0) {
				StandardDialog2.showMessage(form,
						"Minimum Range cannot be empty.",
						2);
				form.minRangeField.requestFocus();
				return false;
			}

			if (!validateRange()) {
				return false;
			}

			// Both bounds are filled at this point, since one-sided input returned above.
			if (form.minRangeField.getText().trim().length() > 0) {

				if (!validateVendorId) {
					String message = "The Vendor ID value should be "
							+ selectedAvp.getEndTime()
							+ " or please remove the value from range field for configure the avp rule.";
					StandardDialog2.showMessage(form, message,
							2);
					return false;
				}
				if (parentName != null) {
					avpList++;
					if (avpList == 2) {
						return rejectMultipleTypes();
					}
				}
			}
		}
		if (form.enableDateCheck.isVisible() && form.enableDateCheck.isSelected()) {
			if (endValueTextLength > 0) {
				StandardDialog2
						.showMessage(form,
								"The AVP end value have the value and date field is selected. please remove the value from end value field or unselect the enable date configuration field for configure the AVP rule.",
								2);
				return false;
			}
			if (!validateVendorId) {
				String message = "The Vendor ID value should be "
						+ selectedAvp.getEndTime()
						+ " or please unselect the enable date configuration field for configure the avp rule.";
				StandardDialog2.showMessage(form, message,
						2);
				return false;
			}
			// The count check runs before validateDates, so two filled groups are reported before
			// any date error.
			if (parentName != null) {
				avpList++;
				if (avpList == 2) {
					return rejectMultipleTypes();
				}
			}
			if (!validateDates()) {
				return false;
			}
		}
		// Reached only when nothing returned early. For a parent-typed AVP, the vendor id rules in
		// validateCustomAvp run last.
		if (parentName != null) {
			if (!validateCustomAvp()) {
				return false;
			}
		}
		return true;
	}

	private boolean validateRange() {
		/*
		 * Check range is configure with correct range value
		 */
		try {
			// Both texts are non-empty when called from validateFieldCombination, so charAt(0)
			// below cannot go out of range.
			String minValue = form.minRangeField.getText().trim();
			String maxValue = form.maxRangeField.getText().trim();
			// Any NumberFormatException from the parse calls, such as a maximum of 4294967296 in
			// SIGNED_32_RANGE, lands in the catch below with the generic message.
			switch (rangeMode) {
			case UNSIGNED_32_RANGE:
				// Order is checked first, then bounds. A minimum of 5 with a maximum of 3 fails
				// the order check, and a minimum of 0 with a maximum of 4294967296 fails the
				// bounds check.
				if (Long.parseLong(maxValue) < Long.parseLong(minValue)) {
					StandardDialog2
							.showMessage(form,
									"Minimum Range cannot be greater than Maximun Range.",
									2);
					form.minRangeField.requestFocus();
					return false;

				}
				if ((Long.parseLong(minValue) < 0
						|| Long.parseLong(minValue) > 4294967295L)
						|| (Long.parseLong(maxValue) < 0
								|| Long.parseLong(maxValue) > 4294967295L)) {
					StandardDialog2.showMessage(form,
							"The Range must be between 0 and 4294967295.",
							2);
					form.minRangeField.requestFocus();
					return false;
				}
				break;
			case SIGNED_32_RANGE:
				if (Integer.parseInt(maxValue) < Integer.parseInt(minValue)) {
					StandardDialog2
							.showMessage(form,
									"Minimum Range cannot be greater than Maximun Range.",
									2);
					form.minRangeField.requestFocus();
					return false;

				}
				if ((Integer.parseInt(minValue) < Integer.MIN_VALUE || Integer
						.parseInt(minValue) > Integer.MAX_VALUE)
						|| (Integer.parseInt(maxValue) < Integer.MIN_VALUE || Integer
								.parseInt(maxValue) > Integer.MAX_VALUE)) {
					StandardDialog2.showMessage(form,
							"The Range must be between -2147483648 and 2147483647.",
							2);
					form.minRangeField.requestFocus();
					return false;
				}
				break;
			case FLOAT_18_RANGE:
				// Texts longer than 18 characters, or 34 in FLOAT_34_RANGE, are rejected before
				// parsing. FLOAT_18_RANGE then compares as float and FLOAT_34_RANGE as double.
				if (minValue.length() > 18 || maxValue.length() > 18) {
					StandardDialog2.showMessage(form,
							"The Range must have 17 chanracter floating value.",
							2);
					form.minRangeField.requestFocus();
					return false;
				}
				// A leading minus is rejected by its first character, so -1.5 fails here even
				// though it would parse.
				if (minValue.charAt(0) == '-' || maxValue.charAt(0) == '-') {
					StandardDialog2
							.showMessage(form,
									"The Range should not contain nor-numeric value or multiple"
											+ "decimal points",
									2);
					return false;
				}
				if (Float.parseFloat(maxValue) < Float.parseFloat(minValue)) {
					StandardDialog2
							.showMessage(form,
									"Minimum Range cannot be greater than Maximun Range.",
									2);
					return false;
				}
				break;
			case FLOAT_34_RANGE:
				if (minValue.length() > 34 || maxValue.length() > 34) {
					StandardDialog2.showMessage(form,
							"The Range must have 33 chanracter floating value.",
							2);
					form.minRangeField.requestFocus();
					return false;
				}
				if (minValue.charAt(0) == '-' || maxValue.charAt(0) == '-') {
					StandardDialog2
							.showMessage(form,
									"The Range should not contain nor-numeric value or multiple"
											+ "decimal points",
									2);
					return false;
				}
				if (Double.parseDouble(maxValue) < Double
						.parseDouble(minValue)) {
					StandardDialog2
							.showMessage(form,
									"Minimum Range cannot be greater than Maximun Range.",
									2);
					return false;
				}
			}
		} catch (NumberFormatException ne) {
			StandardDialog2.showMessage(form,
					"please enter valid range value.",
					2);
			form.minRangeField.requestFocus();
			return false;
		}
		return true;
	}

	private boolean validateCustomAvp() {
		/*
		 * a vendor id entered for a custom AVP may not be combined with the
		 * field of its parent type, and otherwise it must match the custom AVP
		 * vendor id.
		 */

		if (form.vendorIdField.getValue() != -1) {
			// Called only when parentName is set, which loadAvp does only after finding
			// selectedAvp. So neither is null here, and avpType is set.
			if (parentName
					.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[4])
					&& form.ipAddressField.getText().trim().length() > 0) {
				StandardDialog2
						.showMessage(form,
								"The ip address and vendor id have the value. please remove the value from either ip address or vendor id for configure the avp rule with custom avp name.",
								2);
				return false;
			} else if (parentName
					.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[1])
					|| parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[8])
					|| parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[2])
					|| parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[11])) {
				if (form.minRangeField.getText().trim().length() > 0) {
					StandardDialog2
							.showMessage(form,
									"The range and vendor id have the value. please remove the value from either range or vendor id for configure the avp rule with custom avp name.",
									2);
					return false;
				}
			} else if (parentName
					.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[5])
					|| parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[6])
					|| parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[7])
					|| parentName
							.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[10])) {
				if (form.enableRegexCheck.isSelected()) {
					StandardDialog2
							.showMessage(form,
									"The regular expression is selected and vendor id have the value. please unselect the enable regular expression configuration field or remove the value from vendor id for configure the AVP rule with custom avp name.",
									2);
					return false;
				}
			} else if (parentName
					.equals(DiameterAvpRegistry.AVP_TYPE_NAMES[0])) {
				if (form.enableDateCheck.isSelected()) {
					StandardDialog2
							.showMessage(form,
									"The date is selected and vendor id have the value. please unselect the enable date configuration field or remove the value from vendor id for configure the AVP rule with custom avp name.",
									2);
					return false;
				}
			}
		}

		// The message is only built here. It is shown only when the field group for the AVP's
		// DATA_TYPES entry is in use. For example, getEndTime() 5 with vendor field 7 and a filled
		// minimum on a DATA_TYPES[9] AVP is rejected; the same mismatch with no range entered
		// passes.
		if (form.vendorIdField.getValue() == -1
				|| form.vendorIdField.getValue() != selectedAvp.getEndTime()) {
			String message = "The custom avp " + selectedAvp.getName()
					+ " vendor id value " + selectedAvp.getEndTime()
					+ " and vendor ID field value should be same"
					+ " for configure the avp rule with ";

			if (avpType.equals(DiameterAvp.DATA_TYPES[0])
					&& form.ipAddressField.getText().trim().length() > 0) {
				message += "ip address data type.";
				StandardDialog2.showMessage(form, message,
						2);
				return false;
			} else if (avpType.equals(DiameterAvp.DATA_TYPES[9])
					|| avpType.equals(DiameterAvp.DATA_TYPES[5])
					|| avpType.equals(DiameterAvp.DATA_TYPES[3])
					|| avpType.equals(DiameterAvp.DATA_TYPES[4])
					|| avpType.equals(DiameterAvp.DATA_TYPES[6])
					|| avpType.equals(DiameterAvp.DATA_TYPES[10])) {
				if (form.minRangeField.getText().trim().length() > 0) {
					message += "range data type.";
					StandardDialog2.showMessage(form, message,
							2);
					return false;
				}
			} else if (avpType.equals(DiameterAvp.DATA_TYPES[1])
					|| avpType.equals(DiameterAvp.DATA_TYPES[2])
					|| avpType.equals(DiameterAvp.DATA_TYPES[7])) {
				if (form.enableRegexCheck.isSelected()) {
					message += "regEx data type.";
					StandardDialog2.showMessage(form, message,
							2);
					return false;
				}
			} else if (avpType.equals(DiameterAvp.DATA_TYPES[8])) {
				if (form.enableDateCheck.isSelected()) {
					message += "date data type.";
					StandardDialog2.showMessage(form, message,
							2);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows the message and always returns false, so callers can return its result directly.
	 */
	private boolean rejectMultipleTypes() {
		StandardDialog2.showMessage(form,
				"Two different data tyeps not configurable in diameter AVP rule.",
				2);
		return false;
	}

	private boolean validateDates() {
		// Every date part must be set exactly when the start year is nonzero. A start year of 0
		// with an empty start time passes, while a nonzero start year with end day 0 fails.
		String startDate = "Invalid start year.";

		String endDate = "Invalid end year.";

		boolean isStartYear = Integer.parseInt(form.startYearCombo
				.getSelectedItem().toString()) != 0;
		boolean isStartMonth = !form.startMonthCombo.getSelectedItem()
				.toString().equals("-- None --");
		if (!checkPairedField(isStartYear, isStartMonth, startDate)) {
			return false;
		}

		if (!checkPairedField(isStartYear, Integer.parseInt(form.startDayCombo
				.getSelectedItem().toString()) != 0, startDate)) {
			return false;
		}
		if (!checkPairedField(isStartYear,
				form.startTimeField.getText().trim().length() > 0, startDate)) {
			return false;
		}

		if (!checkPairedField(isStartYear, Integer.parseInt(form.endYearCombo
				.getSelectedItem().toString()) != 0, startDate)) {
			return false;
		}

		if (!checkPairedField(isStartYear, !form.endMonthCombo
				.getSelectedItem().toString().equals("-- None --"), endDate)) {
			return false;
		}

		if (!checkPairedField(isStartYear, Integer.parseInt(form.endDayCombo
				.getSelectedItem().toString()) != 0, endDate)) {
			return false;
		}

		if (!checkPairedField(isStartYear,
				form.endTimeField.getText().trim().length() > 0, endDate)) {
			return false;
		}

		/*
		 * check time format is correct or not
		 */

		if (isStartYear) {
			String startTime = form.startTimeField.getText().trim();
			int timeStart = TimeoutSettings.toSeconds(startTime);
			String timeMessage = "time format should be - HH:MM:SS.";
			// Results of -1 and -2 from toSeconds are both treated as a bad time format.
			if (timeStart == -1 || timeStart == -2) {
				String message = "Staert date " + timeMessage;
				MessageDialogs.showErrorAndFocus(form, form.startTimeField,
						message);
				return false;
			}
			String endTime = form.endTimeField.getText().trim();
			int timeEnd = TimeoutSettings.toSeconds(endTime);
			if (timeEnd == -1 || timeEnd == -2) {
				String message = "End date " + timeMessage;
				MessageDialogs
						.showErrorAndFocus(form, form.endTimeField, message);
				return false;
			}

			int year = Integer.parseInt(form.startYearCombo.getSelectedItem()
					.toString());
			int month = form.startMonthCombo.getSelectedIndex();
			int day = form.startDayCombo.getSelectedIndex();
			// The time text is split on colons into hour, minute and second, relying on toSeconds
			// having accepted it above.
			String[] hms = form.startTimeField.getText().trim().split(":");
			int hour = Integer.parseInt(hms[0]);
			int minute = Integer.parseInt(hms[1]);
			int second = Integer.parseInt(hms[2]);
			GregorianCalendar startTimestamp = new GregorianCalendar(year,
					month, day, hour, minute, second);

			year = Integer.parseInt(form.endYearCombo.getSelectedItem()
					.toString());
			month = form.endMonthCombo.getSelectedIndex();
			day = form.endDayCombo.getSelectedIndex();
			hms = form.endTimeField.getText().trim().split(":");
			hour = Integer.parseInt(hms[0]);
			minute = Integer.parseInt(hms[1]);
			second = Integer.parseInt(hms[2]);
			GregorianCalendar endTimeStamp = new GregorianCalendar(year, month,
					day, hour, minute, second);
			// Equal start and end moments are rejected as well, because the test is >=.
			if (startTimestamp.getTimeInMillis() >= endTimeStamp
					.getTimeInMillis()) {
				StandardDialog2
						.showMessage(form,
								"Start date should not be greater than end date.",
								2);
				return false;
			}
		}
		return true;
	}

	private boolean checkPairedField(boolean isYear, boolean isField,
			String message) {
		// Fails with the given message when isYear and isField differ. Both true or both false
		// pass.
		if ((isYear && !isField) || (!isYear && isField)) {
			StandardDialog2.showMessage(form, message,
					2);
			return false;
		}

		return true;
	}

	@Override
	public JComponent getComponent() {
		return form;
	}

	@Override
	public InspectMatch getCriterion() {
		// Returns the matcher from the latest setMatch, or null if none has run yet.
		return currentRule;
	}

	@Override
	public void actionPerformed(ActionEvent ame) {
		Object source = ame.getSource();
		// Only the two month combos are registered with this listener, and any other source is
		// ignored.
		if (source == form.startMonthCombo)
			MessageDialogs.syncMonthAndDayCombos(form.startMonthCombo,
					form.startDayCombo);
		else if (source == form.endMonthCombo)
			MessageDialogs.syncMonthAndDayCombos(form.endMonthCombo,
					form.endDayCombo);
	}

}
