package com.obdafen.qzapp.activity;

/**
 * A PDD goods' page, with what its intent carries.
 */
public class CommodityActivityPJW extends ExtrasActivity {
}
