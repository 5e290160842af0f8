package com.cylerel.wallet.model.constant;

/**
 * Characters accepted by the ID-card (and address) inputs through DigitsKeyListener.getAcceptedChars.
 */
public class EditTextChar {
	/** Digits plus the check letter X of an 18-digit ID number, both cases. */
	public static final char[] idCard_char = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', 'X'};
}
