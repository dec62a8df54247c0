/*
 * Holds one schema version number per local database, handed to that database's DAO provider
 * constructor; CoreDaoProvider uses Common for the "common" database.
 */
package com.elberex.core

object DatabaseVersions {
	const val Common = 1
	const val Configuration = 34
	const val UserStorage = 11
	const val Info = 28
	const val Certificates = 7
	const val Profile = 8
	const val Messages = 19
	const val Favorites = 11
	const val Events = 11
	const val Downloads = 7
	const val Attestation = 49
	const val Rating = 6
	const val Discovers = 43
	const val Reminders = 8
	const val DownloadQueue = 10
	const val DeleteMaterials = 6
	const val EventsIsNew = 6
	const val Complain = 1
	const val LearningPrograms = 48
}
