/*
 * Base binding for a policy setting edited in a text component next to an inherit check box. The
 * constructor seeds savedText from the default policy's value, and syncTextField swaps the field's
 * text with savedText as the field is disabled or enabled. loadState and saveState move string
 * values between the field and the setting, and saveState normalizes separators first.
 * validateState checks the trimmed input against the setting's maximum length and pattern. The
 * static joinValues and splitValues convert between a separated list string and an ordered set of
 * distinct values.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public abstract class TextFieldPanel extends AbstractCheckBoxBinding {
    protected JTextComponent textField;
    /**
     * Text shown again when the field is re-enabled; it holds the last non-blank text seen while
     * the field was being disabled.
     */
    protected String savedText = "";
    /**
     * When false, normalizeText returns the text unchanged.
     */
    protected boolean trimInput = true;

    public TextFieldPanel(JCheckBox inherit, JTextComponent field, ManagerApplet app) {
        super(inherit, app);
        textField = field;
        // Calls the subclass's selectState from the constructor, so it runs before the subclass's
        // own fields are assigned; an IntSetting set to none leaves savedText empty.
        Setting pageSetting = selectState(GroupPolicyList.DEFAULT_POLICY);
        if (pageSetting instanceof StringSetting) {
            savedText = ((StringSetting) pageSetting).getString();
        } else if (pageSetting instanceof IntSetting) {
            IntSetting is = (IntSetting) pageSetting;
            if (!is.isNone()) {
                savedText = "" + is.getInt();
            }
        }
        // An unnamed field takes the check box's name, which the validation messages use.
        if (field.getName() == null) {
            field.setName(inherit.getName());
        }
        addComponent(textField);
    }

    public JTextComponent getTextField() {
		return textField;
	}

    @Override
	public JComponent getCheckBox() {
        // Returns the text field instead of the inherit box while the inherit box is not selected.
        return inheritBox.isSelected() ? super.getCheckBox() : textField;
    }

    @Override
    protected void onCheckChanged(boolean enable) {   
        textField.setEnabled(!enable);
        textField.setEditable(!enable);
    	syncTextField();
    }
    
    protected void syncTextField() {
        if (!textField.isEnabled()) {
        	// Blank text is not saved, so a value saved earlier survives when an empty field is
        	// disabled.
        	if (!(textField.getText().trim().length() == 0)) {
        		savedText = textField.getText();
        	}
        	textField.setText("");
        } else {
            textField.setText(savedText);
            textField.requestFocus();
        }
	}

    @Override
    protected void saveState(Setting setting) {
        super.saveState(setting);
        if (setting instanceof StringSetting && textField.isEnabled()) {
            ((StringSetting) setting).setString(normalizeText(textField.getText()));
        }
    }

    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);
        if (!setting.isInherited() && setting instanceof StringSetting) {
            String value = ((StringSetting) setting).getString();
            textField.setText(value);
            savedText = value;
        }
    }

    @Override
    protected boolean validateState(Setting setting) {
        if (inheritBox.isSelected()) {
            return true;
        }
        String text = textField.getText().trim();
        if (text.length() == 0) {
            return true;
        }
        try {
            int length = text.length();
            int maxLength = ((StringSetting) setting).getMaxLength();
            // Example: with a maximum length of 10 and 13 characters typed, the message says the
            // value exceeds the limit by 3.
            if (length > ((StringSetting) setting).getMaxLength()) {
                String message = textField.getName()
                        + "'s maximum length is " + maxLength
                        + ". The value you entered exceeds it by "
                        + (length - maxLength) + " characters.";
                throw new Exception(message);
            }
            Pattern p = ((StringSetting) setting).getPattern();
            if (p != null) {
                Matcher m = p.matcher(text);
                // find() only needs the pattern to match somewhere in the text, unless the pattern
                // itself is anchored.
                if (!m.find()) {
                    String message = "The value entered in "
                            + textField.getName()
                            + " field has incorrect syntax.";
                    throw new Exception(message);
                }
            }
        } catch (Exception ex) {
            textField.requestFocus();
            textField.selectAll();
            showMessage(ex.getMessage());
            return false;
        }
        return true;
    }

    public String normalizeText(String text) {
        String result = text;
        if (trimInput) {
            // Example: " a;b,\n c " becomes "a b c", because each run of spaces, newlines, tabs,
            // semicolons and commas becomes one space.
            result = result.trim().replaceAll("[ \n\t;,]+", " ").trim();
        }
        return result;
    }

    public static String joinValues(Set<String> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        String result = "";
        for (Iterator it = values.iterator(); it.hasNext();) {
            result += ((String) it.next()).toString() + ' ';
        }
        // Example: {"a", "b"} first builds "a b " and then returns "a, b"; an empty or null set
        // gives "".
        return result.trim().replaceAll(" ", ", ");
    }
    
    public static Set<String> splitValues(String list) {
        // LinkedHashSet keeps the order in which values first appear and drops duplicates; for
        // example "a, b;a" gives [a, b].
        Set<String> result = new LinkedHashSet<String>();
        for (StringTokenizer st = new StringTokenizer(list, " ,;\n\t"); st
                .hasMoreTokens();) {
            result.add(st.nextToken());
        }
        return result;
    }
}
