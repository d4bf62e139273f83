/*
 * Builds the ICMP rules page: a rule table on the left and a column of Add, Insert Before, Insert
 * After, Edit and Delete buttons on the right, under a one-line description. The buttons sit at x
 * 475 in 28-pixel rows spaced 36 pixels apart, starting at y 48 and running 48, 84, 120, 156, 192.
 * Both insert buttons start disabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class IcmpRulesPanel extends Panel {
    SimpleWidget rulesList = new SimpleWidget();
    Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();
    Button insertBeforeButton = new Button();
    Button insertAfterButton = new Button();
    Label descriptionLabel = new Label();

    /**
     * The description text is set inside jbInit and holds a {0} placeholder. It is passed through
     * FeatureFlags.formatMessage afterwards, so this call must stay after jbInit.
     */
    public IcmpRulesPanel() {
        try {
            jbInit();
            // If formatMessage throws, setText is never reached, so the label keeps the raw text
            // with {0}, and the exception is printed.
            descriptionLabel
                    .setText(FeatureFlags.formatMessage(descriptionLabel
                            .getText()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(null);
        this.getInsets();
        this.setSize(580, 380);
        addButton.setLabel("Add");
        addButton.setBounds(new Rectangle(475, 48, 91, 28));
        insertBeforeButton.setLabel("Insert Before");
        // Both insert buttons start disabled; nothing in this class enables them.
        insertBeforeButton.setEnabled(false);
        insertBeforeButton.setBounds(new Rectangle(475, 84, 91, 28));
        insertAfterButton.setLabel("Insert After");
        insertAfterButton.setEnabled(false);
        insertAfterButton.setBounds(new Rectangle(475, 120, 91, 28));
        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(475, 156, 91, 28));
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(475, 192, 91, 28));
        // The table spans x 12 to 457, leaving an 18-pixel gap before the button column at x 475.
        rulesList.setBounds(new Rectangle(12, 48, 445, 300));
        this.add(rulesList);
        // The {0} marker must survive here unchanged, because the constructor fills it after
        // jbInit returns.
        descriptionLabel
                .setText("Specify rules allowing or denying ICMP messages " +
                        "destined for a {0} interface.");
        this.add(descriptionLabel);
        this.add(addButton);
        this.add(insertBeforeButton);
        this.add(insertAfterButton);
        this.add(editButton);
        this.add(deleteButton);
        descriptionLabel.setBounds(12, 12, 500, 28);
        // The rules list is linked to the Edit button through forwardButtonEvents.
        rulesList.forwardButtonEvents(editButton);
    }
}
