/*
 * Repository that returns the current user as a UserTable, backed by an in-memory copy, local
 * storage and a network service. get loads through fetch when nothing is cached yet. fetch
 * downloads the user, maps it into a User, saves that user to storage, then reloads the cache from
 * storage, so the cache follows storage even when the download fails. Group trees are mapped
 * recursively through their child links in both directions.
 */
package com.elberex.user.data.repository

import com.elberex.common_api.data.model.FileModel
import com.elberex.commonresources.data.api.ApiFile
import com.elberex.core.toApiFile
import com.elberex.core.toBoolean
import com.elberex.core.data.api.GroupBean
import com.elberex.core.data.user.Chief
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.user_api.data.UserRepository
import com.elberex.user_api.data.model.UserTable
import com.elberex.user_api.data.network.UserGroupDto
import com.elberex.user_api.data.network.api.UserServiceApi

internal class UserRepositoryImpl(
    val db: UserStorage,
    val network: UserServiceApi
) : UserRepository {
    /**
     * Holds the last user read from storage and stays null until fetch has run and storage had a
     * user.
     */
    private var memoryCache: User? = null

    override suspend fun get(): UserTable {
        if (memoryCache == null) {
            fetch(false)
        }
        // The avatar falls back to an empty url and size 0, the BOSS role maps to true, and only
        // an allowSkipMaterials value of 1 counts as allowed.
        return memoryCache?.let { it ->
            return@let UserTable(
                it.id,
                it.login,
                it.firstName,
                it.lastName,
                it.email,
                it.phone,
                FileModel(it.avatar?.url.orEmpty(), it.avatar?.size ?: 0L),
                it.groups.map { group -> group.mapToUserGroupModel() },
                it.role == User.Role.BOSS,
                it.isEmailVerified,
                it.allowSkipMaterials == 1,
                it.chief.run { UserTable.Manager(this.name.orEmpty(), this.email, this.phone) }
            )
        } ?: throw IllegalStateException("user not exists")
    }

    suspend fun fetch(withGroups: Boolean) {
        try {
            // Passes true whenever nothing is cached, even when withGroups is false.
            val response = network.getUser(withGroups || memoryCache == null)
            // A null success throws here, the catch below takes it, and nothing is saved.
            val user = response.success!!
            db.saveUser(
                User(
                    user.id,
                    user.login.orEmpty(),
                    user.firstName.orEmpty(),
                    user.lastName.orEmpty(),
                    user.email.orEmpty(),
                    user.phone.orEmpty(),
                    user.avatar?.toApiFile() ?: ApiFile("", 0),
                    user.groups?.map { group -> group.mapToGroupBean() }.orEmpty(),
                    if (user.userType == 1) User.Role.BOSS else User.Role.USER,
                    user.verified.toBoolean(),
                    user.allowSkipMaterial ?: 0,
                    Chief(
                        user.chief?.name,
                        user.chief?.email,
                        user.chief?.phone
                    )
                )
            )
        } catch (e: Throwable) {
            // Any failure is only printed and is never rethrown to the caller.
            e.printStackTrace()
        }
        // Runs after both success and failure, so the cache takes whatever user storage holds,
        // which may be null.
        memoryCache = db.getUser()
    }

    private fun UserGroupDto.mapToGroupBean(): GroupBean {
        // Recursion follows the child links until a null child ends the chain.
        return GroupBean(id, name, child?.mapToGroupBean())
    }

    private fun GroupBean.mapToUserGroupModel(): UserTable.Group {
        return UserTable.Group(
            id,
            name.orEmpty(),
            child?.mapToUserGroupModel()
        )
    }

}
