/*
 * Defines exactly four constants in declaration order, carrying no extra data or behavior.
 */
package com.quavotor.aurorafm.ui.viewmodel

enum class AppScreen {
    HOME, RADIO, TV, NEWS_WEATHER
}
