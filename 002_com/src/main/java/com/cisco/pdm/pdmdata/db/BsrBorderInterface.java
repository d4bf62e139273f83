package com.cisco.pdm.pdmdata.db;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.CliCommand;

import java.util.Vector;

/**
 * Tracks the pim bsr-border setting of one interface. The interface name is the object key.
 */
public class BsrBorderInterface extends AbstractDMObject {
	
    private String name; 
    // access field through readName() and writeName()

    private boolean bsrBorder;
	/**
	 * Copy constructor.
	 * @param src   AbstractDMObject, presumably this kind of interface.
	 */
	public BsrBorderInterface(AbstractDMObject src) {
        super(src);
	}
    
	/**
     * Default constructor.
	 * 
	 */
	public BsrBorderInterface() {
	}
    
    /**
     * Constructor, creates the object and initializes the fields
     *
     * @param name Name of the interface
     * @param bbr True if this interface is a bsr border
     */
    public BsrBorderInterface(String name, boolean bbr) {
    	this.name = name;
    	this.bsrBorder = bbr;
    }
    
    public String getName() {
    	return readName();
    }
    
    public void setName(String name) {
        writeName(name);
    }
    
    public boolean isBsrBorder() {
        return bsrBorder;
    }

    public void setBsrBorder(boolean bsrBorder) {
        // Only a real change marks the object modified.
        if (this.bsrBorder != bsrBorder) {
            this.bsrBorder = bsrBorder;
            setModified();
        }
    }

	/*
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelete(java.util.Vector)
	 */
	@Override
	public void generateDelete(Vector<CliCommand> queue) {
	}

	/*
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(
	 * com.cisco.pdm.pdmdata.model.AbstractDMObject,
	 * java.util.Vector)
	 */
	@Override
	public void generateDelta(AbstractDMObject previous, Vector<CliCommand> queue) {
		// A previous object of any other type is ignored, and nothing is queued.
		if (previous == null || previous instanceof BsrBorderInterface) {
			BsrBorderInterface oldInterface;
			if (previous == null) {
				// With no previous object, the comparison is against a default whose flag is
				// false. A command is then queued only when bsrBorder is true.
				oldInterface = new BsrBorderInterface();
			} else {
				oldInterface = (BsrBorderInterface)previous;
			}

			// We move into the interface mode
			setModeCommand("interface " + getName(), LineFilter.RESPONSE_FILTER);
			setResponseParser(LineFilter.RESPONSE_FILTER);
			// The mode is set first, so the flag command is issued inside this interface's
			// configuration mode.
			this.addFlagDeltaSimple(queue, oldInterface.bsrBorder, this.bsrBorder, "pim bsr-border");
		}
	}
	
	 /*
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BsrBorderInterface) {
        	BsrBorderInterface other = (BsrBorderInterface) o;

            return getName().equals(other.getName()) && this.isBsrBorder() == other.isBsrBorder();
        }

        return false;
    }
	
    /*
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#getObjectKey()
     */
    @Override
    public String getObjectKey() {
        // The name doubles as the object key, so renaming changes the key.
        return getName();
    }

    /**
     * Reads the interface name.
     *
     * @return object key value.
     */
    private String readName() {
        return this.name;
    }

    /**
     * Writes the interface name.
     *
     * @param newName New name value.
     */
    private void writeName(String newName) {
        this.name = newName;
    }
}
