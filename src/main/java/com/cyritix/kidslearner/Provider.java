/*
 * Holds the two word sets for the game, the capital letters A to Z and the digits 0 to 9, as
 * public mutable arrays.
 */
package com.cyritix.kidslearner;

/**
 * The words that the balloons carry: GameScreen shuffles these arrays in place.
 */
public class Provider {
	public static String[] alpha = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
			"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	public static String[] digits = {"0","1","2","3","4","5","6","7","8","9"};
}
