package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpGroup;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.timezone.UiUtil;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * SnmpHostAccessEntryPanel represents the panel to enter SNMP user
 * information.
 *
 */
public class SnmpHostAccessEntryPanel extends JPanel implements ReorderableItems, ItemListener
{

    JLabel groupNameLabel = new JLabel("Group Name:");
    TextField usernameField = new TextField();
    JComboBox groupCombo = new JComboBox();

    JLabel passwordTypeLabel = new JLabel("Password Type:");
    JRadioButton encryptedRadio = new JRadioButton("Encrypted");
    JRadioButton clearTextRadio = new JRadioButton("Clear Text");
    ButtonGroup passwordTypeGroup = new ButtonGroup();

    JLabel authAlgorithmLabel = new JLabel("Authentication Algorithm:");
    JRadioButton md5Radio = new JRadioButton("MD5");
    JRadioButton shaRadio = new JRadioButton("SHA");
    ButtonGroup authAlgorithmGroup = new ButtonGroup();

    JLabel authPasswordLabel = new JLabel("Authentication Password:");
    JLabel retypeAuthPasswordLabel = new JLabel("Retype Authentication Password:");
    JLabel authPasswordHintLabel = new JLabel("(Only required for clear text password)");
    MaskedPasswordField authPasswordField = new MaskedPasswordField();
    MaskedPasswordField retypeAuthPasswordField = new MaskedPasswordField();

    JLabel encryptionAlgorithmLabel = new JLabel("Encryption Algorithm:");
    JLabel encryptionPasswordHintLabel = new JLabel("(Only required for clear text password)");
    JRadioButton desRadio = new JRadioButton("DES");
    JRadioButton tripleDesRadio = new JRadioButton("3DES");
    JRadioButton aesRadio = new JRadioButton("AES");
    ButtonGroup encryptionAlgorithmGroup = new ButtonGroup();
    JLabel aesSizeLabel = new JLabel("AES Size:");
    JComboBox aesSizeCombo = new JComboBox();

    JLabel encryptionPasswordLabel = new JLabel("Encryption Password:");
    JLabel retypeEncryptionPasswordLabel = new JLabel("Retype Encryption Password:");
    MaskedPasswordField encryptionPasswordField = new MaskedPasswordField();
    MaskedPasswordField retypeEncryptionPasswordField = new MaskedPasswordField();

    char defaultEchoChar;

    /**
     * resultEntry - user entry after user give new enry
     */
    SnmpV3User resultEntry;

    /**
     * entry - hold the exsiting user
     */
    SnmpV3User entry;

    int addMode = 0;
    int editMode = 1;
    private int mode;

    SnmpV3User pendingEntry;

    public SnmpHostAccessEntryPanel()
    {
        try
        {
            buildLayout();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        groupCombo.setPreferredSize(new Dimension(20, 20));
        usernameField.setColumns(20);
        authPasswordField.setColumns(20);
        retypeAuthPasswordField.setColumns(20);

        defaultEchoChar = authPasswordField.getEchoChar();

        passwordTypeGroup.add(encryptedRadio);
        passwordTypeGroup.add(clearTextRadio);

        authAlgorithmGroup.add(md5Radio);
        authAlgorithmGroup.add(shaRadio);

        encryptionAlgorithmGroup.add(desRadio);
        encryptionAlgorithmGroup.add(tripleDesRadio);
        encryptionAlgorithmGroup.add(aesRadio);

        aesSizeCombo.setPreferredSize(new Dimension(20, 20));
        aesSizeCombo.addItem("128");
        aesSizeCombo.addItem("192");
        aesSizeCombo.addItem("256");

        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder(
                "indent,default:grow", this, true);

        ExtendedFormBuilder passwordBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref,lgap,pref,lgap,pref:grow, filler");

        ExtendedFormBuilder groupBuilder = new ExtendedFormBuilder("pref, lgap, pref,filler");
        groupBuilder.append(groupNameLabel);
        groupBuilder.appendLine(groupCombo);
        groupBuilder.appendLabelledLine("Username:", usernameField);
        panelBuilder.appendLineWithSpan(groupBuilder.getPanel(), 2);

        passwordBuilder.append(passwordTypeLabel);
        passwordBuilder.appendLinePair(encryptedRadio, clearTextRadio);

        passwordBuilder.append(authAlgorithmLabel);
        passwordBuilder.appendLinePair(md5Radio, shaRadio);
        passwordBuilder.append(authPasswordLabel);
        passwordBuilder.appendLineWithSpan(authPasswordField,4);
        passwordBuilder.append(retypeAuthPasswordLabel);
        passwordBuilder.append(retypeAuthPasswordField,3);
        passwordBuilder.appendLine(authPasswordHintLabel);

        passwordBuilder.append(encryptionAlgorithmLabel);
        passwordBuilder.appendLineTriple(desRadio, tripleDesRadio, aesRadio);
        passwordBuilder.append(encryptionPasswordLabel);
        passwordBuilder.appendLineWithSpan(encryptionPasswordField,4);
        passwordBuilder.append(retypeEncryptionPasswordLabel);
        passwordBuilder.append(retypeEncryptionPasswordField,3);
        passwordBuilder.appendLine(encryptionPasswordHintLabel);

        passwordBuilder.append(aesSizeLabel);
        passwordBuilder.appendLineWithSpan(aesSizeCombo, 4);

        passwordBuilder.appendParagraphGap();
        panelBuilder.appendLineWithSpan(passwordBuilder.getPanel(), 2);
        loadGroupNames();
        SnmpConfig snmpConfig = MainFrameController.currentDevice().getSystemSettings().getSnmpConfig();
        String value = "";
        // type is priv:0, auth:1, not auth not priv 2: highest level has lowest number
        String[] type=new String[]{" "," "," "};
        for (SnmpGroup gr : snmpConfig.getUsers())
        {
            if (gr.getSecurityLevel().equalsIgnoreCase("priv"))
            {
                value = gr.getName();
                type[0] = gr.getSecurityLevel();
                break;
            }
            else if (type[1].equals(" ")&& gr.getSecurityLevel().equalsIgnoreCase("auth"))
            {
                value = gr.getName();
                type[1] = gr.getSecurityLevel();
            }
            else if (type[2].equals(" ") && type[1].equals(" "))
            {
                value = gr.getName();
                type[2] = gr.getSecurityLevel();
            }
        }

        // select the priv level in the combo box
        if (type[0].equalsIgnoreCase("priv"))
        {
            groupCombo.setSelectedItem(value);
        }
        else if (type[1].equalsIgnoreCase("auth"))
        {
            groupCombo.setSelectedItem(value);
        }
        else
        {
            groupCombo.setSelectedItem(value);
        }
    }

    private void loadGroupNames()
    {
        SystemSettings systemSettings = MainFrameController.currentDevice().getSystemSettings();
        groupCombo.addItemListener(this);
        desRadio.addItemListener(this);
        tripleDesRadio.addItemListener(this);
        aesRadio.addItemListener(this);
        encryptedRadio.addItemListener(this);
        clearTextRadio.addItemListener(this);

        for (SnmpGroup gr : systemSettings.getSnmpConfig().getUsers())
        {
            groupCombo.addItem(gr.getName());
        }
    }

    public void populate (int op,Object o,Object extraData)
    {
        mode=op;
        entry = (SnmpV3User)o;
        if(mode != addMode)
        {
            groupCombo.setSelectedItem(entry.getUserName());
            groupCombo.setEnabled(false);
            usernameField.setText(entry.getGroupName());
            // user is part of key
            usernameField.setEditable(false);
            if(entry.isEncrypted())
            {
                encryptedRadio.setSelected(true);
            }
            else
            {
                clearTextRadio.setSelected(true);
            }

            if(entry.getSecurityLevel() == 1)
            {
                ExtendedFormBuilder.setRowVisible(authAlgorithmLabel, false);
                ExtendedFormBuilder.setRowVisible(passwordTypeLabel, false);
                ExtendedFormBuilder.setRowVisible(authPasswordLabel, false);
                ExtendedFormBuilder.setRowVisible(retypeAuthPasswordLabel,false);
                ExtendedFormBuilder.setRowVisible(encryptionPasswordLabel,
                        false);
                ExtendedFormBuilder.setRowVisible(
                        retypeEncryptionPasswordLabel, false);
                ExtendedFormBuilder.setRowVisible(encryptionAlgorithmLabel,
                        false);
                ExtendedFormBuilder.setRowVisible(aesSizeCombo,false);
            }
            else if(entry.getSecurityLevel() == 2)
            {
                ExtendedFormBuilder.setRowVisible(authAlgorithmLabel, true);
                ExtendedFormBuilder.setRowVisible(passwordTypeLabel, true);
                ExtendedFormBuilder.setRowVisible(authPasswordLabel, true);
                ExtendedFormBuilder.setRowVisible(retypeAuthPasswordLabel,
                        true);
                ExtendedFormBuilder.setRowVisible(
                        encryptionPasswordLabel, false);
                ExtendedFormBuilder.setRowVisible(
                        retypeEncryptionPasswordLabel, false);
                ExtendedFormBuilder.setRowVisible(encryptionAlgorithmLabel,
                        false);
                ExtendedFormBuilder.setRowVisible(aesSizeCombo,false);

                authPasswordField.setText(entry.getAuthPassword());
                if(!entry.isEncrypted())
                {
                    retypeAuthPasswordField.setText(entry.getAuthPassword());
                }
                authPasswordField.setRevealMode(entry.getAuthLength());

                if(entry.getAuthType() == 1)
                {
                    md5Radio.setSelected(true);
                }
                else if(entry.getAuthType() == 2)
                {
                    shaRadio.setSelected(true);
                }

            }
            else if(entry.getSecurityLevel() == 3)
            {
                ExtendedFormBuilder.setRowVisible(authAlgorithmLabel, true);
                ExtendedFormBuilder.setRowVisible(passwordTypeLabel, true);
                ExtendedFormBuilder.setRowVisible(authPasswordLabel, true);
                ExtendedFormBuilder.setRowVisible(retypeAuthPasswordLabel,
                        true);
                ExtendedFormBuilder.setRowVisible(
                        encryptionPasswordLabel, true);
                ExtendedFormBuilder.setRowVisible(
                        retypeEncryptionPasswordLabel, true);
                ExtendedFormBuilder.setRowVisible(encryptionAlgorithmLabel,
                        true);
                ExtendedFormBuilder.setRowVisible(aesSizeCombo,false);

                authPasswordField.setText(entry.getAuthPassword());
                if(!entry.isEncrypted())
                {
                    retypeAuthPasswordField.setText(entry.getAuthPassword());
                }
                authPasswordField.setRevealMode(entry.getAuthLength());
                encryptionPasswordField.setText(entry.getPrivPassword());
                if(!entry.isEncrypted())
                {
                    retypeEncryptionPasswordField.setText(entry.getPrivPassword());
                }
                encryptionPasswordField.setRevealMode(entry.getPrivLength());

                if(entry.getAuthType() == 1)
                {
                    md5Radio.setSelected(true);
                }
                else if(entry.getAuthType() == 2)
                {
                    shaRadio.setSelected(true);
                }

                if(entry.getPrivType() == 1)
                {
                    desRadio.setSelected(true);
                }
                else if(entry.getPrivType() == 2)
                {
                    tripleDesRadio.setSelected(true);
                }
                else if(entry.getPrivType() == 3)
                {
                    aesRadio.setSelected(true);
                    aesSizeLabel.setVisible(true);
                    aesSizeCombo.setVisible(true);
                    aesSizeCombo.setSelectedItem(entry.getPrivKeyBits()+"");
                }
            }
        }
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return "ae_snmp_host_access_entry";
    }

    @Override
    public boolean isActive()
    {
        return validateAndSave(false, true);
    }

    public boolean validateAndSave(boolean silent, boolean valEmptyFlds)
    {
        SnmpConfig users=null;
        users=MainFrameController.currentDevice().getSystemSettings().getSnmpConfig();
        String uname = new String(usernameField.getText());
        if (uname.length() == 0)
        {
            StandardDialog2.showMessage(this,
                    "Username cannot be empty.",
                    2);
            resultEntry = null;
            return false;
        }
        int SnmpPriEncryption = authPasswordField.getRevealMode() ;
        int SnmpCommEncryption = encryptionPasswordField.getRevealMode();
        // if encrypted radio button selected then password shall be of hex format
        if (encryptedRadio.isVisible()==true && encryptedRadio.isSelected() == true)
        {
            String authPasswordText = new String(authPasswordField.getPassword());
            if (!(SnmpPriEncryption != 0||validateHexPassword(authPasswordText,"Authentication")))
            {
                return false;
            }
             if (SnmpCommEncryption == 0){
                 if(encryptionPasswordField.isVisible() == true)
                 {
                    String encryptionPasswordText = new String(encryptionPasswordField.getPassword());
                    if (!(validateHexPassword(encryptionPasswordText,"Encryption")))
                     {
                        return false;
                     }
                 }
            }
        }

        if(SnmpPriEncryption == 0 && md5Radio.isVisible() && (authPasswordField.getPassword().length == 0 || authPasswordField.getPassword().length>= 128))
        {
             StandardDialog2.showMessage(this,
                     "Authentication Password cannot be empty or contain more than 128 characters.",
                     2);
             resultEntry = null;
             return false;
        }

        if(SnmpCommEncryption == 0 && desRadio.isVisible() && (encryptionPasswordField.getPassword().length == 0 || encryptionPasswordField.getPassword().length>= 128))
             {
                  StandardDialog2.showMessage(this,
                          "Encryption Password cannot be empty or contain more than 128 characters.",
                          2);
                  resultEntry = null;
                  return false;
              }
        //only required for clear text password
        if(retypeAuthPasswordField.isEnabled() == true)
        {
            if(!Arrays.equals(authPasswordField.getPassword(),retypeAuthPasswordField.getPassword()))
            {
                StandardDialog2.showMessage(this,
                        "Authentication Password and Retyped Authentication Password do not match.",
                        2);
                resultEntry = null;
                return false;
            }
        }
        if(retypeEncryptionPasswordField.isEnabled() == true)
        {
            if(!Arrays.equals(encryptionPasswordField.getPassword(),retypeEncryptionPasswordField.getPassword()))
            {
                StandardDialog2.showMessage(this,
                        "Encryption Password and Retyped Encryption Password do not match.",
                        2);
                resultEntry = null;
                return false;
            }
        }

        String groupName = (String)groupCombo.getSelectedItem();
        resultEntry = new SnmpV3User(groupName, uname, 1);
        if(mode == addMode)
        {
            if(users.getTrapHosts() != null && users.getTrapHosts().containsKey(resultEntry.getObjectKey()))
            {
                StandardDialog2.showMessage(this,
                        "Group "+ groupName+ " already contains user " + uname+ ".",
                        2);
                resultEntry = null;
                return false;
            } else {
                copyToEntry(resultEntry);
                users.addTrapHost(resultEntry);
            }

        }
        else
        {
            copyToEntry(users.getTrapHosts().findByKey(resultEntry.getObjectKey()));
        }


        return true;
    }

    public SnmpV3User getResultEntry()
    {
        return resultEntry;
    }

    public void copyToEntry(SnmpV3User anEntry)
    {
        if(encryptedRadio.isSelected() == true)
        {
            anEntry.setEncrypted(true);
        }
        else
        {
            anEntry.setEncrypted(false);
        }
        if(md5Radio.isVisible())
        {
            if(md5Radio.isSelected())
            {
                anEntry.setAuthType(1);
            }
            else if(shaRadio.isSelected())
            {
                anEntry.setAuthType(2);
            }
            anEntry.setAuthPassword(new String(authPasswordField.getPassword()));
            anEntry.setAuthLength(authPasswordField.getRevealMode());

            if(desRadio.isVisible())
            {
                anEntry.setSecurityLevel(3);
                if(desRadio.isSelected())
                {
                    anEntry.setPrivType(1);
                }
                if(tripleDesRadio.isSelected())
                {
                    anEntry.setPrivType(2);
                }
                if(aesRadio.isSelected())
                {
                    anEntry.setPrivType(3);
                    anEntry.setPrivKeyBits(Integer.parseInt(aesSizeCombo.getSelectedItem().toString()));
                }
                anEntry.setPrivPassword(new String(encryptionPasswordField.getPassword()));
                anEntry.setPrivLength(encryptionPasswordField.getRevealMode());
            }
            else
            {
                anEntry.setSecurityLevel(2);
                anEntry.setPrivType(0);
            }
        }
        else
        {
            anEntry.setSecurityLevel(1);
            anEntry.setAuthType(0);
            anEntry.setPrivType(0);
        }
    }

    /**
     * Checks for validity if the password is of hex format
     * @param password string to be checked
     * @param entry authPassword or encryption password
     * @return returns if password is of hex format
     */
    public boolean validateHexPassword(String password , String entry)
    {
        int hexNum ;
        String passwordHex = null;
        StringTokenizer stVal = new StringTokenizer(password,":");
        while(stVal.hasMoreTokens())
        {
            passwordHex = stVal.nextToken();
            if(passwordHex.length() > 2)
            {
                StandardDialog2.showMessage(this,
                        "Please enter a valid " + entry + " password in hex format. "+
                        "For example xx:xx:xx where x can be a hex value from 0 to F.",
                        2);
                resultEntry = null;
                return false;
            }
            try
            {
                hexNum = Integer.parseInt(passwordHex,16);
           } catch (NumberFormatException ex)
           {
                StandardDialog2.showMessage(this,
                        "Please enter a valid " + entry + " password in hex format. "+
                        "For example xx:xx:xx where x can be a hex value from 0 to F.",
                        2);
               resultEntry = null;
               return false;
           }
            if (hexNum < 0 || hexNum > 255)
            {
                StandardDialog2.showMessage(this,
                        "Please enter a valid " + entry + " password in hex format. "+
                        "For example xx:xx:xx where x can be a hex value from 0 to F.",
                        2);
                resultEntry = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the group security level
     * @param groupName of group
     * @return noauthentication or auth or privacy
     */
    private String getSecurityLevel(String groupName)
    {
        String securityLevel = "";
        SnmpConfig snmpConfig = MainFrameController.currentDevice().getSystemSettings().getSnmpConfig();
        for (SnmpGroup gr : snmpConfig.getUsers())
        {
            if (gr.getName().equals(groupName))
            {
                if (gr.getSecurityLevel().equalsIgnoreCase("auth"))
                {
                    securityLevel = "Authentication_Only";
                }
                else if (gr.getSecurityLevel().equalsIgnoreCase("priv"))
                {
                    securityLevel = "Authentication&Encryption";
                }
                else
                {
                    securityLevel = "No_Authentication_No_Encryption";
                }
                break;
            }
        }
        return securityLevel;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Object key = e.getSource();
        if(key == groupCombo)
        {
            String securityLevel = getSecurityLevel((String)groupCombo.getSelectedItem());
            if(securityLevel.equals("No_Authentication_No_Encryption"))
            {
                ExtendedFormBuilder.setRowVisible(authAlgorithmLabel, false);
                ExtendedFormBuilder.setRowVisible(passwordTypeLabel, false);
                ExtendedFormBuilder.setRowVisible(authPasswordLabel, false);
                ExtendedFormBuilder.setRowVisible(retypeAuthPasswordLabel,false);
                ExtendedFormBuilder.setRowVisible(encryptionPasswordLabel,
                        false);
                ExtendedFormBuilder.setRowVisible(
                        retypeEncryptionPasswordLabel, false);
                ExtendedFormBuilder.setRowVisible(encryptionAlgorithmLabel,false);
                ExtendedFormBuilder.setRowVisible(aesSizeCombo,false);
                groupCombo.setPreferredSize(new Dimension(20, 20));
                usernameField.setColumns(20);
            }
            else if(securityLevel.equals("Authentication_Only"))
            {
                ExtendedFormBuilder.setRowVisible(authAlgorithmLabel, true);
                ExtendedFormBuilder.setRowVisible(passwordTypeLabel, true);
                ExtendedFormBuilder.setRowVisible(authPasswordLabel, true);
                ExtendedFormBuilder.setRowVisible(retypeAuthPasswordLabel,true);
                ExtendedFormBuilder.setRowVisible(encryptionPasswordLabel,false);
                ExtendedFormBuilder.setRowVisible(retypeEncryptionPasswordLabel, false);
                ExtendedFormBuilder.setRowVisible(encryptionAlgorithmLabel,false);
                ExtendedFormBuilder.setRowVisible(aesSizeCombo,false);
            }
            else
            {
                ExtendedFormBuilder.setRowVisible(authAlgorithmLabel, true);
                ExtendedFormBuilder.setRowVisible(passwordTypeLabel, true);
                ExtendedFormBuilder.setRowVisible(authPasswordLabel, true);
                ExtendedFormBuilder.setRowVisible(retypeAuthPasswordLabel,true);
                ExtendedFormBuilder.setRowVisible(encryptionPasswordLabel,true);
                ExtendedFormBuilder.setRowVisible(retypeEncryptionPasswordLabel, true);
                ExtendedFormBuilder.setRowVisible(encryptionAlgorithmLabel,true);
                ExtendedFormBuilder.setRowVisible(aesSizeCombo,true);
                aesSizeCombo.setVisible(true);
                aesSizeLabel.setVisible(true);
                if(mode == this.addMode )
                {
                    clearTextRadio.setSelected(true);
                    md5Radio.setSelected(true);
                    tripleDesRadio.setSelected(true);
                    aesSizeLabel.setVisible(true);
                    aesSizeCombo.setVisible(true);
                }
                UiUtil.fitDialog(this,false);
            }
        }

        if((key == desRadio) || (key == tripleDesRadio))
        {
            aesSizeCombo.setVisible(false);
            aesSizeLabel.setVisible(false);
        }

        if(key == aesRadio)
        {
            aesSizeCombo.setVisible(true);
            aesSizeLabel.setVisible(true);
            UiUtil.fitDialog(this,true);
        }

        if((key == encryptedRadio) || (key == clearTextRadio))
        {
            if(retypeEncryptionPasswordField.isVisible())
            {
                retypeEncryptionPasswordLabel.setEnabled(clearTextRadio.isSelected());
                retypeEncryptionPasswordField.setEnabled(clearTextRadio.isSelected());
                encryptionPasswordHintLabel.setEnabled(clearTextRadio.isSelected());
            }
            if(retypeAuthPasswordField.isVisible())
            {
                retypeAuthPasswordLabel.setEnabled(clearTextRadio.isSelected());
                retypeAuthPasswordField.setEnabled(clearTextRadio.isSelected());
                authPasswordHintLabel.setEnabled(clearTextRadio.isSelected());

            }

            if(encryptedRadio.isSelected())
            {
                authPasswordField.setEchoChar('\u0000');
                encryptionPasswordField.setEchoChar('\u0000');
                authPasswordField.setText("");
                encryptionPasswordField.setText("");
            }
            else
            {
                authPasswordField.setEchoChar(defaultEchoChar);
                encryptionPasswordField.setEchoChar(defaultEchoChar);
            }
            if(!retypeAuthPasswordField.isEnabled())
            {
                retypeAuthPasswordField.setText("");
            }
            if(!retypeEncryptionPasswordField.isEnabled())
            {
                retypeEncryptionPasswordField.setText("");
            }

        }
    }
}
