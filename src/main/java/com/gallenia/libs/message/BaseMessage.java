/*
 * Empty abstract root of the message types; it declares no members.
 */
package com.gallenia.libs.message;

public abstract class BaseMessage {
}
