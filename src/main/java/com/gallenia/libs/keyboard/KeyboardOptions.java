/*
 * Declares an empty public class with no fields or methods.
 */
package com.gallenia.libs.keyboard;

public class KeyboardOptions {

}
