/*
 * Builds a form of three masked password fields with their labels, a description line and a title
 * bar, all at fixed pixel positions. The fields sit inside a titled group box, so their bounds are
 * relative to the group, which is placed at 9,60 on this panel. The title starts hidden;
 * setTitleVisible shows it, and shiftUp moves everything else up by the title's height.
 */
package com.cisco.csc.setup;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class PasswordFormPanel extends Panel {
	private Label          titleLabel     = new Label();
	private AlignedLabel             descriptionLabel    = new AlignedLabel();
	private Label          oldPasswordLabel    = new Label();
	private Label          confirmPasswordLabel    = new Label();
	InputField oldPasswordField = new InputField();
	InputField confirmPasswordField = new InputField();
	InputField newPasswordField = new InputField();
	private Label          newPasswordLabel    = new Label();
	private TitledGroupBox  passwordGroup      = new TitledGroupBox("Password");


	public PasswordFormPanel() {
		try {
			initComponents();
		}
		catch (Exception e) {
		 	e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		this.setLayout(null);
		Insets ins = getInsets();
		this.setSize(528, 432);

		titleLabel.setText("  Password Configuration");
		descriptionLabel.setBounds(new Rectangle(12, 31, 456, 23));
		add(titleLabel);

		titleLabel.setBackground(new Color(64, 128, 128));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setBounds(2, 0, 526, 24);
		titleLabel.setForeground(Color.white);
		// Hidden until setTitleVisible(true); shiftUp still uses its 24-pixel height while it is
		// hidden.
		titleLabel.setVisible(false);
	    descriptionLabel.setText("Enter the current password."+
					             "  Enter the new password and confirm the password.");
		// The text passes through FeatureFlags.formatMessage before display, so the shown wording
		// can differ from the literal above.
		descriptionLabel.setText(FeatureFlags.formatMessage(descriptionLabel.getText()));

        oldPasswordLabel.setText("Old Password:");
        oldPasswordLabel.setBounds(new Rectangle(11, 20, 136,24));

		oldPasswordField.setText("");
		oldPasswordField.setEchoChar('*');
		oldPasswordField.setBounds(new Rectangle(151, 21, 155, 24));
		// Children of the group take coordinates relative to the group, so the old password field
		// at 151,21 lands near 160,81 on this panel before any shift.
		passwordGroup.add(oldPasswordLabel);
		passwordGroup.add(oldPasswordField);
		passwordGroup.add(newPasswordLabel);
		passwordGroup.add(newPasswordField);
		passwordGroup.add(confirmPasswordLabel);
		passwordGroup.add(confirmPasswordField);
		add(descriptionLabel);

		newPasswordLabel.setText("New Password:");
		newPasswordLabel.setBounds(new Rectangle(11, 55, 99, 24));
		newPasswordField.setEchoChar('*');
		newPasswordField.setBounds(new Rectangle(151, 56, 155, 24));

		confirmPasswordLabel.setText("Confirm New Password:");
		confirmPasswordLabel.setBounds(new Rectangle(11, 85, 137, 24));
		confirmPasswordField.setText("");
		confirmPasswordField.setEchoChar('*');
		confirmPasswordField.setBounds(new Rectangle(151, 86, 155, 24));


		add(passwordGroup);
		passwordGroup.setBounds(new Rectangle(9, 60, 450, 153));
	}

	public void setTitleVisible(boolean title_needed) {
		titleLabel.setVisible(title_needed);
	}

	//  Move every component except the title up by the title's height
	public void  shiftUp() {
		// getComponents returns only direct children, so the group moves as one and its fields
		// keep their place inside it; with the title's 24-pixel height the group goes from y 60 to
		// 36, and each further call shifts again.
		Component [] objs = this.getComponents();
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] != titleLabel) {
				objs[i].setLocation(objs[i].getX(), objs[i].getY() - (titleLabel.getHeight()) );
			}
		}
	}
}
