package com.braritec.gdzf.view.Bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A bank card offered in the withdrawal screens' card picker, which shows its number.
 */
public class BankCardBean implements IPickerViewData {
    private String id;
    private String cardNum;
    private String carName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    @Override
    public String getPickerViewText() {
        return cardNum;
    }
}
