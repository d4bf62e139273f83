package com.cisco.ui.widgets;

import java.awt.Component;

public class SubnetMaskComboBox extends DMChoice {
	String[] subnetMasks = {
	    "0.0.0.0",
	    "255.0.0.0",
	    "255.255.0.0",
	    "255.255.255.0",
	    "255.255.255.128",
	    "255.255.255.192",
	    "255.255.255.224",
	    "255.255.255.240",
	    "255.255.255.248",
	    "255.255.255.252",
	    "255.255.255.255"};

	private boolean anyMaskDisabled = false;

	public SubnetMaskComboBox() {
		super(true, false);
		for (int nx = 0; nx < subnetMasks.length; nx++) {
			addEntry(subnetMasks[nx]);
		}
	}

	public SubnetMaskComboBox(boolean disableAnyMask) {
		super(true, false);
		anyMaskDisabled = disableAnyMask;
		for (int nx = (disableAnyMask) ? 1 : 0; nx < subnetMasks.length; nx++) {
			addEntry(subnetMasks[nx]);
		}
	}

	public void selectMask(String mask) {
		String[] theMasks = getItems();
		for (int nx = 0; nx < theMasks.length; nx++) {
			if (theMasks[nx].equals(mask)) {
				// The position found in getItems is used as the selection index, so both must list
				// items in the same order.
				setSelectedIndex(nx);
				return;
			}
		}
		// Could not find mask in list.  Just set the text.
		setText(mask);
	}

	public void addLimitedBroadcastMask() {
		String[] theMasks = getItems();
		for (String theMask : theMasks) {
            if (theMask.equals("255.255.255.255")) {
                return;
            }
		}

		addEntry("255.255.255.255");
	}

	public void removeLimitedBroadcastMask() {
		removeItem("255.255.255.255");
	}

	public void addAnyMask() {
		String[] theMasks = getItems();
		for (String theMask : theMasks) {
            if (theMask.equals("0.0.0.0")) {
                return;
            }
		}

		addEntry("0.0.0.0");
	}

	public void removeAnyMask() {
		removeItem("0.0.0.0");
	}

	@Override
	public synchronized void addEntry(String entry) {
		boolean alreadyInList = false;
		// Stops at the first equal item; a null entry throws NullPointerException at the equals
		// call.
		for (int i = 0; !alreadyInList && i < getItemCount(); i++) {
			if (entry.equals(getItemAt(i))) {
				alreadyInList = true;
			}
		}
		if (!alreadyInList) {
			super.addEntry(entry);
		}
	}

	public boolean containsMask(String mask) {
		boolean rc = false;
		String[] theMasks = getItems();
		for (int nx = 0; nx < theMasks.length; nx++) {
			if (theMasks[nx].equals(mask)) {
				rc = true;
				break;
			}
		}
		return rc;
	}
	
	public void resetMasks() {
	    removeAllItems();
	    // Uses the same starting index as the constructor so the anyMaskDisabled choice survives a
	    // reset; masks added by callers are dropped.
	    for (int nx = (anyMaskDisabled) ? 1 : 0; nx < subnetMasks.length; nx++) {
	        addEntry(subnetMasks[nx]);
	    }
	}

	// The further names the screens call these members by.

	/** The mask shown (typed or selected). */
	public String getMask() {
		return getText();
	}

	/**
	 * Each of these returns getMask, so all give the same value.
	 */
	public String getMaskText() { return getMask(); }
	public String getNetmask() { return getMask(); }
	public String getNetmaskText() { return getMask(); }
	public String getSelectedMask() { return getMask(); }
	public String getValue() { return getMask(); }
	public String getEditorText() { return getMask(); }
	public String getEditText() { return getMask(); }

	/** Selects the mask, or shows it as text when it is not in the list. */
	public void setMask(String mask) {
		selectMask(mask);
	}

	/**
	 * All go through selectMask, so a mask that is not listed is shown as text, not added.
	 */
	public void setMaskText(String mask) { selectMask(mask); }
	public void setNetmask(String mask) { selectMask(mask); }
	public void setValue(String mask) { selectMask(mask); }
	public void setItem(String mask) { selectMask(mask); }
	public void selectValue(String mask) { selectMask(mask); }
	public void setEditText(String mask) { selectMask(mask); }

	public void reset() { resetMasks(); }
	public void refreshItems() { resetMasks(); }
	public void resetItems() { resetMasks(); }

	/**
	 * Unlike the reset aliases these leave the list empty.
	 */
	public void clearNetmaskChoices() { removeAllItems(); }
	public void clearItems() { removeAllItems(); }
	public void clear() { removeAllItems(); }

	/**
	 * All go through the overridden addEntry, so a mask already listed is ignored.
	 */
	public void addNetmaskChoice(String mask) { addEntry(mask); }
	public void addMaskOption(String mask) { addEntry(mask); }
	public void addMask(String mask) { addEntry(mask); }
	public void addItemIfAbsent(String mask) { addEntry(mask); }

	public Component getEditorComponent() {
		return getEditor().getEditorComponent();
	}
}
