/*
 * Edits a single BFD template inside a dialog: its name, hop mode and echo flag. The constructor
 * casts the dialog to TemplateEditor, which supplies the template being edited through getResult
 * and the existing templates through getTemplateSet. load copies the template into the fields,
 * isInputValid checks a new name, and saveTemplate writes the fields back and adds the template to
 * the current device's template collection. Echo is disabled whenever multi-hop is chosen.
 */
package com.cisco.pdm.auth2;

import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.pdmdata.bfd.BfdTemplates;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BfdTemplatePage implements ConfigPage, ActionListener {
    private final TemplateDetailsPanel panel = new TemplateDetailsPanel();
    private final TemplateEditor controller;
    private BfdTemplate template;
    private BfdTemplates templates;

    public BfdTemplatePage(BaseDialog baseDialog) {
		panel.setName("Template");
		panel.setBorder(Borders.DIALOG_BORDER);
        // Items go in before the listener is attached, so the automatic selection of the first
        // item does not reach it.
        panel.modeCombo.addItem("single-hop");
        panel.modeCombo.addItem("multi-hop");
        controller = (TemplateEditor) baseDialog;
        panel.modeCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				Object type  = panel.modeCombo.getSelectedItem();
				// echo is not offered for multi-hop templates
				if (type.equals("multi-hop")){
					panel.echoCheckBox.setEnabled(false);
				}else {
					panel.echoCheckBox.setEnabled(true);					
				}
			}
        	
        });
	}

	public Container getPanel() {
		return panel;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void load() {
		loadTemplate();
	}
	
	@Override
	public void reset() {
		
	}

	
	
	@Override
	public boolean isInputValid() {
		return validateInput();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public ChildPage[] getTabs() {
		return null;
	}
	
	private BfdTemplate getTemplate() {
		return (BfdTemplate) this.controller.getResult();
	}
	
	public void loadTemplate() {
		this.template = getTemplate();
		this.templates = this.controller.getTemplateSet();
		// an existing template keeps its name and mode
		if (!this.template.getName().isEmpty()) {
			panel.modeCombo.setEnabled(false);
			panel.nameField.setEditable(false);
		}
		// A non-editable JComboBox ignores a value not in its list, so a hop type other than the
		// two added items leaves the selection unchanged.
		panel.modeCombo.setSelectedItem(this.template.getHopType());
		panel.nameField.setText(this.template.getName());
		panel.echoCheckBox.setSelected(this.template.isEcho());
		// Echo is set here as well because setSelectedItem fires the listener only when the
		// selection actually changes.
		if (this.template.getHopType().equals("multi-hop")){
			panel.echoCheckBox.setEnabled(false);
		}else {
			panel.echoCheckBox.setEnabled(true);					
		}
		
	}
	
	
	public boolean validateInput() {
		// Only a new template, whose name field is still editable, is checked. The check relies on
		// templates set by loadTemplate, so load must run first.
		if (panel.nameField.isEditable()) {
			if (!InputValidator.validateInputFieldDefault(panel, panel.nameField, 32)) {
			return false;
			}else {
				for (BfdTemplate tmplate : this.templates) {
					// The trimmed entry is compared exactly with stored names, so ' fast ' is
					// rejected when 'fast' exists, but 'Fast' is accepted.
					if (tmplate.getName().equals(panel.nameField.getText().trim())) {
						MessageDialogs.showMessage(this, "The template name already exist.", 2);
						return false;
					}
				}
			}
		}
	
		return true;
	}
	
	public void saveTemplate() {
		this.template.setHopType((String)panel.modeCombo.getSelectedItem());
		this.template.setName(panel.nameField.getText().trim());
		// A multi-hop template's echo checkbox is disabled, so its stored echo value is left as it
		// was.
		if (panel.echoCheckBox.isEnabled()){
		    this.template.setEcho(panel.echoCheckBox.isSelected());
		}
		MainFrameController.currentDevice().getBfdConfig().getTemplates().addTemplate(this.template);
		
	}
	
	
	@Override
	public String getHelpTopic() {
		return null;
	}


}
