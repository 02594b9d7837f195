package com.hz.hkus.entity;

import java.util.List;

/**
 * An answer that carries one page of a list.
 */
public interface RefreshListInterface {
    List getList();
}
