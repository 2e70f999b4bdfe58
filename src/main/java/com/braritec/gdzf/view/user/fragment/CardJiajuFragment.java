/*
 * Renders one product card from a HouseLifeBean: image, price, an optional VIP price, and a tap
 * that opens GoodDetailActivity for that product. newInstance stores the position and the bean in
 * the fragment arguments, and onCreated reads them back, binds the views and loads the image with
 * Glide. Keeping the data in arguments rather than in constructor fields lets the card rebuild
 * itself when the system recreates the fragment.
 */
package com.braritec.gdzf.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.view.httpresult.ShoppingMainPageResult;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CardJiajuFragment extends BaseFragment {

    RoundedImageView imageGood;
    TextView tvPrice,tvVipPrice;
    LinearLayout llCard;

    int positon;
    ShoppingMainPageResult.DataBean.HouseLifeBean houseLifeBean;
    ImageView imageLab;

    /**
     * onCreated reads "position" and "bean" from these arguments without a null check, so cards
     * must be created through this factory rather than the constructor.
     */
    public static CardJiajuFragment newInstance(int position, ShoppingMainPageResult.DataBean.HouseLifeBean houseLifeBean) {
        Bundle args = new Bundle();
        args.putInt("position",position);
        args.putSerializable("bean",houseLifeBean);
        CardJiajuFragment fragment = new CardJiajuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreated(@Nullable Bundle bundle) {
        super.onCreated(bundle);
        setContentView(R.layout.fragment_card_jiaju);
        Bundle arguments = getArguments();
        positon = arguments.getInt("position");
        // Bundle.get returns Object, so the bean is cast back to HouseLifeBean; the key must match
        // the one written in newInstance.
        houseLifeBean = (ShoppingMainPageResult.DataBean.HouseLifeBean) arguments.get("bean");

        imageGood = findViewById(R.id.image_good_jiaju_card);
        tvPrice = findViewById(R.id.tv_price_jiaju_card);
        tvVipPrice = findViewById(R.id.tv_vip_price_jiaju_card);
        llCard = findViewById(R.id.ll_card_jiaju);

        //图片使用glide显示
        Glide.with(getActivity())
                .load(AppValue.APP_URL+houseLifeBean.getList_image())
                .apply(AppManager.requestOptions)
                .into(imageGood);

        tvPrice.setText(houseLifeBean.getPrice());

        // vip_set decides the VIP price line: "0" hides it, "1" shows vprice, and any other value
        // leaves the visibility the layout declares.
        String vip_set = houseLifeBean.getVip_set();
        if (vip_set.equals("0")){
            tvVipPrice.setVisibility(View.GONE);
        }else if (vip_set.equals("1")){
            tvVipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(houseLifeBean.getVprice());
        }

        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                // GoodDetailActivity receives the product through the "id" extra; getContext() is
                // the hosting activity, which starts the detail screen.
                intent.putExtra("id",houseLifeBean.getId());
                getContext().startActivity(intent);
            }
        });

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }
}
