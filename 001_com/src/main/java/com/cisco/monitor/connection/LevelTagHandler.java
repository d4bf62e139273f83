/*
 * Flattens nested Level1Tag, Level2Tag and Level3Tag elements into a list of status labels keyed
 * by the names along each path, and answers status lookups from it.
 */
package com.cisco.monitor.connection;

import com.cisco.csc.config.CscConstants;

import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class LevelTagHandler implements XmlHandler
{
	private Vector entries = new Vector(); //of NameValuePair

	public LevelTagHandler()
	{
	}

	/**
	 * Case-insensitive linear search on each pair's key and value as set by NameValuePair.parse;
	 * returns "" when nothing matches.
	 */
	public String findStatus(String section, String level)
	{
		NameValuePair pair;

		for (int i = 0; i < entries.size(); i++) {
			pair = (NameValuePair)entries.get(i);
			if (pair.getKey().equalsIgnoreCase(section) && pair.getValue().equalsIgnoreCase(level)) {
				return pair.getLabel();
			}
		}
		return "";
	}

	//XmlHandler interface
	public void parse2(Element element)
	{
		ListIterator lit = element.getChildren("Level1Tag").listIterator();
		Element currElem;

		entries.clear();
		while (lit.hasNext()) {
			currElem = (Element)lit.next();
			parseLevel(currElem.getChild("name").getText().trim(), currElem.getChildren("Level2Tag").listIterator());
		}
 	}

	/**
	 * Recurses while an element has Level3Tag children, adding each level's name after a space;
	 * only leaves become entries. For example, names "A", "B" and "C" give a pair parsed from "A B
	 * C", labelled with the leaf's status.
	 */
	private void parseLevel(String name, ListIterator lit)
	{
		Element currElem;

		while (lit.hasNext()) {
			currElem = (Element)lit.next();
			if (!currElem.getChildren("Level3Tag").isEmpty()) {
				parseLevel(name + " " + currElem.getChild("name").getText().trim(), currElem.getChildren("Level3Tag").listIterator());
			} else {
				NameValuePair pair = new NameValuePair();

				pair.parse(name + " " + currElem.getChild("name").getText().trim());
				pair.setLabel(currElem.getChild("status").getText().trim());
				entries.add(pair);
			}
		}
	}

	public String getTagName()
	{
		return CscConstants.protocolConfigTag;
	}

	public String getDisplayName()
	{
		return getTagName();
	}
}
