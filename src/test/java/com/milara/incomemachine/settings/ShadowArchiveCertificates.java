package com.milara.incomemachine.settings;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Robolectric parses a package archive but can't read its signing certificates (its StrictJarFile has no zip
 * natives), so getPackageArchiveInfo(path, GET_SIGNATURES) fails. This reads them as a device does for a
 * jar-signed package: each entry verified by the JDK's jar reader, all signed by the same certificates.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchiveCertificates extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String path, int flags) {
        // GET_SIGNATURES is dropped for the parse, which cannot read certificates. They are filled
        // in afterwards, and only when the caller asked.
        PackageInfo info = super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
        if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
            info.signatures = signatures(path);
        }
        return info;
    }

    /** The certificates every entry of the jar-signed file is signed with; null when unsigned or tampered with. */
    public static Signature[] signatures(String path) {
        Certificate[] certs = null;
        // True makes the JDK verify each entry against the signature files.
        try (JarFile jar = new JarFile(path, true)) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                // META-INF holds the signature files themselves, which are not signed. Directories
                // have no content to verify.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    // An entry's certificates are known only after its bytes are read to the end.
                    // A digest mismatch throws SecurityException.
                    in.readAllBytes();
                }
                Certificate[] own = entry.getCertificates();
                // One unsigned entry, or one signed by other certificates, rejects the whole file.
                // Arrays.equals also compares their order.
                if (own == null || certs != null && !Arrays.equals(own, certs)) {
                    return null;
                }
                certs = own;
            }
            // A file holding only META-INF entries and directories counts as unsigned.
            if (certs == null) {
                return null;
            }
            Signature[] out = new Signature[certs.length];
            for (int i = 0; i < certs.length; i++) {
                out[i] = new Signature(certs[i].getEncoded());
            }
            return out;
        } catch (IOException | SecurityException | CertificateEncodingException e) {
            // An unreadable or invalid archive gives null, the same as an unsigned one.
            return null;
        }
    }
}
