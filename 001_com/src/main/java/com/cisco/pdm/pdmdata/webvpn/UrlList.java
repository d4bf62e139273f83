/*
 * Stores one URL-list entry, made of a list name, a quoted display name, a URL and a position, and
 * writes it as a single "url-list" line in webvpn mode. The list name starts empty until
 * setListName is called, and the display name is the object key. generateDelta writes the full add
 * line when there is no old copy or when any of the four fields differs. generateDelete writes the
 * same line prefixed with "no".
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class UrlList extends ConfigObject {
	private String listName;
	private String displayName;
	private String url;
	private int position;
	public static String DEFAULT_SCHEME="http";
	public static final int MAX_NAME_LENGTH=64;
	
	
	public UrlList( String name, String url, int position )
	{
		// A null display name or URL throws, but position is not checked.
		if( name == null || url == null )
			throw new NullPointerException();

		this.listName = "";
		this.displayName = name;
		this.url = url;
		this.position = position;
	}

	public void setListName( String name ) {
		if( !listName.equals( name ) ) {
			listName = name;
			setModified();
		}
	}

	public void setDisplayName( String name ) {
		if( !displayName.equals( name ) ) {
			displayName = name;
			setModified();
		}
	}
	public void setUrl( String url ) {
		if( !this.url.equals( url ) ) {
			this.url = url;
			setModified();
		}
	}

	public void setPosition( int position ) {
		if( this.position != position ) {
			this.position = position;
			setModified();
		}
	}

	public int getPosition() {
		return position;
	}
	
	public String getListName() {
		return listName;
	}
	public String getName() { return getListName(); }
	
	public String getDisplayName() {
		return displayName;
	}

	public String getUrl() {
		return url;
	}
	
	public boolean equals( Object obj )
	{
		// All four fields must match, including the list name set after construction.
		if( obj == null || !(obj instanceof UrlList))
			return false;

		UrlList info = (UrlList) obj;

		if (!info.listName.equals (listName))
			return false;
		if (!info.displayName.equals (displayName))
			return false;
		if (!info.url.equals (url))
			return false;
		if (info.position != position)
			return false;
		
		return true;
	}

	public void generateDelete( Vector commands )
	{
		setModeCommand( "webvpn" );
		appendLine( commands, "no url-list " + listName + " \"" + displayName + '"' + " " + url + " " + position);
	}
	
	/**
	 * For list name L, display name Home, URL U and position 2, the line is: url-list L "Home" U
	 * 2.
	 */
	public void generateDelta( ConfigObject oldData, Vector commands )
	{
		if( oldData != null && !(oldData instanceof UrlList))
			throw new IllegalArgumentException();

		String addCommand = "url-list ";

		if (oldData == null || !equals((UrlList)oldData))
		{
			setModeCommand( "webvpn" );
			
			appendLine( commands,  addCommand + 
					listName + " \"" + displayName + '"' + " " + url + " " + position );
		}
	}
	public Object clone() {
		return super.clone();
	}
	
	public String getObjectKey() {
		return displayName;
	}
	
}
