/*
 * Preference file name and game-type key, shared by the home and game screens.
 */
package com.cyritix.kidslearner;

public class CONSTANTS {
	public final static String PREFNAME = "PREFNAME";
	public final static boolean DEBUG = false;
	public static final String TYPE = "TYPE";
}
