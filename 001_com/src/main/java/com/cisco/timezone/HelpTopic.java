package com.cisco.timezone;

/**
 * One entry of the topic index (HelpTopics) that the feature search reads: the path it is found
 * under ("!" separated for pages, "Menu > ..." for menu items), the id of the page or item it
 * opens, whether it is a page of the navigation trees (expandable) and extra search words.
 */
public class HelpTopic
{
	public final String path;
	public final String id;
	public final boolean expandable;
	/** Extra search words, or null. */
	public final String[] keywords;

	public HelpTopic(String path, String id, boolean expandable)
	{
		this(path, id, expandable, null);
	}

	public HelpTopic(String path, String id, boolean expandable, String[] keywords)
	{
		this.path = path;
		this.id = id;
		this.expandable = expandable;
		this.keywords = keywords;
	}
}
