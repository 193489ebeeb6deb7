/*
 * Hashes a string with one of five SHA algorithms through MessageDigest and returns the raw digest
 * bytes, not hex text.
 */
package com.brivovo.mammoth.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * SHA安全加密算法    
 *      SHA是一种数据加密算法，该算法的思想是接收一段明文，然后以一种不可逆的方式将它转换成一段（通常更小）密文，也可以简单的理解为取一串输入码（称为预映射或信息），并把它们转化为长度较短、位数固定的输出序列即散列值（也称为信息摘要或信息认证代码）的过程。SHA是不可逆的，这意味着通过散列结果，无法推出任何部分的原始信息。理论上任何输入信息的变化都将导致散列结果的明显变化，这称为雪崩效应。
 */
public class SHAUtil {

	/**
	 * The private constructor keeps other classes from creating instances.
	 */
	private SHAUtil(){}
	
	/**
	 * SHA-1安全散列算法1（英语：Secure Hash Algorithm 1）是一种密码散列函数，US National Security Agency设计，是美国政府数字签名标准（Digital Signature Standard DSS）里面定明的算法
	 */
	public static byte[] encrypt1(String init_str) {
		// Returns 20 bytes.
		return encrypt(init_str, "SHA-1");
	}
	
	/**
	 * SHA-224安全散列算法224（英语：Secure Hash Algorithm 224）是SHA-2家族的一个密码散列函数，应用于数字签名算法、信息认证和其他应用。
	 */
	public static byte[] encrypt224(String init_str) {
		// Returns 28 bytes.
		return encrypt(init_str, "SHA-224");
	}
	
	/**
	 * SHA-256密码散列函数算法是SHA-2家族的一个密码散列函数。该名称来自于安全散列算法（英语：Secure Hash Algorithm）的缩写，由美国国家安全局设计，并由国家标准技术研究所发布。
	 */
	public static byte[] encrypt256(String init_str) {
		// Returns 32 bytes.
		return encrypt(init_str, "SHA-256");
	}
	
	/**
	 * SHA-384是一个的密码散列函数，是SHA-2家族其中一员。以同样方式、计算384位的比特形式表示，通常使用96个十六进制的数字来表示。
	 */
	public static byte[] encrypt384(String init_str) {
		// Returns 48 bytes.
		return encrypt(init_str, "SHA-384");
	}
	
	/**
	 * SHA-512安全散列算法512（英语：Secure Hash Algorithm 512）是SHA-2家族的一个密码散列函数，它产生摘要长度为512位的散列值，表示成十六进制则有128个数字。
	 */
	public static byte[] encrypt512(String init_str) {
		// Returns 64 bytes.
		return encrypt(init_str, "SHA-512");
	}
	
	/**
	 * Encodes the string with the platform default charset, so non-ASCII text hashes differently
	 * if that charset differs. A null string throws NullPointerException, and an unknown algorithm
	 * name prints the stack trace and returns null.
	 */
	private static byte[] encrypt(String init_str, String safe) {
		try {
            byte[] resultStr = init_str.getBytes();
            MessageDigest md = MessageDigest.getInstance(safe);          
            md.update(resultStr);
            return md.digest();
            
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }    
	}
	
}
