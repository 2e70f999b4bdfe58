/*
 * Withdraws available balance to a bank card. The amount is typed on an in-layout numeric keypad,
 * and the system soft keyboard is kept off the amount field. onCreate binds views and listeners,
 * then sends two signed POSTs: one for the balance and one for the card list. Tapping submit or
 * the keypad's OK sends a third POST, the withdrawal. Every network callback becomes a Message on
 * mHandler, whose `what` code (0 to 5) picks the branch that updates the shared fields on the main
 * thread. sum caps the amount, id holds the chosen card and isShow tracks whether the keypad is
 * up. EventBus is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomKBord;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BankCardBean;
import com.braritec.gdzf.view.httpresult.GetMoneyResult;
import com.braritec.gdzf.view.httpresult.MoneyResult;
import com.braritec.gdzf.view.httpresult.MyBankCardResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageBankSelectBack;
import com.braritec.gdzf.view.user.message.MsgAddBankCardSuccess;
import com.braritec.gdzf.view.user.message.MsgWithdrawBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

//提现
public class Withdraw2Activity_hezu extends BaseActivity {

    /**
     * Card picker, rebuilt by initBankCardPicker each time the card-list response has at least one
     * card.
     */
    OptionsPickerView pvBankCard;
    TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvDelete;
    TextView tvDot, tvOk;
    ImageView imageBack, imageKb;
    LinearLayout llBank, llKB;
    EditText etJine;
    TextView tvAll, tvJine, tvSubmit, tvJineAll, tv1BankCard, tvBankCard;
    /**
     * Picker rows built from `list` in the same order, so an index into one is valid for the
     * other.
     */
    ArrayList<BankCardBean> listBankCard = new ArrayList<>();
    /**
     * Raw card entries from the last bank-card response; cleared and refilled on each response.
     */
    ArrayList<MyBankCardResult.DataBean.ResBean> list = new ArrayList<>();
    XPopup.Builder builder;
    CustomKBord customKBorad;
    /**
     * sum is the withdrawal cap (free balance) that the watcher and setETText compare against;
     * allSum stores the total balance; withdrawNum holds the last parsed amount.
     */
    double sum = 0, allSum = 0, withdrawNum = 0;
    String freeMoney = "";
    /**
     * Server id of the chosen card, sent as "id" in the withdrawal body; empty means submit is
     * refused.
     */
    String id = "";
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * isShowRun and isHideRun are true while the matching slide animation runs; isShow is read by
     * the amount field and "all" taps to decide whether to slide the keypad back up.
     */
    boolean isShowRun = false;
    boolean isHideRun = false;
    boolean isShow = true;

    /**
     * Binds views, installs the amount rules and click handlers, then starts the balance and card
     * requests. initKB must run before initClickListener, which dereferences the keypad views it
     * binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw2);
        imageBack = findViewById(R.id.image_back_withdraw2);
        llBank = findViewById(R.id.ll_bank_withdraw2);
        etJine = findViewById(R.id.et_jine_withdraw2);
        tvJine = findViewById(R.id.tv_jine_sum_withdraw2);
        tvSubmit = findViewById(R.id.tv_submit_withdraw2);
        tv1BankCard = findViewById(R.id.tv1_bank_card_withdraw2);
        tvBankCard = findViewById(R.id.tv_bank_card_withdraw2);
        tvAll = findViewById(R.id.tv_all_withdraw2);
        llKB = findViewById(R.id.ll_keyborad);
        // Bound to the amount field; the input used on screen comes from the keypad views wired in
        // initClickListener.
        customKBorad = new CustomKBord(Withdraw2Activity_hezu.this, etJine);
        // Keeps the system keyboard away so the field can hold focus and a cursor while only the
        // keypad types into it.
        hideSoftInputMethod(etJine);
        etJine.requestFocus();
        // Placeholder cap until the balance response replaces it; the layout's initial text must
        // parse as a number or this throws.
        sum = Double.parseDouble(tvJine.getText().toString());
        // Normalises every change to the amount, whether it comes from the keypad, the "all"
        // button or a setText made inside this watcher, which re-enters it.
        etJine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Starts as '0' so an empty field never matches the trailing-dot check.
                char lastChar = '0';
                String stemp = s.toString();
                int intPosition = stemp.length();
                if (intPosition != 0) {
                    lastChar = stemp.charAt(intPosition - 1);
                }
                if (!TextUtils.isEmpty(stemp)) {
                    // A trailing dot is left untouched so "12." can still receive decimals;
                    // parsing stops here, so "." alone never reaches parseDouble.
                    if (lastChar == '.') { //点
                        return;
                    }
                    // Cached for reference only; submission re-reads the field text.
                    withdrawNum = Double.parseDouble(s.toString());
                    // Over the cap, the text is replaced by AppManager.calculateProfit(sum) and
                    // the cursor moves to its end; that setText re-enters this watcher with the
                    // new value.
                    if (withdrawNum > sum) {
                        String str = AppManager.calculateProfit(sum);
                        etJine.setText(str);
                        etJine.setText(String.valueOf(str));
                        etJine.setSelection(str.length());
                    } else {
                        int length = stemp.length();
                        // Keeps the cursor at the end after every accepted edit; setETText may
                        // move it again afterwards.
                        etJine.setSelection(length);
                        if (length == 1) {
                        } else {
                            // Strips one leading zero unless a dot follows: "07" becomes "7",
                            // while "0.5" is kept. The setText re-enters the watcher, which
                            // handles any further zero.
                            if (stemp.charAt(0) == '0') {
                                if (stemp.charAt(1) == '.') { //小数点
                                    return;
                                } else {
                                    stemp = stemp.substring(1, stemp.length());
                                    etJine.setText(stemp);
                                    etJine.setSelection(etJine.getText().length());
                                }
                            }
                            // A leading dot gets a zero in front: ".5" becomes "0.5". This runs on
                            // the possibly stripped text, so "0.5" never reaches here with a
                            // leading dot.
                            if (stemp.charAt(0) == '.') {
                                stemp = "0" + stemp;
                                etJine.setText(stemp);
                                etJine.setSelection(stemp.length());
                            }
                        }
                    }
                }
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills in the whole cap as Java prints a double, e.g. sum 120.5 gives "120.5" and
                // sum 100 gives "100.0"; the watcher then sees a value equal to sum and keeps it.
                String strJine = String.valueOf(sum);
                etJine.setText(strJine);
                etJine.setSelection(strJine.length());
                // Slides the keypad back up if OK or the hide arrow had dropped it.
                if (!isShow) {
                    setShowAnimation(llKB, 200);
                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no cards loaded the user is sent to add one; otherwise to the card list in
                // selecting mode. A selection comes back through a MessageBankSelectBack event,
                // which getBankCard applies.
                if (listBankCard.size() == 0) {
                    Intent intent = new Intent(Withdraw2Activity_hezu.this, AddBankCardActivity1.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Withdraw2Activity_hezu.this, MyBankCardActivity_hezu.class);
                    intent.putExtra("isSelect", true);
                    startActivity(intent);
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordS.closeKeybord(etJine, Withdraw2Activity_hezu.this);
                // Checks run in order: empty amount, no card, then "." or a value of zero or less;
                // the first failure shows a toast and sends nothing.
                if (TextUtils.isEmpty(etJine.getText().toString())) {
                    Toast.makeText(Withdraw2Activity_hezu.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    Toast.makeText(Withdraw2Activity_hezu.this, "请添加银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The "." test must come first because parseDouble(".") throws.
                if (".".equals(etJine.getText().toString()) || Double.parseDouble(etJine.getText().toString()) <= 0) {
                    Toast.makeText(Withdraw2Activity_hezu.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                postHttpGetMoney();
                // Disabled with the keypad's OK while the withdrawal is in flight so repeat taps
                // send nothing. Handler cases 4 and 5 turn them back on.
                tvSubmit.setClickable(false);
                tvOk.setClickable(false);
            }
        });

        // Must precede initClickListener, whose lambdas dereference the keypad views bound here.
        initKB();
        initClickListener(etJine);
        // Tapping the field re-shows the keypad only when it is hidden; the system keyboard stays
        // suppressed either way.
        etJine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("etJine", "onClick: ");
                if (isShow) {
                    return;
                }
                setShowAnimation(llKB, 200);
            }
        });
        // Both requests start at once and answer independently: the balance sets sum, and the card
        // list sets id and the picker.
        postHttpMoney();
        postMyBankCard();
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the in-layout keypad: ten digits, dot, delete, OK and a hide arrow.
     */
    private void initKB() {
        tv0 = findViewById(R.id.tv0_ks);
        tv1 = findViewById(R.id.tv1_ks);
        tv2 = findViewById(R.id.tv2_ks);
        tv3 = findViewById(R.id.tv3_ks);
        tv4 = findViewById(R.id.tv4_ks);
        tv5 = findViewById(R.id.tv5_ks);
        tv6 = findViewById(R.id.tv6_ks);
        tv7 = findViewById(R.id.tv7_ks);
        tv8 = findViewById(R.id.tv8_ks);
        tv9 = findViewById(R.id.tv9_ks);
        tvDelete = findViewById(R.id.tv_delete_ks);
        tvOk = findViewById(R.id.tv_ok_ks);
        tvDot = findViewById(R.id.tv_dot_ks);
        imageKb = findViewById(R.id.image_ks);
    }

    /**
     * Wires the keypad to edit `et` at its cursor. Digits go through setETText, which enforces the
     * zero and cap rules; dot and delete have their own handlers below.
     */
    private void initClickListener(EditText et) {
        tv0.setOnClickListener((View v) -> {
            setETText(et, "0");
        });
        tv1.setOnClickListener((View v) -> {
            setETText(et, "1");
        });
        tv2.setOnClickListener((View v) -> {
            setETText(et, "2");
        });
        tv3.setOnClickListener((View v) -> {
            setETText(et, "3");
        });
        tv4.setOnClickListener((View v) -> {
            setETText(et, "4");
        });
        tv5.setOnClickListener((View v) -> {
            setETText(et, "5");
        });
        tv6.setOnClickListener((View v) -> {
            setETText(et, "6");
        });
        tv7.setOnClickListener((View v) -> {
            setETText(et, "7");
        });
        tv8.setOnClickListener((View v) -> {
            setETText(et, "8");
        });
        tv9.setOnClickListener((View v) -> {
            setETText(et, "9");
        });
        // Ignored on an empty field and when a dot is already present, so the keypad never starts
        // with a dot and never enters two.
        tvDot.setOnClickListener((View v) -> {
            int length = etJine.getText().toString().length();
            if (length == 0) return;
            boolean isHave = false;
            for (int i = 0; i < length; i++) {
                char item = etJine.getText().toString().charAt(i);
                if (item == '.') isHave = true;
            }
            if (!isHave) {
                setETText(et, ".");
            }
        });
        // Removes the character just before the cursor. Example: "123" with the cursor at 2
        // becomes "13" with the cursor at 1. At cursor 0 nothing is removed, but the text is still
        // set again.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strEt = et.getText().toString();
                int length = strEt.length();
                // Read before setText, because setText resets the selection and the watcher then
                // moves it.
                int position = et.getSelectionEnd();
                if (length == 0) {
                    return;
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < length; i++) {
                    char item = strEt.charAt(i);
                    if (i != position - 1) sb.append(item);
                }
                strEt = sb.toString();
                et.setText(strEt);
                // At cursor 0 or 1 the cursor is left where setText and the watcher put it.
                if (position == 1 || position == 0) {

                } else {
                    et.setSelection(position - 1);
                }
            }
        });
        // A long press clears the whole amount.
        tvDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                strEt = et.getText().toString();
                strEt = "";
                et.setText(strEt);
                // Returning false leaves the long press unconsumed, so a click may follow on an
                // empty field, where the delete handler returns early.
                return false;
            }
        });
        // The keypad's confirm key: it hides the keypad first, then runs the same checks and
        // submission as the submit button.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keypad even when a check fails, so the user must tap the field or
                // "all" to bring it back.
                setHideAnimation(llKB, 200);
                isShow = false;
                if (TextUtils.isEmpty(etJine.getText().toString())) {
                    Toast.makeText(Withdraw2Activity_hezu.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    Toast.makeText(Withdraw2Activity_hezu.this, "请添加银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (".".equals(etJine.getText().toString()) || Double.parseDouble(etJine.getText().toString()) <= 0) {
                    Toast.makeText(Withdraw2Activity_hezu.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                postHttpGetMoney();
                // Both submit paths are disabled until mHandler case 4 or 5 turns them back on.
                tvOk.setClickable(false);
                tvSubmit.setClickable(false);
            }
        });
        // Only hides the keypad; the amount is not touched.
        imageKb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHideAnimation(llKB, 200);
                isShow = false;
            }
        });
    }

    /**
     * Scratch copy of the field text shared by setETText and the delete handlers; each one reloads
     * it from the field before use.
     */
    String strEt = "";

    /**
     * Inserts `str` at the cursor, moves the cursor past it and leaves the cap to the watcher,
     * which setText triggers.
     */
    private void setETText(EditText et, String str) {
        int position = et.getSelectionEnd();
        strEt = et.getText().toString();
        // Text is split at the cursor so the insert can land mid-string. Example: "15" with the
        // cursor at 1 plus "2" gives "125".
        String tempStr = strEt.substring(0, position);
        String lastStr = "";
        if (position < strEt.length()) {
            lastStr = strEt.substring(position, strEt.length());
        }
        // A lone leading zero before the cursor is replaced rather than kept: "0" with the cursor
        // at 1 plus "5" gives "5". position drops by one so the cursor ends at 1, after the new
        // digit.
        if (tempStr.equals("0") && !str.equals(".")) {
            strEt = str + lastStr;
            position = position - 1;
        } else {
            strEt = tempStr + str + lastStr;
        }
        // Triggers the watcher, which may strip zeros or clamp the value to the cap before the
        // check below.
        et.setText(strEt);
        int length = strEt.length();
        boolean isHave = false;
        for (int i = 0; i < length; i++) {
            char obj = strEt.charAt(i);
            if (obj == '.') isHave = true;
        }
        Double temp = Double.valueOf(0);
        // A "0" is appended when a dot exists so a trailing dot still parses: "12." is read as
        // 12.0.
        if (isHave) temp = Double.parseDouble(strEt + "0");
        else temp = Double.parseDouble(strEt);
        // At or above the cap the cursor is left where the watcher placed it, at the end of the
        // clamped text. Example: sum 100 and "10" plus "0" gives 100, so it returns here.
        if (temp >= sum) {
            return;
        }
        et.setSelection(position + 1);
    }


    /**
     * Stops the system keyboard for `ed` while keeping focus and a cursor. The window is told to
     * keep the soft input hidden, and the field's show-on-focus flag is turned off by reflection.
     */
    public void hideSoftInputMethod(EditText ed) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        // The method is looked up by name per API level. Below both levels no name is set and the
        // field falls back to TYPE_NULL input.
        if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            ed.setInputType(EditorInfo.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                ed.setInputType(EditorInfo.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when `price` is at most sum; a non-numeric price throws NumberFormatException.
     */
    public boolean checkNum(String price) {
        Boolean result = false;
        Double temp = Double.valueOf(0);
        temp = Double.parseDouble(price);
        if (temp <= sum) {
            result = true;
        }
        return result;
    }

    /**
     * Slides `view` down by its own height using translation only, so its layout space is kept. A
     * negative duration or null view does nothing.
     */
    public void setHideAnimation(final View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        // Read at call time; before the first layout pass it is 0, and the view does not move.
        final float height = view.getHeight();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, height);
        hideAnimator.setDuration(duration);
        hideAnimator.setRepeatCount(0);
        hideAnimator.start();
        // Sets the running flag and isShow from the animator events; callers also set isShow
        // themselves right after calling.
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isHideRun = true;
                isShow = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isHideRun = false;
                isShow = false;
                Log.e("hide", "onAnimationEnd: " + (Device.getScreenHeight() - height) + "-----" + Device.getScreenHeight());
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isHideRun = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                isHideRun = true;
            }
        });
    }

    /**
     * Reverse of setHideAnimation: translationY goes from the view's height back to 0, and the
     * listener keeps isShowRun and isShow in step.
     */
    public void setShowAnimation(final View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        final float height = view.getHeight();
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view, "translationY", height, 0);
        showAnimator.setDuration(duration);
        showAnimator.setRepeatCount(0);
        showAnimator.start();
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isShowRun = true;
                isShow = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isShowRun = false;
                isShow = true;
                Log.e("show", "onAnimationEnd: " + Device.getScreenHeight() + "-----" + (Device.getScreenHeight() - height));
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isShowRun = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                isShowRun = true;
            }
        });
    }

    /**
     * Runs on the main thread when a card-added event arrives and reloads the card list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgAddBankCardSuccess msgAddBankCardSuccess) {
        postMyBankCard();
    }

    /**
     * Also receives MsgAddBankCardSuccess and reloads the card list; each subscriber calls
     * postMyBankCard on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBankCard(MsgAddBankCardSuccess msgAddBankCardSuccess) {
        postMyBankCard();
    }

    /**
     * Applies a card chosen elsewhere: the label reads "name(num)" and id becomes that card's id
     * for the next withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBankCard(MessageBankSelectBack message) {
        tv1BankCard.setText(message.getName() + "(" + message.getNum() + ")");
        id = message.getId();
    }

    /**
     * Hands network results to the main thread, keyed by `what`. 0 and 1 are balance error and
     * response, 2 and 3 are card-list error and response, and 4 and 5 are withdrawal error and
     * response.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                // The body is parsed only after AppManager.checkJson passes, and the amounts are
                // applied only when the response code is 1.
                case 1:
                    if (AppManager.checkJson(Withdraw2Activity_hezu.this, msg.obj.toString())) {
                        MoneyResult moneyResult = gson.fromJson(msg.obj.toString(), MoneyResult.class);
                        if (moneyResult.getCode() == 1) {
                            allSum = Double.parseDouble(moneyResult.getData().getTotal_money());
                            // Free money becomes the new cap; Double.parseDouble throws if the
                            // server sends a non-numeric value.
                            sum = Double.parseDouble(moneyResult.getData().getFree_money());
                            freeMoney = moneyResult.getData().getFree_money();
                            tvJine.setText(freeMoney);

                        }
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(Withdraw2Activity_hezu.this, msg.obj.toString())) {
                        MyBankCardResult myBankCardResult = gson.fromJson(msg.obj.toString(), MyBankCardResult.class);
                        list.clear();
                        listBankCard.clear();
                        // Both lists are cleared first so a reload never duplicates cards.
                        list.addAll(myBankCardResult.getData().getRes());
                        int size = list.size();
                        // With no cards the label prompts to add one and id is left unchanged.
                        if (size == 0) {
                            tv1BankCard.setText("添加银行卡");
                        } else {
                            tv1BankCard.setText("选择银行卡");
                            for (int i = 0; i < size; i++) {
                                BankCardBean item = new BankCardBean();
                                item.setCardNum(list.get(i).getCard_num());
                                item.setId(list.get(i).getId());
                                item.setCarName(list.get(i).getBank_name());

                                listBankCard.add(item);
                            }
                            // The first card is chosen by default; its label and id stay in step
                            // because listBankCard was built in `list` order.
                            tv1BankCard.setText(list.get(0).getBank_name() + "(" + list.get(0).getCard_num() + ")");
                            id = listBankCard.get(0).getId();
                            initBankCardPicker();
                        }
                    }
                    hideProgress();
                    break;
                // On a failed withdrawal the buttons come back on so the user can retry.
                case 4:
                    tvSubmit.setClickable(true);
                    tvOk.setClickable(true);
                    hideProgress();
                    break;
                // Buttons are re-enabled before the checkJson check so they return even when the
                // body is rejected. On success the server message is shown, MsgWithdrawBack is
                // posted and the screen closes.
                case 5:
                    tvSubmit.setClickable(true);
                    tvOk.setClickable(true);
                    if (AppManager.checkJson(Withdraw2Activity_hezu.this, msg.obj.toString())) {
                        GetMoneyResult getMoneyResult = gson.fromJson(msg.obj.toString(), GetMoneyResult.class);
                        ToastUtils.showToast(Withdraw2Activity_hezu.this, getMoneyResult.getMsg());
                        MsgWithdrawBack msgWithdrawBack = new MsgWithdrawBack();
                        EventBus.getDefault().post(msgWithdrawBack);
                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };
    /**
     * Used only inside mHandler. Fields initialise in declaration order, but handleMessage runs
     * only after construction, so this is set by then.
     */
    Gson gson = new Gson();


    /**
     * Drops messages already queued for mHandler so they are not handled after destroy, and ends
     * the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * No framework action bar; the layout supplies its own back arrow (imageBack).
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Builds the card picker over listBankCard and writes the chosen row back to the label and id.
     */
    private void initBankCardPicker() {

        pvBankCard = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes both lists, which share order, so the label and id describe the
                // same card.
                tv1BankCard.setText(list.get(options1).getBank_name() + "(" + list.get(options1).getCard_num() + ")");
                id = listBankCard.get(options1).getId();
            }
        })


                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onOptionsSelect with the current wheel position
                                // before the dialog closes.
                                pvBankCard.returnData();
                                pvBankCard.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvBankCard.dismiss();
                            }
                        });
                        // Re-applies the current listBankCard to the wheels, picking up any cards
                        // loaded since the picker was built.
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvBankCard.setPicker(listBankCard);
                            }
                        });
                    }
                })
                .setContentTextSize(15)//滚轮文字大小
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();
        // Fills the wheels once at build time with the list as it stands after case 3.
        pvBankCard.setPicker(listBankCard);
    }


    /**
     * Fetches the balance. The signature covers only "rawString=...&nonce=...&timestamp=...", with
     * the rawString part dropped when it is empty. The signing fields are put into the body
     * afterwards, so they are not part of rawString.
     */
    public void postHttpMoney() {
        // An empty JSONObject is serialised with Gson, and the result feeds rawString for signing.
        JSONObject jsonObjectTmp = new JSONObject();
        String jsonStr = new Gson().toJson(jsonObjectTmp);
        String rawString = SignUtils.getAscOrderStringByJson(jsonStr);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = "";

        if (TextUtils.isEmpty(rawString)) {
            signture = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            jsonObjectTmp.put("signture", signture);
            jsonObjectTmp.put("timestamp", timestamp);
            jsonObjectTmp.put("nonce", nonce);
            jsonObjectTmp.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body carries the four signing fields; the token and ukey travel as headers from
        // AccountManager.
        String body = jsonObjectTmp.toString();
        PostStringBuilder post = OkHttpUtils.postString();
        post.url(AppValue.APP_URL + "Api/Member/money")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // The error sends what 0 and the response sends what 1 with the raw body, so
                    // UI changes happen only in mHandler.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Sends the withdrawal for the field's amount and the card in id. The field must be non-empty,
     * or charAt(length - 1) throws; both callers check this first.
     */
    public void postHttpGetMoney() {
        String money = etJine.getText().toString();
        // A trailing dot gets a "0" appended, so "12." is sent as "12.0".
        char lastChar = money.charAt(money.length() - 1);
        if (lastChar == '.') {
            money = money + "0";
        }
        // id and money are put in before rawString is built, so the signature covers them; the
        // signing fields go in afterwards.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("money", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(jsonStr);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = "";

        // Same signing rule as postHttpMoney: without a rawString only nonce and timestamp are
        // signed.
        if (TextUtils.isEmpty(rawString)) {
            signture = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        PostStringBuilder post = OkHttpUtils.postString();
        post.url(AppValue.APP_URL + "Api/Member/getMoney")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // The error sends what 4 and the response sends what 5; both cases in mHandler
                    // re-enable the submit buttons.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * Requests the card list: page 0 with an empty "endid". The response, as what 3, rebuilds the
     * lists, picks the first card and rebuilds the picker.
     */
    public void postMyBankCard() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", 0);
            jsonObject.put("endid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(jsonStr);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Unlike the other two requests, this one always signs with the rawString prefix, with no
        // empty-rawString branch.
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        PostStringBuilder post = OkHttpUtils.postString();
        // This request alone also sends the token in an Authorization header, besides the token
        // and ukey headers.
        post.url(AppValue.APP_URL + "Api/Member/bankCard")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


}
