/*
 * Gson-mapped set of optional parameters for a rich-text link span, covering styling, web targets,
 * users, securities and plates; the lowercase JSON keys map onto camel-case properties through
 * @SerializedName.
 */
package com.talrevel.stock.data.content

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor that Gson can use, and
 * keys missing from the JSON keep those defaults: empty strings, or -1 for the numeric ids and
 * types.
 */
data class LinkifyParams(

    @SerializedName("telephone")
    private val telephone: String? = "",
    @SerializedName("src")
    private val src: String? = "",
    @SerializedName("width")
    private val width: String? = "",
    @SerializedName("height")
    private val height: String? = "",
    @SerializedName("color")
    val color: String? = "",
    @SerializedName("style")
    val style: String? = "",
    @SerializedName("size")
    val size: String? = "",
    @SerializedName("urltype")
    val urlType: Int? = -1,
    @SerializedName("url")
    val url: String? = "",
    @SerializedName("userid")
    val userId: String? = "",
    @SerializedName("username")
    val userName: String? = "",
    @SerializedName("innercode")
    val innerCode: String? = "",
    @SerializedName("secucode")
    val secuCode: String? = "",
    @SerializedName("secuname")
    val secuName: String? = "",
    @SerializedName("market")
    val market: String? = "",
    @SerializedName("platetype")
    val plateType: Int? = -1,
    @SerializedName("plateid")
    val plateId: Int? = -1,
    @SerializedName("platename")
    val plateName: String? = "",
    @SerializedName("mainid")
    val mainId: Int = -1,
    @SerializedName("id")
    val itemId: String? = "",
    @SerializedName("articleid")
    private val articleId: String? = ""
)
