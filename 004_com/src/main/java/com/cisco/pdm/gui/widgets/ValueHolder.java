/*
 * Keeps one Object in a single shared instance; only the static setShared and getShared are
 * public, and the value reads null until set.
 */
package com.cisco.pdm.gui.widgets;

public class ValueHolder {

		protected static ValueHolder instance = new ValueHolder();
		protected Object value;

		public static void setShared(Object dataObj)
		{
				instance.setValue(dataObj);
		}

		public static Object getShared()
		{
				return instance.getValue();
		}

		protected void setValue(Object dataObj)
		{
				value = dataObj;
		}

		protected Object getValue()
		{
				return value;
		}

}
