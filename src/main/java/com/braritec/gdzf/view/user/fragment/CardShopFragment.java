/*
 * Renders one product card from a NewFindBean with its image and name, and opens
 * GoodDetailActivity for that product on tap. newInstance puts the position and bean into the
 * arguments; onCreated reads them back, picks the card background from the position, loads the
 * image through Glide and binds the name and click listener. The position is used only to style
 * the first two cards differently from the rest.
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

public class CardShopFragment extends BaseFragment {

    RoundedImageView imageGood;
    TextView tvName;
    LinearLayout llCard;

    int positon;
    ShoppingMainPageResult.DataBean.NewFindBean newFindBean;
    ImageView imageLab;

    /**
     * onCreated reads "position" and "bean" without a null check, so cards must be created only
     * through this factory.
     */
    public static CardShopFragment newInstance(int position, ShoppingMainPageResult.DataBean.NewFindBean newFindBean) {

        Bundle args = new Bundle();
        args.putInt("position",position);
        args.putSerializable("bean",newFindBean);
        CardShopFragment fragment = new CardShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreated(@Nullable Bundle bundle) {
        super.onCreated(bundle);
        setContentView(R.layout.fragment_card_shop);
        Bundle arguments = getArguments();
        positon = arguments.getInt("position");
        newFindBean = (ShoppingMainPageResult.DataBean.NewFindBean) arguments.get("bean");

        imageGood = (RoundedImageView) findViewById(R.id.image_good_card_shop);
        imageLab = findViewById(R.id.image_good_card_shop);
        tvName = findViewById(R.id.tv_name_good_card_shop);
        llCard = findViewById(R.id.ll_good_card_shop);
        // Positions 0 and 1 get the bg_corner3_gray_f4 drawable; any other, for example position
        // 2, gets the color_fff resource, which getDrawable returns as a plain ColorDrawable.
        if (positon == 0 || positon == 1){
            llCard.setBackground(getResources().getDrawable(R.drawable.bg_corner3_gray_f4));
        }else {
            llCard.setBackground(getResources().getDrawable(R.color.color_fff));
        }

        //图片使用glide显示
        Glide.with(getActivity())
                .load(AppValue.APP_URL+newFindBean.getList_image())
                .apply(AppManager.requestOptions)
                .into(imageGood);

        // The name comes straight from the bean, with no check for an empty value.
        tvName.setText(newFindBean.getName());

        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                // The detail screen identifies the product by the "id" extra, the same key
                // CardJiajuFragment uses.
                intent.putExtra("id",newFindBean.getId());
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
