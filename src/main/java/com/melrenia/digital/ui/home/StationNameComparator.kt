/*
 * Orders Station objects by name, ignoring case and acute or diaeresis marks on vowels.
 */
package com.melrenia.digital.ui.home

import com.melrenia.digital.model.entities.home.Station

class StationNameComparator<T>: Comparator<Any>
{
    override fun compare(o1: Any, o2: Any): Int
    {
        // For example, "Ánimo" becomes "animo" and sorts among names beginning with a; a
        // non-Station argument throws ClassCastException.
        val first   = (o1 as Station).name.lowercase().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace("ü", "u")
        val second  = (o2 as Station).name.lowercase().replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace("ü", "u")

        return compareValues(first, second)
    }
}
