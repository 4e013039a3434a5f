/*
 * Holds one schedule entry in read-only fields; the live flag defaults to false.
 */
package com.quavotor.aurorafm.data.model

data class ShowSchedule(
    val id: String,
    val timeRange: String,
    val showTitle: String,
    val hostName: String,
    val description: String,
    val isCurrentlyLive: Boolean = false
)
