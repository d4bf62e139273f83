/*
 * Holds the TFTP server directory, address and file name and produces the tftp-server command from
 * them. The setters compare null-tolerantly and mark the object modified only on a real change.
 * generateDelta lines up the old and new values as three strings in a fixed order. It hands them
 * to addArrayDelta with the command template and its removal form, with LineFilter as the parser
 * for those lines.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Configuration of the tftp-server command: directory, address and fileName.
 */
// ---------------------------TftpServerConfig-------------------------------
public class TftpServerConfig extends AbstractDMObject
{
	private String directory;
	private IpAddress address;
	private String fileName;

	public TftpServerConfig(AbstractDMObject previous)
	{
		super(previous);
	}
	
	public String getDirectory()
	{
		return directory;
	}
	
	public IpAddress getAddress()
	{
		return address;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	/*
	 * All setXXX methods set the data modified flag only if there is a real change.
	 */
	public void setDirectory(String directory)
	{
		if(!equalsNullable(this.directory, directory))
		{
			this.directory = directory;
			setModified();
		}
	}
	
	public void setAddress(IpAddress address)
	{
		if(!equalsNullable(this.address, address))
		{
			this.address = address;
			setModified();
		}
	}
	
	public void setFileName(String fileName)
	{
		if(!equalsNullable(this.fileName, fileName))
		{
			this.fileName = fileName;
			setModified();
		}
	}

	@Override
	public void generateDelta(AbstractDMObject previous, Vector lines)
	{
		// Validate input parameter.
		if(previous != null && !(previous instanceof TftpServerConfig))
				throw new IllegalArgumentException();

		TftpServerConfig previousObj = (TftpServerConfig)previous;
		String[] oldValues;
		// A missing previous object becomes three nulls, the same as an object with nothing set.
		// The address enters both arrays by its string form, or as null when absent.
		if(previousObj==null)
			oldValues = new String[] {null, null, null};
		else
			oldValues = new String[] {previousObj.directory,
									  previousObj.address == null ? null : previousObj.address.toString(),
									  previousObj.fileName};

		String[] newValues = new String[] {directory,
										   address == null ? null : address.toString(),
										   fileName};
		// LineFilter applies only to the lines added by addArrayDelta, and the default parser is
		// restored afterwards.
		setResponseParser(LineFilter.INSTANCE); 
		addArrayDelta(lines, oldValues, newValues, "tftp-server {0} {1} {2}",
					  "no tftp-server", false);
		setDefaultResponseParser();
	}

	@Override
	public void generateDelete(Vector lines)
	{
		addLine(lines, "no tftp-server");
	}

	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof TftpServerConfig))
			return false;

		TftpServerConfig that = (TftpServerConfig)o;

		if(!equalsNullable(this.fileName, that.fileName))
			return false;
		if(!equalsNullable(this.directory, that.directory))
			return false;
		if(!equalsNullable(this.address, that.address))
			return false;

		return true;
	}

	@Override
	public Object clone()
	{
		TftpServerConfig that = (TftpServerConfig)super.clone();
		// The copy gets a clone of the address instead of the original's instance. A null address
		// needs no copy.
		if(this.address != null)
			that.address = (IpAddress)this.address.clone();
		return that;
	}
	
	/**
	 * A token must be non-null, non-empty and free of spaces. For example, "boot.bin" passes,
	 * while "" or "my file" fail.
	 */
	public static boolean isValidToken(String s){
		if(s == null || s.length() == 0 || s.indexOf(' ') != -1)
			return false;
		else
			return true;
	}
}
