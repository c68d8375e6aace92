package com.obvomex.tribit.bean

/**
 * The items of a product's productFaqUrl JSON are SupportBean entries (lang, faqUrl); the device
 * pages read them under these names.
 */
typealias Support = SupportBean

typealias ProductSupport = SupportBean

typealias FaqItemBean = SupportBean
