/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if hashing fails. The
 * bytes come from the platform default charset.
 */
package com.core.dependency.util;

import java.security.MessageDigest;

/**
 * 描述：md5加密
 */
public class Md5Util {
    private static String[] binaryTable = {
            "0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    private static String hexDigits = "0123456789ABCDEF";

    public static String md5(String data) {
        String outputData = null;
        try {
            int tempData = 0;
            StringBuffer sb = new StringBuffer();
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算后获得字节数组
            md.update(data.getBytes());
            byte[] b = md.digest();
            //把数组每一字节换成16进制连成md5字符串
            for (int i = 0; i < b.length; i++) {
                // Java bytes are signed, so negatives are shifted into 0–255. Example: byte -1
                // becomes 255, giving "ff". Values below 16 get a leading zero, so byte 10 gives
                // "0a" and every byte yields two characters.
                tempData = b[i];
                if (tempData < 0)
                    tempData += 256;
                if (tempData < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(tempData));
            }
            outputData = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return outputData;
    }
}
