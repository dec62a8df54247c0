/*
 * Holds an integer type, a trusted flag and a list of X.509 certificates, and can turn that list
 * into encoded byte arrays. The main constructor copies the caller's list into a new ArrayList.
 * The one-argument constructor makes an untrusted chain whose list is an immutable empty list.
 */
package us.zoom.proguard;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CertificateChain {
    private final int type;
    private final boolean trusted;
    private final List<X509Certificate> certificates;

    public CertificateChain(int type, boolean trusted, List<X509Certificate> certificates) {
        this.type = type;
        this.trusted = trusted;
        this.certificates = new ArrayList<>(certificates);
    }

    /**
     * Encodes each certificate in list order. If any one fails, the result is an empty outer array
     * instead of a partial one, so a failure looks the same as an empty chain.
     */
    public byte[][] getEncodedCertificates() {
        byte[][] raw = new byte[certificates.size()][];
        try{
            for (int i = 0; i < certificates.size(); ++i) {
                raw[i] = certificates.get(i).getEncoded();
            }
        } catch (CertificateEncodingException ee) {
            return new byte[][]{};
        }

        return raw;
    }

    public int getType() {
        return type;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public CertificateChain(int type) {
                this.type = type;
                this.trusted = false;
                this.certificates = Collections.emptyList();
            }
}
