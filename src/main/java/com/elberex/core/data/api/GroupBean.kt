/*
 * A group whose optional child nests one subgroup, chaining until null.
 */
package com.elberex.core.data.api

data class GroupBean(val id: Int, val name: String?, val child: GroupBean?)
