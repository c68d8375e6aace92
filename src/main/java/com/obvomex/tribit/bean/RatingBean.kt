/*
 * Carries one evaluation: grade, content, author, id and timestamps, all strings.
 */
package com.obvomex.tribit.bean

data class RatingBean(
    val createTime: String,
    val evalContent: String,
    val evalGrade: String,
    val evalUser: String,
    val id: String?,
    val updateTime: String
)
