package com.cisco.framework.config.tree;

import com.cisco.ui.widgets.TreeItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of the configuration navigation tree: a page's title, the key of its parent node (null
 * at the top), whether it can be selected, the privilege it needs (a feature privilege id and a
 * mask of privilege bits) and its key (which names its page and help topic).
 */
public class ConfigItem extends TreeItem
{
	private final int privilegeId;
	private final String title;
	private final String parentKey;
	private final int privilegeMask;
	private final String key;

	public ConfigItem(String title, String parentKey, boolean enabled, String key, Icon icon)
	{
		this(-1, title, parentKey, enabled, 0, key, icon);
	}

	public ConfigItem(String title, String parentKey, boolean enabled, int privilegeMask, String key, Icon icon)
	{
		this(-1, title, parentKey, enabled, privilegeMask, key, icon);
	}

	public ConfigItem(int privilegeId, String title, String parentKey, boolean enabled, int privilegeMask, String key,
			Icon icon)
	{
		super(title, null, enabled, null, icon);
		this.privilegeId = privilegeId;
		this.title = title;
		this.parentKey = parentKey;
		this.privilegeMask = privilegeMask;
		this.key = key;
	}

	public String getTitle()
	{
		return title;
	}

	public String getName()
	{
		return title;
	}

	public String getKey()
	{
		return key;
	}

	public String getHelpId()
	{
		return key;
	}

	/** The key (title) of the parent node; null for a top node. */
	public String getParentKey()
	{
		return parentKey;
	}

	/** The feature privilege the page needs, or -1. */
	public int getPrivilegeId()
	{
		return privilegeId;
	}

	/** The privilege bits the page needs (0 or -1: none in particular). */
	public int getPrivilegeMask()
	{
		return privilegeMask;
	}

	/** The titles from the top node down to this one, separated by '!'. */
	public String getFullPath()
	{
		StringBuilder path = new StringBuilder(title == null ? "" : title);
		for (Object node = getParent(); node instanceof TreeItem; node = ((TreeItem) node).getParent())
			path.insert(0, ((TreeItem) node).getLabel() + "!");
		return path.toString();
	}

	public String getLabelPath()
	{
		return getFullPath();
	}

	/** The keys from the top node down to this one, separated by '!'. */
	public String getIdPath()
	{
		StringBuilder path = new StringBuilder(key == null ? "" : key);
		for (Object node = getParent(); node instanceof ConfigItem; node = ((ConfigItem) node).getParent())
			path.insert(0, ((ConfigItem) node).getKey() + "!");
		return path.toString();
	}

	/** The tree path from the top node to this one. */
	public TreePath getTreePath()
	{
		List<Object> nodes = new ArrayList<Object>();
		for (TreeNode node = this; node != null; node = node.getParent())
			nodes.add(0, node);
		return new TreePath(nodes.toArray());
	}
}
