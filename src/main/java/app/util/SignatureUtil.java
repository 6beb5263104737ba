/*
 * Computes hex digests of the signing certificates of a given package. getSignatureHashes fetches
 * the signatures through getPackageSignatures, then runs digestSignature on each one with the
 * requested algorithm. It returns one string per signature, in order. Failures do not throw: an
 * unknown package yields an empty list, and an unsupported algorithm yields "error!" entries.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 签名工具类
 */

public class SignatureUtil {
    private static String digestSignature(Signature signature, String encryptionAlgorithm){
        byte[] cert = signature.toByteArray();
        String resultString="error!";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(encryptionAlgorithm);
            if(null !=messageDigest){
                byte[] digestCert = messageDigest.digest(cert);
                StringBuilder hexString = new StringBuilder();
                
                for (byte digest : digestCert) {
                    // Adding 0x100 forces three hex digits, so substring(1,3) keeps two digits
                    // with any leading zero. For example, byte 0x0A becomes "10a" then "0a", and
                    // byte -1 becomes "1ff" then "ff".
                    hexString.append(Integer.toHexString(0x0100 + (digest & 0x00FF)).substring(1,3));
                }
                resultString = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            // An algorithm the runtime lacks leaves "error!" as the result.
            e.printStackTrace();
        }
        return resultString;
    }

    public static ArrayList<String> getSignatureHashes(Context context, String packageName, String encryptionAlgorithm) {
        ArrayList<String> result = new ArrayList<>();
        try {
            Signature[] packageSignatures = getPackageSignatures(context, packageName);
            if(packageSignatures == null){
                return result;
            }
            String resultString;
            for (Signature signature : packageSignatures){
                resultString = "error!";
                // Only the exact names MD5, SHA1 and SHA256 are dispatched; any other name adds
                // "error!" for each signature without calling digestSignature.
                if("MD5".equals(encryptionAlgorithm)){
                    resultString = digestSignature(signature, "MD5");
                } else if("SHA1".equals(encryptionAlgorithm)){
                    resultString = digestSignature(signature, "SHA1");
                } else if("SHA256".equals(encryptionAlgorithm)){
                    resultString = digestSignature(signature, "SHA256");
                }
                result.add(resultString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** @return 获得应用程序的签名 */
    private static Signature[] getPackageSignatures(Context context, String packageName){
        // Returns the package's signature array, or null after printing the stack trace when the
        // package is not installed.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return pi.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
