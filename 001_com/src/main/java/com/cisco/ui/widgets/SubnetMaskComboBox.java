package com.cisco.ui.widgets;

public class SubnetMaskComboBox extends DMChoice {
	/**
	 * Ordered from widest to narrowest. Index 0 is the any-mask, which the disableAnyMask
	 * constructor skips.
	 */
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

	public SubnetMaskComboBox() {
		super(true, false);
		for (int nx = 0; nx < subnetMasks.length; nx++) {
			addEntry(subnetMasks[nx]);
		}
	}

	public SubnetMaskComboBox(boolean disableAnyMask) {
		super(true, false);
		for (int nx = (disableAnyMask) ? 1 : 0; nx < subnetMasks.length; nx++) {
			addEntry(subnetMasks[nx]);
		}
	}

	/**
	 * Matching is by exact string. A mask not in the list is shown as text without selecting an
	 * entry.
	 */
	public void selectMask(String mask) {
		String[] theMasks = getItems();
		for (int nx = 0; nx < theMasks.length; nx++) {
			if (theMasks[nx].equals(mask)) {
				setSelectedIndex(nx);
				return;
			}
		}
		// Could not find mask in list.  Just set the text.
		setText(mask);
	}

	/**
	 * Appended at the end, not at its ordered position.
	 */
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

	/**
	 * Appended at the end, not at the front where the constructor puts it.
	 */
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
	    for (int nx = 0; nx < subnetMasks.length; nx++) {
	        addEntry(subnetMasks[nx]);
	    }
	}
}
