/*
 * Holds the parsed profile answer. ProfileBean keeps flags such as verified and userType as Int
 * values. Its personalData has the same type the device stores per user in the profile database.
 */
package com.elberex.core.data

import com.elberex.commonresources.data.api.ApiFile
import com.elberex.core.data.user.Chief
import com.elberex.core.view.results_widget.Widget

/** The server's profile: the user and the widgets of the profile screen. */
class ProfileWidgets(val profile: ProfileBean, val widgets: List<Widget>)

class ProfileBean(
    val id: Int,
    val login: String,
    val firstname: String,
    val lastname: String,
    val email: String,
    val phone: String,
    val avatar: ApiFile,
    val userType: Int,
    val verified: Int,
    val allowSkipMaterial: Int,
    val chief: Chief,
    val personalData: PersonalData,
    val lastActive: Long
)
