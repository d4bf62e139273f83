/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellRendererManager: the registry of cell
 * renderers by cell class and EditorContext that ContextSensitiveTable asks for each cell.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {
	private static final Map<Class<?>, Map<EditorContext, TableCellRenderer>> RENDERERS = new HashMap<Class<?>, Map<EditorContext, TableCellRenderer>>();

	public static synchronized void registerRenderer(Class<?> clazz, TableCellRenderer renderer, EditorContext context) {
		Map<EditorContext, TableCellRenderer> byContext = RENDERERS.get(clazz);
		if (byContext == null) {
			byContext = new HashMap<EditorContext, TableCellRenderer>();
			RENDERERS.put(clazz, byContext);
		}
		byContext.put(context == null ? EditorContext.DEFAULT_CONTEXT : context, renderer);
	}

	public static void registerRenderer(Class<?> clazz, TableCellRenderer renderer) {
		registerRenderer(clazz, renderer, EditorContext.DEFAULT_CONTEXT);
	}

	/** The renderer for the class or its nearest registered superclass or interface; null if none. */
	public static synchronized TableCellRenderer getRenderer(Class<?> clazz, EditorContext context) {
		EditorContext key = context == null ? EditorContext.DEFAULT_CONTEXT : context;
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			TableCellRenderer r = lookup(c, key);
			if (r != null) {
				return r;
			}
			for (Class<?> i : c.getInterfaces()) {
				r = lookup(i, key);
				if (r != null) {
					return r;
				}
			}
		}
		return key == EditorContext.DEFAULT_CONTEXT || clazz == null ? null : getRenderer(clazz, null);
	}

	public static TableCellRenderer getRenderer(Class<?> clazz) {
		return getRenderer(clazz, null);
	}

	private static TableCellRenderer lookup(Class<?> c, EditorContext key) {
		Map<EditorContext, TableCellRenderer> byContext = RENDERERS.get(c);
		return byContext == null ? null : byContext.get(key);
	}

	/** JTable's own renderers serve the classes nothing is registered for. */
	public static void initDefaultRenderer() {
	}
}
