/*
 * Immutable holder for one non-null comments string, read via the generated component and copy
 * functions.
 */
package com.melrenia.digital.model.apientities.deleteUser

data class DeleteUserData (
	val comments : String
)
