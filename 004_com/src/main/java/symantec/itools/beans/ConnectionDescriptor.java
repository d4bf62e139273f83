/*
 * Holds a bean connection's direction, name, data type and category as a FeatureDescriptor, with
 * the short description kept in the superclass. The two direction-taking constructors and
 * setDirection check the direction against the two direction constants; the other setters store
 * whatever they are given.
 */
package symantec.itools.beans;

import java.beans.FeatureDescriptor;

/**
  The ConnectionDescriptor class provides descriptive information about a
  connection: its direction, name, data type and category.
*/
public class ConnectionDescriptor extends FeatureDescriptor
{
    /**
     * These two are the only direction values the checks accept; anything else causes
     * IllegalArgumentException.
     */
    public final static String DIRECTION_INPUT = "input";
    public final static String DIRECTION_OUTPUT = "output";
    public final static String CONNECTIONS_ATTRIBUTE = "CONNECTIONS";

    private String direction;
    /**
     * Kept apart from the FeatureDescriptor name, so the inherited getName is not set by these
     * constructors or by setConnectionName.
     */
    private String name;
    private String dataType;
    private String category;

    /**
     * Leaves direction as an empty string, a value setDirection itself would reject.
     */
    public ConnectionDescriptor() {
	direction = "";
	name = "";
	dataType = "";
	category = "";
    }

    public ConnectionDescriptor(String direction) {
		if (direction != DIRECTION_INPUT && direction != DIRECTION_OUTPUT)
			throw new IllegalArgumentException("acceptable values are \"" + DIRECTION_INPUT + "\" or \"" + DIRECTION_OUTPUT + "\"");
		this.direction = direction;
		name = "";
		dataType = "";
		category = "";
    }

    public ConnectionDescriptor(String direction, String name, String dataType, String category, String shortDescription) 
    {
		if (direction != DIRECTION_INPUT && direction != DIRECTION_OUTPUT)
			throw new IllegalArgumentException("acceptable values are \"" + DIRECTION_INPUT + "\" or \"" + DIRECTION_OUTPUT + "\"");
		this.direction = direction;
		this.name = name;
		this.dataType = dataType;
		this.category = category;
	// The short description goes to the inherited FeatureDescriptor field rather than to a field
	// here.
	setShortDescription(shortDescription);
    }

    public String getDirection() {
	return this.direction;
    }

    public void setDirection(String direction) {
	if (direction != DIRECTION_INPUT &&
	    direction != DIRECTION_OUTPUT  ) {
	    throw new IllegalArgumentException("acceptable values are \""+
					       DIRECTION_INPUT+"\" or \""+
					       DIRECTION_OUTPUT+"\"");
	}
	this.direction = direction;
    }
    public String getConnectionName() {
	return this.name;
    }
    public void setConnectionName(String name) {
	this.name = name;
    }

    public String getDataType() {
	return this.dataType;
    }
    public void setDataType(String dataType) {
	this.dataType = dataType;
    }

    public String getCategory() {
	return this.category;
    }
    public void setCategory(String category) {
	this.category = category;
    }
}
