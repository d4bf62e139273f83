package com.cisco.pdm.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel that edits one part of the config (an inspection map, a time range ...): it knows its
 * id, its title and the context it edits in.
 */
public class EditorPanel extends JPanel
{
	private final String id;
	private final String title;
	private final Object context;

	public EditorPanel()
	{
		this(null, null, null);
	}

	public EditorPanel(Object context)
	{
		this(null, null, context);
	}

	public EditorPanel(String id, String title, Object context)
	{
		super(new BorderLayout());
		this.id = id;
		this.title = title;
		this.context = context;
	}

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public Object getContext()
	{
		return context;
	}
}
