/*
 * A user's group as the server sends it, with one optional nested child group.
 */
package com.elberex.user_api.data.network

class UserGroupDto(val id: Int, val name: String?, val child: UserGroupDto?)
