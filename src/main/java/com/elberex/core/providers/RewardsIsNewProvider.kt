package com.elberex.core.providers

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** The assignment ids of the rewards the user has seen and the server has not been told of yet. */
@Singleton
class RewardsIsNewProvider @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences("rewards_is_new", Context.MODE_PRIVATE)

    fun addId(id: Int) {
        preferences.edit().putStringSet(KEY, getIds().map { it.toString() }.toSet() + id.toString()).apply()
    }

    fun getIds(): List<Int> = preferences.getStringSet(KEY, emptySet()).orEmpty().map { it.toInt() }

    fun removeIds(ids: List<Int>) {
        preferences.edit().putStringSet(KEY, (getIds() - ids.toSet()).map { it.toString() }.toSet()).apply()
    }

    private companion object {
        const val KEY = "ids"
    }
}
