package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.content.Linkify2

/**
 * The rich-text link under the name LinkifyClickHandler uses: the same class as Linkify2, which
 * ContentFormat's JSON holds.
 */
typealias Linkify = Linkify2
