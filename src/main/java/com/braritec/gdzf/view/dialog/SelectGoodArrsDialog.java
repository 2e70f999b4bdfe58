/*
 * Bottom-anchored dialog that lets the user pick one value for each product attribute and a
 * quantity, then posts the choice on the EventBus and closes. Its arguments supply a serialized
 * GoodArrsBean under "bean", an add flag under "add" and an image path under "image". onCreateView
 * copies the bean's attribute names, value lists and SKU records into its own lists, builds the
 * adapter rows and restores any earlier selection. listIndex keeps the chosen value index per
 * attribute. Once every attribute has a value, the values are joined with commas and matched
 * against each SKU's property_value, which sets the price, VIP price, stock label and the quantity
 * cap maxNum.
 */
package com.braritec.gdzf.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.GoodArrsBean;
import com.braritec.gdzf.view.Bean.SkuNameBean;
import com.braritec.gdzf.view.Bean.SkuValueBean;
import com.braritec.gdzf.view.httpresult.GoodDetailResult;
import com.braritec.gdzf.view.user.adapter.GoodArrsAdpter;
import com.braritec.gdzf.view.user.message.MessageGoodArrsSelect;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectGoodArrsDialog extends DialogFragment {
    ImageView imageClose;
    RecyclerView recycleArrs;

    LinearLayout llArrs;

    TextView tvJia;
    TextView tvJian;
    TextView tvNum;
    TextView tvOk;
    TextView tvPrice;
    TextView tvKuCun;
    TextView tvArrs;
    TextView tv1VipPrice;
    TextView tv2VipPrice;

    GoodArrsAdpter goodArrsAdpter;
    GoodArrsBean goodArrsBean;
    RoundedImageView imageGood;

    String id = "";
    String sku_id = "";
    String strContent = "";
    /**
     * n is the chosen quantity, never below 1; maxNum is the stock cap, and 0 turns the plus
     * button into a no-op.
     */
    int n = 1;
    int maxNum = 0;

    String price = "";
    String vipPrice = "";
    String strKuCun = "";
    String imageUrl = "";
    /**
     * Parallel to sku_name: sku_value.get(i) lists the selectable values of attribute i, in the
     * order the adapter shows them.
     */
    private List<List<String>> sku_value = new ArrayList<>();
    private List<String> sku_name = new ArrayList<>();
    private List<GoodDetailResult.DataBean.SkuBean> sku = new ArrayList<>();

    List<List<SkuValueBean>> listValue = new ArrayList<>();
    List<SkuNameBean> listName = new ArrayList<>();
    /**
     * One entry per attribute name, holding the chosen value index or -1 while that attribute is
     * still unchosen.
     */
    List<Integer> listIndex = new ArrayList<>();
    /**
     * Filled only from the bean's stored selection and handed to the adapter, while clicks update
     * listIndex instead.
     */
    List<Integer> listIndex2 = new ArrayList<>();
    /**
     * Copied from the "add" argument and passed back unchanged in the posted message.
     */
    String isAddToCar = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss; only the close image or a successful OK
        // tap does.
        setCancelable(false);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_select_good_arrs, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(dialogView);

        Window window = dialog.getWindow();
        // The window sits at the bottom edge with no decor padding and spans the full screen
        // width.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background and shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // 添加动画
        View view = inflater.inflate(R.layout.fragment_dialog_select_good_arrs, container, false);

        imageClose = view.findViewById(R.id.image_close_good_arrs_dialog);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        llArrs = view.findViewById(R.id.ll_arrs_dialog);
        recycleArrs = view.findViewById(R.id.recycle_arrs_dialog);
        recycleArrs.setLayoutManager(new LinearLayoutManager(getContext()));
        tvJia = view.findViewById(R.id.tv_jia_good_arrs_dialog);

        tvJian = view.findViewById(R.id.tv_jian_good_arrs_dialog);
        tvNum = view.findViewById(R.id.tv_num_good_arrs_dialog);
        tvOk = view.findViewById(R.id.tv_ok_good_arrs_dialog);
        tvPrice = view.findViewById(R.id.tv_price_good_arrs);
        tvKuCun = view.findViewById(R.id.tv_kucun_good_arrs);
        tvArrs = view.findViewById(R.id.tv_arrs_good_arrs);
        tv1VipPrice = view.findViewById(R.id.tv1_vip_price_good_arrs);
        tv2VipPrice = view.findViewById(R.id.tv2_vip_price_good_arrs);
        imageGood = view.findViewById(R.id.image_arrs_dialot);
        tvNum.setText(n + "");
        tvJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With zero stock the quantity cannot rise; otherwise it rises by one up to
                // maxNum, e.g. maxNum 3 stops n at 3.
                if (maxNum == 0) {
                    return;
                }
                if (n < maxNum) {
                    n = n + 1;
                    tvNum.setText(n + "");
                }
            }
        });
        tvJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (n > 1) {
                    n = n - 1;
                    tvNum.setText(n + "");
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Products that have SKU records need every attribute chosen; products without
                // them post only id, flag, quantity and stock.
                if (sku.size() != 0) {
                    int size = listIndex.size();
                    boolean isOk = true;
                    for (int i = 0; i < size; i++) {
                        // The first unchosen attribute stops the check, and its name is appended
                        // to the toast prompt.
                        if (listIndex.get(i) == -1) {
                            String str = goodArrsBean.getSku_name().get(i);
                            isOk = false;
                            Toast.makeText(getContext(), "请选择商品" + str, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    if (isOk) {
                        strContent = "";
                        // Joins the chosen values in attribute order, e.g. values
                        // [["Red","Blue"],["S","M"]] with listIndex [1,0] give "Blue,S".
                        int size1 = sku_value.size();
                        for (int i = 0; i < size1; i++) {
                            if (i == 0) {
                                strContent = sku_value.get(i).get(listIndex.get(i));
                            } else {
                                strContent = strContent + "," + sku_value.get(i).get(listIndex.get(i));
                            }
                        }
                        int skuSize = sku.size();
                        for (int j = 0; j < skuSize; j++) {
                            // An exact string comparison, so both the attribute order and the
                            // comma separator must match the SKU's property_value.
                            if (strContent.equals(sku.get(j).getProperty_value())) {
                                sku_id = sku.get(j).getId();
                                break;
                            }
                        }
                    }
                    // A message is posted only with a non-empty sku_id; while no SKU string has
                    // matched, the tap leaves the dialog open.
                    if (!TextUtils.isEmpty(sku_id)) {
                        MessageGoodArrsSelect messageGoodsDetail = new MessageGoodArrsSelect();
                        messageGoodsDetail.setId(id);
                        messageGoodsDetail.setIsAddToCar(isAddToCar);
                        // The list object itself goes into the message, not a copy.
                        messageGoodsDetail.setListIndex(listIndex);
                        messageGoodsDetail.setSku_id(sku_id);
                        messageGoodsDetail.setContent(strContent);
                        // The quantity is read from the label, which every change to n also
                        // updates.
                        messageGoodsDetail.setNum(tvNum.getText().toString());
                        messageGoodsDetail.setMaxNum(maxNum + "");
                        EventBus.getDefault().post(messageGoodsDetail);
                        dismissAllowingStateLoss();
                    }
                } else {
                    MessageGoodArrsSelect messageGoodsDetail = new MessageGoodArrsSelect();
                    messageGoodsDetail.setId(id);
                    messageGoodsDetail.setIsAddToCar(isAddToCar);
                    messageGoodsDetail.setNum(tvNum.getText().toString());
                    messageGoodsDetail.setMaxNum(maxNum + "");
                    EventBus.getDefault().post(messageGoodsDetail);
                    dismissAllowingStateLoss();
                }
            }
        });
        // Without arguments no adapter is created and the views keep their layout defaults.
        Bundle bundle = getArguments();
        if (null != bundle) {
            sku_value.clear();
            sku_name.clear();
            sku.clear();
            listValue.clear();
            listName.clear();
            listIndex.clear();
            goodArrsBean = (GoodArrsBean) bundle.getSerializable("bean");
            isAddToCar = bundle.getString("add");
            imageUrl = bundle.getString("image");
            id = goodArrsBean.getId();
            // The bean's maxNum must be an integer string, or parseInt throws
            // NumberFormatException.
            maxNum = Integer.parseInt(goodArrsBean.getMaxNum());
            tvKuCun.setText(maxNum + "");
            tvPrice.setText(goodArrsBean.getPrice());
            String vipPrice = (goodArrsBean.getVipPrice());
            // An empty or null VIP price hides both VIP labels.
            if (TextUtils.isEmpty(vipPrice)) {
                tv1VipPrice.setVisibility(View.GONE);
                tv2VipPrice.setVisibility(View.GONE);
            } else {
                tv2VipPrice.setVisibility(View.VISIBLE);
                tv1VipPrice.setVisibility(View.VISIBLE);
                tv2VipPrice.setText(vipPrice);
            }
            // The image path is appended to the AppValue.APP_URL prefix and loaded with the shared
            // request options.
            Glide.with(getContext()).load(AppValue.APP_URL + imageUrl).apply(AppManager.requestOptions).into(imageGood);
            // All three lists are copied only when the bean has value lists; otherwise they stay
            // empty and no attribute rows appear.
            if (goodArrsBean.getSku_value() != null) {
                sku_value.addAll(goodArrsBean.getSku_value());
                sku_name.addAll(goodArrsBean.getSku_name());
                sku.addAll(goodArrsBean.getSku());
            }
            int size = sku_value.size();
            // Each attribute's values become unchecked SkuValueBean rows for the adapter.
            for (int i = 0; i < size; i++) {
                List<SkuValueBean> listA = new ArrayList<>();
                int size1 = sku_value.get(i).size();
                for (int j = 0; j < size1; j++) {
                    SkuValueBean skuValueBean = new SkuValueBean();
                    skuValueBean.setName(sku_value.get(i).get(j));
                    skuValueBean.setChecked(false);
                    listA.add(skuValueBean);
                }
                listValue.add(listA);
            }
            int size1 = sku_name.size();
            listIndex.clear();
            // Every attribute starts unchosen at -1, so the OK check requires a pick for each one.
            for (int i = 0; i < size1; i++) {
                SkuNameBean skuNamenBean = new SkuNameBean();
                skuNamenBean.setChecked(false);
                skuNamenBean.setName(sku_name.get(i));
                listName.add(skuNamenBean);
                listIndex.add(-1);
            }
            // The bean's stored selection holds value indices as strings; when present it replaces
            // listIndex and fills listIndex2, then restores the matching SKU's price and stock.
            List<String> listIndex1 = new ArrayList<>();
            listIndex1.addAll(goodArrsBean.getListIndex());
            if (listIndex1.size() != 0) {
                listIndex2.clear();
                listIndex.clear();
                String str = "";
                for (int i = 0; i < listIndex1.size(); i++) {
                    listIndex2.add(Integer.parseInt(listIndex1.get(i)));
                    listIndex.add(Integer.parseInt(listIndex1.get(i)));
                    int size0 = listIndex.size();
                    // The join is rebuilt after each index is added, so after the last pass str
                    // covers every attribute, e.g. ["0","1"] gives the first value of attribute 0
                    // and the second of attribute 1.
                    for (int s = 0; s < size0; s++) {
                        if (s == 0) {
                            str = sku_value.get(0).get(listIndex.get(0));
                        } else {
                            str = str + "," + sku_value.get(s).get(listIndex.get(s));
                        }
                    }
                }
                int skuSize = sku.size();
                for (int m = 0; m < skuSize; m++) {
                    if (str.equals(sku.get(m).getProperty_value())) {
                        tvPrice.setText(sku.get(m).getPrice());
                        // A vip_set of "0" hides the VIP price; any other value shows the SKU's
                        // v_price.
                        if (sku.get(m).getVip_set().equals("0")) {
                            tv1VipPrice.setVisibility(View.GONE);
                            tv2VipPrice.setVisibility(View.GONE);
                        } else {
                            tv1VipPrice.setVisibility(View.VISIBLE);
                            tv2VipPrice.setVisibility(View.VISIBLE);
                            tv2VipPrice.setText(sku.get(m).getV_price());
                        }
                        maxNum = Integer.parseInt(sku.get(m).getNum());
                        tvArrs.setText(str);
                        tvKuCun.setText(sku.get(m).getNum());
                        break;
                    }
                }
            }
            // The adapter reports clicks back through the listener set below.
            goodArrsAdpter = new GoodArrsAdpter(getContext(), listValue, listName, listIndex2);
            recycleArrs.setAdapter(goodArrsAdpter);
            // Without attributes the whole attribute section is hidden and the summary text
            // cleared.
            if (listValue.size() == 0) {
                llArrs.setVisibility(View.GONE);
                tvArrs.setText("");
            } else {
                llArrs.setVisibility(View.VISIBLE);
                // The prompt appears only when no earlier selection was restored, since a restore
                // already wrote the matched text.
                if (listIndex1.size() == 0) {
                    tvArrs.setText("请选择商品属性");
                }
            }
            goodArrsAdpter.setOnLabClickListner(new GoodArrsAdpter.OnLabClickListner() {
                @Override
                public void onLabClickListner(int position, int index) {
                    // position is the attribute row and index the chosen value within it, stored
                    // before the completeness check.
                    listIndex.set(position, index);
                    int size = listIndex.size();
                    boolean isOk = true;
                    for (int i = 0; i < size; i++) {
                        if (listIndex.get(i) == -1) {
                            isOk = false;
                            break;
                        }
                    }
                    // Price and stock refresh only once every attribute has a value; a partial
                    // selection leaves the labels as they were.
                    if (isOk) {
                        String str = "";
                        for (int k = 0; k < size; k++) {
                            if (k == 0) {
                                str = sku_value.get(k).get(listIndex.get(k));
                            } else {
                                str = str + "," + sku_value.get(k).get(listIndex.get(k));
                            }
                        }
                        int skuSize = sku.size();
                        for (int m = 0; m < skuSize; m++) {
                            if (str.equals(sku.get(m).getProperty_value())) {
                                tvPrice.setText(sku.get(m).getPrice());
                                if (sku.get(m).getVip_set().equals("0")) {
                                    tv1VipPrice.setVisibility(View.GONE);
                                    tv2VipPrice.setVisibility(View.GONE);
                                } else {
                                    tv1VipPrice.setVisibility(View.VISIBLE);
                                    tv2VipPrice.setVisibility(View.VISIBLE);
                                    tv2VipPrice.setText(sku.get(m).getV_price());
                                }
                                maxNum = Integer.parseInt(sku.get(m).getNum());
                                // Clamps the quantity to the new stock, e.g. n 5 with stock 3
                                // becomes 3; with stock 0 n is left unchanged.
                                if (maxNum > 0 && n > maxNum) {
                                    n = maxNum;
                                    tvNum.setText(n + "");
                                }
                                tvArrs.setText(str);
                                tvKuCun.setText(sku.get(m).getNum());
                                break;
                            }
                        }

                    }
                }
            });
        }
        return view;
    }
}
