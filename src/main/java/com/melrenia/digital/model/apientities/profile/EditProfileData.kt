/*
 * Holds the profile fields being edited, with nullable optional fields and five late-initialized
 * ones, and checks them against a locally stored User.
 */
package com.melrenia.digital.model.apientities.profile

import com.melrenia.digital.model.entities.session.User

data class EditProfileData (
    var youtube: String? = null,
    var facebook: String? = null,
    var fullName: String? = null,
    var instagram: String? = null,
    var userName: String? = null,
    var tiktok: String? = null,
    var twitter: String? = null,
    var email: String? = null,
    var description: String? = null
) {
    /**
     * These five start unset, and reading one before it is assigned or before fillEmptyFields runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var birthday: String
    lateinit var city: String
    lateinit var countryCode: String
    lateinit var genre: String
    lateinit var phone: String

    /**
     * Sets each still-unset late field to an empty string and leaves assigned ones as they are, so
     * later reads such as equalToLocalUser cannot throw.
     */
    fun fillEmptyFields() {
        if (!::birthday.isInitialized) {
            birthday = ""
        }
        if (!::city.isInitialized) {
            city = ""
        }
        if (!::phone.isInitialized) {
            phone = ""
        }
        if (!::genre.isInitialized) {
            genre = ""
        }
        if (!::countryCode.isInitialized) {
            countryCode = ""
        }
    }

    /**
     * Returns true only when all thirteen listed fields equal the user's by value; call
     * fillEmptyFields first if any late field may still be unset.
     */
    fun equalToLocalUser(user : User) : Boolean{
        if(fullName == user.fullName &&
            userName == user.userName &&
            email == user.email &&
            phone == user.phone &&
            city == user.city &&
            birthday == user.birthday  &&
            genre == user.genre &&
            instagram == user.instagram &&
            facebook == user.facebook &&
            twitter == user.twitter &&
            tiktok == user.tiktok &&
            youtube == user.youtube &&
            description == user.description){
            return true
        }
        return false
    }
}
