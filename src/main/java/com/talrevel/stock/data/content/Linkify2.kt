/*
 * Gson-mapped link span inside rich text: its length, index positions, numeric type code and
 * optional click parameters.
 */
package com.talrevel.stock.data.content

import com.google.gson.annotations.SerializedName

data class Linkify2(
    @SerializedName("length")
    val length: Int = 0,
    @SerializedName("index")
    val index: List<Int>? = null,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("params")
    val params: LinkifyParams? = null
)
