/*
 * Builds a form of text fields, a message area, a check box and color boxes, grouped under
 * separators, and hands the finished panel to the parent class's buildLayout. The fields are
 * created at declaration and left package-visible, so code in the same package can read and fill
 * them; the constructor only arranges them. An exception during layout is printed and the
 * constructor still returns, without reaching buildLayout if the failure comes before it.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.combobox.ColorComboBox;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The logon form view of LogonFormPage: title and message, the field prompts, title style and
 * form style.
 */
public class LogonFormPanel extends CustomLogonSettingsPanel {

    /**
     * Package-private, with no getters, so the page that owns this panel reaches the values
     * through these fields directly.
     */
    JTextField titleField = new JTextField();
    JTextArea messageArea = new JTextArea();
    JScrollPane messageScroll = new JScrollPane(messageArea);

    JTextField usernamePromptField = new JTextField();
    JTextField passwordPromptField = new JTextField();
    JTextField secondaryUsernamePromptField = new JTextField();
    JTextField secondaryPasswordPromptField = new JTextField();
    JTextField passcodePromptField = new JTextField();
    JTextField secondaryPasscodePromptField = new JTextField();
    JTextField internalPasswordField = new JTextField();
    JCheckBox showInternalPasswordBox = new JCheckBox(
            "Show internal password");
    JTextField groupPromptField = new JTextField();

    /**
     * The title's two colors are kept apart from the form's font, background and border colors
     * further down.
     */
    ColorComboBox titleFontColorBox = new ColorComboBox();
    ColorComboBox titleBackgroundColorBox = new ColorComboBox();

    JTextField buttonTextField = new JTextField();
    ColorComboBox fontColorBox = new ColorComboBox();
    ColorComboBox backgroundColorBox = new ColorComboBox();
    ColorComboBox borderColorBox = new ColorComboBox();

    /**
     * Any exception from the layout is caught and printed, so creating the panel never throws.
     */
    LogonFormPanel() {
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        // The builder lays its rows onto settingsPanel, inherited from the parent class, using
        // this column spec, whose last real column grows with the width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, pref, rgap, pref:grow, filler",
                settingsPanel, true);

        // Note that we must manually set the preferred size of the text areas
        // in order to ensure that the
        // scroll panes that contain them do not have huge inclusive preferred
        // sizes.
        messageArea.setColumns(30);
        messageArea.setRows(5);

        // Suppress needless horizontal scroll bars by setting the policy.
        messageScroll
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Set some guidelines.
        titleField.setColumns(20);
        // Twenty columns gives each prompt field a preferred width of about twenty characters;
        // fields without a column count here, such as the group prompt, take their width from the
        // layout alone.
        usernamePromptField.setColumns(20);
        passwordPromptField.setColumns(20);
        secondaryUsernamePromptField.setColumns(20);
        secondaryPasswordPromptField.setColumns(20);
        passcodePromptField.setColumns(20);
        secondaryPasscodePromptField.setColumns(20);
        internalPasswordField.setColumns(20);

        // Hide the hex color values of the color boxes.
        titleFontColorBox.setColorValueVisible(false);
        titleBackgroundColorBox.setColorValueVisible(false);
        fontColorBox.setColorValueVisible(false);
        backgroundColorBox.setColorValueVisible(false);
        borderColorBox.setColorValueVisible(false);

        // Add the components to the form builder.
        builder.appendParagraphGap();
        builder.appendLabelledLine("Title:", titleField);
        builder.appendLabelledLineWithSpan("Message:", messageScroll, 5);

        builder.appendParagraphGap();
        builder.appendSeparator("Username and Password");

        builder.appendLabelledLine("Username Prompt:", usernamePromptField);
        builder.appendLabelledLine("Password Prompt:", passwordPromptField);
        builder.appendLabelledLine("Secondary Username Prompt:",
                secondaryUsernamePromptField);
        builder.appendLabelledLine("Secondary Password Prompt:",
                secondaryPasswordPromptField);
        builder.appendLabelledLine("Passcode Prompt:", passcodePromptField);
        builder.appendLabelledLine("Secondary Passcode Prompt:",
                secondaryPasscodePromptField);
        // The check box is appended as a bare line, with no label beside it.
        builder.appendLine(showInternalPasswordBox);

        // Lay out the internal password controls.
        ExtendedFormBuilder promptBuilder = new ExtendedFormBuilder("pref");
        promptBuilder.appendLabelLine("Internal Password Prompt:");
        builder.appendLinePair(promptBuilder.getPanel(), internalPasswordField);

        builder.appendLabelledLine("Group Selector Prompt:", groupPromptField);

        builder.appendParagraphGap();
        builder.appendSeparator("Title Style");
        builder.appendLabelledLine("Title Font Color:", titleFontColorBox);
        builder.appendLabelledLine("Title Background Color:",
                titleBackgroundColorBox);

        builder.appendParagraphGap();
        builder.appendSeparator("Form Style");
        // The button text is a plain field in the Form Style group, beside the form's three color
        // boxes.
        builder.appendLabelledLine("Button Text:", buttonTextField);
        builder.appendLabelledLine("Font Color:", fontColorBox);
        builder.appendLabelledLine("Background Color:", backgroundColorBox);
        builder.appendLabelledLine("Border Color:", borderColorBox);

        // Build the layout.
        buildLayout(builder.getPanel());
    }

}
