/*
 * Gives a list of InterviewsResponseItem its own named class by extending ArrayList.
 */
package com.melrenia.digital.model.apientities.interviews

import java.util.ArrayList

class InterviewsResponse: ArrayList<InterviewsResponseItem>(){
    /**
     * Every override in this class only forwards to ArrayList, so it behaves exactly like a plain
     * list.
     */
    override val size: Int
        get() = super.size

    override fun contains(element: InterviewsResponseItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: InterviewsResponseItem): Int{
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: InterviewsResponseItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first element equal to the argument and returns false when none matches.
     */
    override fun remove(element: InterviewsResponseItem): Boolean {
        return super.remove(element)
    }

    /**
     * An index outside 0 until size throws IndexOutOfBoundsException.
     */
    override fun removeAt(index: Int): InterviewsResponseItem {
        return super.removeAt(index)
    }
}
