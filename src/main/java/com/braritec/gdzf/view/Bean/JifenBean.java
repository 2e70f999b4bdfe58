package com.braritec.gdzf.view.Bean;

/**
 * Reply of Api/Member/myPointOrderList as BuyAndSellActivity first parses it; the caller reads
 * nothing from it (the list is read through MyPointListBean).
 */
public class JifenBean {
}
