package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Vector;

/**
 * Resource Class object. Contains the list of resource limits for the class.
 */
public final class ResourceClass extends ConfigObject {

	@JsonProperty
	private String name = "";
	
	private static String ALLOWED_NAME_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789'()+-,./:=";
	/**
	 * This must agree with the "20 characters" in the validateName message.
	 */
	public static final int MAX_NAME_LENGTH = 20; // maximum letters allowed in resource class name

	public static String DEFAULT_CLASS_NAME = "default";		// Name of the default Resource Class.

	private final KeyedCollection<ResourceLimit> limits;

	/**
	 * This JSON name is part of the serialized form. Renaming it changes what clients read and
	 * write.
	 */
	@JsonProperty("resouceLimits")
    public Collection<ResourceLimit> getResourceLimits()
    {
        return this.limits.getObjects();
    }

    public void setResourceLimits(Collection<ResourceLimit> resourceLimits)
    {
        // Null or empty input leaves the limits untouched. Existing limits are never cleared, and
        // a key already present makes addLimit throw.
        if (resourceLimits != null && resourceLimits.size() > 0)
        {
            for (ResourceLimit resourceLimit : resourceLimits)
            {
                this.addLimit(resourceLimit);
            }
        }
    }
	
	/**
     * Creates a resource class with the given name. Limits are added
     * later.
     * 
     * @param name The resource class name.
     */
    @JsonCreator
    public ResourceClass(@JsonProperty("name")String name)
    {
		limits = new KeyedCollection<ResourceLimit>(this);

		// name must be non-null. It is stored trimmed.
		this.name = name.trim();
	}
  
    /**
     * A private copy constructor used by a clone call.
     * 
     * @param tmpl The config object to copy
     */
    private ResourceClass(ResourceClass tmpl) {
    	limits = new KeyedCollection<ResourceLimit>(this, tmpl.limits);
    	name = tmpl.name;
    }
	
    /** {@inheritDoc} */
    @Override
    public void resetModified() {
    	super.resetModified();
    	// Limits sit in their own collection, so their modified state is reset together with this
    	// object's.
    	limits.resetModified();
  }

	/*
	 * Accessor methods for the Resource Class Object.
	 */
	public KeyedCollection<ResourceLimit> getLimits() { 
		return limits; 
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Add Limit to the Resource Class, must be unique
	 * 
	 * @param limit the resource limit to add
	 */
	public void addLimit(ResourceLimit limit) {
		// Uniqueness is decided by getObjectKey. A duplicate throws and leaves the collection and
		// modified flag unchanged.
		if (!limits.containsKey(limit.getObjectKey())) {
			limits.addObject(limit); 
			setModified();
		} else
			throw new IllegalArgumentException("AddLimit failed. Limit " + 
					limit.getObjectKey() + " already exists.");
	}

	/**
	 * Finds the configured limit in the resource class, else returns "".
	 * 
	 * @param rt
	 *            identifies the class i.e., Telnet, SSH etc.
	 * @return String representing the uasge limit of the specified resource.
	 *         if not found, an empty string is returned
	 */
	public String getLimitValue(ResourceLimit.ResourceType rt) {
		// Unlike findLimit, there is no fallback to the default class. A missing limit gives "".
		ResourceLimit rl = limits.getObject(ResourceLimit.typeName(rt));
		return rl == null ? "" : rl.getValue();
	}

	public String getLimitDisplay(ResourceLimit.ResourceType rt) {
		String valueString = "";
		ResourceLimit limit = limits.getObject(ResourceLimit.typeName(rt));
			if (limit != null) {
				valueString = limit.getValue();
				// Percentage limits are shown with a trailing sign, so "10" becomes "10%".
				if (limit.isPercentage()) {
					valueString += "%";
				}
			}
		return valueString;
	}

	/**
	 * Finds the resource limit for a resource type, from the configured class values first
	 * and if not found, checks the default class values.
	 * 
	 * @param type
	 *            identifies the class i.e., Telnet, SSH etc.
	 * @return ResourceLimit (rl) identifies the limit of the specified resource from the
	 *         configured or "default" limit class, or null if not found in either
	 *         location
	 */
	public ResourceLimit findLimit(ResourceLimit.ResourceType type) {
		String key = ResourceLimit.typeName(type);
		ResourceLimit limit = limits.getObject(key);
		if (limit == null) {
			// The system must hold a class named "default". Called on that class itself, the
			// second lookup searches the same limits again.
			ResourceClass rclass = getSystem().getResource(DEFAULT_CLASS_NAME);
			limit = rclass.limits.getObject(key);
		}
		return limit;
	}

	/**
	 * Finds the global resource limit for a resource type, from the configured class values.
	 * Returns null if not found.
	 * 
	 * @param type
	 *            identifies the class i.e., Telnet, SSH etc.
	 * @return ResourceLimit (rl) identifies the limit of the specified resource from the
	 *         configured class, or null if not found
	 */
	public ResourceLimit getLimitOrNull(ResourceLimit.ResourceType type) {
		ResourceLimit limit = limits.getObject(ResourceLimit.typeName(type));
		return limit;
	}

	/**
	 * Return a space-separated list of the contexts that are using this Resource class.
	 * @return the space-separated list
	 */
	public String getUsage() {
		StringBuffer usage = new StringBuffer();

		// Searching all contexts.
		for (ContextConfig cc : getSystem().getContexts()) {
			// This compares against the exact trimmed name, case-sensitively, whereas getObjectKey
			// lower-cases.
			if (cc.getResourceClass().equals(name)) {
				// Spaces go only between entries, for example "c1 c2". With no users the result is
				// "".
				if (usage.length() > 0) {
					usage.append(" ");
				}
				// Generate he list with spaces between the multipple entries.
				usage.append(cc.getName());
			}
		}
		return usage.toString();
	}

	/**
	 * Resource class may have only some of the limits defined, so it's updated with ones
	 * from Default for any undefined limit.
	 */
	public void addDefaultLimits() {
		ResourceClass rclass = getSystem().getResource(DEFAULT_CLASS_NAME);
		for (ResourceLimit deflimit : rclass.getLimits()) {
			// Only keys missing here are filled in, which keeps addLimit from throwing on
			// duplicates. Each addition marks this object modified.
			if (!limits.containsKey(deflimit.getObjectKey())) {
				addLimit(deflimit);
			}
		}
	}

	/** {@inheritDoc} */
    @Override
    public String getObjectKey() {
		// The key is lower-cased, so names that differ only in case share one key. normalizeName
		// gives the same form after trimming.
		return (name.toLowerCase());
	}
    
    public static String normalizeName(String resClassName) {
    	return resClassName.trim().toLowerCase();
    }

	/**
	 * Determines equality. If the object is identical or equivalent, then they are equal.
	 * 
	 * @param obj
	 *            to compare
	 * @return true if objects are identical or equivalent, false otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof ResourceClass)) {
			return false;
		}
		ResourceClass tmp = (ResourceClass) obj;
		// The name comparison is case-sensitive, unlike the key.
		return (this.name.equals(tmp.name)) && (this.limits.equals(tmp.limits));
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public Object clone() {
		return new ResourceClass(this);
	}

	/**
	 * Generates the delta between two resource classes: the "class ..." command
	 * followed by the delta of the limits.
	 * 
	 * @param prevcc
	 *            the previously-configured resoruce class
	 * @param cmds
	 *            the commands to note the differences
	 */
	private void generateClassDelta(ResourceClass prevcc, Vector<ConfigSetting> cmds) {
		
		// Order matters: the class line is emitted first and becomes the mode command, so the
		// limit commands generated next are placed under it. The mode command is cleared
		// afterwards.
		String startCmd = classLine();

		// Add the "class ..." command.
		cmds.addElement(new ConfigSetting(cliMode, startCmd, ResponseParser.MODE_COMMAND, null));

		// Set this object's mode command.
		setModeCommand(startCmd);

		// With no previous class, every limit is compared against null.
		limits.generateDelta(prevcc == null ? null : prevcc.limits, cmds);  
		
		// Set this object's mode command to null.
		setModeCommand(null);
	}

	private String classLine() {
	    return "class " + name ;
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> cmds) {
		String cmd = classLine();
		appendLine(cmds, "   no " + cmd);
	}

	/**
	 * Function to Generate a Vector containing a list of CLI commands to move the
	 * original ResourceClass Object to the values of this one.
	 * 
	 * @param originalObject
	 *            the original ResourceClass Object, or <code>null</code>.
	 * @param cmds
	 *            the Vector to add the delta commands to.
	 */
	@Override
	public void generateDelta(ConfigObject originalObject, Vector<ConfigSetting> cmds) {
		if (originalObject != null && !(originalObject instanceof ResourceClass))
			throw new IllegalArgumentException();

		if (originalObject == null)
			this.generateClassDelta(null, cmds);
		else {
			ResourceClass originalResourceClass = (ResourceClass) originalObject;
			// An unchanged class emits nothing, not even its class line.
			if (!equals(originalResourceClass)) {
				this.generateClassDelta(originalResourceClass, cmds);
			}
		}
	}

	/**
	 * Check whether the supplied name is valid.
	 * 
	 * @param name The string to check.
	 * @return True if the input string is a valid object name.
	 */
	public static boolean isValidName(String name) {
		// Length must be 1 to 20 inclusive. name must be non-null.
		if ((name.length() < 1) || (name.length() > MAX_NAME_LENGTH)) {
			return false;
		}

		for (int i = 0; i < name.length(); i++) {
			// The lookup is case-sensitive against the allowed set. Any other character, such as a
			// space or underscore, rejects the name.
			if (ALLOWED_NAME_CHARS.indexOf(name.charAt(i)) == -1) {
				return false;
			}
		}
		return true;
	}
	
	/*
	 * For debugging
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(name);
		s.append(":");
		for (String strRef : limits.getKeys()) {
			 s.append("\t");
			 s.append(strRef);
		}

		return s.toString();
	}

	/**
	 * @return Returns the defaultClassName.
	 */
	public static String getDefaultClassName() {
		return DEFAULT_CLASS_NAME;
	}

	/**
	 * Validates all the input for this object.
	 * 
	 * @param response
	 *            in which to put error messages, if any
	 * @return true if all objects are valid
	 */
	public boolean validateLimits(ErrorResponse response, String contextName) {

		if (!validateName(response)) {
			return false;
		}
		
	    // Validate any Limit tabs.
        String result ;
        for (ResourceLimit rlim : limits.getObjects()) {
        	result = validateLimit(rlim);
            // Validation stops at the first bad limit, so at most one limit error is reported.
            if (result != null) {
                response.addError("Limit." + rlim.getResourceType().name(), result);
                return false; 
            }
        }
        
		return true;
	}

	/*
	 * validateName
	 */
	public boolean validateName(ErrorResponse response) {
	    String resultMsg = "" ;
		String resClassName = name;
		// An empty name returns here with SYSTEM-110 and skips the character check.
		if (resClassName == null ||
            resClassName.length() == 0) {
		    response.addError("name", 
	                "SYSTEM-110" + " : Resource class needs a name. Please enter a valid name.");
			return false;
		}

		if (!ResourceClass.isValidName(resClassName)) {
		    resultMsg = " : The Resource class Name is not valid. It must not " +
		                     "contain more than 20 characters from the letters, " +
		                     "numbers, ' ( ) + - , . / : = .\n";
		    response.addError("name", "SYSTEM-111" + resultMsg) ;
		}
		
		// The result is false exactly when SYSTEM-111 was added.
		if(resultMsg.length() > 0) {
		    return false;
		}
		else {
		    return true;
		}
	}
 
	public String validateLimit(ResourceLimit rlim) {
		String resultMsg = null ;
        String candidate = rlim.getValue();
        
        boolean perc = rlim.isPercentage();
        ResourceLimit.ResourceType rt = rlim.getResourceType();
        if (!isInRange(rt, candidate, perc)) {
        	StringBuilder msg = new StringBuilder(" : The ");
        	msg.append(rlim.getResourceType().name());
        	msg.append(" is out of range.  It must be between ");
        	if (perc) {
        		msg.append(rt.getMinPercent());
        		msg.append('%');
        	} else {
        		msg.append(rt.getMinValue());
        	}
        	msg.append(" and ");
        	if (perc) {
        		msg.append(rt.getMaxPercent());
        		msg.append('%');
        	} else {
        		msg.append(rt.getMaxValue());
        	}

        	msg.append(".  ");
        	if (perc) {
        		msg.append("You may specify up to 5 digits to the right of the decimal point.");
        	}

			resultMsg = "SYSTEM-112" +
			        msg.toString();
        }
        
		return resultMsg;
	}

	private boolean isInRange(ResourceLimit.ResourceType rt, String candidate, boolean perc) {
		// Percentage limits are checked as decimals; all others as integers.
		return (perc) ? ResourceLimit.isValidFloatValue(rt, candidate) : ResourceLimit.isValidIntValue(rt, candidate);
	}

}
