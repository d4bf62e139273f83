/*
 * Edits one inspect policy map in a dialog form by working on a clone, so the map passed in stays
 * untouched until the caller takes the edited value. initialize must run first: it picks the clone
 * source by mode, fills the name and description fields, and clicks one of the two view buttons.
 * Those clicks reach actionPerformed, which switches between the basic security-level panel and an
 * advanced panel that is built on first use. reset copies the form back into the clone and sets
 * the dirty flag, and isModified3 combines that flag with the clone's own change tracking.
 * Subclasses supply both controllers.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.applet.support.Utils;
import com.cisco.timezone.HelpManager;
import com.cisco.timezone.UiUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public abstract class InspectMapEditor implements ActionListener, EditableItem,
		HelpManager.HelpPageProvider {

	protected InspectPolicyMap original;
	/**
	 * Clone that receives every edit; in edit mode it is compared against original to decide
	 * whether anything changed.
	 */
	protected InspectPolicyMap working;
	protected MapDetailsPanel form;
	protected SecurityLevelEditor securityLevelEditor = null;
	protected String templateName;
	protected String typeLabel;
	protected PanelCtrl advancedController = null;
	protected TitledBorder border = new TitledBorder(BorderFactory
			.createEtchedBorder());
	private int mode;
	/**
	 * Set only by reset and cleared by initialize and isCancelAllowed, so an edit that was
	 * cancelled or never applied is never reported as modified.
	 */
	private boolean dirty;
	protected ManagerApplet context;

	public InspectMapEditor(String templatePrefix, String typeLabel,
			ManagerApplet context) {
		this.templateName = templatePrefix;
		this.typeLabel = typeLabel;
		this.context = context;

		// Called before form is assigned, so a subclass implementation cannot use form; a null
		// result leaves the form without a security-level panel.
		securityLevelEditor = createController();
		form = new MapDetailsPanel(securityLevelEditor != null ? securityLevelEditor.panel : null);

		form.securityLevelButton.addActionListener(this);
		form.detailsButton.addActionListener(this);
	}

	public InspectMapEditor() {
	}

	public Container getPanel() {
		return form;
	}

	/**
	 * Initializes the editor.
	 * 
	 * @param mode
	 *            The operation mode: add or edit
	 * @param value
	 *            The value being edited
	 * @param version
	 *            Not used
	 */
	@Override
	public void initialize(int mode, Object value, Object version) {
		original = (InspectPolicyMap) value;
		this.mode = mode;

		dirty = false;

		if (mode == 0) { // add: start from a copy of the template
			working = (InspectPolicyMap) MainFrameController.getCurrentDevice()
					.getPolicyByIndex(templateName, -2).clone();
			// The name is cleared so the user must type a new one, which validateInput then checks
			// for length and uniqueness.
			working.setPolicyName("");
			form.nameField.setFieldEditable(true);
			form.nameField.setEnabled(true);
		} else {
			working = (InspectPolicyMap) original.clone();
			// Clearing the modified state on the fresh clone makes isModified3 reflect only
			// changes made in this session.
			working.resetModified();
			working.setOwner(null);
			form.nameField.setFieldEditable(false);
			form.nameField.setEnabled(false);
		}

		form.nameField.setFieldText(working.getPolicyName());
		form.descriptionField.setText(working.getDescription());
		if (securityLevelEditor != null) {
			securityLevelEditor.setSetting(working);
		}

		// With a security-level editor present and any mode other than 2, the basic view opens;
		// otherwise the details view opens. doClick fires actionPerformed, which does the actual
		// switch.
		if (securityLevelEditor != null
				&& (securityLevelEditor == null || mode != 2)) {
			if (advancedController != null)
				advancedController.setValue(working);
			form.securityLevelButton.doClick();
		} else {
			form.detailsButton.doClick();
		}
	}

	/** Stores the form values into the edited map. */
	@Override
	public void reset() {
		working.setPolicyName(form.nameField.getFieldText());
		working.setDescription(form.descriptionField.getText());
		// Advanced edits are read here only while that panel is showing; if the basic view is
		// showing, showBasicView already called the advanced controller's reset when leaving the
		// details view.
		if (form.detailsPanel.isVisible())
			advancedController.reset();
		dirty = true;
		// In add mode the new map is attached to the current device at apply time, not in
		// initialize.
		if (mode == 0)
			MainFrameController.getCurrentDevice().attachPolicy(working);
	}

	// ActionListener
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == form.securityLevelButton)
			showBasicView();
		else if (source == form.detailsButton)
			showAdvancedView();
	}

	/**
	 * Validates the user input.
	 * 
	 * @return true if the input is valid.
	 */
	public boolean validateInput() {
		String name = form.nameField.getFieldText().trim();
		String desc = form.descriptionField.getText().trim();
		// Name checks run only in add mode because the name field is read-only when editing.
		if (mode == 0) {
			// Check name length
			if (!FormValidator.validateInputFieldMaxLength(form,
					form.nameField, 40)) {
				return false;
			}
			// Check for name uniqueness
			if (MainFrameController.getCurrentDevice().hasPolicyMap(name)) {
				FormValidator.showErrorAndFocus(form,
						form.nameField,
						"Policy map name is already in use.");
				return false;
			}
		}
		// The description is measured after trimming, so 195 characters followed by 10 trailing
		// spaces still pass the 200 limit.
		if (desc.length() > 200) {
			FormValidator.showErrorAndFocus(form,
					form.descriptionField,
					"Policy map description cannot be more than 200 characters.");
			return false;
		}

		// Once the advanced panel has been built, its own validity decides the result, even while
		// the basic view is showing.
		if (advancedController != null)
			return advancedController.isValid();

		return true;
	}

	/** Called to switch from advanced panel to basic view. */
	private void showBasicView() {
		// An invalid advanced panel blocks the switch: the details button is selected again and
		// the details panel stays visible.
		if (advancedController != null && !advancedController.isValid()) {
			form.detailsButton.setSelected(true);
			return;
		}
		if (advancedController != null) {
			advancedController.reset();
			securityLevelEditor.setSetting(working);
		}

		form.securityLevelPanel.setVisible(true);
		form.detailsPanel.setVisible(false);
		Utils.requestFocusLater(form.securityLevelPanel);
	}

	/** Called to switch from basic view to advanced panel. */
	protected void showAdvancedView() {
		form.securityLevelPanel.setVisible(false);

		// Built on the first call and appended to the form layout once; later calls reuse it and
		// only reload working. A named panel gets its name as a separator title above it.
		if (advancedController == null) { // create advanced UI
			advancedController = createAdvancedController();
			if (advancedController == null)
				throw new IllegalAccessError(
						"Please overwite createAdvancedViewCtrl");

			JComponent panel = advancedController.getPanel();
			if (panel.getName() != null)
				form.layout.appendSeparator(panel.getName());
			form.layout.appendLine(panel);
		}
		advancedController.setValue(working);
		form.detailsPanel.setVisible(true);
		UiUtil.fitDialog(form);

		Utils.requestFocusLater(form.detailsPanel);
	}

	/**
	 * Creates the controller for the non-advanced user interface.
	 * 
	 * @return The controller.
	 */
	protected abstract SecurityLevelEditor createController();

	/**
	 * Creates the controller for the advanced user interface.
	 * 
	 * @return The controller.
	 */
	public abstract PanelCtrl createAdvancedController();

	@Override
	public String getTitle() {
		// Example: typeLabel "DNS" in edit mode gives "Edit DNS Inspect Map".
		return (mode == 0 ? "Add " : "Edit ") + typeLabel
				+ " Inspect Map";
	}

	@Override
	public Component getComponent2() {
		return form;
	}

	@Override
	public Object getEditedValue() {
		return working;
	}

	@Override
	public boolean isModified3() {
		if (!dirty)
			return false;

		// Add mode counts as modified as soon as reset has run; edit mode also requires the clone
		// to have tracked a change and to differ from the original.
		return mode == 0 ? true : working.isModified()
				&& !original.equals(working);
	}

	public ManagerApplet getContext() {
		return context;
	}

	@Override
	public boolean isActive() {
		// Validation shows an error and focuses the bad field, so asking whether the editor is
		// active has that visible effect.
		return validateInput();
	}

	@Override
	public boolean isCancelAllowed() {
		dirty = false;
		return true;
	}

	@Override
	public String getCaption() {
		return getPage();
	}
}
