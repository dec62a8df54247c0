package com.elberex.attestation.data.db.tests

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Settings of tests: the percent of the maximum score from which a test is passed. */
class TestSettings(@field:SerializedName("percentGood") private val percent: Int?) : Serializable {
    val percentGood: Int
        get() = percent ?: 0

    /** These settings with the values that [other] sets. */
    fun merge(other: TestSettings?): TestSettings = TestSettings(other?.percent ?: percent)
}
