package com.cisco.pdm.pdmdata.api;

public class AcceptanceStates {
	/**
	 * ACCEPTED and DECLINED, printed as their labels.
	 */
	public static 
	enum AcceptanceState {
		ACCEPTED("Accepted"),
		DECLINED("Declined");
		
		private String label;
		
		AcceptanceState ( String label ) {
			this.label = label;
		}
		
		@Override
		public String toString () {
			return this.label;
		}
	}
}
