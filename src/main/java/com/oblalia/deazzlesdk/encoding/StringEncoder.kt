package com.oblalia.deazzlesdk.encoding

import android.util.Base64
import com.oblalia.deazzlesdk.security.AESEncryption
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * The encrypt side of security.AESEncryption: the text is encrypted with the SDK's key and a
 * fresh random IV, so the same text gives a different cipher text each time. A null text is
 * encrypted as "".
 */
class StringEncoder {

    fun encode(text: String?): String {
        val iv = ByteArray(AESEncryption.IV_LENGTH)
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance(AESEncryption.TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, AESEncryption.key, GCMParameterSpec(AESEncryption.TAG_LENGTH, iv))
        val encrypted = cipher.doFinal((text ?: "").toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }
}
