package com.cisco.pdm.pdmdata.settings;

import java.util.Enumeration;
import java.util.Vector;

/**
 * KeyChain model, contains multiple keys
 *
 */
public class KeyChain extends com.cisco.pdm.pdmdata.model.ItemList<KeyChainKey>
{
	
    private String keyChainName;
    private com.cisco.pdm.pdmdata.model.KeyedCollection<KeyChainKey> keys = null;
    
    /**
     * Construct an empty KeyChain object.
     */
    public KeyChain()
    {
        super();	  
		keys = new com.cisco.pdm.pdmdata.model.KeyedCollection<KeyChainKey>(this);
    }
    
    /**
     * Construct a KeyChain object with given name
     * @param keyChainName the key chain name
     */
    public KeyChain(String keyChainName)
    {
    	super();
    	this.keyChainName = keyChainName;
		keys = new com.cisco.pdm.pdmdata.model.KeyedCollection<KeyChainKey>(this);
    }
    
    /**
     * Add a key
     * @param keyChainKey the KeyChainKey
     */
    public void addKey(KeyChainKey keyChainKey){
    	// Keys are stored under the text form of their key name.
    	keys.put2(String.valueOf(keyChainKey.getKeyName()), keyChainKey);
    }
    
	/**
	 * Get the container holding the keys (KeyChainKey)
	 * @return container of KeyChainKey objects
	 */
	public com.cisco.pdm.pdmdata.model.KeyedCollection<KeyChainKey> getKeys()
	{
		return keys;
	}
	
    /**
     * @return count of keys
     */
    public int getKeyCount()
    {
        return keys.size5();
    }


    /**
     * @return String
     */
    public String getKeyChainName() {
        return keyChainName;
    }


    /**
     * Sets the keyChainName.
     * @param keyChainName The keyChainName to set
     */
    public void setKeyChainName(String keyChainName) {
        this.keyChainName = keyChainName;
    }

    @Override
    public String getObjectKey() {
        return keyChainName;
    }
    
    /**
     * Create a copy of KeyChain
     */
    public Object clone(){
        KeyChain kc = (KeyChain)super.clone();
        kc.keys = (com.cisco.pdm.pdmdata.model.KeyedCollection<KeyChainKey>)keys.clone();
        // Points the copied container at the copy, so it does not report to the original chain.
        kc.keys.setOwner(kc);
        return kc;
    }
    
    /**
     * Clear all modified flags
     */
    public void resetModified(){
        super.resetModified();

        // Resets the keys as well, so the whole chain reads as unmodified afterwards.
        keys.resetModified();
    }

    /**
     * Compare 2 KeyChain class object.
     */
    @Override	
    public boolean equals(Object obj){
        if ((obj == null) || (!(obj instanceof KeyChain))){
            return false;
        }
   
        KeyChain keyChain2 = (KeyChain)obj;
        
        // Two nulls count as equal here, so two unnamed chains with equal keys match.
        if (!bothEqual(keyChainName, keyChain2.keyChainName)){
            return false;
        }

        if (!bothEqual(keys, keyChain2.keys)){
            return false;
        }
        return true;
    }

	public void generateDelete(Vector<com.cisco.pdm.pdmdata.ConfigSetting> commands){
		addLine(commands, "no key chain " + keyChainName);
	}
	  
	public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject crouton, Vector<com.cisco.pdm.pdmdata.ConfigSetting> commands){
		if (crouton != null && !(crouton instanceof KeyChain))
		{
			throw new IllegalArgumentException();
		}	
			  
			// A null base becomes an empty chain, so the name line is emitted and every key is
			// treated as new.
			KeyChain realCrouton = (KeyChain)crouton;
	        if (realCrouton == null)
	        {
	        	realCrouton = new KeyChain(); 
	        }	     
	        
			addStringDeltaSimple(commands, realCrouton.keyChainName,  this.keyChainName,
					     "key chain {0}");
			
			//Delete keys on the device
			if(realCrouton.keys != null && realCrouton.keys.size5() > 0){
	        	// Keys present in the base but not here are deleted before any key is added or
	        	// changed.
	        	for(Enumeration e = realCrouton.keys.getKeyEnumeration(); e.hasMoreElements();){
	        		String key = (String)e.nextElement();	        		
	        		KeyChainKey realCroutonKeyChainKey = realCrouton.keys.get(key);
	        		if(this.keys.get(key) == null) {
	        			//remove key
	        			realCroutonKeyChainKey.generateDelete(commands);
	        		}
	        	}
	         }
	        
			//Add or modify keys on the device
	        if(this.keys != null && this.keys.size5() > 0){
	        	for(Enumeration e = this.keys.getKeyEnumeration(); e.hasMoreElements();){
	        		String key = (String)e.nextElement();
	        		KeyChainKey newKeyChainKey = this.keys.get(key);
	        		if(this.keys.get(key) != null){
	        			// A key missing from the base gets a null base and so is generated in
	        			// full.
	        			newKeyChainKey.generateDelta(realCrouton.keys.get(key), commands);
	        		}
	        	}
	         }

	        setModeCommand(null);
    }
    
}
