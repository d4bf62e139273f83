/*
 * Builds a JSON-serializable snapshot of smart-license state from device CLI output. The
 * constructor runs "show license all" and passes the output to a LicenseEntry parser. It calls
 * parseRegidList when feature 337 is enabled and normalizeAndParse otherwise. Compliance status
 * and entitlements are static fields, so every instance reports the same values. Licensed features
 * and maxVCPU are computed each time their getters are called, by running a CLI command or
 * querying the device.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.DeviceCapabilities;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

@JsonIgnoreProperties({ "objectId", "selfLink"})
public class SmartLicenseInfo extends AbstractDMObject 
{
    private DeviceCapabilities deviceConfig;
	String licenseAllOutput = "";
    LicenseEntry parser;
	// Static, so shared by every instance and subclass.
	static String complianceStatus = "";
	static List entitlements = new ArrayList();
	private static final String ZERO = "0";  

	/**
	 * Constructor Fetches 'Compliance status' & 'entitlement' detail information
	 * available.
	 * 
	 * @throws InterruptedException
	 */
	public SmartLicenseInfo() throws InterruptedException
	{
		this.deviceConfig = getDeviceConfig();
		licenseAllOutput = AsdmMainWindow.getCliRunner().runCommand("show license all");
		parser = LicenseEntry.create();
		if (Firewall.getInstance().isFeatureEnabled(337))
			parser.parseRegidList(licenseAllOutput);
		else
			parser.normalizeAndParse(licenseAllOutput);

	}

	/**
	 * Fetches the compliance status of smart license.
	 * 
	 * @return complianceStatus
	 */
	@JsonProperty("complianceStatus")
	public String getComplianceStatus()
	{
		return complianceStatus;
	}

	/**
	 * Fetches list of device features
	 * 
	 * @return feature list
	 * @throws InterruptedException
	 */
	@JsonProperty("licensedFeatures")
	public ArrayList<DeviceCapabilities.LicensedFeature> getLicensedFeatures() throws InterruptedException
	{
		ArrayList<DeviceCapabilities.LicensedFeature> featureList = null;
		// Anchored to the line start, so only a line beginning with this text opens the feature
		// table.
		Pattern data = Pattern.compile("^Licensed features for this");
		String cliResponse = AsdmMainWindow.getCliRunner().runCommand("show license features");
		String outputItems[] = cliResponse.split("\n");
		for (int i = 0; i < outputItems.length; i++)
		{
			if ((data.matcher(outputItems[i])).find())
			{
				/*
				 * found the licensed features table; parse it starting at this line
				 */
				featureList = DeviceCapabilities.parseFeatureTable(data, outputItems, i);
				break;
			}
    	}
		// Null, not an empty list, when no line of the output matches.
		return featureList;
	}

	@JsonProperty("maxVCPU")
	public Integer getMaxVCPU() 
	{
		// Only on ASAv: a missing maxVcpu reads as 0, and a non-numeric value makes parseInt throw
		// NumberFormatException. Other platforms return null.
		if(AsdmMainWindow.getFirePowerDevice().isAsavModel())
		return Integer.parseInt((getDeviceConfig().getMaxVcpu() != null)?getDeviceConfig().getMaxVcpu():ZERO);
		else
			return null;
	}

	public DeviceCapabilities getDeviceConfig() 
	{
	return AsdmMainWindow.getFirePowerDevice().getCommandBuilder();
	}    

	@Override
    public void generateDelete(Vector<CliCommand> cmdList){}
    
	@Override
    public void generateDelta(AbstractDMObject newObj, Vector<CliCommand> cmdList) {}
    
}
