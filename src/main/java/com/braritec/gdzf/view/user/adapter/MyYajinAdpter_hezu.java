/*
 * Binds deposit records into item_my_yajin rows for a RecyclerView. onBindViewHolder fills the
 * contract, deposit, name and date fields, hands the nested listing to setRoomInfo, then turns the
 * status, bstatus and apply status codes into a label and a style. The isFangdong flag, fixed at
 * construction, picks which of two label sets and apply-code meanings is used. Three optional
 * callbacks, registered through setters, receive status taps, accept or reject taps and
 * question-mark taps. Each is null-checked at click time. Holders are recycled, so every bind
 * resets the visibility and colour it may have changed on an earlier item.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.YajinResult;

import java.util.List;

/**
 * Keeps one deposit list and one role flag for its whole life; no method here replaces the list
 * after construction.
 */
public class MyYajinAdpter_hezu extends RecyclerView.Adapter<MyYajinAdpter_hezu.ViewHolder> {

    /**
     * The caller's list is held by reference and must be non-null. Changes to it reach the screen
     * only after the caller notifies RecyclerView.
     */
    private List<YajinResult.DataBean.ResultBean> list;
    Context context;
    /**
     * True labels each row with the tenant's deposit and tenant name; false labels it as the
     * user's own deposit with the landlord's name. It also selects which status-to-label mapping
     * onBindViewHolder uses.
     */
    boolean isFangdong = false;
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater layoutInflater;

    public MyYajinAdpter_hezu(Context context, List<YajinResult.DataBean.ResultBean> list, boolean isFangdong) {
        this.context = context;
        this.list = list;
        this.isFangdong = isFangdong;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the XML root's layout params apply while
        // RecyclerView attaches the view itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_my_yajin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Only the final row shows the bottom spacer; with three items only position 2 gets it.
        // The GONE branch matters because a recycled holder may have been the last row before.
        if (position == list.size() - 1) {
            holder.viewBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewBottom.setVisibility(View.GONE);
        }

        // A row tap calls ClickUtils.isClickAllowed and performs no other action.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickUtils.isClickAllowed();
            }
        });
        holder.llYuanyin.setVisibility(View.GONE);

        //0无效1正常2已续签3同意退还
        holder.llOkNo.setVisibility(View.VISIBLE);


        // Joins the location name and title with a middle dot, e.g. local name A and title B give
        // "A·B".
        holder.tvAddress.setText(list.get(position).getLocal_name() + "·" + list.get(position).getTitle());
        holder.tvYajin.setText(list.get(position).getMoney());

        // String concatenation appends three zeros before formatting, so a getTime() of 1700000000
        // becomes "1700000000000", a value 1000 times larger.
        String times = list.get(position).getTime() + "" + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(times));
        holder.tvName.setText(list.get(position).getName());

        holder.tvContractId.setText(list.get(position).getContract_num());

        // getContent() must be non-null, since setRoomInfo reads its fields directly.
        setRoomInfo(list.get(position).getContent(), holder, position);

        // Default dark text colour; branches below that need white text override it, and other
        // branches rely on this reset after recycling.
        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));

        // Both optional rows start hidden on every bind, and only specific apply codes below
        // reveal them again. A reused holder therefore never keeps rows from its previous item.
        holder.llYuanyin.setVisibility(View.GONE);
        holder.llOkNo.setVisibility(View.GONE);
        holder.tvYuanyin.setTextColor(context.getResources().getColor(R.color.color_3333));

        if (isFangdong) {
            // Both codes are compared with equals called on them, so they must be non-null. A
            // status outside "0" to "4" leaves the label text and background untouched by this
            // bind.
            String status = list.get(position).getStatus();
            String bstatus = list.get(position).getBstatus();


            holder.tvTitle.setText("房客押金：");
            holder.tvNameDongke.setText("租户姓名：");

            // Invalid: white text on a dark filled background.
            if (status.equals("0")) {
                holder.tvStatus.setText("无效");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));

            } else if (status.equals("1")) {

                // "正常" (normal) is only a baseline that a bstatus of "1" to "5" overwrites. For
                // example, status "1" with bstatus "3" shows "未到期" in the orange outline style.
                // Any other bstatus keeps "正常" with the reset dark colour.
                holder.tvStatus.setText("正常");
                if (bstatus.equals("1")) {
                    holder.tvStatus.setText("待确认");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                } else if (bstatus.equals("2")) {
                    holder.tvStatus.setText("已确认");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                } else if (bstatus.equals("3")) {
                    holder.tvStatus.setText("未到期");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                } else if (bstatus.equals("4")) {
                    // On this side bstatus "4" is shown as "未申请" (not applied) in outline style.
                    // The tenant branch shows the same code as an action.
                    holder.tvStatus.setText("未申请");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                } else if (bstatus.equals("5")) {
                    holder.tvStatus.setText("已毁约");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                }

            } else if (status.equals("2")) {
                // Renewed: same dark filled style as invalid and returned.
                holder.tvStatus.setText("已续签");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
            } else if (status.equals("3")) {
                // The label starts as "同意退还" (agree to return) in filled orange style, and may
                // then be changed by the apply record's own status code.
                holder.tvStatus.setText("同意退还");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_orange_linear));

                // Without an apply record the row keeps the baseline label and the reason row
                // stays hidden.
                if (list.get(position).getApply() != null) {
                    //1同意退还2已同意3未退还4联系客服
                    String status2 = list.get(position).getApply().getStatus();
                    // status2 must be non-null because equals is called on it; reason and
                    // send_money go straight into text views.
                    String reason = list.get(position).getApply().getReason();
                    String usemoney = list.get(position).getApply().getSend_money();
                    // Apply code "1" keeps the baseline label, so only codes "2" to "4" change
                    // what the row shows.
                    if (status2.equals("1")) {
                        holder.tvStatus.setText("同意退还");
                    } else if (status2.equals("2")) {
                        // Codes "2" and "3" differ only in label; both reveal the reason row with
                        // the apply's reason and send_money.
                        holder.tvStatus.setText("已同意");
                        holder.llYuanyin.setVisibility(View.VISIBLE);
                        holder.tvYuanyin.setText(reason);
                        holder.tvKouPrice.setText(usemoney);
                    } else if (status2.equals("3")) {
                        holder.tvStatus.setText("未退还");
                        holder.llYuanyin.setVisibility(View.VISIBLE);
                        holder.tvYuanyin.setText(reason);
                        holder.tvKouPrice.setText(usemoney);
                    } else if (status2.equals("4")) {
                        // Code "4" switches to the dark outline style and also renames the amount
                        // title to "冻结押金" (frozen deposit). This is the only place where the title
                        // depends on apply data.
                        holder.tvStatus.setText("联系客服");
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                        holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_black_333333));


                        holder.tvTitle.setText("冻结押金：");

                        holder.llYuanyin.setVisibility(View.VISIBLE);
                        holder.tvYuanyin.setText(reason);
                        holder.tvKouPrice.setText(usemoney);
                    }
                } else {
                    // Repeats the hidden state already set by the reset above, so both paths
                    // without reason data end the same way.
                    holder.llYuanyin.setVisibility(View.GONE);
                }
            } else if (status.equals("4")) {
                // Returned: dark filled style, with no apply data consulted.
                holder.tvStatus.setText("已退还");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
            }

        } else {
            // The tenant-side branch uses the same status and bstatus codes as the landlord side,
            // but with partly different labels and apply codes "0" to "4".
            holder.tvTitle.setText("我的押金：");
            holder.tvNameDongke.setText("房东姓名：");
            // As in the landlord branch, both codes must be non-null.
            String status = list.get(position).getStatus();
            String bstatus = list.get(position).getBstatus();

            if (status.equals("0")) {
                holder.tvStatus.setText("无效");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));

            } else if (status.equals("1")) {
                holder.tvStatus.setText("正常");
                if (bstatus.equals("1")) {
                    holder.tvStatus.setText("待确认");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                } else if (bstatus.equals("2")) {
                    holder.tvStatus.setText("已确认");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                } else if (bstatus.equals("3")) {
                    holder.tvStatus.setText("未到期");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                } else if (bstatus.equals("4")) {
                    // Unlike the landlord side, bstatus "4" here reads "申请退还" (apply for return)
                    // in the filled orange style, marking it as something to tap. The status
                    // listener receives this exact text.
                    holder.tvStatus.setText("申请退还");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_orange_linear));
                } else if (bstatus.equals("5")) {
                    holder.tvStatus.setText("已毁约");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                    holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_orange_linear));
                }

            } else if (status.equals("2")) {
                holder.tvStatus.setText("已续签");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
            } else if (status.equals("3")) {
                // "待退还" (awaiting return) is the baseline that apply codes "0", "1", "2" and "4"
                // replace or restate. Code "3" keeps it.
                holder.tvStatus.setText("待退还");

                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_orange_linear));
                if (list.get(position).getApply() != null) {
                    //0无效1已申请2待退还
                    String status2 = list.get(position).getApply().getStatus();
                    String reason = list.get(position).getApply().getReason();
                    String usemoney = list.get(position).getApply().getSend_money();
                    // Apply code "0" restyles the row as invalid, with a white-on-dark look.
                    if (status2.equals("0")) {
                        holder.tvStatus.setText("无效");
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                        holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
                    } else if (status2.equals("1")) {
                        holder.tvStatus.setText("已申请");
                    } else if (status2.equals("2")) {
                        // Apply code "2" is the only case in either branch that makes llOkNo
                        // visible. It also fills the reason and send_money.
                        holder.tvStatus.setText("待退还");
                        holder.llYuanyin.setVisibility(View.VISIBLE);
                        holder.llOkNo.setVisibility(View.VISIBLE);
                        holder.tvKouPrice.setText(usemoney);
                        holder.tvYuanyin.setText(reason);
                    } else if (status2.equals("3")) {
                        // Code "3" shows the reason row but keeps llOkNo hidden and leaves the
                        // baseline label.
                        holder.llYuanyin.setVisibility(View.VISIBLE);
                        holder.llOkNo.setVisibility(View.GONE);
                        holder.tvKouPrice.setText(usemoney);
                        holder.tvYuanyin.setText(reason);
                    } else if (status2.equals("4")) {
                        // Code "4" mirrors the landlord case: outline style, "联系客服" (contact
                        // customer service), reason row shown, and the title renamed to frozen
                        // deposit.
                        holder.llYuanyin.setVisibility(View.VISIBLE);
                        holder.llOkNo.setVisibility(View.GONE);
                        holder.tvStatus.setText("联系客服");
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_3333));
                        holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_kuang15_black_333333));
                        holder.tvKouPrice.setText(usemoney);
                        holder.tvYuanyin.setText(reason);

                        holder.tvTitle.setText("冻结押金：");
                    }
                } else {
                    // Matches the reset state, so an apply-less status "3" shows only the label.
                    holder.llYuanyin.setVisibility(View.GONE);
                }

            } else if (status.equals("4")) {
                // Returned: dark filled style.
                holder.tvStatus.setText("已退还");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_fff));
                holder.tvStatus.setBackground(context.getDrawable(R.drawable.bg_corner15_black_333333));
            }
        }
        // The listener gets the label currently displayed rather than the raw codes. Renaming any
        // label string therefore changes what the handler receives. position is the one captured
        // at bind time.
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusClick != null) {
                    statusClick.OnStatusClick(position, holder.tvStatus.getText().toString(), list.get(position).getId());
                }
            }
        });

        // The reject control reports the record id with "0".
        holder.tvJuejue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okNoClick != null) {
                    okNoClick.OnOkNoClick(list.get(position).getId(), "0");
                }
            }
        });

        // The accept control reports the same id with "1"; the listener tells the two apart only
        // by this string.
        holder.tvTongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okNoClick != null) {
                    okNoClick.OnOkNoClick(list.get(position).getId(), "1");
                }
            }
        });

        // The question-mark icon carries no row data; the callback takes no arguments.
        holder.imageWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wenHaoClick != null) {
                    wenHaoClick.OnWenHaoClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The result always equals list.size(): 0 for an empty list, the size otherwise. A null
        // list would throw here.
        int count = 0;
        if (list.size() == 0) {
            return 0;
        } else {
            count = list.size();
        }
        return count;
    }

    /**
     * Fills the listing half of the row from the nested content bean. Every code field read here
     * must be non-null because equals is called on each.
     */
    private void setRoomInfo(YajinResult.DataBean.ResultBean.ContentBean bean, ViewHolder holder, int position) {

        // The image path is appended directly to AppValue.APP_URL with no separator added, so the
        // path must already join correctly onto the base.
        Glide.with(context).load(AppValue.APP_URL + bean.getList_image()).into(holder.imageViewRoom);

        // Only "0" hides and "1" shows the verification badge; any other value leaves its
        // visibility as it was.
        if (bean.getCheck_status().equals("0")) {
            holder.imageRenzheng.setVisibility(View.GONE);
        } else if (bean.getCheck_status().equals("1")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        }

        holder.tvRoomName.setText(bean.getName());

        String room_type = bean.getType();

        // Rent type "0" shows "整租" (whole rent) and "1" shows "合租" (shared rent), each in its own
        // colour.
        if (bean.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        } else if (bean.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }

        // Appends the square-metre sign, e.g. area "45" shows "45㎡".
        holder.tvMianji.setText(bean.getArea() + "㎡");
        // Room, parlour and toilet counts become one string, e.g. 2, 1, 1 give "2室1厅1卫".
        holder.tvShiweiting.setText(bean.getRoom() + "室" + bean.getParlour() + "厅" + bean.getToilet() + "卫");

        // Levels "1", "2" and "3" map to low, middle and high. With height_level "2" and
        // height_num "12" the text reads "中/12层"; an unmatched level gives "/12层".
        String height_level = bean.getHeight_level();
        String level = "";
        if (height_level.equals("1")) {
            level = "低";
        } else if (height_level.equals("2")) {
            level = "中";
        } else if (height_level.equals("3")) {
            level = "高";
        }
        holder.tvLouceng.setText(level + "/" + bean.getHeight_num() + "层");
        // All four layout views are re-shown before the type branch, because types 5 to 7 hide
        // some of them and the holder may have shown such a type before.
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
        holder.viewMianji.setVisibility(View.VISIBLE);


        // Each room type sets its own label, outline drawable and colour. A type outside "1" to
        // "7" leaves tvLeixing as the previous binding left it.
        if (room_type.equals("1")) {//住宅
            holder.tvLeixing.setText("住宅");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
        } else if (room_type.equals("2")) {//公寓
            holder.tvLeixing.setText("公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
        } else if (room_type.equals("3")) {//长租公寓
            holder.tvLeixing.setText("长租公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
        } else if (room_type.equals("4")) {//民宿
            holder.tvLeixing.setText("民宿");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
        } else if (room_type.equals("5")) {//写字楼
            holder.tvLeixing.setText("写字楼");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));

            // Office space drops the room-layout text and its divider but keeps area and floor.
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        } else if (room_type.equals("6")) {//商铺
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));

            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        } else if (room_type.equals("7")) {//车位
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));

            // park_type must be non-null. "1" means above ground and any other value means below
            // ground. Either way the area view is reused for this text, so the real area is not
            // shown for parking.
            String park_type = bean.getPark_type();

            holder.viewMianji.setVisibility(View.GONE);

            holder.viewShiweiting.setVisibility(View.GONE);

            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);

            if (park_type.equals("1")) {//地上
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }

        holder.tvPrice.setText(bean.getPrice());
        // Type "4" prices per day and every other type per month. The VIP suffix follows the same
        // split through string resources.
        if (room_type.equals("4")) {//民宿
            holder.tv2Price.setText("/天");
            holder.tv2VipPrice.setText(R.string.vip_day);
        } else {
            holder.tv2Price.setText("/月");
            holder.tv2VipPrice.setText(R.string.vip_month);
        }

        // Only "0" hides the VIP price and its suffix; any other value shows vip_price.
        if (bean.getVprice_set().equals("0")) {
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);

        } else {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);

            holder.tvVipPrice.setText(bean.getVip_price());
        }
    }

    /**
     * Stays null until setOnStatusClick is called; taps before that do nothing.
     */
    StatusClick statusClick;

    public void setOnStatusClick(StatusClick statusClick) {
        this.statusClick = statusClick;
    }

    /**
     * position is the adapter position at bind time, status is the displayed label text, and id is
     * the record id.
     */
    public interface StatusClick {
        void OnStatusClick(int position, String status, String id);
    }

    /**
     * Null until setOnOkNoClick is called; accept and reject taps are ignored while it is null.
     */
    OkNoClick okNoClick;

    public void setOnOkNoClick(OkNoClick okNoClick) {
        this.okNoClick = okNoClick;
    }

    /**
     * status is "1" for accept and "0" for reject, as sent by the two listeners in
     * onBindViewHolder.
     */
    public interface OkNoClick {
        void OnOkNoClick(String id, String status);
    }

    /**
     * Null until setOnWenHaoClick is called; question-mark taps are ignored while it is null.
     */
    WenHaoClick wenHaoClick;

    public void setOnWenHaoClick(WenHaoClick wenHaoClick) {
        this.wenHaoClick = wenHaoClick;
    }

    public interface WenHaoClick {
        void OnWenHaoClick();
    }


    /**
     * Looks up the row's child views once per inflated layout, so each bind only reads fields.
     * Every id used by onBindViewHolder must exist in item_my_yajin; otherwise its field is null
     * and binding throws.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        TextView tvStatus;
        RoundedImageView imageViewRoom;
        ImageView imageRenzheng;
        TextView tvZhengzu;
        TextView tvRoomName;
        TextView tvMianji;
        View viewMianji;
        TextView tvShiweiting;
        View viewShiweiting;
        TextView tvLouceng;
        TextView tvAddress;
        TextView tvLeixing;
        TextView tvPrice;
        TextView tv2Price;
        TextView tvVipPrice;
        TextView tv2VipPrice;
        TextView tvYajin;
        TextView tvName;
        TextView tvTime;
        TextView tvContractId;
        LinearLayout llVipPrice;
        RecyclerView recyclerView;
        View viewBottom;
        TextView tvTitle;
        TextView tvKouPrice;
        TextView tvYuanyin;
        TextView tvJuejue;
        TextView tvTongyi;
        ImageView imageWenhao;
        TextView tvDistance;
        LinearLayout llYuanyin;
        LinearLayout llOkNo;
        LinearLayout ll1;
        LinearLayout ll2;

        TextView tvNameDongke;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll_item_yajin);
            tvStatus = itemView.findViewById(R.id.tv_status_item_yajin);
            imageViewRoom = itemView.findViewById(R.id.image_room_item_yajin);
            imageRenzheng = itemView.findViewById(R.id.image_renzheng_item_yajin);
            tvZhengzu = itemView.findViewById(R.id.tv_zhengzu_item_yajin);
            tvRoomName = itemView.findViewById(R.id.tv_name_item_yajin);
            tvMianji = itemView.findViewById(R.id.tv_pingmi_item_yajin);
            viewMianji = itemView.findViewById(R.id.view_pingmi_item_yajin);
            tvShiweiting = itemView.findViewById(R.id.tv_shiweiting_item_yajin);
            viewShiweiting = itemView.findViewById(R.id.view_shiweiting_item_yajin);
            tvLouceng = itemView.findViewById(R.id.tv_louceng_item_yajin);
            tvAddress = itemView.findViewById(R.id.tv_address_item_yajin);
            tvLeixing = itemView.findViewById(R.id.tv_leixing_item_yajin);
            tvPrice = itemView.findViewById(R.id.tv_price_item_yajin);
            tv2Price = itemView.findViewById(R.id.tv2_price_item_yajin);
            tvVipPrice = itemView.findViewById(R.id.tv_vip_pricie_item_yajin);
            tv2VipPrice = itemView.findViewById(R.id.tv2_vip_pricie_item_yajin);
            tvYajin = itemView.findViewById(R.id.tv_yajin_item_yajin);
            tvName = itemView.findViewById(R.id.tv_name2_item_yajin);
            tvTime = itemView.findViewById(R.id.tv_time_item_yajin);
            tvContractId = itemView.findViewById(R.id.tv_id_contact_item_yajin);
            llVipPrice = itemView.findViewById(R.id.ll_vip_price_item_yajin);
            viewBottom = itemView.findViewById(R.id.view_bottom_item_my_yajin);

            tvTitle = itemView.findViewById(R.id.tv_title_item_my_yajin);
            tvKouPrice = itemView.findViewById(R.id.tv_kou_item_my_yajin);
            tvYuanyin = itemView.findViewById(R.id.tv_kou_yuanyin_item_my_yajin);
            tvJuejue = itemView.findViewById(R.id.tv_jujue_item_my_yajin);
            tvTongyi = itemView.findViewById(R.id.tv_tongyi_item_my_yajin);
            imageWenhao = itemView.findViewById(R.id.image_wenhao_item_my_yajin);

            llYuanyin = itemView.findViewById(R.id.ll_yuanyin_item_my_yajin);
            llOkNo = itemView.findViewById(R.id.ll_ok_no_item_my_yajin);

            ll1 = itemView.findViewById(R.id.ll1_item_my_yajin);
            ll2 = itemView.findViewById(R.id.ll2_item_my_yajin);

            tvNameDongke = itemView.findViewById(R.id.tv_name_dongke_item_yajin);
        }
    }

}
