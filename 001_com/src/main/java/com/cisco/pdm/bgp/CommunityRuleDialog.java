/*
 * Backs the add/edit dialog for one community-list entry, which is either standard (a community
 * string plus internet, no-advertise and no-export flags) or expanded (a regex). initialize fills
 * the CommunitiesPanel from an existing CommunityList, or selects standard and permit for a new
 * one. The type radios swap which input row is visible, and isActive validates the name, the type
 * conflict and the chosen input. reset then copies the form into the rule returned by
 * getEditedValue, using type 1 for standard, 2 for expanded, action 1 for permit and 2 for deny.
 */
package com.cisco.pdm.bgp;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.b.ib.regex.RegexTester;
import com.cisco.pdm.ui.tools.regex.RegexBuilder;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.bgp.CommunityList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommunityRuleDialog implements EditableItem {
	/**
	 * Created on the first reset and reused afterwards, separate from originalRule.
	 */
	private CommunityList rule;
	private CommunityList originalRule;

	private final CommunitiesPanel form;
	/**
	 * 0 starts a new rule; any other value loads the given item, and only 2 gives the Edit title.
	 */
	private int mode;
	private RegexBuilder communityEditor;
	private RegexTester communityFinder;
	private ManagerApplet context;

	CommunityRuleDialog(ManagerApplet context) {
		this.context = context;
		form = new CommunitiesPanel();
		// Only this listener refits the dialog after swapping the rows; the expanded listener
		// below swaps the same two rows the other way.
		form.standardRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;

				ExtendedFormBuilder.setRowVisible(form.communitiesPanel, selected);
				ExtendedFormBuilder.setRowVisible(form.regexPanel, !selected);
				UiUtil.fitDialog(form);
			}
		});

		form.expandedRadio.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean selected = e.getStateChange() == ItemEvent.SELECTED;

				ExtendedFormBuilder.setRowVisible(form.regexPanel, selected);
				ExtendedFormBuilder.setRowVisible(form.communitiesPanel, !selected);
			}
		});

		form.buildButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openCommunityEditor();
			}
		});

		form.testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openCommunityFinder();
			}
		});
	}

	/**
	 * The regex builder is created once and reused across clicks. Newlines become spaces before it
	 * opens, and its result replaces the text only on RESULT_OK.
	 */
	public void openCommunityEditor() {
		if (communityEditor == null)
			communityEditor = new RegexBuilder(context);
		communityEditor.setRegex(form.regexArea.getText().replace('\n', ' '));
		int result = FrameDialog.showDialog(form, communityEditor.getTitle(),
				communityEditor.getPanel(), communityEditor);
		if (result == FrameDialog.RESULT_OK)
			form.regexArea.setText(communityEditor.getRegex());
	}

	/**
	 * Same flow as openCommunityEditor, but with the regex tester.
	 */
	public void openCommunityFinder() {
		if (communityFinder == null)
			communityFinder = new RegexTester(context);
		communityFinder.setRegex(form.regexArea.getText().replace('\n', ' '));
		int result = FrameDialog.showDialog(form,
				communityFinder.getTitle(),
				communityFinder.getPanel(), communityFinder);
		if (result == FrameDialog.RESULT_OK)
			form.regexArea.setText(communityFinder.getRegex());
	}

	@Override
	public Object getEditedValue() {
		return rule;
	}

	@Override
	public String getTitle() {
		return (mode == 2 ? "Edit" : "Add") + " Community Rule";
	}

	@Override
	public CommunitiesPanel getComponent2() {
		return form;
	}

	@Override
	public boolean isModified3() {
		return !Validator2.areEqual(rule, originalRule);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	public boolean isActive() {
		if (form.ruleName.getText().trim().isEmpty()) {
			MessageDialogs.showErrorAndFocus(form, form.ruleName,
					"Rule Name cannot be empty");
			return false;
		}

		// the name must not already be in use by a list of the other type
		if (MainFrameController.currentDevice().getCommunityLists()
				.hasEntry(form.ruleName.getText(),
						form.standardRadio.isSelected() ? 2 : 1)) {
			MessageDialogs.showErrorAndFocus(form, form.ruleName,
					" Community name conflict, previously defined as"
							+ (form.standardRadio.isSelected() ? " expanded"
									: " standard") + " community");
			return false;
		}

		// A standard rule needs community text or at least one of the three flags, so empty text
		// with only no-export ticked passes.
		if (form.standardRadio.isSelected()) {
			if (form.communitiesArea.getText().trim().isEmpty()
					&& !form.internetCheck.isSelected()
					&& !form.noAdvertiseCheck.isSelected()
					&& !form.noExportCheck.isSelected()) {
				MessageDialogs.showErrorAndFocus(form, form.communitiesArea,
						"Communities cannot be empty");
				return false;
			}
			if (!form.communitiesArea.getText().trim().isEmpty()) {
				// An empty result means the text is accepted; anything else is shown as the error
				// before the area is focused.
				String error = MessageDialogs.validateCommunityString(form.communitiesArea
						.getText().trim());
				if (!error.isEmpty()) {
					StandardDialog2.showMessage(form, error, 2);
					MessageDialogs.focusAndSelectText(form.communitiesArea);
					return false;
				}
			}

		}

		if (form.expandedRadio.isSelected()) {
			if (form.regexArea.getText().trim().isEmpty()) {
				MessageDialogs.showErrorAndFocus(form, form.regexArea,
						"Regular Expression cannot be empty");
				return false;
			}
		}
		return true;
	}

	@Override
	public void reset() {
		// Fields of the type that is not selected are left as they were on the reused object.
		if (rule == null)
			rule = new CommunityList();

		rule.setName(form.ruleName.getText());
		if (form.standardRadio.isSelected()) {
			rule.setType(1);
			// Blank community text is stored as null.
			if (!form.communitiesArea.getText().trim().isEmpty())
				rule.setCommunities(form.communitiesArea.getText().trim());
			else
				rule.setCommunities(null);
			rule.setInternet(form.internetCheck.isSelected());
			rule.setNoAdvertise(form.noAdvertiseCheck.isSelected());
			rule.setNoExport(form.noExportCheck.isSelected());
		} else if (form.expandedRadio.isSelected()) {
			rule.setType(2);
			rule.setRegex(form.regexArea.getText().trim());
		}

		// Any state other than permit selected maps to action 2.
		if (form.permitRadio.isSelected())
			rule.setAction(1);
		else
			rule.setAction(2);
	}

	@Override
	public void initialize(int mode, Object item, Object extra) {
		this.mode = mode;
		// For a new rule, standard and permit are preselected, and the other fields keep whatever
		// the form already holds.
		if (mode == 0) {
			form.standardRadio.setSelected(true);
			form.permitRadio.setSelected(true);
		} else {
			originalRule = (CommunityList) item;
			form.ruleName.setText(originalRule.getName());

			// A type other than 1 or 2 leaves both type radios as they were.
			if (originalRule.getType() == 1) {
				form.standardRadio.setSelected(true);
				if (originalRule.hasCommunities())
					form.communitiesArea.setText(originalRule.getCommunities());
				form.internetCheck.setSelected(originalRule.isInternet());
				form.noAdvertiseCheck.setSelected(originalRule.isNoAdvertise());
				form.noExportCheck.setSelected(originalRule.isNoExport());
			} else if (originalRule.getType() == 2) {
				form.expandedRadio.setSelected(true);
				form.regexArea.setText(originalRule.getRegex());
			}

			if (originalRule.getAction() == 1)
				form.permitRadio.setSelected(true);
			else
				form.denyRadio.setSelected(true);
		}
	}
}

