/*
 * Wraps a single text field, for parsing a one-string JSON object.
 */
package com.valviria.ekg.model

data class ShareUrlJson(
    val text: String
)
