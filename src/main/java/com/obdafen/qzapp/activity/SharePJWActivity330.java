package com.obdafen.qzapp.activity;

/**
 * Shares a goods of the other platforms, with what its intent carries.
 */
public class SharePJWActivity330 extends ExtrasActivity {
}
