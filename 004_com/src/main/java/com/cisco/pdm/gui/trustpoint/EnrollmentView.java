/*
 * Lays out the enrollment step with absolute positions: an explanatory text, a trustpoint name
 * choice, and Edit and New buttons. EnrollmentPanel reads and wires these directly through
 * package-private fields. The choice is filled by that controller, not here.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;

import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class EnrollmentView extends Panel {
    /**
     * Package-private, so EnrollmentPanel in the same package can fill the choice and listen to
     * the buttons.
     */
    Label trustpointLabel = new Label();
    AlignedLabel descriptionText = new AlignedLabel();
    TruncatingChoice trustpointField = new TruncatingChoice(14);
    Button editButton = new Button();
    Button newButton = new Button();

    /**
     * Default constructor
     */
    public EnrollmentView() {
        // Any exception while building is printed and the constructor still returns, which can
        // leave a partly built panel.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     *
     * @throws Exception
     */
    void buildLayout() throws Exception {
        this.setSize(580, 380);
        descriptionText.setBounds(new Rectangle(15, 0, 543, 59));
        trustpointLabel.setBounds(new Rectangle(85, 91, 104, 28));
        // A null layout means the setBounds rectangles are used as given and never recomputed, so
        // every component needs explicit bounds.
        setLayout(null);
        descriptionText.setText("Generate an enrollment request to the Certificate Authority (CA) corresponding" +
                " to the trustpoint requesting a certificate.  The trustpoint must be configured and the CA " +
                "certificate authenticated, before the enrollment can take place.");
        descriptionText.setForeground(Color.black);
        trustpointLabel.setAlignment(Label.LEFT);
        trustpointLabel.setText("Trustpoint Name:");
        trustpointField.setBounds(new Rectangle(197, 91, 128, 28));
        editButton.setLabel("Edit...");
        editButton.setBounds(new Rectangle(340, 91, 70, 28));
        newButton.setBounds(new Rectangle(424, 91, 70, 28));
        newButton.setLabel("New...");
        this.add(descriptionText, null);
        this.add(trustpointLabel, null);
        this.add(trustpointField, null);
        this.add(editButton, null);
        this.add(newButton, null);
    }
}
