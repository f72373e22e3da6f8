/*
 * Wraps a caller-supplied javax.crypto Cipher so strings can be encrypted to Base64 text and
 * decrypted back again. Each method runs a single doFinal over the whole input, so the cipher must
 * already be initialised in the matching mode. Any exception is printed and turned into a null
 * return.
 */
package com.fennovo.vplay.a;

import javax.crypto.Cipher;

public final class CipherUtils
{
    public static String decrypt(Cipher cipher, String data)
    {
        if (null == data) 
        {
            return null;
        }
                
        // Decode base64 
        try
        {
            byte[] decoded = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            if (null == decoded) 
            {
                return null;
            }
            
            byte[] result = cipher.doFinal(decoded, 0 , decoded.length);
            if(null == result)
            {
                return null; 
            }
            
            // An empty plaintext is reported as null, so a caller cannot tell it apart from a
            // failure.
            String res = new String(result);
            if (res.equals("")) return null; else return res;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public static String encrypt(Cipher cipher, String data)
    {
        if(null == data)
        {
            return null; 
        }
        
        try
        {  
            // The platform default charset is used here, the same one that new String uses in
            // decrypt.
            byte[] byteText = data.getBytes();
            byte[] result = cipher.doFinal(byteText, 0 , byteText.length);
            if(null == result)
            {
                return null;
            }
            
            return android.util.Base64.encodeToString(result, android.util.Base64.DEFAULT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
