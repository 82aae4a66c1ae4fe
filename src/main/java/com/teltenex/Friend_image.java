package com.teltenex;

/**
 * The Friends group's picture list: the Family group's screen on the friends' list file.
 */
public class Friend_image extends OFamily_image {
	public Friend_image() {
		listFile = "/sdcard/YuTvtemp/friend_image.txt";
	}
}
