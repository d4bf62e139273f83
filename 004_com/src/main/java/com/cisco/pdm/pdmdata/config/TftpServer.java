/*
 * Holds one TFTP server setting: a file path, a server address and an alias. Setters change a
 * field and propagate a modification only when the null-safe comparison finds a difference.
 * diffAgainst lines up the running and desired values in two three-element arrays and lets
 * compareStringArrays produce either the full tftp-server command or its no form, under the long
 * output filter.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class TftpServer extends ValidatorBase
{
	private String filePath;
	private IpAddress serverAddress;
	private String fileAlias;
	
	public TftpServer(ValidatorBase parent)
	{
		super(parent);
	}
	
	public String getFilePath() { return filePath; }
	public IpAddress getServerAddress() { return serverAddress; }
	public String getFileAlias() { return fileAlias; }
	public void setFilePath(String newPath)
	{
		if (!equalsNullSafe(filePath, newPath)){
			filePath = newPath;
			propagateModified();
		}
	}
	public void setServerAddress(IpAddress newAddress){
		if (!equalsNullSafe(serverAddress, newAddress)){
			serverAddress = newAddress;
			propagateModified();
		}
	}
	public void setFileAlias(String newAlias)
	{
		if (!equalsNullSafe(fileAlias, newAlias)){
			fileAlias = newAlias;
			propagateModified();
		}
	}
	public void diffAgainst(ValidatorBase other, Vector messages)
	{
		if (other != null && !(other instanceof TftpServer))
		{
			throw new IllegalArgumentException();
		}
		// Both copies need a non-null serverAddress here, because its toString is called directly;
		// a null running copy becomes three nulls instead.
		TftpServer that = (TftpServer)other;
		String[] oldValues;
		if (that == null)
		{
			oldValues = new String[] {null, null, null};
		}
		else
		{
			oldValues = new String[] {that.filePath, that.serverAddress.toString(), that.fileAlias};
		}
		// Each array position matches a placeholder: {0} is the path, {1} the address and {2} the
		// alias.
		String[] curValues = new String[] {this.filePath, this.serverAddress.toString(), this.fileAlias};
		// The long filter applies only to the comparison and is reset right after it.
		setOrigin(OutputFilter.NEW_FILTER_LONG);
		compareStringArrays(messages, oldValues, curValues, "tftp-server {0} {1} {2}",
			"no tftp-server", false);
		resetOrigin();
	}
	public void collectChanges(Vector messages)
	{
		addNewMessage(messages, "no tftp-server");
	}
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TftpServer))
		{
			return false;
		}
		TftpServer that = (TftpServer)obj;
		if (!equalsNullSafe(this.fileAlias, that.fileAlias))
		{
			return false;
		}
		if (!equalsNullSafe(this.filePath, that.filePath))
		{
			return false;
		}
		if (!equalsNullSafe(this.serverAddress, that.serverAddress))
		{
			return false;
		}
		return true;
	}
   public Object clone()
   {
   	  // Only the address is copied separately; the two String fields are immutable and can be
   	  // shared.
   	  TftpServer that = (TftpServer)super.clone();
   	  
   	  if (this.serverAddress != null)
   	  {
   	  	that.serverAddress = (IpAddress)this.serverAddress.clone();
   	  }
   	  return that;
   }
   
   public static boolean isValidName(String name)
   {
   	  // A name containing any space fails, for example "my file"; null and empty names also fail.
   	  if ( (name == null) || (name.length() == 0) || (name.indexOf(' ') != -1))
   	  {
   	  	return false;
   	  }
   	  else
   	  {
   	  	return true;
   	  }
   }
}
