/*
 * The user as the screens hold it: only the manager's email and phone, and a group's child, may be
 * null.
 */
package com.elberex.user_api.data.model

import com.elberex.common_api.data.model.FileModel

/**
 * The signed-in user as the screens show it.
 */
data class UserTable(
    val id: Int,
    val login: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val avatar: FileModel,
    val groups: List<Group>,
    val isBoss: Boolean,
    val isEmailVerified: Boolean,
    val allowSkipMaterials: Boolean,
    val manager: Manager
) {
    /**
     * A group and its single nested child group; a null child ends the chain.
     */
    data class Group(val id: Int, val name: String, val child: Group?)

    data class Manager(val name: String, val email: String?, val phone: String?)
}
