/*
 * Gson-mapped rich-text block holding its text content, numeric type and paragraph codes, and any
 * link spans inside it.
 */
package com.talrevel.stock.data.content

import com.google.gson.annotations.SerializedName

data class ContentFormat(

    @SerializedName("type")
    private var type: Int = 0,
    @SerializedName("paragraph")
    private var paragraph: Int = 0,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("linkify")
    var linkify: List<Linkify2>? = null
)
