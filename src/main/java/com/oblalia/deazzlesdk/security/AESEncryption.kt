package com.oblalia.deazzlesdk.security

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK's own cipher for the SMS text it stores and the details it uploads: AES-256 in GCM mode
 * with this project's key. A cipher text is Base64 (no wrap) of a random 12-byte IV followed by the
 * encrypted bytes and the 16-byte tag. encoding.StringEncoder writes it; decrypt reads it back.
 */
class AESEncryption {

    /**
     * Returns the plain text of a cipher text written by StringEncoder.encode.
     *
     * Text that this key cannot decrypt (not Base64, too short, or failing the GCM tag check, as
     * text encrypted with any other key does) is returned unchanged, never as an error or "". So
     * a value stored before encryption reads back as it is, and SslConfig's encrypted literal,
     * which belongs to another key and which nothing decodes, comes back as the same literal: that
     * literal itself is the password of the keystore res/raw/android, and SslConfig still builds
     * its client.
     */
    fun decrypt(text: String): String {
        return try {
            val bytes = Base64.decode(text, Base64.NO_WRAP)
            if (bytes.size <= IV_LENGTH + TAG_LENGTH / 8) return text
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH, bytes, 0, IV_LENGTH))
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            text
        }
    }

    companion object {
        internal const val TRANSFORMATION = "AES/GCM/NoPadding"
        internal const val IV_LENGTH = 12
        internal const val TAG_LENGTH = 128

        /** This project's own 256-bit key. */
        internal val key = SecretKeySpec(Base64.decode("4a8ddnrU1NlzifKDT38MwIm2s/bAWXo8NPE+SWNr1VE=", Base64.NO_WRAP), "AES")
    }
}
