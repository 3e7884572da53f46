/*
 * Builds a clickable tab for each entry of recommend_item_types, titled from
 * recommend_item_titles, and keeps one child Recommend373 page per type, tagged by type. Selecting
 * hides every child, then shows the tagged page or adds a new one and shows loading until
 * onChildLoaded. selectedPosition and selectedItemType are process-wide, so other code can tell
 * which tab is current.
 */
package com.obdafen.qzapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdafen.qzapp.R;

/**
 * A tab row over one TwoFragment_Recommend373 per item type, each made when first selected. The
 * statics tell the tabs which of them is showing.
 */
public class TwoFragment_RecommendAll373 extends Fragment {
    public static final String PAGE_TYPE = "recommendPage";
    public static int selectedPosition = 0;
    public static String selectedItemType = "-1";
    public static String currentPageType = PAGE_TYPE;
    private String[] itemTypes;
    private LinearLayout tabs;
    private View loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_all, container, false);
        itemTypes = getResources().getStringArray(R.array.recommend_item_types);
        // titles must have at least as many entries as itemTypes, since both are read by the same
        // index.
        String[] titles = getResources().getStringArray(R.array.recommend_item_titles);
        tabs = view.findViewById(R.id.recommend_tabs);
        loading = view.findViewById(R.id.recommend_loading);
        for (int i = 0; i < itemTypes.length; i++) {
            TextView tab = new TextView(getActivity());
            tab.setText(titles[i]);
            tab.setPadding(24, 16, 24, 16);
            // Copied into a final so each lambda keeps its own index.
            final int position = i;
            tab.setOnClickListener(v -> select(position));
            tabs.addView(tab);
        }
        // Reset so a recreated view reports the tab page before tab 0 is selected.
        currentPageType = PAGE_TYPE;
        select(0);
        return view;
    }

    private void select(int position) {
        selectedPosition = position;
        selectedItemType = itemTypes[position];
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment child : manager.getFragments()) {
            // Hiding every child first leaves at most one page visible after commit.
            transaction.hide(child);
        }
        // Tags are item types, so each type gets one page; selecting position 2 again finds the
        // page added the first time.
        Fragment page = manager.findFragmentByTag(selectedItemType);
        if (page == null) {
            loading.setVisibility(View.VISIBLE);
            transaction.add(R.id.recommend_container,
                    TwoFragment_Recommend373.newInstance(position, selectedItemType, PAGE_TYPE), selectedItemType);
        } else {
            transaction.show(page);
        }
        transaction.commit();
        // Recolours every tab: red for the selected position, grayThr for the rest.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.red : R.color.grayThr, null));
        }
    }

    /**
     * Hides the loading view shown when a new page was added.
     */
    public void onChildLoaded() {
        loading.setVisibility(View.GONE);
    }
}
