package com.cisco.pdm.pdmdata;

import java.util.Vector;

/**
 * Objects from this class represent a single executable activity
 * performed by a CLI panel.  A particular CommandNode is located in
 * the context of an already-opened CLI command subspace.  The
 * convert() method passes a value through the node's converter
 * and notifies the node's listeners of the result.
 */
public class CommandNode {
    String prefix;
    String name;
    /**
     * Null until setParent is called; no constructor sets it.
     */
    CommandNode parent;
    OutputFilter converter; // converts user input to CLI string.
    OutputFilter validator; // validator filter for this node.
    /**
     * Holds CliListener objects. convert casts every element, so only CliListener instances may be
     * added.
     */
    Vector listeners;

    public String help;	 // help text for the node.

    private boolean visible = true;
	private boolean advanced = false;		// node is marked as advanced

    /** 
     * Constructor.  Provide the CLI command prefix which already
     * defines the command's context.
     *
     * @param prefix    CLI command prefix.  The Context in which this "command"
     *                  is run.
     * @param name      name of the command.
     * @param val       validator output filter of this node.
     * @param conv      output filter applied by this node's convert() method.
     * @param listener  CliListener object that is attached to this commandNode.  This object
     * 					will be called when a selection is converted, 
     * @param help	    help text for the command node
     * @param visible	should the node be visible in the command splitpane
     */
    public CommandNode( String prefix, String name, OutputFilter val, OutputFilter conv, 
    		CliListener listener, String help, boolean visible )
    {
        this.prefix = prefix;
        this.name = name;
		this.validator = val;
		this.converter = conv;
        this.listeners = new Vector();
        this.help = help;
        
        // A null listener is skipped here, leaving the list empty.
        if( listener != null )
        	listeners.addElement( listener );
        
        this.visible = visible;	
    }
    
    
    public CommandNode( String prefix, String name, OutputFilter conv, 
    		CliListener listener, String help, boolean visible  )
    {
		// Constructors without a validator argument use OutputFilter.DEFAULT_VALIDATOR.
		this( prefix, name, OutputFilter.DEFAULT_VALIDATOR, conv, listener, help, visible );
	}
	
    public CommandNode( String prefix, String name, OutputFilter conv, 
    		CliListener listener, String help, boolean visible, boolean advanced  )
    {
		this( prefix, name, conv, listener, help, visible );
		// Set after delegating, because the chained constructors leave advanced false.
		this.advanced = advanced;
	}

    /**
     * constructor. Initializes with visible=true
     */
    public CommandNode( String prefix, String name, OutputFilter conv, CliListener listener, String help ) {
		this( prefix, name, conv, listener, help, true );
    }

    /**
     * constructor. Initializes with visible=true.. no help.
     */
    public CommandNode( String prefix, String name, OutputFilter conv, CliListener listener ) {
		this( prefix, name, conv, listener, null, true );
    }

    /**
     * constructor. Initializes with visible=true.. no help.
     */
    public CommandNode( String prefix, String name, OutputFilter vl, OutputFilter conv, CliListener listener ) {
		this( prefix, name, vl, conv, listener, null, true );
    }

    /**
     * constructor. Assumes prefix = null
     */
    public CommandNode( String name, OutputFilter conv, CliListener listener, String help ) {
		this( null, name, conv, listener, help, true );
    }

    /**
     * constructor. Assumes prefix = null and help = null.
     */
    public CommandNode( String name, OutputFilter conv, CliListener listener ) {
		this( null, name, conv, listener, null, true );
    }

    /**
     * return the node name
     */
    public String getName() {
        return name;
    }

    /**
     * set the name of the node
     */    
    public void setName( String name ) {
        this.name = name;
    }    
    
    /**
     * return the command node prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * set the command node prefix
     */
    public void setPrefix( String prefix ) {
        this.prefix = prefix;
    }    

    /**
     * returns the full command, prefix/name if prefix is set, otherwise name
     */
    public String getFullCommand() {
        // With prefix "a" and name "b" this gives "a/b"; with a null prefix, just "b".
        if( prefix != null )
            return prefix + "/" + name;
        else
            return name;
    }    

    /**
     * set the parent node
     */    
    public void setParent( CommandNode parent ) {
        this.parent = parent;
    }    

    /**
     * return the parent node
     */
    public CommandNode getParent() {
        return parent;
    }

    /**
     * return the converter object
     */
    public OutputFilter getConverter() {
        return converter;
    }

    /**
     * set the converter object
     */
    public void setConverter( OutputFilter cvt ) {
        this.converter = cvt;
    }

	/**
	 * return the validator object
	 */
	public OutputFilter getValidator() {
		return this.validator;
	}

	/***
	 * set the validator object
	 */
	public void setValidator( OutputFilter vlr ) {
		this.validator = vlr;
	}

	/**
	 * add a listener to this command node
	 */
	public void addListener( CliListener listener ) {
		// listener must be non-null: it is stored as given, and convert calls it without a check.
		this.listeners.addElement( listener );
	}    

	/**
	 * returns visible
	 */
	public boolean isVisible() {
		return( visible );
	}
	
	public boolean isAdvanced() {
		return( advanced );
	}
	
	/**
     * Passes the given value through the converter and notifies
	 * all listeners of the converted value.	 */
    public String convert(String currentState) {
        // converter must be set. Its result, null included, goes to every listener in the order
        // they were added and is then returned. The validator is not applied here.
        String convertedState = converter.filter(currentState);

		for( int i = 0; i < listeners.size(); i++ ) {
		    CliListener listener = (CliListener) listeners.elementAt(i);
		    listener.cliSent( this, convertedState );
		}

		return convertedState;
    }

    
}
