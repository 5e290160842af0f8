/*
 * Sets up TLS for the wrapped client: certificate streams given by the caller become an in-memory
 * trust store, an optional BKS key store supplies client keys, and both go into an SSLContext
 * whose socket factory is handed to client.a. setCertificates drives the work, calling
 * prepareTrustManager, then prepareKeyManager, then wrapping the first X509TrustManager that
 * chooseTrustManager finds in MyTrustManager, which tries the platform's trust first. Checked
 * exceptions are printed and not rethrown, so a failed setup does not reach client.a. getInstance
 * shares one instance across callers.
 */
package com.cylerel.wallet.globe;

import com.squareup.okhttp.aq;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CER_Test {
	/**
	 * Set by the constructor; it receives the socket factory at the end of setCertificates.
	 */
	aq client;
	/**
	 * Returns the first X509TrustManager in array order, or null when none is present;
	 * MyTrustManager also uses it on the platform's managers.
	 */
	final X509TrustManager chooseTrustManager(TrustManager[] managers) {
        for (final TrustManager tm : managers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }
	static CER_Test cer_test;
	/**
	 * Lazily creates the shared instance with the first caller's client; later calls get that same
	 * instance, and their client argument is not used.
	 */
	public static CER_Test getInstance(aq client){
		if(cer_test == null){
			cer_test = new CER_Test(client);
		}
		return cer_test;
	}
	/**
	 * PEM text of one X.509 certificate, the form CertificateFactory.generateCertificate accepts
	 * once it is wrapped in an InputStream.
	 */
	public static String CER_test="-----BEGIN CERTIFICATE-----\n" +
			"MIICjTCCAfYCCQC+86IitSEHaTANBgkqhkiG9w0BAQUFADCBijELMAkGA1UEBhMC\n" +
			"Q04xDjAMBgNVBAgMBWNoaW5hMRAwDgYDVQQHDAdiZWlqaW5nMQwwCgYDVQQKDAN5\n" +
			"eGoxDDAKBgNVBAsMA3l4ajEYMBYGA1UEAwwPKi55dXhpYW9qaWFuLmNuMSMwIQYJ\n" +
			"KoZIhvcNAQkBFhRzZXJ2ZXJAeXV4aWFvamlhbi5jbjAeFw0xNjAyMTcwNzU4MDZa\n" +
			"Fw0xNzAyMTYwNzU4MDZaMIGKMQswCQYDVQQGEwJDTjEOMAwGA1UECAwFY2hpbmEx\n" +
			"EDAOBgNVBAcMB2JlaWppbmcxDDAKBgNVBAoMA3l4ajEMMAoGA1UECwwDeXhqMRgw\n" +
			"FgYDVQQDDA8qLnl1eGlhb2ppYW4uY24xIzAhBgkqhkiG9w0BCQEWFHNlcnZlckB5\n" +
			"dXhpYW9qaWFuLmNuMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDkzWzNK6Iv\n" +
			"7+oEHeIaLtOEB4kDvcpMacTKccb3nBKX4qFvbEq5SOqSXTlwnX1Xo3DlTVMSHtpM\n" +
			"05FyMryEcIFuGnb/oE8q5Fmbo5HgDUaxywlzLqjnABGTmrkjFjM+M0aLdd+3sWQv\n" +
			"R7r+5BliqpqPd28yoTNRmlP4DSRQjpiUBwIDAQABMA0GCSqGSIb3DQEBBQUAA4GB\n" +
			"AGgX7by6Dr3WwlK18AqeK6xNzSb8DnNw4SNFKlBS09NsTlYwfeFmn9ALAzWaong+\n" +
			"+Gjj9p5LqBsVgwU7ioG7ksjwlxpomxKZROHQJ6qNH2z8eDcZIf3oWSuzPy8vwe07\n" +
			"v71cD7S0naQUoo98OrTV1iJ41FLfJG0PkxrrqbN61Jfa\n" +
			"-----END CERTIFICATE-----";
	private KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        try {
            // Null for either argument means no client keys; SSLContext.init then falls back to
            // its default key managers.
            if(bksFile == null || password == null) return null;

            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password both opens the key store and recovers the private keys inside it.
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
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
		// Reached after any caught failure, so setCertificates carries on without client keys.
		return null;
    }
    private TrustManager[] prepareTrustManager(InputStream... certificates) {
        // A null or empty argument yields null, which setCertificates turns into an abort.
        if(certificates == null || certificates.length <= 0) return null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store; setCertificateEntry throws on a store that
            // was never loaded.
            keyStore.load(null);

            int index = 0;
            for(InputStream certificate : certificates) {
                // Aliases are the stream positions, so three streams become the entries "0", "1"
                // and "2".
                String certificateAlias = Integer.toString(index++);
                Certificate test = certificateFactory.generateCertificate(certificate);
                keyStore.setCertificateEntry(certificateAlias, test);
                try {
                    if(certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
            // Closes every stream again, so streams after one that failed to parse are closed as
            // well.
            for(InputStream certificate : certificates) {
                try {
                    if(certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }
        }
		return null;
    }
    public CER_Test(aq client) {
    	this.client = client;
	}
     public void setCertificates(InputStream... certificates) {
        // Trust only, without a client key store.
        setCertificates(certificates, null, null);
    }
    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            // Throwing here routes the no-certificate case into the catch below, so this call does
            // not reach client.a.
            if (trustManagers == null) throw new KeyStoreException("No trust managers could be prepared");
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // MyTrustManager is the only trust manager installed, so every server check passes
            // through its default-then-local order.
            sslContext.init(keyManagers,
                        new TrustManager[] { new MyTrustManager(this,chooseTrustManager(trustManagers)) },
                        new SecureRandom());
            
            client.a(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }
   
    

}
