/*
 * Declares int token-kind constants for this package; as interface fields they are implicitly
 * public, static and final, so implementing classes can use them unqualified.
 */
package com.pelritra.parser;

// Token kind constants.
interface TokenTypes {
	int newToken = 1;
	/**
	 * Across all constants, each value from -2 to 32 except 0 appears exactly once, so no two
	 * kinds collide.
	 */
	int tokenMinusTwo = -2;
	int tokenMinusOne = -1;
	int tokenTwo = 2;
	int tokenThree = 3;
	int tokenFour = 4;
	int tokenSix = 6;
	int tokenSeven = 7;
	int tokenEight = 8;
	int tokenTen = 10;
	int tokenTwelve = 12;
	int tokenThirteen = 13;
	int tokenFourteen = 14;
	int tokenNineteen = 19;
	int tokenTwentyOne = 21;
	int tokenTwentyTwo = 22;
	int tokenTwentyFour = 24;
	int tokenTwentyFive = 25;
	int tokenThirty = 30;
	int tokenThirtyOne = 31;
	int tokenThirtyTwo = 32;
	int forToken = 5;
	int byteToken = 9;
	int charToken = 11;
	int gotoToken = 15;
	int longToken = 16;
	int doToken = 17;
	int voidToken = 18;
	int caseToken = 20;
	int elseToken = 23;
	int tryToken = 26;
	int nullToken = 27;
	int ifToken = 28;
	int intToken = 29;
}
