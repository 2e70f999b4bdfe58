/*
 * Binds each room record into a list row showing image, name, area, layout, floor, certification
 * status, rent type, property category and prices, then wires the row's buttons. The detail,
 * certify and edit taps start activities with the room id as an extra. The down, up and delete
 * taps post MsgUpAndDownRoom or MsgDeleteRoom on the default EventBus for a subscriber to act on.
 * Each row also hosts a nested list of child rooms through RoomListAdpter2_hezu, plus a manage
 * button that toggles an attached CustomPop. That popup blocks editing when no child room has
 * switch value "1".
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.CornerLabelView;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.animator.PopupAnimator;
import com.braritec.gdzf.customview.xpopup.core.AttachPopupView;
import com.braritec.gdzf.customview.xpopup.util.XPopupUtils;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.httpresult.MyRoomResult;
import com.braritec.gdzf.view.user.activity.ChoosePicActivity_hezu;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.activity.SpreadRoom_hezu;
import com.braritec.gdzf.view.user.message.MsgDeleteRoom;
import com.braritec.gdzf.view.user.message.MsgUpAndDownRoom;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomListAdpter_hezu extends RecyclerView.Adapter<RoomListAdpter_hezu.ViewHolder> {
    private List<MyRoomResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Fixed pattern with three decimal places, for example 12.5 formats as "12.500".
     */
    DecimalFormat df = new DecimalFormat("0.000");
    /**
     * Overwritten on every bind with the children of the row being bound, so it only ever holds
     * the last bound row's child list.
     */
    List<MyRoomResult.ChildBean> list2;
    /**
     * Assigned by CustomPop.initPopupContent from the popup's own layout, so every popup instance
     * writes to these same adapter fields.
     */
    TextView tvChangeGuan,tvDeleteGuan,tvRenzhengGuan;

    /**
     * Keeps the caller's list reference rather than a copy of its contents, so getItemCount and
     * every bind read the caller's current contents.
     */
    public RoomListAdpter_hezu(Context context, List<MyRoomResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params resolve against it.
        ViewHolder viewHolder = new ViewHolder(layoutInflater.inflate(R.layout.item_room_list, viewGroup, false));
        return viewHolder;
    }

    /**
     * Holders are recycled, so each visibility or text set here must be reset or overwritten for
     * every row. That is why setVisiableTrue runs first, undoing the views hidden by the office,
     * shop and parking branches of an earlier row.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        //该 position 决定了显示哪一条数据
        setVisiableTrue(viewHolder);
        // The stored image value is a path joined onto AppValue.APP_URL, not a full URL.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getList_image()).into(viewHolder.image);
        viewHolder.tvNeighbourhood.setText(list.get(position).getName());
        viewHolder.tvPingmi.setText(list.get(position).getArea() + "㎡");
        // Builds the layout text from three counts, for example room 2, parlour 1, toilet 1 gives
        // "2室1厅1卫".
        viewHolder.tvShiweiting.setText(list.get(position).getRoom() + "室" + list.get(position).getParlour() + "厅" + list.get(position).getToilet() + "卫");
        // height_level "1", "2" and "3" map to low, middle and high. An empty or other value
        // leaves the prefix blank, so height_level "2" with height_num "12" shows "中/12层", while
        // an unknown level shows "/12层".
        String floor = "";
        String height_level = list.get(position).getHeight_level();
        if (!TextUtils.isEmpty(height_level)) {
            if (height_level.equals("1")) {
                floor = "低";
            } else if (height_level.equals("2")) {
                floor = "中";
            } else if (height_level.equals("3")) {
                floor = "高";
            }
        }
        viewHolder.tvLouceng.setText(floor + "/" + list.get(position).getHeight_num() + "层");
        viewHolder.tvAddressName.setText(list.get(position).getLocal_name() + "·" + list.get(position).getTitle());
        // The corner badge is shown only for code "2" and hidden for every other value, including
        // codes that have no status text below.
        String check_status = list.get(position).getCheck_status();  //认证状态 0未认证，1认证审核中，2已认证，3:认证失败
        if (check_status.equals("2")) {
            viewHolder.imageBiaoqian.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageBiaoqian.setVisibility(View.GONE);
        }
        if (check_status.equals("0")) {
            viewHolder.tvStatus.setText("未认证");
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
        } else if (check_status.equals("1")) {
            viewHolder.tvStatus.setText("认证审核中");
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.base_color_yellow));
        } else if (check_status.equals("2")) {
            viewHolder.tvStatus.setText("已认证");
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
        } else if (check_status.equals("3")) {
            viewHolder.tvStatus.setText("认证失败");
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.text_red));
        }
        // Tag, up and down buttons are made visible first, then hidden case by case, so a recycled
        // row never keeps a previous row's hidden state.
        String rent_type = list.get(position).getRent_type();
        viewHolder.tvZhengzu.setVisibility(View.VISIBLE);
        viewHolder.tvUp.setVisibility(View.VISIBLE);
        viewHolder.tvDown.setVisibility(View.VISIBLE);
        // An empty rent_type hides the tag. Value "1" marks a shared rental and hides the up and
        // down buttons; value "0" keeps them.
        if (!TextUtils.isEmpty(rent_type)) {
            if (rent_type.equals("0")) {
                viewHolder.tvZhengzu.setText("整租");
            }
            if (rent_type.equals("1")) {
                viewHolder.tvZhengzu.setText("合租");
                viewHolder.tvUp.setVisibility(View.GONE);
                viewHolder.tvDown.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvZhengzu.setVisibility(View.GONE);
        }

        // A missing type is treated as "0", which matches none of the category branches below and
        // takes the monthly price suffix.
        String type = list.get(position).getType();
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        // Type "4" is charged per day and all others per month; the type "4" branch below then
        // overwrites both suffixes with "元/天".
        if (type.equals("4")) {
            viewHolder.tv2Price.setText("/天");
            viewHolder.tv2VipPrice.setText(R.string.vip_day);
        } else {
            viewHolder.tv2Price.setText("/月");
            viewHolder.tv2VipPrice.setText(R.string.vip_month);
        }
        if (type.equals("1")) {
            viewHolder.tvLeixing.setText("住宅");
            viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {
            viewHolder.tvLeixing.setText("公寓");
            viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {
            viewHolder.tvLeixing.setText("长租公寓");
            viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {
            viewHolder.tvLeixing.setText("民宿");
            viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
            viewHolder.tv2VipPrice.setText("元/天");
            viewHolder.tv2Price.setText("元/天");
        } else if (type.equals("5")) {
            viewHolder.tvLeixing.setText("写字楼");
            viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
            // Office and shop rows have no room layout, so the layout text and its divider view2
            // are hidden; setVisiableTrue restores them on the next bind.
            viewHolder.tvShiweiting.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            viewHolder.tvLeixing.setText("商铺");
            viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            viewHolder.tvShiweiting.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            viewHolder.tvLeixing.setText("车位");
            viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));

            // For parking, the divider, layout and floor views are hidden, and the area view is
            // reused for the level. park_type "1" shows above ground; any other value shows below
            // ground.
            String park_type = list.get(position).getPark_type();
            viewHolder.view1.setVisibility(View.GONE);
            viewHolder.view2.setVisibility(View.GONE);
            viewHolder.tvShiweiting.setVisibility(View.GONE);
            viewHolder.tvLouceng.setVisibility(View.GONE);

            if (park_type.equals("1")) {
                viewHolder.tvPingmi.setText("地上");
            } else {
                viewHolder.tvPingmi.setText("地下");
            }
        }
        viewHolder.tvPrice.setText(list.get(position).getPrice());

        // vprice_set "0" hides both VIP views and "1" shows them with the VIP price. Any other
        // value leaves whatever visibility the recycled row already had.
        String vprice_set = list.get(position).getVprice_set();
        if (vprice_set.equals("0")) {
            viewHolder.tvVipPrice.setVisibility(View.GONE);
            viewHolder.tv2VipPrice.setVisibility(View.GONE);
        } else if (vprice_set.equals("1")) {
            viewHolder.tvVipPrice.setVisibility(View.VISIBLE);
            viewHolder.tv2VipPrice.setVisibility(View.VISIBLE);
            viewHolder.tvVipPrice.setText(list.get(position).getVip_price());
        }
        // Opens the detail screen for this room, always passing type "1" regardless of the room's
        // own type.
        viewHolder.llRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs only when ClickUtils.isClickAllowed() returns true. The same gate
                // guards the certify, down, up, edit and delete buttons of the row.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }
            }
        });
        //认证
        viewHolder.tvRenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent i = new Intent(context, ChoosePicActivity_hezu.class);
                    i.putExtra("id", list.get(position).getId());
                    context.startActivity(i);
                }
            }
        });
        //下架
        viewHolder.tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Take-down posts only the id with up set to false. The subscriber of
                    // MsgUpAndDownRoom performs the change, and this adapter does not update the
                    // row itself.
                    MsgUpAndDownRoom msgUpAndDownRoom = new MsgUpAndDownRoom();
                    msgUpAndDownRoom.setUp(false);
                    msgUpAndDownRoom.setId(list.get(position).getId());
                    EventBus.getDefault().post(msgUpAndDownRoom);
                }
            }
        });
        //上架
        viewHolder.llMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // The put-up event, fired by tapping the mask layout, also carries the room's
                    // type and name, which the take-down event omits.
                    MsgUpAndDownRoom msgUpAndDownRoom = new MsgUpAndDownRoom();
                    msgUpAndDownRoom.setUp(true);
                    msgUpAndDownRoom.setType(list.get(position).getType());
                    msgUpAndDownRoom.setName(list.get(position).getName());
                    msgUpAndDownRoom.setId(list.get(position).getId());

                    EventBus.getDefault().post(msgUpAndDownRoom);
                }
            }
        });
        //编辑修改
        viewHolder.tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Reopens the publish screen in edit mode, passing the room id, its type and
                    // isChange set to true.
                    Intent intent = new Intent(context, SpreadRoom_hezu.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", list.get(position).getType());
                    intent.putExtra("isChange", true);
                    context.startActivity(intent);
                }
            }
        });
        //编辑删除
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Deletion is delegated through EventBus, so the row stays in the list until
                    // the subscriber changes the data and refreshes the adapter.
                    MsgDeleteRoom msgDeleteRoom = new MsgDeleteRoom();
                    msgDeleteRoom.setId(list.get(position).getId());
                    EventBus.getDefault().post(msgDeleteRoom);
                }
            }
        });
        //展开
        list2 = list.get(position).getChildList();
        // The child list may be null, and the adapter is then set to null so a recycled row stops
        // showing the previous row's child rooms.
        if (list2 != null) {  //这个必须加上
            RoomListAdpter2_hezu adpter2_hezu = new RoomListAdpter2_hezu(context, list2, list.get(position).getId(), list.get(position).getType());
            viewHolder.recyclerView.setAdapter(adpter2_hezu);
        } else {
            viewHolder.recyclerView.setAdapter(null);
        }
        //管理（吸附弹窗）
        /**
         * allClose 为 true 表示没有开启的子房间，此时不能修改
         */
        Boolean allClose = true;
        // allClose becomes false as soon as any child's switch value equals "1". For children with
        // switches "0" and "1" it ends false; with a null or empty child list it stays true.
        for (int i = 0; list2 != null && i < list2.size(); i++) {
            if (list2.get(i).getSwitchX().equals("1")) {
                allClose = false;
            }
        }
        // A new builder is made on every bind, anchored to the manage button so the library places
        // the popup above or below it, with no dimmed background.
        XPopup.Builder builder = new XPopup.Builder(context).atView(viewHolder.tvGuanli)  //依附于所点击的View，内部会自动判断在上方或者下方显示
                .autoOpenSoftInput(true).offsetY(0)
                .hasShadowBg(false);//阴影透不透
        // The popup captures this bind's position and allClose, so its actions use the values from
        // the last bind of this row, not a fresh lookup.
        CustomPop customPop = new CustomPop(context, position, allClose);
        viewHolder.tvGuanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the same popup instance: a tap while it is showing dismisses it,
                // otherwise it is shown.
                if (builder.asCustom(customPop).isShow()) {
                    builder.asCustom(customPop).dismiss();
                } else {
                    builder.asCustom(customPop).show();
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return list == null ? 0 : list.size(); //3目运算符
    }

    /**
     * Looks up every child view once per inflated row so binds avoid repeated searches. tvAddress
     * and tvAddressName resolve to the same view, and so do tvRoomMask and tvLouceng.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        private TextView tvDistance, tvNeighbourhood, tvPingmi, tvLouceng, tvPrice, tv2Price, tvVipPrice, tv2VipPrice,
                tvAddressName, tvLeixing, tvShiweiting;
        TextView tvRoomMask;
        private ImageView imageBiaoqian;
        private TextView tvAddress;
        private TextView tvDown;
        private TextView tvUp;
        private TextView tvType2;
        LinearLayout llMask;
        private TextView tvSpread, tvRenzheng, tvChange, tvZhengzu, tvStatus, tvDelete;
        private TextView tvGuanli;
        LinearLayout llRoom;
        RecyclerView recyclerView;
        View view1, view2;
        CornerLabelView cornerLabelView;
        private LinearLayout ll;

        public ViewHolder(View view) {
            super(view);
            tvLeixing = view.findViewById(R.id.tv_leixing_item_room_list);
            tvDistance = view.findViewById(R.id.tv_distance_item_room_list);
            tvAddressName = view.findViewById(R.id.tv_address_item_room_list);
            image = view.findViewById(R.id.image_item_room_list);
            imageBiaoqian = view.findViewById(R.id.image_biaoqian_item_room_list);  //标签//验真
            tvNeighbourhood = view.findViewById(R.id.tv_neighbourhood_item_room_list);  //这里用的是名称
            tvPingmi = view.findViewById(R.id.tv_mianji_item_room_list);
            tvLouceng = view.findViewById(R.id.tv_louceng_item_room_list);
            tvAddress = view.findViewById(R.id.tv_address_item_room_list);

            tvPrice = view.findViewById(R.id.tv_price_item_room_list);
            tv2Price = view.findViewById(R.id.tv2_price_item_room_list);
            tvVipPrice = view.findViewById(R.id.tv_vip_price_item_room_list);
            tv2VipPrice = view.findViewById(R.id.tv2_vip_price_item_room_list);
            tvZhengzu = view.findViewById(R.id.tv_zhengzu_item_room_list);
            tvShiweiting = view.findViewById(R.id.tv_shiweiting_item_room_list);
            tvDown = view.findViewById(R.id.tv_down_item_room_list);
            tvUp = view.findViewById(R.id.tv_up_item_room_list);
            llMask = view.findViewById(R.id.ll_mask_item_room_list);
            tvRoomMask = view.findViewById(R.id.tv_louceng_item_room_list);
            view1 = view.findViewById(R.id.view_mianji_item_room_list);
            view2 = view.findViewById(R.id.view_shiweiting_item_room_list);

            tvSpread = view.findViewById(R.id.tv_spread_item_room_list);
            tvRenzheng = view.findViewById(R.id.tv_renzheng_item_room_list);
            tvChange = view.findViewById(R.id.tv_change_item_room_list);
            tvStatus = view.findViewById(R.id.tv_status_item_room_list);
            tvDelete = view.findViewById(R.id.tv_delete_item_room_list);
            recyclerView = view.findViewById(R.id.recycle_item_room_list);
            // Each nested list gets its own vertical LinearLayoutManager when the holder is
            // created, because the child adapter set during bind needs one to lay out its rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            llRoom = view.findViewById(R.id.ll_item_room_list);
            tvGuanli = view.findViewById(R.id.tv_guanli_item_room_list);
        }
    }

    /**
     * Restores the four views that the type "5", "6" and "7" branches hide, and must run before
     * those branches in each bind.
     */
    public void setVisiableTrue(ViewHolder viewHolder) {
        viewHolder.view1.setVisibility(View.VISIBLE);
        viewHolder.view2.setVisibility(View.VISIBLE);
        viewHolder.tvShiweiting.setVisibility(View.VISIBLE);
        viewHolder.tvLouceng.setVisibility(View.VISIBLE);
    }

    public interface OnItemClickListener {//自定义
        void onItemClick(int position);//自定义
    }

    //自定义
    OnItemClickListener onItemClickListener;

    //自定义
    public void setOnItemClick(OnItemClickListener onItemClick) {
        onItemClickListener = onItemClick;  //实现回调
    }

    public interface OnUpClickListener {//上架
        void onUp(String id, String type);
    }

    OnUpClickListener onUpClickListener;

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    public interface OnDownClickListener {//下架
        void onDown(String id, String type);
    }

    OnDownClickListener onDownClickListener;

    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }

    public interface OnChangeClickListener {//修改
        void onChange(String id, String type);
    }

    OnChangeClickListener onChangeClickListener;

    public void setOnChangeClickListener(OnChangeClickListener onChangeClickListener) {
        this.onChangeClickListener = onChangeClickListener;
    }

    public interface OnRenZhengClickListener {//认证
        void onRenZheng(String id);
    }

    OnRenZhengClickListener onRenZhengClickListener;

    public void setOnRenZhengClickListener(OnRenZhengClickListener onRenZhengClickListener) {
        this.onRenZhengClickListener = onRenZhengClickListener;
    }

    //自定义吸附弹窗
    public class CustomPop extends AttachPopupView {
        /**
         * Index into the adapter's list that all three popup actions use to read the room id and
         * type.
         */
        int position;

        //所有子房间都已关闭时不能修改
        boolean isAllClose = false;


        /**
         * With this constructor, position stays 0 and editing stays allowed because isAllClose
         * keeps its default of false.
         */
        public CustomPop(@NonNull Context context) {
            super(context);
        }

        public CustomPop(@NonNull Context context, int position, Boolean allClose) {
            super(context);
            this.position = position;
            this.isAllClose = allClose;
        }

        //在这里添加一些额外的初始化
        @Override
        protected void initPopupContent() {
            // The super call runs first so the layout from getImplLayoutId is inflated before the
            // views below are looked up in it.
            super.initPopupContent();
            tvChangeGuan = findViewById(R.id.tv_change_guanli);
            tvDeleteGuan = findViewById(R.id.tv_delete_guanli);
            tvRenzhengGuan = findViewById(R.id.tv_renzheng_guanli);
            tvChangeGuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When every child room is closed, editing is refused with a toast and the
                    // popup stays open; otherwise it opens the edit screen and closes the popup.
                    if (isAllClose) {
                        Toast.makeText(context, "房间都已关闭，无法修改", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, SpreadRoom_hezu.class);
                        intent.putExtra("id", list.get(position).getId());
                        intent.putExtra("type", list.get(position).getType());
                        intent.putExtra("isChange", true);
                        context.startActivity(intent);
                        dismiss();
                    }
                }
            });

            tvRenzhengGuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the row buttons, the popup actions are not gated by
                    // ClickUtils.isClickAllowed.
                    Intent i = new Intent(context, ChoosePicActivity_hezu.class);
                    i.putExtra("id", list.get(position).getId());
                    context.startActivity(i);
                    dismiss();
                }
            });

            tvDeleteGuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the same delete event as the row's delete button, then closes the
                    // popup.
                    MsgDeleteRoom msgDeleteRoom = new MsgDeleteRoom();
                    msgDeleteRoom.setId(list.get(position).getId());
                    EventBus.getDefault().post(msgDeleteRoom);
                    dismiss();
                }
            });
        }

        @Override
        protected int getMaxWidth() {
            // Lets the attached popup grow to the full window width.
            return XPopupUtils.getWindowWidth(getContext());
        }

        @Override
        protected int getMaxHeight() {
            return super.getMaxHeight();
        }

        //返回自定义弹窗的动画器，可以自己实现
        @Override
        protected PopupAnimator getPopupAnimator() {
            return super.getPopupAnimator();
        }

        @Override
        protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
        }

        //返回自定义弹窗的布局
        @Override
        protected int getImplLayoutId() {
            // Inflated by the base class; it must contain tv_change_guanli, tv_delete_guanli and
            // tv_renzheng_guanli, or the lookups in initPopupContent return null.
            return R.layout.custom_pop_guanli;
        }
    }
}
