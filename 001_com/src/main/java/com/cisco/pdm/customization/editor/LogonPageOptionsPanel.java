/*
 * Lays out the logon page options as two mutually exclusive modes. The first is pre-defined
 * components with a browser title field. The second is a custom page, with a combo, a Manage
 * button and a DOCTYPE field. Each radio sits on its own line of the main form, followed by a
 * nested builder panel that holds its hint text and fields; each nested panel spans three main
 * columns. The components are package-visible so a controller can attach listeners and bind them
 * to configuration.
 */
package com.cisco.pdm.customization.editor;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

public class LogonPageOptionsPanel extends JPanel {

    JRadioButton logonDefaultRadio = new JRadioButton("Customize pre-defined logon page components");

    WrappingLabel navigationHint =
            new WrappingLabel("Use the navigation tree on the left to customize available components.");

    JTextField browserTitleField = new JTextField();

    JRadioButton customPageRadio = new JRadioButton(
            "Replace pre-defined logon page with a custom page (full customization)");

    /**
     * This hint tells the user the custom page file must end in .inc and its path must start with
     * /+CSCOU+/, which matches the filter the controller passes to its selection dialog.
     */
    WrappingLabel customPageHint = new WrappingLabel(
            "Select a custom page from the list of available custom pages. "
            + "To import a new custom page to the ASA, click the Manage button. "
            + "The custom page file name must ends with a \".inc\". "
            + "When importing a file with the extension \".inc\" (type \"text/x-html-include\"), select"
            + " \"No\" for the option \"Require authentication to access its content\" at the bottom of"
            + " the Import panel so that the page can be accessed without authentication. The custom"
            + " page file path should start with \"/+CSCOU+/\".");

    JComboBox customPageCombo = new JComboBox();

    JButton manageButton = new JButton("Manage...");

    JTextField doctypeField = new JTextField();

    /**
     * The group makes the two mode radios exclusive. With the default radio selected at start, one
     * mode is always chosen before any configuration is loaded.
     */
    ButtonGroup logonModeGroup = new ButtonGroup();

    LogonPageOptionsPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions thrown here are caught by the constructor, printed and dropped.
     */
    private void buildLayout() throws Exception {
        // Main layout setup
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "pref, urgap, pref:grow", this, true);

        // Logon mode selections
        ExtendedFormBuilder defaultBuilder =
                new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, lgap, pref, rgap, pref:grow", true);
        ExtendedFormBuilder customPageBuilder =
                new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref:grow", true);

        browserTitleField.setColumns(20);
        // The combo gets a fixed preferred size of 200 by 22 pixels, so its width does not follow
        // the length of its entries.
        customPageCombo.setPreferredSize(new Dimension(200, 22));
        doctypeField.setColumns(20);

        logonDefaultRadio.setSelected(true);
        logonModeGroup.add(logonDefaultRadio);
        logonModeGroup.add(customPageRadio);

        mainBuilder.appendLine(logonDefaultRadio);

        // The wrapping hint spans several columns of the nested builder so the text is not
        // squeezed into the first narrow column.
        defaultBuilder.appendLineWithSpan(navigationHint, 10);
        defaultBuilder.appendParagraphGap();

        defaultBuilder.appendLabelledLine("Browser Window Title:", browserTitleField);
        // The nested panel spans all three main columns so it starts under the radio's left edge
        // instead of inside one column.
        mainBuilder.appendLineWithSpan(defaultBuilder.getPanel(), 3);

        mainBuilder.appendParagraphGap();

        mainBuilder.appendLine(customPageRadio);

        customPageBuilder.appendLineWithSpan(customPageHint, 8);
        customPageBuilder.appendParagraphGap();
        // The combo and the Manage button share the "Custom Page:" row, so the button stays next
        // to the list it manages.
        customPageBuilder.appendLabelledLinePair("Custom Page:", customPageCombo, manageButton);
        customPageBuilder.appendLabelledLine("Custom DOCTYPE:", doctypeField);
        mainBuilder.appendLineWithSpan(customPageBuilder.getPanel(), 3);
    }

}
