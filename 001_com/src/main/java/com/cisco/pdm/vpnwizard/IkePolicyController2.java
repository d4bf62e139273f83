/*
 * Fills the IKE policy panel's combos and translates between Diffie-Hellman group numbers and DH
 * combo positions. The DH combo holds "1", "2" and "5", plus "7" when the device supports extended
 * groups, so groups 1, 2, 5 and 7 sit at indices 0, 1, 2 and 3. selectKeySize and getKeySize apply
 * this mapping in opposite directions.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

/******************************************************************************
 * 
 * Controller for IkePolicyPanel
 * 
 *****************************************************************************/
public class IkePolicyController2 {
	private IkePolicyPanel view;
	boolean changed;
	
	public IkePolicyController2(IkePolicyPanel view) {
		this.view = view;
	}
	
	public void initialize(int keySize) {
		// A combo that already holds items means the panel was filled earlier; only the DH
		// selection is refreshed, so items are not added twice.
		if (view.encryptionCombo.getItemCount() > 0) {
			selectKeySize(keySize);
			return;
		}
		
		MessageDialogs.populateImageVersionCombo(view.encryptionCombo, false);
		MessageDialogs.populateVersionCombo(view.authenticationCombo, false);
		
		view.dhCombo.addItem("1");
		view.dhCombo.addItem("2");
		view.dhCombo.addItem("5");
		
		if (IkeV1Policy.supportsExtendedDh(
				MainFrameController.currentDevice())) {
			view.dhCombo.addItem("7");
		}
		
		// A strong crypto license preselects the second encryption entry; otherwise the first
		// entry is chosen.
		if (MainFrameController.currentDevice().getConfigRoot().hasStrongCryptoLicense()) {
			view.encryptionCombo.setSelectedIndex(1);
		}
		else {
			view.encryptionCombo.setSelectedIndex(0);
		}
		
		view.authenticationCombo.setSelectedItem("SHA");
		
		selectKeySize(keySize);
	}
	
	
	/**
	 * Groups 5 and 7 map to indices 2 and 3; any other value maps to dhSize - 1, so group 2
	 * selects index 1. Group 7 needs the extended item added by initialize.
	 */
	public void selectKeySize(int dhSize)
	{
		if (dhSize == 5) {
			view.dhCombo.setSelectedIndex(2);
		}	
		else if (dhSize == 7) {
			view.dhCombo.setSelectedIndex(3);
		}	
		else {
			view.dhCombo.setSelectedIndex(dhSize - 1);
		}
		
	}

	public boolean validateEncryption() {
		String error = IpsecTransformSet.getLicenseErrorForCipher(
				(String) view.encryptionCombo.getSelectedItem());
		if (error != null) {
			StandardDialog2.showMessage(
				view, error, 2);
			return false;
		}
		
		// The AES advice uses message type 0 and does not block; the method still returns true.
		if (view.encryptionCombo.getSelectedItem().toString().startsWith("AES")
			&& getKeySize() != 5
			&& getKeySize() != 7) {
			StandardDialog2.showMessage(
				view,
				"Due to the large key sizes provided by AES, it is recommended"
					+ " to use Diffie-Hellman group 5 in IKE negotiation.",
				0);
		}
		
		return true;
	}

	public int getKeySize() {
		// Example: index 2 gives 3, which is remapped to group 5.
		int keySize = view.dhCombo.getSelectedIndex() + 1;
		if (keySize == 3) keySize = 5;
		else if (keySize == 4) keySize = 7;
		return keySize;
	}
	/**
	 * @return List box selected  Algorithm
	 */
	public String getSelectedGroup() {
		int selectedIndex = view.encryptionCombo.getSelectedIndex();
		return (String) view.encryptionCombo.getItemAt(selectedIndex);
	}

	public boolean isChanged() {
		return changed;
	}

	public String getSelectedHash() {
		return (String) view.authenticationCombo.getSelectedItem();
	}
	
} // class IkePolicyController2
