/*
 * Round-trips a UserAccount through a Parcel and through Java serialization, comparing each copy
 * with the original by toString. The eight-argument form carries a URL and the selection flag; the
 * seven-argument form leaves the URL null.
 */
package com.belrozo.videobox.login.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class UserAccountTest {
    @Test
    fun parcelCarriesEveryFieldWithUrlAndSelection() {
        val account = UserAccount("Ann", "ann@jid", "uid-1", "http://a/p.png", "ann@x.org", 2, true, "https://u")
        account.isSelected = true
        val parcel = Parcel.obtain()
        account.writeToParcel(parcel, 0)
        // Reading must start from the beginning of the written data.
        parcel.setDataPosition(0)
        val copy = UserAccount.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // The check covers exactly what toString prints for both objects.
        assertEquals(account.toString(), copy.toString())
    }

    @Test
    fun serializationKeepsTheAccountAndShortFormLeavesUrlNull() {
        val account = UserAccount("Bob", "bob@jid", "uid-2", null, "bob@x.org", 0, false)
        assertNull(account.url)
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(account) } }
        // The stream holds one object, read back and cast to UserAccount.
        val copy = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as UserAccount
        assertEquals(account.toString(), copy.toString())
    }
}
