/*
 * Gives the temp folder path, ending in a slash only when an SD card exists.
 */
package com.renmelio.lazyloaderdemo.util;

public class FileManager {

	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "YuTvtemp/temps/";
		} else {
			return CommonUtil.getRootFilePath() + "YuTvtemp/temps";
		}
	}
}
