/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.EditorContext (commercial, not served by any
 * registry): a named key under which CellEditorManager and CellRendererManager keep a second
 * editor or renderer for the same cell class.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {
	public static final EditorContext DEFAULT_CONTEXT = new EditorContext("");

	public EditorContext(String name) {
		super(name);
	}

	public EditorContext(String name, Object userObject) {
		super(name, userObject);
	}
}
