/*
 * Held in Data.yesterday, it has the same fields as Forecast but names the wind ones fl and fx.
 */
package com.brivovo.mammoth.model.mybeans

data class Yesterday(
    val date: String?,
    val fl: String?,//wind force
    val fx: String?,//wind direction
    val high: String?,
    val low: String?,
    val type: String?
)
