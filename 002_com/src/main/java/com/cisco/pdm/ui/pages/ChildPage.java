package com.cisco.pdm.ui.pages;

/**
 * A part of a config page that a search can find: its keywords (or its path of page names) are
 * matched against the search text, and reveal (or activate) brings the part into view and
 * highlights it.
 */
public interface ChildPage
{
	default String[] getKeywords()
	{
		return getPath();
	}

	default String[] getPath()
	{
		return new String[0];
	}

	default void reveal()
	{
		activate();
	}

	default void activate()
	{
	}
}
