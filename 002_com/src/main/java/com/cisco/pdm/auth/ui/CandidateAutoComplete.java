package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.model.MapAttribute;
import com.cisco.pdm.widgets.TokenHints;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.text.JTextComponent;

/**
 Based on {@link TokenHints}, this CandidateAutoComplete implements {@link #getCandidates(String)} for a given
 {@link MapAttribute} and user input.
 <p>In addition to the existing behavior from TokenHints, CandidateAutoComplete disallows having the same
 candidate more than once.
 */
@SuppressWarnings("unchecked")
public class CandidateAutoComplete extends TokenHints {
	protected JTextComponent field;

	protected Set candidates;

	public CandidateAutoComplete(JTextComponent field) {
		super(field);
		this.field = field;
	}

	/**
	 * Only the map keys are used. Copying them into a set collapses duplicates. This must be
	 * called before getCandidates.
	 */
	public void setCandidates(MapAttribute candidates) {
		this.candidates = new HashSet();
		for (Object key : candidates.keySet()) {
			this.candidates.add(key);
		}
	}

	@Override
	protected List getCandidates(String token) {
		// An empty token yields null, not an empty list.
		if (token.length() == 0)
			return null;

		// Matching ignores case, but candidates are returned in their original casing.
		token = token.toLowerCase();

		Set used = tokenize(field.getText().trim().toLowerCase());//get all the words that appear in line
		List b = new ArrayList();
		for (Object item : candidates) {
			String candidate = item.toString();
			if (candidate.toLowerCase().startsWith(token) && !used.contains(candidate.toLowerCase()))
				//if the candidate starts with the word that's being typed and isn't already in the line somewhere
				//then it is a candidate to be displayed
				b.add(candidate);
		}
		return b;
	}
}
