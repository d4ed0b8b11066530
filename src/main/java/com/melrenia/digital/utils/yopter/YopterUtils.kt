/*
 * Gathers device and app details as strings (carrier, app version, OS release, API level, model,
 * locale, advertising ID) and converts login payloads between objects, JSON and Base64 AES
 * ciphertext. Outgoing requests go through createJsonStringFromObject and then encryptJson, while
 * incoming text goes through decryptString and then getObjectFromJson. The functions share no
 * state, but both cipher functions repeat the same key literal, so it must change in both for
 * round trips to keep working.
 */
package com.melrenia.digital.utils.yopter

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Base64
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melrenia.digital.BuildConfig
import com.melrenia.digital.model.entities.yopter.YopterLoginRequestClear
import com.melrenia.digital.model.entities.yopter.YopterLoginResponseClear
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Archivo que contiene todos los métodos necesarios para Yopter
 */

fun Context.getCarrierName(): String =
    (this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName

fun getVersionName(): String = BuildConfig.VERSION_NAME

fun getAndroidVersionNumericalName(): String = Build.VERSION.RELEASE

fun getAndroidApiLevel(): String = Build.VERSION.SDK_INT.toString()

/**
 * DEVICE and MODEL are joined with no separator before lowercasing, so DEVICE "abc" and MODEL
 * "XY1" give "abcxy1", and with the flag false the result is "xy1".
 */
fun getDeviceModelName(shouldAddDevice: Boolean = true): String =
    ("${if (shouldAddDevice) {
        Build.DEVICE
    } else ""
    }${Build.MODEL}").lowercase()

fun getDeviceLanguage(): String = Locale.getDefault().toString()

fun Context.getAdvertisingId(): String {
    var adId = "000"

    // Any exception from the library call, or a null id, leaves the result as "000".
    try {
        adId = AdvertisingIdClient.getAdvertisingIdInfo(this).id ?: "000"

    } catch (e: Exception) {
        // Se mantiene el valor por defecto
    }
    return adId
}

@Deprecated(message = "No es funcional a partir de un SDK target 30 (Android 11). " +
    "Se acordó con Yopter que se enviará como una cadena vacía.", replaceWith = ReplaceWith(""), level = DeprecationLevel.WARNING)
fun getMacAddress(): String {
    return "02:00:00:00:00:00"
}

/**
 * The digest is taken over the UTF-8 bytes of the text, and if MD5 is unavailable the function
 * returns an empty string.
 */
fun md5(textToHash: String): String {
    try {
        val digest = java.security.MessageDigest.getInstance("MD5")
        digest.update(textToHash.toByteArray())
        val messageDigest = digest.digest()

        // Create Hex String
        val hexString = StringBuffer()

        // Each byte is masked to 0..255 first so that negative bytes do not print as sign-extended
        // hex.
        messageDigest.forEach {
            hexString.append(Integer.toHexString(0xFF and it.toInt()))
        }

        return hexString.toString()

    } catch (e: NoSuchAlgorithmException) {
        // Se devuelve una cadena vacía
    }
    return ""
}

fun createJsonStringFromObject(yopterObject: YopterLoginRequestClear): String =
    Gson().toJson(yopterObject)


fun getObjectFromJson(json: String): YopterLoginResponseClear =
    GsonBuilder()
    .create().fromJson(json, YopterLoginResponseClear::class.java)

fun encryptJson(jsonString: String): String {
    val aesKey = "YOUR_AES_KEY_16B"

    val cipher = Cipher.getInstance("AES/ECB/PKCS7PADDING")
    // AES needs a key of 16, 24 or 32 bytes, so a key literal of any other byte length makes init
    // throw.
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey.toByteArray(), "AES"))
    val encrypted = cipher.doFinal(jsonString.toByteArray())

    // NO_WRAP keeps the Base64 output on a single line.
    return Base64.encodeToString(encrypted, Base64.NO_WRAP)
}

fun decryptString(
    encrypted: String
): String {
    val aesKey = "YOUR_AES_KEY_16B"

    // Base64.DEFAULT also accepts the unwrapped output of encryptJson, so the two functions
    // round-trip.
    val encryptedBytes = Base64.decode(encrypted, Base64.DEFAULT)
    val cipher: Cipher = Cipher.getInstance("AES/ECB/PKCS7PADDING")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey.toByteArray(), "AES"))
    val decrypted: ByteArray = cipher.doFinal(encryptedBytes)
    return String(decrypted)
}

fun getVersionCode(): Int = BuildConfig.VERSION_CODE
