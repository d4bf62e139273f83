package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

/**
 * AaaPanel allows editing server groups and miscellaneous password
 * settings for a tunnel group.
 */
public class AaaPanel extends JPanel
{
        /** Description label noting that additional settings are accessed 
                from the Advanced tab. */
        JLabel infoLabel = new JLabel();

        /** Label for authentication server group combo box. */
        JLabel authServerLabel = new JLabel();

        /** Combo box providing list of possible authentication server groups. */
        JComboBox authServerCombo = new JComboBox();
        
        /** Check box for enabling/disabling usage of LOCAL group. */
        JCheckBox useLocalCheck = new JCheckBox();
        
        /** Label for authorization server group combo box. */
        JLabel authzServerLabel = new JLabel();

        /** Combo box for selecting group that performs authorization. */
        JComboBox authzServerCombo = new JComboBox();

        /** Check box indicating whether users must exist in authorization
                database to connect. */
        JCheckBox usersMustExistCheck = new JCheckBox();

        /** Label for accounting server group combo box. */
        JLabel acctServerLabel = new JLabel();

        /** Combo box providing list of possible accounting server groups. */
        JComboBox acctServerCombo = new JComboBox();

        /** Group box surrounding DN specifications and selection controls. */
        TitledGroupBox authzGroup = new TitledGroupBox();

        /** Radio button for choosing to use whole certificate DN as
                authorization username. */
        JRadioButton entireDnRadio = new JRadioButton();

        /** Radio button for choosing to use individual fields of DN as
                authorization username. */
        JRadioButton individualDnRadio = new JRadioButton();

        /** Button group for DN radio buttons. */
        ButtonGroup dnButtonGroup = new ButtonGroup();

        /** Primary DN field label. */
        JLabel primaryDnLabel = new JLabel();

        /** Secondary DN field label. */
        JLabel secondaryDnLabel = new JLabel();

        /** Primary DN field combo box. */
        JComboBox primaryDnCombo = new JComboBox();

        /** Secondary DN field combo box. */
        JComboBox secondaryDnCombo = new JComboBox();

        /** Group box surrounding miscellaneous password management options. */
        TitledGroupBox passwordGroup= new TitledGroupBox(); 

        /** Check box indicating whether to "Override account-disabled
                indication from AAA server". */
        JCheckBox overrideDisabledCheck = new JCheckBox();

        /** Check box indicating whether "Enable notification upon password
                        expiration to allow user to change password"". */
        JCheckBox passwordExpiryNotifyCheck = new JCheckBox();

        /** Text field for number of days before expiry in which "Notify
                        [   ] Days prior to expiration. */
        JTextField daysPriorField = new JTextField();

        /** Label for words "Notify" and "Days prior to expiration" for the days
                prior password expiring property.*/
        JLabel notifyLabel = new JLabel();
        /**
         * Label for the trailing "days prior to expiration" words.
         */
        JLabel daysPriorLabel = new JLabel(); 
        
        /** Check box indicating whether option "Enable notification prior to
                expiration"". */
        JCheckBox expiryPriorCheck = new JCheckBox();

        /**
         * Construct and initialize an AaaPanel.
         */
        public AaaPanel()
        {
                // Exceptions during setup are printed and swallowed, so the panel may be left
                // partly built.
                try
                {
                        initComponents();
                }
                catch(Exception e)
                {
                        e.printStackTrace();
                }
        }

        /**
         * Initialize and layout components on this panel.
         */
        private void initComponents() throws Exception
        {
                infoLabel.setText("To set authentication server group per interface, go to the Advanced tab.");
                // Bounds below are relative to the container each component is added to. Top-level
                // rows sit at y 46, 100 and 158, each label at x 23 and each combo at x 205.
                infoLabel.setBounds(new Rectangle(20, 20, 540, 15));
                authServerLabel.setText("Authentication Server Group:");
                authServerLabel.setBounds(new Rectangle(23, 46, 180, 23));
                authServerCombo.setBounds(new Rectangle(205, 46, 154, 22));
                useLocalCheck.setText("Use LOCAL if Server Group fails");
                useLocalCheck.setBounds(new Rectangle(50, 72, 220, 23));
                authzServerLabel.setBounds(new Rectangle(23, 100, 180, 23));
                authzServerLabel.setText("Authorization Server Group:");
                authzServerCombo.setBounds(new Rectangle(205, 100, 154, 22));
                usersMustExistCheck.setText("Users must exist in the authorization database to connect");
                usersMustExistCheck.setBounds(new Rectangle(50, 126, 370, 23));
                acctServerCombo.setBounds(new Rectangle(205, 158, 154, 22));
                // The accounting combo and its label share the component name "Accounting".
                acctServerCombo.setName("Accounting");
                acctServerLabel.setText("Accounting Server Group:");
                acctServerLabel.setBounds(new Rectangle(23, 158, 180, 23));
                acctServerLabel.setName("Accounting");
                primaryDnLabel.setText("Primary DN Field:");
                // The DN labels and combos go into authzGroup, so these coordinates are relative
                // to that box, not to the panel.
                primaryDnLabel.setBounds(new Rectangle(38, 73, 130, 15));
                primaryDnCombo.setBounds(new Rectangle(173, 69, 200, 22));
                secondaryDnLabel.setText("Secondary DN Field:");
                secondaryDnLabel.setBounds(new Rectangle(38, 99, 130, 15));
                secondaryDnCombo.setBounds(new Rectangle(173, 95, 200, 22));
                entireDnRadio.setText("Use the entire DN as the username");
                entireDnRadio.setBounds(new Rectangle(18, 21, 305, 25));
                individualDnRadio.setText("Specify individual DN fields as the username");
                individualDnRadio.setBounds(new Rectangle(18, 45, 305, 25));
                authzGroup.setTitle("Authorization Settings");
                // The authorization box spans y 184 to 313, below the accounting row at 158.
                authzGroup.setBounds(new Rectangle(16, 184, 554, 129));
                // Coordinates are relative to passwordGroup, which this check box is added to.
                passwordExpiryNotifyCheck.setBounds(new Rectangle(19, 50, 492, 16));
                authzGroup.add(entireDnRadio, null);
                authzGroup.add(individualDnRadio, null);
                authzGroup.add(secondaryDnCombo, null);
                authzGroup.add(primaryDnLabel, null);
                authzGroup.add(secondaryDnLabel, null);
                authzGroup.add(primaryDnCombo, null);
                // passwordGroup is added before its title and bounds are set. The later calls
                // still take effect, because nothing lays it out in between.
                this.add(passwordGroup, null);
                // The ButtonGroup makes the two DN radios mutually exclusive. Neither is selected
                // at first.
                dnButtonGroup.add(entireDnRadio);
                dnButtonGroup.add(individualDnRadio);
                passwordGroup.setTitle("Password Management");
                passwordGroup.setBounds(new Rectangle(18, 319, 551, 113));
                overrideDisabledCheck.setText("Override account-disabled indication from AAA server");
                overrideDisabledCheck.setBounds(new Rectangle(19, 24, 452, 18));
                passwordExpiryNotifyCheck.setText("Enable notification upon password expiration to allow user to change " + 
                        "password");
                expiryPriorCheck.setText("Enable notification prior to expiration");     
                // The notify row fits inside passwordGroup's 551 width: check box 47 to 271,
                // "Notify " 286 to 327, field 330 to 376, trailing label 385 to 541.
                expiryPriorCheck.setBounds(new Rectangle(47, 72, 224, 21));               
                // The days field starts empty.
                daysPriorField.setText("");
                daysPriorField.setBounds(new Rectangle(330, 72, 46, 21));
                notifyLabel.setText("Notify ");
                notifyLabel.setBounds(new Rectangle(286, 72, 41, 21));
                daysPriorLabel.setText("days prior to expiration ");
                daysPriorLabel.setBounds(new Rectangle(385, 72, 156, 21));
                
                this.add(infoLabel, null);
                this.add(usersMustExistCheck, null);
                this.add(acctServerLabel, null);
                this.add(acctServerCombo, null);
                this.add(authServerLabel, null);
                this.add(authServerCombo, null);
                this.add(useLocalCheck, null);
                this.add(authzServerLabel, null);
                this.add(authzServerCombo, null);
                this.add(authzGroup, null);         
                passwordGroup.add(overrideDisabledCheck);
                passwordGroup.add(passwordExpiryNotifyCheck);
                passwordGroup.add(expiryPriorCheck);
                passwordGroup.add(daysPriorLabel);
                passwordGroup.add(notifyLabel);
                passwordGroup.add(daysPriorField);
                this.setName("AAA");
                // The layout is set to null after adding, and each component's bounds were already
                // set. Positions therefore come only from the setBounds calls above.
                this.setLayout(null);
                // Height 486 holds the password box, which ends at 319 + 113 = 432.
                this.setSize(new Dimension(580, 486));
                this.setPreferredSize(this.getSize());
        }
}
