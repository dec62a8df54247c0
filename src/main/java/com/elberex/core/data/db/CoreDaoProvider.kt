/*
 * Opens the local database named "common" at version DatabaseVersions.Common and registers
 * ProcessEventTable as its only table, where PorcessEventsProvider keeps view events.
 */
package com.elberex.core.data.db

import android.content.Context
import com.elberex.core.DatabaseVersions
import com.elberex.core.features.is_new.data.db.ProcessEventTable

class CoreDaoProvider(context: Context) :
		BaseDaoProvider(context, DatabaseName, null, DatabaseVersion) {

	companion object {
		private const val DatabaseName = "common"
		private const val DatabaseVersion = DatabaseVersions.Common
	}

	override fun getTables() = arrayOf(
			ProcessEventTable::class.java,
	)
}
