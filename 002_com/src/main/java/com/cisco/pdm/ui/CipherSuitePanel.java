/*
 * Edits one SSL cipher setting with a combo of security levels and a text field that holds either
 * the cipher list for the chosen level or a custom string. Changing the combo runs a listener. For
 * a fixed level, the listener refills the field from SslConfig. For Custom, it restores the stored
 * custom string. The field is enabled only for Custom. validateAndSave checks the custom string,
 * shows device-dependent warnings, and writes the level and field text back into the Setting
 * passed to the constructor.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.core.forms.PanelFormBuilder;
import com.cisco.pdm.pdmdata.settings.SslConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CipherSuitePanel extends JPanel implements OrderableListListener
{
    private JLabel versionLabel = new JLabel();
    private JComboBox levelCombo = new JComboBox();
    private JTextField customField = new JTextField();

    /**
     * Setting being edited: its name is shown as the version, its value is compared with the level
     * names, and its description holds the cipher string.
     */
    private Setting cipherConfig;

    public CipherSuitePanel(final Setting cipherConfig)
    {
        this.cipherConfig = cipherConfig;
        versionLabel.setText(cipherConfig.getName());

        levelCombo.addItem("All");
        levelCombo.addItem("Low");
        levelCombo.addItem("Medium");
        levelCombo.addItem("Fips");
        // High is offered only for the TLSV1.2, DTLSV1.2 and Default settings; every other version
        // lists All, Low, Medium, Fips and Custom.
        if (cipherConfig.getName().equals("TLSV1.2") ||
            cipherConfig.getName().equals("DTLSV1.2") ||
            cipherConfig.getName().equals("Default"))
        {
            levelCombo.addItem("High");
        }
        levelCombo.addItem("Custom");

        levelCombo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    if (levelCombo.getSelectedItem().equals("Custom")) {
			// A custom string is restored only when the stored level is already Custom, so
			// switching from a fixed level to Custom starts with an empty field.
			if (cipherConfig.getValue().equals("Custom"))
				customField.setText(cipherConfig.getDescription());
			else
				customField.setText("");
                       customField.setEnabled(true);
                    }
                    else {
                        customField.setEnabled(false);

			// The Default setting, matched case-insensitively, uses a different SslConfig lookup;
			// both lookups first map the display names through SslVersionPanel.internalNames.
			if("default".equalsIgnoreCase(cipherConfig.getName()))
			{
				customField.setText(SslConfig.getCiphersForVersionAndLevel
							(SslVersionPanel.internalNames.get(cipherConfig.getName()), SslVersionPanel.internalNames.get(levelCombo.getSelectedItem())));
			}
                        else {
                        customField.setText(SslConfig.getCipherProtocols
                                            (SslVersionPanel.internalNames.get(cipherConfig.getName()), SslVersionPanel.internalNames.get(levelCombo.getSelectedItem())));
                        }
                    }
                    customField.setEnabled(levelCombo.getSelectedItem().equals("Custom"));
                }
            });
        // JComboBox fires its action listeners from setSelectedItem, so this runs the listener
        // above; the next line then replaces the generated text with the stored description.
        levelCombo.setSelectedItem(cipherConfig.getValue());
        customField.setText(cipherConfig.getDescription());

        layoutFields();
    }

    private void layoutFields()
    {
        setPreferredSize(new Dimension(600, 150));

        PanelFormBuilder layout = new PanelFormBuilder("pref, lgap, 100dlu, filler", this);
        layout.appendField("SSL cipher version:", versionLabel);
        layout.appendField("SSL cipher security level:", levelCombo);
        layout.appendLabeledSpan("Cipher algorithms/custom string:", customField, layout.getColumnCount()-2);
    }

    @Override
    public boolean validateAndSave()
    {
        // For Custom, an empty string is refused only when the stored level was not already
        // Custom; the 477-character limit on the trimmed text applies in both cases.
        if (levelCombo.getSelectedItem().equals("Custom")) 
		{
			if (!cipherConfig.getValue().equals("Custom")) 
			{
                if ((customField.getText().trim().isEmpty()))
 				{
                    MessageDialogs.showMessage(this, "Custom String cannot be empty.", 2);
                    return false;
                }
			}
			if(customField.getText().trim().length() > 477)
			{
				MessageDialogs.showMessage(this, "Custom String cannot contain " +
	                            " more than 477 characters." , 2);
				return false;
				
			}
        }
        // Neither warning branch returns, so saving continues after the message. The Custom branch
        // matches only when the whole trimmed text equals DES in any case, e.g. "des" but not
        // "DES:AES".
        if ((levelCombo.getSelectedItem().equals("Low")) && 
            (AsdmMainWindow.getFirePowerDevice().getSoftwareInfo().isNewerRelease()) &&
            (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(515)))
        {
            MessageDialogs.showMessage(this, "WARNING: DES-CBC-SHA configuration under ssl ciphers is insecure. Converted to AES. Please check release notes for details.", 1);
        }
        else if ((levelCombo.getSelectedItem().equals("Custom")) && 
                 (customField.getText().trim().equalsIgnoreCase("DES")) && 
                 (AsdmMainWindow.getFirePowerDevice().getSoftwareInfo().isNewerRelease()) &&
                 (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(515)))
        {   
            MessageDialogs.showMessage(this, "WARNING: DES configuration under ssl ciphers is insecure. Converted to AES. Please check release notes for details.", 1);

        }

        // The untrimmed field text is stored, so leading or trailing spaces that passed the
        // trimmed checks are kept.
        cipherConfig.setValue(levelCombo.getSelectedItem().toString());
        cipherConfig.setDescription(customField.getText());

        return true;
    }

    @Override
    public boolean isSelectable()
    {
        // always acceptable
        return true;
    }

    @Override
    public String getHelpText()
    {
        return null;
    }
}
