// Stand-in for the app's backend server (not available): in-memory replacement - the new version's APK that
// download/cylerel.apk serves, built and JAR-signed (v1 scheme) here: by the vendor's release key (the key the
// installed app is signed with) or, for a tampered build, by a foreign key.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

class UpdateApk {
    /** Binary AndroidManifest.xml (aapt output) of package com.cylerel.wallet, versionCode 2. */
    static final byte[] MANIFEST = Base64.getDecoder().decode(
            "AwAIALAEAAABABwA2AIAABUAAAAAAAAAAAAAAHAAAAAAAAAAAAAAABoAAAA0AAAAWgAAAJAAAACuAAAA0gAAAOAAAADyAAAASgEA" +
            "AE4BAABgAQAAlAEAAMgBAADcAQAABAIAAA4CAAAeAgAAJgIAADoCAABUAgAACwB2AGUAcgBzAGkAbwBuAEMAbwBkAGUAAAALAHYA" +
            "ZQByAHMAaQBvAG4ATgBhAG0AZQAAABEAYwBvAG0AcABpAGwAZQBTAGQAawBWAGUAcgBzAGkAbwBuAAAAGQBjAG8AbQBwAGkAbABl" +
            "AFMAZABrAFYAZQByAHMAaQBvAG4AQwBvAGQAZQBuAGEAbQBlAAAADQBtAGkAbgBTAGQAawBWAGUAcgBzAGkAbwBuAAAAEAB0AGEA" +
            "cgBnAGUAdABTAGQAawBWAGUAcgBzAGkAbwBuAAAABQBsAGEAYgBlAGwAAAAHAGEAbgBkAHIAbwBpAGQAAAAqAGgAdAB0AHAAOgAv" +
            "AC8AcwBjAGgAZQBtAGEAcwAuAGEAbgBkAHIAbwBpAGQALgBjAG8AbQAvAGEAcABrAC8AcgBlAHMALwBhAG4AZAByAG8AaQBkAAAA" +
            "AAAAAAcAcABhAGMAawBhAGcAZQAAABgAcABsAGEAdABmAG8AcgBtAEIAdQBpAGwAZABWAGUAcgBzAGkAbwBuAEMAbwBkAGUAAAAY" +
            "AHAAbABhAHQAZgBvAHIAbQBCAHUAaQBsAGQAVgBlAHIAcwBpAG8AbgBOAGEAbQBlAAAACABtAGEAbgBpAGYAZQBzAHQAAAASAGMA" +
            "bwBtAC4AYwB5AGwAZQByAGUAbAAuAHcAYQBsAGwAZQB0AAAAAwAyAC4AMAAAAAYAMQAwAC4AMAAuADAAAAACADIAOQAAAAgAdQBz" +
            "AGUAcwAtAHMAZABrAAAACwBhAHAAcABsAGkAYwBhAHQAaQBvAG4AAAAHAGMAeQBsAGUAcgBlAGwAAAAAAIABCAAkAAAAGwIBARwC" +
            "AQFyBQEBcwUBAQwCAQFwAgEBAQABAQABEAAYAAAAAgAAAP////8HAAAACAAAAAIBEACwAAAAAgAAAP//////////DQAAABQAFAAH" +
            "AAAAAAAAAAgAAAAAAAAA/////wgAABACAAAACAAAAAEAAAAPAAAACAAAAw8AAAAIAAAAAgAAAP////8IAAAQHQAAAAgAAAADAAAA" +
            "EAAAAAgAAAMQAAAA/////woAAAAOAAAACAAAAw4AAAD/////CwAAABEAAAAIAAAQHQAAAP////8MAAAAEAAAAAgAAAMQAAAAAgEQ" +
            "AEwAAAADAAAA//////////8SAAAAFAAUAAIAAAAAAAAACAAAAAQAAAD/////CAAAEBAAAAAIAAAABQAAAP////8IAAAQFgAAAAMB" +
            "EAAYAAAAAwAAAP//////////EgAAAAIBEAA4AAAABAAAAP//////////EwAAABQAFAABAAAAAAAAAAgAAAAGAAAAFAAAAAgAAAMU" +
            "AAAAAwEQABgAAAAEAAAA//////////8TAAAAAwEQABgAAAAFAAAA//////////8NAAAAAQEQABgAAAAFAAAA/////wcAAAAIAAAA");

    static final Key RELEASE = new Key("Cylerel Release");
    static final Key FOREIGN = new Key("Unknown Repackager");

    /** A signing key with its self-signed certificate, made once. */
    static final class Key {
        final String name;
        private KeyPair pair;
        private X509Certificate cert;

        Key(String name) {
            this.name = name;
        }

        synchronized X509Certificate cert() throws Exception {
            if (cert == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                // The key pair is made fresh in memory on first use, so each run of the program
                // signs with a different release key, whereas an app's release key is normally
                // kept and reused for every build so that updates match the installed app.
                pair = g.generateKeyPair();
                cert = selfSigned(name, pair);
            }
            return cert;
        }

        synchronized KeyPair pair() throws Exception {
            cert();
            return pair;
        }
    }

    /** The APK of the given version, signed by the given key. */
    static byte[] build(String version, Key key) throws Exception {
        File unsigned = File.createTempFile("cylerel", ".apk");
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned));
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(MANIFEST);
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            JarSigner signer = new JarSigner.Builder(key.pair().getPrivate(),
                    CertificateFactory.getInstance("X.509").generateCertPath(Collections.singletonList(key.cert())))
                    .digestAlgorithm("SHA-256").signatureAlgorithm("SHA256withRSA").signerName("CERT").build();
            try (ZipFile in = new ZipFile(unsigned)) {
                signer.sign(in, out);
            }
            return out.toByteArray();
        } finally {
            unsigned.delete();
        }
    }

    // ---- a minimal self-signed X.509 v3 certificate (DER), SHA256withRSA

    static X509Certificate selfSigned(String cn, KeyPair pair) throws Exception {
        byte[] alg = seq(oid(0x2a, 0x86, 0x48, 0x86, 0xf7, 0x0d, 0x01, 0x01, 0x0b), new byte[]{0x05, 0x00});
        byte[] name = seq(tlv(0x31, seq(oid(0x55, 0x04, 0x03), tlv(0x0c, cn.getBytes(StandardCharsets.UTF_8)))));
        byte[] validity = seq(tlv(0x17, "200101000000Z".getBytes(StandardCharsets.US_ASCII)),
                tlv(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII)));
        byte[] serial = tlv(0x02, BigInteger.valueOf(System.nanoTime() & 0x7fffffffffffL).toByteArray());
        byte[] tbs = seq(tlv(0xa0, tlv(0x02, new byte[]{2})), serial, alg, name, validity, name,
                pair.getPublic().getEncoded());
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(pair.getPrivate());
        s.update(tbs);
        byte[] sig = s.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] der = seq(tbs, alg, tlv(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(der));
    }

    static byte[] oid(int... b) {
        byte[] v = new byte[b.length];
        for (int i = 0; i < b.length; i++) v[i] = (byte) b[i];
        return tlv(0x06, v);
    }

    static byte[] seq(byte[]... parts) {
        return tlv(0x30, parts);
    }

    static byte[] tlv(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) body.write(p, 0, p.length);
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xff);
        }
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
