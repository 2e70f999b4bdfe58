/*
 * Shows a renewal request for a rental contract and lets the user accept or reject it. onCreate
 * reads the id, landlord flag and status from the starting intent, binds the views, then posts a
 * signed request for the renewal details. The response goes through mHandler to setRoomInfoDong,
 * which fills the screen and stores continue_id. The accept and reject buttons set statusDong and
 * post a second signed request carrying that continue_id, so they only send a real id once the
 * detail response has been applied. On destroy the screen posts a list-refresh event and leaves
 * EventBus.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.PrepareContractBean;
import com.braritec.gdzf.view.user.dialog.AddAddressDialog_hezu;
import com.braritec.gdzf.view.user.dialog.ContractStatusDialog_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgCloseContractDetail;
import com.braritec.gdzf.view.user.message.MsgRefreshHetongList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 续签合同
 */
public class ContinueHetongDetailActivity_hezu extends BaseActivity {

    ImageView imageBack,imageMore;

    SmartRefreshLayout refresh;
    ImageView imageRenzheng;
    RoundedImageView imageRoom;
    TextView tvZhengzu,tvName,tvMianji,tvShiweiting,tvLouceng,tvAddress,tvDistance,tvPrice,
            tvVipPrice,tvFangdong,tvFangke,tvTime,tvLeixing,tvStartEnd,tvJujue,tvOk,tvNum,tvMianya,
            tvYajin,tvXuQian,tvContract;
    View viewMianji,viewShiweiting;

    TextView tvPrice2,tv2VipPrice;
    EditText etZujin,etYajin,etYongtu,etAddress;
    LinearLayout llAddress,llBottom,llZujin,llYongtu;
    View viewAddress,viewZuji,viewYongtu;

    /**
     * Key for the detail request, read from the intent extra "id"; if the extra is absent it
     * becomes null and is sent as the text "null", because the request builds the value as ""+id.
     */
    String id="";
    String contractId="";
    /**
     * Landlord flag from the intent; when false, the bottom bar's visibility follows the contract
     * status returned by the server.
     */
    boolean isFangdong=false;
    String contractStatus="";
    /**
     * Status read from the intent; the starting intent must carry it, since setRoomInfoDong calls
     * status.equals unguarded. "2" and "3" lock the rent and deposit inputs.
     */
    String status="";
    /**
     * Decision sent by postHttpConfirm_dong: "0" for reject, "1" for accept, set by the two bottom
     * buttons just before the call.
     */
    String statusDong="";
    String more_address="";
    String agree="";
    String deal_money="";
    /**
     * Deposit mode, starting at "1" and overwritten with "0" or "1" when the deposit setting is
     * read from the response.
     */
    String deposit_case="1";
    String deposit_money="";
    /**
     * Deposit text as last written into etYajin, including the currency suffix.
     */
    String strYajin="";
    String continue_mark="";
    /**
     * Renewal-handling code from the response; it controls the deposit tabs and the state of the
     * renewal button.
     */
    String continue_deal="";
    /**
     * Renewal record id sent with accept and reject; it stays "" until a detail response with code
     * 1 has been applied.
     */
    String continue_id="";

    String type="";

    /**
     * Shared parser for the detail response inside mHandler.
     */
    Gson gson=new Gson();

    AddAddressDialog_hezu addAddressDialogHezu;
    ContractStatusDialog_hezu contractStatusDialogHezu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_hetong_detail);

        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        isFangdong=intent.getBooleanExtra("isFangdong",false);
        status=intent.getStringExtra("status");

        // Views must be bound before the request starts, because the handler touches refresh and
        // the text views as soon as a response arrives.
        initView();

        postHttpContinueDetail();

        // Registers for MsgCloseContractDetail events, which are delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(MsgCloseContractDetail msgCloseContractDetail){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a list-refresh event every time the screen closes, whether or not an accept or
        // reject request was sent or succeeded.
        MsgRefreshHetongList msgRefreshHetongList=new MsgRefreshHetongList();
        EventBus.getDefault().post(msgRefreshHetongList);
        // Unregistering here keeps EventBus from holding this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        imageBack=findViewById(R.id.image_back_continue_hetong_detail);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageMore=findViewById(R.id.image_more_continue_hetong_detail);

        refresh=findViewById(R.id.refresh_continue_hetong_detail);
        imageRenzheng=findViewById(R.id.image_renzheng_continue_hetong_detail);
        imageRoom=findViewById(R.id.image_room_continue_hetong_detail);
        tvZhengzu=findViewById(R.id.tv_zhengzu_continue_hetong_detail);
        tvName=findViewById(R.id.tv_name_continue_hetong_detail);
        tvMianji=findViewById(R.id.tv_mianji_continue_hetong_detail);
        viewMianji=findViewById(R.id.view_mianji_continue_hetong_detail);
        tvShiweiting=findViewById(R.id.tv_shiweiting_continue_hetong_detail);
        viewShiweiting=findViewById(R.id.view_shiweiting_continue_hetong_detail);
        tvLouceng=findViewById(R.id.tv_louceng_continue_hetong_detail);
        tvAddress=findViewById(R.id.tv_address_continue_hetong_detail);
        tvDistance=findViewById(R.id.tv_distance_continue_hetong_detail);
        tvPrice=findViewById(R.id.tv_price_continue_hetong_detail);
        tvVipPrice=findViewById(R.id.tv_vip_price_continue_hetong_detail);
        tvFangdong=findViewById(R.id.tv_fangdong_continue_hetong_detail);
        tvFangke=findViewById(R.id.tv_fangke_continue_hetong_detail);
        tvTime=findViewById(R.id.tv_qixian_continue_hetong_detail);
        etAddress=findViewById(R.id.et_address_detail_continue_hetong_detail);
        tvLeixing=findViewById(R.id.tv_leixing_continue_hetong_detail);
        tvStartEnd=findViewById(R.id.tv_start_end_continue_hetong_detail);
        tvJujue=findViewById(R.id.tv_jujue_continue_hetong_detail);
        tvOk=findViewById(R.id.tv_ok_continue_hetong_detail);
        tvNum=findViewById(R.id.tv_num_continue_hetong_detail);
        tvMianya=findViewById(R.id.tv_mianya_hetong_detial2);
        tvYajin=findViewById(R.id.tv_yajin_continue_hetong_detail2);
        etZujin=findViewById(R.id.et_zujin_continue_hetong_detail);
        etYajin=findViewById(R.id.et_yajin_continue_hetong_detail2);
        // The deposit tab starts selected, so the paid-deposit option is highlighted before any
        // server data arrives.
        tvYajin.setSelected(true);
        llAddress=findViewById(R.id.ll_address_continue_hetong_detail2);
        viewAddress=findViewById(R.id.view_address_continue_hetong_detail2);
        llBottom=findViewById(R.id.ll_bottom_continue_hetong_detail);
        llZujin=findViewById(R.id.ll_zujin_continue_hetong_detail);
        viewZuji=findViewById(R.id.view_zuji_continue_hetong_detail);
        llYongtu=findViewById(R.id.ll_yongtu_continue_hetong_detail2);
        etYongtu=findViewById(R.id.et_yongtu_detail_continue_hetong_detail2);
        viewYongtu=findViewById(R.id.view_yongtu_continue_hetong_detail2);
        tvXuQian=findViewById(R.id.tv_xuqian_continue_hetong_detail);


        tvJujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject and accept share one request and differ only in this code; clicking
                // either before the details have loaded sends an empty renewal id.
                statusDong="0";
                postHttpConfirm_dong();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusDong="1";
                postHttpConfirm_dong();
            }
        });
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No shared action bar; the layout supplies its own back and more images.
        return ActionBarStyle.NONE;
    }

    /**
     * Fills every part of the screen from one detail response. Many fields (type, check_status,
     * rent_type, height_level, deal_money, version_num, continue_deal) are compared with equals
     * without a null check, so the server must send them as strings; a null one throws and the
     * remaining steps, including storing continue_id, are skipped.
     */
    private void setRoomInfoDong(PrepareContractBean bean) {
        type=bean.getData().getType();

        continue_deal=bean.getData().getContinue_deal();
        // An empty renewal code hides both deposit tabs; the same field is compared again near the
        // end, so a null value would throw there.
        if (TextUtils.isEmpty(continue_deal)){
            tvMianya.setVisibility(View.GONE);
            tvYajin.setVisibility(View.GONE);
        }

        // Type "7" hides the rent row and skips the deposit logic entirely, leaving the deposit
        // fields as the layout defines them.
        if (type.equals("7")){
            llZujin.setVisibility(View.GONE);
            viewZuji.setVisibility(View.GONE);
        }else {
            //押金：优先取deposit_set字段，为空时取deposit_case字段
            String deposit_set=bean.getData().getDeposit_set();
            String deposit_case=bean.getData().getDeposit_case();
            if (TextUtils.isEmpty(deposit_set)){
                deposit_set=deposit_case;
            }

            // Code "0" selects the deposit-free tab, writes its label into the field and closes
            // the keyboard; "1" shows an amount; any other value leaves the deposit UI untouched.
            // If both deposit_set and deposit_case are null, this comparison throws.
            if (deposit_set.equals("0")){
                tvMianya.setSelected(true);
                tvYajin.setSelected(false);
                etYajin.setText("免押金");
                this.deposit_case="0";

                KeybordS.closeKeybord(etYajin,ContinueHetongDetailActivity_hezu.this);
            }else if (deposit_set.equals("1")){
                this.deposit_case="1";

                tvMianya.setSelected(false);
                tvYajin.setSelected(true);

                etYajin.setVisibility(View.VISIBLE);
                etYajin.setText("");

                String deposit=bean.getData().getDeposit();
                String deposit_money=bean.getData().getDeposit_money();

                // A non-empty deposit_money wins over deposit. For example, deposit "2000" with an
                // empty deposit_money gives "2000元", and the cursor is placed after the suffix at
                // index 5.
                if (TextUtils.isEmpty(deposit_money)){
                    String str=deposit+"元";
                    etYajin.setText(str);
                    etYajin.setSelection(str.length());
                    this.strYajin=str;
                }else if (!TextUtils.isEmpty(deposit_money)){
                    String str=deposit_money+"元";
                    etYajin.setText(str);
                    etYajin.setSelection(str.length());
                    this.strYajin=str;
                }
            }
        }


        contractId=bean.getData().getContract_num();

        // The response can arrive after the screen has closed, and Glide rejects loading into a
        // destroyed activity, so the image load is skipped in that case.
        if (!AppManager.isDestroy(this)){
            Glide.with(this).load(AppValue.APP_URL+bean.getData().getList_image())
                    .apply(AppManager.requestOptions)
                    .into(imageRoom);
        }

        //房东认证与否
        if (bean.getData().getCheck_status().equals("0")){
            // Check-status values other than "0" and "1" leave the badge as the layout defines it.
            imageRenzheng.setVisibility(View.GONE);
        }else if (bean.getData().getCheck_status().equals("1")){
            imageRenzheng.setVisibility(View.VISIBLE);
        }
        //房源名称
        tvName.setText(bean.getData().getName());
        //合租/整租
        String type=bean.getData().getType();
        // Rent type "0" and "1" choose the label and colour; any other value keeps the layout's
        // text.
        if (bean.getData().getRent_type().equals("0")){
            tvZhengzu.setText("整租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_zhengzu));
        }else if (bean.getData().getRent_type().equals("1")){
            tvZhengzu.setText("合租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_hezu));
        }
        //面积
        tvMianji.setText(bean.getData().getArea()+"㎡");
        //户型(XX室X厅X卫)
        tvShiweiting.setText(bean.getData().getRoom()+"室"+bean.getData().getParlour()+"厅"+bean.getData().getToilet()+"卫");
        //楼层（低/中/高/共X层）
        String houseType_name="";
        // Levels "1", "2" and "3" give the low, middle or high prefix; any other value leaves it
        // empty. For example, "2" with height_num "18" shows "中/18层", while an unknown level shows
        // "/18层".
        String height_level=bean.getData().getHeight_level();
        if (height_level.equals("1"))houseType_name="低";
        else if (height_level.equals("2"))houseType_name="中";
        else if (height_level.equals("3"))houseType_name="高";
        tvLouceng.setText(houseType_name+"/"+bean.getData().getHeight_num()+"层");
        // Type codes "1" to "7" each set a label, background and colour. Office ("5") and shop
        // ("6") hide the room-layout row. Parking ("7") hides the area divider, room layout and
        // floor, and reuses the area text for the parking position.
        if (type.equals("1")){
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        }else if (type.equals("2")){
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        }else if (type.equals("3")){
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        }else if (type.equals("4")){
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));
        }else if (type.equals("5")){
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));

            //写字楼特殊处理
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        }else if (type.equals("6")){
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));

            //商铺特殊处理
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        }else if (type.equals("7")){
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));

            String park_type=bean.getData().getPark_type();

            //车位特殊处理
            viewMianji.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);

            // Park type "1" shows above ground; every other value, including an unexpected one,
            // shows underground.
            if (park_type.equals("1")){
                tvMianji.setText("地上");
            }else {
                tvMianji.setText("地下");
            }
        }

        //位置
        String local_name=bean.getData().getLocal_name();
        String hot_name=bean.getData().getHot_name();
        tvAddress.setText(local_name+"·"+hot_name);

        tvPrice.setText(bean.getData().getPrice());

        tvVipPrice.setText(bean.getData().getVip_price());

        tvFangdong.setText(bean.getData().getOwner_name());

        tvFangke.setText(bean.getData().getUse_name());

        // For type "4" the term is counted in days, and for every other type in months.
        if(type.equals("4")) {
            tvTime.setText(bean.getData().getExpire_time()+"天");
        }else {
            tvTime.setText(bean.getData().getExpire_time()+"月");
        }

        // The server sends times in seconds; appending "000" turns them into milliseconds for
        // TimeUtils, so "1600000000" becomes "1600000000000".
        String start_time=bean.getData().getStart_time()+"000";
        String end_time=bean.getData().getEnd_time()+"000";
        tvStartEnd.setText(TimeUtils.stampToDateDay(start_time)+" 至 "+TimeUtils.stampToDateDay(end_time));

        //房租
        String deal_money=bean.getData().getDeal_money();

        String price=bean.getData().getPrice();
        String vprice_set=bean.getData().getVprice_set();//vip价格是否开启, 0不开启, 1开启
        String vip_price=bean.getData().getVip_price();
        // A rent of "0" or empty falls back to the listed price; deal_money.equals runs first, so
        // a null value throws instead of falling back. The VIP label is only changed when
        // tv2VipPrice is not null.
        if (deal_money.equals("0")||TextUtils.isEmpty(deal_money)){
            deal_money=price;
            if (tv2VipPrice!=null&&vprice_set.equals("0")){
                tv2VipPrice.setVisibility(View.GONE);
            }else if (tv2VipPrice!=null&&vprice_set.equals("1")){
                tv2VipPrice.setVisibility(View.VISIBLE);
                tv2VipPrice.setText("("+vip_price+"元/VIP首月)");
            }
        }
        // The rent field always shows a monthly suffix, so a price of "1500" becomes "1500元/月".
        etZujin.setText(deal_money+"元/月");

        try {
            Integer.parseInt(deal_money);
            Integer.parseInt(bean.getData().getExpire_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String version_num=bean.getData().getVersion_num();
        // Version "1" shows the first-rental label; any other value is shown as a count, so "3"
        // gives "第3次出租".
        if (version_num.equals("1"))
            tvNum.setText("首次出租");
        else
            tvNum.setText("第"+version_num+"次出租");

        //绑定租约
        if (!isFangdong){
            // For tenants the bottom bar is hidden first and shown again only for status "2";
            // landlords keep the bar as the layout defines it.
            contractStatus=bean.getData().getStatus();

            llBottom.setVisibility(View.GONE);
            if (contractStatus.equals("0")||contractStatus.equals("1")){

            }else if (contractStatus.equals("2")){//已宣读，待填写
                llBottom.setVisibility(View.VISIBLE);
            }else if (contractStatus.equals("3")||contractStatus.equals("4")){//待宣读,待预览

            }else if (contractStatus.equals("5")){

            }
        }

        //活动结束
        if (status.equals("1")){

        }else if (status.equals("2")){//取消合同
            //押金
            tvYajin.setClickable(false);
            // Both locked statuses ("2" and "3") apply the same steps: the deposit tabs stop
            // responding to clicks, TYPE_NULL with a hidden cursor keeps the soft keyboard from
            // editing rent and deposit, and the address row and deposit tabs are hidden.
            tvMianya.setClickable(false);

            etYajin.setClickable(false);
            etYajin.setInputType(InputType.TYPE_NULL);
            etYajin.setCursorVisible(false);

            //租金
            etZujin.setInputType(InputType.TYPE_NULL);
            etZujin.setCursorVisible(false);

            llAddress.setVisibility(View.GONE);
            viewAddress.setVisibility(View.GONE);

            tvYajin.setVisibility(View.GONE);
            tvMianya.setVisibility(View.GONE);
        }else if (status.equals("3")){//视作放弃
            //押金
            tvYajin.setClickable(false);
            tvMianya.setClickable(false);

            etYajin.setClickable(false);
            etYajin.setInputType(InputType.TYPE_NULL);
            etYajin.setCursorVisible(false);

            //租金
            etZujin.setInputType(InputType.TYPE_NULL);
            etZujin.setCursorVisible(false);

            llAddress.setVisibility(View.GONE);
            viewAddress.setVisibility(View.GONE);

            tvYajin.setVisibility(View.GONE);
            tvMianya.setVisibility(View.GONE);
        }

        //续签处理
        continue_deal=bean.getData().getContinue_deal();
        // This runs after the deposit and status steps, so code "0" hides the deposit tabs even if
        // they were shown above. "1" shows an active renewal button and the more icon; "2" shows
        // the same button grey and unclickable. Any other value leaves the button as the layout
        // defines it.
        if (continue_deal.equals("0")){//房东发起续签
            tvXuQian.setVisibility(View.GONE);
            tvMianya.setVisibility(View.GONE);
            tvYajin.setVisibility(View.GONE);
        }else if (continue_deal.equals("1")){//房客发起续签
            tvXuQian.setVisibility(View.VISIBLE);
            tvXuQian.setText("续签处理");
            imageMore.setVisibility(View.VISIBLE);
            //未处理 ，可选
        }else if (continue_deal.equals("2")){//房客发起续签
            tvXuQian.setVisibility(View.VISIBLE);
            tvXuQian.setText("房客续签已处理");
            imageMore.setVisibility(View.VISIBLE);
            //已处理，不可选
            tvXuQian.setClickable(false);
            tvXuQian.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
        }
        // Stored last, so the accept and reject requests only get a renewal id if every earlier
        // step in this method completed.
        continue_id=bean.getData().getContinue_id();
    }

    /**
     * Receives network results on the main thread: 0 and 1 come from the detail request (failure
     * and body), 2 and 3 from the accept/reject request. Every case hides the progress indicator,
     * so each request started with showProgress ends here.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    refresh.finishRefresh();

                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only if AppManager.checkJson accepts it, and the screen
                    // is filled only when the code is 1. The pull-to-refresh still finishes when
                    // either check fails.
                    if (AppManager.checkJson(ContinueHetongDetailActivity_hezu.this,msg.obj.toString())){
                        PrepareContractBean bean=gson.fromJson(msg.obj.toString(),PrepareContractBean.class);
                        if (bean.getCode()==1){
                            setRoomInfoDong(bean);
                        }
                    }

                    refresh.finishRefresh();

                    hideProgress();
                    break;
                case 2:

                    hideProgress();
                    break;
                case 3:

                    // The accept/reject response body is not read here; the screen stays as it was
                    // and only the progress indicator is hidden.
                    hideProgress();
                    break;
            }
        }
    };
    //详情
    public void postHttpContinueDetail(){
        // Builds the body {"id": id}, turns it into a key-sorted string with SignUtils, signs that
        // together with a 6-character nonce and a 10-digit timestamp, adds the signature fields to
        // the same JSON, and posts it with the account token and ukey headers.
        showProgress();

        //签名
        JSONObject jsonParent=new JSONObject();
        try {
            // Concatenating with "" makes the value a string, so a null id is sent as "null".
            jsonParent.put("id",""+id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString= SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonParent));

        String nonce=com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp=TimeUtils.getStamp10();
        // The signed text has the form "rawString=<sorted json>&nonce=<6 random
        // chars>&timestamp=<10-digit stamp>". The same nonce and timestamp values must then be
        // sent alongside the signature.
        String params="rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;

        String signtrue= HMACSHA1.encryptSHA1(params);

        // The signature fields are added after rawString is computed, so they are not part of the
        // signed text.
        try {
            jsonParent.put("signture",signtrue);
            jsonParent.put("timestamp",timestamp);
            jsonParent.put("nonce",nonce);
            jsonParent.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json=jsonParent.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/House/moreContinueContract")
                .addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=1;
                        msg.obj=response;
                        mHandler.sendMessage(msg);

                    }
                });
    }

    //确认合同
    public void postHttpConfirm_dong(){
        // Posts the user's decision using the same signing steps as the detail request, sending
        // continue_id and statusDong, and reports back through handler codes 2 and 3.
        showProgress();

        //签名
        JSONObject jsonParent=new JSONObject();
        try {
            // continue_id is still "" if the detail response has not yet been applied.
            jsonParent.put("id",""+continue_id);
            jsonParent.put("status",statusDong);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString= SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonParent));

        String nonce=com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp=TimeUtils.getStamp10();
        String params="rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;

        String signtrue= HMACSHA1.encryptSHA1(params);

        try {
            jsonParent.put("signture",signtrue);
            jsonParent.put("timestamp",timestamp);
            jsonParent.put("nonce",nonce);
            jsonParent.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json=jsonParent.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/House/dealContinueContract")
                .addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg=Message.obtain();
                        msg.what=2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg=Message.obtain();
                        msg.what=3;
                        msg.obj=response;
                        mHandler.sendMessage(msg);

                    }
                });
    }
}
