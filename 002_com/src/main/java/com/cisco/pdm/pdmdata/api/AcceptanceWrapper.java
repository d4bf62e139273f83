/*
 * Wraps one EulaForms value under an acceptance-form slot, and toString nests that value's own
 * bracketed text.
 */
package com.cisco.pdm.pdmdata.api;

public class AcceptanceWrapper {
    private EulaForms acceptanceForm;


    public EulaForms getAcceptanceForm() {
		return acceptanceForm;
	}

	public void setAcceptanceForm(EulaForms acceptanceForm) {
		this.acceptanceForm = acceptanceForm;
	}

	@Override
    public String toString()
    {
        return "[acceptance_form = "+acceptanceForm+"]";
    }
}
