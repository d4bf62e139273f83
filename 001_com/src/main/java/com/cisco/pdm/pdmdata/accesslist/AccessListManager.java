package com.cisco.pdm.pdmdata.accesslist;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * AccessListManager manages a collection of access lists that in-turn are
 * a collection of entries. It also keeps track of the names in use so that
 * unique names can be generated.
 * @see AccessList
 */
public class AccessListManager extends KeyedCollection<AccessList>
{
	/**
	 * Used as a set: each name is stored as both key and value, and uniqueName() relies on the
	 * keys.
	 */
	private Map<String,String> names;

	public static final String V_SUFFIX = "_V";
	public static final String WILDCARD = "?";

    /**
     * Static initializers run in textual order, so this counter must come before the constants.
     * They get 0x1001 (HOST) through 0x1005 (PROTOCOL) in declaration order, and reordering them
     * changes their values.
     */
    private static int nextConstant = 0x1001;
    public static final int TYPE_HOST= nextConstant++;
    public static final int TYPE_GROUP = nextConstant++;
    public static final int TYPE_SERVICE = nextConstant++;
    public static final int TYPE_NETWORK = nextConstant++;
    public static final int TYPE_PROTOCOL = nextConstant++;
    /** Standard access lists: the valid list type no other ACE kind produces (StandardAce, AccessListCommand "standard"). */
    public static final int TYPE_STANDARD = TYPE_HOST;


	// constants
	// keywords
	public static final String ACCESS_LIST_KEYWORD = "access-list";
	public static final String STANDARD = "standard";
	public static final String WEBTYPE = "webtype";
	public static final String EXTENDED = "extended";
	public static final String PERMIT = "permit";
	public static final String DENY = "deny";


    /**
     * TYPE_SERVICE is not listed, so createObject() returns null for it and createUniqueObject()
     * routes it to the extended access lists.
     */
    private int[] validTypes = new int[] { 
	TYPE_HOST,TYPE_NETWORK,TYPE_PROTOCOL,TYPE_GROUP
    };

	boolean webAccess;
	public static final String SEPARATOR = "_";

	/**
	 * create one manager to manage all objects. You can create the first
	 * object by calling create object. Retrieve the object on edit/delete
	 * @param config the config object
	 */
	public AccessListManager(ConfigObject config) 
	{
		super (config);
		names = new HashMap<String,String>();
	}
	
	/**
	 * Add an name to the existing names
	 * @param name string name to be added to list of names
	 */
	public void addName(String name)
	{
		// Adding a name that is already present leaves the map unchanged.
		String check = names.get(name);
		
		if (check == null)
			names.put(name, name);

	}

	/**
	 * Remove a name from the existing names
	 * @param name string name to be removed to list of names
	 */
	public void removeName(String name)
	{
		// A null name throws IllegalArgumentException; a name that is not present is ignored.
		if (name != null) {
			if(names.containsValue(name))
				names.remove(name);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * check if the name exist in the list
	 * @param e argument is a string name to be checked
	 * @return true if present, false otherwise
	 */
	public boolean containsName(String e)
	{
		return (names.containsKey(e));
	}

	/**
	 * this method returns a unique name starting from the input string name.
	 * This just tries and see if that name(or the unique name) exist in the
	 * collection of names. If it does then we get the next unique name.
	 * @param baseName the base string for which a unique name is required 
	 * @return unique string
	 */
	public String uniqueName(String baseName)
	{
		// Steps through nextName() until the name is free, e.g. "acl" then "acl_1" then "acl_2".
		while (containsName(baseName)) {
		    baseName = nextName (baseName);
		}

		return baseName;
	}


	/**
	 * this method returns the next unique name starting with the input string
	 * name. The baseName may already exist in the collection object. So find
	 * out what the next unique string is
	 * @param baseName the base string for which a unique name is required 
	 * @return unique string
	 */
	public static String nextName(String baseName)
	{
		// Examples: "acl" gives "acl_1", "acl_7" gives "acl_8", "acl_x" gives "acl_x_1", and
		// "acl_007" gives "acl_8" because leading zeros are lost in parsing.
		String 	nextName = "";
		int 	index = baseName.lastIndexOf(SEPARATOR); 

		if (-1 == index) {
			nextName = baseName + SEPARATOR + 1;
		} else {
			String indexString = baseName.substring(index+1, 
				baseName.length());

			// do it this way so we look for only numbers
			// format is <name><SEPARATOR><number>
			// so we only care about <number> alone is valid index 
			int i = -1;
			try {
				i = Integer.parseInt(indexString);
			} catch (NumberFormatException e) {
				nextName = baseName + SEPARATOR + 1;
			}

			if (-1 != i) {
				i++;
				nextName = baseName.substring(0, index) + 
					SEPARATOR + i; 
			}
		}
		return nextName;
	}

	/**
	 * rename the object and its key from oldName to name in accessList
	 */
	public void renameObject(AccessList o, String oldName)
	{
		// remove and add, to take care of old name entry
		if (containsName(oldName)) {
			// The old name is removed before the new one is added, so renaming to the same name
			// keeps it registered. Nothing happens if oldName is not registered.
			removeName(oldName);
			addName(o.getName());
			renameEntry(oldName, o, o.getName());
		}
	}

	/**
	 * Returns an access list match by name or id depending on the
	 * whether its a webaccess or normal access lists.
	 */
	public AclEntryList<?> findObject(String id) {
	    AclEntryList<?> list;
	    // With web access on, session access lists are searched first; otherwise extended access lists are. This
	    // collection's own lists are the fallback in both cases.
	    if (getWebAccess()) {
		list = getFirewall().getSessionAccessLists().findPrimary(id);
		if (list != null) {
		    return list;
		}
	    } else {
		list = getFirewall().getExtendedAccessLists().findPrimary(id);
		if (list != null) {
		    return list;
		}
	    }
	    list = get3 (id);
	    if (list != null) {
		return list;
	    }
	    return null;
	}
	
	/**
	 * Returns an access list match by name or id (if not found then by
	 * name as a second step
	 */
	public AclEntryList<?> findObjectByName(String name) {
	    AclEntryList<?> list;
	    // Session access lists are searched here whatever the web access setting.
	    list = getFirewall().getSessionAccessLists().findPrimary(name);
	    if (list != null) {
		return list;
	    }
	    list = get3 (name);
	    if (list != null) {
		return list;
	    }
	    return null;
	}
	
	/**
	 * Creates an access list 
	 */
	public AclEntryList<?> createObject(String name, int type, 
					    boolean doWebaccess) {
	    // For an invalid type, nothing is stored and null is returned.
	    if (isValidType(type)) {
		AccessList acl = new AccessList(type, name, doWebaccess);
		put2(name, acl);
		addName(acl.getName());
		return acl;
	    }
	    return null;
	}

	/**
	 * Creates an access list 
	 */
	public AclEntryList<?> createObject(String name, int type) {
	    return createObject(name, type, false);
	}
	
	/**
	 * Creates an access list, by guaranteeing a new unique name
	 */
	public AclEntryList<?> createUniqueObject(String name, int type) {
	    // The unique name is computed before the type check, so the NAT fallback list also gets
	    // it.
	    String uniqueName = uniqueName(name);
	    if (isValidType(type)) {
		AccessList acl = new AccessList(type, uniqueName);
		put2(uniqueName, acl);
		addName(acl.getName());
		return acl;
	    }
	    // This list is created in the extended access lists and is not registered in names.
	    return getFirewall().getExtendedAccessLists().addNewEntry
		(uniqueName);
	}

	/**
	 * Retrieve an access list if present or creates one 
	 */
	public AclEntryList<?> getOrCreateObject(String name, int type) {
	    AclEntryList<?> acl;
	    // An existing list is returned whatever its type; type only matters when creating.
	    if (null != (acl = findObject (name))) {
		return acl;
	    }
	    return createObject(name, type);
	}

	/**
	 * Retrieve an access list if present or creates one 
	 */
	public AclEntryList<?> getOrCreateUniqueObject(String name, int type) {
	    AclEntryList<?> acl;
	    if (null != (acl = findObject (name))) {
		return acl;
	    }
	    return createUniqueObject(name, type);
	}

	/**
	 * removes an access list 
	 */
	public void removeObject(AclEntryList<?> o) {
	    if (isValidType(o.size())) {
		remove2(o.getName());
	    }
	}
	
	/**
	 * return all the objects of type size
	 * 
	 * @return vector of objects
	 */
	public Vector<AclEntryList<?>> objectsOfType(int size)
	{
	    // NAT rule lists come first, then this collection's lists.
	    Vector<AclEntryList<?>>v = new Vector<AclEntryList<?>>();
	    ExtendedAccessList[] natr = 
		getFirewall().getExtendedAccessLists().getLists();
	    for (ExtendedAccessList i : natr) {
		if (i.size() == size) {
		    v.addElement(i);
		}
	    }
	    for (AccessList i : getObjects()) {
		if (i.size() == size) {
		    v.addElement(i);
		}
	    }
	    return v;
	}
	
	/**
	 * return all the objects
	 * 
	 * @return vector of objects
	 */
	public Vector<AclEntryList<?>> allObjects() {
	    Vector<AclEntryList<?>>v = new Vector<AclEntryList<?>>();
	    ExtendedAccessList[] natr =
		getFirewall().getExtendedAccessLists().getLists();
	    for (ExtendedAccessList i : natr) {
		v.addElement(i);
	    }
	    for (AccessList i : getObjects()) {
		v.addElement(i);
	    }
	    return v;
	}
	
	/**
	 * check if type i valid
	 * @param type integer object group type
	 * @return true if valid, false otherwise
	 */
	private boolean isValidType(int type)
	{
		for (int i = 0; i < validTypes.length; i++) {
			if (type == validTypes[i])
				return true;
		}

		return false;
	}

	// utility routines
	/**
	 * utility method to check valid object Name.
	 * @param name string to be checked
	 * @return true if name valid false otherwise
	 */
	static public boolean isValidName(String name) 
	{
		// Rejects any name containing the wildcard "?". A null name throws NullPointerException.
		int length = name.length();
		for (int i = 0; i < length; i++) {
			char c = name.charAt(i);
			if (WILDCARD.indexOf(c) != -1)
				return false;
		}

		return true;
	}

	/**
	 * clones the current state to return a copy of this instance
	 */
	@Override
	public Object clone()
	{
		AccessListManager cloned = (AccessListManager)super.clone();
		
		// The clone gets its own copy of the name registry, so names added to either copy later
		// are not shared.
		cloned.names = new HashMap<String,String>(names);
		
		return cloned;
	}

	public boolean getWebAccess() {
	    return webAccess;
	}
	public void setWebAccess (boolean doWebAcl) {
	    webAccess = doWebAcl;
	}


	/**
	 * This method removes the blank lines from the given text.
	 * 
	 * @param data string to process
	 * @return String empty string will be returned on null or empty input
	 */
	public static String normalizeText(String data)
	{
		String buffer = "";

		if ((data == null) || (data.length() == 0))
			return buffer;

		// The tokenizer already drops empty lines. Lines holding only whitespace (including a lone
		// "\r") are dropped below, and kept lines are not trimmed. Example: "a\n\n  \nb" gives
		// "a\nb".
		StringTokenizer st = new StringTokenizer(data, "\n");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			// null and blank token handling
			if (token == null)
				break;

			String trim = token.trim();
			if (trim.equals(""))
				continue;
			
			// Lines are joined with "\n" and no trailing newline.
			if (!buffer.equals(""))
				buffer += "\n" + token;
			else
				buffer = token;	
		}

		return buffer;
	}
	
	/** 
	 * <p>This method consolidates entries whenever it can.</p>
	 * <p>
	 *  1. Identical entries are removed.<br>
	 *  2. An entry whose rule matches a later one apart from the log, inactive
	 *     and time-range options is removed.<br>
	 *  3. Otherwise the entry is moved behind the later one.<br>
	 *  Remarks are skipped. If a "no" entry follows, the original list is returned.
	 *  </p>
	 */
	public static Vector<String> optimizeAccessList(Vector<String> v1, int index)
	{
		// Null or empty input is returned as the same reference.
		if (v1 == null || v1.size() == 0)
			return v1;

		// The work is done on a copy, so v1 can be returned untouched when a "no" entry is found.
		Vector<String> arg = new Vector<String>(v1);
		int start = arg.size();

		// index is a running balance: each non-remark line adds one and each "no" line subtracts
		// one. A line is only consolidated when the balance reaches zero after it. After a
		// consolidation the balance becomes 1 again, so later lines are only considered if "no"
		// lines bring it back to zero.
		for (int i=0; i>=0 && i < start; i++) {
			String inLine_i = arg.elementAt(i);
			String x= extractRule(inLine_i);

			// if x has "remark" then ignore it
			if (-1 != x.indexOf("remark")) continue;
			if (inLine_i.startsWith("no")) {
				index--;
			} else {
				index++;
			}

			// Lines with fewer than four tokens give "" from extractRule(), so they are not
			// skipped as remarks.
			if (index != 0) continue;

			for (int j = i+1; j < start; j++) {
				String inLine_j = arg.elementAt(j);
				String y = extractRule(inLine_j);

				if (-1 != y.indexOf("remark")) continue;

				if (inLine_j.startsWith("no")) {
					// a "no" entry follows, so leave the list unchanged
					return v1;
				}

				// identical rules, so remove both entries
				if (sameString(x, y)) {
					// The later element is removed first; removing i first would shift j down by
					// one.
					arg.removeElementAt(j);
					arg.removeElementAt(i);
					start=start-2;
					index++;
					// Only remarks can sit between i and j, so after the loop's i++ scanning
					// resumes at the entry that followed j.
					i=j-2;
					break;
				}

				// we copy either the host/nw (whatever comes later)
				if (sameTarget(x,y)) {
					arg.removeElementAt(i);
					start--;
					index++;
					// After i is removed, the kept entry sits at j-1, so the loop's i++ resumes
					// just past it.
					i=j-1;
					break;
				} else {
					// Removing i shifts the later entry to j-1, so inserting at j places inLine_i
					// directly behind it. The size is unchanged, so start stays the same.
					arg.removeElementAt(i);
					arg.insertElementAt(inLine_i, j);
					index++;
					i=j;
					break;
				}
			}
		}
		return arg;

	}
	/**
	 * return TRUE if the host/nw fields match. 
	 * note service fields may not.
	 * @param x string one line from the access list
	 * @param y string one line from the access list
	 * @return boolean TRUE if they are the same and false otherwise
	 */
	private static boolean sameTarget(String x, String y)
	{
		// Two rules match when they are equal up to the first log, inactive or time-range option.
		x = stripOptions(x);
		y = stripOptions(y);

		if (x.equals(y)) {
			return true;
		}

		return false;
	}
	
	private static boolean sameString(String x, String y)
	{
		if (x.equals(y))
			return true;
		
		return false;
	}
	
	/**
	 * strip log and inactive and time-range commands, this is needed as they 
	 * cant be optimised away
	 * @param s String
	 * @return s String with those commands removed.
	 */
	private static String stripOptions(String s)
	{
		// Cuts at the earliest of the three options. Each must have spaces on both sides, so a
		// trailing "log" with nothing after it is kept. Example: "permit ip any any log 5" gives
		// "permit ip any any".
		int min = s.length();
		int y = -1;

		String value = s;
		if ((y = s.lastIndexOf(" log ")) != -1)
			min = y;
		if ((y = s.lastIndexOf(" inactive ")) != -1)
			min = (min < y ? min : y);
		if ((y = s.lastIndexOf(" time-range ")) != -1)
			min = (min < y ? min : y);
			
		if (min != -1) 
			value = s.substring(0, min);

		return value.trim();
	}

	/**
	 * extract below string from the given string
	 * permit/deny/remark ip/protocol <host> or <host> host/nw ip/tcp/udp eq port
	 *@param buff line from the access list to be processed
	 *@return String required substring, or "" for lines with less than four tokens
	 */
	private static String extractRule(String buff)
	{
		StringTokenizer st = new StringTokenizer(buff);
		int index = -1;
		String head = "";
		
		// "no access-list 101" has three tokens and gives "".
		if (st.countTokens() < 4)
			return "";

		// A leading "no" is skipped along with the keyword after it. The following nextToken()
		// skips the list id.
		String access_list = st.nextToken();
		if (access_list.equals("no"))
			st.nextToken();

		// skip the access list id
		st.nextToken();

		while (st.hasMoreTokens()) {
			head += " " + st.nextToken();
		}
		head.trim();

		// see if it contains the "permit" or "deny" keywords
		int permit = head.indexOf(PERMIT);
		int deny   = head.indexOf(DENY);
		if ((permit != -1) && (deny != -1)) {
			if (permit < deny)
				index = permit;
			else 
				index = deny;
		} else if (permit != -1) {
			index = permit;
		} else {
			index = deny;
		}

		if (index >= 0) {
			head = head.substring(index);
		}

		return head;
	}
	
}
