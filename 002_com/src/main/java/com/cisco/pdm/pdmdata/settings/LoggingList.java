package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * LoggingList contains configuration information for a logging
 * list of the type "logging list x level yyyyy".
 *
 */
public class LoggingList extends AbstractDMObject {
    
	private String listName, messageClass;
	private int level;
	/**
	 * Instantiates a new logging list.
	 * 
	 * @param listName
	 *            the list name
	 */
	public LoggingList(String listName) {
		// messageClass stays null and level stays 0 until they are set. equals, the key and
		// command generation need a message class.
		this.listName = listName;
	}

	/**
	 * Instantiates a new logging list.
	 * 
	 * @param listName
	 *            the list name
	 * @param messageClass
	 *            the class
	 * @param level
	 *            the level
	 */
	public LoggingList(String listName, String messageClass, int level) {
		this.listName = listName;
		this.messageClass = messageClass;
		this.level = level;
	}

	/**
	 * Sets the list name.
	 * 
	 * @param listName
	 *            the new list name
	 */
	public void setListName(String listName) {
		// When the current name is null, any call marks the object modified, even one passing
		// null.
		if (this.listName == null || !this.listName.equals(listName)) {
			this.listName = listName;
			setModified();
		}
	}

	/**
	 * Sets the level.
	 * 
	 * @param level
	 *            the new level
	 */
	public void setLevel(int level) {
		if (this.level != level) {
			this.level = level;
			setModified();
		}
	}

	/**
	 * Gets the level.
	 * 
	 * @return the level
	 */
	public int getLevel() {
		return this.level;
	}

	/**
	 * Sets the message class.
	 * 
	 * @param mc
	 *            the new message class
	 */
	public void setMessageClass(String mc) {
		if (this.messageClass == null || !this.messageClass.equals(mc)) {
			this.messageClass = mc;
			setModified();
		}
	}

	/**
	 * Gets the message class.
	 * 
	 * @return the message class
	 */
	public String getMessageClass() {
		return this.messageClass;
	}

	/* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#getObjectKey()
     */
    @Override
    public String getObjectKey() {
		// The key is the message class, not the list name, so a keyed collection holds one entry
		// per message class.
		return this.messageClass;
	}

	/* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object dmObject) {
		if (dmObject == null || !(dmObject instanceof LoggingList))
			return false;

		LoggingList o = (LoggingList) dmObject;

		if (!this.listName.equals(o.listName))
			return false;
		if (!this.messageClass.equals(o.messageClass))
			return false;
		if (this.level != o.level)
			return false;

		return true;
	}

	
	private String formatLevelAndClass() {
		// The level indexes LEVEL_NAMES and must lie within its bounds. The class "-- All --", in
		// any case, omits the class clause, giving "level <name>". Any other class gives "level
		// <name> class <class>".
		String suffix = "level " + LoggingLevels.LEVEL_NAMES[level];
		if (!this.messageClass.equalsIgnoreCase("-- All --"))
			suffix += (" class " + messageClass);
		return suffix;
	}
	/* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelete(java.util.Vector)
     */
    @Override
    public void generateDelete(Vector vector) {
		String cmd = "no logging list " + listName + " " + formatLevelAndClass();
		addLine(vector, cmd);
	}

	/* (non-Javadoc)
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject, java.util.Vector)
     */
    @Override
    public void generateDelta(AbstractDMObject original, Vector vector) {
		if (original != null && !(original instanceof LoggingList))
			throw new IllegalArgumentException();

		// A null original always emits the line. Otherwise only a level change does, and a changed
		// name or class alone emits nothing.
		if (original == null || level != ((LoggingList) original).level) {
			String cmd = "logging list " + listName + " " + formatLevelAndClass();
			addLine(vector, cmd);
		}
	}

}
