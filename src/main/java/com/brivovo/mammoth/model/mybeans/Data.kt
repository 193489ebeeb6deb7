package com.brivovo.mammoth.model.mybeans

/**
 * Every field is nullable, so a response missing any key still builds; readers must null-check
 * each one.
 */
data class Data(
    val city: String?,
    val forecast: List<Forecast>?,
    val ganmao: String?,//cold advisory text
    val wendu: String?,//current temperature
    val yesterday: Yesterday?
)
