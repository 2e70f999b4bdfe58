// Stand-in for the unserved bank card helper (com.nanchen.bankcardutil): looks up the issuing bank,
// its short code and the card kind from the card number's leading digits (BIN) in a small local table
// of common mainland banks. Unknown numbers give "" for all three.
package com.nanchen.bankcardutil;

public class BankInfoUtil {
    private static final String DEBIT = "借记卡";
    private static final String CREDIT = "信用卡";

    /** BIN prefix, bank name, bank code, card kind. */
    private static final String[][] BINS = {
            {"622202", "工商银行", "ICBC", DEBIT}, {"622208", "工商银行", "ICBC", DEBIT},
            {"621226", "工商银行", "ICBC", DEBIT}, {"621225", "工商银行", "ICBC", DEBIT},
            {"620200", "工商银行", "ICBC", DEBIT}, {"621558", "工商银行", "ICBC", DEBIT},
            {"622230", "工商银行", "ICBC", CREDIT}, {"427020", "工商银行", "ICBC", CREDIT},
            {"622848", "农业银行", "ABC", DEBIT}, {"622845", "农业银行", "ABC", DEBIT},
            {"622846", "农业银行", "ABC", DEBIT}, {"623052", "农业银行", "ABC", DEBIT},
            {"621282", "农业银行", "ABC", DEBIT}, {"622836", "农业银行", "ABC", CREDIT},
            {"621700", "建设银行", "CCB", DEBIT}, {"622700", "建设银行", "CCB", DEBIT},
            {"621284", "建设银行", "CCB", DEBIT}, {"436742", "建设银行", "CCB", DEBIT},
            {"622280", "建设银行", "CCB", DEBIT}, {"436728", "建设银行", "CCB", CREDIT},
            {"621661", "中国银行", "BOC", DEBIT}, {"621663", "中国银行", "BOC", DEBIT},
            {"621785", "中国银行", "BOC", DEBIT}, {"621790", "中国银行", "BOC", DEBIT},
            {"601382", "中国银行", "BOC", DEBIT}, {"456351", "中国银行", "BOC", DEBIT},
            {"622760", "中国银行", "BOC", CREDIT},
            {"622260", "交通银行", "COMM", DEBIT}, {"622262", "交通银行", "COMM", DEBIT},
            {"601428", "交通银行", "COMM", DEBIT}, {"405512", "交通银行", "COMM", DEBIT},
            {"622588", "招商银行", "CMB", DEBIT}, {"621483", "招商银行", "CMB", DEBIT},
            {"621485", "招商银行", "CMB", DEBIT}, {"621486", "招商银行", "CMB", DEBIT},
            {"410062", "招商银行", "CMB", DEBIT}, {"439225", "招商银行", "CMB", CREDIT},
            {"621098", "邮储银行", "PSBC", DEBIT}, {"622188", "邮储银行", "PSBC", DEBIT},
            {"621799", "邮储银行", "PSBC", DEBIT}, {"621096", "邮储银行", "PSBC", DEBIT},
            {"622150", "邮储银行", "PSBC", DEBIT}, {"955100", "邮储银行", "PSBC", DEBIT},
            {"622908", "兴业银行", "CIB", DEBIT}, {"622909", "兴业银行", "CIB", DEBIT},
            {"622521", "浦发银行", "SPDB", DEBIT}, {"622522", "浦发银行", "SPDB", DEBIT},
            {"622155", "平安银行", "SPABANK", DEBIT}, {"622156", "平安银行", "SPABANK", DEBIT},
            {"622298", "平安银行", "SPABANK", DEBIT},
            {"622690", "中信银行", "CITIC", DEBIT}, {"622691", "中信银行", "CITIC", DEBIT},
            {"622660", "光大银行", "CEB", DEBIT}, {"622662", "光大银行", "CEB", DEBIT},
            {"622622", "民生银行", "CMBC", DEBIT}, {"622615", "民生银行", "CMBC", DEBIT},
            {"622630", "华夏银行", "HXBANK", DEBIT}, {"622632", "华夏银行", "HXBANK", DEBIT},
            {"622568", "广发银行", "GDB", DEBIT}, {"621462", "广发银行", "GDB", DEBIT},
    };

    private final String bankName;
    private final String bankId;
    private final String cardType;

    /**
     * Looks only in the short table above, so a card whose BIN is not listed gives "", where the
     * library's much longer BIN list would name the bank.
     */
    public BankInfoUtil(String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        String[] match = null;
        for (String[] row : BINS) {
            if (digits.startsWith(row[0])) {
                match = row;
                break;
            }
        }
        bankName = match == null ? "" : match[1];
        bankId = match == null ? "" : match[2];
        cardType = match == null ? "" : match[3];
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardType() {
        return cardType;
    }
}
