/*
 * Keeps each user's PersonalData in the "profile" database, one row per user id.
 * ProfileDaoProvider opens that database with its single table. The assembly builds it once as a
 * singleton and hands it to ProfileDataProvider.
 */
package com.elberex.core.data.db

import android.content.Context
import com.elberex.core.DatabaseVersions
import com.elberex.core.data.PersonalData
import com.elberex.objectstore.DaoExtender
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import javax.inject.Inject
import javax.inject.Singleton

/** The user's profile data kept on the device, by user id. */
class ProfileDataProvider @Inject constructor(provider: ProfileDaoProvider) :
    DaoExtender<Int, ProfileData>(provider, ProfileData::class.java)

@DatabaseTable(tableName = "profile_data")
class ProfileData() {
    /**
     * The primary key, so one row per user id.
     */
    @DatabaseField(id = true)
    var id: Int = 0

    /**
     * Stored as serialized bytes, which requires PersonalData to be Serializable; its class must
     * stay compatible with rows already written.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var personalData: PersonalData? = null
}

/** The "profile" database. */
@Singleton
class ProfileDaoProvider @Inject constructor(context: Context) :
    BaseDaoProvider(context, "profile", null, DatabaseVersions.Profile) {
    /**
     * Listing it here makes BaseDaoProvider create it, and drop and recreate it on a version rise.
     */
    override fun getTables() = arrayOf(ProfileData::class.java)
}
