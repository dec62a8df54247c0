/*
 * UserStorage saves this as Gson JSON and reads it back, so a renamed property loses its value
 * from a stored user.
 */
package com.elberex.core.data.user

import com.elberex.commonresources.data.api.ApiFile
import com.elberex.core.data.api.GroupBean

/**
 * The signed-in user as the device keeps it.
 */
data class User(
    val id: Int,
    val login: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val avatar: ApiFile,
    val groups: List<GroupBean>,
    val role: Role,
    val isEmailVerified: Boolean,
    val allowSkipMaterials: Int,
    val chief: Chief
) {
    /**
     * Gson writes this by constant name.
     */
    enum class Role { BOSS, USER }
}
