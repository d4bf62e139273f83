package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
  * Represents the collection of prefix-lists in the system
  */

public class PrefixListTable extends TypedCollection {
    //********************************************************
    // static Variables
    //********************************************************

    private static final String prefixNamePrefix = "pdm_pl_";

    //********************************************************
    // Constructors
    //********************************************************

    /**
      * Constructor for <code>PrefixListTable</code>
      *
      */
    public PrefixListTable() {
        // Without a parent, the table has no parent node until one is set later.
        this(null);
    }

    /**
      * Constructor for <code>PrefixListTable</code>
      *
      * @param parent The parent of this object.
      */
    public PrefixListTable(ValidatorBase parent) {
        super(parent, PrefixList2.class);
    }

    //********************************************************
    // Read-Methods
    //********************************************************

    /**
     * Returns the specified <code>PrefixList</code>.
     *
     * @param name The name of the <code>PrefixList</code>.
     * @return the specified <code>PrefixList></code>.
     */
    public PrefixList2 getPrefixList(String name) {
	return ((PrefixList2)get(name));
    }

    /**
     * Creates an empty <code>PrefixList</code>.
     *
     * @return the empty <code>PrefixList</code>.
     */
    public PrefixList2 createPrefixList() {
	// The name is generated before the list is added, so it is unused at the time it is created.
	PrefixList2 pl = new PrefixList2(generateName());
	add(pl);
	return (pl);
    }

    /**
     * Generates an unique name for a prefix-list
     *
     * @return the newly generated name.
     */
    public String generateName() {
	// Names are the prefix plus a counter padded to three digits. For example, 7 gives
	// "pdm_pl_007", 42 gives "pdm_pl_042", and 1000 gives "pdm_pl_1000".
	String name;
	int counter = 0;

	// The lowest unused number is returned, so numbers freed by removed lists are reused.
	while (true) {
	    if (counter < 10) {
		name = "00" + counter;
	    }
	    else if (counter < 100) {
		name = "0" + counter;
	    }
	    else {
		name = "" + counter;
	    }

	    name = prefixNamePrefix + name;

	    // If the name already exists, try again

	    if (containsKey(name) == false) {
		break;
	    }

	    counter++;
	}

	return (name);
    }

    /**
     * Returns true if the specified name is that of a generated prefix-list.
     *
     * <p>Note, this method doesn't guarantee that the prefix-list itself
     * was generated.
     *
     * @param name The name of the prefix-list.
     */
    boolean isGeneratedName(String name) {
	// Any name starting with the prefix counts, including one typed by a user. A null name returns
	// false.
	return (name != null && name.startsWith(prefixNamePrefix));
    }

}
