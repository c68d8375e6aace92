/*
 * Carries bind status, open id, login token and third-party user id as a Serializable value.
 */
package com.obvomex.tribit.bean

import java.io.Serializable

class ThirdLoginBindCheck(
    var isBinds: Int,
    var bindOpenId: String,
    var loginToken: String,
    var thirdUserId: String
) : Serializable
