package com.cisco.pdm.pdmdata;

public class MacAddressSite {
	private int siteId;
	private MacAddress macAddress;
	private IpAddress siteIp;

	public MacAddressSite(int id, String macAdd, String sIP) {
		siteId = id;
		macAddress = new MacAddress(macAdd);
		if (!sIP.isEmpty()) {
			siteIp = new IpAddress(sIP);
		} else {
			siteIp = new IpAddress();
		}
	}

	public MacAddressSite(int id, MacAddress macAdd, IpAddress sIP) {
		siteId = id;
		macAddress = macAdd;
		if (sIP != null) {
			siteIp = sIP;
		} else {
			siteIp = new IpAddress();
		}
	}

	/**
	 * @return the siteId
	 */
	public int getSiteId() {
		return siteId;
	}
	/**
	 * @param siteId the siteId to set
	 */
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	/**
	 * @return the macAddress
	 */
	public MacAddress getMacAddress() {
		return macAddress;
	}
	/**
	 * @param macAddress the macAddress to set
	 */
	public void setMacAddress(MacAddress macAddress) {
		this.macAddress = macAddress;
	}
	/**
	 * @return the siteIp
	 */
	public IpAddress getSiteIp() {
		return siteIp;
	}
	/**
	 * @param siteIp the siteIp to set
	 */
	public void setSiteIp(IpAddress siteIp) {
		this.siteIp = siteIp;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof MacAddressSite)) {
			return false;
		}
		MacAddressSite ms = (MacAddressSite) obj;
		return (siteId == ms.siteId && macAddress.matches(ms.macAddress) && siteIp.isSameAddress(ms.siteIp));
	}

	/**
	 * Builds the mac-address configuration line.
	 *
	 * @return the configuration line
	 */
	public String toConfigString() {
		StringBuilder sbld = new StringBuilder("mac-address ");
		sbld.append(macAddress);
		sbld.append(" site-id " + siteId);
		if (siteIp != null && !siteIp.isUnspecified()) {
			sbld.append(" site-ip " + siteIp);
		}
		return sbld.toString();
	}

}
