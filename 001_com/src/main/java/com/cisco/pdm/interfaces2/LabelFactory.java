package com.cisco.pdm.interfaces2;

import com.cisco.timezone.DialogConstants;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Labels and button stacks of the Startup Wizard pages: a page title, a section header, a plain
 * section label, and the Add/Edit/Delete buttons beside a table.
 */
final class LabelFactory {

    private LabelFactory() {
    }

    /** The title at the top of a wizard page, larger and bold. */
    static JLabel createTitleLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(DialogConstants.LARGE_FONT.deriveFont(java.awt.Font.BOLD));
        return label;
    }

    /** The heading of a page section, bold. */
    static JLabel createHeaderLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(DialogConstants.BOLD_FONT);
        return label;
    }

    /** A section label in the normal font. */
    static JLabel createLabel(String text) {
        return new JLabel(text);
    }

    /** The buttons stacked top to bottom, all of one width, with the related gap between them. */
    static JPanel createButtonPanel(JButton... buttons) {
        ButtonStackBuilder builder = new ButtonStackBuilder();
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0)
                builder.addRelatedGap();
            builder.addGridded(buttons[i]);
        }
        return builder.getPanel();
    }
}
