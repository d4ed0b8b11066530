package com.melrenia.digital.model.entities.programs

/**
 * Estados de seguimiento para los programas.
 */
enum class StatusForFollow {
    FOLLOW,
    NO_FOLLOW,
    /**
     * ERROR and UNKNOWN say neither followed nor not followed.
     */
    ERROR,
    UNKNOWN
}
