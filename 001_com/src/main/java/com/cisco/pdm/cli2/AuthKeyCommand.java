/*
 * Parses the line 'authentication-key md5', then an optional 0 or 8, then a key string. It stores
 * the key and the key type on the service-insertion data reached through the TransportCommand
 * passed in. The constructor builds the token tree before it registers this object under the
 * authentication-key keyword, and execute applies one parsed line.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.serviceinsertion.ServiceInsertion;

/**
 * AuthKeyCommand class. This class handles the authentication-key command.
 * 
 */
public class AuthKeyCommand extends StateMachine {
	private TransportCommand authContext;
	static int tokenCounter = 0;
	/**
	 * Token ids follow declaration order from tokenCounter: 0 for authenticationKeyToken up to 5
	 * for rootKeyToken.
	 */
	public static final int authenticationKeyToken = tokenCounter++;
	public static final int md5Token = tokenCounter++;
	public static final int keyword0Token = tokenCounter++;
	public static final int keyword8Token = tokenCounter++;
	public static final int keyStringToken = tokenCounter++;
	public static final int rootKeyToken = tokenCounter++;

	/**
	 * Constructor.
	 */
	public AuthKeyCommand(TransportCommand interfaceContext) {
		authContext = interfaceContext;
		defineCommandTree();
		registerKeyword();
	}

	/**
	 * Registers the keyword.
	 */
	private void registerKeyword() {
		authContext.registerHandler("authentication-key", this);

	}

	/**
	 * Applies the parsed command.
	 */
	@Override
	public Object execute(CommandArgs args) {
		ServiceInsertion s = authContext.getContext().getServiceInfo();
		Integer zero = args.getInt(0);
		Integer eight = args.getInt(8);

		// The 0 and 8 literals each write 1 into int slot 0 or 8, and 0 is checked first. When
		// neither keyword appears, setKeyType is not called, so the type already stored stays as
		// it was.
		if (zero == 1) {
			s.setKeyType(0);
		} else if (eight == 1) {
			s.setKeyType(8);
		}
		// The key comes from string slot 0, filled by the key-string node, and is stored whichever
		// type branch ran.
		s.setKey(args.getString(0));
		return null;
	}

	private void defineCommandTree() {
		// The tree is declared from its end back to the first keyword, so every node named as a
		// successor or alternative has already been added.
		resetToEmpty(rootKeyToken);
		addNot(keyStringToken, rootKeyToken, -1, 0, "key-string");
		addLiteralRange(keyword8Token, keyStringToken, keyStringToken, 8, 1,
				"8", "keyword 8");
		// keyword0Token points on to keyword8Token, and keyword8Token points on to keyStringToken,
		// so after md5 the line may give 0, give 8, or go straight to the key.
		addLiteralRange(keyword0Token, keyStringToken, keyword8Token, 0, 1, "0",
				"keyword 0");
		addLiteral(md5Token, keyword0Token, -1, "md5", "md5");
		addLiteral(authenticationKeyToken, md5Token, -1,
				"authentication-key", " key-word authentication-key ");

	}

}
