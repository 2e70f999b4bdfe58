/*
 * Hosts the app's four-tab main screen, routes launch and push intents to other screens, checks
 * for an update, pops activity ads, and keeps per-session usage records that it uploads in
 * batches. Startup runs as a fixed chain. onCreate calls postHttpCheceUpdate, whose outcome
 * reaches mHandler as message 0 or 1. Both cases then call postGetAdv, whose reply (message 5)
 * fills listAdv and calls popAdv(0) only when no update link was found. Each request callback
 * hands its result to mHandler by message code, so the fields it writes change on the main thread.
 * Session time runs from onResume to onStop; saveReportTime appends it to a JSON array kept by
 * AccountManager, and reportOKorNo sends that array once it is old or long enough.
 */
package com.braritec.gdzf.main.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seltador.nqd.base.actionbar.ActionBarStyle
import com.google.gson.Gson
import com.king.app.dialog.AppDialog
import com.king.app.dialog.AppDialogConfig
import com.king.app.updater.AppUpdater
import com.braritec.gdzf.AppManager
import com.braritec.gdzf.AppValue
import com.braritec.gdzf.R
import com.braritec.gdzf.base.ActivityManager
import com.braritec.gdzf.base.BaseActivity
import com.braritec.gdzf.customview.SnackbarUtils
import com.braritec.gdzf.customview.circleprogressdialog.core.CircleProgressDialog
import com.braritec.gdzf.easeui.ui.ChatActivity
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter
import com.braritec.gdzf.main.dialog.ActivityDialog
import com.braritec.gdzf.main.dialog.FirstLogInDialog
import com.braritec.gdzf.main.dialog.HuodongDialog
import com.braritec.gdzf.main.dialog.OkOrNoDialog
import com.braritec.gdzf.main.dialog.UpdateDialog
import com.braritec.gdzf.main.fragment.HomeFragment_Hezu
import com.braritec.gdzf.main.fragment.MessageFragment_Hezu
import com.braritec.gdzf.main.fragment.MineFragment_hezu
import com.braritec.gdzf.main.fragment.ShequFragment_Hz
import com.braritec.gdzf.model.result.LoginResult
import com.braritec.gdzf.utils.ClickUtils
import com.braritec.gdzf.utils.DonwloadSaveImg
import com.braritec.gdzf.utils.HMACSHA1
import com.braritec.gdzf.utils.SignUtils
import com.braritec.gdzf.utils.TimeUtils
import com.braritec.gdzf.view.dialog.SetPassWordDialog_hezu
import com.braritec.gdzf.view.httpresult.AdvResult2
import com.braritec.gdzf.view.httpresult.CheckPatchResult
import com.braritec.gdzf.view.httpresult.CheckUpdateResult
import com.braritec.gdzf.view.pop.PopMgr
import com.braritec.gdzf.view.pop.model.UpgradeModel
import com.braritec.gdzf.view.push.UmengPushResult
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu
import com.braritec.gdzf.view.user.manager.AccountManager
import com.braritec.gdzf.view.user.message.MessageUnreadNum
import com.braritec.gdzf.view.user.message.MsgCloseAdv
import com.braritec.gdzf.view.user.message.MsgCloseImageWatcher
import com.braritec.gdzf.view.user.message.MsgIsUpdate
import com.braritec.gdzf.view.user.message.MsgPicIsShow
import com.braritec.gdzf.view.user.message.MsgSelectMainPage
import com.braritec.gdzf.view.user.message.MsgSelectRoomGo
import com.braritec.gdzf.view.user.message.MsgUserQuan
import com.braritec.gdzf.view.webview.WebViewActivity_Huodong
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_main.*

import okhttp3.Call
import okhttp3.MediaType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import q.rorbin.badgeview.QBadgeView

import rx.Subscriber

import xyz.bboylin.universialtoast.CustomToast

class MainActivity : BaseActivity() {

    var fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()

    var homePageDialog_FirstLogIn: FirstLogInDialog = FirstLogInDialog()
    var homePageDialog_Update: UpdateDialog = UpdateDialog()
    var dialog_Activity: ActivityDialog = ActivityDialog()
    var okOrNoDialog = OkOrNoDialog()
    /**
     * Filled from the update reply in mHandler case 1: content becomes the dialog text, apkUrl the
     * download link, and isForce selects which dialog is shown.
     */
    internal var content = ""
    internal var apkUrl = ""
    internal var isForce = ""
    /**
     * Set true only when the update reply carries a non-empty app_link, and never set back to
     * false in this class; while true, the ad reply does not pop the home ad.
     */
    var haveUpdate = false
    internal var patchUrl = ""

    private var dialog: CircleProgressDialog? = null
    internal var customToast: CustomToast? = null

    /**
     * Index of the tab last chosen by tapping in initViewPager; closeAdv runs popAdv again with
     * it. Tab switches made by the EventBus handlers do not update it.
     */
    var pageCase = 0
    internal var sdata = ""
    private var badgeView: QBadgeView? = null

    internal var setPassWordDialog: SetPassWordDialog_hezu = SetPassWordDialog_hezu()

    /**
     * Ads collected from each successful postGetAdv reply. Entries are only appended, never
     * removed, so an index captured by a popAdv image callback stays valid.
     */
    var listAdv:ArrayList<AdvResult2.DataBean> = ArrayList()
    /**
     * While true, each popAdv call that finds a non-empty list marks every entry as popped at its
     * end, so later calls find nothing to load until new ads are appended.
     */
    var isRandom = true

    /**
     * Session bounds as stamp strings from TimeUtils.getStamp10. They are parsed with toLong, and
     * reportOKorNo divides their difference by 86400 to get days, so they count seconds.
     */
    var startTime = ""
    var endTime = ""
    /**
     * Session length in seconds, computed in onStop; it starts at 1, and saveReportTime resets it
     * to 1 after writing a record.
     */
    var duration = 1L

    var handler: Handler? = null
    var huodongDialog:HuodongDialog=HuodongDialog()

    var donwloadSaveImg = DonwloadSaveImg()

    var subscriber:Subscriber<Int>?=null

    private var i = 0

    /**
     * Single dispatcher for all request results, keyed by msg.what: 0 and 1 end the update check,
     * 3 reads a patch reply, 4 and 5 end the ad fetch, and 6 and 7 end the usage report. It is
     * built with the no-argument Handler constructor while the activity is constructed, so it runs
     * on the main looper. That is why the request callbacks only build Messages and leave all
     * field and UI changes to this method.
     */
    @SuppressLint("HandlerLeak")
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    if (dialog != null) {
                        if (dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                    }

                    // The ad fetch is started only here and in case 1, so haveUpdate is already
                    // decided when the ad reply arrives; after a failed update check it stays
                    // false and the home ad can pop.
                    postGetAdv()
                    hideProgress()
                }
                1 -> {
                    if (dialog != null) {
                        if (dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                    }
                    try {
                        // A body that is not JSON, or that lacks "code", throws JSONException; the
                        // catch below logs it, and the ad fetch after the catch still runs.
                        val json = JSONObject(msg.obj.toString())
                        if (json.getString("code") == "1") {
                            val result = gson.fromJson(msg.obj.toString(), CheckUpdateResult::class.java)
                            content = result.data.update_note
                            apkUrl = result.data.app_link
                            // Only a non-empty link marks an update as pending; isForce is read on
                            // its own, so a dialog can appear while haveUpdate stays false.
                            if (!TextUtils.isEmpty(apkUrl)) {
                                haveUpdate=true
                            }
                            isForce = result.data.force
                            // isForce "1" shows the dialog with both an upgrade and a cancel
                            // button; "2" hides cancel and shows a single acknowledge button; "0"
                            // or any other value shows nothing. In both shown cases the OK button
                            // starts the download.
                            if (isForce == "1") {
                                val dialogConfig =
                                        AppDialogConfig()
                                                .setLayoutId(R.layout.base_update_dialog)
                                                .setOk("升级")
                                                .setCancel("取消")
                                                .setHideCancel(false)
                                                .setTitle("发现新版本！")
                                                .setContent(content)
                                dialogConfig.setOnClickOk {
                                    MobclickAgent.onEvent(this@MainActivity, "update_in_app")
                                    var builder = AppUpdater.Builder()
                                            .serUrl(this@MainActivity.apkUrl)
                                            .build(this@MainActivity)
                                    builder.start()
                                    AppDialog.dismissDialog()
                                }
                                AppDialog.showDialog(
                                        this@MainActivity,
                                        AppDialog.createAppDialogView(this@MainActivity, dialogConfig),
                                        true
                                )

                            } else if (isForce == "2") {
                                val dialogConfig = AppDialogConfig()
                                        .setLayoutId(R.layout.base_update_dialog)
                                        .setOk("知道了")
                                        .setHideCancel(true)
                                        .setTitle("发现新版本！")
                                        .setContent(content)
                                dialogConfig.setOnClickOk {
                                    MobclickAgent.onEvent(this@MainActivity, "update_in_app")
                                    var builder = AppUpdater.Builder()
                                            .serUrl(this@MainActivity.apkUrl)
                                            .build(this@MainActivity)
                                    builder.start()
                                    AppDialog.dismissDialog()
                                }
                                AppDialog.showDialog(
                                        this@MainActivity,
                                        AppDialog.createAppDialogView(this@MainActivity, dialogConfig),
                                        true
                                )

                            } else if (isForce == "0") {

                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Reached after success, after a code other than "1" and after a parse failure
                    // alike, so the ad request always follows the update reply.
                    postGetAdv()
                    hideProgress()
                }

                3 -> {
                    try {
                        val json = JSONObject(msg.obj.toString())
                        if (json.getString("code") == "1") {
                            val result = gson.fromJson(msg.obj.toString(), CheckPatchResult::class.java)
                            // Stored only when code is "1"; a failed parse keeps the previous
                            // patchUrl.
                            patchUrl = result.data.app_link
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    hideProgress()
                }

                4 -> hideProgress()
                5 -> {
                    try {
                        val json = JSONObject(msg.obj.toString())
                        if (json.getString("code") == "1") {
                            // The raw data field is compared as text with "{}". An empty object
                            // adds nothing, yet popAdv(0) still runs and can show an entry from an
                            // earlier fill that is not yet marked as popped.
                            if (json.getString("data") != "{}") {
                                val result = gson.fromJson(msg.obj.toString(), AdvResult2::class.java)
                                listAdv.addAll(result.getData())
                            }

                            // With a pending update, its dialog is already on screen, so the home
                            // ad is not popped; popAdv(0) returns at once when listAdv is empty.
                            if (!haveUpdate){
                                popAdv(0)
                            }

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    hideProgress()
                }
                6->hideProgress()
                7 -> {
                    // Runs for any reply to postReportData, whatever its code, and clears the open
                    // counter and the stored records. On a request error (case 6) both are kept,
                    // so a later reportOKorNo sends them again.
                    AccountManager.openAppNum(0)
                    AccountManager.saveReportData("")
                    hideProgress()
                }
            }
        }
    }

    internal var gson: Gson = Gson()

    /**
     * Only logs connect and disconnect. onDestroy unbinds it and catches the
     * IllegalArgumentException that unbindService throws when the connection is not bound.
     */
    private var connect: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i("devuser", "连接断开")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Log.i("devuser", "连接成功")
        }
    }


    /**
     * Each launch extra is handled on its own, so one intent can start ChatActivity, the push
     * target and the type/data target in turn, leaving this activity beneath them.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        var intent = intent
        var type = intent.getStringExtra("type")
        var mData = intent.getStringExtra("data")
        var mBody = intent.getStringExtra("body")

       
        // Any non-empty "message" extra opens ChatActivity; its value is not passed on.
        var message=intent.getStringExtra("message")
        if (!TextUtils.isEmpty(message)){
            var intent = Intent(this@MainActivity, ChatActivity::class.java)
            startActivity(intent)
        }

        
        // Must be set before reportOKorNo at the end of onCreate, which parses it with toLong to
        // measure the age of stored records.
        startTime = TimeUtils.getStamp10()
        if (!TextUtils.isEmpty(mBody)) {
            // The push body is JSON: body.activity becomes an intent action limited to this app's
            // package, and extra.id is passed along as "id". A body Gson cannot parse throws here.
            val result = gson.fromJson<UmengPushResult>(mBody, UmengPushResult::class.java)
            val id = result.extra.id
            val activity = result.body.activity
            val intent2: Intent?
            intent2 = Intent(activity)
            intent2.setPackage(packageName)
            intent2.putExtra("id", id)
            startActivity(intent2)
        }

        badgeView = QBadgeView(this@MainActivity)

        // Type "1" opens data as a web page URL, and type "2" opens the room detail screen with
        // data as the id. Empty data, a missing type, "0" or any other type opens nothing.
        if (!TextUtils.isEmpty(mData) && type != null && type != "0") {
            if (type == "1") {
                val intent2 = Intent(this@MainActivity, WebViewActivity_Huodong::class.java)
                intent2.putExtra("url", mData)
                startActivity(intent2)

            } else if (type == "2") {
                val intent2 = Intent(this@MainActivity, RoomDetailActivity_Hezu::class.java)
                intent2.putExtra("type", "1")
                intent2.putExtra("id", mData)
                startActivity(intent2)

            }
        }

        // Builds the pager and tabs before EventBus registration, because every subscriber below
        // indexes ll_tab and vp_fragment.
        initViewPager()

        EventBus.getDefault().register(this)

        dynamicAddView(tvHome_main, "drawableTop", R.drawable.ic_tab_home_selector)

       handler=Handler()

        // PopMgr hands back a code and a payload. Each case casts the payload to the type it
        // expects, so a code paired with another type throws ClassCastException. Code 18 shows the
        // reward dialog only for a first login, and codes other than 17, 18 and 19 are ignored.
        PopMgr.getInstance().setPopCallback(object : PopMgr.PopCallback {
            override fun shouldPop(code: Int, o: Any?) {
                when (code) {
                    17 -> {
                        val upgradeModel = o as UpgradeModel
                        val bundle = Bundle()
                        bundle.putSerializable("update", upgradeModel)
                        homePageDialog_Update.arguments = bundle
                        homePageDialog_Update.show(
                                this@MainActivity.supportFragmentManager,
                                "update"
                        )
                    }
                    18 -> {
                        val loginResult = o as LoginResult
                        if (loginResult.isFirstLogin) {
                            val reward = loginResult.reward
                            val bundle = Bundle()
                            bundle.putString("reward", reward)
                            homePageDialog_FirstLogIn.arguments = bundle
                            homePageDialog_FirstLogIn.show(
                                    this@MainActivity.supportFragmentManager,
                                    "reward"
                            )
                        }
                    }
                    19 -> {
                        val activityResult = o as com.braritec.gdzf.model.result.ActivityResult
                        val url = activityResult.url
                        val bundle = Bundle()
                        bundle.putString("url", url)
                        dialog_Activity.arguments = bundle
                        dialog_Activity.show(
                                this@MainActivity.supportFragmentManager,
                                "activity"
                        )
                    }
                }
            }

        })


        // Starts the startup chain: update check, then ad fetch, then possibly the home ad.
        postHttpCheceUpdate()

        // Requested only on API 23 and later, with request code 123. The call returns at once
        // while the system prompt shows, and entries with normal protection level are granted at
        // install instead of being prompted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var mPermissionList = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,
                    Manifest.permission.CAMERA)
            ActivityCompat.requestPermissions(this@MainActivity, mPermissionList, 123)

        }

        AppManager.getTestDeviceInfo(this)

        Log.e("openApp_num", "postHttpLogin:" + AccountManager.getOpenAppNum())
        Log.e("openApp_data", "postHttpLogin: " + AccountManager.getReportData())

        // Runs after startTime was set above, so the age check compares stored records with this
        // launch.
        reportOKorNo()

    }

    /**
     * Posted to tv_me_main's queue so it runs on the UI thread once the view is attached; the
     * badge itself is bound to tv_message_main. The null check covers calls made before onCreate
     * creates badgeView.
     */
    fun getUnreadMessageNum(num: Int) {
        tv_me_main.post(Runnable {
            if (badgeView != null) {
                badgeView!!.bindTarget(tv_message_main)?.setBadgeNumber(num)
                    ?.setGravityOffset(0F, true)
                    ?.setBadgeTextSize(8f, true)
                    ?.setBadgeGravity(Gravity.END or Gravity.TOP)
            }
        })

    }

    override fun onPause() {

        super.onPause()


    }

    /**
     * Restarts session timing each time the screen returns to the foreground, so a session spans
     * one resume-to-stop interval.
     */
    override fun onResume() {

        super.onResume()
        toast?.cancel()

        startTime = TimeUtils.getStamp10()


    }

    /**
     * Closes the session opened in onResume. A resume stamp of 1000 and a stop stamp of 1045 give
     * a duration of 45; equal stamps give 0, which is raised to 1 so no record has zero length.
     * saveReportTime then appends the record and clears startTime.
     */
    override fun onStop() {
        super.onStop()
        MobclickAgent.onEvent(this,"app_close")
        toast?.cancel()

        endTime = TimeUtils.getStamp10()
        var startTime2=startTime.toLong()
        var endTime2=endTime.toLong()

        duration = endTime2-startTime2

        if (duration == 0L)
            duration = 1L

        saveReportTime()

    }

    

    /**
     * The order of fragmentList must match the order of ll_tab's children, since this class uses a
     * tab's child index directly as the page index. An offscreen limit of 3 with four pages keeps
     * every fragment alive once created.
     */
    private fun initViewPager() {
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(HomeFragment_Hezu())
        fragmentList.add(ShequFragment_Hz())
        fragmentList.add(MessageFragment_Hezu())
        fragmentList.add(MineFragment_hezu())

        vp_fragment.setAdapter(FragmentPagerAdapter(supportFragmentManager, fragmentList))
        vp_fragment.setOffscreenPageLimit(3)
        vp_fragment.setCanScroll(false)



        // Tapping the tab already shown does nothing. Any other tab clears all selections, selects
        // itself, switches page and records pageCase. It then asks popAdv for that position, which
        // acts only for 0, and logs the tab name in an analytics event.
        for (position in 0 until ll_tab.getChildCount()) {
            ll_tab.getChildAt(position).setOnClickListener(View.OnClickListener { v ->
                if (position == vp_fragment.getCurrentItem()) return@OnClickListener
                for (j in 0 until ll_tab.getChildCount()) {
                    ll_tab.getChildAt(j).setSelected(false)
                }
                v.setSelected(true)
                vp_fragment.setCurrentItem(position)
                pageCase=position

                popAdv(position)

                var map= HashMap<String,String>()
                if (position==0){
                    map.put("home","首页")
                }else if (position==1){
                    map.put("shequ","社区")
                }else if (position==2){
                    map.put("message","消息")
                }else if (position==3){
                    map.put("mine","我的")
                }

                MobclickAgent.onEvent(this, "bottom_btn_click_times",map)
            })
        }

        // Keeps tab highlighting in step when the page changes other than by a tab tap. The early
        // return skips the work when the tab is already selected, as it is after a tap or an
        // EventBus handler.
        vp_fragment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(i: Int) {
                if (ll_tab.getChildAt(i).isSelected()) {
                    return
                }
                for (j in 0 until ll_tab.getChildCount()) {
                    ll_tab.getChildAt(j).setSelected(false)
                }
                ll_tab.getChildAt(i).setSelected(true)
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        // Setting the page that is already current does not fire onPageSelected, so the first
        // tab's selection is set explicitly.
        vp_fragment.setCurrentItem(0)
        ll_tab.getChildAt(0).setSelected(true)

    }

    override fun setActionBarStyle(): ActionBarStyle {
        return ActionBarStyle.NONE
    }

    /**
     * Updates the message badge from the event. The jump to page 2, the tab logged as "message",
     * is driven by the global AppValue.em_no_read_num rather than the event's count, so an event
     * with zero can still switch pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getUnReadNum(messageUnreadNum: MessageUnreadNum) {

         getUnreadMessageNum(messageUnreadNum.unReadNum)

        if (AppValue.em_no_read_num != 0) {
            for (j in 0 until ll_tab.getChildCount()) {
                ll_tab.getChildAt(j).setSelected(false)
            }
            ll_tab.getChildAt(2).setSelected(true)
            vp_fragment.setCurrentItem(2)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isUpdate(msgIsUpdate: MsgIsUpdate) {
        if (msgIsUpdate.isUpdate()) {
            image_message_main.visibility = View.VISIBLE
        } else {
            image_message_main.visibility = View.GONE
        }
    }

    /**
     * Group "0" selects the first page and group "1" the fourth; any other group leaves the pager
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun useQuan(msgUserQuan: MsgUserQuan) {
        if (msgUserQuan.group.equals("0")) {
            for (j in 0 until ll_tab.getChildCount()) {
                ll_tab.getChildAt(j).setSelected(false)
            }
            ll_tab.getChildAt(0).setSelected(true)
            vp_fragment.setCurrentItem(0)
        } else if (msgUserQuan.group.equals("1")) {
            for (j in 0 until ll_tab.getChildCount()) {
                ll_tab.getChildAt(j).setSelected(false)
            }
            ll_tab.getChildAt(3).setSelected(true)
            vp_fragment.setCurrentItem(3)
        }
    }

    /**
     * position goes straight into getChildAt and setCurrentItem, so it must be 0 to 3; any other
     * value yields a null child and the call throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectPage(msgSelectMainPage: MsgSelectMainPage) {
        val position = msgSelectMainPage.position
        for (j in 0 until ll_tab.getChildCount()) {
            ll_tab.getChildAt(j).setSelected(false)
        }
        ll_tab.getChildAt(position).setSelected(true)
        vp_fragment.setCurrentItem(position)

    }

    /**
     * Only position 0 is acted on, and it opens page 1; other positions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectPage2(msgSelectRoomGo: MsgSelectRoomGo) {
        if (msgSelectRoomGo.position == 0){
            for (j in 0 until ll_tab.getChildCount()) {
                ll_tab.getChildAt(j).setSelected(false)
            }
            ll_tab.getChildAt(1).setSelected(true)
            vp_fragment.setCurrentItem(1)
        }
    }

    /**
     * dismissAllowingStateLoss avoids the exception a normal dismiss throws after state has been
     * saved. The 200 ms delay lets the dismissal finish before popAdv may show the same
     * HuodongDialog instance again for the page last tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeAdv(messageCloseAdv: MsgCloseAdv) {
        if (huodongDialog.isAdded) {
            huodongDialog.dismissAllowingStateLoss()
        }

        mHandler.postDelayed({
            popAdv(pageCase)
        },200)

    }

    /**
     * Tears down in order: event subscription, service binding, pending PopMgr work, then the
     * whole process ends, so nothing of the app keeps running after this activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        toast?.cancel()
        EventBus.getDefault().unregister(this)
        Log.d("SocketService", "service关闭")
        try {
            unbindService(connect)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        PopMgr.getInstance().cleanTask()
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Forwards every result to UMShareAPI so share flows started from this activity receive their
     * callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Handles intents delivered to the running activity. A first-login LoginResult under "login"
     * is passed to PopMgr, and a push body is routed as in onCreate. The "type", "data" and
     * "message" extras are read only in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            val loginResult2 = intent.getSerializableExtra("login") as LoginResult?
            if (loginResult2 != null && loginResult2.isFirstLogin) {
                PopMgr.getInstance().showNewerRegisterPopInfo(loginResult2)
            }

            var mBody = intent.getStringExtra("body")
            if (!TextUtils.isEmpty(mBody)) {
                val result = gson.fromJson(mBody, UmengPushResult::class.java)
                val id = result.extra.id
                val activity = result.body.activity
                val intent = Intent(activity)
                intent.setPackage(packageName)
                intent.putExtra("id", id)
                startActivity(intent)
            }
        }


    }

    /**
     * Set from the image viewer's events; onBackPressed reads it to decide whether back closes the
     * viewer or leaves the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun close(msgPicIsShow: MsgPicIsShow) {
        isShow = msgPicIsShow.isShow
    }

    internal var isShow = false
    internal var curClickTime:Long =0;
    internal var lastClickTime:Long=0;

    /**
     * Back is offered first to the video player, then used to close an open image viewer through
     * MsgCloseImageWatcher; only otherwise does the exit flow run. When ClickUtils.isBackPress()
     * returns true, a snackbar asks for a second press; when it returns false, the current session
     * is saved and the app exits through ActivityManager.
     */
    override fun onBackPressed() {
        if (com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager.instance().onBackPressd()) {
            return
        }
        if (isShow) {

             var msgCloseImageWatcher:MsgCloseImageWatcher= MsgCloseImageWatcher()

             EventBus.getDefault().post(msgCloseImageWatcher)
        } else {
            if (ClickUtils.isBackPress()){
                Log.e("toast", "onCreate: +++++++++")
                SnackbarUtils.Short(ll_tab,"再次点击退出应用")
                        .messageCenter()
                        .gravityFrameLayout(Gravity.BOTTOM)
                        .radius(80f)
                        .alpha(0.8f)
                        .margins(200)
                        .show()
            }else{
                saveReportTime()
                toast = null
                ActivityManager.getInstance().AppExit()
            }

        }
    }

    internal var toast:Toast?=null

    /**
     * Every request in this class is signed the same way. rs is the SignUtils ascending-order
     * string of the body fields, nonce is six random characters and timestamp is the current
     * stamp. The HMAC-SHA1 input is "rawString=<rs>&nonce=<nonce>&timestamp=<timestamp>", or drops
     * the rawString part when rs is empty. Here the only body field is type "4".
     */
    fun postHttpCheceUpdate() {

        var json = JSONObject()
        try {
            json.put("type", "4")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var rs = SignUtils.getAscOrderStringByJson(Gson().toJson(json))
        var nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6)
        var timestamp = TimeUtils.getStamp10()
        val sgin: String = HMACSHA1.encryptSHA1(
                if (TextUtils.isEmpty(rs)) "nonce=$nonce&timestamp=$timestamp"
                else  "rawString=$rs&nonce=$nonce&timestamp=$timestamp"
        )

        // Added after rs is computed, so the signature fields are not part of the string they
        // sign.
        try {
            json.put("signture", sgin)
            json.put("timestamp", timestamp)
            json.put("nonce", nonce)
            json.put("rawString", rs)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var body = json.toString()

        // The same headers go on every request in this class, with token and ukey read from
        // AccountManager at send time. The callbacks only wrap the outcome in a Message: 0 on
        // error, 1 with the raw body on a reply.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/checkUpdate")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.getToken())
                .addHeader("ukey", AccountManager.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, i: Int) {
                        val message = Message.obtain()
                        message.what = 0
                        mHandler.sendMessage(message)
                    }

                    override fun onResponse(response: String, i: Int) {
                        val message = Message.obtain()
                        message.what = 1
                        message.obj = response
                        mHandler.sendMessage(message)
                    }
                })
    }




    /**
     * Acts only for position 0. It scans listAdv in order and loads the image of the first entry
     * whose pos_id is "8", "9" or "10" and whose isPop is false, then stops, so one call loads at
     * most one image. For pos_ids ["3", "9", "8"] with none popped, index 1 is loaded and the loop
     * ends.
     */
    internal fun popAdv(position: Int) {
        val size = listAdv.size
        if (size == 0)
            return

        for (i in 0 until size) {

            // The three pos_id branches are alike apart from the id. Each captures i for its
            // callback, and that index stays valid because listAdv only grows.
            if (listAdv[i].pos_id == "8"&&position==0){
                if (!listAdv.get(i).isPop) {
                    Glide.with(this@MainActivity)
                            .load(AppValue.APP_URL + listAdv.get(i).image)
                            .apply(AppManager.requestOptions)
                            .listener(object : RequestListener<Drawable> {
                                // Fires once the image is loaded. The dialog receives the full
                                // image URL as "url" and p_data as "mUrl", and is shown unless its
                                // dialog is already on screen. Returning true tells Glide the
                                // listener has handled the result, so image_cache only serves as
                                // the load target and is not given the image.
                                override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                ): Boolean {

                                    if (huodongDialog != null) {
                                        val bundle = Bundle()
                                        bundle.putString("url", AppValue.APP_URL + listAdv.get(i).image)
                                        bundle.putString("mUrl", listAdv.get(i).p_data)
                                        huodongDialog.arguments=bundle
                                        if (huodongDialog.dialog!=null) {
                                            if (!huodongDialog.dialog.isShowing) {
                                                huodongDialog.show(supportFragmentManager, "huodong")
                                            }
                                        }else{
                                            huodongDialog.show(supportFragmentManager, "huodong")
                                        }

                                        listAdv.get(i).isPop=true

                                        Log.e("pop", "onCreateView:" + listAdv.get(i).name)
                                    }

                                    return true
                                }

                                // Returning true swallows the failure; no dialog appears, and the
                                // entry keeps its isPop value.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    return true
                                }
                            })
                            .into(image_cache)
                    break

                }
            }

            if (listAdv[i].pos_id == "9"&&position==0){
                if (!listAdv.get(i).isPop) {

                    Glide.with(this@MainActivity)
                            .load(AppValue.APP_URL + listAdv.get(i).image)
                            .apply(AppManager.requestOptions)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                ): Boolean {

                                    if (huodongDialog != null) {
                                        val bundle = Bundle()
                                        bundle.putString("url", AppValue.APP_URL + listAdv.get(i).image)
                                        bundle.putString("mUrl", listAdv.get(i).p_data)
                                        huodongDialog.arguments=bundle
                                        if (huodongDialog.dialog!=null) {
                                            if (!huodongDialog.dialog.isShowing) {
                                                huodongDialog.show(supportFragmentManager, "huodong")
                                            }
                                        }else{
                                            huodongDialog.show(supportFragmentManager, "huodong")
                                        }

                                        listAdv.get(i).isPop=true
                                        Log.e("pop", "onCreateView:" + listAdv.get(i).name)
                                    }

                                    return true
                                }

                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    return true
                                }
                            })
                            .into(image_cache)
                    break

                }
            }

            if (listAdv[i].pos_id == "10"&&position==0){
                if (!listAdv.get(i).isPop) {

                    Glide.with(this@MainActivity)
                            .load(AppValue.APP_URL + listAdv.get(i).image)
                            .apply(AppManager.requestOptions)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                ): Boolean {

                                    if (huodongDialog != null) {
                                        val bundle = Bundle()
                                        bundle.putString("url", AppValue.APP_URL + listAdv.get(i).image)
                                        bundle.putString("mUrl", listAdv.get(i).p_data)
                                        huodongDialog.arguments=bundle
                                        if (huodongDialog.dialog!=null) {
                                            if (!huodongDialog.dialog.isShowing) {
                                                huodongDialog.show(supportFragmentManager, "huodong")
                                            }
                                        }else{
                                            huodongDialog.show(supportFragmentManager, "huodong")
                                        }

                                        listAdv.get(i).isPop=true
                                        Log.e("pop", "onCreateView:" + listAdv.get(i).name)
                                    }

                                    return true
                                }

                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    return true
                                }
                            })
                            .into(image_cache)
                    break

                }
            }

        }

        // Runs right after the load is started, whatever its outcome, so with isRandom true every
        // ad counts as popped, and no later call loads another until new entries are appended.
        if (isRandom) {
            for (j in 0 until size) {
                listAdv[j].isPop = true
            }
        }

    }


    /**
     * Fetches activity ads with ad_code and type "10", signed as in postHttpCheceUpdate. An error
     * posts 4, which only hides progress, and a reply posts 5 with the body.
     */
    fun postGetAdv(){


        var json= JSONObject()

        try {
            json.put("ad_code", "flz_3qc")
            json.put("type", "10")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var rs = SignUtils.getAscOrderStringByJson(Gson().toJson(json))
        var nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6)
        var timestamp = TimeUtils.getStamp10()
        val sgin: String = HMACSHA1.encryptSHA1(
                if (TextUtils.isEmpty(rs)) "nonce=$nonce&timestamp=$timestamp"
                else  "rawString=$rs&nonce=$nonce&timestamp=$timestamp"
        )

        try {
            json.put("signture", sgin)
            json.put("timestamp", timestamp)
            json.put("nonce", nonce)
            json.put("rawString", rs)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var body = json.toString()


        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Index/getActivityAdvs")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.getToken())
                .addHeader("ukey", AccountManager.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, i: Int) {
                        val message = Message.obtain()
                        message.what = 4
                        mHandler.sendMessage(message)
                    }

                    override fun onResponse(response: String, i: Int) {
                        val message = Message.obtain()
                        message.what = 5
                        message.obj = response
                        mHandler.sendMessage(message)
                    }
                })

    }

    /**
     * Uploads strData, the stored JSON array of usage records, as the sdata field. An error posts
     * 6 and keeps the records; a reply posts 7, which clears them along with the open counter.
     */
    fun postReportData(strData:String){


        var json= JSONObject()

        try {
            json.put("sdata", strData)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var rs = SignUtils.getAscOrderStringByJson(Gson().toJson(json))
        var nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6)
        var timestamp = TimeUtils.getStamp10()
        val sgin: String = HMACSHA1.encryptSHA1(
                if (TextUtils.isEmpty(rs)) "nonce=$nonce&timestamp=$timestamp"
                else  "rawString=$rs&nonce=$nonce&timestamp=$timestamp"
        )

        try {
            json.put("signture", sgin)
            json.put("timestamp", timestamp)
            json.put("nonce", nonce)
            json.put("rawString", rs)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var body = json.toString()


        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Index/reportCommonData")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.getToken())
                .addHeader("ukey", AccountManager.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, i: Int) {
                        val message = Message.obtain()
                        message.what = 6
                        mHandler.sendMessage(message)
                    }

                    override fun onResponse(response: String, i: Int) {
                        val message = Message.obtain()
                        message.what = 7
                        message.obj = response
                        mHandler.sendMessage(message)
                    }
                })

    }

    /**
     * Appends one usage record to the stored array. uid is the ukey, or "0" when there is none;
     * start_time and long_time come from the current session, followed by the fixed app_type, type
     * and version fields. From an empty store, one call yields a one-element array and an open
     * count of 1; each later call adds an element and raises the count by 1.
     */
    fun saveReportTime(){

        var jsonArray = JSONArray()
        val localData = AccountManager.getReportData()
        if (!TextUtils.isEmpty(localData)) {
            jsonArray = JSONArray(localData)
        }

        var itemJO = JSONObject()
        if (TextUtils.isEmpty(AccountManager.getUKey())) {
            itemJO.put("uid", "0")
        } else {
            itemJO.put("uid", AccountManager.getUKey())
        }

        itemJO.put("start_time",startTime)
        itemJO.put("long_time",duration)
        itemJO.put("app_type","2")
        itemJO.put("type","1")
        itemJO.put("version","2.2.8")

        jsonArray.put(itemJO)
        // org.json escapes "/" as "\/" in toString, and the replace undoes that before the text is
        // stored.
        val sdata =  jsonArray.toString().replace("\\/","/")

        val openAppNum= AccountManager.getOpenAppNum()+1

        AccountManager.openAppNum(openAppNum)
        AccountManager.saveReportData(sdata)

        Log.e("openApp_num", "postHttpLogin: $openAppNum")
        Log.e("openApp_data", "postHttpLogin: $sdata")

        // Cleared so one session's values are not reused; onResume sets startTime again.
        startTime=""

        duration=1

    }


    /**
     * Sends the stored records when the oldest is more than three days older than this launch, or
     * when at least ten sessions have been saved; with nothing stored it does nothing.
     */
    fun reportOKorNo(){

        var jsonArray = JSONArray()
        val localData = AccountManager.getReportData()


        if (!TextUtils.isEmpty(localData)) {
            jsonArray = JSONArray(localData)
            // Index 0 is the oldest record, as saveReportTime only appends.
            var jsonObject = jsonArray.getJSONObject(0)
            val startTime = jsonObject.getString("start_time")
            // days since the oldest stored record
            val time=(this.startTime.toLong()-startTime.toLong())/86400
            val openAppNum= AccountManager.getOpenAppNum()

           // Integer division truncates: a gap of 300000 seconds gives 3 and no upload, while
           // 345600 gives 4 and an upload. An open count of 10 triggers an upload at any age.
           if (time>3||openAppNum>=10){
               postReportData(localData)
           }

        }
    }

}
