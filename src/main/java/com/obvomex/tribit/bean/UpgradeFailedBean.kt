package com.obvomex.tribit.bean

/**
 * Plain class pairing a non-null lang with a nullable failure scenario.
 */
class UpgradeFailedBean(
    val lang: String, val upFailureScenario: String?,
)
