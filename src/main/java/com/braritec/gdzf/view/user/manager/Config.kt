/*
 * Names the preferences file and the keys that AccountManager reads and writes. All the keys live
 * in that one file, so renaming a key or the file makes values saved earlier unreachable.
 */
package com.braritec.gdzf.view.user.manager

const val ACCOUNT_SP_NAME = "cache_account"
const val ACCOUNT_SP_KEY_TOKEN = "cache_key_token"
const val ACCOUNT_TALK_ID = "cache_talk_id"
const val ACCOUNT_PHONE = "cache_phone"
const val ACCOUNT_SP_KEY_UKEY = "cache_key_ukey"
const val ACCOUNT_HEAD_IMAGE="cache_head_image"
const val ACCOUNT_NICK_NAME="cache_nick_name"
const val OPEN_APP_NUM="cache_open_app_num"//打开app次数
const val REPORT_DATA="cache_report_data"//报修基本数据
const val Report_House="cache_report_house"//报修选择的房屋数据
