/*
 * Payload wrapping the Content list of a NewsModel response.
 */
package com.valviria.ekg.model

data class Data(
    val content_list: List<Content>
)
