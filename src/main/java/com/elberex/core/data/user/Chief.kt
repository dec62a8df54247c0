/*
 * A chief's name, email and phone, each of which may be null.
 */
package com.elberex.core.data.user

data class Chief(val name: String?, val email: String?, val phone: String?)
