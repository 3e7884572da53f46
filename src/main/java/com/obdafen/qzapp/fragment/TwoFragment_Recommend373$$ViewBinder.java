/*
 * Ties the fragment's three view fields to views looked up by id in the inflated layout, and
 * clears them again. The fragment's ButterKnife.bind call in createContentView reaches bind, and
 * ButterKnife.unbind in onDestroyView reaches unbind, so the fields hold views only between those
 * two calls.
 */
package com.obdafen.qzapp.fragment;

import butterknife.ButterKnife;

import com.obdafen.qzapp.R;

public class TwoFragment_Recommend373$$ViewBinder<T extends TwoFragment_Recommend373> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is missing from source, so the layout must hold all three
     * ids. castView then casts each view to the type of its field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.fragmentTwoRecycler = finder.castView(finder.findRequiredView(source, R.id.fragment_two_recycler, "field 'fragmentTwoRecycler'"), R.id.fragment_two_recycler, "field 'fragmentTwoRecycler'");
        target.fragmentTwoRecommendLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_two_recommend_layout, "field 'fragmentTwoRecommendLayout'"), R.id.fragment_two_recommend_layout, "field 'fragmentTwoRecommendLayout'");
        target.skeleton_recycler = finder.castView(finder.findRequiredView(source, R.id.skeleton_recycler, "field 'skeleton_recycler'"), R.id.skeleton_recycler, "field 'skeleton_recycler'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the destroyed view tree; they stay null until
        // the next bind.
        target.fragmentTwoRecycler = null;
        target.fragmentTwoRecommendLayout = null;
        target.skeleton_recycler = null;
    }
}
