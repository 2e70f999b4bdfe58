package com.braritec.gdzf.base

/**
 * @Description: 全局变量
 *
 */

//region 数据缓存SharedPreferences key
const val DATA_CACHE_SP="data_cache"
//endregion

const val CACHE_HOME_KEY="home_cache"



const val CACHE_BROKER_KEY="broker_cache"

const val ID="id"
const val RECORD="record"


const val COIN_UNIT = "/USDT"
/**
 * 货币类型
 */
const val CURRENCY_TOKEN = 1
/**
 * Must stay distinct from CURRENCY_TOKEN so the two currency types differ.
 */
const val CURRENCY_ETH = 2
