/*
 * Category response envelope: status code, message and a DataX payload.
 */
package com.valviria.ekg.model

data class CategoryModel(
    val code: Int,
    val `data`: DataX,
    val message: String
)
