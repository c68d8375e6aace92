/*
 * Declares four enum constants, ordered as listed, with no fields or methods.
 */
package com.obvomex.tribit.utils.telvaza

enum class CalibrationDoneState {
    NAME_EXISTS,
    NAME_UNIQUE,
    NAME_TOO_LONG,
    NAME_INVALID

}
