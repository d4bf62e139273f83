package com.cisco.pdm.pdmdata.ospf;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An area filter-list prefix line. Its owner's owner must be an AreaConfig.
 */
public final class AreaFilterList extends ConfigObject implements MessageCodes {

    public enum FilterDirection {
        IN("in"),
        OUT("out");

        private static final Map<String, FilterDirection> BY_NAME;

        static {
            BY_NAME = new HashMap<String, FilterDirection>();
            for (FilterDirection d : values()) {
                // The lookup keys are the lower-case keywords "in" and "out". fromName returns
                // null for any other string.
                BY_NAME.put(d.name, d);
            }
        }

        private final String name;

        FilterDirection(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        public static FilterDirection fromName(String name) {
            return BY_NAME.get(name);
        }
    }

    // -----

    /** Filter direction: in or out */
    private final FilterDirection direction;

    /** Prefix or prefix-list to match */
    private String prefix;

    /**
     * New filter prefix
     */
    public AreaFilterList(String aPrefix, FilterDirection aDirection) {
        direction = aDirection;
        prefix = aPrefix;
    }

    // -----

    /** @return Parent Ospf Process number */
    public int getOwnerNumber() {
        return getOwnerRouter().getProcessId();
    }

    public AreaConfig getOwnerRouter() {
        return (AreaConfig) getOwner().getOwner();
    }

    /**
     * Despite its name, this returns the area id, which appears after "area" in the command.
     */
    public String getOwnerProcessId() {
        return getOwnerRouter().getAreaId();
    }

    // -----

    /** @return Filter prefix */
    public String getFilterPrefix() {
        return prefix;
    }

    /** @param aPrefix Filter prefix to set */
    public void setFilterPrefix(String aPrefix) {
        if (!bothEqual(prefix, aPrefix)) {
            prefix = aPrefix;
            setModified();
        }
    }

    /** @return Filter type */
    public FilterDirection getDirection() {
        return direction;
    }

    // -----

    /**
     * @param obj Object to compare against
     * @return true if equal
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof AreaFilterList))
            return false;
        AreaFilterList list = (AreaFilterList) obj;
        return direction == list.direction && bothEqual(prefix, list.prefix);
    }

    // -----

    /** @return Key for hash and sorting purposes */
    @Override
    public String getObjectKey() {
        // The key is the direction alone, so a parent holds at most one filter per direction.
        // direction is final, so changing it means creating a new object.
        return directionKey(direction);
    }

    /**
     * @return Key for hash and sorting purposes for use in searching based on direction
     */
    public static String directionKey(FilterDirection dir) {
        return dir.toString();
    }

    // -----

    private String buildCommand() {
        StringBuilder sb = new StringBuilder();
        // Example output: "area 1 filter-list prefix PL in".
        sb.append("area ");
        sb.append(getOwnerProcessId());
        sb.append(" filter-list prefix ");
        sb.append(prefix);
        sb.append(' ');
        sb.append(direction);
        return sb.toString();
    }

    /** Generate the lines that remove the filter list */
    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
        setModeCommand(OspfProcess.buildRouterCommand(getOwnerNumber()));
        appendLine(lines, "no " + buildCommand());
    }

    /** {@inheritDoc} */
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> lines) {
        // No "no" line is emitted for the old object. The full command is always reissued.
        setModeCommand(OspfProcess.buildRouterCommand(getOwnerNumber()));
        appendLine(lines, buildCommand());
    }

	@Override
	public void dispatch(int type, String name,Vector<Assignment> targetObjects){

		// find if @name refers to any object of @type in our data model
		if(type == 42 && name.equals(prefix)){
		targetObjects.add(new Assignment(this, "OSPF Filtering Rules at Configuration > Device Setup > Routing > OSPF > Filtering"));
		}
	}

}
