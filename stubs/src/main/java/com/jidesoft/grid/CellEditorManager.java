/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellEditorManager: the registry of cell editor
 * factories by cell class and EditorContext that ContextSensitiveTable asks for each cell.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class CellEditorManager {
	private static final Map<Class<?>, Map<EditorContext, CellEditorFactory>> FACTORIES = new HashMap<Class<?>, Map<EditorContext, CellEditorFactory>>();
	private static boolean defaultsRegistered;

	public static synchronized void registerEditor(Class<?> clazz, CellEditorFactory factory, EditorContext context) {
		Map<EditorContext, CellEditorFactory> byContext = FACTORIES.get(clazz);
		if (byContext == null) {
			byContext = new HashMap<EditorContext, CellEditorFactory>();
			FACTORIES.put(clazz, byContext);
		}
		byContext.put(context == null ? EditorContext.DEFAULT_CONTEXT : context, factory);
	}

	public static void registerEditor(Class<?> clazz, CellEditorFactory factory) {
		registerEditor(clazz, factory, EditorContext.DEFAULT_CONTEXT);
	}

	/** The factory for the class or its nearest registered superclass or interface. */
	public static synchronized CellEditorFactory getEditorFactory(Class<?> clazz, EditorContext context) {
		initDefaultEditor();
		EditorContext key = context == null ? EditorContext.DEFAULT_CONTEXT : context;
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			CellEditorFactory f = lookup(c, key);
			if (f != null) {
				return f;
			}
			for (Class<?> i : c.getInterfaces()) {
				f = lookup(i, key);
				if (f != null) {
					return f;
				}
			}
		}
		return key == EditorContext.DEFAULT_CONTEXT ? null : getEditorFactory(clazz, null);
	}

	private static CellEditorFactory lookup(Class<?> c, EditorContext key) {
		Map<EditorContext, CellEditorFactory> byContext = FACTORIES.get(c);
		return byContext == null ? null : byContext.get(key);
	}

	public static CellEditor getEditor(Class<?> clazz, EditorContext context) {
		CellEditorFactory f = getEditorFactory(clazz == null ? Object.class : clazz, context);
		return f == null ? null : f.create();
	}

	public static CellEditor getEditor(Class<?> clazz) {
		return getEditor(clazz, null);
	}

	/** Registers the editors every table starts with: text for any object, a check box for booleans. */
	public static synchronized void initDefaultEditor() {
		if (defaultsRegistered) {
			return;
		}
		defaultsRegistered = true;
		// Only a text editor for Object and check box editors for booleans are registered in this
		// stub, while JIDE's own initDefaultEditor also registers editors for other types such as
		// numbers, colors and dates.
		registerEditor(Object.class, new CellEditorFactory() {
			public CellEditor create() {
				return new DefaultCellEditor(new JTextField());
			}
		});
		CellEditorFactory booleans = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		};
		registerEditor(Boolean.class, booleans);
		registerEditor(Boolean.TYPE, booleans);
		registerEditor(Boolean.class, booleans, BooleanCheckBoxCellEditor.CONTEXT);
	}
}
