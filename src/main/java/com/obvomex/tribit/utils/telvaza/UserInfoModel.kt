/*
 * Mutable Serializable holder of name, gender and age, all nullable and null by default.
 */
package com.obvomex.tribit.utils.telvaza

import java.io.Serializable

class UserInfoModel(
    var name: String? = null,
    var gender: Int? = null,
    var age: Int? = null
) : Serializable
