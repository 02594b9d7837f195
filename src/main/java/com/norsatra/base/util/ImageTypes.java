package com.norsatra.base.util;

/**
 * Image (time) types of the quote server: 0, 18, 19 and 22 are one day's minute line (A share,
 * Hong Kong, point-by-point, America), 23 the five-day line; every other type is a K-line (1 day,
 * 2 week, 3 month, 4/5/6/9/11 minute periods). The draw type keeps the minute types as they are
 * and draws every K-line as 1.
 */
public class ImageTypes {

	public static int toDrawType(int imageType) {
		switch (imageType) {
		case 0:
		case 18:
		case 19:
		case 22:
		case 23:
			return imageType;
		default:
			return 1;
		}
	}
}
