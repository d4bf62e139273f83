/*
 * Stand-in for JIDE's com.jidesoft.grid.EditorContextSupport (commercial, not served by any registry):
 * a renderer or editor that knows its EditorContext.
 */
package com.jidesoft.grid;

public interface EditorContextSupport {
	EditorContext getEditorContext();

	void setEditorContext(EditorContext context);
}
