package com.cisco.pdm.pdmdata.bfd;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.Firewall;

import java.util.Vector;

/**
 * Firewall-wide configuration of Bidirectional Forwarding Detection (BFD).
 * <p>
 * Behavior of the contained objects is described in {@linkplain #generateDelta(AbstractDMObject, Vector) }.
 * </p>
 */
public class BfdConfig extends ConfigObject implements MessageCodes	
{	
	/**
	 * Container that holds the BFD templates
	 */
	private BfdTemplates templates;

	/**
	 * Container that holds the BFD maps
	 */
	private BfdMaps maps;

	/**
	 * Container that holds the BFD interfaces
	 */
	private BfdInterfaces interfaces;

	/**
	 * Maximum slow timer value
	 */
	public static final int MAX_SLOW_TIMERS 	= 30000;
	/**
	 * Default 1s
	 */
	public static final int DEFAULT_SLOW_TIMERS = 1000;
	/**
	 * Default 1s
	 */
	private int slowTimers = DEFAULT_SLOW_TIMERS;
	
	/**
	 * Each container gets this config as owner, so entries can reach it through getBfdConfig.
	 */
	private BfdConfig() {
		templates = new BfdTemplates(this);
		maps = new BfdMaps(this);
		interfaces = new BfdInterfaces(this);
	}
	
	private BfdConfig(BfdConfig obj) {
		// The copied containers are owned by the new config, not by obj.
		templates = new BfdTemplates(this, obj.templates);
		maps = new BfdMaps(this, obj.maps);
		interfaces = new BfdInterfaces(this, obj.interfaces);
		slowTimers = obj.slowTimers;
	}
	
	/**
	 * Instantiates a new object and sets its owner reference
	 * @param owner Owner of this object,ie: Firewall 
	 */
	public BfdConfig(Firewall owner) {
		// Builds empty containers with default slow timers, then attaches the firewall as owner.
		this();
		setOwner(owner);
	}


	@Override
	public void resetModified() {
		// The containers have their own modified state, so each is reset along with this object.
		super.resetModified();
		templates.resetModified();
		maps.resetModified();
		interfaces.resetModified();
	}

	@Override
	public void updateReferences() {
		templates.updateReferences();
		maps.updateReferences();
		interfaces.updateReferences();
	}

	@Override
	public BfdConfig clone() {
		return new BfdConfig(this);
	}
	
	/**
	 * Returns the templates currently tracked
	 * @return templates
	 */
	public BfdTemplates getTemplates() {
		return templates;
	}

	/**
	 * Returns the maps currently tracked
	 * @return maps
	 */
	public BfdMaps getMaps() {
		return maps;
	}

	/**
	 * Returns the interfaces currently tracked
	 * @return interfaces
	 */
	public BfdInterfaces getInterfaces() {
		return interfaces;
	}
	
	@Override
	public boolean equals(Object obj) {	
		if(obj == this)
			return true;		
		else if(!(obj instanceof BfdConfig))
			return false;		
		
		BfdConfig b = (BfdConfig) obj;
		return 	bothEqual(templates, b.templates) &&
				bothEqual(maps, b.maps) &&
				bothEqual(interfaces, b.interfaces) &&
				this.slowTimers == b.slowTimers;
	}
	
	/**
	 * Returns the slow timers set 
	 * @return slow timer
	 */
	public int getSlowTimers() {
		return slowTimers;
	}

	/**
	 * Sets the slow timer to the amount entered in milliseconds
	 * @param slowTimers slow timer in milliseconds
	 */
	public void setSlowTimers(int slowTimers) {
		if (this.slowTimers !=slowTimers)
		{
			this.slowTimers = slowTimers;
			setModified();
		}
	}
	
	/**
	 * Builds the BFD slow-timers command based on the object's parameters
	 * <p>
	 * Will build the following command
	 * <ul>
	 * <li>bfd slow-timers y</li>
	 * </ul>
	 * </p>
	 * @return the command string, or an empty string if the timer has its default value
	 */
	private String buildCommand() 
	{
		StringBuilder b = new StringBuilder();

		// The default is left out of the config. 1000 gives an empty line; 2000 gives "bfd
		// slow-timers 2000".
		if (slowTimers != DEFAULT_SLOW_TIMERS)
		{
			b.append("bfd slow-timers ");
			b.append(slowTimers);
		}
		
		return b.toString();
	}
	
	/**
	 * Generates the commands required to turn the given config data (<var>obj</var>)
	 * into this configuration: the slow-timers line first, followed by the deltas
	 * of the templates, maps and interfaces.
	 * 
	 * @param obj
	 *          an object of the same type as <tt>this</tt>
	 * @param list
	 *          the vector containing the list of commands with which to update the firewall
	 */
	@Override
	public void generateDelta(ConfigObject obj, Vector<ConfigSetting> list) 
	{
		Vector<ConfigSetting> delta = new Vector<ConfigSetting>();

		BfdConfig other = (BfdConfig)obj;
		
		// generateDelete emits nothing at this level, so this adds no lines.
		other.generateDelete(list);
		// The slow-timers change goes straight into list, ahead of every container delta.
		addStringDeltaSimple(list, other.buildCommand(), buildCommand(), "{0}");

		// Template deltas come before interface deltas, and interfaces name templates in their
		// "bfd template" lines.
		templates.generateDelta(other.templates, delta);
		maps.generateDelta(other.maps, delta);
		interfaces.generateDelta(other.interfaces, delta);
		list.addAll(delta);
	}
	
	/**
	 * Nothing is deleted at this level.
	 * @param list
	 * 		The vector in which delete commands are added to
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> list) {}

	@Override
	public void dispatch(int lineNo, String line, Vector<Assignment> entries) {}
}
