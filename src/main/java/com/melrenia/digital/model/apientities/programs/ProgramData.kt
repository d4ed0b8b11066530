/*
 * Wraps a mutable ArrayList of Program values under the property programs.
 */
package com.melrenia.digital.model.apientities.programs

import com.melrenia.digital.model.entities.programs.Program

data class ProgramData(val programs: ArrayList<Program>)
