/*
 * Empty abstract BaseMessage subtype; it adds no members.
 */
package com.gallenia.libs.message;

public abstract class BinaryMessage extends BaseMessage {
}
