/*
 * Describes a user profile that Gson builds from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel writes every constructor field in declaration order, and
 * Creator.createFromParcel reads them back in that same order. Adding, removing or reordering a
 * field therefore means changing both methods together. The platform finds the Creator through the
 * companion CREATOR field.
 */
package com.melrenia.digital.model.entities.session

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The tiktok property accepts either the "tiktok" or the "tikTok" JSON key, and city, userPhoto
 * and userRole are var so they can change after construction.
 */
data class User (
    val idUser : Int,
    val fullName : String,
    val userName : String,
    val email : String,
    val birthday : String?,
    val description : String? = null,
    val countryCode : String?,
    val phone : String?,
    val genre : String?,
    var city : String?,
    val registerDate : String,
    val instagram : String?,
    val twitter : String?,
    val facebook : String?,
    val idUserRole : Int,
    @SerializedName(value = "tiktok", alternate = ["tikTok"]) val tiktok : String?,
    val youtube : String?,
    var userPhoto : String?,
    val socialImage : String? = null,
    val userPhotoThumb : String?,
    @SerializedName("userRole")
    var userRole : String? = null,
    val agreeCondService: Boolean = false
) : Parcelable {

    /**
     * The format is positional, with nothing marking which value is which, so this write order
     * must mirror the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(idUser)
        parcel.writeString(fullName)
        parcel.writeString(userName)
        parcel.writeString(email)
        parcel.writeString(birthday)
        parcel.writeString(description)
        parcel.writeString(countryCode)
        parcel.writeString(phone)
        parcel.writeString(genre)
        parcel.writeString(city)
        parcel.writeString(registerDate)
        parcel.writeString(instagram)
        parcel.writeString(twitter)
        parcel.writeString(facebook)
        parcel.writeInt(idUserRole)
        parcel.writeString(tiktok)
        parcel.writeString(youtube)
        parcel.writeString(userPhoto)
        parcel.writeString(socialImage)
        parcel.writeString(userPhotoThumb)
        parcel.writeString(userRole)
        // The flag is stored as an int, 1 for true and 0 for false, and read back as true for any
        // nonzero value.
        parcel.writeInt(if (agreeCondService) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Nullable strings are read as they are, but fullName, userName, email and
            // registerDate use !!, so a null in one of those slots throws NullPointerException.
            return User(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
