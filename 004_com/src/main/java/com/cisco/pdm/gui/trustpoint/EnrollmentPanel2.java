/*
 * Lays out the trustpoint enrollment form as a fixed-position AWT panel. It holds a key pair
 * chooser with detail and new-pair buttons, challenge password and confirmation fields, and a
 * framed Enrollment Mode group with manual or automatic mode, the enrollment URL and retry
 * settings. The widgets have package access so other classes in this package can fill and read
 * them, and the panel itself holds no event handling or validation. The constructor creates every
 * widget, then calls initComponents to label, size and place them, printing any exception instead
 * of failing construction.
 */
package com.cisco.pdm.gui.trustpoint;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class EnrollmentPanel2 extends Panel {
    /**
     * Makes the manual and automatic checkboxes mutually exclusive; automatic starts selected.
     */
    CheckboxGroup modeGroup;
    /**
     * A frame titled Enrollment Mode; the mode, URL and retry widgets sit in its content panel, so
     * their bounds are relative to that panel rather than to this one.
     */
    BorderedPanel modePanel;
    Checkbox manualCheckbox;
    Checkbox autoCheckbox;
    Label retryPeriodLabel;
    Label retryCountLabel;
    /**
     * Retry period, which minutesLabel beside it marks as minutes.
     */
    PairWidget retryPeriodField;
    /**
     * Retry count; the hint label next to it states that 0 means unlimited retries.
     */
    PairWidget retryCountField;
    PairWidget enrollmentUrlField;
    Label enrollmentUrlLabel;
    Label minutesLabel;
    Label unlimitedRetriesHintLabel;
    /**
     * Key pair list; autoEnrollWarningLabel says automatic enrollment is allowed only when the
     * pair chosen here is RSA.
     */
    TruncatingChoice keyPairField;
    Button newKeyPairButton;
    Button showDetailsButton;
    Label keyPairLabel;
    Button certificateParametersButton;
    /**
     * Both password fields echo '*' so typed characters stay hidden.
     */
    PairWidget confirmPasswordField;
    PairWidget challengePasswordField;
    AlignedLabel confirmChallengeLabel;
    AlignedLabel challengePasswordLabel;
    Label autoEnrollWarningLabel;
    /**
     * Placed just above the mode frame (y 86, against the frame's 111) and visible from the start.
     */
    Label modeWarningLabel;
    Label urlPrefixLabel;

    public EnrollmentPanel2() {
        modeGroup = new CheckboxGroup();
        modePanel = new BorderedPanel();
        manualCheckbox = new Checkbox();
        autoCheckbox = new Checkbox();
        retryPeriodLabel = new Label();
        retryCountLabel = new Label();
        retryPeriodField = new PairWidget(1, 9);
        retryCountField = new PairWidget(1, 9);
        enrollmentUrlField = new PairWidget();
        enrollmentUrlLabel = new Label();
        minutesLabel = new Label();
        unlimitedRetriesHintLabel = new Label();
        keyPairField = new TruncatingChoice(14);
        newKeyPairButton = new Button();
        showDetailsButton = new Button();
        keyPairLabel = new Label();
        certificateParametersButton = new Button();
        confirmPasswordField = new PairWidget();
        challengePasswordField = new PairWidget();
        confirmChallengeLabel = new AlignedLabel();
        challengePasswordLabel = new AlignedLabel();
        autoEnrollWarningLabel = new Label();
        modeWarningLabel = new Label();
        urlPrefixLabel = new Label();

        // Every widget is created before layout, so all fields are non-null even if initComponents
        // throws; the exception is printed and construction still completes.
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // With a null layout, each setBounds below is an absolute pixel rectangle. Moving one
        // widget means shifting its neighbours by hand inside the 542 by 361 panel.
        setLayout(null);
        setSize(new Dimension(542, 361));
        modePanel.setTitle("Enrollment Mode");
        modePanel.setOption(0);
        modePanel.setTopMargin(6);
        modePanel.setBottomMargin(6);
        modePanel.setInnerTop(0);
        modePanel.setInnerBottom(0);
        modePanel.setInnerLeft(4);
        modePanel.setLocale(Locale.getDefault());
        // The frame spans y 111 to 333 (111 + 222), which is exactly where
        // certificateParametersButton starts, so the button sits right below it.
        modePanel.setBounds(new Rectangle(12, 111, 490, 222));
        manualCheckbox.setCheckboxGroup(modeGroup);
        manualCheckbox.setLabel("Use manual enrollment");
        manualCheckbox.setBounds(new Rectangle(8, 25, 191, 23));
        autoCheckbox.setCheckboxGroup(modeGroup);
        autoCheckbox.setLabel("Use automatic enrollment ");
        // Selecting automatic inside the CheckboxGroup leaves manual unselected.
        autoCheckbox.setState(true);
        autoCheckbox.setBounds(new Rectangle(8, 51, 184, 24));
        // Alignment 0 is Label.LEFT; the other labels set to 0 are also left-aligned.
        retryPeriodLabel.setAlignment(0);
        retryPeriodLabel.setText("Retry Period:");
        retryPeriodLabel.setBounds(new Rectangle(20, 118, 80, 27));
        retryCountLabel.setBounds(new Rectangle(20, 154, 80, 27));
        retryCountLabel.setAlignment(0);
        retryCountLabel.setText("Retry Count:");
        retryPeriodField.setText("");
        retryPeriodField.setBounds(new Rectangle(130, 118, 56, 28));
        retryCountField.setSelectionStart(0);
        retryCountField.setBounds(new Rectangle(130, 154, 56, 28));
        enrollmentUrlField.setText("");
        enrollmentUrlField.setBounds(new Rectangle(170, 82, 169, 28));
        enrollmentUrlLabel.setText("Enrollment URL:");
        enrollmentUrlLabel.setAlignment(0);
        enrollmentUrlLabel.setBounds(new Rectangle(20, 84, 107, 24));
        minutesLabel.setText("minutes");
        minutesLabel.setBounds(new Rectangle(200, 118, 53, 25));
        unlimitedRetriesHintLabel.setText("(Use 0 to indicate unlimited retries)");
        unlimitedRetriesHintLabel.setBounds(new Rectangle(198, 155, 199, 26));
        keyPairField.setBounds(new Rectangle(92, 7, 115, 28));
        newKeyPairButton.setLabel("New Key Pair...");
        newKeyPairButton.setBounds(new Rectangle(352, 7, 115, 28));
        showDetailsButton.setBounds(new Rectangle(222, 7, 115, 28));
        showDetailsButton.setLabel("Show Details");
        keyPairLabel.setText("Key Pair:");
        keyPairLabel.setAlignment(0);
        keyPairLabel.setBounds(new Rectangle(18, 10, 67, 22));
        certificateParametersButton.setBounds(new Rectangle(328, 333, 167, 27));
        certificateParametersButton.setLabel("Certificate Parameters...");
        confirmPasswordField.setBounds(new Rectangle(361, 46, 115, 28));
        confirmPasswordField.setEchoChar('*');
        confirmPasswordField.setText("");
        challengePasswordField.setEchoChar('*');
        challengePasswordField.setText("");
        challengePasswordField.setBounds(new Rectangle(91, 46, 115, 28));
        confirmChallengeLabel.setText("Confirm               Challenge Password:");
        confirmChallengeLabel.setBounds(new Rectangle(228, 43, 120, 33));
        challengePasswordLabel.setBounds(new Rectangle(18, 43, 69, 33));
        challengePasswordLabel.setText("Challenge Password:");
        autoEnrollWarningLabel.setBounds(new Rectangle(8, 0, 454, 20));
        autoEnrollWarningLabel.setText("Automatic enrollment can only be specified if the selected key pair is of type RSA.");
        modeWarningLabel.setText("Enrollment Mode can only be specified if there are no certificates associated with this trustpoint.");
        modeWarningLabel.setVisible(true);
        modeWarningLabel.setBounds(new Rectangle(17, 86, 524, 22));
        urlPrefixLabel.setBounds(new Rectangle(129, 84, 41, 24));
        urlPrefixLabel.setText("http://");
        // Widgets added through getContentPanel are placed inside the framed area; the rest are
        // added to this panel directly.
        modePanel.getContentPanel().add(manualCheckbox, null);
        modePanel.getContentPanel().add(autoCheckbox, null);
        modePanel.getContentPanel().add(retryCountLabel, null);
        modePanel.getContentPanel().add(enrollmentUrlLabel, null);
        modePanel.getContentPanel().add(urlPrefixLabel, null);
        modePanel.getContentPanel().add(enrollmentUrlField, null);
        modePanel.getContentPanel().add(retryPeriodLabel, null);
        modePanel.getContentPanel().add(retryPeriodField, null);
        modePanel.getContentPanel().add(minutesLabel, null);
        modePanel.getContentPanel().add(unlimitedRetriesHintLabel, null);
        modePanel.getContentPanel().add(retryCountField, null);
        modePanel.getContentPanel().add(autoEnrollWarningLabel, null);
        // The top row at y 7 runs left to right: key pair list at x 92, Show Details at 222 and
        // New Key Pair at 352.
        add(keyPairField, null);
        add(showDetailsButton, null);
        add(newKeyPairButton, null);
        add(keyPairLabel, null);
        // The second row, around y 43 to 46, holds the challenge password and its confirmation.
        add(challengePasswordLabel, null);
        add(challengePasswordField, null);
        add(confirmChallengeLabel, null);
        add(confirmPasswordField, null);
        add(modePanel, null);
        add(modeWarningLabel, null);
        add(certificateParametersButton, null);
    }
}
