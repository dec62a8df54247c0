/*
 * Each of the four methods takes the same three times and returns a SpannableString, so an
 * implementation can style parts of the text.
 */
package com.elberex.core.providers

import android.text.SpannableString

/**
 * The texts for each deadline status; all times are in milliseconds.
 */
interface DeadlineDictionary {
    fun getPassByDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString

    fun getPassedDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString

    fun getNotPassedDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString

    fun getPassNoticeByDeadline(deadlineTime: Long, deadlineNoticeTime: Long, endTime: Long): SpannableString
}
