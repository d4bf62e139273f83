package com.cisco.pdm.cli2;

public class QuotedStringParser implements ArgMatcher {
	int keywordId;
	String keyword;

	public QuotedStringParser(int keywordId, String keyword) {
		this.keywordId = keywordId;
		this.keyword=keyword;
	}

	public boolean matches(TokenReader s) {
		String one = s.peekToken();
		if (one == null) {
			return false;
		}
		// accept only quoted string OR just one token.
		readQuoted(s);
		return true;
	}

	void readQuoted(TokenReader s) {
		String one = s.peekToken();
		// accept only quoted string OR just one token.
		
		if(!one.startsWith("\"")) { // just one token
			s.setString(keywordId,one);
			s.advanceToken();
			return;
		}


		StringBuffer buf = new StringBuffer("");
		// if first char is a quote, just read till you read another one

		String one2 = one.substring(1);
		String separator=" ";

		while (true) {
			if (one2 == null || one2.endsWith("\"")) {
				break;
			}
			buf.append(one2);
			buf.append(separator);
			s.advanceToken();
			one2 = s.peekToken();
		}

		// Without a closing quote the rest of the line is taken, leaving a trailing space.
		if (one2 != null) {
			buf.append(one2.substring(0, one2.lastIndexOf("\"")));
			s.advanceToken();
		}

		s.setString(keywordId, buf.toString());
	}

}
