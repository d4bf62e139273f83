/*
 * Edits the name and description of a customization object. loadFromConfig fills both fields and
 * remembers the loaded name. validate checks the typed name and reports the first problem next to
 * the name field, and saveToConfig writes the trimmed name and the description as typed. validate
 * uses the name recorded by the last loadFromConfig so that an object can keep its own name.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.help.manager.ImportManager;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CustomizationObjectPanel extends AbstractConfigPanel
{
    JTextField nameField;
    JTextArea descriptionArea;
    private static final int MAX_NAME_LENGTH = 64;
    /**
     * Holds the name from the last load. It is empty until loadFromConfig runs, so before that
     * every existing name counts as taken.
     */
    private String originalName = "";

    public CustomizationObjectPanel(JTextField nameField, JTextArea descriptionArea, ManagerApplet context)
    {
        super(context);
        this.nameField = nameField;
        this.descriptionArea = descriptionArea;

        trackComponent(nameField);
        trackComponent(descriptionArea);
    }

    /**
     * Save data from the value panels into the model object.
     */
    @Override
    public void saveToConfig(Customization config)
    {
        // The name is trimmed the same way validate trims it, so leading or trailing blanks never
        // reach the key.
        config.setObjectKey(nameField.getText().trim());
        config.setDescription(descriptionArea.getText());
    }

    /**
     * Load the associated model data into the panel.
     */
    @Override
    public void loadFromConfig(Customization config)
    {
        nameField.setText(config.getCustomizationKey());
        descriptionArea.setText(config.getDescription());
        originalName = config.getCustomizationKey();
    }

    @Override
    public boolean validate(Customization config)
    {
        String errorMsg = null;
        String customizationObjectName = nameField.getText();

        if (customizationObjectName == null)
        {
            customizationObjectName = "";
        }
        else
        {
            customizationObjectName = customizationObjectName.trim();
        }

        // Checks run in order and only the first failure is reported: empty, then a space
        // character, then length, then duplicate. For example "my obj" fails on the space, and a
        // 65-character name fails on length while a 64-character one passes.
        if (customizationObjectName.equals(""))
        {
            errorMsg = "Customizaion Object name cannot be empty.";
        }
        else if (customizationObjectName.indexOf(' ') != -1)
        {
            errorMsg = "Customizaion Object name cannot contain spaces.";
        }
        else if (MAX_NAME_LENGTH < customizationObjectName.length())
        {
            errorMsg = "Customization Object name cannot be more than " +
                    MAX_NAME_LENGTH + " characters.";
        }
        else
        {
            // The typed name is compared case-sensitively with every imported customization name.
            for (Iterator iterator = ImportManager.getInstance().getItems("customization").iterator(); iterator.hasNext();)
            {
                String objName = (String) iterator.next();

                if (customizationObjectName.equals(objName))
                {
                    // When the object being edited keeps its name, the name
                    // is in the list already, so it needs to be ignored.
                    if (customizationObjectName.equals(originalName))
                    {
                        continue;
                    }

                    // A customization object with the same name exists.
                    errorMsg = "Customization Object " + customizationObjectName +
                            " already exists.";
                    break;
                }
            }
        }

        // On failure the name field is selected and focused so the user can retype the name at
        // once.
        if (errorMsg != null)
        {
            StandardDialog2.showMessageFor(nameField, errorMsg, 2);
            nameField.selectAll();
            nameField.requestFocus();
        }

        return (errorMsg == null);
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{"general", "name"};
    }

    @Override
    protected JComponent getPrimaryComponent()
    {
        return nameField;
    }
}
