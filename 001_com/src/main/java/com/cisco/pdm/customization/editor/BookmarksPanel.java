/*
 * Builds the Swing form for bookmark settings. A checkbox for a custom intranet web page sits
 * above a nested panel that holds a row of three bookmark-mode radio buttons and a URL field. The
 * fields are package-visible so other classes in the package can read and wire them.
 * bookmarksModePanel is assigned only once buildLayout has finished.
 */
package com.cisco.pdm.customization.editor;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class BookmarksPanel extends JPanel {

    JCheckBox customIntranetEnableBox = new JCheckBox("Enable custom intranet web page");

    JLabel bookmarksModeLabel = new JLabel("Bookmarks Mode:");

    JRadioButton groupByAppRadio = new JRadioButton("Group by application");

    JRadioButton noGroupRadio = new JRadioButton("Do not group");

    JRadioButton noDisplayRadio = new JRadioButton("Do not display");

    /**
     * The group allows at most one of the three mode radios to be selected at a time, and none is
     * selected at construction because no radio is set selected.
     */
    ButtonGroup bookmarksModeGroup = new ButtonGroup();

    JLabel intranetUrlLabel = new JLabel("Custom Intranet Web Page URL:");

    JTextField intranetUrlField = new JTextField();

    JPanel bookmarksModePanel;

    /**
     * Any exception from layout is printed and then dropped, so a failed build leaves the panel
     * partly filled and bookmarksModePanel may still be null.
     */
    BookmarksPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Main layout setup
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow", this, true);

        // Bookmarks properties setup
        ExtendedFormBuilder fieldsBuilder =
                new ExtendedFormBuilder("pref, lgap, pref, filler");

        ExtendedFormBuilder modeRadioBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref");

        intranetUrlField.setColumns(20);
        // Adding the radios to the group only ties their selection together; they must also be
        // appended to a builder before they appear.
        bookmarksModeGroup.add(groupByAppRadio);
        bookmarksModeGroup.add(noGroupRadio);
        bookmarksModeGroup.add(noDisplayRadio);

        modeRadioBuilder.append(groupByAppRadio);
        modeRadioBuilder.append(noGroupRadio);
        modeRadioBuilder.append(noDisplayRadio);

        mainBuilder.appendLine(customIntranetEnableBox);

        // The mode label and the radio row share one line, and the URL label and field go on the
        // line below it.
        fieldsBuilder.append(bookmarksModeLabel);
        fieldsBuilder.appendLine(modeRadioBuilder.getPanel());
        fieldsBuilder.appendLinePair(intranetUrlLabel, intranetUrlField);

        bookmarksModePanel = fieldsBuilder.getPanel();
        mainBuilder.appendLine(bookmarksModePanel);
    }

}
