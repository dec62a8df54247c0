/*
 * Checks that CertificateChain reports its certificates' encodings in list order and gives none
 * when any encoding fails. It also checks that the type-only constructor yields an untrusted,
 * empty chain.
 */
package us.zoom.proguard

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate

class CertificateChainTest {
    /**
     * Mocked certificate whose getEncoded returns the given bytes, or throws
     * CertificateEncodingException when they are null.
     */
    private fun cert(encoding: ByteArray?): X509Certificate = mock(X509Certificate::class.java).also {
        if (encoding == null) `when`(it.encoded).thenThrow(CertificateEncodingException("bad"))
        else `when`(it.encoded).thenReturn(encoding)
    }

    @Test
    fun encodingsFollowTheListOrderAndOneFailureGivesNone() {
        val list = mutableListOf(cert(byteArrayOf(1)), cert(byteArrayOf(2, 2)))
        val chain = CertificateChain(3, true, list)
        // Clearing the source list after construction must not change what the chain reports.
        list.clear()
        assertArrayEquals(arrayOf(byteArrayOf(1), byteArrayOf(2, 2)), chain.encodedCertificates)
        assertEquals(0, CertificateChain(3, true, listOf(cert(byteArrayOf(1)), cert(null))).encodedCertificates.size)
    }

    @Test
    fun placeholderChainIsUntrustedAndEmpty() {
        val chain = CertificateChain(7)
        assertEquals(7, chain.type)
        assertFalse(chain.isTrusted)
        assertEquals(0, chain.encodedCertificates.size)
    }
}
