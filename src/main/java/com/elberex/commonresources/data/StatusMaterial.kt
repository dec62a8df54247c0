package com.elberex.commonresources.data

/** State of a material as shown on badges and status texts. */
enum class StatusMaterial {
    ASSIGNED, IN_PROGRESS, SUCCESS, FAILURE, ON_CHECKING, WARNING, NEW, CHECKED
}
