/*
 * News response envelope: status code, message and a Data payload.
 */
package com.valviria.ekg.model

data class NewsModel(
    val code: Int,
    val `data`: Data,
    val message: String
)
