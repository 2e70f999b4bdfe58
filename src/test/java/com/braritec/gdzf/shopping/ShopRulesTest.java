/*
 * Runs the shop's buying and after-sale rules against the stubbed server and the real screens.
 * Each test creates a buyer and calls the API through inherited helpers, then checks message text,
 * result codes or rows in the shared Store tables. The goods and orders those helpers return are
 * the live rows, so fields read after a call show what the server changed. The screen tests start
 * an activity, wait until its list or dialog is filled, then tap and read toasts. Steps within a
 * test depend on earlier steps, because stock, cart rows, coupons and order state carry forward.
 */
package com.braritec.gdzf.shopping;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.gdzf.R;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.DeliveryDetailActivity;
import com.braritec.gdzf.view.user.activity.PinglunActivity_Good;
import com.braritec.gdzf.view.user.activity.RefundActivity;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import com.braritec.gdzf.view.user.shopcar.activity.ShopCarActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the shop's jobs rest on: stock, order states, after-sale, addresses, coupons, and the screens' checks. */
public class ShopRulesTest extends ShopTestBase {

    @Test
    public void stockSpecificationsAndOrderStatesAreKept() {
        JsonObject user = buyer();
        JsonObject sofa = good("懒人沙发");
        // The first specification row of the sofa holds 6 pieces, and every stock check below
        // counts from that number.
        String sku = id(sofa) + "-1";                      // 米白, 6 in stock
        // Without a sku_id the cart refuses the good even though a quantity is given.
        assertEquals("请选择商品属性", call(user, "Api/Orders/addShopCar", "gid", id(sofa), "num", "1").get("msg").getAsString());
        // Asking for 7 pieces is one more than the 6 held, so the request is refused for stock.
        assertEquals("库存不足", call(user, "Api/Orders/addShopCar", "gid", id(sofa), "sku_id", sku, "num", "7").get("msg").getAsString());
        // Without a user the call is rejected with code 2, a different code from the 0 used for
        // business refusals elsewhere in this file.
        assertEquals(2, code(call(null, "Api/Orders/addShopCar", "gid", id(sofa), "sku_id", sku)));
        call(user, "Api/Orders/addShopCar", "gid", id(sofa), "sku_id", sku, "num", "2");
        call(user, "Api/Orders/addShopCar", "gid", id(sofa), "sku_id", sku, "num", "2");
        assertEquals(1, Store.table("shop_car").size());   // the same specification adds up in one row
        // The single cart row holds 4 pieces (2 + 2). Ordering it takes those 4 out of stock (6 −
        // 4 = 2) and empties the cart.
        String orderNum = call(user, "Api/Orders/createOrder", "ids", id(Store.table("shop_car").get(0)))
                .getAsJsonObject("data").get("order_num").getAsString();
        assertEquals("2", stockOf(sofa, sku));
        assertTrue(Store.table("shop_car").isEmpty());

        // An empty delivery_id stops payment before any money step.
        assertEquals("请填写收货地址", call(user, "Api/Orders/weChatPayMoney", "order_num", orderNum, "delivery_id", "").get("msg").getAsString());
        assertEquals("只能删除已失效或已完成的订单", call(user, "Api/Orders/deleteOrderInfo", "order_num", orderNum).get("msg").getAsString());
        // Confirming receipt of an unpaid order fails with code 0.
        assertEquals(0, code(call(user, "Api/Orders/recieveOrder", "order_num", orderNum)));
        assertEquals(1, code(call(user, "Api/Orders/cancelOrder", "order_num", orderNum)));
        assertEquals("6", stockOf(sofa, sku));              // cancelling puts the pieces back
        // A second cancel on the same order fails, so cancelling is not repeatable.
        assertEquals(0, code(call(user, "Api/Orders/cancelOrder", "order_num", orderNum)));
        assertEquals(1, code(call(user, "Api/Orders/deleteOrderInfo", "order_num", orderNum)));
        assertTrue(Store.table("shop_orders").isEmpty());

        // The order helper's last argument sets the order's status. Status "2" is treated here as
        // past payment, so cancelling is refused.
        JsonObject paid = order(user, sofa, "2");
        assertEquals("只能取消待付款的订单", call(user, "Api/Orders/cancelOrder", "order_num", str(paid, "order_num")).get("msg").getAsString());
        // A different account cannot read this buyer's order details.
        assertEquals(0, code(call(buyerTwo(), "Api/Orders/moreOrderInfo", "order_num", str(paid, "order_num"))));
    }

    @Test
    public void afterSaleFollowsTheOrderState() {
        JsonObject user = buyer();
        JsonObject lamp = good("北欧简约落地灯");
        JsonObject paid = order(user, lamp, "2");
        JsonObject done = order(user, lamp, "4");
        // A type-3 request on the paid order is refused outright, even though it names goods.
        assertEquals("该订单不能申请售后", call(user, "Api/Orders/applyAfterService", "order_num", str(paid, "order_num"),
                "type", "3", "reason", "其他", "order_ids", id(paid)).get("msg").getAsString());
        // The finished order passes the state check but fails because no order_ids were given.
        assertEquals("请选择商品", call(user, "Api/Orders/applyAfterService", "order_num", str(done, "order_num"),
                "type", "3", "reason", "其他").get("msg").getAsString());
        // A type-1 request on the paid order is accepted with only a reason. Its record gets
        // order_status "2" and the order moves to status "5".
        assertEquals(1, code(call(user, "Api/Orders/applyAfterService", "order_num", str(paid, "order_num"), "type", "1", "reason", "不想要了")));
        JsonObject refund = Store.find("shop_after_sales", "order_num", str(paid, "order_num"));
        assertEquals("2", str(refund, "order_status"));    // a refund, nothing comes back
        assertEquals("5", str(paid, "status"));
        // Withdrawing the request returns the order to its earlier status "2". A second withdrawal
        // then finds nothing to cancel.
        assertEquals(1, code(call(user, "Api/Orders/cancelAfterService", "order_num", str(paid, "order_num"))));
        assertEquals("2", str(paid, "status"));
        assertEquals(0, code(call(user, "Api/Orders/cancelAfterService", "order_num", str(paid, "order_num"))));
    }

    @Test
    public void addressesAndCouponsKeepTheirRules() {
        JsonObject user = buyer();
        // The phone "123" fails the format check before anything is stored, so only the next two
        // calls add rows.
        assertEquals("请填写正确手机号", call(user, "Api/Member/setDelivery", "name", "李四", "phone", "123", "aid", "110105",
                "area", "路1号").get("msg").getAsString());
        call(user, "Api/Member/setDelivery", "name", "李四", "phone", "13911112222", "aid", "110105", "area", "路1号");
        call(user, "Api/Member/setDelivery", "name", "王五", "phone", "13922223333", "aid", "110108", "area", "路2号");
        JsonObject first = Store.table("delivery_addresses").get(0);
        // The first saved address is marked checked. Deleting it moves the mark to the remaining
        // address, which is now at index 0.
        assertEquals("1", str(first, "checked"));          // the first address is the default
        call(user, "Api/Member/delDelivery", "id", id(first));
        assertEquals("1", str(Store.table("delivery_addresses").get(0), "checked"));

        JsonObject lamp = good("北欧简约落地灯");
        JsonObject lampCoupon = Store.find("shop_coupon_kinds", "description", "落地灯专享券");
        assertEquals(1, code(call(user, "Api/Orders/getCoupon", "id", id(lampCoupon))));
        // Claiming the same coupon kind twice is refused, so each buyer holds one coupon of a
        // kind.
        assertEquals("您已领取过该优惠券", call(user, "Api/Orders/getCoupon", "id", id(lampCoupon)).get("msg").getAsString());
        JsonObject lockOrder = order(user, good("智能门锁"), "1");
        // The lamp-only coupon does not apply to an order for the lock, so the valid list is
        // empty. The lamp order below lists it.
        assertEquals(0, call(user, "Api/Orders/validShopCoupon", "order_num", str(lockOrder, "order_num"))
                .getAsJsonObject("data").getAsJsonObject("coupon").getAsJsonArray("valid").size());
        JsonObject lampOrder = order(user, lamp, "1");
        assertEquals(1, call(user, "Api/Orders/validShopCoupon", "order_num", str(lampOrder, "order_num"))
                .getAsJsonObject("data").getAsJsonObject("coupon").getAsJsonArray("valid").size());
        // After the first coupon's end_time is rewritten, the type-3 log returns it under group 0
        // and nothing under group 1.
        Store.table("coupons").get(0).addProperty("end_time", "1000");
        assertEquals(1, call(user, "Api/Member/couponLog", "group", "0", "type", "3")
                .getAsJsonObject("data").getAsJsonArray("result").size());
        assertEquals(0, call(user, "Api/Member/couponLog", "group", "1", "type", "3")
                .getAsJsonObject("data").getAsJsonArray("result").size());
    }

    @Test
    public void anAddressIsNotSavedBeforeItsRegionIsPicked() {
        buyer();
        // The same check runs on both address-entry screens, each opened in add mode.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(
                com.braritec.gdzf.view.user.activity.AddressAddActivity_hezu.class,
                com.braritec.gdzf.view.user.activity.AddressAddActivity.class)) {
            android.app.Activity add = start(screen, intent(screen).putExtra("isAdd", true));
            View form = add.getWindow().getDecorView();
            type(form, R.id.et_name_add_address, "李四");
            type(form, R.id.et_phone_add_address, "13911112222");
            type(form, R.id.et_address_add_address, "科技路8号");
            // The tap is repeated until a dialog shows, because the picker opens only after its
            // region lists are read. Cancelling it leaves the region empty.
            waitFor(() -> {                                // the region picker, once its lists are read, closed unpicked
                tap(add, R.id.ll_address_add_address);
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                        && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            });
            tapWords(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
            assertEquals("", text(add, R.id.tv_address_add_address));
            // Saving with name, phone and street filled but no region is refused with a toast. The
            // loop ends with no address stored.
            tap(add, R.id.tv_ok_add_address);
            assertEquals("请选择所在地区", toast());
        }
        assertTrue(Store.table("delivery_addresses").isEmpty());
    }

    @Test
    public void anOrderAnswersItsGoodsKindWithItsCoupons() {
        JsonObject user = buyer();
        JsonObject lamp = good("北欧简约落地灯");
        // Giving the good a type and claiming the cost-10 coupon sets up the case where the order
        // screen must match coupons to the goods' kind.
        lamp.addProperty("type", "1");                     // a kind the shop gives the good
        call(user, "Api/Orders/getCoupon", "id", id(Store.find("shop_coupon_kinds", "cost", "10")));
        com.braritec.gdzf.view.user.activity.OrderDetailActivity order = start(com.braritec.gdzf.view.user.activity.OrderDetailActivity.class,
                intent(com.braritec.gdzf.view.user.activity.OrderDetailActivity.class).putExtra("orderNum", str(order(user, lamp, "1"), "order_num")).putExtra("status", "1"));
        // The wait lasts at least one second and until the goods list shows one row, so later
        // answers, such as the coupon lookup, have time to arrive before the hint is read.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered && count(order, R.id.recycle_order_detail) == 1);
        // The discount field is expected to have no hint once the answers are in.
        assertEquals(null, ((android.widget.TextView) order.findViewById(R.id.tv_price_actual_youhui_order_sure)).getHint());
    }

    @Test
    public void theScreensCheckChoicesQuantitiesAndReasons() {
        JsonObject user = buyer();
        JsonObject bedding = good("纯棉四件套");
        GoodDetailActivity detail = start(GoodDetailActivity.class, intent(GoodDetailActivity.class).putExtra("id", id(bedding)));
        waitFor(() -> "纯棉四件套".equals(text(detail, R.id.tv_name_good_detail)));
        tap(detail, R.id.tv_arrs_good_detail);
        DialogFragment arrs = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("arrs");
        // Confirming with no specification chosen shows a toast and keeps the dialog open.
        tap(arrs.getView(), R.id.tv_ok_good_arrs_dialog);
        assertEquals("请选择商品颜色", toast());                // every specification must be chosen
        assertTrue(arrs.isAdded());
        // Nine taps raise the count from 1 to 10. Choosing the 1.8m row, which holds only 8, then
        // lowers the count to 8.
        for (int i = 0; i < 9; i++) {
            tap(arrs.getView(), R.id.tv_jia_good_arrs_dialog);   // 10 of the 30 in stock
        }
        View specs = arrs.getView().findViewById(R.id.recycle_arrs_dialog);
        tap(((ViewGroup) row(specs, 0).findViewById(R.id.loTagsMutiple)).getChildAt(0));   // 灰色
        tap(((ViewGroup) row(specs, 1).findViewById(R.id.loTagsMutiple)).getChildAt(1));   // 1.8m: 8 in stock
        assertEquals("8", text(arrs.getView(), R.id.tv_num_good_arrs_dialog));

        // The second specification holds 8, so a cart row of 8 is already at full stock.
        call(user, "Api/Orders/addShopCar", "gid", id(bedding), "sku_id", id(bedding) + "-2", "num", "8");
        ShopCarActivity car = start(ShopCarActivity.class, intent(ShopCarActivity.class));
        waitFor(() -> count(car, R.id.recycle_shop_car) == 1);
        // Raising the row to 9 is refused. Confirming with no row selected is refused for a
        // different reason.
        tap(row(car, R.id.recycle_shop_car, 0), R.id.tv_jia_item_shop_car);
        assertEquals("库存不足", toast());                    // 8 of 8 in stock
        tap(car, R.id.tv_ok_shop_car);
        assertEquals("请选择商品", toast());

        // A single order item is built by hand and passed as the "list" extra. The refund screen
        // then works without loading an order.
        ArrayList<com.braritec.gdzf.view.httpresult.OrderListResult.DataBean.ResultBean.ChildItemBean> items = new ArrayList<>();
        com.braritec.gdzf.view.httpresult.OrderListResult.DataBean.ResultBean.ChildItemBean item =
                new com.braritec.gdzf.view.httpresult.OrderListResult.DataBean.ResultBean.ChildItemBean();
        item.setOrder_num("SO1");
        item.setContent("{\"name\":\"纯棉四件套\",\"list_image\":\"\"}");
        item.setNum("1");
        item.setPrice("299");
        item.setVip_set("0");
        item.setUser_vip("0");
        items.add(item);
        // With status "3" the form asks for a reason first and then for the goods' state.
        RefundActivity refund = start(RefundActivity.class, intent(RefundActivity.class)
                .putExtra("kind", "1").putExtra("status", "3").putExtra("list", items));
        tap(refund, R.id.tv_ok_refund);
        assertEquals("请选择原因", toast());
        tap(refund, R.id.ll_refund_reason_refund);
        View reasons = ((DialogFragment) refund.getSupportFragmentManager().findFragmentByTag("reason")).getView();
        // Tapping the first reason in the reason dialog fills the reason, so the next confirm gets
        // past that check.
        tap(row(reasons, R.id.recycle_refund_reason_dialog, 0), R.id.tv_item_refund_reason);
        tap(refund, R.id.tv_ok_refund);
        assertEquals("请选择收货状态", toast());              // a sent order needs the goods' state
        tap(refund, R.id.ll_good_status_refund);
        View state = ((DialogFragment) refund.getSupportFragmentManager().findFragmentByTag("status")).getView();
        tap(state, R.id.tv_yes_good_status_dialog);
        assertEquals("已收到货", text(refund, R.id.tv_good_status_refund));
    }

    @Test
    public void commentsAreLikedAndDeletedAndUnsentOrdersHaveNoTracking() {
        JsonObject user = buyer();
        JsonObject lock = good("智能门锁");
        call(user, "Api/Orders/addRemark", "gid", id(lock), "parent_id", "0", "content", "好用");
        PinglunActivity_Good comments = start(PinglunActivity_Good.class, intent(PinglunActivity_Good.class).putExtra("id", id(lock)));
        waitFor(() -> count(comments, R.id.recycle_pinglun_good) == 1);
        // A like on the first comment is stored as one row and is shown as the count "1" in that
        // row.
        tap(row(comments, R.id.recycle_pinglun_good, 0), R.id.tv_zan_item_pinglun);
        waitFor(() -> Store.table("good_remark_likes").size() == 1);
        assertEquals("1", text(row(comments, R.id.recycle_pinglun_good, 0), R.id.tv_zan_item_pinglun));
        // Another account cannot delete this buyer's comment (code 0), but its author can (code
        // 1).
        assertEquals(0, code(buyerTwoCall("Api/Orders/deleteRemark", "id", id(Store.table("good_remarks").get(0)))));
        assertEquals(1, code(call(user, "Api/Orders/deleteRemark", "id", id(Store.table("good_remarks").get(0)))));

        JsonObject paid = order(user, lock, "2");
        // An empty delivery_num opens a dialog tagged "content" whose text says the order has no
        // tracking yet.
        DeliveryDetailActivity delivery = start(DeliveryDetailActivity.class, intent(DeliveryDetailActivity.class)
                .putExtra("order_num", str(paid, "order_num")).putExtra("delivery_num", ""));
        waitFor(() -> delivery.getSupportFragmentManager().findFragmentByTag("content") != null);
        View note = ((DialogFragment) delivery.getSupportFragmentManager().findFragmentByTag("content")).getView();
        assertTrue(find(note, "该订单暂无物流信息"));
    }

    @Test
    public void addressesAndPlacesArePickedBackByTheScreensThatAsk() {
        JsonObject user = buyer();
        call(user, "Api/Member/setDelivery", "name", "李四", "phone", "13911112222", "aid", "110105", "area", "路1号");
        com.braritec.gdzf.view.user.activity.AddressActivity addresses = start(com.braritec.gdzf.view.user.activity.AddressActivity.class,
                intent(com.braritec.gdzf.view.user.activity.AddressActivity.class));
        waitFor(() -> count(addresses, R.id.recycle_address) == 1);
        // The address line joins the region taken from aid 110105 with the street text.
        assertEquals("北京市朝阳区路1号", text(row(addresses, R.id.recycle_address, 0), R.id.tv_address_item_address));
        // Tapping an address finishes the list screen, which is how the choice returns to the
        // screen that opened it.
        tap(row(addresses, R.id.recycle_address, 0), R.id.ll_item_address);
        assertTrue(addresses.isFinishing());               // the picked address goes back to the order

        // These coordinates are static app state set before the place picker starts, and they stay
        // set for any later test in the same process.
        com.braritec.gdzf.AppValue.latitude = "39.92";
        com.braritec.gdzf.AppValue.longitude = "116.46";
        com.braritec.gdzf.view.user.activity.SelectAddressActivity places = start(com.braritec.gdzf.view.user.activity.SelectAddressActivity.class,
                intent(com.braritec.gdzf.view.user.activity.SelectAddressActivity.class).putExtra("address", ""));
        // One row is expected even when the map finds no places. Tapping it finishes the screen.
        waitFor(() -> count(places, R.id.recylce_selcet_address) == 1); // the map finds no places here
        tap(row(places, R.id.recylce_selcet_address, 0), R.id.ll_item_selcet_address);
        assertTrue(places.isFinishing());
    }

    /**
     * Scans the good's "sku" array for the matching id and returns its stock as a string, or null
     * when no row matches. It reads the object it is given, so the counts follow server changes
     * only if that object is the stored row.
     */
    private static String stockOf(JsonObject good, String skuId) {
        for (com.google.gson.JsonElement e : good.getAsJsonArray("sku")) {
            if (skuId.equals(str(e.getAsJsonObject(), "id"))) {
                return str(e.getAsJsonObject(), "num");
            }
        }
        return null;
    }

    /**
     * Adds a fixed second account on each call. The tests use it only to show that one buyer
     * cannot act on another's orders or comments.
     */
    private static JsonObject buyerTwo() {
        return com.braritec.gdzf.stub.AccountArea.addUser("13800006666", "abc12345");
    }

    private static JsonObject buyerTwoCall(String path, String... keyValues) {
        return call(buyerTwo(), path, keyValues);
    }

    /** True when a TextView under root shows the text. */
    private static boolean find(View root, String text) {
        // Depth-first search that stops at the first match. contentEquals compares the TextView's
        // CharSequence, so styled text also matches.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return true;
        }
        // Views that are neither a TextView nor a group end the branch with false.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (find(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
