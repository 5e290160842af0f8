/*
 * Configures TLS for a client object. setCertificates turns server certificate streams into a
 * trust store and an optional BKS stream into client keys, builds a TLS SSLContext and passes its
 * socket factory to client.a. Trust decisions go through MyTrustManager, which asks the platform
 * default trust manager first and falls back to the certificates loaded here. getInstance keeps
 * one shared instance holding the first client it was given, and CER_test holds the PEM text of
 * one certificate as a public constant.
 */
package com.cylerel.wallet.project;

import com.squareup.b.v;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CER_Test {
    public static String CER_test = "-----BEGIN CERTIFICATE-----\nMIICjTCCAfYCCQC+86IitSEHaTANBgkqhkiG9w0BAQUFADCBijELMAkGA1UEBhMC\nQ04xDjAMBgNVBAgMBWNoaW5hMRAwDgYDVQQHDAdiZWlqaW5nMQwwCgYDVQQKDAN5\neGoxDDAKBgNVBAsMA3l4ajEYMBYGA1UEAwwPKi55dXhpYW9qaWFuLmNuMSMwIQYJ\nKoZIhvcNAQkBFhRzZXJ2ZXJAeXV4aWFvamlhbi5jbjAeFw0xNjAyMTcwNzU4MDZa\nFw0xNzAyMTYwNzU4MDZaMIGKMQswCQYDVQQGEwJDTjEOMAwGA1UECAwFY2hpbmEx\nEDAOBgNVBAcMB2JlaWppbmcxDDAKBgNVBAoMA3l4ajEMMAoGA1UECwwDeXhqMRgw\nFgYDVQQDDA8qLnl1eGlhb2ppYW4uY24xIzAhBgkqhkiG9w0BCQEWFHNlcnZlckB5\ndXhpYW9qaWFuLmNuMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDkzWzNK6Iv\n7+oEHeIaLtOEB4kDvcpMacTKccb3nBKX4qFvbEq5SOqSXTlwnX1Xo3DlTVMSHtpM\n05FyMryEcIFuGnb/oE8q5Fmbo5HgDUaxywlzLqjnABGTmrkjFjM+M0aLdd+3sWQv\nR7r+5BliqpqPd28yoTNRmlP4DSRQjpiUBwIDAQABMA0GCSqGSIb3DQEBBQUAA4GB\nAGgX7by6Dr3WwlK18AqeK6xNzSb8DnNw4SNFKlBS09NsTlYwfeFmn9ALAzWaong+\n+Gjj9p5LqBsVgwU7ioG7ksjwlxpomxKZROHQJ6qNH2z8eDcZIf3oWSuzPy8vwe07\nv71cD7S0naQUoo98OrTV1iJ41FLfJG0PkxrrqbN61Jfa\n-----END CERTIFICATE-----";
    static CER_Test cer_test;
    v client;

    /**
     * Created lazily on the first call. Later calls return that same instance and ignore their
     * client argument, so a different client passed later is never configured.
     */
    public static CER_Test getInstance(v client) {
        if (null == cer_test) {
            cer_test = new CER_Test(client);
        }
        return cer_test;
    }

    public CER_Test(v client) {
        this.client = client;
    }

    /**
     * 配置服务器证书
     *
     * @param certificates
     */
    public void setCertificates(InputStream... certificates) {
        // Server certificates only: with a null keystore and password, prepareKeyManager returns
        // null and no client certificate is offered.
        setCertificates(certificates, null, null);
    }

    /**
     * 配置服务器证书和客户端证书（数字证书认证）
     *
     * @param certificates     可变参数，传入服务器给客户端颁发的证书
     * @param bksFile          客户端自己的证书，此项关联服务器端的第三个参数
     * @param password         生成上面bks证书时指定的密码
     */
    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        // Failures are printed and swallowed, so on any error the client keeps its previous socket
        // factory and the caller gets no signal.
        try {
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // chooseTrustManager gives null when no certificates were passed. MyTrustManager then
            // checks against the platform trust store alone and rethrows its failures.
            TrustManager[] trustManagers1 = new TrustManager[]{new MyTrustManager(chooseTrustManager(trustManagers))};
            // A null keyManagers array lets SSLContext fall back to its default key managers.
            sslContext.init(keyManagers, trustManagers1, new SecureRandom());
            client.a(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }

    private TrustManager[] prepareTrustManager(InputStream... certificates) {
        // Returns null for a null or empty array, which setCertificates treats as having no local
        // certificates.
        if (certificates == null || certificates.length <= 0) return null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty in-memory keystore to receive the certificates.
            keyStore.load(null);

            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the array positions as strings ("0", "1", ...), so each certificate
                // gets its own entry. A stream that fails to parse throws, which ends the loop,
                // and the method returns null after the finally block.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            return trustManagers;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes every stream again, so the streams are closed even when parsing stopped
            // partway through the array.
            for (InputStream certificate : certificates) {
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    private X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        // Picks the first X509TrustManager; a null input or an array without one gives null.
        if (trustManagers == null) return null;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    private KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        try {
            // Needs both the stream and the password; if either is missing, there are no client
            // keys.
            if (bksFile == null || password == null) return null;

            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            // The same password opens the BKS store and unlocks its private key entries.
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
            return keyManagers;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private class MyTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        public MyTrustManager(X509TrustManager localTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // init with a null KeyStore loads the platform default trust anchors, which back
            // defaultTrustManager.
            trustManagerFactory.init((KeyStore) null);
            defaultTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
            this.localTrustManager = localTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            // 系统默认校验失败时，再用本地证书校验
            try {
                // Example: a chain signed by a system authority passes here. A chain issued under
                // one of the loaded certificates fails here and is then checked by
                // localTrustManager, whose exception propagates if it fails too.
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                if (localTrustManager == null) throw ce;
                localTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
