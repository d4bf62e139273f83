/*
 * Stores the first token of the first input line into a string slot and moves the parser on by one
 * token. It fails without storing anything when there is no next token, or when the rebuilt text
 * holds only line breaks.
 */
package com.cisco.pdm.cli2;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Takes the first line of the remaining input and extracts its first
 * token, keeping a directly following delimiter.
 */
public class FirstTokenExtractor
	implements CommandFilter
{
	int targetIndex;
	String delimiters;
	int    maxLength;
	String label;

	public FirstTokenExtractor(int argTargetIndex, String delimiters, int maxLength, String label)
	{
		this.targetIndex = argTargetIndex;
		this.delimiters = delimiters;
		this.maxLength = maxLength;
		this.label = label;
	}

	@Override
	public boolean matches(CommandArgs args)
	{
		String firstWord = args.getNextToken();
		if (firstWord == null) return false;
		String remainder = args.remainder();
		// A null remainder counts as empty, so a lone token still matches; for example "exit"
		// yields "exit".
		if (remainder == null) remainder = "";
		String allText   = firstWord + remainder;
		StringTokenizer lineTokens = new StringTokenizer(allText, "\r\n");
		String command;
		try {
			command = lineTokens.nextToken();
		} catch (NoSuchElementException ex) {
			return false;
		}
		// With returnDelims true, delimiters come back as tokens. With delimiters " (", the line
		// "show(x) y" gives "show" then "(", so the keyword becomes "show(". If the line starts
		// with a delimiter, the keyword is that delimiter and the text after it is not appended.
		StringTokenizer tokens = new StringTokenizer(command, delimiters, true);
		String keyword;
		try {
			keyword = tokens.nextToken();
		} catch (NoSuchElementException ex) {
			return false;
		}
		if (tokens.hasMoreTokens()) {
			String delimiter = tokens.nextToken();
			if (delimiters.indexOf(delimiter) != -1) {
				keyword += delimiter;
			}
		}
		emit(args, keyword);
		return true;
	}

	void emit(CommandArgs args, String value)
	{
		// A maxLength of 0 means no limit; with maxLength 4, "show(" is cut to "show".
		if ((maxLength != 0) && (value.length() > maxLength)) {
			value = value.substring(0, maxLength);
		}
		args.setString(targetIndex, value);
		args.advanceNext();
	}
}
