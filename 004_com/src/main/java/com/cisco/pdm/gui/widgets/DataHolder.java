/*
 * Holds a Rule in one eagerly created shared instance; the static setGlobalData and getGlobalData
 * go through that instance, which returns null until a Rule is set.
 */
package com.cisco.pdm.gui.widgets;

import com.cisco.pdm.pdmdata.Rule;

public class DataHolder {

		protected static DataHolder instance = new DataHolder();
		protected Rule data;

		public void setData(Rule dataObj)
		{
			data = dataObj;
		}

		public Rule getData()
		{
			return data;
		}

		public static DataHolder getInstance()
		{
				return instance;
		}

		public static void setGlobalData(Rule dataObj)
		{
				instance.setData(dataObj);
		}

		public static Rule getGlobalData()
		{
				return instance.getData();
		}


}
