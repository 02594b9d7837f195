package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The parameters of a deep link, passed to MainActivity as the serializable extra "params".
 */
public class ParamsList implements Serializable {

    private List<String> params;

    public List<String> getParams() {
        return params;
    }
}
