/*
 * Fixed upload limit and names: at most 9 images, a temporary-image preference name, and an
 * application name.
 */
package com.milara.incomemachine.common;

public class CustomConstants {
	//上传的图片最大数量
	public static final int MAX_IMAGE_SIZE = 9;
	//本地临时图片文件夹
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	//application的名字
	public static final String APPLICATION_NAME = "myApp";
}
