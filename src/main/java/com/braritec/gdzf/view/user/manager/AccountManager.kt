/*
 * Saves and reads the signed-in user's account fields, an app-open count and two report strings,
 * all in one preferences file named by ACCOUNT_SP_NAME, through PreferencesUtils. Each method
 * first gets the application context from MyApp. Without a context it does not touch storage:
 * writers return false, string readers return "" and the count reader returns 0. Writers turn a
 * null argument into an empty string or 0 before storing. login stores the token, isLogin checks
 * whether a token is present, and logout removes only the token and talk ID.
 */
package com.braritec.gdzf.view.user.manager

import com.braritec.gdzf.MyApp
import com.braritec.gdzf.utils.PreferencesUtils

/**
 * As a Kotlin object it has a single instance for the whole process, and it keeps no state of its
 * own, so every value is read from the preferences file at call time.
 */
object AccountManager {
    /**
     * Stores the token that getToken and isLogin read. The result is what
     * PreferencesUtils.putString returns, or false when there is no application context.
     */
    fun login(token: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                ACCOUNT_SP_KEY_TOKEN,
                token.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }


    /**
     * The phone number stays stored after logout, because logout removes only the token and talk
     * ID.
     */
    fun loginPhone(phone: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                ACCOUNT_PHONE,
                phone.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }

    fun loginUkey(ukey: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                ACCOUNT_SP_KEY_UKEY,
                ukey.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }

    /**
     * Stores the talk ID under ACCOUNT_TALK_ID. logout clears this key together with the token.
     */
    fun loginTalkID(taklId: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                ACCOUNT_TALK_ID,
                taklId.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }

    /**
     * 用户默认昵称
     */
    fun loginNickName(nickName: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                ACCOUNT_NICK_NAME,
                nickName.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }

    /**
     * 用户默认头像
     */
    fun loginHeadImage(headImage: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                ACCOUNT_HEAD_IMAGE,
                headImage.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }


    /**
     * Removes only the token and talk ID. The phone, ukey, nickname, head image, open count and
     * both report values stay in the file. Without an application context it does nothing.
     */
    fun logout() {
        val context = MyApp.getApp()?.applicationContext
        if (context != null) {
            PreferencesUtils.remove(context, ACCOUNT_SP_KEY_TOKEN, ACCOUNT_SP_NAME)
            PreferencesUtils.remove(context, ACCOUNT_TALK_ID, ACCOUNT_SP_NAME)
        }
    }

    /**
     * Returns 0 both when the key has never been written and when there is no context, so a caller
     * cannot tell these cases apart.
     */
    fun getOpenAppNum(): Int {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getInt(
                context,
                OPEN_APP_NUM,
                0,
                ACCOUNT_SP_NAME
            )
        } else {
            0
        }
    }

    /**
     * Overwrites the stored count with the given value, and null is saved as 0. Counting up is
     * left to the caller; for example, openAppNum(getOpenAppNum() + 1) turns a stored 2 into 3.
     */
    fun openAppNum(num: Int?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putInt(
                context,
                OPEN_APP_NUM,
                num ?: 0,
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }

    /**
     * An empty default is passed, so a token that was never saved, or was removed by logout, reads
     * back as "".
     */
    fun getToken(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                ACCOUNT_SP_KEY_TOKEN,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }

    fun getPhone(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                ACCOUNT_PHONE,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }

    fun getUKey(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                ACCOUNT_SP_KEY_UKEY,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }

    fun getTalkID(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                ACCOUNT_TALK_ID,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }

    fun getNickName(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                ACCOUNT_NICK_NAME,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }

    fun getHeadImage(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                ACCOUNT_HEAD_IMAGE,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }

    /**
     * Passes null as the default so that a missing key can be told apart from a stored value.
     * After login writes the key this returns true, and after logout removes it this returns
     * false.
     */
    fun isLogin(): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                ACCOUNT_SP_KEY_TOKEN,
                null,
                ACCOUNT_SP_NAME
            ) != null
        } else {
            false
        }
    }

    /**
     * Stores the report string exactly as the caller gives it. Its format is decided elsewhere,
     * and only getReportData reads it back.
     */
    fun saveReportData(sdata: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                REPORT_DATA,
                sdata.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }

    fun getReportData(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                REPORT_DATA,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }


    /**
     * Works like saveReportData, but uses the separate Report_House key, so the two report values
     * never overwrite each other.
     */
    fun saveReportHouse(sdata: String?): Boolean {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.putString(
                context,
                Report_House,
                sdata.orEmpty(),
                ACCOUNT_SP_NAME
            )
        } else {
            false
        }
    }

    fun getReportHouse(): String {
        val context = MyApp.getApp()?.applicationContext
        return if (context != null) {
            PreferencesUtils.getString(
                context,
                Report_House,
                "",
                ACCOUNT_SP_NAME
            )!!
        } else {
            ""
        }
    }
}
