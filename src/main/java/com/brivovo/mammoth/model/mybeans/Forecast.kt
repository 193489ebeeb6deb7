/*
 * An element of the Data.forecast list, where every field is a nullable string.
 */
package com.brivovo.mammoth.model.mybeans

data class Forecast(
    val date: String?,
    val fengli: String?,//wind force
    val fengxiang: String?,//wind direction
    val high: String?,
    val low: String?,
    val type: String?
)
