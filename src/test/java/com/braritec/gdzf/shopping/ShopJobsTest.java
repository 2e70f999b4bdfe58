/*
 * Covers the shop's tasks through its screens: browsing and searching goods, choosing options and
 * filling the cart, checkout with an address and coupon, payment results, order tabs, delivery,
 * returns, reviews, addresses and coupons. Each test seeds the stub `Store` with `buyer()`,
 * `good()`, `order()` or direct API `call`s, drives screens with `tap`, `tapWords` and `type`, and
 * follows started intents into the next screen. Because server answers arrive asynchronously, most
 * checks poll with `waitFor`, either on screen text or on `Store` rows. The private helpers at the
 * end find views by text, pick goods options in the options dialog, and build an unpaid order from
 * the cart and open its checkout.
 */
package com.braritec.gdzf.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.main.fragment.ShoppingFragment;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.dialog.AddYouhuiquanDialog_Good;
import com.braritec.gdzf.view.httpresult.LikeGoodsBean;
import com.braritec.gdzf.view.httpresult.OrderListResult;
import com.braritec.gdzf.view.user.activity.AddressActivity;
import com.braritec.gdzf.view.user.activity.AddressAddActivity;
import com.braritec.gdzf.view.user.activity.AfterSaleActivity;
import com.braritec.gdzf.view.user.activity.DeliveryDetailActivity;
import com.braritec.gdzf.view.user.activity.GoodsListActivity;
import com.braritec.gdzf.view.user.activity.MyOrdersActivity;
import com.braritec.gdzf.view.user.activity.OrderDetailActivity;
import com.braritec.gdzf.view.user.activity.PaySuccessActivity;
import com.braritec.gdzf.view.user.activity.PaySuccessActivity_hezu;
import com.braritec.gdzf.view.user.activity.PinglunActivity_Good;
import com.braritec.gdzf.view.user.activity.QuanActivity_hezu;
import com.braritec.gdzf.view.user.activity.RefundActivity;
import com.braritec.gdzf.view.user.activity.RefundDetailActivity;
import com.braritec.gdzf.view.user.adapter.LikeGoodsGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.MyOrdersAdpter;
import com.braritec.gdzf.view.user.dialog.AddAddressDialog_hezu;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import com.braritec.gdzf.view.user.shopcar.activity.ShopCarActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One test per job of the shop, driven through its screens against the server's replacement. */
public class ShopJobsTest extends ShopTestBase {

    @Test
    public void shopShowsGoodsAndSearchFindsThem() {
        ShoppingFragment shop = show(new ShoppingFragment());
        View root = shop.getView();
        GridView hot = root.findViewById(R.id.gv_shopping);
        // The hot-goods grid fills only after the server answers, so the test waits for all six
        // cells.
        waitFor(() -> hot.getAdapter().getCount() == 6);

        EditText search = root.findViewById(R.id.et_search_shopping);
        search.setText("沙发");
        // The search runs on the keyboard's search action, not on a button. It opens the goods
        // list with the typed word as the `key` extra.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = started(shop.getActivity());
        assertEquals("沙发", next.getStringExtra("key"));

        // Starting the list with the very intent the shop fired checks that the extra alone drives
        // the search.
        GoodsListActivity list = start(GoodsListActivity.class, next);
        GridView found = list.findViewById(R.id.grid_good_list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // The cell is built straight from the adapter, so its texts can be read without a layout
        // pass.
        View cell = found.getAdapter().getView(0, null, found);
        assertEquals("懒人沙发", text(cell, R.id.tv_name_good_search));
        assertEquals("399", text(cell, R.id.tv_price_good_search));
    }

    @Test
    public void leavingTheShopBeforeItsGoodsArriveDoesNotCrash() {
        ShoppingFragment shop = show(new ShoppingFragment());
        // `commitNow` removes the fragment at once, before the server answers.
        shop.getFragmentManager().beginTransaction().remove(shop).commitNow();   // left before the page answers
        // Waits one second of real time so the late answer arrives after the view is gone. The
        // test passes as long as nothing throws.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void aGoodWithoutAVipPriceKeepsItsCellAndHidesOnlyTheVipPrice() {
        ArrayList<LikeGoodsBean> goods = new ArrayList<>();
        // The bean is read with Gson from the same JSON the stub stores, so the cell gets the
        // good's real fields.
        goods.add(new Gson().fromJson(good("收纳箱三件套"), LikeGoodsBean.class));   // vip_set "0"
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gets the cell from the adapter with no convert view, inside a fresh `GridView`, so it is
        // newly inflated and bound.
        View cell = new LikeGoodsGridViewAdapter(host, goods).getView(0, null, new GridView(host));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_item_like_good).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.tv_vip_item_like_good).getVisibility());
    }

    @Test
    public void aGoodFoundAndAnOrderOpenByTheWordsOfTheirRows() {
        JsonObject user = buyer();
        JsonObject lamp = good("北欧简约落地灯");
        order(user, lamp, "1");
        GoodsListActivity list = start(GoodsListActivity.class, intent(GoodsListActivity.class).putExtra("key", "落地灯"));
        // Waits on the grid's laid-out children rather than the adapter count, because `tapWords`
        // needs a view on screen to tap.
        waitFor(() -> ((GridView) list.findViewById(R.id.grid_good_list)).getChildCount() == 1);
        tapWords(list.findViewById(R.id.grid_good_list), "北欧简约落地灯");
        Intent detail = started(list);
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the good through the `id` extra.
        assertEquals(id(lamp), detail.getStringExtra("id"));

        MyOrdersActivity orders = start(MyOrdersActivity.class, intent(MyOrdersActivity.class));
        waitFor(() -> count(orders, R.id.recycle_my_orders) == 1);
        // The order row is found by its item-count text. Tapping it opens the order detail screen.
        tapWords(orders.findViewById(R.id.recycle_my_orders), "共2件商品");
        assertEquals(OrderDetailActivity.class.getName(), started(orders).getComponent().getClassName());
    }

    @Test
    public void anOrderOfOneGoodOpensByItsRow() {
        JsonObject one = order(buyer(), good("智能门锁"), "3");
        JsonObject shown = new JsonObject();
        // Copies only the order-level fields the list shows. The stored row itself becomes the
        // single `child_item`, which gives the adapter an order with exactly one good.
        for (String k : new String[]{"order_num", "delivery_num", "status"}) {
            shown.add(k, one.get(k));
        }
        JsonArray items = new JsonArray();
        items.add(one);
        shown.add("child_item", items);
        ArrayList<OrderListResult.DataBean.ResultBean> rows = new ArrayList<>();
        rows.add(new Gson().fromJson(shown, OrderListResult.DataBean.ResultBean.class));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new MyOrdersAdpter(host, rows));
        // Setting the list as content view attaches it to the window, which `row()` and the click
        // need.
        host.setContentView(list);
        tap(row(list, 0), R.id.ll_single_good_item_my_order);
        Intent detail = started(host);
        // A null `detail` means the tap opened no screen, and this message says so instead of a
        // bare null failure.
        assertNotNull("tapping the row opens nothing", detail);
        assertEquals(str(one, "order_num"), detail.getStringExtra("orderNum"));
    }

    @Test
    public void goodsOptionsArePickedAndTheCartMakesAnOrder() {
        buyer();
        JsonObject bedding = good("纯棉四件套");
        GoodDetailActivity detail = start(GoodDetailActivity.class, intent(GoodDetailActivity.class).putExtra("id", id(bedding)));
        waitFor(() -> "纯棉四件套".equals(text(detail, R.id.tv_name_good_detail)));
        // Opening the cart before anything is added sets up the cart screen that must later reload
        // on its own.
        tap(detail, R.id.tv_car_good_detail);             // the cart control: the cart, empty yet
        ShopCarActivity car = start(ShopCarActivity.class, started(detail));
        waitFor(() -> car.findViewById(R.id.tv_null_shop_car).getVisibility() == View.VISIBLE);

        chooseGreyLarge(detail, R.id.tv_arrs_good_detail); // a choice only shows as chosen
        // The first use of the options dialog only records the choice: two pieces of grey 1.8m,
        // and nothing is put in the cart yet.
        assertEquals("已选：灰色,1.8m ×2", text(detail, R.id.tv_arrs_good_detail));
        chooseGreyLarge(detail, R.id.tv_add_car_good_detail); // the add-to-cart control puts it into the cart
        // The cart was opened earlier and is not restarted, so its row appearing shows it reloads
        // on the add event.
        waitFor(() -> count(car, R.id.recycle_shop_car) == 1); // the open cart reloads on MessageAddGoodToShopCar
        assertEquals(1, Store.table("shop_car").size());
        View carRow = row(car, R.id.recycle_shop_car, 0);
        assertEquals("属性：灰色,1.8m", text(carRow, R.id.tv_sku_item_shop_car));
        tap(carRow, R.id.tv_select_item_shop_car);
        // Selecting the row totals 329 per piece times 2 pieces, which gives ¥658.00.
        assertEquals("¥658.00", text(car, R.id.tv_price_shop_car));
        tap(car, R.id.tv_ok_shop_car);
        // The started intent is caught inside the `waitFor` lambda, which can assign only through
        // an effectively final holder, hence the one-element array.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = started(car)) != null);     // the order screen opens on the server's reply
        Intent order = started[0];
        assertEquals(1, Store.table("shop_orders").size());
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // A new order opens with status "1", the unpaid state.
        assertEquals("1", order.getStringExtra("status"));
        // The ordered good leaves the cart once the order is created.
        waitFor(() -> count(car, R.id.recycle_shop_car) == 0);
    }

    @Test
    public void goodsOptionsDialogReadsOverThePage() {
        buyer();
        GoodDetailActivity detail = start(GoodDetailActivity.class, intent(GoodDetailActivity.class).putExtra("id", id(good("纯棉四件套"))));
        waitFor(() -> "纯棉四件套".equals(text(detail, R.id.tv_name_good_detail)));
        tap(detail, R.id.tv_arrs_good_detail);
        View arrs = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("arrs")).getView();
        // An opaque background keeps the page from showing through the dialog.
        assertTrue("the page doesn't show through", arrs.getBackground() != null
                && arrs.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        int word = ((android.widget.TextView) arrs.findViewById(R.id.tv_ok_good_arrs_dialog)).getCurrentTextColor();
        // Red and green channels both below 128 mean the confirm text is dark enough to read on
        // the white background.
        assertTrue("确定 reads dark on white", android.graphics.Color.red(word) < 128 && android.graphics.Color.green(word) < 128);
    }

    @Test
    public void anOrderGetsAnAddressAndACouponPaysUnpaidAndIsCancelled() {
        JsonObject user = buyer();
        JsonObject lamp = good("北欧简约落地灯");
        call(user, "Api/Member/setDelivery", "name", "张三", "phone", "13900001111", "pid", "110000", "cid", "110100",
                "aid", "110105", "area", "幸福路1号");
        // Takes the coupon kind whose `cost` is "10", so the checkout has exactly one usable
        // coupon worth 10.
        call(user, "Api/Orders/getCoupon", "id", id(Store.find("shop_coupon_kinds", "cost", "10")));
        String orderNum = orderFromTheCart(user, lamp);
        OrderDetailActivity order = checkout(orderNum);
        waitFor(() -> "张三".equals(text(order, R.id.tv_name_order_sure)));
        waitFor(() -> count(order, R.id.recycle_order_detail) == 1);
        // The coupon count is shown as the hint of the discount field, not its text, until a
        // coupon is picked.
        waitFor(() -> "可用优惠券1张".contentEquals(((android.widget.TextView) order.findViewById(R.id.tv_price_actual_youhui_order_sure)).getHint()));
        tap(order, R.id.ll_youhuiquan_order_detail);
        View quan = ((DialogFragment) order.getSupportFragmentManager().findFragmentByTag("quan")).getView();
        tap(row(quan, R.id.recycle_add_youhuiquan_dialog, 0), R.id.ll_item_shop_quan);
        // Picking the coupon replaces the hint with the discount, shown as "-¥10".
        assertEquals("-¥10", text(order, R.id.tv_price_actual_youhui_order_sure));

        tap(order, R.id.tv12_order_detail);                // pay (the stand-in answers unpaid)
        // The payment reply is a failure, so a toast reports it and the order keeps status "1".
        waitFor(() -> "支付服务暂不可用，订单未支付".equals(toast()));
        assertEquals("1", str(Store.table("shop_orders").get(0), "status"));

        tap(order, R.id.tv11_order_detail);                // cancel
        waitFor(order::isFinishing);
        // Cancelling sets the stored status to "0" and closes the checkout.
        assertEquals("0", str(Store.table("shop_orders").get(0), "status"));
        OrderDetailActivity cancelled = start(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("orderNum", orderNum).putExtra("status", "0"));
        // The reopened cancelled order builds the address from the region names of `aid` 110105
        // followed by the street, which gives "北京市朝阳区幸福路1号".
        waitFor(() -> "北京市朝阳区幸福路1号".equals(text(cancelled, R.id.tv_address_order_sure)));   // the order keeps its receiver
        assertEquals("张三", text(cancelled, R.id.tv_name_order_sure));
    }

    @Test
    public void paymentQueriesAnswerFromTheStoredOrders() {
        JsonObject user = buyer();
        JsonObject paid = order(user, good("智能门锁"), "2");          // paid, as the shop marks it
        // `pay_type` is a static field, so this value stays set for later tests in the same
        // process. It tells the result screen to ask about a shop order.
        com.braritec.gdzf.AppValue.pay_type = "Orders";
        PaySuccessActivity shop = start(PaySuccessActivity.class, intent(PaySuccessActivity.class)
                .putExtra("kind", "1").putExtra("out_request_no", str(paid, "order_num")));
        // Order status "2" counts as paid, so the result screen shows the amount with two decimals
        // and "元".
        waitFor(() -> "1998.00元".equals(text(shop, R.id.tv_jine_pay_sucess)));

        // The top-up request creates a pay order with the number the result screen then looks up.
        String topUp = call(user, "Api/Member/rechargeMoneyByAli", "money", "50").getAsJsonObject("data").get("order_num").getAsString();
        PaySuccessActivity_hezu unpaid = start(PaySuccessActivity_hezu.class, intent(PaySuccessActivity_hezu.class)
                .putExtra("kind", "1").putExtra("type", "point").putExtra("out_request_no", topUp));
        waitFor(() -> "支付失败".equals(text(unpaid, R.id.tv_title_pay_success)));
        // Until the pay order's `status` is "1" the result reads "支付失败". After the change, a fresh
        // screen shows "50.00元".
        Store.find("pay_orders", "out_trade_no", topUp).addProperty("status", "1");   // paid, as the payment service tells
        PaySuccessActivity_hezu topped = start(PaySuccessActivity_hezu.class, intent(PaySuccessActivity_hezu.class)
                .putExtra("kind", "1").putExtra("type", "point").putExtra("out_request_no", topUp));
        waitFor(() -> "50.00元".equals(text(topped, R.id.tv_jine_pay_sucess)));
    }

    @Test
    public void myOrdersTrackADeliveryConfirmReceiptAndDeleteAnOrder() {
        JsonObject user = buyer();
        JsonObject sent = order(user, good("智能门锁"), "3");
        order(user, good("香薰加湿器"), "4");
        MyOrdersActivity orders = start(MyOrdersActivity.class, intent(MyOrdersActivity.class));
        // The default tab lists both orders, status 3 and status 4. The "待收货" tab lists only the
        // status-3 one.
        waitFor(() -> count(orders, R.id.recycle_my_orders) == 2);
        tap(orders, R.id.tv3_my_orders);                   // 待收货
        waitFor(() -> count(orders, R.id.recycle_my_orders) == 1);

        OrderDetailActivity detail = start(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("orderNum", str(sent, "order_num")).putExtra("delivery_num", "SF1003").putExtra("status", "3"));
        waitFor(() -> "张三".equals(text(detail, R.id.tv_name_order_sure)));
        // The delivery control starts the tracking screen. Its intent is replayed to start it, and
        // it lists two traces whose first names the waybill given in `delivery_num`.
        tap(detail, R.id.tv32_order_detail);
        DeliveryDetailActivity delivery = start(DeliveryDetailActivity.class, started(detail));
        waitFor(() -> count(delivery, R.id.recycle_delivery_detail) == 2);
        assertEquals("快件运输中，运单号 SF1003", text(row(delivery, R.id.recycle_delivery_detail, 0), R.id.tv_content_item_delivery_detail));

        // Each order row holds its goods in a nested list, so `row` lays out both the outer row
        // and the inner one before the confirm-receipt button is tapped.
        View group = row((RecyclerView) row(orders, R.id.recycle_my_orders, 0).findViewById(R.id.recycle_item_my_good_orders), 0);
        tap(group, R.id.tv33_item_my_order);               // 确认收货
        waitFor(() -> "已确认收货".equals(toast()));
        long reloaded = System.currentTimeMillis() + 1000; // the tab's reload answers before the next tab is asked
        waitFor(() -> System.currentTimeMillis() > reloaded && count(orders, R.id.recycle_my_orders) == 0);
        // Confirming receipt moves the order from status 3 to 4. The "待收货" tab then empties, and
        // the "已完成" tab shows both orders.
        assertEquals("4", str(sent, "status"));

        tap(orders, R.id.tv4_my_orders);                   // 已完成: delete an order
        waitFor(() -> count(orders, R.id.recycle_my_orders) == 2);
        tap(row((RecyclerView) row(orders, R.id.recycle_my_orders, 0).findViewById(R.id.recycle_item_my_good_orders), 0),
                R.id.tv43_item_my_order);
        View sure = ((DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("delete")).getView();
        tap(sure, R.id.tv_ok_dialog);
        // Confirming in the dialog tagged "delete" removes the stored order, and the tab reloads
        // to one row.
        waitFor(() -> Store.table("shop_orders").size() == 1);
        waitFor(() -> count(orders, R.id.recycle_my_orders) == 1);
    }

    @Test
    public void anOrderOfThreeGoodsAtNinePointNineShowsItsTotalAsTwentyNinePointSeven() {
        JsonObject user = buyer();
        JsonObject sent = order(user, good("智能门锁"), "3");
        // `price` and `num` are set on the stored row before any screen loads it. As doubles, 9.9
        // times 3 is 29.700000000000003, so both screens must show the total rounded to 29.7.
        sent.addProperty("price", "9.9");
        sent.addProperty("num", "3");
        MyOrdersActivity orders = start(MyOrdersActivity.class, intent(MyOrdersActivity.class));
        waitFor(() -> count(orders, R.id.recycle_my_orders) == 1);
        assertEquals("¥29.7", text(row(orders, R.id.recycle_my_orders, 0), R.id.tv_price_item_my_good_orders));

        OrderDetailActivity detail = start(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("orderNum", str(sent, "order_num")).putExtra("delivery_num", "SF1003").putExtra("status", "3"));
        waitFor(() -> "张三".equals(text(detail, R.id.tv_name_order_sure)));
        assertEquals("29.7", text(detail, R.id.tv_price_good_order_sure));
    }

    @Test
    public void aTabKeepsItsOwnOrdersWhenAnotherTabAnswersLate() {
        JsonObject user = buyer();
        MyOrdersActivity orders = start(MyOrdersActivity.class, intent(MyOrdersActivity.class));
        long loaded = System.currentTimeMillis() + 1000;    // 全部 answers: no orders yet
        // Waits one second of real time and for the empty view, so the first "全部" answer has
        // arrived before any orders exist.
        waitFor(() -> System.currentTimeMillis() > loaded && orders.findViewById(R.id.tv_null_my_orders).getVisibility() == View.VISIBLE);
        order(user, good("智能门锁"), "3");
        order(user, good("香薰加湿器"), "4");
        tap(orders, R.id.tv3_my_orders);                   // 待收货
        waitFor(() -> count(orders, R.id.recycle_my_orders) == 1);
        // Both clicks skip `tap`, so the looper is neither advanced nor drained between them and
        // the "全部" request is still pending when "待收货" is chosen.
        orders.findViewById(R.id.tv1_my_orders).performClick();   // 全部 asks again; before it answers,
        orders.findViewById(R.id.tv3_my_orders).performClick();   // 待收货 is chosen again
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        // One row means the late "全部" answer, which holds two orders, did not overwrite the "待收货"
        // tab.
        assertEquals(1, count(orders, R.id.recycle_my_orders));
    }

    @Test
    public void aReturnIsAskedWithAReasonListedAndCancelledAndAGoodIsReviewed() {
        JsonObject user = buyer();
        JsonObject lock = good("智能门锁");
        JsonObject done = order(user, lock, "4");
        OrderListResult.DataBean.ResultBean.ChildItemBean item = new OrderListResult.DataBean.ResultBean.ChildItemBean();
        for (String k : new String[]{"id", "order_num", "delivery_num", "content", "num", "price", "vprice", "vip_set", "user_vip", "sku"}) {
            try {
                // Calls each `String` setter by name, upper-casing only the first letter, so
                // `delivery_num` maps to `setDelivery_num`. Missing fields are set to "", and a
                // missing setter fails the test.
                item.getClass().getMethod("set" + Character.toUpperCase(k.charAt(0)) + k.substring(1), String.class).invoke(item, str(done, k));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        ArrayList<OrderListResult.DataBean.ResultBean.ChildItemBean> items = new ArrayList<>();
        items.add(item);
        RefundActivity refund = start(RefundActivity.class, intent(RefundActivity.class)
                .putExtra("kind", "2").putExtra("status", "4").putExtra("list", items));
        tap(refund, R.id.ll_refund_reason_refund);
        View reasons = ((DialogFragment) refund.getSupportFragmentManager().findFragmentByTag("reason")).getView();
        // Row 2 of the reason dialog carries "商品质量问题", which is then shown on the form.
        tap(row(reasons, R.id.recycle_refund_reason_dialog, 2), R.id.tv_item_refund_reason);
        assertEquals("商品质量问题", text(refund, R.id.tv_refund_reason_refund));
        tap(refund, R.id.tv_select_all_refund);
        tap(refund, R.id.tv_ok_refund);
        waitFor(refund::isFinishing);
        // Asking for a return moves the order from status 4 to 5.
        assertEquals("5", str(done, "status"));

        AfterSaleActivity afterSale = start(AfterSaleActivity.class, intent(AfterSaleActivity.class));
        waitFor(() -> count(afterSale, R.id.recycle_after_sale) == 1);
        RefundDetailActivity detail = start(RefundDetailActivity.class, intent(RefundDetailActivity.class)
                .putExtra("orderNum", str(done, "order_num")).putExtra("delivery_num", str(done, "delivery_num")).putExtra("status", "1"));
        waitFor(() -> "商品质量问题".equals(text(detail, R.id.tv_reason_refund_detail)));
        assertEquals("申请退货中", text(detail, R.id.tv_progress_refund_detail));
        tap(detail, R.id.tv_cancle_refund_detail);
        waitFor(detail::isFinishing);
        // Cancelling the return puts the order back to status 4 and marks the after-sale row with
        // `order_status` "0". The open after-sale list is polled until it shows that.
        assertEquals("4", str(done, "status"));
        waitFor(() -> count(afterSale, R.id.recycle_after_sale) == 1
                && "0".equals(str(Store.table("shop_after_sales").get(0), "order_status")));

        PinglunActivity_Good review = start(PinglunActivity_Good.class, intent(PinglunActivity_Good.class).putExtra("id", id(lock)));
        type(review.getWindow().getDecorView(), R.id.et_add_good_pinglun, "开锁很快，推荐");
        tap(review, R.id.tv_send_good_pinglun);
        // The posted review appears in the same screen's list, so it reloads after sending.
        waitFor(() -> count(review, R.id.recycle_pinglun_good) == 1);
        assertEquals("开锁很快，推荐", text(row(review, R.id.recycle_pinglun_good, 0), R.id.tv_content_item_pinglun));
    }

    @Test
    public void addressesAreAddedListedEditedMadeDefaultAndDeleted() {
        JsonObject user = buyer();
        AddressAddActivity add = start(AddressAddActivity.class, intent(AddressAddActivity.class).putExtra("isAdd", true));
        View form = add.getWindow().getDecorView();
        type(form, R.id.et_name_add_address, "李四");
        type(form, R.id.et_phone_add_address, "13911112222");
        type(form, R.id.et_address_add_address, "科技路8号");
        // Each try opens the region picker and confirms whatever it shows. It repeats until the
        // region field is filled, because the picker's lists may still be loading.
        waitFor(() -> {                                    // the region picker (its lists load in the background)
            tap(add, R.id.ll_address_add_address);
            tap(textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            return !text(add, R.id.tv_address_add_address).isEmpty();
        });
        assertEquals("北京市北京市朝阳区", text(add, R.id.tv_address_add_address));
        tap(add, R.id.tv_ok_add_address);
        // Waits for the screen to close or for any toast, so the next assertion reports the actual
        // toast on failure instead of the wait timing out.
        waitFor(() -> add.isFinishing() || toast() != null && !toast().isEmpty());
        assertEquals("添加成功", toast());
        // The second address is added through the API with no `pid` or `cid`, only `aid`.
        call(user, "Api/Member/setDelivery", "name", "王五", "phone", "13922223333", "aid", "110105", "area", "幸福路2号");

        AddressActivity list = start(AddressActivity.class, intent(AddressActivity.class));
        waitFor(() -> count(list, R.id.recycle_address) == 2);
        tap(row(list, R.id.recycle_address, 1), R.id.tv_set_first_item_address);
        // Making row 1 the default sets `checked` to "1" on the second stored address.
        waitFor(() -> "1".equals(str(Store.table("delivery_addresses").get(1), "checked")));
        waitFor(() -> count(list, R.id.recycle_address) == 2);

        tap(row(list, R.id.recycle_address, 0), R.id.tv_edit_item_address);
        AddressAddActivity edit = start(AddressAddActivity.class, started(list));
        // The edit screen starts from the list's intent and loads the stored name before it is
        // changed.
        waitFor(() -> "李四".equals(text(edit, R.id.et_name_add_address)));
        type(edit.getWindow().getDecorView(), R.id.et_name_add_address, "李四四");
        tap(edit, R.id.tv_ok_add_address);
        waitFor(edit::isFinishing);
        assertEquals("李四四", str(Store.table("delivery_addresses").get(0), "name"));
        // After the edit the list reloads with the new name in row 0 and still two rows.
        waitFor(() -> count(list, R.id.recycle_address) == 2 && "李四四".equals(text(row(list, R.id.recycle_address, 0), R.id.tv_name_item_address)));

        tap(row(list, R.id.recycle_address, 0), R.id.tv_delete_item_address);
        View sure = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("delete")).getView();
        // Deleting through the dialog tagged "delete" leaves one stored address and one row.
        tap(sure, R.id.tv_ok_dialog);
        waitFor(() -> Store.table("delivery_addresses").size() == 1);
        waitFor(() -> count(list, R.id.recycle_address) == 1);
    }

    @Test
    public void anAddressAddedByItsWordsAtCheckoutIsPickedAndSentWithThePayment() {
        JsonObject user = buyer();
        call(user, "Api/Member/setDelivery", "name", "张三", "phone", "13900001111", "aid", "110105", "area", "幸福路1号");
        JsonObject lamp = good("北欧简约落地灯");
        OrderDetailActivity order = checkout(orderFromTheCart(user, lamp));
        waitFor(() -> "张三".equals(text(order, R.id.tv_name_order_sure)));
        // Opens the address list by tapping the label text, not a view id.
        tapWords(order.getWindow().getDecorView(), "收货地址");
        AddressActivity list = start(AddressActivity.class, started(order));
        tapWords(list.getWindow().getDecorView(), "添加收货地址");
        AddressAddActivity add = start(AddressAddActivity.class, started(list));
        View form = add.getWindow().getDecorView();
        type(form, R.id.et_name_add_address, "李四");
        type(form, R.id.et_phone_add_address, "13911112222");
        type(form, R.id.et_address_add_address, "科技路8号");
        waitFor(() -> {                                    // the region picker (its lists load in the background)
            tapWords(form, "所在地区");
            tap(textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            return !text(add, R.id.tv_address_add_address).isEmpty();
        });
        tap(add, R.id.tv_ok_add_address);
        waitFor(() -> count(list, R.id.recycle_address) == 2);
        // Tapping the new address's name in row 1 picks it. The list closes, and the checkout
        // shows the picked name.
        tapWords(row(list, R.id.recycle_address, 1), "李四");
        assertTrue(list.isFinishing());
        assertEquals("李四", text(order, R.id.tv_name_order_sure));
        tap(order, R.id.tv12_order_detail);                // pay (the stand-in answers unpaid)
        waitFor(() -> "支付服务暂不可用，订单未支付".equals(toast()));
        // The payment request carries the picked address, so the stored order's `delivery_id` is
        // that of 李四's address.
        assertEquals(id(Store.find("delivery_addresses", "name", "李四")), str(Store.table("shop_orders").get(0), "delivery_id"));
    }

    @Test
    public void theAddressDialogShowsItsWords() {
        Bundle args = new Bundle();
        args.putString("content", "请填写房屋的新地址");
        // The dialog's only input is the `content` argument, which it shows as is.
        View shown = dialog(new AddAddressDialog_hezu(), args);
        assertEquals("请填写房屋的新地址", text(shown, R.id.tv_content_address_dialog));
    }

    @Test
    public void couponsAreTakenAndListedByState() {
        JsonObject user = buyer();
        Bundle args = new Bundle();
        args.putString("id", id(good("北欧简约落地灯")));
        View take = dialog(new AddYouhuiquanDialog_Good(), args);
        waitFor(() -> count(take, R.id.recycle_add_youhuiquan_dialog) == 2);
        // The dialog lists two coupon kinds for the good, and row 1 is taken.
        tap(row(take, R.id.recycle_add_youhuiquan_dialog, 1), R.id.ll_item_shop_quan);
        waitFor(() -> "领取成功".equals(toast()));

        QuanActivity_hezu coupons = start(QuanActivity_hezu.class, intent(QuanActivity_hezu.class));
        waitFor(() -> count(coupons, R.id.recycle_quan) == 1);
        // The taken coupon is the one with price 20, which matches the kind in row 1.
        assertEquals("20", text(row(coupons, R.id.recycle_quan, 0), R.id.tv_price_item_coupon));
        // Marking the coupon used in the store does not change the open list. Tapping the "已使用"
        // tab reloads it, and it shows the coupon there.
        Store.table("coupons").get(0).addProperty("used", "1");
        assertEquals("已使用", text(coupons, R.id.tv_used_quan));
        tap(coupons, R.id.tv_used_quan);
        waitFor(() -> count(coupons, R.id.recycle_quan) == 1);
        assertNotNull(user);
    }

    /** The TextView showing that text under root. */
    private static View textView(View root, String text) {
        // `contentEquals` compares against any `CharSequence`, including styled text, where
        // `equals` would fail for text that is not a plain `String`.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the specification dialog with the control, picks 灰色 and 1.8m, two pieces, and confirms. */
    private static void chooseGreyLarge(GoodDetailActivity detail, int control) {
        // The control opens the dialog tagged "arrs". Both the options control and the add-to-cart
        // control show the same dialog.
        tap(detail, control);
        View arrs = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("arrs")).getView();
        View list = arrs.findViewById(R.id.recycle_arrs_dialog);
        // Tag 0 of row 0 and tag 1 of row 1 are the grey and 1.8m choices.
        tap(tag(row(list, 0), 0));                         // 灰色
        tap(tag(row(list, 1), 1));                         // 1.8m
        // The price shown for this option set is 329, the unit price behind the cart total of 658.
        assertEquals("329", text(arrs, R.id.tv_price_good_arrs));
        // One press on the plus control raises the count from 1 to 2, giving the "×2" shown
        // afterwards.
        tap(arrs, R.id.tv_jia_good_arrs_dialog);
        tap(arrs, R.id.tv_ok_good_arrs_dialog);
    }

    /** The tag at index in a specification row of SelectGoodArrsDialog. */
    private static View tag(View specRow, int index) {
        ViewGroup tags = specRow.findViewById(R.id.loTagsMutiple);
        // Fails with an assertion when a row has too few tags, instead of returning null.
        assertTrue(tags.getChildCount() > index);
        return tags.getChildAt(index);
    }

    /** One of the good in the cart, ordered: the order's number. */
    private static String orderFromTheCart(JsonObject user, JsonObject good) {
        // Puts one piece into the cart and orders the cart's first row. The cart must be empty
        // beforehand so that row is the one just added.
        call(user, "Api/Orders/addShopCar", "gid", id(good), "sku_id", id(good) + "-1", "num", "1");
        return call(user, "Api/Orders/createOrder", "ids", id(Store.table("shop_car").get(0)))
                .getAsJsonObject("data").get("order_num").getAsString();
    }

    /** The checkout of an unpaid order, as the cart opens it. */
    private static OrderDetailActivity checkout(String orderNum) {
        // Opens the order detail screen with the order number and status "1", as the cart does for
        // a new unpaid order.
        return start(OrderDetailActivity.class, intent(OrderDetailActivity.class)
                .putExtra("orderNum", orderNum).putExtra("status", "1"));
    }
}
