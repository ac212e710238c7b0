/*
 * Holds two shared string keys, "fid" and "fid_name".
 */
package com.zenbefen.android.factory.util;

public class ContributeContants {
	public static String FID = "fid";
	public static String Fid_Name = "fid_name";

}
