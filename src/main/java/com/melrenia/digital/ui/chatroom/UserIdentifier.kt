/*
 * Converts between a numeric role id and its role string, with two roles, and checks for the
 * talent role. Any id or string that does not match talent maps to user. For example,
 * getUserRoleById(7) returns "user" and getUserIdByRole("admin") returns 1.
 */
package com.melrenia.digital.ui.chatroom

object UserIdentifier {
    private enum class UserRole(val idRole: Int, val userRole: String){
        USER(1, "user"),
        TALENT(2, "talent"),
    }

    fun getUserRoleById(id: Int): String{
        return if(id == UserRole.TALENT.idRole){
            UserRole.TALENT.userRole
        }else{
            UserRole.USER.userRole
        }
    }

    fun getUserIdByRole(role: String): Int{
        return if(role == UserRole.TALENT.userRole){
            UserRole.TALENT.idRole
        }else{
            UserRole.USER.idRole
        }
    }

    fun isTalent(id: Int): Boolean{
        return id == UserRole.TALENT.idRole
    }

    fun isTalent(role: String): Boolean{
        return role == UserRole.TALENT.userRole
    }

}
