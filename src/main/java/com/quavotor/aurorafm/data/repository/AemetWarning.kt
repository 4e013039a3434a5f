/*
 * Holds one warning's title, description and level as plain strings.
 */
package com.quavotor.aurorafm.data.repository

data class AemetWarning(val title: String, val description: String, val level: String)
