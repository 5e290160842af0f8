package com.cylerel.wallet.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The package manager of the test host reads an archive's signing certificates as Android does for GET_SIGNATURES
 * on a v1 (JAR) signed APK: every entry must verify and be signed by the same signers, whose certificates become the
 * package's signatures; otherwise the archive cannot be parsed (null). Robolectric parses the archive itself but
 * cannot collect certificates (the framework's jar reader is native), so that part is done with the JDK's verifier.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class JarSignedArchives extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
        if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
            return info;
        }
        Signature[] signatures = signers(archiveFilePath);
        if (signatures == null) {
            return null;
        }
        info.signatures = signatures;
        return info;
    }

    private static Signature[] signers(String path) {
        try (JarFile jar = new JarFile(path, true)) {
            Certificate[] signers = null;
            byte[] buffer = new byte[8192];
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // reading the entry through is what verifies it
                    }
                }
                CodeSigner[] codeSigners = entry.getCodeSigners();
                if (codeSigners == null) {
                    return null;
                }
                Certificate[] leaves = new Certificate[codeSigners.length];
                for (int i = 0; i < codeSigners.length; i++) {
                    leaves[i] = codeSigners[i].getSignerCertPath().getCertificates().get(0);
                }
                if (signers == null) {
                    signers = leaves;
                } else if (!Arrays.equals(signers, leaves)) {
                    return null;
                }
            }
            if (signers == null) {
                return null;
            }
            Signature[] out = new Signature[signers.length];
            for (int i = 0; i < signers.length; i++) {
                out[i] = new Signature(signers[i].getEncoded());
            }
            return out;
        } catch (IOException | SecurityException | CertificateEncodingException e) {
            return null;
        }
    }
}
