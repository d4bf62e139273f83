package com.cisco.pdm.pdmdata.bfd;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Stack;
import java.util.Vector;

/**
 * Data structure class for BFD Interface configuration.
 * 
 */
public class BfdInterface extends ConfigObject {

	private String templateName;
	private int interval;
	private int minRx;
	private int multiplier;
	/**
	 * Echo starts enabled. interval, minRx and multiplier start at 0, and generateDelete reads an
	 * interval of 0 as no interval line.
	 */
	private boolean echoEnabled = DEFAULT_ECHO; //bfd echo should be enabled by default
	private boolean useTemplate;
	
	
	public static final boolean DEFAULT_ECHO = true;
	
	/**
	 * Integer representation of the maximum bfd interval on the interface.
	 */
	public static final int MAX_INTERVAL = 999;

	/**
	 * Integer Representation of the default interval
	 */
	public static final int DEFAULT_INTERVAL = 50;

	/**
	 * Integer Representation of the default MinRx value
	 */
	public static final int DEFAULT_MIN_RX = 50;

	/**
	 * Integer Representation of the default multiplier value
	 */
	public static final int DEFAULT_MULTIPLIER = 3;
	
	/**
	 * Port name for use with bfd
	 */
	private String name = "";
	
	/**
	 * Base constructor for Bfd Interface Object
	 * @param name Name of the interface 
	 */
	public BfdInterface(String name) {
		this();
		this.name = name;
	}
	
	/**
	 * Base Constructor
	 */
	public BfdInterface() {
	
	}
	
	/**
	 * Copy constructor for bfd interface object. 
	 * <p> 
	 * Clones values of the argument object to create a new instance.
	 */
	private BfdInterface(BfdInterface obj) {
		this();

		this.useTemplate 		= obj.useTemplate;
		this.name 				= obj.name;
		this.templateName 		= obj.templateName;
		this.minRx 				= obj.minRx;
		this.interval 			= obj.interval;
		this.multiplier 		= obj.multiplier;
		this.echoEnabled        = obj.echoEnabled;
	}
	
	/**
	 * Clones the bfd interface object
	 */
	@Override
	public BfdInterface clone() {
		return new BfdInterface(this);
	}
	
	/**
	 * Returns the top level bfd config object.
	 * @return bfd config object.
	 */
	private BfdConfig getBfdConfig() {
		return getOwner().getBfdConfig();
	}

	/**
	 * Returns the key used to uniquely identify the object in its peers
	 * @return the object key
	 */
	@Override
	public String getObjectKey() {
		return name;
	}
	
	/**
	 * Returns the owner of the bfd interface object
	 */
	@Override
	public BfdInterfaces getOwner() {
		return (BfdInterfaces) super.getOwner();
	}

	/**
	 * Returns the template name of a bfd-interface template
	 * @return template name
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Sets the templateName of a Bfd Interface template
	 * @param templateName 
	 */
	public void setTemplateName(String templateName) {
		if (!bothEqual(this.templateName, templateName)) {
			this.templateName = templateName;
			setModified();
		}
	}
	
	/**
	 * Returns the name assigned to this Bfd Interface
	 * @return name
	 */
	public String getName() {
		return name;
	}


	/**
	 * Sets the Name assigned to this Bfd Interface
	 * @param name 
	 */
	public void setName(String name) {
		if (!bothEqual(this.name, name)) {
			this.name = name;
			setModified();
		}
	}

	/**
	 * Returns the bfd interval of this interface
	 * @return interval
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * Sets the bfd interval of this interface
	 * @param interval interval
	 */
	public void setInterval(int interval) {
		if (this.interval !=interval) {
			this.interval = interval;
			setModified();
		}
	}

	/**
	 * Returns the minRx (Min receive) of the interface
	 * @return minRx
	 */
	public int getMinRx() {
		return minRx;
	}

	/**
	 * Sets the minRx of the interface.
	 * @param minRx for this bfd interface
	 */
	public void setMinRx(int minRx) {
		if (this.minRx !=minRx) {
			this.minRx = minRx;
			setModified();
		}
	}

	/**
	 * Returns the multiplier of the interface.
	 * @return multiplier
	 */
	public int getMultiplier() {
		return multiplier;
	}

	/**
	 * Sets the multiplier of the interface
	 * @param multiplier 
	 */
	public void setMultiplier(int multiplier) {
		if (this.multiplier != multiplier) {
			this.multiplier = multiplier;
			setModified();
		}
	}
	
	/**
	 * Returns true if echo is enabled
	 * @return true if bfd echo is enabled
	 */
	public boolean isEchoEnabled() {
		return echoEnabled;
	}

	/**
	 * Sets the status of echo for the interface
	 * @param echoEnabled true if echo is enabled
	 */
	public void setEchoEnabled(boolean echoEnabled) {
		if (this.echoEnabled != echoEnabled) {
			this.echoEnabled = echoEnabled;
			setModified();
		}
	}
	
	/**
	 * Returns true if the template is in use
	 * @return true if template is in use
	 */
	public boolean isUseTemplate() {
		return useTemplate;
	}
	
	/**
	 * Sets whether the interface uses {@linkplain #templateName} instead of its own interval settings
	 */
	public void setUseTemplate(boolean isTemplate) {
		if (this.useTemplate != isTemplate) {
			this.useTemplate = isTemplate;
			setModified();
		}
	}
	
	/**
	 * Finds the Firewall Interface Associated with this BfdInterface object
	 */
	public FirewallInterface getFirewallInterface() {
		// The port is looked up by this entry's name, which is also its key.
		return getFirewall().findPort(name);
	}
	

	@Override
	public void generateDelete(Vector<ConfigSetting> list) {
		// Removal lines are written in this interface's mode.
		setModeCommand("interface " + name);
	
		// Without a template, a nonzero interval removes the interval line; otherwise the template line is removed.
		if(!useTemplate && interval != 0) {
			String temp = "no " + buildIntervalCommand();
			addLine(list, temp);
		}
		else {
			addLine(list, "no bfd template " + templateName);
		}			
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		else if(!(obj instanceof BfdInterface))
			return false;
		
		BfdInterface o = (BfdInterface)obj;
		// Compares every field, including the interface name.
		return 	bothEqual(templateName, o.templateName) & bothEqual(multiplier, o.multiplier)
				& bothEqual(name, o.name) & bothEqual(minRx, o.minRx)
				& bothEqual(interval, o.interval) & useTemplate == o.useTemplate & echoEnabled == o.echoEnabled;
			
	}
	
		

	@Override
	public void generateDelta(ConfigObject obj, Vector<ConfigSetting> list) {		
		Vector<ConfigSetting> delta 	= new Vector<ConfigSetting>();
		Stack<ConfigSetting> lStack 	= new Stack<ConfigSetting>();
		BfdInterface other 	= (BfdInterface)obj;		
		// All lines from this delta are written in this interface's mode.
		setModeCommand("interface " + name);

		if (other != null) 
		{
			// When a template is used, the interval line builds as empty, so only the template
			// line shows a change.
			addNegatedStringDelta(delta, lStack, other.buildIntervalCommand(), buildIntervalCommand(), "{0}");
			addNegatedStringDelta(delta, lStack, other.templateName, templateName, "bfd template {0}");
		}
		else 
		{
			// A new interface gets either its template line or its interval line, never both.
			if (useTemplate) 
			{
				String temp = "bfd template " + templateName;
				addLine(delta, temp);
			} 
			else 
			{
				addLine(delta, buildIntervalCommand());
			}
		}
		
		if ((getTemplateName() == null || getTemplateName().isEmpty()) && (other != null)){			
			// Echo is turned off only when it was on before and neither side uses a template. An
			// enabled echo is written again on every delta that reaches here.
			if ((!echoEnabled) && (other.echoEnabled) && (!other.useTemplate && !useTemplate)) {
				addLine(lStack, "no bfd echo");
			}
			else if (echoEnabled){
				addLine(delta, "bfd echo");
			}
		}		
		// Lines collected in lStack are written before the ones in delta.
		list.addAll(lStack);
		list.addAll(delta);		
	}
	
	
	private String buildIntervalCommand() {
		StringBuilder b = new StringBuilder();

		// Empty when a template is used. Example: interval 50, minRx 50 and multiplier 3 give "bfd
		// interval 50 min_rx 50 multiplier 3".
		if (!useTemplate) {
			b.append("bfd interval ");
			b.append(interval + " ");

			b.append("min_rx ");
			b.append(minRx + " ");

			b.append("multiplier ");
			b.append(multiplier);
		}
		return b.toString();
	}	
}
