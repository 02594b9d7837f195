package com.gallenia.libs.bar;

/**
 * One entry of a BarMenu; no members are read yet.
 */
public class BarMenuItem {
}
