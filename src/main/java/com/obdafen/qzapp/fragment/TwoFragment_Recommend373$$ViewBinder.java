package com.obdafen.qzapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obdafen.qzapp.R;

public class TwoFragment_Recommend373$$ViewBinder<T extends TwoFragment_Recommend373> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.fragmentTwoRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_two_recycler, "field 'fragmentTwoRecycler'"), R.id.fragment_two_recycler, "field 'fragmentTwoRecycler'");
        target.fragmentTwoRecommendLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_two_recommend_layout, "field 'fragmentTwoRecommendLayout'"), R.id.fragment_two_recommend_layout, "field 'fragmentTwoRecommendLayout'");
        target.skeleton_recycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.skeleton_recycler, "field 'skeleton_recycler'"), R.id.skeleton_recycler, "field 'skeleton_recycler'");
    }

    @Override
    public void unbind(T target) {
        target.fragmentTwoRecycler = null;
        target.fragmentTwoRecommendLayout = null;
        target.skeleton_recycler = null;
    }
}
