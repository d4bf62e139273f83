/*
 * Backs the add/edit dialog for one AS-path access-list entry. initialize loads an existing entry
 * into the RegexPanel form, or selects permit for a new one. isActive checks the number range, the
 * regex field and whether the same number/action/regex key is already in the ReferenceFinder.
 * reset then builds a fresh AsPathAccessList from the form, which getEditedValue returns. The
 * build and test buttons open a regex builder or tester on the current regex and copy the result
 * back on OK.
 */
package com.cisco.pdm.bgp;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.b.ib.regex.RegexTester;
import com.cisco.pdm.ui.tools.regex.RegexBuilder;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.bgp.ReferenceFinder;
import com.cisco.pdm.pdmdata.bgp.AsPathAccessList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AsPathFilterDialog2 implements EditableItem {
	/**
	 * Set by initialize and read by isActive to refuse a key that is already present, so
	 * initialize must run before validation.
	 */
	private ReferenceFinder ruleSet;
	private AsPathAccessList originalFilter;
	/**
	 * Passed to initialize: 0 starts a blank entry, any other value loads the given item, and only
	 * 2 gives the Edit title.
	 */
	private int mode;
	/**
	 * Built by reset from the form, compared with originalFilter by isModified3 and returned by
	 * getEditedValue.
	 */
	private AsPathAccessList filter;

	private final RegexPanel form;
	private RegexBuilder pathEditor;
	private RegexTester pathFinder;
	private ManagerApplet context;

	AsPathFilterDialog2(ManagerApplet context) {
		this.context = context;
		form = new RegexPanel();

		form.buildButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openPathEditor();
			}
		});

		form.testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openPathFinder();
			}
		});
	}

	@Override
	public Object getEditedValue() {
		return filter;
	}

	@Override
	public String getTitle() {
		return (mode == 2 ? "Edit" : "Add") + " Filter";
	}

	@Override
	public RegexPanel getComponent2() {
		return form;
	}

	@Override
	public boolean isModified3() {
		return !Validator2.areEqual(filter, originalFilter);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_as_path_filter";
	}

	@Override
	public boolean isActive() {
		if (!MessageDialogs.validateIntegerFieldWithDefault(form,
				form.ruleNameField, 1, 500))
			return false;

		if (!MessageDialogs.validateInputField(form, form.regexArea, 0, 2))
			return false;

		// The key combines number, action and regex, so 10/permit/^65000$ is refused when that
		// exact triple is in the set, while 10/deny/^65000$ is not.
		if (ruleSet.containsKey(AsPathAccessList.buildAsPathKey(
				form.ruleNameField.getIntValue(),
				form.permitRadio.isSelected() ? AsPathAccessList.AccessAction.PERMIT
						: AsPathAccessList.AccessAction.DENY,
				form.regexArea.getText()))) {
			StandardDialog2.showMessage(form, "The Filter already exists.", 2);
			return false;
		}

		return true;
	}

	@Override
	public void reset() {
		// A new object is built on each call, so originalFilter is not written to here and
		// isModified3 compares two separate values.
		filter = new AsPathAccessList(form.ruleNameField.getIntValue(),
				form.permitRadio.isSelected() ? AsPathAccessList.AccessAction.PERMIT
						: AsPathAccessList.AccessAction.DENY, form.regexArea.getText());
	}

	@Override
	public void initialize(int mode, Object item, Object finder) {
		this.mode = mode;
		this.ruleSet = (ReferenceFinder) finder;
		if (mode == 0) {
			form.permitRadio.setSelected(true);
		} else {
			originalFilter = (AsPathAccessList) item;
			if (originalFilter.getAction() == AsPathAccessList.AccessAction.DENY)
				form.denyRadio.setSelected(true);
			else
				form.permitRadio.setSelected(true);
			form.ruleNameField.setIntValue(originalFilter.getNumber());
			form.regexArea.setText(originalFilter.getRegex());
		}
	}

	/**
	 * The builder is created once and reused on later clicks. Newlines in the text area become
	 * spaces before the regex is handed over, and the text area is overwritten only when the
	 * dialog returns RESULT_OK.
	 */
	private void openPathEditor() {
		if (pathEditor == null)
			pathEditor = new RegexBuilder(context);
		pathEditor.setRegex(form.regexArea.getText().replace('\n', ' '));
		int result = FrameDialog.showDialog(form, pathEditor.getTitle(),
				pathEditor.getPanel(), pathEditor);
		if (result == FrameDialog.RESULT_OK)
			form.regexArea.setText(pathEditor.getRegex());
	}

	/**
	 * Same flow as openPathEditor but with the tester, so a regex changed while testing is copied
	 * back on OK.
	 */
	private void openPathFinder() {
		if (pathFinder == null)
			pathFinder = new RegexTester(context);
		pathFinder.setRegex(form.regexArea.getText().replace('\n', ' '));
		int result = FrameDialog.showDialog(form,
				pathFinder.getTitle(),
				pathFinder.getPanel(), pathFinder);
		if (result == FrameDialog.RESULT_OK)
			form.regexArea.setText(pathFinder.getRegex());
	}
}

