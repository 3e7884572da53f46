package com.obdafen.qzapp.activity;

/**
 * A Taobao or Tmall goods' page, with what its intent carries.
 */
public class CommodityActivity290 extends ExtrasActivity {
}
