package com.elberex.user_api.data.network

import com.elberex.common_api.data.network.FileDto

/**
 * The signed-in user as the server sends it; userType 1 is a boss, verified and
 * allowSkipMaterial are 1 for true.
 */
class UserDto(
    val id: Int,
    val login: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val avatar: FileDto?,
    val groups: List<UserGroupDto>?,
    val userType: Int?,
    val verified: Int?,
    val allowSkipMaterial: Int?,
    val chief: ChiefDto?
) {
    class ChiefDto(val name: String?, val email: String?, val phone: String?)
}
