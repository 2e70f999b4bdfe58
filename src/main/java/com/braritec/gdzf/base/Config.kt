/*
 * Holds string keys for cached account fields and per-page caches, plus two integer codes that
 * mark a request as a refresh or a load-more.
 */
package com.braritec.gdzf.base

/**
 * @Description: 缓存key
 *
 */

//缓存
const val ACCOUNT_SP_NAME: String = "cache_account"
//缓存token
const val ACCOUNT_SP_KEY_TOKEN: String = "cache_key_token"
const val ACCOUNT_SP_KEY_UKEY: String = "cache_key_ukey"
//缓存nick_name
const val ACCOUNT_NICK_NAME: String = "cache_nick_name"
const val ACCOUNT_HEAD_IMAGE: String = "cache_head_image"
//缓存环信id
const val ACCOUNT_TALK_ID: String = "cache_talk_id"

//页数缓存
const val PAGE_CACHE = "page"//首页
const val PAGE1_CACHE = "page_1"//知识
const val PAGE2_CACHE = "page_2"//帖子
const val PAGE3_CACHE = "page_3"//头条
const val PAGE4_CACHE = "page_4"
const val PAGE5_CACHE = "page_5"

/**
 * The refresh and load-more codes are 1 and 2, so they stay distinct.
 */
const val HTTP_Refresh= 1
const val HTTP_LoadMore=2
