/*
 * Holds code, flags and extra integers, each starting at zero, for model subclasses.
 */
package com.gallenia.libs.network.model;

/**
 * 数据模型基类
 */
public abstract class ModelBase {

    protected int code = 0;

    protected int flags = 0;

    protected int extra = 0;
}
