/*
 * Signs text with SHA1withRSA using a Base64 PKCS#8 private key and returns the signature in
 * Base64, or null when any step fails.
 */
package com.velbelia.cma.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner {
	/**
	 * RSA签名
	 * 
	 * @param content
	 *            待签名数据
	 * @param privateKey
	 *            商户私钥
	 * @return 签名值
	 */
	public static String signWithRsa(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64Util.decode(privateKey));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(
					keySpec);

			Signature signature = Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));

			byte[] signed = signature.sign();

			return Base64Util.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
