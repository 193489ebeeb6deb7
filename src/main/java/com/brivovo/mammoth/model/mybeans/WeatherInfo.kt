/*
 * The outermost record, which wraps Data with a desc text and an Int status, all nullable.
 */
package com.brivovo.mammoth.model.mybeans

data class WeatherInfo(
    val data: Data?,
    val desc: String?,
    val status: Int?
)
