/*
 * Holds the capture settings for one traffic direction as two CaptureParameters objects, one for
 * the source side and one for the destination side. The buffer and frame setters store the value
 * and also push it to both objects, so the two sides always share one buffer size and one packet
 * length. The index-based lookups map 1 to the destination and 2 to the source, while
 * getAvailableNames uses the opposite mapping to leave out the interface already taken by the
 * other side. Interface names come from MainFrameController.currentDevice(), so a current device
 * must exist before the name lookups run.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.ArrayList;
import java.util.Collection;

public class TrafficSelectorModel {
	private boolean wildcard = false;
	private boolean negated = false;
	private boolean enabled = true;
	/**
	 * The default of 0x80000 is 524288; setBufferSize replaces it and copies the new value into
	 * both parameter objects.
	 */
	private int bufferSize = 0x80000;
	/**
	 * The default frame size of 1522 is pushed to both sides as their packet length by
	 * setFrameSize.
	 */
	private int frameSize = 1522;
	private CaptureParameters sourceList = new CaptureParameters();
	private CaptureParameters destinationList = new CaptureParameters();

	public TrafficSelectorModel() {
	}

	public boolean isWildcard() {
		return wildcard;
	}

	public boolean isNegated() {
		return negated;
	}

	/**
	 * Passes the setting to both sides as their circular-buffer flag; the wildcard field read by
	 * isWildcard is left unchanged.
	 */
	public void setWildcard(boolean setting) {
		sourceList.setCircularBuffer(setting);
		destinationList.setCircularBuffer(setting);
	}

	/**
	 * Passes the setting to both sides as their auto-stop flag; the negated field read by
	 * isNegated is left unchanged.
	 */
	public void setNegated(boolean setting) {
		sourceList.setAutoStop(setting);
		destinationList.setAutoStop(setting);
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int setting) {
		bufferSize = setting;
		sourceList.setBufferSize(setting);
		destinationList.setBufferSize(setting);
	}

	public int getFrameSize() {
		return frameSize;
	}

	public void setFrameSize(int setting) {
		frameSize = setting;
		sourceList.setPacketLength(setting);
		destinationList.setPacketLength(setting);
	}

	CaptureParameters getSourceList() {
		return sourceList;
	}

	String getSourceName() {
		return sourceList.getInterfaceName();
	}

	CaptureParameters getDestinationList() {
		return destinationList;
	}

	String getDestinationName() {
		return destinationList.getInterfaceName();
	}

	/**
	 * Index 1 yields the destination name and 2 the source name; any other index yields the empty
	 * string.
	 */
	String getNameAt(int idx) {
		String result = "";

		switch (idx) {
			case 1 : {
				result = getDestinationName();
				break;
			}
			case 2 : {
				result = getSourceName();
				break;
			}
		}

		return result;
	}

	/**
	 * Uses the same index mapping as getNameAt, but any other index yields null rather than an
	 * empty object.
	 */
	CaptureParameters getListAt(int idx) {
		CaptureParameters result = null;

		switch (idx) {
			case 1 : {
				result = destinationList;
				break;
			}
			case 2 : {
				result = sourceList;
				break;
			}
		}

		return result;
	}

	/**
	 * The mapping is the reverse of getListAt: index 1 (destination) removes the source's name,
	 * and index 2 (source) removes the destination's name. Example: with available names [inside,
	 * outside] and source "inside", index 1 returns [outside]. If no name matches, or the index is
	 * neither 1 nor 2, remove("") finds nothing and the full list is returned.
	 */
	Collection getAvailableNames(int idx) {
		Collection names = collectInterfaceNames();
		String selectedName = "";
		switch (idx) {
			case 1 : {
				selectedName = getSourceName();
				break;
			}
			case 2 : {
				selectedName = getDestinationName();
				break;
			}
		}

		names.remove(selectedName);
		return names;
	}

	/**
	 * A new list is built on every call, so getAvailableNames can remove from it freely. Only
	 * interfaces whose isAvailable is true add their getNameIf value, in the device's array order.
	 */
	Collection collectInterfaceNames() {
		Collection result = new ArrayList();

		FirewallInterface[] interfaces = MainFrameController
				.currentDevice().getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i].isAvailable()) {
				result.add(interfaces[i].getNameIf());
			}
		}
		return result;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
