/*
 * Lays out a fixed-size Swing panel for a user account's identity: username, a change-password
 * checkbox, password and confirmation fields, a note, and an editable privilege combo. The
 * constructor calls initComponents and prints any exception instead of throwing it. All controls
 * use absolute bounds under a null layout. The panel's preferred size is set to its fixed 580 by
 * 380 size, so containers that honour preferred size give it that whole area. Nothing here reads
 * the fields or links the checkbox to the password fields; other classes in the package reach the
 * package-private components directly.
 */
package com.cisco.pdm.gui.useraccount;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

 class IdentityPanel extends JPanel {
    JLabel passwordLabel = new JLabel();
    JLabel usernameLabel = new JLabel();
    JTextField usernameField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    JLabel confirmPasswordLabel = new JLabel();
    JPasswordField confirmPasswordField = new JPasswordField();
    JLabel privilegeLabel= new JLabel();
    JCheckBox changePasswordCheckbox= new JCheckBox();
    JComboBox privilegeCombo = new JComboBox();
    JLabel noteLabel=new JLabel();

    //Construct the panel
    public IdentityPanel() {
        try  {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    void initComponents() throws Exception  {
      
        usernameLabel.setText("Username:");
        usernameLabel.setBounds(new Rectangle(119, 63,115, 28));
        usernameField.setBounds(new Rectangle(245, 64, 150, 28));
        changePasswordCheckbox.setText("Change user password");
        changePasswordCheckbox.setBounds(new Rectangle(120, 101, 230, 28));
        passwordLabel.setText("Password:");
        passwordLabel.setBounds(new Rectangle(119, 132, 115, 28));
        confirmPasswordLabel.setText("Confirm Password:");
        confirmPasswordLabel.setBounds(new Rectangle(119, 180, 115, 28));
        // Both password fields echo '*', so typed characters never show on screen.
        passwordField.setEchoChar('*');
        passwordField.setBounds(new Rectangle(245, 132, 150, 28));
        confirmPasswordField.setBounds(new Rectangle(245, 180, 150, 28));
         confirmPasswordField.setEchoChar('*');
       noteLabel.setText("Privilege level is used with command authorization.");
        noteLabel.setBounds(new Rectangle(118, 230, 361, 15));
         privilegeLabel.setText("Privilege Level:");
        privilegeLabel.setBounds(new Rectangle(118, 260, 115, 25));
        // An editable combo accepts a typed privilege value that is not in its list; it is given
        // no items here.
        privilegeCombo.setEditable(true);
        privilegeCombo.setBounds(new Rectangle(245, 261, 150, 22));
       //this
       this.setName("Identity");
       this.setLayout(null);
       this.setSize(new Dimension(580, 380));
       // The preferred size copies the size set on the line above, so it has to come after setSize
       // to pick up 580 by 380.
       this.setPreferredSize(getSize());
        this.add(usernameLabel, null);
       this.add(usernameField, null);
       this.add(changePasswordCheckbox, null);
       this.add(passwordLabel, null);
        this.add(passwordField, null);
        this.add(confirmPasswordLabel, null);
       this.add(confirmPasswordField, null);
       this.add(noteLabel, null);
        this.add(privilegeLabel,null);
       this.add(privilegeCombo, null);
    }
}
