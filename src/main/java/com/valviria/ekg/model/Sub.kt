/*
 * One category entry; language and url are untyped and accept any JSON value.
 */
package com.valviria.ekg.model

data class Sub(
    val code: String,
    val id: String,
    val language: Any,
    val name: String,
    val url: Any
)
