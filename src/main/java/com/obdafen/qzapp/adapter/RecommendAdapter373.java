/*
 * Binds each recommendation to an item_recommend_373 row: content and reasons on two lines, the
 * goods' description and price, and click handlers that hand the item or its goods to the single
 * ActionListener. The listener must be set before any row is clicked, since every handler calls it
 * directly. The card's click parses the goods' cpsType JSON to get the platform code passed to
 * openCommodity.
 */
package com.obdafen.qzapp.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdafen.qzapp.R;
import com.obdafen.qzapp.bean.CommodityDetails290;
import com.obdafen.qzapp.bean.CpsType;
import com.obdafen.qzapp.bean.Recommend373;

/**
 * A row per recommendation: its text, its goods, and a control per action, handed to the
 * ActionListener.
 */
public class RecommendAdapter373 extends BaseQuickAdapter<Recommend373.RecommendList, BaseViewHolder> {
    private ActionListener actionListener;

    public interface ActionListener {
        /**
         * type 0 buys, 1 shares.
         */
        void onGoodsClick(Recommend373.RecommendList recommendList, int type);

        void openCommodity(CommodityDetails290 bean, String platform);

        void onOneKeyShare(Recommend373.RecommendList recommendList);

        void onSendGroup(Recommend373.RecommendList recommendList);

        void onCopyKouling(Recommend373.RecommendList recommendList);

        void saveImagesToAlbum(Recommend373.RecommendList recommendList);
    }

    /**
     * The context argument is not used; the adapter starts with no data, and rows come from the
     * base adapter's data methods.
     */
    public RecommendAdapter373(Context context) {
        super(R.layout.item_recommend_373, null);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Recommend373.RecommendList item) {
        CommodityDetails290 goods = item.getCommodityDetails290();
        helper.setText(R.id.recommend_content, item.getContent() + "\n" + item.getReasons());
        // Without goods the text is blank and the action row below is hidden; desc "Tea" with
        // price "9.9" shows "Tea  ¥9.9".
        helper.setText(R.id.recommend_goods, goods == null ? "" : goods.getDesc() + "  ¥" + goods.getPrice());
        helper.getView(R.id.recommend_goods_actions).setVisibility(goods == null ? View.GONE : View.VISIBLE);
        helper.getView(R.id.recommend_buy).setOnClickListener(v -> actionListener.onGoodsClick(item, 0));
        helper.getView(R.id.recommend_share).setOnClickListener(v -> actionListener.onGoodsClick(item, 1));
        // cpsType holds CpsType JSON such as {"code":"pdd"}, whose code becomes the platform
        // argument.
        helper.getView(R.id.recommend_card).setOnClickListener(v -> actionListener.openCommodity(goods,
                JSON.parseObject(goods.getCpsType(), CpsType.class).getCode()));
        helper.getView(R.id.recommend_one_key).setOnClickListener(v -> actionListener.onOneKeyShare(item));
        helper.getView(R.id.recommend_send_group).setOnClickListener(v -> actionListener.onSendGroup(item));
        helper.getView(R.id.recommend_copy).setOnClickListener(v -> actionListener.onCopyKouling(item));
        helper.getView(R.id.recommend_save).setOnClickListener(v -> actionListener.saveImagesToAlbum(item));
    }
}
