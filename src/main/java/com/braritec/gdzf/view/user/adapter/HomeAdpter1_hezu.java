/*
 * Binds a list of SmartHomeResult result beans into RecyclerView rows inflated from item_home1,
 * turning raw string codes into display text, colours and visibility. onCreateViewHolder inflates
 * a row, and ViewHolder looks up its child views once. onBindViewHolder then fills every field
 * from the bean at the given position. Because holders are recycled, each bind first calls
 * setVisiableTrue to re-show views that some type branches hide, and only then applies per-item
 * changes. Row taps go to the OnItemClick listener set through setOnItemClick, when one is set.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.CornerLabelView;
import com.braritec.gdzf.view.Bean.SmartHomeResult;

import java.text.DecimalFormat;
import java.util.List;

public class HomeAdpter1_hezu extends RecyclerView.Adapter<HomeAdpter1_hezu.ViewHolder> {

  private LayoutInflater layoutInflater;
  Context context;
  DecimalFormat df = new DecimalFormat("0.000");
  /**
   * The field holds the caller's list reference itself. getItemCount reads it directly, so a null
   * list gives zero rows.
   */
  private List<SmartHomeResult.DataBean.ResultBean> list ;

  public HomeAdpter1_hezu(Context context, List<SmartHomeResult.DataBean.ResultBean> list) {
    this.context = context;
    this.list = list;
    // Built once from the constructor context and reused by every onCreateViewHolder call.
    layoutInflater = LayoutInflater.from(context);

  }

  @NonNull
  @Override
  public HomeAdpter1_hezu.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
    // passed so the layout's root parameters apply.
    return new HomeAdpter1_hezu.ViewHolder(layoutInflater.inflate(R.layout.item_home1, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull HomeAdpter1_hezu.ViewHolder viewHolder, int position) {

    // Must run before the type branches below. Types 5, 6 and 7 hide some of these views, and
    // without this reset a recycled holder would keep them hidden for a later item of another
    // type.
    setVisiableTrue(viewHolder);

    RequestOptions options = new RequestOptions()
        .placeholder(R.mipmap.image_null)//发起请求到下载成功过程中使用
        .error(R.mipmap.image_null)//url无效的时候使用
        .fallback(R.mipmap.image_null);//url为null的时候使用

    // The bean's image path is appended to AppValue.APP_URL. The options above supply image_null
    // while loading and on error.
    Glide.with(context).load(AppValue.APP_URL+list.get(position).getList_image()).apply(options).into(viewHolder.image);

    String rent_type = list.get(position).getRent_type();

    // Only "0" and "1" set text and colour. Any other non-empty value leaves whatever the recycled
    // holder last showed. An empty value hides the label, and a non-empty value shows it again.
    if(!TextUtils.isEmpty(rent_type)){
      viewHolder.tvZhengzu.setVisibility(View.VISIBLE);
      if(rent_type.equals("0")){
        viewHolder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        viewHolder.tvZhengzu.setText("整租");
      }
      if(rent_type.equals("1")){
        viewHolder.tvZhengzu.setText("合租");
        viewHolder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
      }

    }else {

      viewHolder.tvZhengzu.setVisibility(View.GONE);
    }

    viewHolder.tvNeighbourhood.setText(list.get(position).getName());
    // Area is shown with the square-metre sign. For type 7 this text is overwritten further down
    // with the parking location.
    viewHolder.tvPingmi.setText(list.get(position).getArea() + "㎡");
    // Joins the room, parlour and toilet counts. For example, 2, 1 and 1 give "2室1厅1卫".
    viewHolder.tvType.setText(list.get(position).getRoom()+"室"+list.get(position).getParlour()+"厅"+list.get(position).getToilet()+"卫");

    // height_level must be non-null. "1", "2" and "3" map to 低, 中 and 高, and any other value
    // leaves louceng empty so the text starts with "/". For example, level "2" with height_num
    // "18" shows "中/18层".
    String height_level = list.get(position).getHeight_level();
    String louceng = "";
    if (height_level.equals("1")) {
      louceng = "低";
    } else if (height_level.equals("2")) {
      louceng = "中";
    } else if (height_level.equals("3")) {
      louceng = "高";
    }

    viewHolder.tvLouceng.setText(louceng + "/" + list.get(position).getHeight_num() + "层");


    viewHolder.tvAddressName.setText(list.get(position).getLocal_name()+"·"+list.get(position).getTitle());

    // check_status must be non-null. Only "2" shows the imageBiaoqian badge, and every other value
    // hides it.
    if(list.get(position).getCheck_status().equals("2")){
      viewHolder.imageBiaoqian.setVisibility(View.VISIBLE);
    }else {
      viewHolder.imageBiaoqian.setVisibility(View.GONE);
    }


    // The distance string must parse as an int, or parseInt throws NumberFormatException. Below
    // 1000 it prints metres, so 850 gives "距我850m". Below 100000 it divides by 1000f, so 2500
    // gives "距我2.5km". At 100000 and above it prints "距我>100km".
    int disstance = Integer.parseInt(list.get(position).getDistance());
    if(disstance<1000){
      viewHolder.tvDistance.setText("距我"+disstance+"m");
    }else if(disstance<100000){
      viewHolder.tvDistance.setText("距我"+disstance/1000f+"km");

    }else {

      viewHolder.tvDistance.setText("距我>100km");
    }

    // type must be non-null. Codes 1 to 7 each set tvLeixing's text, background and colour. Any
    // other code leaves tvLeixing as the recycled holder last had it.
    String type = list.get(position).getType();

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

    }  else if (type.equals("4")) {

      viewHolder.tvLeixing.setText("民宿");
      viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
      viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));

    }else if (type.equals("5")) {

      viewHolder.tvLeixing.setText("写字楼");
      viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
      viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));

      // Types 5 and 6 hide the room layout text and its divider view2. setVisiableTrue restores
      // both on the next bind.
      viewHolder.tvType.setVisibility(View.GONE);
      viewHolder.view2.setVisibility(View.GONE);

    }else if (type.equals("6")) {

      viewHolder.tvLeixing.setText("商铺");
      viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
      viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));

      viewHolder.tvType.setVisibility(View.GONE);
      viewHolder.view2.setVisibility(View.GONE);

    }else if (type.equals("7")){
      viewHolder.tvLeixing.setText("车位");
      viewHolder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
      viewHolder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));

      String park_type = list.get(position).getPark_type();
      // Type 7 hides both dividers plus the layout and floor texts, leaving only the area slot,
      // which is reused below.
      viewHolder.view1.setVisibility(View.GONE);
      viewHolder.view2.setVisibility(View.GONE);
      viewHolder.tvType.setVisibility(View.GONE);
      viewHolder.tvLouceng.setVisibility(View.GONE);

      // park_type must be non-null. "1" shows 地上 and every other value shows 地下, replacing the
      // area text set earlier.
      if(park_type.equals("1")){
        viewHolder.tvPingmi.setText("地上");
      }else {
        viewHolder.tvPingmi.setText("地下");
      }
    }


    viewHolder.tvPrice.setText(list.get(position).getPrice());

    //判断显示VIP
    String vprice_set = list.get(position).getVprice_set();

    // vprice_set must be non-null. "0" hides the three VIP views, and "1" shows them with
    // vip_price. Any other value leaves them as the recycled holder had them.
    if(vprice_set.equals("0")){

      viewHolder.tvVipPrice.setVisibility(View.GONE);
      viewHolder.tv2VipPrice.setVisibility(View.GONE);
      viewHolder.llVip.setVisibility(View.GONE);
    }else if(vprice_set.equals("1")){

      viewHolder.tvVipPrice.setVisibility(View.VISIBLE);
      viewHolder.tv2VipPrice.setVisibility(View.VISIBLE);

      viewHolder.tvVipPrice.setText(list.get(position).getVip_price());
      viewHolder.llVip.setVisibility(View.VISIBLE);
    }


    // A null or empty description hides tvDes. The placeholder text set here is not seen while the
    // view is gone.
    if(TextUtils.isEmpty(list.get(position).getHouse_desc())){
      viewHolder.tvDes.setText("没有描述");
      viewHolder.tvDes.setVisibility(View.GONE);

    }else {

      viewHolder.tvDes.setVisibility(View.VISIBLE);
      viewHolder.tvDes.setText(list.get(position).getHouse_desc());

    }

    // Each bind sets a new listener, replacing the previous one. It reports the position this
    // holder was bound at, and does nothing while no OnItemClick is set.
    viewHolder.ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemClick != null) {
          onItemClick.onItemClick(position);
        }
      }
    });

  }

  @Override
  public int getItemCount() {
    if (list == null) {
      return 0;
    } else {
      return list.size();
    }
  }


  /**
   * Re-shows the four views that the type 5, 6 and 7 branches hide. It is called at the start of
   * every bind.
   */
  public void setVisiableTrue(ViewHolder viewHolder){
    viewHolder.view1.setVisibility(View.VISIBLE);
    viewHolder.view2.setVisibility(View.VISIBLE);
    viewHolder.tvType.setVisibility(View.VISIBLE);
    viewHolder.tvLouceng.setVisibility(View.VISIBLE);
  }


  protected class ViewHolder extends RecyclerView.ViewHolder {

    CornerLabelView cornerLabelView;
    private TextView tvDes;
    private TextView tvLeixing;
    private TextView tvDistance;
    private TextView tvAddressName;
    private ImageView image;
    private ImageView imageBiaoqian;
    private TextView tvNeighbourhood;
    private TextView tvPingmi;
    private TextView tvLouceng;
    private TextView tvAddress;
    private LinearLayout ll;
    private TextView tvPrice;
    private TextView tvVipPrice;
    private TextView tv2VipPrice;
    private TextView tvZhengzu;
    private TextView tvType;
    private TextView tvType2;
    View view1;
    View view2;
    LinearLayout llVip;
    private ImageView imagePlay;


    /**
     * Each child view is found once per inflated row, so later binds reuse these references
     * instead of searching the view tree again.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      tvDes = itemView.findViewById(R.id.tv_des_item_smarthous);
      tvLeixing = itemView.findViewById(R.id.tv_leixing_item_smarthous);
      tvDistance = itemView.findViewById(R.id.tv_dis_item_house3);
      tvAddressName = itemView.findViewById(R.id.tv_address_name_item_smarhous);
      image = itemView.findViewById(R.id.image_item_smarthous);
      imageBiaoqian = itemView.findViewById(R.id.image_biaoqian_item_smarthous);
      tvNeighbourhood = itemView.findViewById(R.id.tv_neighbourhood_item_smarthous);
      tvPingmi = itemView.findViewById(R.id.tv_pingmi_item_smarthous);
      tvLouceng = itemView.findViewById(R.id.tv_louceng_item_smarthous);
      tvAddress = itemView.findViewById(R.id.tv_address_item_smarthous);
      ll = itemView.findViewById(R.id.item2_smart_house);
      tvPrice = itemView.findViewById(R.id.tv_price_item_smarthous);
      tvVipPrice = itemView.findViewById(R.id.tv_vip_price_item_house);
      tv2VipPrice = itemView.findViewById(R.id.tv2_vip_price_item_house);
      tvZhengzu = itemView.findViewById(R.id.tv_zhengzu_item_house);
      tvType = itemView.findViewById(R.id.tv_type_item_smarthous);
      tvType2 = itemView.findViewById(R.id.tv_type2_item_smarthous);
      view1 = itemView.findViewById(R.id.view1_item_house1);
      view2 = itemView.findViewById(R.id.view2_item_house1);
      llVip = itemView.findViewById(R.id.ll_vip_item_house3);
      imagePlay = itemView.findViewById(R.id.image_play_item_home1);
    }
  }

  /**
   * Stays null until setOnItemClick is called. The click handler checks for null before using it.
   */
  OnItemClick onItemClick;

  public void setOnItemClick(OnItemClick onItemClick) {
    this.onItemClick = onItemClick;
  }

  public interface OnItemClick {
    void onItemClick(int postion);
  }

}
