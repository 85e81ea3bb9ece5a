/*
 * Category payload holding typed Sub entries and an untyped nosub_list.
 */
package com.valviria.ekg.model

data class DataX(
    val nosub_list: List<Any>,
    val sub_list: List<Sub>
)
