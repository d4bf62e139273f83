package com.cisco.timezone;

import java.util.Collection;
import java.util.Vector;

/**
 * The topic index of the main window: the pages of its trees, bookmarks and visible menu items,
 * added and removed as they appear and go, and read by the feature search (FeatureLoader). A topic
 * added again under the same path replaces the earlier one.
 */
public final class HelpTopics
{
	private static final Vector<HelpTopic> topics = new Vector<HelpTopic>();

	private HelpTopics()
	{
	}

	/** Empties the index (a new device is loaded). */
	public static void initialize()
	{
		topics.clear();
	}

	/** The topics, in the order they were added; the index itself, not a copy. */
	public static Vector<HelpTopic> getTopics()
	{
		return topics;
	}

	public static void addTopic(String path, String id, boolean expandable, String[] keywords)
	{
		addTopic(new HelpTopic(path, id, expandable, keywords));
	}

	public static void addSimpleTopic(String path, String id, boolean expandable)
	{
		addTopic(new HelpTopic(path, id, expandable));
	}

	/** Adds each HelpTopic of the collection. */
	public static void addTopics(Collection<?> newTopics)
	{
		for (Object topic : newTopics)
			addTopic((HelpTopic) topic);
	}

	private static synchronized void addTopic(HelpTopic topic)
	{
		removePath(topic.path);
		topics.add(topic);
	}

	/** Removes the topics found under either path. */
	public static synchronized void removeTopics(String path, String otherPath)
	{
		removePath(path);
		removePath(otherPath);
	}

	/** Removes the topics whose path starts with either prefix. */
	public static synchronized void removeTopicsWithPrefix(String prefix, String otherPrefix)
	{
		for (int i = topics.size() - 1; i >= 0; i--) {
			String path = topics.get(i).path;
			if (path != null && (path.startsWith(prefix) || path.startsWith(otherPrefix)))
				topics.remove(i);
		}
	}

	private static void removePath(String path)
	{
		for (int i = topics.size() - 1; i >= 0; i--) {
			String p = topics.get(i).path;
			if (p == null ? path == null : p.equals(path))
				topics.remove(i);
		}
	}
}
