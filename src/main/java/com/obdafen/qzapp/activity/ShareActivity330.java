package com.obdafen.qzapp.activity;

/**
 * Shares a Taobao or Tmall goods, with what its intent carries.
 */
public class ShareActivity330 extends ExtrasActivity {
}
