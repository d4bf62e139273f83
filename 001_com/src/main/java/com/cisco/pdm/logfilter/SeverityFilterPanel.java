package com.cisco.pdm.logfilter;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;

import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor for the log filter's severity field, a comma-separated list of syslog level names
 * (LoggingConfig.LEVEL_NAMES, the form LogFilterPanel.validateSeverity accepts): one check box per
 * level. setSelectedLevels checks the levels named in the text (case ignored); getSelectedLevels
 * gives the checked ones in level order, joined with ", ". As its sibling AddressListPanel it is
 * the dialog's own Captioned callback.
 */
public class SeverityFilterPanel extends JPanel implements Captioned {
    private final JCheckBox[] levelBoxes = new JCheckBox[LoggingConfig.LEVEL_NAMES.length];

    public SeverityFilterPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(new JLabel("Select the severity levels to show:"));
        builder.appendParagraphGap();
        for (int level = 0; level < levelBoxes.length; level++) {
            levelBoxes[level] = new JCheckBox(level + " - " + LoggingConfig.LEVEL_NAMES[level]);
            builder.appendLine(levelBoxes[level]);
        }
    }

    public void setSelectedLevels(String text) {
        for (JCheckBox box : levelBoxes) {
            box.setSelected(false);
        }
        if (text == null) {
            return;
        }
        StringTokenizer tokens = new StringTokenizer(text, ",");
        while (tokens.hasMoreTokens()) {
            String name = tokens.nextToken().trim();
            for (int level = 0; level < levelBoxes.length; level++) {
                if (name.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[level])) {
                    levelBoxes[level].setSelected(true);
                }
            }
        }
    }

    public String getSelectedLevels() {
        StringBuilder text = new StringBuilder();
        for (int level = 0; level < levelBoxes.length; level++) {
            if (levelBoxes[level].isSelected()) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(LoggingConfig.LEVEL_NAMES[level]);
            }
        }
        return text.toString();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }
}
