package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * CommunityLists
 *
 */
public class CommunityList extends ConfigObject {

	/**
	 * -1 means the type or action has not been set; commandText then treats it as expanded or
	 * deny.
	 */
	private int type = -1;
	private String name;
	private int action = -1;

	// community types
	private String communities;
	private boolean internet;
	private boolean noAdvertise;
	private boolean noExport;

	// Regular Expression
	private String regex;

	public static final int TYPE_STANDARD = 1;
	public static final int TYPE_EXPANDED = 2;

	//RE Option	-- internet|no-advertise|no-export

	public static final int ACTION_PERMIT = 1;
	public static final int ACTION_DENY = 2;

	/**
	 * Default Constructor
	 */
	public CommunityList (){

	}

	/**
	 * Constructor
	 * @param name
	 * @param type
	 * @param action
	 * @param expression
	 */
	public CommunityList (String name, int type, int action, String expression){

		this.name = name;
		this.type = type;
		this.action = action;

		// parse option
		if (type ==TYPE_STANDARD && expression != null){

			if (expression.contains("internet")){
				this.internet = true;
				expression = expression.replace("internet","");
			}

			if (expression.contains("no-advertise")){
				this.noAdvertise = true;
				expression = expression.replace("no-advertise","");
			}

			if (expression.contains("no-export")){
				this.noExport = true;
				expression = expression.replace("no-export","");
			}

			this.communities = expression.trim();

		}else if (type == TYPE_EXPANDED){
			this.regex = expression;
		}
	}

	/* getters */
	public String getName (){
		return this.name;
	}

	public int getType (){
		return this.type;
	}

	public int getAction (){
		return this.action;
	}

	public String getCommunities (){
		return this.communities;
	}

	public String getRegex (){
		return this.regex;
	}

	public boolean isInternet (){
		return this.internet;
	}

	public boolean isNoAdvertise (){
		return this.noAdvertise;
	}

	public boolean isNoExport (){
		return this.noExport;
	}

	/* setters */
	public void setName (String name){
		if (!bothEqual(this.name, name)) {
			this.name = name;
			setModified();
		}
	}

	public void setType (int type){
		if (this.type != type) {
			this.type = type;
			setModified();
		}
	}

	public void setAction (int action){
		if (this.action != action) {
			this.action = action;
			setModified();
		}
	}

	public void setCommunities (String communities){
		if (!bothEqual(this.communities, communities)) {
			this.communities = communities;
			setModified();
		}
	}

	public void setRegex (String regex){
		if (!bothEqual(this.regex, regex)) {
			this.regex = regex;
			setModified();
		}
	}

	public void setInternet (boolean internet){
		if (this.internet != internet) {
			this.internet = internet;
			setModified();
		}
	}

	public void setNoAdvertise (boolean noAdvertise){
		if (this.noAdvertise != noAdvertise) {
			this.noAdvertise = noAdvertise;
			setModified();
		}
	}

	public void setNoExport (boolean noExport){
		if (this.noExport != noExport) {
			this.noExport = noExport;
			setModified();
		}
	}

	public boolean hasCommunities (){
		return this.communities != null;
	}

	// methods
	private String commandText (){

		final StringBuilder builder = new StringBuilder (  );

		builder.append("community-list");
		// Any type other than standard is printed as " expanded", and any action other than permit
		// as " deny".
		builder.append( type ==TYPE_STANDARD?" standard":" expanded");
		builder.append (" " + name);
		builder.append( action ==ACTION_PERMIT?" permit":" deny");

		// Keywords are always written after the community text in a fixed order: internet,
		// no-advertise, no-export.
		if (type ==TYPE_STANDARD){
			if (hasCommunities()){
				builder.append(" " + communities);
			}
			builder.append( internet ?" internet":"");
			builder.append( noAdvertise ?" no-advertise":"");
			builder.append( noExport ?" no-export":"");
		}else if (type ==TYPE_EXPANDED){
			builder.append(" " + regex);
		}
		return builder.toString();
	}

	/**
	 * Get the object key.
	 *
	 * @return The unique object key.
	 */
	public String getObjectKey() {
		// The key is the full command text, so changing any field changes the key.
		return commandText();
	}

	/**
	 * Test if two CommunityList objects are equal.
	 *
	 * @param otherObject
	 *            The other object to test.
	 * @return true if the two objects are equal.
	 */
	public boolean equals(Object otherObject) {
		if (otherObject == null || !(otherObject instanceof CommunityList)) {
			return false;
		}

		final CommunityList other = (CommunityList) otherObject;
		return bothEqual(name, other.getName())
				&& type == other.getType() && action == other.getAction()
				&& bothEqual(communities, other.getCommunities())
				&& internet == other.isInternet()
				&& noAdvertise == other.isNoAdvertise()
				&& noExport == other.isNoExport()
				&& bothEqual(regex, other.getRegex());
	}

	/**
	 * Create a copy.
	 *
	 * @return A CommunityList clone.
	 */
	public Object clone() {
		return (CommunityList) super.clone();
	}

	/**
	 * Get commands for deleting the community list.
	 *
	 * @param commands
	 *            The list of commands for deleting the community list.
	 */
	public void generateDelete(Vector commands) {
		appendLine( commands, "no " + commandText()  );
	}


	/**
	 * Get commands for changing from an old value of the community list.
	 *
	 * @param oldObject
	 *            The old value of the community list.
	 * @param commands
	 *            The list of commands for changing to the community list.
	 */
	public void generateDelta(ConfigObject oldObject, Vector commands) {
		// A null old object always emits the command; an old object of another type throws
		// IllegalArgumentException; an equal one emits nothing.
		if (oldObject != null) {
			if (!(oldObject instanceof CommunityList)) {
				throw new IllegalArgumentException();
			}
			if (equals(oldObject)) {
				return;
			}
		}
		// Only the new line is appended; no "no" line is produced for the old entry.
		appendLine( commands, commandText() );
	}
}
