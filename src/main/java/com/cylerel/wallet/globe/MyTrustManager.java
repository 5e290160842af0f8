/*
 * Checks a server chain against the platform's default trust store and, only if that throws
 * CertificateException, against the trust manager built from the app's certificates; that
 * manager's exception then reaches the caller.
 */
package com.cylerel.wallet.globe;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

//检查证书：先用系统默认证书，失败后再用本地证书
class MyTrustManager implements X509TrustManager {
	final CER_Test cerTest;
	private X509TrustManager defaultTrustManager;
	private X509TrustManager localTrustManager;

	public MyTrustManager(CER_Test cerTest,
			X509TrustManager localTrustManager)
					throws KeyStoreException, NoSuchAlgorithmException {
		this.cerTest = cerTest;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null key store makes the factory load the platform's installed CA certificates.
		trustManagerFactory.init((KeyStore) null);
		defaultTrustManager = cerTest.chooseTrustManager(trustManagerFactory
				.getTrustManagers());
		this.localTrustManager = localTrustManager;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		
		try {
			defaultTrustManager.checkServerTrusted(chain,
					authType);
		} catch (CertificateException ce) {
			// Runs only when the platform rejects the chain; if the local check also fails, its
			// exception propagates and the handshake fails.
			localTrustManager.checkServerTrusted(chain,
					authType);
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		X509Certificate[] ret = new X509Certificate[0];
		return ret;
	}
}
