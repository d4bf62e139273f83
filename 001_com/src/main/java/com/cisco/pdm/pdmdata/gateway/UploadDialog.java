/*
 * Holds one FTP map: a name, a mask-syst-reply flag that starts true, and twelve FTP verb flags
 * that start false and mark the verb as denied when true. Setters call setModified only when a
 * value changes. generateDelta compares against the previous map, or against the defaults when
 * there is none. A new map still at its defaults yields only the header line. Anything else enters
 * the map's submode, diffs the mask flag and a space-separated list of denied verbs built by
 * describeCommands, and then clears the mode command. generateDelete writes the negated header
 * line outside any submode.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * This class is the named filter used by the ftp-map command.
 * The syntax is:<p>
 * <pre>
 * ftp-map <i>name</i>
 *  [no] mask-syst-reply
 *  [no] request-command deny <i>command list ...</i>
 * </pre>
 * Each command flag that is set is listed in the request-command deny line.
 */
public class UploadDialog extends ConfigObject {
    /** Default for the system reply mask. **/
    public final static boolean ENABLED_BY_DEFAULT = true;
    
    /** Active filter name. **/
    private String name;     
    
    /** Mask the system reply. **/
    private boolean maskSystReply = true;
    
    
    /** Denied commands. **/
    private boolean appe = false;
    private boolean cdup = false;
    private boolean dele = false;
    private boolean get = false;
    private boolean help = false;
    private boolean mkd = false;
    private boolean put = false;
    private boolean rmd = false;
    private boolean rnfr = false;
    private boolean rnto = false;
    private boolean site = false;
    private boolean stou = false;


	/**
	 * Create a new filter map.
	 */
    public UploadDialog(String name) {
        // Only the name is set; the mask flag and all verb flags keep their field defaults.
        this.name = name;
    }
    
    /**
     * Get unique name.
     */
    public String getName() {
        return name;
    }
    
    
    /**
     * Access system reply mask.
     */
    public void setMaskSystReply(boolean flag) {
        // The comparison keeps a repeated call with the current value from marking the map
        // modified; each verb setter below follows the same pattern.
        if (maskSystReply != flag) {
            maskSystReply = flag;
            setModified();
        }
    }
    
    
    /**
     * Get system reply mask.
     */
    public boolean isMaskSystReply() {
        return maskSystReply;
    }
    
    
    public void setAppe(boolean flag) {
        if (appe != flag) {
            appe = flag;
            setModified();
        }
    }
    
    public boolean isAppe() {
        return appe;
    }
    
    public void setCdup(boolean flag) {
        if (cdup != flag) {
            cdup = flag;
            setModified();
        }
    }
    
    public boolean isCdup() {
        return cdup;
    }
    
    public void setDele(boolean flag) {
        if (dele != flag) {
            dele = flag;
            setModified();
        }
    }
    
    public boolean isDele() {
        return dele;
    }
    
    public void setGet(boolean flag) {
        if (get != flag) {
            get = flag;
            setModified();
        }
    }
    
    public boolean isGet() {
        return get;
    }
    
    public void setHelp(boolean flag) {
        if (help != flag) {
            help = flag;
            setModified();
        }
    }
    
    public boolean isHelp() {
        return help;
    }
    
    public void setMkd(boolean flag) {
        if (mkd != flag) {
            mkd = flag;
            setModified();
        }
    }
    
    public boolean isMkd() {
        return mkd;
    }
    
    public void setPut(boolean flag) {
        if (put != flag) {
            put = flag;
            setModified();
        }
    }
    
    public boolean isPut() {
        return put;
    }

	public void setRmd(boolean flag) {
		if (rmd != flag) {
			rmd = flag;
			setModified();
		}
    }
    
    public boolean isRmd() {
        return rmd;
    }
    
    public void setRnfr(boolean flag) {
        if (rnfr != flag) {
            rnfr = flag;
            setModified();
        }
    }
    
    public boolean isRnfr() {
        return rnfr;
    }
    
    public void setRnto(boolean flag) {
        if (rnto != flag) {
            rnto = flag;
            setModified();
        }
    }
    
    public boolean isRnto() {
        return rnto;
    }
    
    public void setStou(boolean flag) {
        if (stou != flag) {
            stou = flag;
            setModified();
        }
    }
    
    public boolean isStou() {
        return stou;
    }
    
    public void setSite(boolean flag) {
        if (site != flag) {
        	site = flag;
        	setModified();
        }
    }
    
    public boolean isSite() {
        return site;
    }
    
    /**
     * Sort by unique name.
     */
    @Override
    public String getObjectKey() {
        return name;
    }


    /**
     * Generate a delete command.
     */
    @Override
    public void generateDelete(Vector results) {
        setModeCommand(null);
        appendLine(results, "no ftp-map " + name);
    }    
    
    
    /**
     * Produce configuration delta.
     */
    @Override
    public void generateDelta(ConfigObject obj, Vector results) {
        boolean origin = (obj != null);
        if (origin && !(obj instanceof UploadDialog)) {
            throw new IllegalArgumentException();
        }
        
        UploadDialog other = (UploadDialog) obj;
        // For a new map the old mask value is ENABLED_BY_DEFAULT, so a new map with the mask still
        // on counts as unchanged on that flag.
        boolean n0 = maskSystReply;
        boolean o0 = (other == null) ? ENABLED_BY_DEFAULT : other.maskSystReply;
        
        // describeCommands returns an empty string for null, so a new map is compared with an
        // empty deny list.
        String n1 = describeCommands(this);
        String o1 = describeCommands(other);

		
        // Only a new map with the default mask and no denied verbs gets the bare header line. For
        // example, a new map with the mask turned off has n0 false and o0 true, so it takes the
        // submode branch.
        if (!origin && (n0 == o0) && (n1.length() <= 0) && (o1.length() <= 0)) { 
            appendLine(results, "ftp-map " + name);
        } else { // submode
            setModeCommand("ftp-map " + name);
            // The old and new mask values go to addFlagDelta. The old and new verb lists go to
            // addStringDeltaPlain, together with the line format, whose {0} takes a list, and the
            // negated form.
            addFlagDelta(results, o0, n0, "mask-syst-reply");			
			addStringDeltaPlain(results, o1, n1, "request-command deny {0}", "no request-command deny");
            // The mode command set above is cleared once the submode lines are written.
            setModeCommand(null);	
        }
    }
    
    
    /**
     * What is a list of the ftp verbs handled by this mapping?
     */
    private static String describeCommands(UploadDialog map) {
		// A missing map has no denied verbs.
		if (map == null) {
			return "";
		}
		
		// Verbs are appended in one fixed order, each followed by a space that trim removes at the
		// end; with dele and put set, the result is "dele put". Because the order is fixed, two
		// maps with the same verbs always yield the same string, so the string comparison reflects
		// only a change in which verbs are set.
		StringBuffer buff = new StringBuffer();
		
		if (map.appe) {
			buff.append("appe ");
		}
		if (map.cdup) {
			buff.append("cdup ");
		}
		if (map.dele) {
			buff.append("dele ");
		}
		if (map.get) {
			buff.append("get ");
		}
		if (map.help) {
			buff.append("help ");
		}
		if (map.mkd) {
			buff.append("mkd ");
		}
		if (map.put) {
			buff.append("put ");
		}
		if (map.rmd) {
			buff.append("rmd ");
		}
		if (map.rnfr) {
			buff.append("rnfr ");
		}
		if (map.rnto) {
			buff.append("rnto ");
		}
		if (map.site) {
			buff.append("site ");
		}
		if (map.stou) {
			buff.append("stou ");
		}
		
		return buff.toString().trim();
    }
    

    /**
     * Compare to object for equality.
     */
    @Override
    public boolean equals(Object obj) {
    	// Equality covers the mask flag and all twelve verb flags.
    	UploadDialog obj2 = (UploadDialog) obj;
    	return ((obj2 != null) &&
    	        (maskSystReply == obj2.maskSystReply) &&
    	        (appe == obj2.appe) &&
    	        (cdup == obj2.cdup) &&
    	        (dele == obj2.dele) &&
    	        (get == obj2.get) &&
    	        (help == obj2.help) &&
    	        (mkd == obj2.mkd) &&
    	        (put == obj2.put) &&
    	        (rmd == obj2.rmd) &&
    	        (rnfr == obj2.rnfr) &&
    	        (rnto == obj2.rnto) &&
    	        (site == obj2.site) &&
    	        (stou == obj2.stou));
    }
}
