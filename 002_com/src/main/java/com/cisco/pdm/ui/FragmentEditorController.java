/*
 * Edits one FragmentSettings object through a FragmentEditorPanel. The constructor copies the
 * settings' owner, size, chain and timeout into the panel, and the Defaults button refills the
 * three number fields. checkInput validates the typed text and writes the three values back only
 * when every check passes, so the settings object changes only on a successful check. The class
 * answers the OrderableListListener calls for checking input, apply permission and help id.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.FragmentSettings;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

final class FragmentEditorController implements OrderableListListener,ActionListener {

    private FragmentSettings fragmentSetting;
    private FragmentEditorPanel fragmentPanel;
       
    FragmentEditorController(FragmentSettings information) {
        fragmentSetting = information;
        fragmentPanel = new FragmentEditorPanel();
        loadFields();
        fragmentPanel.defaultsButton.addActionListener(this);        
    }

    @Override
    public boolean checkInput() {
    	String invalidParameterMessage = null;
    	JTextField invalidTextField = null;
    	String fragmentSize = fragmentPanel.sizeField.getValue();
    	String fragmentChain = fragmentPanel.chainField.getValue();
    	String fragmentTimeout = fragmentPanel.timeoutField.getValue();

    	int fragmentSizeValue = 0;
    	int fragmentChainValue = 0;
    	int fragmentTimeoutValue = 0;

    	// Text that does not parse as an integer leaves the value at 0, and that 0 is then handed
    	// to the matching validator like any other number.
    	try {
    		fragmentSizeValue = Integer.parseInt(fragmentSize);
    	} catch (NumberFormatException e) {
    	}

    	try {
    		fragmentChainValue = Integer.parseInt(fragmentChain);
    	} catch (NumberFormatException e) {
    	}

    	try {
    		fragmentTimeoutValue = Integer.parseInt(fragmentTimeout);
    	} catch (NumberFormatException e) {
    	}
 
        // Checks run in a fixed order and stop at the first failure: size, then chain, then
        // timeout, then the cross-field rule. Only the first failing field's message is shown. A
        // nonzero validator result counts as a rejection.
        if (FragmentSettings.validateFragmentSize(fragmentSizeValue) != 0) {
        	invalidParameterMessage = 
        		"Illegal fragment size. Please enter a value between 1 and " + FragmentSettings.getMaxFragmentSize();
        	invalidTextField = fragmentPanel.sizeField;
        } else if (FragmentSettings.validateFragmentChain(fragmentChainValue) != 0 ) {
        	invalidParameterMessage = 
        		"Illegal fragment chain value. Please enter a value between 1 and 8200";
        	invalidTextField = fragmentPanel.chainField;
        } else if (FragmentSettings.validateFragmentTimeout(fragmentTimeoutValue) != 0 ) {
        	invalidParameterMessage = 
        		"Illegal fragment timeout value. Please enter a value between 1 and 30";
        	invalidTextField = fragmentPanel.timeoutField; 
        } else if (fragmentChainValue > fragmentSizeValue) {
        	invalidParameterMessage = 
        		"Chain length limit cannot be greater than fragment size.";
        	invalidTextField = fragmentPanel.chainField;
        }
        
        if (invalidParameterMessage != null) {
        	MessageDialogs.showMessage(
        			fragmentPanel, invalidParameterMessage, 
        			2);
        	invalidTextField.requestFocus();
        	return false;
        }

    	// saveFields parses the field text a second time; it is reached only after every check
    	// above has passed.
    	saveFields();
    	return true;
    }

    @Override
    public boolean canApply() {
        return true;
    }

	@Override
	public String getHelpId() {
		return "edit_fragment";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Sets the fields to 200, 24 and 5 without touching the settings object; these values are
		// stored only if a later checkInput succeeds.
		fragmentPanel.sizeField.setText(String.valueOf(200));
		fragmentPanel.chainField.setText(String.valueOf(24));
		fragmentPanel.timeoutField.setText(String.valueOf(5));
	}
	
    JPanel getPanel() {
        return fragmentPanel;
    }
    
    private void loadFields() {
        fragmentPanel.ownerLabel.setText(fragmentSetting.getOwner().toString());
		fragmentPanel.sizeField.setText(String.valueOf(fragmentSetting.getFragmentSize()));
		fragmentPanel.chainField.setText(String.valueOf(fragmentSetting.getFragmentChain()));
		fragmentPanel.timeoutField.setText(String.valueOf(fragmentSetting.getFragmentTimeout()));
		fragmentPanel.timeoutField.requestFocus();
    }
    
    private void saveFields() {
		fragmentSetting.setFragmentSize(Integer.parseInt(fragmentPanel.sizeField.getValue()));
		fragmentSetting.setFragmentChain(Integer.parseInt(fragmentPanel.chainField.getValue()));
		fragmentSetting.setFragmentTimeout(Integer.parseInt(fragmentPanel.timeoutField.getValue()));    
    }
}
